/*
 * Builds Java 3D textures from images, URLs or resource names, passing one shared image observer
 * to every TextureLoader constructor. Names are turned into URLs through the class loader before
 * reaching the superclass. Set the observer before constructing a loader, since each constructor
 * reads the static field at that moment.
 */
package se.evsavia.cs.carsimvisualiser;

import com.sun.j3d.utils.image.TextureLoader;

import java.awt.Component;
import java.awt.Image;
import java.net.URL;

public class NewTextureJarLoader extends TextureLoader {

	/**
	 * Shared by all instances and null until setImageObserver is called.
	 */
	static Component observer = null;

	public static void setImageObserver(Component observer) {
		NewTextureJarLoader.observer = observer;
	}
	
	/**
	 * Looks the name up among class loader resources, so a missing resource yields null, which is
	 * passed on unchanged.
	 */
	private static URL convertStringToJarURL(String nameInJar){
		JarFileHandler jfh = new JarFileHandler();
		return jfh.getURLfromString(nameInJar);
	}
	
	public static Component getImageObserver() {
		return NewTextureJarLoader.observer;
	}
	

	public NewTextureJarLoader(Image image) {
		super(image,observer);
	}

	public NewTextureJarLoader(Image image, int jform) {
		super(image,jform,observer);
	}

	public NewTextureJarLoader(Image image, String format) {
		super(image,format,observer);
	}

	public NewTextureJarLoader(Image image, String format, int jform) {
		super(image,format,jform,observer);
	}

	/**
	 * The name is treated as a resource path, not a file path.
	 */
	public NewTextureJarLoader(String fileName) {
		super(convertStringToJarURL(fileName),observer);
	}

	public NewTextureJarLoader(String fileName, int jform) {
		super(convertStringToJarURL(fileName),jform,observer);
	}

	public NewTextureJarLoader(String fileName, String format) {
		super(convertStringToJarURL(fileName),format,observer);
	}

	public NewTextureJarLoader(String fileName, String format, int jform) {
		super(convertStringToJarURL(fileName),format,jform,observer);
	}

	public NewTextureJarLoader(URL url) {
		super(url,observer);
	}

	public NewTextureJarLoader(URL url, int jform) {
		super(url,jform,observer);
	}

	public NewTextureJarLoader(URL url, String format) {
		super(url,format,observer);
	}

	public NewTextureJarLoader(URL url, String format, int jform) {
		super(url,format,jform,observer);
	}
	
	
	
}
