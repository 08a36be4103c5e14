/*
 * Stand-in for the CarSim language server, the outside NLP engine that the visualiser's
 * communicator.CommunicatorClient talks to (it can't be had). It speaks that client's protocol:
 * one TCP connection per request, the request read to end of stream, one reply document written
 * back (UTF-8, no DOCTYPE), then the connection is closed.
 *
 *   <ListLanguageModules/>                      -> <LanguageModuleList><LanguageModuleName>..</..>..
 *   <ListColorizationModes languageModule="X"/> -> <ColorizationModeList><ColorizationModeName>..
 *   <Request languageModule="X" ..>text</Request> -> <Reply><Template>T</Template>
 *                                                      <AuxiliaryData>A</AuxiliaryData></Reply>
 *   <Ping/>                                     -> <Pong/>
 *
 * T is a template2 document and A an AuxiliaryData document (both sent as escaped text), computed
 * from the report text by a plain word rule: one vehicle per vehicle word (none: one car) on a
 * straight road, each driving forward, the first two colliding; every word a token, article +
 * vehicle word a noun group, time words and road-condition/weather words tagged groups.
 *
 * Start: java -cp stubs/target/classes stubs.carsim.LanguageServer [port]   (default 15151,
 * bound to 127.0.0.1).
 */
package stubs.carsim;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class LanguageServer {
	public static final int DEFAULT_PORT = 15151;

	static final String[] LANGUAGE_MODULES = { "English (stand-in)", "Swedish (stand-in)" };
	static final String[] COLORIZATION_MODES = { "Noun Groups", "Time Expressions", "Road Conditions / Weather" };

	private static final Map<String, String> VEHICLES = new LinkedHashMap<String, String>();
	private static final Map<String, String> ROAD_CONDITIONS = new LinkedHashMap<String, String>();
	private static final List<String> ARTICLES = List.of("a", "an", "the");
	private static final List<String> TIME_WORDS = List.of("yesterday", "today", "tonight", "morning", "afternoon",
			"evening", "night", "noon", "midnight", "monday", "tuesday", "wednesday", "thursday", "friday",
			"saturday", "sunday");

	static {
		VEHICLES.put("car", "Car");
		VEHICLES.put("truck", "Truck");
		VEHICLES.put("lorry", "Truck");
		VEHICLES.put("bus", "Bus");
		VEHICLES.put("coach", "Bus");
		VEHICLES.put("van", "Van");
		VEHICLES.put("minibus", "Minibus");
		VEHICLES.put("motorcycle", "Motorcycle");
		VEHICLES.put("motorbike", "Motorcycle");
		VEHICLES.put("bicycle", "Bicycle");
		VEHICLES.put("bike", "Bicycle");
		VEHICLES.put("tractor", "Tractor");
		ROAD_CONDITIONS.put("wet", "WetRoad");
		ROAD_CONDITIONS.put("icy", "IcyRoad");
		ROAD_CONDITIONS.put("ice", "IcyRoad");
		ROAD_CONDITIONS.put("snow", "SnowyRoad");
		ROAD_CONDITIONS.put("snowy", "SnowyRoad");
		ROAD_CONDITIONS.put("snowing", "SnowyWeather");
		ROAD_CONDITIONS.put("slippery", "SlipperyRoad");
		ROAD_CONDITIONS.put("mud", "MuddyRoad");
		ROAD_CONDITIONS.put("muddy", "MuddyRoad");
		ROAD_CONDITIONS.put("rain", "RainyWeather");
		ROAD_CONDITIONS.put("rainy", "RainyWeather");
		ROAD_CONDITIONS.put("raining", "RainyWeather");
		ROAD_CONDITIONS.put("fog", "FoggyWeather");
		ROAD_CONDITIONS.put("foggy", "FoggyWeather");
	}

	private final ServerSocket server;

	public LanguageServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Sequential accept loop; returns when the server socket is closed. */
	public void serve() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				byte[] request = s.getInputStream().readAllBytes();
				String reply;
				try {
					reply = answer(request);
				} catch (Exception e) {
					System.out.println("LanguageServer: bad request: " + e);
					continue;
				}
				OutputStream out = s.getOutputStream();
				out.write(reply.getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException e) {
				if (!server.isClosed()) {
					System.out.println("LanguageServer: " + e);
				}
			}
		}
	}

	public void close() throws IOException {
		server.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		LanguageServer ls = new LanguageServer(port);
		System.out.println("LanguageServer: listening on 127.0.0.1:" + ls.getPort());
		ls.serve();
	}

	/** Parses one request (its DOCTYPE is not fetched) and returns the reply document. */
	static String answer(byte[] request) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder b = f.newDocumentBuilder();
		Element root = b.parse(new InputSource(new ByteArrayInputStream(request))).getDocumentElement();
		String name = root.getNodeName();
		System.out.println("LanguageServer: " + name + " " + describe(root));
		if (name.equals("ListLanguageModules")) {
			return list("LanguageModuleList", "LanguageModuleName", LANGUAGE_MODULES);
		} else if (name.equals("ListColorizationModes")) {
			return list("ColorizationModeList", "ColorizationModeName", COLORIZATION_MODES);
		} else if (name.equals("Request")) {
			String text = root.getTextContent();
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Reply><Template>" + escape(template(text))
					+ "</Template><AuxiliaryData>" + escape(auxiliaryData(text)) + "</AuxiliaryData></Reply>\n";
		} else if (name.equals("Ping")) {
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Pong/>\n";
		}
		throw new IllegalArgumentException("unknown request " + name);
	}

	private static String describe(Element root) {
		String lm = root.getAttribute("languageModule");
		String cm = root.getAttribute("colorizationMode");
		return (lm.isEmpty() ? "" : "languageModule=\"" + lm + "\" ")
				+ (cm.isEmpty() ? "" : "colorizationMode=\"" + cm + "\" ")
				+ (root.getNodeName().equals("Request") ? root.getTextContent().length() + " chars" : "");
	}

	private static String list(String root, String item, String[] names) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root + ">");
		for (String n : names) {
			sb.append('<').append(item).append('>').append(escape(n)).append("</").append(item).append('>');
		}
		return sb.append("</").append(root).append(">\n").toString();
	}

	/** The whitespace-separated words of the text, in order. */
	static String[] tokens(String text) {
		String t = text.trim();
		return t.isEmpty() ? new String[0] : t.split("\\s+");
	}

	/** A word lower-cased with the punctuation around it removed. */
	static String word(String token) {
		return token.toLowerCase().replaceAll("^[^\\p{L}\\p{N}]+|[^\\p{L}\\p{N}]+$", "");
	}

	/** A template2 document: one vehicle per vehicle word on a straight road, the first two colliding. */
	static String template(String text) {
		List<String[]> vehicles = new ArrayList<String[]>();
		for (String tok : tokens(text)) {
			String w = word(tok);
			if (VEHICLES.containsKey(w)) {
				vehicles.add(new String[] { VEHICLES.get(w), w });
			}
		}
		if (vehicles.isEmpty()) {
			vehicles.add(new String[] { "Car", "car" });
		}
		StringBuilder sb = new StringBuilder("<!DOCTYPE Template SYSTEM \"file:template2.dtd\">\n<Template>\n");
		sb.append(" <Template_object>\n");
		for (int i = 0; i < vehicles.size(); i++) {
			sb.append("  <RoadObject id=\"RoadObject").append(i + 1).append("\" introducedAs=\"")
					.append(escape(vehicles.get(i)[1])).append("\"><DynamicObject><Vehicle><")
					.append(vehicles.get(i)[0]).append("/></Vehicle><DynamicObject_direction/></DynamicObject>")
					.append("<RoadObject_position/></RoadObject>\n");
		}
		sb.append(" </Template_object>\n <Template_event>\n");
		int event = 0;
		for (int i = 0; i < vehicles.size(); i++) {
			sb.append("  <Event actor=\"RoadObject").append(i + 1).append("\" id=\"Event").append(++event)
					.append("\"><DrivingForward/><Event_position/><Event_direction/><Event_time/></Event>\n");
		}
		if (vehicles.size() >= 2) {
			sb.append("  <Event actor=\"RoadObject1\" id=\"Event").append(++event)
					.append("\"><TransitiveEvent victim=\"RoadObject2\"><Impact/></TransitiveEvent>")
					.append("<Event_position/><Event_direction/><Event_time/></Event>\n");
		}
		sb.append(" </Template_event>\n");
		sb.append(" <Scene><RoadConfig id=\"RoadConfig1\"><SimpleRoad><StraightRoad/><SideAttrs/><SideAttrs/>"
				+ "</SimpleRoad></RoadConfig></Scene>\n");
		return sb.append("</Template>\n").toString();
	}

	/** An AuxiliaryData document: the tokens of the text and the tagged groups found in it. */
	static String auxiliaryData(String text) {
		String[] toks = tokens(text);
		StringBuilder tokenXml = new StringBuilder();
		StringBuilder groups = new StringBuilder();
		int groupId = 1;
		for (int i = 0; i < toks.length; i++) {
			tokenXml.append("<Token id=\"Token").append(i + 1).append("\" token=\"").append(escape(toks[i]))
					.append("\"/>");
			String w = word(toks[i]);
			String creator = null;
			String label = null;
			int start = i;
			if (VEHICLES.containsKey(w)) {
				creator = "Group";
				label = "NounGroup";
				if (i > 0 && ARTICLES.contains(word(toks[i - 1]))) {
					start = i - 1;
				}
			} else if (TIME_WORDS.contains(w)) {
				creator = "Time";
				label = "Time";
			} else if (ROAD_CONDITIONS.containsKey(w)) {
				creator = "RoadCondition";
				label = ROAD_CONDITIONS.get(w);
			}
			if (creator != null) {
				groups.append("<Group id=\"Group").append(groupId++).append("\" start=\"Token").append(start + 1)
						.append("\" end=\"Token").append(i + 1).append("\"><TaggedGroup creator=\"").append(creator)
						.append("\" label=\"").append(label).append("\"/></Group>");
			}
		}
		StringBuilder sb = new StringBuilder("<!DOCTYPE AuxiliaryData SYSTEM \"file:auxiliary.dtd\">\n<AuxiliaryData>");
		String[] wrappers = { "clauseSegment", "timeMLTLink", "abstractEvent", "spatial", "reference",
				"timeEventChainNode", "token", "timeMLALink", "sentence", "timeMLSLink", "timeMLSignal",
				"timeMLLinkHint", "timeMLTimex3", "posTag", "taggedGroup", "timeMLEvent", "event" };
		for (String w : wrappers) {
			String content = w.equals("token") ? tokenXml.toString() : w.equals("taggedGroup") ? groups.toString() : "";
			sb.append("<AuxiliaryData_").append(w).append('>').append(content).append("</AuxiliaryData_").append(w)
					.append('>');
		}
		sb.append("<Group id=\"Group0\"><TokenizedText/></Group>");
		sb.append("<AuxiliaryData_participant></AuxiliaryData_participant>");
		sb.append("<AuxiliaryData_newReference></AuxiliaryData_newReference>");
		return sb.append("</AuxiliaryData>\n").toString();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
