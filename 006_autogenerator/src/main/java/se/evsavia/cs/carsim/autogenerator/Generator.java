/*
 * Reads an XML specification through DOM and writes a Java source file for each declared class and
 * enumeration, plus one DTD for the whole package; the generated classes wrap DOM elements.
 * generate runs two passes over the specification tree. findTypes registers every package, class
 * and enum in the shared PackageDecl, so findUses can then resolve attribute types, including
 * types declared later in the document. The resulting declaration objects, all InfoHolder
 * subclasses, then write themselves out. PackageDecl drives the DTD and Java passes, ClassDecl
 * writes element declarations and wrapper classes, and each attribute kind adds its DTD line and
 * accessor methods. A violated specification rule stops the run with a CheckFailed carrying the
 * message.
 */
package se.evsavia.cs.carsim.autogenerator;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The DOM API generator. Generates Java classes and DTDs
 * from a specification document.
 */

class Generator {

  /**
   * Specification tree whose document element is expected to be the package element, since
   * generate starts both passes there and thePackage is created only by a package element.
   */
  private Document document;
  /**
   * Output directory prefixes, either empty or ending in the platform file separator (see the
   * constructor), prepended directly to file names.
   */
  private String dtddest;
  private String javadest;

  /**
   * Shared model filled by findTypes and findUses and read by every code generator; it stays null
   * until a package element has been seen.
   */
  private PackageDecl thePackage;

  /**
   * The passes must run in this order: findUses looks types up in thePackage.allTypes and sets
   * thePackage.root, and both exist only after findTypes. The PrintWriter arguments are null
   * because PackageDecl opens its own files.
   */
  public void generate() {
    findTypes(document.getDocumentElement(), null);
    findUses(document.getDocumentElement(), null);
    thePackage.generateDTD(null);
    thePackage.generateJava(null);
  }

  /**
   * First pass: walks element nodes recursively, ignoring text and other non-element nodes, and
   * registers declarations by name in allTypes. refd is the enclosing class, so a class element
   * nested in another becomes its subclass. Elements other than package, class and enum are not
   * descended into here and are left for findUses. A name used by any two classes or enums,
   * wherever they are nested, fails the check.
   */
  private void findTypes(Node n, ClassDecl refd) {
    if(! (n instanceof Element))
      return;
    Element e = (Element) n;
    if(e.getNodeName().equals("package")) {
      String name = e.getAttribute("name").trim();
      check(name.length() > 0,
            "Illegal package name.");
      String dtd = e.getAttribute("dtd").trim();
      check(dtd.endsWith(".dtd"),
            "Illegal DTD name.");
      // Normalizes the DTD reference to a file: URL, e.g. cars.dtd becomes file:cars.dtd;
      // PackageDecl.generateDTD strips the prefix again when it writes the file.
      if(!dtd.startsWith("file:"))
        dtd = "file:" + dtd;
      thePackage = new PackageDecl();
      thePackage.name = name;
      thePackage.dtd = dtd;
      // Children are visited with a null enclosing class, so classes directly under the package
      // get no superclass.
      for(Node child = e.getFirstChild();
          child != null; child = child.getNextSibling()) {
        findTypes(child, null);
      }
      // DOM returns an empty string for an absent attribute, so without a comment the field stays
      // null and no package.html is written.
      String comment = e.getAttribute("comment").trim();
      if(comment.length() > 0)
        thePackage.comment = comment;
    } else if(e.getNodeName().equals("class")) {
      String name = e.getAttribute("name").trim();
      check(name.length() > 0,
            "Class name empty.");
      check(thePackage.allTypes.get(name) == null,
            "Name " + name + " redeclared.");
      ClassDecl clas = new ClassDecl();
      // The enclosing class is the superclass, and the link is kept in both directions so DTD and
      // Java generation can walk up through superclass and down through subclasses.
      clas.superclass = refd;
      clas.name = name;
      // Registered before its children are visited, so a nested class reusing this name fails the
      // redeclaration check.
      thePackage.allTypes.put(name, clas);
      if(refd != null)
        refd.subclasses.add(clas);
      for(Node child = e.getFirstChild();
          child != null; child = child.getNextSibling()) {
        findTypes(child, clas);
      }
      String comment = e.getAttribute("comment").trim();
      if(comment.length() > 0)
        clas.comment = comment;
    } else if(e.getNodeName().equals("enum")) {
      String name = e.getAttribute("name");
      check(name.length() > 0,
            "Enumeration name empty.");
      check(thePackage.allTypes.get(name) == null,
            "Name " + name + " redeclared.");
      EnumDecl enumDecl = new EnumDecl();
      enumDecl.name = name;
      thePackage.allTypes.put(name, enumDecl);
      String values = e.getAttribute("values").trim();
      check(values.length() > 0,
            "Illegal enumeration declaration.");
      // StringTokenizer skips empty fields between adjacent commas, so the length check only
      // rejects fields made of blanks, such as the middle one in "red, ,green".
      StringTokenizer st = new StringTokenizer(values, ",");
      while(st.hasMoreTokens()) {
        String val = st.nextToken().trim();
        check(val.length() > 0,
              "Illegal enumeration declaration.");
        // Declaration order is kept and later drives the order of the Java constants, VALUES and
        // the DTD enumeration.
        enumDecl.values.add(val);
      }
      String comment = e.getAttribute("comment").trim();
      if(comment.length() > 0)
        enumDecl.comment = comment;
    }
  }

