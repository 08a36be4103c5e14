package se.evsavia.cs.carsimvisualiser;

import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.vrml97.VrmlLoader;

import java.net.URL;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.media.j3d.TransformGroup;

public class VrmlGroupJarLoader {

	/** Name of vrml-file that's going to be loaded. */
	private String filename;

	/** A VrmlLoader instance that loads the object. */
	private VrmlLoader loader;

	/** Where the 3d representation (vrml file) of the object will be placed. */
	private TransformGroup objectGroup;

	/**
	 * Constructor for class that loads vrml files and creates a Transform
	 * Group of it. The file is looked up as a class path resource.
	 *
	 * @param filename
	 *            The name of the vrml file that are going to be loaded.
	 */
	public VrmlGroupJarLoader(String filename) {

		this.filename = filename;
		loader = new VrmlLoader();

		// The name is resolved from the class path root.
		URL url = this.getClass().getClassLoader().getResource(this.filename);

		Messenger.message("Attempt to load vrml file <" + this.filename + ">...");

		Scene ws = null;
		try {
			ws = loader.load(url);
		} catch (Exception e) {
			Messenger.message("failed.\n");
			// On failure objectGroup stays null, so getTransformGroup returns null.
			return;
		}

		BranchGroup sceneGroup = ws.getSceneGroup();

		// Move the children of the loaded scene into a new TransformGroup
		objectGroup = new TransformGroup();
		// Going from the last index down keeps the indices of unvisited children valid. Each child
		// is detached first, because a Java 3D node may have only one parent. The children end up
		// in reverse order: with three children, index 2 comes first.
		for (int i = sceneGroup.numChildren() - 1; i >= 0; i--) {
			Node child = sceneGroup.getChild(i);
			sceneGroup.removeChild(i);
			objectGroup.addChild(child);
		}
		Messenger.message("succeeded.\n");
	}

	/**
	 * Returns the loaded object.
	 *
	 * @return the TransformGroup holding the loaded scene, or null if loading
	 *         failed
	 */
	public TransformGroup getTransformGroup() {
		return objectGroup;
	}

}
