/*
 * Runs the WSDL reader's main on one weather file and checks its three sections of word counts:
 * identifiers, CData text and comments, each sorted highest first. It also checks the identifier
 * splitting and the digit normalisation behind those counts.
 */
package galsazo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The reader's word counts of one WSDL file, and how it splits and normalises identifiers. */
class WSDLReaderTest {

    /**
     * The resource URL is turned into a file path; the categorizer test reuses this helper.
     */
    static String resource(String name) throws Exception {
        return new File(WSDLReaderTest.class.getResource(name).toURI()).getPath();
    }

    @Test
    void printsIdentifierTextAndCommentCountsHighestFirst() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            WSDLReader.main(new String[] { resource("/cats/weather/temperature.wsdl") });
        } finally {
            System.setOut(old);
        }
        // \R splits on any line break, whatever the platform's separator.
        List<String> lines = Arrays.asList(buf.toString("UTF-8").split("\\R"));
        int cdata = lines.indexOf("*** CData:");
        int comments = lines.indexOf("*** Comments:");
        // Identifiers come first, and the indexes of the CData and Comments headings bound the two
        // later sections.
        assertEquals("*** Identifiers:", lines.get(0));
        // ties come in any order
        assertEquals(new HashSet<String>(Arrays.asList("5: get", "5: temp")), new HashSet<String>(lines.subList(1, 3)));
        // The counts fall 5, 2, 1 down the identifier section, so each band is compared as a set.
        assertEquals(new HashSet<String>(Arrays.asList("2: weather", "2: request", "2: response")),
                new HashSet<String>(lines.subList(3, 6)));
        assertEquals(new HashSet<String>(Arrays.asList("1: service", "1: port")), new HashSet<String>(lines.subList(6, cdata)));
        assertEquals(new HashSet<String>(Arrays.asList("1: returns", "1: temperature")),
                new HashSet<String>(lines.subList(cdata + 1, comments)));
        assertEquals(new HashSet<String>(Arrays.asList("1: weather", "1: service")),
                new HashSet<String>(lines.subList(comments + 1, lines.size())));
    }

    @Test
    void splitsOnUnderscoresAndCaseKeepsAllCapsWholeAndMapsDigits() {
        // getTempIn_C is split at each lower-to-upper change and at the underscore, which is
        // dropped.
        assertEquals(Arrays.asList("get", "Temp", "In", "C"), WSDLReader.splitCamelCase("getTempIn_C"));
        // A leading run of capitals stays whole, but the capitals inside getHTTPResponse come out
        // one by one; doubled spaces give no empty part, v10 keeps its digits, and the hyphen
        // becomes a part of its own.
        assertEquals(Arrays.asList("HTTP", "get", "H", "T", "T", "P", "Response", "v10", "-", "x"),
                WSDLReader.splitCamelCase("HTTP  getHTTPResponse v10-x"));
        // normalize lowers the case and maps the digits 1 and 0 to 0, so V10 becomes v00.
        assertEquals("v00", WSDLReader.normalize("V10"));
    }
}