  /**
   * Second pass: walks the same tree and resolves the package root and every attribute element
   * against the types found by findTypes. refd is the class whose attribute elements are being
   * read, so attribute elements are expected directly inside a class element. Each attribute
   * becomes one InfoHolder kind, chosen by its type and its reference and collection flags. It is
   * stored in the owning class's attributes table under its name.
   */
  private void findUses(Node n, ClassDecl refd) {
    if(! (n instanceof Element))
      return;
    Element e = (Element) n;
    if(e.getNodeName().equals("package")) {
      // The root must name a declared class; it becomes the document element of generated
      // documents and the only class owning a Document.
      String root = e.getAttribute("root").trim();
      Object o = thePackage.allTypes.get(root);
      check(o != null,
            "Root type is not declared.");
      check(o instanceof ClassDecl,
            "Root type must be a class.");
      thePackage.root = (ClassDecl) o;
      for(Node child = e.getFirstChild();
          child != null; child = child.getNextSibling()) {
        findUses(child, null);
      }
    } else if(e.getNodeName().equals("class")) {
      String name = e.getAttribute("name").trim();
      // findTypes registered every class element, so this lookup only recovers the declaration
      // that the nested attributes belong to.
      ClassDecl clas = (ClassDecl) thePackage.allTypes.get(name);
      for(Node child = e.getFirstChild();
          child != null; child = child.getNextSibling()) {
        findUses(child, clas);
      }
    } else if(e.getNodeName().equals("attribute")) {
      String name = e.getAttribute("name");
      check(name.length() > 0,
            "Attribute name empty.");
      check(refd.attributes.get(name) == null,
            "Name " + name + " redeclared.");
      String type = e.getAttribute("type").trim();
      // Each flag is true only for the exact text yes; any other value, or an absent attribute,
      // means no.
      boolean reference = e.getAttribute("reference")
        .trim().equals("yes");
      boolean collection = e.getAttribute("collection")
        .trim().equals("yes");
      boolean mandatory = e.getAttribute("mandatory")
        .trim().equals("yes");
      // hasAttribute keeps an explicitly empty default apart from an absent one, so default=""
      // becomes an empty string default rather than none.
      String defval = null;
      if(e.hasAttribute("default"))
        defval = e.getAttribute("default");
      check(!mandatory || defval == null,
            "Default values for mandatory attributes are not allowed.");
      // Primitive type names int, boolean and string are tested first and forbid both flags.
      // Otherwise reference alone gives a single IDREF, collection alone a list of owned objects,
      // and both flags an IDREFS list. Neither flag gives a subtree for a class type or an
      // enumerated value for an enum type.
      InfoHolder attr = null;
      if(type.equals("int")) {
        check(!reference && !collection,
              "Reference/collection with this type not allowed.");
        IntAttr a = new IntAttr();
        // A default that is not a number, such as "ten", becomes a check failure with a clearer
        // message instead of a NumberFormatException.
        if(defval != null) try {
          a.defaultVal = new Integer(Integer.parseInt(defval));
        } catch(NumberFormatException nfe) {
          check(false,
                "Default value for int must be a number.");
        }
        a.mandatory = mandatory;
        attr = a;
      } else if(type.equals("boolean")) {
        check(!reference && !collection,
              "Reference/collection with this type not allowed.");
        BoolAttr a = new BoolAttr();
        if(defval != null) {
          // Boolean defaults use the same yes and no words that the generated DTD and setters use.
          if(defval.equals("yes")) {
            a.defaultVal = new Boolean(true);
          } else if(defval.equals("no")) {
            a.defaultVal = new Boolean(false);
          } else {
            check(false,
                  "Default value for boolean must be yes/no.");
          }
        }
        a.mandatory = mandatory;
        attr = a;
      } else if(type.equals("string")) {
        check(!reference && !collection,
              "Reference/collection with this type not allowed.");
        StringAttr a = new StringAttr();
        a.defaultVal = defval;
        a.mandatory = mandatory;
        attr = a;
      } else if(reference && !collection) {
        check(defval == null,
              "Default value for references not allowed.");
        ReferenceAttr a = new ReferenceAttr();
        Object o = thePackage.allTypes.get(type);
        check(o != null,
              "Type " + type + " not found.");
        check(o instanceof ClassDecl,
              "Reference to enums not allowed.");
        a.theClass = (ClassDecl) o;
        // Referenced objects are found by XML ID, so the topmost class of the target hierarchy is
        // marked to carry an id attribute. Subclass objects are reached through it because every
        // subclass element sits inside its superclass element.
        topSuper(a.theClass).needsId = true;
        a.mandatory = mandatory;
        attr = a;
      } else if(collection && !reference) {
        check(defval == null,
              "Default value for collection not allowed.");
        // Collections keep no mandatory flag, since their members live in a wrapper element that
        // the generated initSubtrees always creates.
        CollectionAttr a = new CollectionAttr();
        Object o = thePackage.allTypes.get(type);
        check(o != null,
              "Type " + type + " not found.");
        check(o instanceof ClassDecl,
              "Collection of enums not allowed.");
        a.theClass = (ClassDecl) o;
        attr = a;
      } else if(reference && collection) {
        check(defval == null,
              "Default value for references not allowed.");
        RefCollAttr a = new RefCollAttr();
        Object o = thePackage.allTypes.get(type);
        check(o != null,
              "Type " + type + " not found.");
        check(o instanceof ClassDecl,
              "Reference to enums not allowed.");
        a.theClass = (ClassDecl) o;
        topSuper(a.theClass).needsId = true;
        a.mandatory = mandatory;
        attr = a;
      } else {
        // Neither flag set and not a primitive: the type name decides between an owned subtree
        // object and an enumerated value.
        Object o = thePackage.allTypes.get(type);
        check(o != null,
              "Type " + type + " not found.");
        if(o instanceof ClassDecl) {
          SubtreeAttr a = new SubtreeAttr();
          a.theClass = (ClassDecl) o;
          if(defval != null) {
            o = thePackage.allTypes.get(defval);
            check(o != null,
                  "Type of default object undeclared.");
            check(o instanceof ClassDecl,
                  "Type of default object must be a class.");
            ClassDecl clas = (ClassDecl) o;
            // Walks up from the default class until it meets the attribute's class or runs out of
            // superclasses. With Car nested in Vehicle, a Vehicle attribute may default to Car,
            // but a Car attribute defaulting to Vehicle reaches null and fails.
            while(clas != a.theClass && clas != null)
              clas = clas.superclass;
            check(clas != null,
                  "Class of default object must be a " +
                  "subclass of the class of the attribute.");
            a.defaultVal = (ClassDecl) o;
          }
          attr = a;
        } else {
          EnumAttr a = new EnumAttr();
          // findTypes only stores ClassDecl and EnumDecl objects, so anything here that is not a
          // class is an enum.
          a.theEnum = (EnumDecl) o;
          a.mandatory = mandatory;
          if(defval != null) {
            // Linear search over the declared values; the default must match one of them exactly,
            // including case.
            for(int i = 0; i < a.theEnum.values.size(); i++) {
              if(defval.equals(a.theEnum.values.get(i))) {
                a.defaultVal = defval;
                break;
              }
            }
            check(a.defaultVal != null,
                  defval + " is not a legal value of the enum " +
                  a.theEnum.name + ".");
          }
          attr = a;
        }
      }
      // Name and comment are filled here for every kind; the mandatory flag and any default were
      // already set in the chosen branch.
      attr.name = name;
      refd.attributes.put(name, attr);
      String comment = e.getAttribute("comment").trim();
      if(comment.length() > 0)
        attr.comment = comment;
    }
  }

