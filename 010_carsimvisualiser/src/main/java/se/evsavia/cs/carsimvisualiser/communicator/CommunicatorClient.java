package se.evsavia.cs.carsimvisualiser.communicator;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Objects;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

import se.evsavia.cs.carsim.autogenerator.domutils.DOMUtils;
import se.evsavia.cs.carsim.autogenerator.domutils.Printout;
import se.evsavia.cs.carsimcore.auxiliary.AuxiliaryData;
import se.evsavia.cs.carsimvisualiser.webstart.Settings;

/**
 * The client class handles the communication with the server in case we are
 * using a thin client. The visualiser then does not use a locally installed
 * instance of the core, instead it uses the core installed on the server.
 *
 * A new connection is opened for each request.
 */
public class CommunicatorClient {
  /**
   * VERBOSE is a per-instance constant and is not read anywhere in this class.
   */
  private final boolean VERBOSE = false;
  private static final String LIST_LANGUAGE_MODULES = "ListLanguageModules";
  private static final String LIST_COLORIZATION_MODES = "ListColorizationModes";
  private static final String REQUEST = "Request";
  private static final String LANGUAGE_MODULE = "languageModule";
  private static final String PING = "Ping";
  private static final String COLORIZATION_MODE = "colorizationMode";
  private static final String PONG = "Pong";
  private static final String REPLY = "Reply";
  private static final String TEMPLATE = "Template";
  private static final String AUXILIARY_DATA = "AuxiliaryData";
  private static final String LANGUAGE_MODULE_LIST = "LanguageModuleList";
  private static final String LANGUAGE_MODULE_NAME = "LanguageModuleName";
  private static final String COLORIZATION_MODE_LIST = "ColorizationModeList";
  private static final String COLORIZATION_MODE_NAME = "ColorizationModeName";
  /**
   * Every request names the DTD in this relative "file:<name>.dtd" form, which is the same form
   * alterPathToDTD looks for and rewrites in replies.
   */
  private static final String DTD_NAME = "file:protocol.dtd";

  /**
   * latestXMLText, latestProcessedReport and the settings it was made with act as a one-entry
   * cache that generateHTML uses to skip a round trip when the same request is made again.
   */
  private String latestXMLText;
  private String latestProcessedReport;
  private String latestLanguageModel;
  private String latestColorizationModel;
  private AuxiliaryData latestAuxData;

  /**
   * This socket is replaced by every connect(), so each request uses a fresh connection.
   */
  private Socket socket; // the socket for connecting the TCP/IP

  public CommunicatorClient() {
	socket = null;
  }

  /**
   * The constructor takes name of server host and port (as it usually is).
   */
  public CommunicatorClient(String sName, int sPort) {
	socket = null;

    setServerName(sName);
    setServerPort(sPort);
  } // end CommunicatorClient

  /**
   * The set functions has to call give the setting information to the
   * setting class so it can set the globals from a client perspective.
   */
  public void setServerName(String sName) {
    Settings.setServerName(sName);
  } // end setServerName

  public void setServerPort(int sPort) {
    Settings.setServerPort(sPort);
  } // end setServerPort

  /**
   * Returns a Vector holding Strings representing the the currently
   * installed Language Modules in the core.
   * - <ListLanguageModules>
   * - </ListLanguageModules>
   */
  public Vector getLanguageModules() {
    Vector languages = new Vector();

    if (connect()) {
      try {
	  // Send <list-language-modules>
	  Document request = DOMUtils.createDocument(LIST_LANGUAGE_MODULES, DTD_NAME);
	  byte[] bytes = DOMUtils.documentToXMLBytes(request, null);
	  socket.getOutputStream().write(bytes);
	  // This half-closes the connection so the request ends with end-of-stream, while the reply
	  // can still be read from the same socket.
	  socket.shutdownOutput();

	  // Get <language-module-list>
	  Document reply = DOMUtils.readDocument(socket.getInputStream());
	  printDoc(reply);
	  // Each child of the reply root must be an element whose first child is text. An empty
	  // element causes a NullPointerException on getNodeValue, which is caught below, and the
	  // names already read are kept.
	  for (Element elem = (Element) DOMUtils.firstChild(reply.getDocumentElement());
		 elem != null;
		 elem = (Element) DOMUtils.nextSibling(elem)) {
	    languages.add(((Text) elem.getFirstChild()).getNodeValue());
      }
      } catch(Exception e) {
	  // On any failure the method returns whatever was collected so far, possibly an empty vector.
	  // It never returns null.
	  System.out.println("ERROR: Could not get languages from server: " + Settings.getServerName() + ":"
		    + Settings.getServerPort());
      } finally {
	  disconnect();
      }
    }

    return languages;
  }

