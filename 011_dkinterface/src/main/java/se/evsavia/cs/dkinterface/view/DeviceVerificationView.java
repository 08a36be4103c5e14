/*
 * Screen for checking devices against required properties and filling in missing defaults. A list
 * over ResultsListModel shows each device's verification status. A click reported by the list on a
 * device with missing required properties opens a frame with one row per missing property, and
 * each row submits its new value to the DefaultsModel. A side panel sends library reload and
 * constraint rebuild requests to the LibraryModel, and activating the view asks the results model
 * to refresh.
 */
package se.evsavia.cs.dkinterface.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import se.evsavia.cs.dkinterface.model.DefaultsModel;
import se.evsavia.cs.dkinterface.model.LibraryModel;
import se.evsavia.cs.dkinterface.model.ResultsListModel;
import se.evsavia.cs.dkinterface.view.base.AbstractView;
import se.evsavia.cs.dkinterface.view.components.ScrollingList;
import se.evsavia.cs.dkinterface.view.components.VerificationCellRenderer;
import se.evsavia.cs.dkserver.model.device.DeviceStatus;

public class DeviceVerificationView extends AbstractView {

	/****************************************************************/
	/*                          CONSTANTS                           */
	/****************************************************************/
	
	public static final String NAME = "Device verification";
	
	/****************************************************************/
	/*                          MEMBERS                             */
	/****************************************************************/
	
	private ScrollingList resultsList = null;

	private final ResultsListModel resultsModel;
	private final DefaultsModel defaultsModel;
	private final LibraryModel libraryModel;
	
	/****************************************************************/
	/*                          CONSTRUCTOR                         */
	/****************************************************************/
	
	public DeviceVerificationView(ResultsListModel resultsModel, DefaultsModel defaultsModel, LibraryModel libraryModel)
	{
		setViewName(NAME);
		
		// The models are set before the inner panels are built, because ResultsPanel reads
		// resultsModel in its constructor.
		this.resultsModel = resultsModel;
		this.defaultsModel = defaultsModel;
		this.libraryModel = libraryModel;
		
		setLayout(new MigLayout("aligny top"));
		
		JLabel headerLabel = new JLabel("Device verification", JLabel.CENTER);
		headerLabel.setFont(new Font("", Font.BOLD, 20));
		headerLabel.setOpaque(true);
		headerLabel.setBorder(BorderFactory.createEtchedBorder());
		headerLabel.setBackground(new Color(0xCADCEB));
		// span 2 stretches the header over the results and button columns.
		add(headerLabel, "width 100%, height 50::, span 2, wrap");
		
		add(new ResultsPanel(), "height 100%");
		// wrap after the button panel puts the usage note on a row of its own beneath the results.
		add(new ButtonPanel(), "height 100%, width 200::, wrap");
		
		add(new UsagePanel());
	}
	
	/****************************************************************/
	/*                        ABSTRACTVIEW METHODS                  */
	/****************************************************************/
	
	@Override
	protected void activated()
	{
		// Asks for refreshed results every time the view becomes active.
		resultsModel.requestRefreshResults();
	}
	
	@Override
	protected void deactivated()
	{
		
	}
	
	/****************************************************************/
	/*                            RESULTS PANEL CLASS               */
	/****************************************************************/
	
	@SuppressWarnings("serial")
	class ResultsPanel extends JPanel implements ListSelectionListener, ClickListener {
		
		/****************************************************************/
		/*                          CONSTRUCTOR                         */
		/****************************************************************/

		public ResultsPanel()
		{
			setLayout(new MigLayout("aligny top"));
			
			// Assigns the outer view's resultsList, so the view holds the list this panel builds.
			resultsList = new ScrollingList("Verification status", resultsModel);
			resultsList.getList().setCellRenderer(new VerificationCellRenderer());
			resultsList.getList().addListSelectionListener(this);
			// The panel is both selection listener and click listener; only clicks do anything,
			// through indexClicked.
			resultsList.addClickListener(this);
			add(resultsList, "width 500, height 100%");
		}
		
		/****************************************************************/
		/*                     LISTSELECTIONLISTENER EVENT METHOD       */
		/****************************************************************/
	
		@Override
		public void valueChanged(ListSelectionEvent arg0) {

			
		}
		
