/*
 * Builds the status screen: a title bar over a two-column grid, with a status table and a disabled
 * connection form on the left and the client log and server log on the right. Log lines arrive as
 * DebugListener calls and go straight to the client log. Model change notices pull new server log
 * entries from the StatusModel into the server area. On each activation the view copies the
 * connection state and the library and device counts from the model into the status table.
 */
package se.evsavia.cs.dkinterface.view;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import se.evsavia.cs.dkinterface.model.AbstractModel;
import se.evsavia.cs.dkinterface.model.ModelListener;
import se.evsavia.cs.dkinterface.model.StatusModel;
import se.evsavia.cs.dkinterface.util.DebugListener;
import se.evsavia.cs.dkinterface.view.base.AbstractView;
import se.evsavia.cs.dkinterface.view.components.ScrollingTextArea;

/**
 * Overview of the connection status together with the client and server logs.
 */
public class StatusView extends AbstractView implements DebugListener, ModelListener {

	/** The preferred name of this resource. */
	public final static String NAME = "Status overview";

	private final StatusModel statusModel;

	private final StatusPanel statusPanel;
	private final ScrollingTextArea log;
	private final ScrollingTextArea server;

	/**
	 * Constructor.
	 */
	public StatusView(StatusModel statusModel) {
		setViewName(NAME);
		this.statusModel = statusModel;
		setLayout(new MigLayout());

		JLabel label = new JLabel("DKServer Control Interface", SwingConstants.CENTER);
		label.setFont(new Font("", Font.BOLD, 20));
		label.setOpaque(true);
		label.setBorder(BorderFactory.createEtchedBorder());
		label.setBackground(new Color(0xA1DFAF));
		// Spanning both columns and wrapping puts the title alone on the first row, so the later
		// adds fill a two-column grid row by row.
		add(label, "width 100%, height 50::, span 2, wrap");

		// Status panel
		String items[][] =
				{{"Connection:", "Not connected"}, {"Server:", "localhost"}, {"Port:", "4444"},
						{"Libraries:", "-"}, {"Devices:", "-"}};
		// Each row is a key and its initial value, and these keys, colon included, are the names
		// setPropertyValue must be given later. Only Connection, Libraries and Devices are
		// refreshed in activated, so Server and Port keep these texts.
		statusPanel = new StatusPanel(items);
		add(statusPanel, "height 50%");

		// Log
		log = new ScrollingTextArea("Log");
		add(log, "width 100%, height 50%, wrap");


		add(new ConnectPanel(), "height 50%");

		// The server log
		server = new ScrollingTextArea("Server");
		add(server, "width 100%, height 50%");
	}

	public void activated() {
		statusPanel.setPropertyValue("Connection:", statusModel.connected() ? "Connected"
				: "Not connected");
		statusPanel.setPropertyValue("Libraries:", String.valueOf(statusModel.getNbrLibraries()));
		statusPanel.setPropertyValue("Devices:", String.valueOf(statusModel.getNbrDevices()));
	}

	public void deactivated() {}

	public void newLogEntry(String logmessage) {
		log.append(logmessage);
	}

	/**
	 * The model argument is not inspected: every notice appends whatever getNewServerLogEntries
	 * returns from the held StatusModel, whichever model sent it.
	 */
	public void modelChanged(AbstractModel model) {
		for (String line : statusModel.getNewServerLogEntries()) {
			server.append(line);
		}
	}

	class ConnectPanel extends JPanel {

		private final JTextField serverField;
		private final JTextField portField;
		private final JButton connectButton;

		public ConnectPanel() {

			setBorder(BorderFactory.createTitledBorder("Connection"));
			setLayout(new MigLayout("aligny top"));

			JLabel theLabel = new JLabel("Server:", SwingConstants.LEFT);
			add(theLabel, "width 100::");
			serverField = new JTextField("localhost");
			add(serverField, "width 150::, wrap");

			theLabel = new JLabel("Port:", SwingConstants.LEFT);
			add(theLabel, "width 100::");
			portField = new JTextField("4444");
			add(portField, "width 150::, wrap 10");

			connectButton = new JButton("Connect!");
			add(connectButton, "width 100%, span 2");

			// The controls are shown but disabled
			serverField.setEnabled(false);
			portField.setEnabled(false);
			connectButton.setEnabled(false);
		}
	}

	class StatusPanel extends JPanel {

		/**
		 * Maps each property key as given, without the leading space added for display, to the
		 * label that shows its value.
		 */
		Hashtable<String, JLabel> labels = new Hashtable<String, JLabel>();

		public StatusPanel(String properties[][]) {

			setBorder(BorderFactory.createTitledBorder("Status"));
			setLayout(new MigLayout("aligny top"));

			for (int i = 0; i < properties.length; i++) {

				JLabel theLabel = new JLabel(" " + properties[i][0]);
				add(theLabel, "width 100::");

				theLabel = new JLabel(properties[i][1]);
				add(theLabel, "width 150::, wrap");

				labels.put(properties[i][0], theLabel);
			}
		}

		/**
		 * The key must be one passed to the constructor, such as "Connection:"; any other key
		 * finds no label, and the call throws a NullPointerException.
		 */
		public void setPropertyValue(String property, String value) {
			labels.get(property).setText(value);
			repaint();
		}
	}

}
