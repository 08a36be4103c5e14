package se.evsavia.cs.pt.util;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Reads images from the class path, fully loaded, so that width and height are known at once.
 */
public class ImageReader {
	
	private ImageReader() { }
	
	/**
	 * @param name A class-path resource name with a leading '/', e.g. "/images/walk/stone.png"
	 * @throws IllegalArgumentException if the image cannot be found or read
	 */
	public static Image getImage(String name) {
		URL url = ImageReader.class.getResource(name);
		Image image = null;
		try {
			if (url != null) image = ImageIO.read(url);
		} catch (IOException e) {
			image = null;
		}
		if (image == null) {
			throw new IllegalArgumentException("Kunde inte läsa bilden " + name);
		}
		return image;
	}
}
