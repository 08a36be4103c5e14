package se.evsavia.cs.carsimvisualiser.communicator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.text.Highlighter.Highlight;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import se.evsavia.cs.carsimvisualiser.webstart.Colorizer;
import se.evsavia.cs.carsimvisualiser.webstart.Settings;
import stubs.carsim.LanguageServer;

/**
 * Generate through the language-server protocol (prefs root and tmpdir are the module's test
 * directories, see the pom), the client's handling of broken replies, and the HTML view.
 */
class CommunicatorClientTest {

	/** Leaves no working folder or server in the preferences for the next test. */
	@AfterEach
	void clearSettings() {
		Settings.clearSettings();
	}

	private static final String REPORT = "A car hit a truck at a crossroad.";

	/** Generate as the main window does it: modules, modes, template, auxiliary data, colours. */
	@Test
	void generatesTemplateAndColoursThroughTheLanguageServer() throws Exception {
		LanguageServer server = startServer();
		try {
			CommunicatorClient cc = new CommunicatorClient("127.0.0.1", server.getPort());
			Vector modules = cc.getLanguageModules();
			assertTrue(modules.size() >= 2, modules.toString());
			Vector modes = cc.getColorizationModes((String) modules.get(0));
			assertTrue(modes.contains("Noun Groups"), modes.toString());

			String xml = cc.generateXML(REPORT, (String) modules.get(0), "Noun Groups");
			assertTrue(xml.startsWith("<!DOCTYPE Template SYSTEM \"file:template2.dtd\">"), xml);
			assertTrue(xml.contains("<Car/>") && xml.contains("<Truck/>") && xml.contains("<Impact/>"), xml);

			JTextArea area = new JTextArea(REPORT);
			Colorizer.colorize(area, cc.getLatestAuxData(), "Noun Groups");
			Highlight[] h = area.getHighlighter().getHighlights();
			assertEquals(2, h.length);
			assertEquals("A car", REPORT.substring(h[0].getStartOffset(), h[0].getEndOffset()));
			assertEquals("a truck", REPORT.substring(h[1].getStartOffset(), h[1].getEndOffset()));
		} finally {
			server.close();
		}
	}

	/** A report with a tag after its start is coloured from its first character on. */
	@Test
	void coloursAReportWithALaterTagFromItsStart() throws Exception {
		String report = "A car hit a truck at the <crossroad>.";
		LanguageServer server = startServer();
		try {
			CommunicatorClient cc = new CommunicatorClient("127.0.0.1", server.getPort());
			cc.generateXML(report, "English (stand-in)", "Noun Groups");
			JTextArea area = new JTextArea(report);
			Colorizer.colorize(area, cc.getLatestAuxData(), "Noun Groups");
			Highlight[] h = area.getHighlighter().getHighlights();
			assertEquals(2, h.length);
			assertEquals("A car", report.substring(h[0].getStartOffset(), h[0].getEndOffset()));
			assertEquals("a truck", report.substring(h[1].getStartOffset(), h[1].getEndOffset()));
		} finally {
			server.close();
		}
	}