  /**
   * Writes a Javadoc block indented by level spaces, or nothing for null text. The text follows a
   * single " * " prefix, so callers that need a second line embed "\n *" themselves, as the author
   * tag does; that continuation line is not indented.
   */
  private void printComment(PrintWriter out, String con, int level) {
    if(con == null)
      return;
    for(int i = 0; i < level; i++)
      out.print(" ");
    out.println("/**");
    for(int i = 0; i < level; i++)
      out.print(" ");
    out.println(" * " + con);
    for(int i = 0; i < level; i++)
      out.print(" ");
    out.println(" */");
  }

  /**
   * Upper-cases only the first character, e.g. speed gives Speed in getSpeed. An empty string
   * would throw, which the non-empty name checks in the passes prevent.
   */
  private String firstCap(String s) {
    return "" + Character.toUpperCase(s.charAt(0)) +
      s.substring(1);
  }

  /**
   * Enum constant names are the declared values upper-cased, e.g. red becomes RED; getValue,
   * getString, VALUES and enum attribute defaults all rely on this same mapping.
   */
  private String allCaps(String s) {
    return s.toUpperCase();
  }

  /**
   * Counts how many subtree and collection attributes come after attr in the attributes iteration
   * order. pos is the count seen before attr and bwd ends as the total without attr, so the
   * difference is the structured siblings after it. For the order engine (subtree), wheels
   * (collection), colour (string), engine gives 1 - 0 = 1 and wheels gives 1 - 1 = 0. Generated
   * accessors step back that many siblings from the last child, so the subclass element inserted
   * at the front does not disturb the count.
   */
  private int backwardIndex(ClassDecl refd, InfoHolder attr) {
    int pos = 0;
    int bwd = 0;
    Iterator it = refd.attributes.values().iterator();
    while(it.hasNext()) {
      Object o = it.next();
      if(o == attr) {
        pos = bwd;
      } else if(o instanceof CollectionAttr ||
                o instanceof SubtreeAttr) {
        bwd++;
      }
    }
    return bwd - pos;
  }

  /**
   * Follows superclass links to the outermost class, which supplies the DTD element name for
   * subtrees, collections and references, the id attribute, getNode and the wrapNode dispatch; a
   * class without a superclass returns itself.
   */
  private ClassDecl topSuper(ClassDecl clas) {
    while(clas.superclass != null)
      clas = clas.superclass;
    return clas;
  }

  /**
   * Every specification rule goes through here, so the passes stop at the first broken rule with a
   * CheckFailed carrying the message.
   */
  private void check(boolean test, String err) {
    if(!test)
      throw new CheckFailed(this, err);
  }

  /**
   * Opens the file for writing, replacing existing content; an IOException is rethrown unchecked
   * and only its message is kept.
   */
  private PrintWriter getWriter(String file) {
    try {
      return new PrintWriter(new FileWriter(file));
    } catch(IOException ioe) {
      throw new RuntimeException(ioe.getMessage());
    }
  }

  /**
   * A null destination means the current directory; otherwise the separator is appended, e.g. out
   * becomes out/ on Unix.
   */
  public Generator(Document document, String dtddest,
                   String javadest) {
    this.document = document;
    String sep = System.getProperty("file.separator");
    this.dtddest = dtddest == null? "": dtddest + sep;
    this.javadest = javadest == null? "": javadest + sep;
  }

  /**
   * Base of every declaration in the model. The three generator methods do nothing by default, so
   * loops can call them on any declaration and each kind overrides only the parts it produces.
   * name is the key under which the declaration is stored.
   */
  abstract class InfoHolder {

    String name;
    String comment;

    void generateDTD(PrintWriter out) {
    }

    void generateJava(PrintWriter out) {
    }

    /**
     * refd is the class whose wrapper is being written; subtree and collection kinds need it to
     * compute their child position.
     */
    void generateAttrCode(PrintWriter out, ClassDecl refd) {
    }
  }

  /**
   * Root of the model, holding the package name, the DTD location, the root class and every class
   * and enum keyed by name.
   */
  class PackageDecl extends InfoHolder {
    String dtd;
    ClassDecl root;
    /**
     * Hashtable iteration order, not the specification order, decides the order of DTD
     * declarations and generated files.
     */
    Hashtable allTypes = new Hashtable();

    /**
     * The argument is ignored; the package opens the DTD file itself and hands that writer to each
     * class.
     */
    void generateDTD(PrintWriter dummy) {
      // Strips the file: prefix added in findTypes, so file:cars.dtd is written to dtddest +
      // cars.dtd.
      String file = dtddest + dtd.replaceFirst("file:", "");
      PrintWriter out = getWriter(file);
      System.out.println("Generating DTD.");
      // The root class is written first and skipped in the loop, so its ELEMENT declaration leads
      // the DTD; enums add nothing here because EnumDecl keeps the empty default.
      root.generateDTD(out);
      Iterator it = allTypes.values().iterator();
      while(it.hasNext()) {
        InfoHolder obj = (InfoHolder) it.next();
        if(obj != root)
          obj.generateDTD(out);
      }
      out.close();
    }

    /**
     * Writes package.html only when the package has a comment, then lets every class and enum
     * write its own file; the count printed includes enums.
     */
    void generateJava(PrintWriter dummy) {
      System.out.println("Generating Java (" +
                         allTypes.size() + " classes).");
      if(comment != null) {
        PrintWriter pf = getWriter(javadest + "package.html");
        pf.println("<body>");
        pf.println(comment);
        pf.println("</body>");
        pf.close();
      }

      Iterator it = allTypes.values().iterator();
      while(it.hasNext()) {
        InfoHolder obj = (InfoHolder) it.next();
        obj.generateJava(null);
      }
    }
  }

  /**
   * Named set of string values; in Java it becomes a class with one constant instance per value,
   * and in the DTD an enumerated attribute type.
   */
  class EnumDecl extends InfoHolder {
    Vector values = new Vector();

    /**
     * Builds the DTD enumeration, e.g. values red and green give (red | green).
     */
    String enumValueString() {
      StringBuffer str = new StringBuffer();
      str.append("(");
      for(int i = 0; i < values.size(); i++) {
        str.append(values.get(i));
				if(i < values.size()-1)
          str.append(" | ");
      }
      str.append(")");
      return str.toString();
    }