  /**
   * Returns a Vector holding Strings representing the the currently
   * installed Colorization modes in the core.
   * - <ListColorizationModes>
   * - </ListColorizationModes>
   */
  public Vector getColorizationModes(String languageModule) {
    Vector colorizationModes = new Vector();

    // A null language module returns an empty vector without opening a connection.
    if (languageModule != null && connect()) {
	  try {
	      // Send <list-colorization-modes>
	      Document request = DOMUtils.createDocument(LIST_COLORIZATION_MODES, DTD_NAME);
	      request.getDocumentElement().setAttribute(LANGUAGE_MODULE, languageModule);
	      byte[] bytes = DOMUtils.documentToXMLBytes(request, null);
	      socket.getOutputStream().write(bytes);
	      socket.shutdownOutput();
	      
	      // Get <colorization-mode-list>
	      Document reply = DOMUtils.readDocument(socket.getInputStream());
	      printDoc(reply);
	      for (Element elem = (Element) DOMUtils.firstChild(reply.getDocumentElement());
		     elem != null;
		     elem = (Element) DOMUtils.nextSibling(elem)) {
		colorizationModes.add(((Text) elem.getFirstChild()).getNodeValue());
	      }
	  } catch(Exception e) {
	      System.out.println("ERROR: Could not get languages from server: " + Settings.getServerName() + ":"
			+ Settings.getServerPort());
	  } finally {
	      disconnect();
	  }

    }

    // return result
    return colorizationModes;
  } // end getColorizationModes

  // SENT EXAMPLE: <Request languageModule="" colorizationMode="">...</Request>
  public String generateXML(String lastSavedCarSimCode, String languageModel, String colorizationModel) {

	  // This returns the template text, or null if connecting or any later step fails.
	  if (!connect()) {
		  return null;
	  }
	  try {

		  // Send <Request>
		  Document request = DOMUtils.createDocument(REQUEST, DTD_NAME);
		  request.getDocumentElement().setAttribute(LANGUAGE_MODULE, languageModel);
		  if (colorizationModel != null) {
			  request.getDocumentElement().setAttribute(COLORIZATION_MODE, colorizationModel);
		  }
		  // The code is sent as the text content of the Request root element.
		  request.getDocumentElement().appendChild(request.createTextNode(lastSavedCarSimCode));
		  byte[] bytes = DOMUtils.documentToXMLBytes(request, null);
		  socket.getOutputStream().write(bytes);
		  socket.shutdownOutput();

		  // Get <Reply>
		  byte[] response = readBytes(socket);
		  
		  // Divide in two parts, Template and AuxiliaryData
		  System.out.println("Reply received, " + response.length + " bytes.");
		  // The whole reply is already in memory here, so the t1/t2 timing measures only XML
		  // decoding and not network time.
		  BufferedInputStream bis = new BufferedInputStream(new ByteArrayInputStream(response));
		  long t1 = System.currentTimeMillis();
		  Document reply = DOMUtils.readDocument(bis);
		  long t2 = System.currentTimeMillis();
		  System.out.println("Reply decoded, " + (t2 - t1) + " ms.");
		  
		  // The first child of the reply is expected to be Template and its next sibling
		  // AuxiliaryData. Despite its name, "root" is the Template element.
		  Element root = (Element) DOMUtils.firstChild(reply.getDocumentElement());

		  // Get Template data
		  String templateText = ((Text) root.getFirstChild()).getNodeValue();

		  // Get AuxData if any
		  Element auxDataElem = (Element) DOMUtils.nextSibling(root);
		  Text auxDataText = (Text) auxDataElem.getFirstChild();
		  // This is reset first so that a reply without auxiliary data does not leave the previous
		  // request's data in place.
		  this.latestAuxData = null;
		  if (auxDataText != null) {
			  String auxiliaryDataText = auxDataText.getNodeValue().trim();
			  // Auxiliary text that is only whitespace is treated as no auxiliary data.
			  if (auxiliaryDataText.length() > 0) {
				  // The auxiliary text carries its own "file:...dtd" reference, which must point
				  // at the local resource before AuxiliaryData reads it.
				  String dtdPath = alterPathToDTD(auxiliaryDataText);
				  latestAuxData = new AuxiliaryData(dtdPath);
			  }
		  }

		  // This is set only after the whole reply has been parsed, so a failed request makes the
		  // next generateHTML call ask the server again.
		  latestXMLText = templateText;
		  latestProcessedReport = lastSavedCarSimCode;
		  latestLanguageModel = languageModel;
		  latestColorizationModel = colorizationModel;
	  } catch(Exception e) {
		  e.printStackTrace();
		  return null;		  
	  } finally {
		  disconnect();
	  }

	  // Return tempalate text
	  return latestXMLText;
  }

