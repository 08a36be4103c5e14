/*
 * Mirrors each TextureLoader constructor shape but passes one static observer component instead of
 * a per-call one. Callers set that component once with setImageObserver before creating loaders.
 * Each constructor reads the field when it runs, so a later change affects only new loaders, and
 * before it is set the value passed is null.
 */
package se.evsavia.cs.carsimvisualiser;

import com.sun.j3d.utils.image.TextureLoader;

import java.awt.Component;

public class NewTextureLoader extends TextureLoader {
    
    /**
     * Static and shared by every instance; it is not final, so setImageObserver can replace it at
     * any time.
     */
    static Component observer;
    
    
    public static void setImageObserver (Component observer) {
        NewTextureLoader.observer = observer;
    }
    
    
    public static Component getImageObserver() {
        return observer;
    }
    
    
    /**
     * Each constructor forwards its arguments unchanged and appends observer as the last argument.
     */
    public NewTextureLoader (java.awt.Image image) {
        super (image, observer);
    }
    
    
    public NewTextureLoader (java.awt.Image image, int imageTransform) {
        super (image, imageTransform, observer);
    }
    
    
    public NewTextureLoader (java.awt.Image image, java.lang.String format) {
        super(image, format, observer);
    }
    
    
    public NewTextureLoader (java.awt.Image image, java.lang.String format, int imageTransform) {
        super(image, format, imageTransform, observer);
    }
    
    
    public NewTextureLoader (java.lang.String path) {
        super(path, observer);
    }
    
    
    public NewTextureLoader (java.lang.String path, int imageTransform) {
        super (path, imageTransform, observer);
    }
    
    
    public NewTextureLoader (java.lang.String localeString, java.lang.String format) {
        super(localeString, format, observer);
    }
    
    
    public NewTextureLoader (java.lang.String localeString, java.lang.String format, int imageTransform) {
        super(localeString, format, imageTransform, observer);
    }
    
    
    public NewTextureLoader (java.net.URL url) {
        super(url, observer);
    }
    
    
    public NewTextureLoader (java.net.URL url, int imageTransform) {
        super(url, imageTransform, observer);
    }
    
    
    public NewTextureLoader (java.net.URL url, java.lang.String format) {
        super(url, format, observer);
    }
    
    
    public NewTextureLoader (java.net.URL url, java.lang.String format, int imageTransform) {
        super(url, format, imageTransform, observer);
    }
    
    
}
