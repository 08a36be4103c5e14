package mpqareader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.evsavia.cs.nlp.nlputils.annotations.AnnotatedText;
import se.evsavia.cs.nlp.nlputils.annotations.AnnotationLayer;
import se.evsavia.cs.nlp.nlputils.annotations.Span;
import se.evsavia.cs.nlp.nlputils.core.Ax;

/**
 * Reads documents in the MPQA 2.0 layout: the text of a document is {@code <dir>/docs/<doc>},
 * its annotations are {@code <dir>/man_anns/<doc>/gateman.mpqa.lre.2.0}, one per line:
 * {@code id TAB start,end TAB string TAB GATE_type TAB key="value" ...}; lines starting with '#'
 * are comments. Offsets are character offsets into the text.
 */
public class MPQAReader {
    public static final String ANNOTATION_FILE = "gateman.mpqa.lre.2.0";

    private static final Pattern ATTRIBUTE = Pattern.compile("([^\\s=]+)\\s*=\\s*\"([^\"]*)\"");

    /**
     * One AnnotatedText per selected document, in the order given. An entry is a document name
     * such as "20010907/00.37.24-19474"; anything up to its last "docs/" is dropped. The text
     * gets the property "mpqa_file" = {@code <name of dir>/docs/<doc>} and one layer holding a
     * span per annotation line, labelled by its GATE type, with the line's id and attributes.
     */
    public static Iterator<AnnotatedText> processDirectory(String dir, Collection<String> selected) throws IOException {
        File d = new File(dir);
        ArrayList<AnnotatedText> out = new ArrayList<AnnotatedText>();
        for (String s : selected) {
            String doc = s.trim().replaceFirst(".*docs/", "");
            File docFile = new File(d, "docs/" + doc);
            File annFile = new File(d, "man_anns/" + doc + "/" + ANNOTATION_FILE);
            if (!docFile.isFile()) throw new IOException("MPQA document not found: " + docFile);
            if (!annFile.isFile()) throw new IOException("MPQA annotation file not found: " + annFile);
            AnnotatedText at = new AnnotatedText();
            // read as it is: the annotation offsets count its characters, line ends included
            at.text = new String(Files.readAllBytes(docFile.toPath()), StandardCharsets.UTF_8);
            at.setProperty("mpqa_file", d.getName() + "/docs/" + doc);
            AnnotationLayer layer = new AnnotationLayer("MPQA");
            BufferedReader br = Ax.openFileReader(annFile.getPath(), "UTF-8");
            int lineNo = 0;
            try {
            for (String l = br.readLine(); l != null; l = br.readLine()) {
                lineNo++;
                if (l.trim().isEmpty() || l.startsWith("#")) continue;
                String[] cols = l.split("\t");
                if (cols.length < 4) throw new IOException(annFile + ":" + lineNo + ": expected at least 4 columns: " + l);
                String[] se = cols[1].split(",");
                Span span = new Span(Integer.parseInt(se[0].trim()), Integer.parseInt(se[1].trim()), cols[3].trim());
                span.id = cols[0].trim();
                if (cols.length > 4) {
                    Matcher m = ATTRIBUTE.matcher(cols[4]);
                    while (m.find()) span.setProperty(m.group(1), m.group(2));
                }
                layer.add(span);
            }
            } finally {
                br.close();
            }
            at.layers.add(layer);
            out.add(at);
        }
        return out.iterator();
    }
}
