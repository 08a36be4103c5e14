/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGCodec of the old JDK JPEG codec (gone from the JDK,
 * served by no registry). Only the member the project calls; the work is handed on to
 * javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

    private JPEGCodec() { }

    public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
        return new JPEGImageEncoder(dest);
    }
}
