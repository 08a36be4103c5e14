/*
 * Reads an XML report corpus into parallel arrays, indexed by the order of REPORT elements in the
 * document, and answers lookups against them. generateReportTextFromXMLFile must run first,
 * because it allocates every array. For each report it stores the ID, the summary and narrative
 * text joined with runs of spaces collapsed, and source details. The three lookup methods only
 * read these arrays. Lookups by ID return 1-based positions, while lookup by report text returns a
 * 0-based index.
 */
package se.evsavia.cs.carsimvisualiser.corpus;

import java.net.URI;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLReportAnalyser {
   private String mode; 
   String[] summaryTexts;
   String[] reportNumberTexts;
   String[] narrativeTexts;
   String[] report;
   String[] reportIDs;
   String[] reportDates;
   String[] nameUsedInGui;
   String[] sourceNames;
   String[] authors;

   /**
    * Set to the REPORT count, which is also the length of every array above.
    */
   int numberOfReports = 0;
   int repCounter;

   public void generateReportTextFromXMLFile(URI realURI) {
      try {
         DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
         dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
         DocumentBuilder db = dbf.newDocumentBuilder();

         // Parse the file.
         String uristring;

         uristring = realURI.toString();
         // Parsing happens before any array is replaced, so a parse or I/O failure leaves all
         // arrays as they were before the call.
         Document doc = db.parse(uristring);
         // getElementsByTagName searches all descendants in document order, so nested REPORT
         // elements are counted as well, and index i follows that order.
         NodeList reportNodes = doc.getElementsByTagName("REPORT");
         Element reportElement;
         numberOfReports = reportNodes.getLength();
         report = new String[reportNodes.getLength()];
         summaryTexts = new String[reportNodes.getLength()];
         narrativeTexts = new String[reportNodes.getLength()];
         reportNumberTexts = new String[reportNodes.getLength()];
         reportIDs = new String[reportNodes.getLength()];
         authors = new String[reportNodes.getLength()];
         sourceNames = new String[reportNodes.getLength()];
         reportDates = new String[reportNodes.getLength()];
         nameUsedInGui = new String[reportNodes.getLength()];
         for (int i = 0; i < reportNodes.getLength(); i++) {
            reportElement = (Element) reportNodes.item(i);
            // getAttribute gives an empty string, not null, when ID is missing.
            reportIDs[i] = reportElement.getAttribute("ID");
            NodeList summaryNodes = reportElement.getElementsByTagName("SUMMARY");
            NodeList narrativeNodes = reportElement.getElementsByTagName("NARRATIVE");
            // Only the first child node of the first SUMMARY below the report is read; an empty
            // element leaves the slot null, and so does a first child that is an element, since
            // its getNodeValue is null.
            if (summaryNodes.item(0) != null && summaryNodes.item(0).getFirstChild() != null) {
               summaryTexts[i] = summaryNodes.item(0).getFirstChild().getNodeValue();
            }
            if (narrativeNodes.item(0) != null && narrativeNodes.item(0).getFirstChild() != null) {
               narrativeTexts[i] = narrativeNodes.item(0).getFirstChild().getNodeValue();
            }

            String temp = "";

            // Summary and narrative are joined with no separator; when both are missing, temp
            // stays empty and the stored report text is an empty string.
            if (summaryTexts[i] != null && narrativeTexts[i] != null)
               temp = summaryTexts[i] + narrativeTexts[i];
            else if (summaryTexts[i] == null && narrativeTexts[i] != null)
               temp = narrativeTexts[i];
            else if (summaryTexts[i] != null && narrativeTexts[i] == null)
               temp = summaryTexts[i];

            temp = temp.trim();

            // Collapse runs of spaces into a single space.
            StringBuffer sb = new StringBuffer(temp);
            char currentChar = ' ';
            char previousChar = ' ';
            char temp2 = ' ';
            int countDeletions = 0;

         // j advances only when nothing is deleted, so after a deletion the next character lands
         // at j and is checked against the same space; "a   b" becomes "a b". Only the space
         // character is collapsed, not tabs or newlines.
         for (int j = 0; j < sb.length( ); ) {
            currentChar = sb.charAt(j);
            if(previousChar==currentChar) {
               if((previousChar==' ')) {
                  sb = sb.deleteCharAt(j);
                  temp2 = currentChar;
                  countDeletions++;
               } else {
               j++;
               }
            } else {
               j++;
            }
            previousChar = currentChar;
         }
         String s3 = sb.toString( );
         previousChar = ' ';
         currentChar = ' ';
         int secondCount = 0;
         report[i] = s3;
         // The report number is the 0-based array index as text, not the ID attribute.
         reportNumberTexts[i] = "" + i;

         NodeList sourceNodeList = reportElement.getElementsByTagName("SOURCE");

         if (sourceNodeList.getLength() != 0) {
            // Only the first SOURCE below the report is used; DATE and AUTHOR stay null when
            // missing, and an empty NAME attribute leaves the sourceNames slot null.
            Element sourceElement = (Element) sourceNodeList.item(0);
            reportDates[i] = extractFirst(sourceElement, "DATE");
            authors[i] = extractFirst(sourceElement, "AUTHOR");
            String sourceName = sourceElement.getAttribute("NAME");
            if (sourceName != null && sourceName.length() > 0)
               sourceNames[i] = sourceName;
         }
         }
      } catch (Exception  e) {
         // The failure is printed and swallowed; arrays already allocated keep null entries for
         // reports not yet processed.
         System.out.println("Error in XMLReportAnalyser.generateReportTextFromXMLFile()" + e);
      }
   }

   /** Returns the text of the first element with the given
    *  tag name below <code>element</code>, or null.
    */
   public String extractFirst(Element element, String tagName) {
      NodeList tagNodes = element.getElementsByTagName(tagName);
      if (tagNodes.getLength() == 0) {
         return null;
      }
      // Get text data.
      if (tagNodes.item(0) != null && tagNodes.item(0).getFirstChild() != null) {
         // As in the SUMMARY lookup, only the value of the first child node is returned, which is
         // null when that child is an element.
         return tagNodes.item(0).getFirstChild().getNodeValue();
      }
      return null;
   }

   public String getReportTextByID(String ID) {
      // The position is 1-based, hence the minus one; an unknown ID returns null.
      int position = getIDOfReportByName(ID);
      if (position < 1) {
         return null;
      }
      return report[position - 1];
   }

    /**
     *  input should be for example "rep11", "rep6" and so on.
     *  returns the 1-based position of the report, or -1 if not found.
     */
    public int getIDOfReportByName(String name) {

       int resultValue = -1;

       for (int i = 0; i < reportIDs.length; i++) {
          // Duplicate IDs resolve to the first match in document order; null slots left by an
          // interrupted parse are skipped.
          if (reportIDs[i] != null && reportIDs[i].equals(name)) {
             resultValue = i + 1;
             break;
          }
       }
       return resultValue;
    }

    /**
     *  input should be the report string.
     * @return int
     */
    public int getIDOfReportByReportString(String string) {
      // Returns a 0-based index, one less than getIDOfReportByName gives for the same report; the
      // argument must match the stored text after trimming and space collapsing.
      for (int i = 0; i < report.length; i++) {
        if (report[i] != null && report[i].equals(string)) {
          return i;
        }
      }
      return -1;
    }
}
