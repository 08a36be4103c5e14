package se.evsavia.cs.carsimvisualiser.corpus;

/**
 * A class representing an augmented document entity. An ADE Document can have information
 * about it's name, XML code, HTML code, if it has been saved or is valid etc.
 */
public class ADEDocument {
  //-- Variabler.
  private String name, corpus, xml, html;
  /**
   * hasHTML is derived and is set by setHTML to true exactly when html is non-empty.
   */
  private boolean valid, saved, hasHTML;

  /**
   * Creates a new augmented document entity representing the parsed content in an XML document.
   * @param corpusName
   * @param name
   * @param xml
   * @param html
   */
  public ADEDocument(String corpusName, String name, String xml, String html) {
    // The setters map null to "", so no field is null after construction. Documents start unsaved
    // and not validated.
    setCorpus(corpusName);
    setName(name);
    setXML(xml);
    setHTML(html);
    this.saved = false;
    this.valid = false;
  }

  /**
   * Creates an blank ADE Document.
   */
  public ADEDocument() {
    this.corpus = "";
    this.name = "";
    this.html = "";
    this.xml = "";
    this.saved = false;
    this.valid = false;
    this.hasHTML = false;
  }

  //*** Accessors *************************************************************

  public boolean isSaved() {
    return saved;
  }

  public boolean isValidated() {
    return valid;
  }

  public boolean hasHTML() {
    return hasHTML;
  }

  public String getName() {
    return name;
  }

  public String getCorpus() {
    return corpus;
  }

  public String getXML() {
    return xml;
  }

  public String getHTML() {
    // When hasHTML is false, html is already "", so both branches give the same text.
    if (hasHTML) {
      return html;
    } else
    return new String("");
  }

  //*** Mutators *************************************************************

  public void setName(String name) {
    if (name != null) {
      this.name = name;
    } else {
      this.name = "";
    }
  }

  public void setCorpus(String corpus) {
    if (corpus != null) {
      this.corpus = corpus;
    } else {
      this.corpus = "";
    }
  }

  public void setXML(String data) {
    if (data != null) {
      this.xml = data;
    } else {
      this.xml = "";
    }
  }


  public void setHTML(String data) {
    if (data != null) {
      this.html = data;
    } else {
      this.html = "";
    }

    // hasHTML is recomputed on every call, so clearing the HTML also clears the flag.
    if (this.html.equals("")) {
      hasHTML = false;
    } else {
      hasHTML = true;
    }


  }

  public void setSaved(boolean flag) {
    this.saved = flag;
  }

  public void setValidated(boolean flag) {
    this.valid = flag;
  }

  public String toString() {
    String text = "ADEDocument: name = " + name + ", corpus = " + corpus + " xml = ";
    // Empty values print as "(null)", and the XML and HTML contents themselves are never printed.
    if (xml == null || xml.equals(""))
      text = text.concat("(null)");
    else {
      text = text.concat("(xml)");
    }
    text = text.concat(", html = ");

    if (html == null || html.equals("") )
      text = text.concat("(null)");
    else {
      text = text.concat("(html)");
    }
    text = text.concat(", saved = " );
    text = text.concat("" + saved);
    text = text.concat(", valid = " + valid);
    text = text.concat(" hasHTML = " + hasHTML);
    return text;
  }


}