    /**
     * The generated class hides its constructor, so the constants are its only instances and
     * getString can compare by identity. getValue maps stored text back to a constant and returns
     * null for null or an unknown string. VALUES lists the constants in declaration order.
     */
    void generateJava(PrintWriter dummy) {
      PrintWriter out =
        getWriter(javadest + name + ".java");
      out.println("package " + thePackage.name + ";");
      out.println();
      // The comment and the author tag share one Javadoc block, with the author tag on a second
      // line.
      String c = "@author Automatically generated";
      if(comment != null)
        c = comment + "\n *" + c;
      printComment(out, c, 0);
      out.println("public class " + name + " {");
      out.println();
      out.println("  private " + name + "() {}");
      out.println();
      for(int i = 0; i < values.size(); i++) {
        out.println("  public static final " + name +
                    " " + allCaps((String) values.get(i)) +
                    " = new " + name + "();");
      }
      out.println();
      out.println("  public static " + name + " getValue(String s) {");
      out.println("    if(s == null)");
      out.println("      return null;");
      for(int i = 0; i < values.size(); i++) {
        out.println("    else if(s.equals(\"" + values.get(i) + "\"))");
        out.println("      return " + allCaps((String) values.get(i)) + ";");
      }
      out.println("    return null;");
      out.println("  }");
      out.println();
      out.println("  static String getString(" + name +
                  " val) {");
      out.println("    if(val == null)");
      out.println("      return null;");
      for(int i = 0; i < values.size(); i++) {
        out.println("    else if(val == " + allCaps((String) values.get(i)) + ")");
        out.println("      return \"" + values.get(i) + "\";");
      }
      out.println("    return null;");
      out.println("  }");
      out.println();
      out.println("  public String toString() {");
      out.println("    return getString(this);");
      out.println("  }");
      out.println("  public static final " + name + "[] VALUES" +
                  " = new " + name + "[] {");
      for(int i = 0; i < values.size(); i++) {
        out.println("    " + allCaps((String) values.get(i)) + ",");
      }
      out.println("  };");
      out.println("}");
      out.close();
    }
  }

  /**
   * Declared class, which is both an XML element type and a Java wrapper class. superclass and
   * subclasses mirror the nesting of class elements, attributes holds what findUses declared, and
   * needsId is set when a reference points into this hierarchy.
   */
  class ClassDecl extends InfoHolder {
    ClassDecl superclass;
    Vector subclasses = new Vector();
    Hashtable attributes = new Hashtable();
    boolean needsId = false;

    /**
     * Writes the ELEMENT declaration, an ATTLIST for simple attributes and the id, and one wrapper
     * ELEMENT per collection.
     */
    void generateDTD(PrintWriter out) {
      // A subtree or collection attribute requires that
      // the content model can not be empty.
      // Classes with structured content must be declared
      // as ELEMENT, non-structured content as ATTLIST.
      boolean hasStructured = false;
      boolean hasSimple = false;
      Iterator it = attributes.values().iterator();
      while(it.hasNext()) {
        Object o = it.next();
        if(o instanceof SubtreeAttr ||
           o instanceof CollectionAttr)
          hasStructured = true;
        else
          hasSimple = true;
      }
      // The content model follows the generated Java. An optional subclass element comes first,
      // where attachSubclass inserts it, then subtree elements and collection wrappers in table
      // order, as initSubtrees appends them. E.g. Vehicle with subclass Car and subtree engine of
      // type Engine gives <!ELEMENT Vehicle ((Car)?, Engine)>.
      out.print("<!ELEMENT " + name + " ");
      // EMPTY is written only when the element can hold neither a subclass child nor structured
      // content.
      if(subclasses.isEmpty() && !hasStructured) {
        out.print("EMPTY");
      } else {
        if(hasStructured) {
          out.print("(");
        }
        if(!subclasses.isEmpty()) {
          out.print("(");
          for(int i = 0; i < subclasses.size(); i++) {
            out.print(((ClassDecl) subclasses.get(i)).name);
						if(i < subclasses.size()-1)
							out.print(" | ");
          }
          out.print(")?");
          if(hasStructured)
            out.print(", ");
        }
        if(hasStructured) {
          boolean comma = false;
          Iterator ele = attributes.values().iterator();
          while(ele.hasNext()) {
            Object o = ele.next();
            if(o instanceof SubtreeAttr ||
               o instanceof CollectionAttr) {
              if(comma)
                out.print(", ");
              comma = true;
              if(o instanceof SubtreeAttr) {
                ((InfoHolder) o).generateDTD(out);
              } else {
                // A collection appears in the content model as its wrapper element, named
                // class_attribute, e.g. Garage_cars.
                CollectionAttr ca = (CollectionAttr) o;
                out.print(name + "_" + ca.name);
              }
            }
          }
          out.print(")");
        }
      }
      out.println(">");
      // An ATTLIST is written when there is any simple attribute, references included, or when the
      // class must carry an ID.
      if(hasSimple || needsId) {
        out.println("<!ATTLIST " + name);
        Iterator ele = attributes.values().iterator();
        while(ele.hasNext()) {
          InfoHolder obj = (InfoHolder) ele.next();
          if(!(obj instanceof SubtreeAttr) &&
             !(obj instanceof CollectionAttr))
            obj.generateDTD(out);
        }
        // Only classes without a superclass ever get needsId, because findUses marks the topSuper
        // of a referenced class.
        if(needsId)
          out.println("   id ID #REQUIRED");
        out.println(">");
      }
      // Each wrapper element holds any number of elements of the collection's top class, so
      // members of any subclass fit through their top element.
      it = attributes.values().iterator();
      while(it.hasNext()) {
        Object o = it.next();
        if(o instanceof CollectionAttr) {
          CollectionAttr ca = (CollectionAttr) o;
          out.println("<!ELEMENT " + name + "_" + ca.name +
                      " (" + topSuper(ca.theClass).name + ")*" + " >");
        }
      }
    }