		/****************************************************************/
		/*                        CLICKLISTENER EVENT METHOD            */
		/****************************************************************/
		@Override
		public void indexClicked(Object obj) {
			// The clicked object is cast to DeviceStatus, so the results model must hold
			// DeviceStatus items or this throws ClassCastException.
			showAddDefaultsWindow((DeviceStatus) obj);
		}
		
		/****************************************************************/
		/*                         SHOW ADD DEFAULTS WINDOW             */
		/****************************************************************/
		
		public void showAddDefaultsWindow(DeviceStatus status)
		{
			// Devices with no missing required properties get no window; nothing else is checked
			// before the window is built.
			if(status.getMissingRequired().size() < 1)
			{
				return;
			}
			
			final NewDefaultsWindow newDefaultsWindow = new NewDefaultsWindow(status);
			// The window's constructor has already packed and shown it, so its size is known here;
			// it is then moved to centre over this panel. For a panel at screen point (100, 50)
			// sized 500 x 400 and a window of 600 x 200, x = 100 + (500 - 600) / 2 = 50 and y = 50
			// + (400 - 200) / 2 = 150.
			newDefaultsWindow.setLocation(
					getLocationOnScreen().x + (getBounds().width - newDefaultsWindow.getWidth()) / 2,
					getLocationOnScreen().y + (getBounds().height - newDefaultsWindow.getHeight()) / 2);
		}
		
		/****************************************************************/
		/*                          NEW DEFAULTS WINDOW CLASS           */
		/****************************************************************/
		
		@SuppressWarnings("serial")
		class NewDefaultsWindow extends JFrame {
			
			/****************************************************************/
			/*                          CONSTRUCTOR                         */
			/****************************************************************/
			
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public NewDefaultsWindow(DeviceStatus status)
			{
				// The frame is titled with the device type from the status.
				super("Enter default values for type " + status.getDeviceType());
				
				// topPanel stacks the header row and then one entry row per missing property, each
				// followed by wrap.
				JPanel topPanel = new JPanel();
				topPanel.setLayout(new MigLayout("aligny top"));
				
				// insets 0 and the same 100-pixel minimum widths as the entry rows keep each label
				// over its field; the sixth, empty label sits above the submit button column.
				JPanel headerPanel = new JPanel(new MigLayout("aligny top, insets 0"));
				headerPanel.add(new JLabel("Property", JLabel.CENTER), "width 100::");
				headerPanel.add(new JLabel("Scope", JLabel.CENTER), "width 100::");
				headerPanel.add(new JLabel("Value", JLabel.CENTER), "width 100::");
				headerPanel.add(new JLabel("New value", JLabel.CENTER), "width 100::");
				headerPanel.add(new JLabel("Reason", JLabel.CENTER), "width 100::");
				headerPanel.add(new JLabel("", JLabel.CENTER), "width 100::");
				topPanel.add(headerPanel, "wrap");
				
				// The double cast lets the result of getMissingRequired be iterated as strings; an
				// element that is not a String throws ClassCastException here.
				for(String s: (Vector<String>) (Vector) status.getMissingRequired())
				{
					// Each row gets the missing property, the device type as scope, the marker
					// <missing> as old value, an empty new value and Required as reason.
					DefaultEntry defaultEntry = new DefaultEntry(s, status.getDeviceType(), "<missing>", "", "Required");
					topPanel.add(defaultEntry, "wrap");
				}
				
				setContentPane(topPanel);
				// pack sizes the frame to its rows before it is shown, which the caller relies on
				// when centring it.
				pack();
				setVisible(true);
			}
			
			/****************************************************************/
			/*                             DEFAULT ENTRY CLASS              */
			/****************************************************************/
			
			@SuppressWarnings("serial")
			class DefaultEntry extends JPanel implements ActionListener {
				
				/****************************************************************/
				/*                          MEMBERS                             */
				/****************************************************************/
				
				private final JTextField propertyField;
				private final JTextField scopeField;
				private final JTextField valueField;
				private final JTextField newValueField; // Could be both numeric and string
				private final JTextField reasonField;
				private final JButton submitButton;
				
				/****************************************************************/
				/*                          CONSTRUCTOR                         */
				/****************************************************************/
				
