/*
 * Loads a validating XML resource from the class path into name-to-path tables for skies,
 * backdrops and grounds, and a name-to-model table for objects. Each group element may also give a
 * default name. Every stored path is the root's basedir attribute, forced to end in "/", followed
 * by the entry's texture or model attribute. AnimationUniverse reads these package-level tables
 * and defaults to resolve and check an AnimationDeclaration, and addModel can register more models
 * after loading.
 */
package se.evsavia.cs.carsimanimation3d.animation;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.vecmath.Color3f;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AnimatorConfiguration
{
    /**
     * The sky, backdrop and ground tables map a name to basedir plus its texture attribute;
     * objects maps a name to a Model.
     */
    HashMap skies;
    HashMap backdrops;
    HashMap grounds;
    HashMap objects;
    /**
     * Stay null when the group element has no default attribute; when a group element appears more
     * than once, the last default read wins.
     */
    String defaultSky;
    String defaultBackdrop;
    String defaultGround;
    String defaultObject;
    String basedir;
    
    public AnimatorConfiguration(String filename)
    {
        skies       = new HashMap();
        backdrops    = new HashMap();
        grounds      = new HashMap();
        objects     = new HashMap();
        
        Document doc = readDocument(filename);
        basedir = doc.getDocumentElement().getAttribute("basedir");
        // For example, a basedir of "models" becomes "models/", so it can be joined directly to
        // texture and model paths.
        String ds = "/";
        if(!basedir.endsWith(ds))
            basedir += ds;
        
        Node top = doc.getDocumentElement().getFirstChild();
        while(top != null) {
            
            if(!(top instanceof Element)) {
                top = top.getNextSibling();
                continue;
            }
            Element topel = (Element)top;
            
            // Only these four top-level tags are read; any other element is skipped.
            if(topel.getNodeName().equals("Skies")) {
                if(topel.hasAttribute("default")) defaultSky = topel.getAttribute("default");
                fillTable(skies, topel);
            } else if(topel.getNodeName().equals("Backdrops")) {
                if(topel.hasAttribute("default")) defaultBackdrop = topel.getAttribute("default");
                fillTable(backdrops, topel);
            } else if(topel.getNodeName().equals("Grounds")) {
                if(topel.hasAttribute("default")) defaultGround = topel.getAttribute("default");
                fillTable(grounds, topel);
            }
            else if(topel.getNodeName().equals("Objects")) {
                if(topel.hasAttribute("default")) defaultObject = topel.getAttribute("default");
                Node object = topel.getFirstChild();
                while(object != null) {
                    if(!(object instanceof Element)) {
                        object = object.getNextSibling();
                        continue;
                    }
                    Element e = (Element)object;
                    String name = e.getAttribute("name");
                    String model = e.getAttribute("model").trim();
                    // Object names must be unique within the file, unlike skies, backdrops and
                    // grounds, where a repeated name silently replaces the earlier entry.
                    if(objects.containsKey(name))
                        throw new RuntimeException("Error in AnimatorConfiguration: Object "+name+" is already defined.");
                    objects.put(name, new VRMLModel(basedir+model));
                    
                    object = object.getNextSibling();
                }
            }
            top = top.getNextSibling();
        }
        System.out.println(skies);
        System.out.println(backdrops);
        System.out.println(grounds);
        System.out.println(objects);
    }
    
    /**
     * Same steps as AnimationUniverse.readDocument: read the resource as text, repoint the first
     * "file:…dtd" reference to its class-path copy and parse it with validation. Any failure
     * becomes a RuntimeException.
     */
    private Document readDocument(String filename)
    {
        DocumentBuilderFactory factory;
        DocumentBuilder documentBuilder;
        Document document;
        
        factory    = DocumentBuilderFactory.newInstance();
        factory.setValidating(true);
        
        try {
            URL url;
            
            url = getClass().getClassLoader().getResource(filename);
            
            documentBuilder = factory.newDocumentBuilder();
            BufferedReader read = new BufferedReader(new InputStreamReader(url.openStream()));
            
            StringBuffer buffer = new StringBuffer();
            try {
                String line = read.readLine();
                while(line!=null) {
                    buffer.append(line);
                    buffer.append("\n");
                    line = read.readLine();
                }
            } finally {
                read.close();
            }
            
            // Point the DTD reference at the copy found on the class path
            String resource = buffer.toString();
            Pattern p = Pattern.compile("file:(.*?\\.dtd)");
            Matcher m = p.matcher(resource);
            if(m.find()) {
                String d = m.group(1);
                URL dtd = getClass().getClassLoader().getResource(d);
                resource = resource.replaceFirst("file:"+d, dtd.toString());
            }
            document = documentBuilder.parse(new ByteArrayInputStream(resource.getBytes()), ".");
            return document;
        } catch(Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Got exception.");
        }
    }
    
    /**
     * Every element child must carry a color of three comma-separated integers in [0,255], with
     * spaces allowed. For example, "255, 128,0" passes, while "255,128" or "256,0,0" throws. Only
     * name and basedir plus texture go into the table.
     */
    private void fillTable(HashMap table, Element el)
    {
        Node c = el.getFirstChild();
        while(c != null) {
            if(!(c instanceof Element)) {
                c = c.getNextSibling();
                continue;
            }
            Element e = (Element)c;
            String name = e.getAttribute("name");
            String texture = e.getAttribute("texture");
            String[] strs = e.getAttribute("color").split(",");
            if(strs.length != 3)
                throw new RuntimeException("Error in color declaration: must constist of r, g, b values.");
            int[] rgb = new int[3];
            for(int i=0; i<3; i++) {
                try {
                    rgb[i] = Integer.parseInt(strs[i].trim());
                    // The range error is thrown inside the try but is not a NumberFormatException,
                    // so it reaches the caller with its own message.
                    if(rgb[i]<0 || rgb[i]>255)
                        throw new RuntimeException("Error in color declaration: numbers must be in [0,255].");
                } catch(NumberFormatException e2) {
                    throw new RuntimeException("Error in color declaration: must constist of numbers.");
                }
            }
            new Color3f(rgb[0], rgb[1], rgb[2]);
            table.put(name, basedir+texture);
            c = c.getNextSibling();
        }
    }
    /**
     * Fails for any name already present, whether it came from the file or an earlier addModel
     * call.
     */
    public void addModel(String name, Model vrmlmodel)
    {
        if(objects.containsKey(name))
            throw new RuntimeException("Error in AnimatorConfiguration: Object "+name+" is already defined.");
        
        objects.put(name, vrmlmodel);
    }
    
}