    /**
     * Writes the wrapper class. Every instance keeps its own element, and a subclass wrapper also
     * runs its superclass constructor, so one object spans a chain of nested elements. The root
     * class also owns the Document and creates elements for all other classes.
     */
    void generateJava(PrintWriter dummy) {
      PrintWriter out =
        getWriter(javadest + this.name + ".java");

      out.println("package " + thePackage.name + ";");
      out.println();

      out.println("import org.w3c.dom.*;");
      out.println("import java.io.*;");
      out.println("import java.util.ListIterator;");
      out.println("import java.util.Vector;");
      out.println("import java.util.Arrays;");
      out.println("import org.xml.sax.InputSource;");
      out.println("import " +
                  "se.evsavia.cs.carsim.autogenerator.domutils.*;");
      out.println();

      String c = "@author Automatically generated";
      if(comment != null)
        c = comment + "\n *" + c;
      printComment(out, c, 0);

      out.print("public class " + name);
      if(superclass != null)
        out.print(" extends " + superclass.name);
      out.println(" {");
      out.println();
      out.println("  private Element element;");
      out.println();
      // getNode is declared only on top classes and inherited by subclasses, so it always returns
      // the outermost element of the chain, the node that IDs, collections and subtrees hold.
      if(this.superclass == null) {
        out.println("  Node getNode() {");
        out.println("    return element;");
        out.println("  }");
        out.println();
      }

      ClassDecl top = topSuper(this);

      // Constructors
      if(this == thePackage.root) {
        // Only the root keeps the Document. Its three constructors create a new document, adopt an
        // existing one or parse XML text. Only the first sets an id and builds default subtrees;
        // the other two expect that content to be present already.
        out.println("  private Document document;");
        out.println();

        out.println("  /**");
        out.println("   * Main constructor.");
        out.println("   */");
        out.println("  public " + name + "() {");
        out.println("    document = DOMUtils.createDocument(\"" +
                    name + "\", \"" + thePackage.dtd + "\");");
        out.println("    element = document.getDocumentElement();");
        if(needsId) {
          out.println("    setId(\"" + name + "\" + (++idCounter));");
        }
        out.println("    initSubtrees(element);");
        out.println("  }");
        out.println();

        out.println("  /**");
        out.println("   * Constructor from existing document.");
        out.println("   */");
        out.println("  public " + name + "(Document document) {");
        out.println("    this.document = document;");
        out.println("    element = document.getDocumentElement();");
        out.println("  }");
        out.println();

        out.println("  /**");
        out.println("   * Constructor from text.");
        out.println("   */");
        out.println("  public " + name + "(String text) {");
        out.println("    InputSource in = " +
                    "new InputSource(new StringReader(text));");
        out.println("    this.document = DOMUtils.readDocument(in);");
        out.println("    element = document.getDocumentElement();");
        out.println("  }");
        out.println();

        // Other classes' main constructors create their elements through this method of the root
        // object.
        out.println("  Element createElement(String name) {");
        out.println("    return document.createElement(name);");
        out.println("  }");
        out.println();

        out.println("  /**");
        out.println("   * Returns an XML printout of this " + name + ".");
        out.println("   */");
        out.println("  public String toString() {");
        out.println("    return DOMUtils.treeToString(document);");
        out.println("  }");
        out.println();

        out.println("  /**");
        out.println("   * Validates this " + name + " against" +
                    " its DTD.");
        out.println("   */");
        out.println("  public void validate() {");
        out.println("    DOMUtils.validate(document);");
        out.println("  }");
      } else {
        out.println("  /**");
        out.println("   * Main constructor.");
        out.println("   */");
        // A non-root main constructor takes the root object so its element is created in the same
        // document. With a superclass, super(root) first builds the superclass element, and
        // attachSubclass then puts this element in as its first child.
        out.println("  public " + name + "(" +
                    thePackage.root.name + " root) {");
        if(this.superclass != null) {
          out.println("    super(root);");
        }
        out.println("    element = root.createElement(\"" +
                    name + "\");");
        if(this.superclass != null) {
          out.println("    super.attachSubclass(element);");
        }
        // Ids are the class name plus a per-class counter, e.g. Car1 then Car2, and the id and
        // element are also passed to DOMUtils.cacheNode with the root node.
        if(needsId) {
          out.println("    String id = \"" + name + "\"" +
                      " + (++idCounter);");
          out.println("    setId(id);");
          out.println("    DOMUtils.cacheNode(root.getNode(), id, element);");
        }
        out.println("    initSubtrees(element);");
        out.println("  }");
        out.println();

        // Document-based constructor, used by the generated initSubtrees, which has only the
        // Document at hand when it builds subtree objects.
        out.println("  protected " + name + "(Document doc) {");
        if(this.superclass != null) {
          out.println("    super(doc);");
        }
        out.println("    element = doc.createElement(\"" + name + "\");");
        if(this.superclass != null) {
          out.println("    super.attachSubclass(element);");
        }
        if(needsId) {
          out.println("    String id = \"" + name + "\"" +
                      " + (++idCounter);");
          out.println("    setId(id);");
          out.println("    DOMUtils.cacheNode(" +
                      "doc.getDocumentElement(), id, element);");
        }
        out.println("    initSubtrees(element);");
        out.println("  }");
      }
      out.println();

      // Special constructor
      out.println("  protected " + name + "(Node n) {");
      // Wraps an existing node without changing the tree. A subclass passes the parent node to
      // super because its element is a child of its superclass element; the cast assumes n is an
      // element.
      if(this.superclass != null)
        out.println("    super(n.getParentNode());");
      out.println("    element = (Element) n;");
      if(this == thePackage.root) {
        out.println("    document = n.getOwnerDocument();");
      }
      out.println("  }");
      out.println();

      // wrapNode method
      out.println("  static " + top.name + " wrapNode(Node n) {");
      // Generated wrapNode returns the most specific wrapper: it checks the node name, then, if
      // this class has subclasses, reads the first child and recurses into the wrapNode of the
      // subclass that child names. Otherwise it wraps the node as this class. E.g. a Vehicle
      // element whose first child is Car yields a Car wrapper whose super part wraps the Vehicle
      // element.
      out.println("    if(!n.getNodeName().equals(" +
                  "\"" + name + "\"))");
      out.println("      throw new RuntimeException(" +
                  "\"Illegal node type (\"\n" +
                  "        + n.getNodeName() + \") for " +
                  name + " wrapper.\");");
      if(subclasses.size() > 0) {
        out.println("    Node child = DOMUtils.firstChild(n);");
        out.println("    if(child == null)");
        out.println("      return new " + name + "(n);");
        out.println("    String name = child.getNodeName();");
        out.println("    if(name == null)");
        out.println("      return new " + name + "(n);");
        for(int i = 0; i < subclasses.size(); i++) {
          String str = ((ClassDecl) subclasses.get(i)).name;
          out.println("    else if(name.equals(\"" + str + "\"))");
          out.println("      return (" + name + ") " +
                      str + ".wrapNode(child);");
        }
      }
      out.println("    return new " + name + "(n);");
      out.println("  }");
      out.println();

      // Coercion method
      out.println("  /**");
      // Generated coerce adds the missing nested elements to turn any object of the hierarchy into
      // this class. It rewraps the node to get the most specific type and returns it if that is
      // this class or a subclass. An ancestor is first coerced to the direct superclass,
      // recursively, then a new element of this class with default subtrees is attached beneath
      // it. Any other class, such as a sibling branch, throws, and for a top class every
      // non-instance throws.
      out.println("   * This method coerces any " + top.name +
                  " into a " + name + ".");
      out.println("   */");
      out.println("  public static " + top.name +
                  " coerce(" + top.name + " item) {");
      out.println("    item = " + top.name +
                  ".wrapNode(item.getNode());");
      out.println("    if(item instanceof " + name + ")");
      out.println("      return item;");
      if(this.superclass != null) {
        out.print  ("    else if(item.getClass() == " + top.name +
                    ".class");
        ClassDecl d = this.superclass;
        while(d != top) {
          out.println();
          out.print  ("            || item.getClass() == " + d.name +
                      ".class");
          d = d.superclass;
        }
        out.println(")");
        out.println("      item = " + this.superclass.name + ".coerce" +
                    "(item);");
        out.println("    else");
        out.println("      throw new RuntimeException(\"Illegal coercion from \"");
        out.println("        + item.getClass().getName() + \" to " +
                    thePackage.name + "." + name + ".\");");
        out.println("    Document doc = item.getNode().getOwnerDocument();");
        out.println("    Element element = doc.createElement(\"" + name + "\");");
        out.println("    " + name + ".initSubtrees(element);");
        out.println("    item.attachSubclass(element);");
        out.println("    return new " + name + "(element);");
        out.println("  }");
      } else {
        out.println("    throw new RuntimeException(\"Illegal coercion from \"");
        out.println("      + item.getClass().getName() + \" to " +
                    thePackage.name + "." + name + ".\");");
        out.println("  }");
      }
      // Only classes with subclasses define attachSubclass; it puts the subclass element before
      // the first child, matching the DTD where the optional subclass comes first.
      if(subclasses.size() > 0) {
        out.println();
        out.println("  protected void attachSubclass(Node n) {");
        out.println("    element.insertBefore(n, DOMUtils.firstChild(element));");
        out.println("  }");
      }
      out.println();

      // Generated initSubtrees appends, in attribute table order, an empty wrapper element for
      // each collection and a new object for each subtree, using the default class when one was
      // given. backwardIndex walks the same table, which lets accessors find these children by
      // counting back from the last child.
      out.println("  private static void initSubtrees(Element element) {");
      Iterator it = attributes.values().iterator();
      if(it.hasNext()) {
        out.println("    Document d = element.getOwnerDocument();");
        out.println("    Node n;");
        while(it.hasNext()) {
          Object o = it.next();
          if(o instanceof CollectionAttr) {
            InfoHolder ah = (CollectionAttr) o;
            out.println("    n = d.createElement(\"" + name + "_" +
                        ah.name + "\");");
            out.println("    element.appendChild(n);");
          } else if(o instanceof SubtreeAttr) {
            SubtreeAttr sa = (SubtreeAttr) o;
            if(sa.defaultVal == null) {
              out.println("    n = new " + sa.theClass.name +
                          "(d).getNode();");
            } else {
              out.println("    n = new " + sa.defaultVal.name +
                          "(d).getNode();");
            }
            out.println("    element.appendChild(n);");
          }
        }
      }
      out.println("  }");

      // Id counter and methods
      if(needsId) {
        // setId is private and called only from constructors; getId supplies the value that
        // references and IDREFS lists store.
        out.println();
        out.println("  static int idCounter = 0;");
        out.println();
        out.println("  private void setId(String id) {");
        out.println("    element.setAttribute(\"id\", id);");
        out.println("  }");
        out.println();
        out.println("  public String getId() {");
        out.println("    return element.getAttribute(\"id\");");
        out.println("  }");
      }

      // equals and hashCode
      out.println();
      // Two wrappers are equal when they wrap the same element object, not equal content, and
      // hashCode follows that element so both agree.
      out.println("  public boolean equals(Object o) {");
      out.println("    if(!(o instanceof " + name + "))");
      out.println("      return false;");
      out.println("    " + name + " x = (" + name + ") o;");
      out.println("    return x.element == element;");
      out.println("  }");
      out.println();
      out.println("  public int hashCode() {");
      out.println("    return element.hashCode();");
      out.println("  }");

      // Attribute code
      it = attributes.values().iterator();
      // Each attribute writes its own accessors; passing this lets subtree and collection kinds
      // compute their child position.
      while(it.hasNext()) {
        InfoHolder obj = (InfoHolder) it.next();
        obj.generateAttrCode(out, this);
      }

      // Vectors of references and collections
      out.println();
      // Lists the getter names for this class's own references and reference collections.
      // declaredReferences and declaredCollections append these to what the superclass returns, so
      // a subclass reports the whole chain, top class first.
      out.println("  private String[] DECLARED_REFERENCES = {");
      Iterator ite = attributes.keySet().iterator();
      while(ite.hasNext()) {
        String attr = (String) ite.next();
        InfoHolder ah = (InfoHolder) attributes.get(attr);
        if(ah instanceof ReferenceAttr)
          out.println("    \"get" + firstCap(attr) + "\",");
        if(ah instanceof RefCollAttr)
          out.println("    \"get" + firstCap(attr) + "Iterator\",");
      }
      out.println("  };");
      out.println();
      // Owned collections and reference collections both appear here as their Iterator getters, so
      // a reference collection is listed in both arrays.
      out.println("  private String[] DECLARED_COLLECTIONS = {");
      ite = attributes.keySet().iterator();
      while(ite.hasNext()) {
        String attr = (String) ite.next();
        InfoHolder ah = (InfoHolder) attributes.get(attr);
        if(ah instanceof CollectionAttr ||
           ah instanceof RefCollAttr)
          out.println("    \"get" + firstCap(attr) + "Iterator\",");
      }
      out.println("  };");
      out.println();
      out.println("  public Vector declaredReferences() {");
      if(this.superclass == null)
        out.println("    Vector v = new Vector();");
      else
        out.println("    Vector v = super.declaredReferences();");
      out.println("    v.addAll(Arrays.asList(DECLARED_REFERENCES));");
      out.println("    return v;");
      out.println("  }");
      out.println();
      out.println("  public Vector declaredCollections() {");
      if(this.superclass == null)
        out.println("    Vector v = new Vector();");
      else
        out.println("    Vector v = super.declaredCollections();");
      out.println("    v.addAll(Arrays.asList(DECLARED_COLLECTIONS));");
      out.println("    return v;");
      out.println("  }");
      out.println("}");
      out.close();
    }
  }

