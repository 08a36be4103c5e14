package bririfen.io;

import java.io.File;
import java.net.URISyntaxException;

/** Paths of the hand-made data under src/test/resources. */
public class TestData {
    public static String path(String resource) {
        try {
            return new File(TestData.class.getResource("/" + resource).toURI()).getPath();
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    /** A file of the opinion-mining data set (opinions/ on the class path). */
    public static String data(String name) {
        return path("opinions/" + name);
    }
}
