/*
 * Drives Generator with small package specs. One test generates from a richer spec into a
 * temporary directory, checks the DTD text and the file list, and compiles the Java output with
 * the platform compiler. The other test feeds three invalid specs and expects
 * Generator.CheckFailed with exact messages, and no DTD file left behind.
 */
package se.evsavia.cs.carsim.autogenerator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

class GeneratorTest {

  /**
   * The spec has an enum, a root class holding two collections and a single Scene, a Collision
   * whose actor is a reference, and Car declared inside RoadObject's class element.
   */
  static final String SPEC =
      "<package name=\"demo\" dtd=\"demo.dtd\" root=\"Template\" comment=\"Demo\">"
    + "<enum name=\"Side\" values=\"front, rear\"/>"
    + "<class name=\"Template\"><attribute name=\"object\" type=\"RoadObject\" collection=\"yes\"/>"
    + "<attribute name=\"collision\" type=\"Collision\" collection=\"yes\"/><attribute name=\"scene\" type=\"Scene\"/></class>"
    + "<class name=\"Scene\"><attribute name=\"date\" type=\"string\"/></class>"
    + "<class name=\"Collision\"><attribute name=\"actor\" type=\"RoadObject\" reference=\"yes\"/>"
    + "<attribute name=\"actorSide\" type=\"Side\"/></class>"
    + "<class name=\"RoadObject\"><attribute name=\"speed\" type=\"int\"/>"
    + "<class name=\"Car\"><attribute name=\"make\" type=\"string\"/></class></class>"
    + "</package>";

  /**
   * A default, non-validating parser, fed the spec as UTF-8 bytes.
   */
  static Document parse(String xml) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
  }

  @Test
  void generatesDtdAndJavaThatCompiles(@TempDir Path dir) throws Exception {
    // The DTD is written to dir and the Java sources to dir/demo, the second constructor path.
    Path java = Files.createDirectories(dir.resolve("demo"));
    new Generator(parse(SPEC), dir.toString(), java.toString()).generate();

    String dtd = Files.readString(dir.resolve("demo.dtd"));
    // The expected content model puts Scene before Template_collision, although the spec declares
    // scene last.
    assertTrue(dtd.contains("<!ELEMENT Template (Template_object, Scene, Template_collision)>"), dtd);
    // The enum's values become an enumerated attribute type, and a plain attribute is optional.
    assertTrue(dtd.contains("actorSide (front | rear) #IMPLIED"), dtd);
    // At least one element must carry a required ID attribute.
    assertTrue(dtd.contains("id ID #REQUIRED"), dtd);
    for (String c : new String[] {"Template", "Scene", "Collision", "RoadObject", "Car", "Side"})
      assertTrue(Files.exists(java.resolve(c + ".java")), c);
    assertTrue(Files.exists(java.resolve("package.html")));

    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    // The test run's class path is passed so the generated sources can resolve what they import;
    // class files go to dir/classes.
    String[] args = {"-d", dir.resolve("classes").toString(), "-cp", System.getProperty("java.class.path"),
        java.resolve("Template.java").toString(), java.resolve("Scene.java").toString(),
        java.resolve("Collision.java").toString(), java.resolve("RoadObject.java").toString(),
        java.resolve("Car.java").toString(), java.resolve("Side.java").toString()};
    // run returns 0 only when every listed source compiles; null streams mean the default console
    // streams.
    assertEquals(0, javac.run(null, null, null, args));
  }

  @Test
  void specRulesEndInTheGeneratorsOwnCheck(@TempDir Path dir) throws Exception {
    String d = dir.toString();
    // Two classes with the same name.
    Generator.CheckFailed twice = assertThrows(Generator.CheckFailed.class, () -> new Generator(parse(
        "<package name=\"p\" dtd=\"p.dtd\" root=\"A\"><class name=\"A\"/><class name=\"A\"/></package>"), d, d).generate());
    assertEquals("Name A redeclared.", twice.getMessage());

    // The root names an enum, not a class.
    Generator.CheckFailed root = assertThrows(Generator.CheckFailed.class, () -> new Generator(parse(
        "<package name=\"p\" dtd=\"p.dtd\" root=\"E\"><enum name=\"E\" values=\"a\"/></package>"), d, d).generate());
    assertEquals("Root type must be a class.", root.getMessage());

    // An attribute that is both mandatory and has a default.
    Generator.CheckFailed mand = assertThrows(Generator.CheckFailed.class, () -> new Generator(parse(
        "<package name=\"p\" dtd=\"p.dtd\" root=\"A\"><class name=\"A\">"
        + "<attribute name=\"n\" type=\"int\" mandatory=\"yes\" default=\"1\"/></class></package>"), d, d).generate());
    assertEquals("Default values for mandatory attributes are not allowed.", mand.getMessage());
    // The three cases share one directory, and no p.dtd exists after them.
    assertFalse(new File(d, "p.dtd").exists());
  }
}