  /**
   * String attribute stored verbatim as CDATA: mandatory ones are #REQUIRED, the others carry
   * their default in quotes or are #IMPLIED.
   */
  class StringAttr extends InfoHolder {
    boolean mandatory;
    String defaultVal;

    void generateDTD(PrintWriter out) {
      out.print("   " + name + " CDATA ");
      if(mandatory) {
        out.println("#REQUIRED");
      } else {
        if(defaultVal != null)
          out.println("\"" + defaultVal + "\"");
        else
          out.println("#IMPLIED");
      }
    }

    /**
     * The getter returns the default when the attribute is absent, and setting null removes the
     * attribute.
     */
    void generateAttrCode(PrintWriter out, ClassDecl refd) {
      out.println();
      printComment(out, comment, 2);
      out.println("  public String get" + firstCap(name) + "() {");
      out.println("    if(element.hasAttribute(\"" + name + "\"))");
      out.println("      return element.getAttribute(\"" + name + "\");");
      out.println("    else");
      if(defaultVal != null)
        out.println("      return \"" + defaultVal + "\";");
      else
        out.println("      return null;");
      out.println("  }");
      out.println();
      printComment(out, comment, 2);
      out.println("  public void set" + firstCap(name) + "(" +
                  "String " + name + ") {");
      out.println("    if(" + name + " == null)");
      out.println("      element.removeAttribute(\"" + name + "\");");
      out.println("    else");
      out.println("      element.setAttribute(\"" + name + "\", " +
                  name + ");");
      out.println("  }");
    }
  }