  public String generateHTML(String lastSavedCarSimCode,
				     String languageModel,
				     String colorizationModel) {

    // The same code with the same language and colorization mode reuses the cached template.
    // lastSavedCarSimCode must be non-null.
    String xml = latestXMLText;
    // generate XML
    if (!lastSavedCarSimCode.equals(latestProcessedReport)
        || !Objects.equals(languageModel, latestLanguageModel)
        || !Objects.equals(colorizationModel, latestColorizationModel)) {
      xml = generateXML(lastSavedCarSimCode, languageModel, colorizationModel);
    }
    if (xml == null) {
      return null;
    }

    return convertXMLtoHTML(xml);
  }

  /**
   *  Tests if server is available. E.g. when Client is used in Applet attached to WebServer.
   */
  public boolean isServerAvailable() {
	// Any exception while connecting, sending or reading yields false. Only a reply whose root
	// element is Pong yields true.
	if (!connect()) {
	    return false;
	}
	try {
	    Document request = DOMUtils.createDocument(PING, DTD_NAME);
	    byte[] bytes = DOMUtils.documentToXMLBytes(request, null);
	    socket.getOutputStream().write(bytes);
	    socket.shutdownOutput();
	    
	    Document reply = DOMUtils.readDocument(socket.getInputStream());
	    if (!reply.getDocumentElement().getNodeName().equals(PONG)) {
	  	  return false;
	    }
	} catch (Exception e) {
		return false;
	} finally {
		disconnect();
	}
	return true;
  }

  /** Converts the XML string to a HTML by using the protocol.dtd file.
   *  by providing system paths to xxxTemplate objects inside the XML code.
   */
  public String convertXMLtoHTML(String data) {
    // The DTD reference must resolve to the local resource before parsing.
    data = alterPathToDTD(data);

    Document data_doc = DOMUtils.readDocument(new InputSource(new StringReader(data)));

    StringWriter sw = new StringWriter();
    Printout.printHTML(data_doc, "se.evsavia.cs.carsimcore.template2.", sw);
    return sw.toString();
  }

  // ----- private methods ----- //

  private boolean connect() {
    try {
      socket = new Socket(Settings.getServerName(), Settings.getServerPort());
    } catch(Exception e) {
      System.out.println("ERROR: Could not connect to server: " + Settings.getServerName() + ":"
			 + Settings.getServerPort() + ".");
      return false;
    }
    return true;
  }

  private void disconnect() {
    try {
      socket.close();
    } catch(IOException e) {
      System.out.println("Client: Disconnect error.");
    }
  }

  private static void printDoc(Document d) {
    System.out.println(DOMUtils.treeToString(d));
  }

  /** This method changes the relative dtd path in the xml text to the location of the dtd resource found by the class loader. */
  private String alterPathToDTD(String data) {
    // Find the correct local url for the DTD file.
    Pattern p = Pattern.compile("file:(.*?\\.dtd)");
    Matcher m = p.matcher(data);
    if (m.find()) {
      String dtdFileName = m.group(1);
      ClassLoader cl = getClass().getClassLoader();

      // Convert the resource URL to a URI, escaping spaces.
      try {
	// Spaces are escaped as %20 because new URI rejects raw spaces. If the resource is not found,
	// getResource returns null, and the resulting NullPointerException is not caught here.
	String href = cl.getResource(dtdFileName).toString().replaceAll(" ", "%20");
	URI uri = new URI(href);
	data = data.replaceFirst("file:" + dtdFileName, uri.toString());

      }catch (URISyntaxException e) {
	System.out.print("§ ERROR - MainWindowManager.alterPathToDTD(String, String) - ");
	System.out.print("Couldn't convert URL to URI. Should not happen. Check for dtd.jar in classpath?\n");
	// This ends the whole JVM, with exit status 0.
	System.exit(0);
      }
    }
    return data;
  }

  //-- Variabler
  private static final int BYTE_BUFFER_SIZE = 10000;

  /**
   * This reads to end of stream in chunks of up to BYTE_BUFFER_SIZE bytes, each read possibly
   * shorter, e.g. a 25000-byte reply takes at least three reads.
   */
  private byte[] readBytes(Socket s) {
	  try {
		  InputStream is = s.getInputStream();
		  ByteArrayOutputStream baos = new ByteArrayOutputStream();
		  byte[] buffer = new byte[BYTE_BUFFER_SIZE];
		  int read = is.read(buffer);			// Has to be saved outside since both checked and used below.
		  
		  while (read != -1) {
			  baos.write(buffer, 0, read);
			  read = is.read(buffer);
		  }
		  
		  return baos.toByteArray();
	  } catch (Exception e) {
		  e.printStackTrace();
		  return null;
	  }
  }
      
  /**
   * This is null before any successful generateXML call and after a reply without auxiliary data.
   */
  public AuxiliaryData getLatestAuxData() {
    return latestAuxData;
  }
}
