/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGEncodeParam of the old JDK JPEG codec (gone from the
 * JDK, served by no registry). Holds the quality the encoder hands on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

    private float quality = 0.75f;

    JPEGEncodeParam() { }

    /** quality 0..1; forceBaseline is ignored (javax.imageio writes baseline JPEG). */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }

    float getQuality() {
        return quality;
    }
}