	/** With no server the client says so and hands back nothing, as the window expects. */
	@Test
	void noServerGivesEmptyListsAndNoTemplate() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		CommunicatorClient cc = new CommunicatorClient("127.0.0.1", port);
		assertTrue(cc.getLanguageModules().isEmpty());
		assertTrue(cc.getColorizationModes("English").isEmpty());
		assertNull(cc.generateXML(REPORT, "English", null));
	}

	/** HTML View with no server: nothing to show, and no crash. */
	@Test
	void noServerGivesNoHtml() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		assertNull(new CommunicatorClient("127.0.0.1", port).generateHTML(REPORT, "English", null));
	}

	/** A later reply that fails in its auxiliary part leaves the earlier report's cached template. */
	@Test
	void failedReplyKeepsTheCachedTemplate() throws Exception {
		LanguageServer server = startServer();
		CommunicatorClient cc = new CommunicatorClient("127.0.0.1", server.getPort());
		String xml;
		try {
			xml = cc.generateXML(REPORT, "English (stand-in)", null);
		} finally {
			server.close();
		}
		try (Replier r = new Replier("<Reply><Template>&lt;Template/&gt;</Template><AuxiliaryData>&lt;!DOCTYPE AuxiliaryData SYSTEM "
				+ "\"file:missing.dtd\"&gt;&lt;AuxiliaryData/&gt;</AuxiliaryData></Reply>")) {
			cc.setServerPort(r.port());
			assertNull(cc.generateXML("A bus hit a van.", "English (stand-in)", null));
		}
		assertEquals(cc.convertXMLtoHTML(xml), cc.generateHTML(REPORT, "English (stand-in)", null));
		// another colorization mode is a new request: the server, now gone, is asked again
		assertNull(cc.generateHTML(REPORT, "English (stand-in)", "Noun Groups"));
	}

	/** A list reply is read up to the first entry without text; names before it are kept. */
	@Test
	void listReplyStopsAtAnEmptyName() throws Exception {
		try (Replier r = new Replier("<LanguageModuleList><LanguageModuleName>English</LanguageModuleName>"
				+ "<LanguageModuleName/><LanguageModuleName>Swedish</LanguageModuleName></LanguageModuleList>")) {
			assertEquals(List.of("English"), new CommunicatorClient("127.0.0.1", r.port()).getLanguageModules());
		}
	}

	/** A reply without auxiliary data keeps the template and drops the previous request's data. */
	@Test
	void replyWithoutAuxiliaryDataClearsTheOldData() throws Exception {
		LanguageServer server = startServer();
		CommunicatorClient cc = new CommunicatorClient("127.0.0.1", server.getPort());
		try {
			cc.generateXML(REPORT, "English (stand-in)", null);
			assertNotNull(cc.getLatestAuxData());
		} finally {
			server.close();
		}
		try (Replier r = new Replier("<Reply><Template>&lt;Template/&gt;</Template><AuxiliaryData> </AuxiliaryData></Reply>")) {
			cc.setServerPort(r.port());
			assertEquals("<Template/>", cc.generateXML(REPORT, "English (stand-in)", null));
			assertNull(cc.getLatestAuxData());
		}
	}

	/** Replies that are not XML, lack the auxiliary part, or name a DTD the class path lacks. */
	@Test
	void brokenRepliesGiveNoTemplate() throws Exception {
		String[] replies = { "not xml",
				"<Reply><Template>&lt;Template/&gt;</Template></Reply>",
				"<Reply><Template>&lt;Template/&gt;</Template><AuxiliaryData>&lt;!DOCTYPE AuxiliaryData SYSTEM "
						+ "\"file:missing.dtd\"&gt;&lt;AuxiliaryData/&gt;</AuxiliaryData></Reply>" };
		for (String reply : replies) {
			try (Replier r = new Replier(reply)) {
				assertNull(new CommunicatorClient("127.0.0.1", r.port()).generateXML(REPORT, "English", null), reply);
			}
		}
	}

	/** HTML View: the generated template as a HTML page, links between objects, shown by a JEditorPane. */
	@Test
	void htmlViewOfTheGeneratedTemplate() throws Exception {
		String xml = generatedTemplate(REPORT);
		CommunicatorClient cc = new CommunicatorClient();
		String html = cc.convertXMLtoHTML(xml);
		assertTrue(html.startsWith("<html>") && html.trim().endsWith("</html>"), html);
		assertTrue(html.contains("<a name=\"RoadObject1\">") && html.contains("<a href=\"#RoadObject2\">"), html);
		JEditorPane pane = new JEditorPane("text/html", html);
		String shown = pane.getDocument().getText(0, pane.getDocument().getLength());
		assertTrue(shown.contains("Car RoadObject1") && shown.contains("Truck RoadObject2"), shown);
	}

	/** The stand-in serving on a free port of its own, in the background. */
	private static LanguageServer startServer() throws IOException {
		LanguageServer server = new LanguageServer(0);
		Thread t = new Thread(server::serve);
		t.setDaemon(true);
		t.start();
		return server;
	}

	/** The stand-in's template for a text, taken through its protocol. */
	private static String generatedTemplate(String text) throws IOException {
		LanguageServer server = startServer();
		try {
			return new CommunicatorClient("127.0.0.1", server.getPort()).generateXML(text, "English (stand-in)", null);
		} finally {
			server.close();
		}
	}

	/** Answers every connection with one fixed reply, after reading the request to its end. */
	private static class Replier implements AutoCloseable {
		private final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());

		Replier(String reply) throws IOException {
			Thread t = new Thread(() -> {
				while (!server.isClosed()) {
					try (Socket s = server.accept()) {
						s.getInputStream().readAllBytes();
						OutputStream out = s.getOutputStream();
						out.write(reply.getBytes(StandardCharsets.UTF_8));
					} catch (IOException e) {
						// closed
					}
				}
			});
			t.setDaemon(true);
			t.start();
		}

		int port() {
			return server.getLocalPort();
		}

		public void close() throws IOException {
			server.close();
		}
	}
}
