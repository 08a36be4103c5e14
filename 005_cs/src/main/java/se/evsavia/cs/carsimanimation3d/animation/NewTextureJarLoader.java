/*
 * Creates Java 3D textures from images, URLs or resource strings, passing every superclass
 * constructor the image observer held in a shared static field. String paths go through a
 * JarFileHandler to become URLs first, so setImageObserver should be called before any loader is
 * built; otherwise the observer passed on is null.
 */
package se.evsavia.cs.carsimanimation3d.animation;

import com.sun.j3d.utils.image.TextureLoader;

import java.awt.Component;
import java.awt.Image;
import java.net.URL;

/**
 * Texture loader.
 */
public class NewTextureJarLoader extends TextureLoader {

    /**
     * Shared by all instances; package-private, so it can also be set directly within the package.
     */
    static Component observer;

    public static void setImageObserver(Component observer) {

        NewTextureJarLoader.observer = observer;

    }

    /**
     * Resolution of the string to a URL is delegated entirely to JarFileHandler.
     */
    private static URL convertStringToJarURL(String resURL) {
        return new JarFileHandler().getURLfromString(resURL);
    }

    public static Component getImageObserver() {

        return observer;

    }

    public NewTextureJarLoader(Image im) {

        super(im, observer);

    }

    public NewTextureJarLoader(Image im, int texCompMode) {

        super(im, texCompMode, observer);

    }

    public NewTextureJarLoader(Image im, String format) {

        super(im, format, observer);

    }

    public NewTextureJarLoader(Image im, String format, int flags) {

        super(im, format, flags, observer);

    }

    /**
     * The string is converted inside the super call, where only static code such as this helper
     * may run.
     */
    public NewTextureJarLoader(String resURL) {

        super(convertStringToJarURL(resURL), observer);

    }

    public NewTextureJarLoader(String resURL, int texCompMode) {

        super(convertStringToJarURL(resURL), texCompMode, observer);

    }

    public NewTextureJarLoader(String resURL, String format) {

        super(convertStringToJarURL(resURL), format, observer);

    }

    public NewTextureJarLoader(String resURL, String format, int flags) {

        super(convertStringToJarURL(resURL), format, flags, observer);

    }

    public NewTextureJarLoader(URL resURL) {

        super(resURL, observer);

    }

    public NewTextureJarLoader(URL resURL, int texCompMode) {

        super(resURL, texCompMode, observer);

    }

    public NewTextureJarLoader(URL resURL, String format) {

        super(resURL, format, observer);

    }

    public NewTextureJarLoader(URL resURL, String format, int flags) {

        super(resURL, format, flags, observer);

    }

}
