/*
 * Loads a VRML scene from a class-path resource and moves its top-level nodes into a new
 * TransformGroup that callers can position.
 */
package se.evsavia.cs.carsimanimation3d.animation;

import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.vrml97.VrmlLoader;

import java.net.URL;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.media.j3d.TransformGroup;

@SuppressWarnings("restriction")
public class VrmlGroupJarLoader {

    private String filename;
    private VrmlLoader loader;
    private TransformGroup objectGroup;

    public VrmlGroupJarLoader (String name) {

        filename = name;
        loader = new VrmlLoader();
        // getResource returns null when the name matches no class-path resource.
        URL location = this.getClass().getClassLoader().getResource(filename);

        Scene scene = null;
        BranchGroup objectGroupContents = null;

        try {

            scene = loader.load(location);

        } catch (Exception e) {

            // Loading failed; the transform group stays null.
            System.err.println("Could not load model resource " + filename);
            e.printStackTrace();
            // Leaves objectGroup null, so getTransformGroup then returns null.
            return;

        }

        objectGroupContents = scene.getSceneGroup();
        objectGroup  = new TransformGroup();

        Node n;

        // Walks from the last child down so removals keep lower indexes valid; the nodes end up in
        // reverse order, e.g. children A,B,C are added as C,B,A.
        for (int i = objectGroupContents.numChildren() - 1; i >= 0; i--) {

            n = objectGroupContents.getChild(i);
            objectGroupContents.removeChild(i);
            objectGroup.addChild(n);

        }

    }

    public TransformGroup getTransformGroup() {

        return(objectGroup);

    }

}
