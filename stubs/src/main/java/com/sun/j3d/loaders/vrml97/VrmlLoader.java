/*
 * Stand-in for com.sun.j3d.loaders.vrml97.VrmlLoader, the Java3D VRML97 loader (not in Debian's
 * j3dutils, served by no registry). A real parser of the VRML97 subset the project's models use:
 * "#VRML V2.0 utf8" header, # comments, DEF names, Group { children [ ] },
 * Transform { translation rotation scale children }, Shape { appearance Appearance { material
 * Material { diffuseColor emissiveColor specularColor ambientIntensity shininess transparency } }
 * geometry Box { size } | Cylinder { radius height } | Sphere { radius } }. Nodes become Java3D
 * Groups, TransformGroups and j3dutils primitives (lit); getSceneGroup() is a new, non-live
 * BranchGroup.
 */
package com.sun.j3d.loaders.vrml97;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.LoaderBase;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.SceneBase;
import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Sphere;

/**
 * Reads the whole input into one string, then parses it by recursive descent: next() cuts tokens
 * at the shared cursor pos, and each top-level node is built under a new BranchGroup held by a
 * SceneBase, with DEF names on Group, Transform and Shape nodes added as named objects. Any other
 * node or keyword, such as USE, PROTO, ROUTE, IndexedFaceSet, lights or viewpoints, ends the load
 * with a ParsingErrorException in this stub, unlike the Java3D VRML97 loader, which reads these
 * standard VRML97 constructs.
 */
public class VrmlLoader extends LoaderBase {

    private String text;
    private int pos;
    private SceneBase scene;

    public Scene load(URL url) throws FileNotFoundException {
        if (url == null)
            throw new FileNotFoundException("no VRML file (null URL)");
        Reader reader;
        try {
            reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new FileNotFoundException(url + ": " + e.getMessage());
        }
        setBaseUrl(url);
        return load(reader);
    }

    public Scene load(String fileName) throws FileNotFoundException {
        setBasePath(fileName);
        return load(new InputStreamReader(new FileInputStream(fileName), StandardCharsets.UTF_8));
    }

