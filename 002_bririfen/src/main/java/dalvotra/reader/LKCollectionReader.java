package dalvotra.reader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads an LK collection: a directory with one UTF-8 XML file per text, named
 * {@code <name>.xml}. The root element's attributes become the text's metaInfo; each
 * {@code <layer name="...">} holds entities {@code <e id refs from to cstart cend>}, where refs
 * is a space-separated list of entity ids and from/to are single ids. The {@code <e>} element
 * itself is the entity's data. Ids may refer to entities anywhere in the same file.
 */
public class LKCollectionReader {
    private ArrayList<File> files = new ArrayList<>();
    private int index = 0;

    /** All {@code *.xml} files of the directory, sorted by name. */
    public LKCollectionReader(String dir) throws IOException {
        File[] fs = checkDir(dir).listFiles((d, n) -> n.endsWith(".xml"));
        Arrays.sort(fs);
        files.addAll(Arrays.asList(fs));
    }

    /**
     * The files of the selected texts, in the order given. An entry loses everything up to its
     * last "docs/", and each '/' becomes '_': "database.mpqa.2.0/docs/20010907/00.37.24-19474"
     * is read from "20010907_00.37.24-19474.xml". Entries without a file are skipped.
     */
    public LKCollectionReader(String dir, List<String> selected) throws IOException {
        File d = checkDir(dir);
        for (String s : selected) {
            String name = s.trim().replaceFirst(".*docs/", "").replace('/', '_');
            File f = new File(d, name + ".xml");
            if (f.isFile()) {
                files.add(f);
            } else {
                System.err.println("*** WARNING: no LK file for " + s + ": " + f);
            }
        }
    }

    private static File checkDir(String dir) throws IOException {
        File d = new File(dir);
        if (!d.isDirectory()) throw new IOException("LK collection directory not found: " + dir);
        return d;
    }

    public boolean hasNext() {
        return index < files.size();
    }

    public LKAnnotatedText next() {
        File f = files.get(index++);
        try {
            return read(f);
        } catch (Exception e) {
            throw new RuntimeException("cannot read LK file " + f + ": " + e.getMessage(), e);
        }
    }

    static LKAnnotatedText read(File f) throws Exception {
        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Document doc = db.parse(f);
        Element root = doc.getDocumentElement();
        LKAnnotatedText out = new LKAnnotatedText();
        NamedNodeMap atts = root.getAttributes();
        for (int i = 0; i < atts.getLength(); i++) {
            out.metaInfo.put(atts.item(i).getNodeName(), atts.item(i).getNodeValue());
        }
        HashMap<String, LKAnnotationEntity> ids = new HashMap<>();
        ArrayList<Element> elements = new ArrayList<>();
        ArrayList<LKAnnotationEntity> entities = new ArrayList<>();
        for (Element le : childElements(root)) {
            if (!le.getTagName().equals("layer")) continue;
            LKAnnotationLayer layer = new LKAnnotationLayer();
            layer.name = le.getAttribute("name");
            out.layers.add(layer);
            for (Element ee : childElements(le)) {
                if (!ee.getTagName().equals("e")) continue;
                LKAnnotationEntity e = new LKAnnotationEntity();
                e.localURI = ee.hasAttribute("id") ? ee.getAttribute("id") : null;
                if (ee.hasAttribute("cstart")) e.cstart = Integer.parseInt(ee.getAttribute("cstart"));
                if (ee.hasAttribute("cend")) e.cend = Integer.parseInt(ee.getAttribute("cend"));
                e.data = toDataNode(ee);
                if (e.localURI != null) ids.put(e.localURI, e);
                layer.entityList.add(e);
                entities.add(e);
                elements.add(ee);
            }
        }
        // references are resolved once every entity of the file is known
        for (int i = 0; i < entities.size(); i++) {
            LKAnnotationEntity e = entities.get(i);
            Element ee = elements.get(i);
            e.referred = new ArrayList<>();
            for (String r : ee.getAttribute("refs").trim().split("\\s+")) {
                if (!r.isEmpty()) e.referred.add(resolve(ids, r, f));
            }
            if (ee.hasAttribute("from")) e.from = resolve(ids, ee.getAttribute("from").trim(), f);
            if (ee.hasAttribute("to")) e.to = resolve(ids, ee.getAttribute("to").trim(), f);
        }
        return out;
    }

    private static LKAnnotationEntity resolve(HashMap<String, LKAnnotationEntity> ids, String id, File f) {
        LKAnnotationEntity e = ids.get(id);
        if (e == null) throw new IllegalArgumentException("unknown entity id \"" + id + "\" in " + f);
        return e;
    }

    private static ArrayList<Element> childElements(Element e) {
        ArrayList<Element> out = new ArrayList<>();
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i) instanceof Element) out.add((Element) nl.item(i));
        }
        return out;
    }

    private static DataElementNode toDataNode(Element e) {
        DataElementNode out = new DataElementNode();
        out.name = e.getTagName();
        NamedNodeMap atts = e.getAttributes();
        for (int i = 0; i < atts.getLength(); i++) {
            out.attributes.put(atts.item(i).getNodeName(), atts.item(i).getNodeValue());
        }
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element) {
                out.children.add(toDataNode((Element) n));
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                if (!n.getNodeValue().trim().isEmpty()) out.children.add(new DataTextNode(n.getNodeValue()));
            }
        }
        return out;
    }
}