  /**
   * Integers are stored as decimal text in CDATA, since a DTD has no numeric attribute type.
   */
  class IntAttr extends InfoHolder {
    boolean mandatory;
    Integer defaultVal;

    void generateDTD(PrintWriter out) {
      out.print("   " + name + " CDATA ");
      if(mandatory) {
        out.println("#REQUIRED");
      } else {
        if(defaultVal != null)
          out.println("\"" + defaultVal + "\"");
        else
          out.println("#IMPLIED");
      }
    }

    void generateAttrCode(PrintWriter out, ClassDecl refd) {
      out.println();
      printComment(out, comment, 2);
      out.println("  public int get" + firstCap(name) + "() {");
      out.println("    if(element.hasAttribute(\"" + name + "\"))");
      // Stored text that is not a number, e.g. "12a", makes the generated getter throw a
      // RuntimeException.
      out.println("      try {");
      out.println("        return Integer.parseInt(element.getAttribute(\"" +
                  name + "\"));");
      out.println("      } catch(NumberFormatException e) {");
      out.println("        throw new RuntimeException(" +
                  "\"Number format error\");");
      out.println("      }");
      out.println("    else");
      // Without a default, a missing value reads as Integer.MAX_VALUE, since an int getter cannot
      // return null.
      if(defaultVal != null)
        out.println("      return " + defaultVal + ";");
      else
        out.println("      return Integer.MAX_VALUE;");
      out.println("  }");
      out.println();
      printComment(out, comment, 2);
      out.println("  public void set" + firstCap(name) + "(" +
                  "int " + name + ") {");
      out.println("    element.setAttribute(\"" + name + "\", " +
                  "String.valueOf(" + name + "));");
      out.println("  }");
    }
  }

  /**
   * Booleans are stored as yes or no, and the DTD restricts the attribute to those two words.
   */
  class BoolAttr extends InfoHolder {
    boolean mandatory;
    Boolean defaultVal;

    void generateDTD(PrintWriter out) {
      out.print("   " + name + " (yes | no) ");
      if(mandatory) {
        out.println("#REQUIRED");
      } else {
        if(defaultVal != null)
          out.println("\"" + (defaultVal.booleanValue() ?
                              "yes" : "no") + "\"");
        else
          out.println("#IMPLIED");
      }
    }

    void generateAttrCode(PrintWriter out, ClassDecl refd) {
      out.println();
      printComment(out, comment, 2);
      out.println("  public boolean is" + firstCap(name) + "() {");
      // Any stored text other than yes reads as false. A missing value yields the default, written
      // as the literal true or false, or else false.
      out.println("    if(element.hasAttribute(\"" + name + "\"))");
      out.println("      return element.getAttribute(\"" +
                  name + "\").equals(\"yes\");");
      out.println("    else");
      if(defaultVal != null)
        out.println("      return " + defaultVal + ";");
      else
        out.println("      return false;");
      out.println("  }");
      out.println();
      printComment(out, comment, 2);
      out.println("  public void set" + firstCap(name) + "(" +
                  "boolean " + name + ") {");
      out.println("    element.setAttribute(\"" + name + "\", " +
                  name + "? \"yes\": \"no\");");
      out.println("  }");
    }
  }

  /**
   * Attribute holding one value of a declared enum, stored as the value's text.
   */
  class EnumAttr extends InfoHolder {
    EnumDecl theEnum;
    boolean mandatory;
    String defaultVal;

    /**
     * E.g. attribute colour of an enum with values red and green and default red gives: colour
     * (red | green) "red".
     */
    void generateDTD(PrintWriter out) {
      out.print("   " + name + " ");
      out.print(theEnum.enumValueString() + " ");
      if(mandatory) {
        out.println("#REQUIRED");
      } else {
        if(defaultVal != null)
          out.println("\"" + defaultVal + "\"");
        else
          out.println("#IMPLIED");
      }
    }

    void generateAttrCode(PrintWriter out, ClassDecl refd) {
      out.println();
      printComment(out, comment, 2);
      // The getter converts stored text through the enum's getValue, so unknown text yields null;
      // the default is returned as the constant named by allCaps.
      out.println("  public " + theEnum.name + " get" + firstCap(name) + "() {");
      out.println("    if(element.hasAttribute(\"" + name + "\"))");
      out.println("      return " + theEnum.name +
                  ".getValue(element.getAttribute(\"" + name + "\"));");
      out.println("    else");
      if(defaultVal != null)
        out.println("      return " + theEnum.name + "." +
                    allCaps(defaultVal) + ";");
      else
        out.println("      return null;");
      out.println("  }");
      out.println();
      printComment(out, comment, 2);
      out.println("  public void set" + firstCap(name) + "(" +
                  theEnum.name + " " + name + ") {");
      out.println("    if(" + name + " == null)");
      out.println("      element.removeAttribute(\"" + name + "\");");
      out.println("    else");
      out.println("      element.setAttribute(\"" + name + "\", " +
                  theEnum.name + ".getString(" + name + "));");
      out.println("  }");
    }
  }

  /**
   * Single reference to another object, stored as the target's id in an IDREF attribute.
   */
  class ReferenceAttr extends InfoHolder {
    ClassDecl theClass;
    boolean mandatory;

    void generateDTD(PrintWriter out) {
      out.print("   " + name + " IDREF ");
      if(mandatory) {
        out.println("#REQUIRED");
      } else {
        out.println("#IMPLIED");
      }
    }