    public Scene load(Reader reader) throws FileNotFoundException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader in = new BufferedReader(reader)) {
            char[] buf = new char[4096];
            int n;
            while ((n = in.read(buf)) > 0)
                sb.append(buf, 0, n);
        } catch (IOException e) {
            throw new ParsingErrorException("cannot read VRML: " + e.getMessage());
        }
        text = sb.toString();
        if (!text.startsWith("#VRML V2.0"))
            throw new IncorrectFormatException("not a VRML97 file (no #VRML V2.0 header)");
        pos = 0;
        scene = new SceneBase();
        BranchGroup root = new BranchGroup();
        String token;
        while ((token = next()) != null)
            root.addChild(parseNode(token));
        scene.setSceneGroup(root);
        return scene;
    }

    /** Next token: a word, a number, a string or one of { } [ ]; null at the end. */
    private String next() {
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == '#') {
                while (pos < text.length() && text.charAt(pos) != '\n' && text.charAt(pos) != '\r')
                    pos++;
            } else if (Character.isWhitespace(c) || c == ',') {
                pos++;
            } else {
                break;
            }
        }
        if (pos >= text.length())
            return null;
        int start = pos;
        char c = text.charAt(pos);
        if ("{}[]".indexOf(c) >= 0) {
            pos++;
        } else if (c == '"') {
            pos++;
            while (pos < text.length() && text.charAt(pos) != '"')
                pos += text.charAt(pos) == '\\' ? 2 : 1;
            pos++;
        } else {
            while (pos < text.length()) {
                c = text.charAt(pos);
                if (Character.isWhitespace(c) || c == ',' || c == '#' || "{}[]\"".indexOf(c) >= 0)
                    break;
                pos++;
            }
        }
        return text.substring(start, Math.min(pos, text.length()));
    }

    private String require() {
        String t = next();
        if (t == null)
            throw new ParsingErrorException("unexpected end of VRML file");
        return t;
    }

    private void expect(String wanted) {
        String t = require();
        if (!t.equals(wanted))
            throw new ParsingErrorException("expected '" + wanted + "' but found '" + t + "'");
    }

    private float number() {
        String t = require();
        try {
            return Float.parseFloat(t);
        } catch (NumberFormatException e) {
            throw new ParsingErrorException("expected a number but found '" + t + "'");
        }
    }

    private float[] numbers(int n) {
        float[] v = new float[n];
        for (int i = 0; i < n; i++)
            v[i] = number();
        return v;
    }

    /** A grouping node (Group, Transform, Shape); token is its first word. */
    private Node parseNode(String token) {
        String defName = null;
        if (token.equals("DEF")) {
            defName = require();
            token = require();
        }
        Node node;
        if (token.equals("Group")) {
            Group group = new Group();
            expect("{");
            String field;
            while (!(field = require()).equals("}")) {
                if (!field.equals("children"))
                    throw new ParsingErrorException("unknown Group field '" + field + "'");
                parseChildren(group);
            }
            node = group;
        } else if (token.equals("Transform")) {
            node = parseTransform();
        } else if (token.equals("Shape")) {
            node = parseShape();
        } else {
            throw new ParsingErrorException("unsupported VRML node '" + token + "'");
        }
        if (defName != null)
            scene.addNamedObject(defName, node);
        return node;
    }

    private void parseChildren(Group group) {
        String t = require();
        if (!t.equals("[")) {
            group.addChild(parseNode(t));
            return;
        }
        while (!(t = require()).equals("]"))
            group.addChild(parseNode(t));
    }

    private TransformGroup parseTransform() {
        TransformGroup tg = new TransformGroup();
        Vector3d translation = new Vector3d();
        AxisAngle4d rotation = new AxisAngle4d(0, 0, 1, 0);
        Vector3d scale = new Vector3d(1, 1, 1);
        expect("{");
        String field;
        while (!(field = require()).equals("}")) {
            if (field.equals("translation")) {
                float[] v = numbers(3);
                translation.set(v[0], v[1], v[2]);
            } else if (field.equals("rotation")) {
                float[] v = numbers(4);
                rotation.set(v[0], v[1], v[2], v[3]);
            } else if (field.equals("scale")) {
                float[] v = numbers(3);
                scale.set(v[0], v[1], v[2]);
            } else if (field.equals("children")) {
                parseChildren(tg);
            } else {
                // Standard VRML97 Transform fields such as center, scaleOrientation, bboxCenter
                // and bboxSize also land here and throw, whereas the Java3D loader accepts them.
                throw new ParsingErrorException("unknown Transform field '" + field + "'");
            }
        }
        // VRML97: translation * rotation * scale
        Transform3D t = new Transform3D();
        t.setTranslation(translation);
        Transform3D r = new Transform3D();
        r.setRotation(rotation);
        Transform3D s = new Transform3D();
        s.setScale(scale);
        t.mul(r);
        t.mul(s);
        tg.setTransform(t);
        return tg;
    }

    private Node parseShape() {
        Appearance appearance = new Appearance();
        String geometry = null;
        float[] size = { 2, 2, 2 };
        float radius = 1, height = 2;
        expect("{");
        String field;
        while (!(field = require()).equals("}")) {
            if (field.equals("appearance")) {
                appearance = parseAppearance();
            } else if (field.equals("geometry")) {
                geometry = require();
                if (geometry.equals("DEF")) {
                    require();
                    geometry = require();
                }
                boolean box = geometry.equals("Box"), cylinder = geometry.equals("Cylinder");
                if (!box && !cylinder && !geometry.equals("Sphere"))
                    throw new ParsingErrorException("unsupported geometry '" + geometry + "'");
                expect("{");
                String g;
                while (!(g = require()).equals("}")) {
                    // Cylinder's standard bottom, side and top fields are not read and throw here,
                    // although VRML97 defines them for that node.
                    if (box && g.equals("size"))
                        size = numbers(3);
                    else if (!box && g.equals("radius"))
                        radius = number();
                    else if (cylinder && g.equals("height"))
                        height = number();
                    else
                        throw new ParsingErrorException("unknown " + geometry + " field '" + g + "'");
                }
            } else {
                throw new ParsingErrorException("unknown Shape field '" + field + "'");
            }
        }
        int flags = Primitive.GENERATE_NORMALS;
        if (geometry == null)
            return new Group();
        if (geometry.equals("Box"))
            return new Box(size[0] / 2, size[1] / 2, size[2] / 2, flags, appearance);
        if (geometry.equals("Cylinder"))
            return new Cylinder(radius, height, flags, appearance);
        return new Sphere(radius, flags, appearance);
    }

    private Appearance parseAppearance() {
        Appearance appearance = new Appearance();
        // Only an inline Appearance node is read, so a DEF-named or USE-referenced appearance,
        // which VRML97 allows, fails here with a ParsingErrorException.
        expect("Appearance");
        expect("{");
        String field;
        while (!(field = require()).equals("}")) {
            if (!field.equals("material"))
                throw new ParsingErrorException("unknown Appearance field '" + field + "'");
            expect("Material");
            expect("{");
            float[] diffuse = { 0.8f, 0.8f, 0.8f }, emissive = { 0, 0, 0 }, specular = { 0, 0, 0 };
            float ambientIntensity = 0.2f, shininess = 0.2f, transparency = 0;
            String m;
            while (!(m = require()).equals("}")) {
                if (m.equals("diffuseColor")) diffuse = numbers(3);
                else if (m.equals("emissiveColor")) emissive = numbers(3);
                else if (m.equals("specularColor")) specular = numbers(3);
                else if (m.equals("ambientIntensity")) ambientIntensity = number();
                else if (m.equals("shininess")) shininess = number();
                else if (m.equals("transparency")) transparency = number();
                else throw new ParsingErrorException("unknown Material field '" + m + "'");
            }
            Material material = new Material(
                    new Color3f(diffuse[0] * ambientIntensity, diffuse[1] * ambientIntensity, diffuse[2] * ambientIntensity),
                    new Color3f(emissive), new Color3f(diffuse), new Color3f(specular),
                    Math.max(1f, Math.min(128f, shininess * 128f)));
            material.setLightingEnable(true);
            appearance.setMaterial(material);
            if (transparency > 0)
                appearance.setTransparencyAttributes(
                        new TransparencyAttributes(TransparencyAttributes.NICEST, transparency));
        }
        return appearance;
    }
}
