package se.evsavia.cs.carsimvisualiser.corpus;

/**
 * A class representing a report document: its corpus, name and text, with the author, date,
 * source name and id it was given, and whether it was read from the jar.
 */
public class ReportDocument {
  //-- Variabler.
  private String corpus, name, reportText, author, date, sourceName, id;
  private boolean fromJar;

  /**
   * Creates a report document called name in the corpus corpusName.
   * The setters map null to "", so no field is null after construction.
   * @param corpusName
   * @param name
   */
  public ReportDocument(String corpusName, String name) {
    this.corpus = (corpusName != null) ? corpusName : "";
    setName(name);
    this.reportText = "";
    this.author = "";
    this.date = "";
    this.sourceName = "";
    this.id = "";
    this.fromJar = false;
  }

  //*** Accessors *************************************************************

  public String getCorpus() {
    return corpus;
  }

  public String getName() {
    return name;
  }

  public String getReportText() {
    return reportText;
  }

  public String getAuthor() {
    return author;
  }

  public String getDate() {
    return date;
  }

  public String getSourceName() {
    return sourceName;
  }

  public boolean isFromJar() {
    return fromJar;
  }

  //*** Mutators *************************************************************

  public void setName(String name) {
    this.name = (name != null) ? name : "";
  }

  public void setReportText(String text) {
    this.reportText = (text != null) ? text : "";
  }

  public void setAuthor(String author) {
    this.author = (author != null) ? author : "";
  }

  public void setDate(String date) {
    this.date = (date != null) ? date : "";
  }

  public void setSourceName(String sourceName) {
    this.sourceName = (sourceName != null) ? sourceName : "";
  }

  public void setID(String id) {
    this.id = (id != null) ? id : "";
  }

  public void setFromJar(boolean flag) {
    this.fromJar = flag;
  }
}
