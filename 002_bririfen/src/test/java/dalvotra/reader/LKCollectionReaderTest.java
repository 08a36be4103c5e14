/*
 * Writes small LK XML files into a temporary directory and reads them with LKCollectionReader. It
 * checks selection by source, entity attributes, reference resolution and the parsed element data.
 * Given a list of sources, the reader returns only the files whose source is listed, and a listed
 * name with no file gives nothing. Given only the directory, it returns both files.
 */
package dalvotra.reader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The on-disk LK collection: selection by document name, entity references, element data. */
class LKCollectionReaderTest {

    @Test
    void selectedEntriesMapToFilesAndReferencesResolveToOneObject(@TempDir Path dir) throws Exception {
        // The DEP layer comes before TOKENS, so its from and to refer forward to entities defined
        // later in the file.
        Files.writeString(dir.resolve("20010907_00.37.24-19474.xml"),
                "<lk source=\"database.mpqa.2.0/docs/20010907/00.37.24-19474\">"
                + "<layer name=\"DEP\"><e id=\"d1\" from=\"t2\" to=\"t1\">SBJ</e></layer>"
                + "<layer name=\"TOKENS\"><e id=\"t1\" cstart=\"0\" cend=\"4\">John</e><e id=\"t2\">hates</e></layer>"
                + "<layer name=\"X\"><e id=\"x1\" refs=\" t2  t1 \">\n  <ds pol=\"negative\">a <b>b</b></ds> c </e></layer>"
                + "</lk>");
        Files.writeString(dir.resolve("other.xml"), "<lk source=\"other\"/>");
        LKCollectionReader r = new LKCollectionReader(dir.toString(),
                List.of("database.mpqa.2.0/docs/20010907/00.37.24-19474", "missing/doc"));
        LKAnnotatedText t = r.next();
        assertFalse(r.hasNext());
        assertEquals("database.mpqa.2.0/docs/20010907/00.37.24-19474", t.metaInfo.get("source"));
        assertNull(t.getLayer("POS"));
        LKAnnotationEntity john = t.getLayer("TOKENS").entityList.get(0);
        LKAnnotationEntity hates = t.getLayer("TOKENS").entityList.get(1);
        assertEquals("t1", john.localURI);
        assertEquals(0, john.cstart);
        assertEquals(4, john.cend);
        // hates has no cstart attribute, so it gets -1.
        assertEquals(-1, hates.cstart);
        // a reference to an entity later in the file gives that very object
        LKAnnotationEntity dep = t.getLayer("DEP").entityList.get(0);
        assertSame(hates, dep.from);
        assertSame(john, dep.to);
        // from and to fill their own fields and leave referred empty. Only refs fills referred.
        assertTrue(dep.referred.isEmpty());
        LKAnnotationEntity x = t.getLayer("X").entityList.get(0);
        // refs is split on whitespace, with leading, trailing and repeated spaces ignored, and the
        // entities keep the order written: t2, then t1.
        assertEquals(List.of(hates, john), x.referred);
        // data: the e element; whitespace-only text is not kept, text below is joined and trimmed
        assertEquals("e", x.data.name);
        assertEquals("ds", ((DataElementNode) x.data.children.get(0)).name);
        // The two children are the ds element and the text " c ". The newline and spaces before ds
        // are dropped.
        assertEquals(2, x.data.children.size());
        // "a", the "b" inside the b element, and "c" are joined with single spaces.
        assertEquals("a b c", x.data.getText());
        // pol sits on the ds child, not on e itself, and is still found. An attribute found
        // nowhere gives null.
        assertEquals("negative", x.data.getTopAttribute("pol"));
        assertNull(x.data.getTopAttribute("int"));
        assertNull(john.data.getTopAttribute("pol"));

        // Without a list, the reader returns every file in the directory, including one whose
        // source matches no document.
        LKCollectionReader all = new LKCollectionReader(dir.toString());
        assertEquals("database.mpqa.2.0/docs/20010907/00.37.24-19474", all.next().metaInfo.get("source"));
        assertEquals("other", all.next().metaInfo.get("source"));
    }

    @Test
    void anUnknownReferenceNamesTheIdAndTheFile(@TempDir Path dir) throws Exception {
        // refs names t9, which no entity in the file has.
        Files.writeString(dir.resolve("a.xml"), "<lk><layer name=\"POS\"><e refs=\"t9\">NN</e></layer></lk>");
        RuntimeException e = assertThrows(RuntimeException.class, () -> new LKCollectionReader(dir.toString()).next());
        assertTrue(e.getMessage().contains("\"t9\"") && e.getMessage().contains("a.xml"), e.getMessage());
    }
}
