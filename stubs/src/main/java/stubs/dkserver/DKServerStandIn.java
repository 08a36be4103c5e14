/*
 * Stand-in for the knowledge server (DKServer), the server program at the other end of the
 * DKApplication client's socket (011_dkinterface ConnectionServices), which is absent: only its
 * shared classes Request, DefaultsData (012_dkserver) and DeviceStatus (013_device) exist.
 * It listens on 127.0.0.1:4444 (the client's fixed port), keeps library locations with their
 * parsers, devices with their properties, the required properties per device type and the
 * default-value rules in memory, answers every request the client sends from that state, and
 * pushes one log line (type 66) per request.
 */
package stubs.dkserver;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import se.evsavia.cs.dkserver.model.database.DefaultsData;
import se.evsavia.cs.dkserver.model.device.DeviceStatus;
import se.evsavia.cs.dkserver.services.server.command.Request;

public class DKServerStandIn {

	public static final int PORT = 4444;

	private final List<String> parsers = new ArrayList<String>(List.of("XmlParser", "CsvParser"));
	/** (location, parser) pairs */
	private final List<String[]> locations = new ArrayList<String[]>();
	/** device name -> { type, property... } */
	private final Map<String, List<String>> devices = new LinkedHashMap<String, List<String>>();
	/** device type -> required properties */
	private final Map<String, List<String>> required = new LinkedHashMap<String, List<String>>();
	/** rules of five fields: property, scope, value, new value, reason */
	private final List<String[]> rules = new ArrayList<String[]>();

	public DKServerStandIn() {
		locations.add(new String[] {"/lib/devices.xml", "Xml"});
		locations.add(new String[] {"/lib/extra.csv", "Csv"});
		devices.put("printer1", List.of("Printer", "name", "ip", "ppm"));
		devices.put("scanner1", List.of("Scanner", "name", "dpi"));
		required.put("Printer", List.of("name", "ip", "ppm"));
		required.put("Scanner", List.of("name", "ip"));
		rules.add(new String[] {"ppm", "Printer", "<missing>", "20", "Required"});
	}

	public static void main(String[] args) throws IOException {
		DKServerStandIn server = new DKServerStandIn();
		ServerSocket serverSocket = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
		System.out.println("listening on " + PORT);
		while (true) {
			Socket socket = serverSocket.accept();
			new Thread(() -> server.serve(socket)).start();
		}
	}

	private void serve(Socket socket) {
		try (socket) {
			// The client opens its input stream only after our stream header has arrived.
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.flush();
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			while (true) {
				Request request = (Request) in.readObject();
				synchronized (this) {
					for (Request reply : answer(request)) {
						out.writeObject(reply);
						// Forget what was written, so a changed object is sent again in full.
						out.reset();
					}
					out.flush();
				}
			}
		} catch (EOFException e) {
			System.out.println("client closed the connection");
		} catch (IOException | ClassNotFoundException e) {
			System.out.println(e);
		}
	}

	private List<Request> answer(Request r) {
		List<Request> replies = new ArrayList<Request>();
		String data = r.data instanceof String ? (String) r.data : "";
		String log;
		switch (r.type) {
		case 0: {
			String[] loc = tagged(data, "[NEW_LOC]");
			locations.add(loc);
			replies.add(locationsReply());
			log = "added location " + loc[0] + " (" + loc[1] + ")";
			break;
		}
		case 1:
			replies.add(locationsReply());
			log = locations.size() + " locations";
			break;
		case 2:
			log = "reloaded " + locations.size() + " locations";
			break;
		case 4:
			replies.add(new Request(6, "Device data", String.join(";", devices.keySet())));
			log = devices.size() + " devices";
			break;
		case 5: {
			List<String> dev = devices.get(data);
			List<String> props = dev == null ? List.of() : dev.subList(1, dev.size());
			replies.add(new Request(7, "Device properties data", String.join(";", props)));
			log = props.size() + " properties of " + data;
			break;
		}
		case 8:
			replies.add(resultsReply());
			log = "verified " + devices.size() + " devices";
			break;
		case 10:
			replies.add(defaultsReply());
			log = rules.size() + " default rules";
			break;
		case 14: {
			String[] rule = fields(data);
			rules.add(rule);
			replies.add(defaultsReply());
			replies.add(resultsReply());
			log = "rule added";
			break;
		}
		case 16: {
			String[] rule = fields(data);
			int i = 0;
			while (i < rules.size() && !Arrays.equals(rules.get(i), rule))
				i++;
			boolean removed = i < rules.size();
			if (removed)
				rules.remove(i);
			replies.add(defaultsReply());
			log = removed ? "rule deleted" : "no such rule";
			break;
		}
		case 17:
			log = "rebuilt restrictions for " + required.size() + " device types";
			break;
		case 18: {
			String[] loc = tagged(data, "[DEL_LOC]");
			boolean removed = locations.removeIf(x -> Arrays.equals(x, loc));
			replies.add(locationsReply());
			log = (removed ? "deleted location " : "no location ") + loc[0] + " (" + loc[1] + ")";
			break;
		}
		case 20:
			replies.add(new Request(22, "PARSERS", String.join(";", parsers)));
			log = parsers.size() + " parsers";
			break;
		default:
			log = "unknown request " + r.type;
		}
		replies.add(new Request(66, "LOG", "[SRV] " + r.type + " " + r.info + ": " + log + "\n"));
		return replies;
	}

	/** "[TAG]loc[PARSER]p[END]" gives { loc, p } */
	private static String[] tagged(String data, String tag) {
		int p = data.indexOf("[PARSER]");
		return new String[] {data.substring(tag.length(), p), data.substring(p + 8, data.indexOf("[END]", p))};
	}

	/** "a;b;c;d;e" gives its five fields; missing ones are empty */
	private static String[] fields(String data) {
		String[] f = Arrays.copyOf(data.split(";", -1), 5);
		for (int i = 0; i < f.length; i++)
			if (f[i] == null) f[i] = "";
		return f;
	}

	private Request locationsReply() {
		List<String> entries = new ArrayList<String>();
		for (String[] loc : locations)
			entries.add(loc[0] + " | " + loc[1]);
		return new Request(3, "LOCATIONS", "[LOCS]" + String.join(";", entries));
	}

	/** A device misses each property its type requires that it lacks and no rule for its type gives. */
	private Request resultsReply() {
		Vector<DeviceStatus> results = new Vector<DeviceStatus>();
		for (Map.Entry<String, List<String>> dev : devices.entrySet()) {
			String type = dev.getValue().get(0);
			DeviceStatus status = new DeviceStatus(dev.getKey(), type);
			for (String prop : required.getOrDefault(type, List.of())) {
				boolean given = dev.getValue().subList(1, dev.getValue().size()).contains(prop);
				for (String[] rule : rules)
					given |= rule[0].equals(prop) && rule[1].equals(type);
				if (!given)
					status.addMissingRequired(prop);
			}
			results.add(status);
		}
		return new Request(9, "Result data", results);
	}

	/** The table needs one row with no null cell even when there are no rules. */
	private Request defaultsReply() {
		DefaultsData dd = new DefaultsData();
		dd.defaults = new Object[Math.max(1, rules.size())][];
		dd.defaults[0] = new Object[] {"", "", "", "", ""};
		for (int i = 0; i < rules.size(); i++)
			dd.defaults[i] = Arrays.copyOf(rules.get(i), 5, Object[].class);
		return new Request(11, "Default data", dd);
	}
}