				public DefaultEntry(String property, String scope, String value, String newValue, String reason) {
					// insets 0 keeps the row's fields flush with the header labels above.
					setLayout(new MigLayout("aligny top, insets 0 0 0 0"));
					
					propertyField = new JTextField(property);
					propertyField.setEditable(false);
					add(propertyField, "width 100::");
					
					scopeField = new JTextField(scope);
					scopeField.setEditable(false);
					add(scopeField, "width 100::");
					
					valueField = new JTextField(value);
					valueField.setEditable(false);
					add(valueField, "width 100::");
					
					// The new value is the only field left editable; the others show fixed context
					// for the rule.
					newValueField = new JTextField(newValue);
					add(newValueField, "width 100::");
					
					reasonField = new JTextField(reason);
					reasonField.setEditable(false);
					add(reasonField, "width 100::");
					
					submitButton = new JButton("Submit");
					submitButton.addActionListener(this);
					// Each row has its own submit button, so missing properties are entered and
					// sent one at a time.
					add(submitButton, "width 75::");
				}

				/****************************************************************/
				/*                       PRIVATE ACTIONLISTENER EVENT METHOD    */
				/****************************************************************/

				@Override
				public void actionPerformed(ActionEvent event) {
					
					// Catches action from the submit button
					if(event.getSource() == submitButton) {
						
						// Check if the value field is filled in
						if(newValueField.getText().length() > 0)
						{
							// Reached only with a non-empty new value; all five texts go to the
							// model as one rule, with the old value being the marker text set in
							// the constructor.
							defaultsModel.newDefault(propertyField.getText(), 
									scopeField.getText(), 
									valueField.getText(), 
									newValueField.getText(), 
									reasonField.getText());
						
							// Locking the row after posting keeps the same entry from being sent
							// twice.
							newValueField.setEditable(false);
							submitButton.setEnabled(false);
						}
					}
				}
			}
		}
	}
	
	/****************************************************************/
	/*                            BUTTON PANEL CLASS                */
	/****************************************************************/
	
	@SuppressWarnings("serial")
	class ButtonPanel extends JPanel implements ActionListener {
		
		/****************************************************************/
		/*                            MEMBERS                           */
		/****************************************************************/
		
		private JButton reloadButton;
		private JButton rebuildButton;
		
		/****************************************************************/
		/*                          CONSTRUCTOR                         */
		/****************************************************************/
		
		public ButtonPanel()
		{
			// insets 20 pads the panel; wrap 15 below places the rebuild button under the reload
			// button with a 15-pixel gap.
			setLayout(new MigLayout("alignx left, aligny top, insets 20"));
			
			reloadButton = new JButton("Reload libraries");
			rebuildButton = new JButton("Rebuild constraints");
			
			reloadButton.addActionListener(this);
			rebuildButton.addActionListener(this);
			
			add(reloadButton, "width 150::, height 25::, wrap 15");
			add(rebuildButton, "width 150::, height 25::");
		}
		
		/****************************************************************/
		/*                         ACTIONLISTENER EVENT METHOD          */
		/****************************************************************/

		@Override
		public void actionPerformed(ActionEvent evt) {

			// Both buttons share this handler and are told apart by event source; each one only
			// posts a request to the library model.
			if(evt.getSource() == reloadButton) {
				libraryModel.requestLibraryReload();
			}
			else if(evt.getSource() == rebuildButton) {
				libraryModel.requestRestrictionsRebuild();
			}

		}
	}
	
	/****************************************************************/
	/*                            USAGE PANEL CLASS                 */
	/****************************************************************/
	
	@SuppressWarnings("serial")
	class UsagePanel extends JPanel {
		
		/****************************************************************/
		/*                          CONSTRUCTOR                         */
		/****************************************************************/

		public UsagePanel() {
			setLayout(new MigLayout("aligny top"));
			JTextArea explanationArea = new JTextArea();
			explanationArea.setEditable(false);
			// The read-only text area takes the panel's background, so it reads as plain text
			// rather than an input box.
			explanationArea.setBackground(this.getBackground());
			explanationArea.setText("To enter new default values for a device which has failed verification, double-click it.");
			add(explanationArea);
		}
	}
}