    void generateAttrCode(PrintWriter out, ClassDecl refd) {
      out.println();
      printComment(out, comment, 2);
      out.println("  public " + theClass.name + " get" +
                  firstCap(name) + "() {");
      out.println("    if(!element.hasAttribute(\"" + name + "\"))");
      out.println("      return null;");
      out.println("    String id = element.getAttribute(\"" +
                  name + "\");");
      out.println("    if(id.length() == 0)");
      out.println("      return null;");
      // Looks the id up from the document element and wraps the result through the top class's
      // wrapNode, so the most specific subclass comes back before the cast.
      InfoHolder top = topSuper(theClass);
      out.println("    return (" + theClass.name + ") " + top.name +
                  ".wrapNode(DOMUtils.findNodeById" +
                  "(element.getOwnerDocument()" +
                  ".getDocumentElement(), id));");
      out.println("  }");
      out.println();
      printComment(out, comment, 2);
      out.println("  public void set" + firstCap(name) + "(" +
                  theClass.name + " " + name + ") {");
      out.println("    if(" + name + " == null)");
      out.println("      element.removeAttribute(\"" + name + "\");");
      out.println("    else");
      // getId exists on the target type because findUses set needsId on its top class.
      out.println("      element.setAttribute(\"" + name + "\", " +
                  name + ".getId());");
      out.println("  }");
    }
  }

  /**
   * Owned child object held as a child element; its DTD part is only the top class name, so an
   * element of any subclass chain fits there.
   */
  class SubtreeAttr extends InfoHolder {
    ClassDecl theClass;
    boolean mandatory;
    ClassDecl defaultVal;

    void generateDTD(PrintWriter out) {
      out.print(topSuper(theClass).name);
    }

    void generateAttrCode(PrintWriter out, ClassDecl refd) {
      // bwd is the number of structured children after this one; both accessors start at the last
      // child and step back that many times.
      int bwd = backwardIndex(refd, this);
      InfoHolder top = topSuper(theClass);

      out.println();
      printComment(out, comment, 2);
      out.println("  public " + theClass.name + " get" +
                  firstCap(name) + "() {");
      out.println("    Node child = DOMUtils.lastChild(element);");
      if(bwd > 0) {
        out.println("    for(int i = 0; i < " + bwd + "; i++)");
        out.println("      child = DOMUtils.previousSibling(child);");
      }
      out.println("    return (" + theClass.name + ") " +
                  top.name + ".wrapNode(child);");
      out.println("  }");
      out.println();
      printComment(out, comment, 2);
      out.println("  public void set" + firstCap(name) + "(" +
                  theClass.name + " " + name + ") {");
      out.println("    Node child = DOMUtils.lastChild(element);");
      if(bwd > 0) {
        out.println("    for(int i = 0; i < " + bwd + "; i++)");
        out.println("      child = DOMUtils.previousSibling(child);");
      }
      // Setting replaces the child in place, keeping the position that the other accessors count
      // on.
      out.println("    element.replaceChild(" +
                  name + ".getNode(), child);");
      out.println("  }");
    }
  }

  /**
   * Owned list of objects kept inside a wrapper element. It needs no ATTLIST entry, so the empty
   * generateDTD is kept and ClassDecl writes the wrapper declarations.
   */
  class CollectionAttr extends InfoHolder {
    ClassDecl theClass;

    void generateAttrCode(PrintWriter out, ClassDecl refd) {
      int bwd = backwardIndex(refd, this);
      InfoHolder top = topSuper(theClass);

      out.println();
      printComment(out, comment, 2);
      out.println("  public ListIterator get" +
                  firstCap(name) + "Iterator() {");
      out.println("    Node child = DOMUtils.lastChild(element);");
      if(bwd > 0) {
        out.println("    for(int i = 0; i < " + bwd + "; i++)");
        out.println("      child = DOMUtils.previousSibling(child);");
      }
      // The anonymous ChildIterator starts from the wrapper element and supplies two conversions:
      // createObject wraps a node through the top class's wrapNode, and getDOMNode returns a
      // wrapper object's node.
      out.println("    return new ChildIterator(child) {");
      out.println("      public Object createObject(Node n) {");
      out.println("        return " + top.name + ".wrapNode(n);");
      out.println("      }");
      out.println("      public Node getDOMNode(Object o) {");
      out.println("        " + theClass.name + " obj = (" +
                  theClass.name + ") o;");
      out.println("        return obj.getNode();");
      out.println("      }");
      out.println("    };");
      out.println("  }");
      out.println();
      printComment(out, comment, 2);
      out.println("  public void add" + firstCap(name) + "(" +
                  theClass.name + " " + name + ") {");
      out.println("    Node child = DOMUtils.lastChild(element);");
      if(bwd > 0) {
        out.println("    for(int i = 0; i < " + bwd + "; i++)");
        out.println("      child = DOMUtils.previousSibling(child);");
      }
      // add appends the object's node to the wrapper element, i.e. at the end of the list.
      out.println("    child.appendChild(" + name + ".getNode());");
      out.println("  }");
    }
  }

  /**
   * List of references stored as ids in one IDREFS attribute.
   */
  class RefCollAttr extends InfoHolder {
    ClassDecl theClass;
    boolean mandatory;

    void generateDTD(PrintWriter out) {
      out.print("   " + name + " IDREFS ");
      if(mandatory) {
        out.println("#REQUIRED");
      } else {
        out.println("#IMPLIED");
      }
    }

    void generateAttrCode(PrintWriter out, ClassDecl refd) {
      InfoHolder top = topSuper(theClass);

      out.println();
      printComment(out, comment, 2);
      out.println("  public ListIterator get" +
                  firstCap(name) + "Iterator() {");
      // IdIterator is given the document element, this element and the attribute name, with the
      // same two conversions as for owned collections.
      out.println("    return new IdIterator" +
                  "(element.getOwnerDocument().getDocumentElement(), " +
                  "element, \"" + name + "\") {");
      out.println("      public Object createObject(Node n) {");
      out.println("        return " + top.name + ".wrapNode(n);");
      out.println("      }");
      out.println("      public Node getDOMNode(Object o) {");
      out.println("        " + theClass.name + " obj = (" +
                  theClass.name + ") o;");
      out.println("        return obj.getNode();");
      out.println("      }");
      out.println("    };");
      out.println("  }");
      out.println("  public void add" + firstCap(name) + "(" +
                  theClass.name + " x) {");
      // add appends the new id after a comma and space, or stores it alone when the attribute is
      // absent, e.g. Car1 then Car2 gives "Car1, Car2".
      out.println("    String ids;");
      out.println("    if(element.hasAttribute(\"" + name + "\")) {");
      out.println("      ids = element.getAttribute(\"" + name + "\");");
      out.println("      ids += \", \" + x.getId();");
      out.println("    } else");
      out.println("      ids = x.getId();");
      out.println("    element.setAttribute(\"" + name + "\", ids);");
      out.println("  }");
    }
  }

  /**
   * Unchecked exception thrown by check, keeping the failing generator along with the message.
   */
  static class CheckFailed extends RuntimeException {
    private final Generator gen;
    CheckFailed(Generator gen, String msg) {
      super(msg);
      this.gen = gen;
    }
  }
}
