/*
 * Screen for browsing and editing default-value rules held in a DefaultsModel. A table backed by
 * the model shows the current rules, an entry panel sends a new rule built from five text fields,
 * and a delete button removes the rule in the selected table row. Both buttons are handled by the
 * entry panel's listener, which tells them apart by event source. Activating the view asks the
 * model to update.
 */
package se.evsavia.cs.dkinterface.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import se.evsavia.cs.dkinterface.model.DefaultsModel;
import se.evsavia.cs.dkinterface.view.base.AbstractView;
import se.evsavia.cs.dkinterface.view.components.ScrollingTable;

public class DefaultsManagementView extends AbstractView implements ActionListener {

	/****************************************************************/
	/*                          CONSTANTS                           */
	/****************************************************************/
	
	public static final String NAME = "Defaults management";
	
	/****************************************************************/
	/*                          MEMBERS                             */
	/****************************************************************/
	
	private final JButton deleteButton;
	
	private final DefaultsModel defaultsModel;
	/**
	 * Kept as a field so the entry panel's delete handler can reach the table and its selection.
	 */
	private final DefaultsScrollingTable defaultsScrollingTable;
	
	/****************************************************************/
	/*                          CONSTRUCTOR                         */
	/****************************************************************/
	
	public DefaultsManagementView(DefaultsModel defaultsModel)
	{
		setViewName(NAME);
		this.defaultsModel = defaultsModel;
		setLayout(new MigLayout("aligny top"));
		
		// Header label
		JLabel headerLabel = new JLabel("Defaults management", JLabel.CENTER);
		headerLabel.setFont(new Font("", Font.BOLD, 20));
		headerLabel.setOpaque(true);
		headerLabel.setBorder(BorderFactory.createEtchedBorder());
		headerLabel.setBackground(new Color(0xCADCEB));
		// Fills the row, at least 50 pixels tall, then wraps so the table starts on a new row.
		add(headerLabel, "width 100%, height 50::, wrap");
		
		// Defaults table panel
		defaultsScrollingTable = new DefaultsScrollingTable();
		// Setting min, preferred and max all to 200 fixes the table height at 200 pixels.
		add(defaultsScrollingTable, "width 100%, height 200:200:200, wrap");
		
		// Add defaults panel
		AddNewPanel anp = new AddNewPanel();
		// wrap 30 leaves a 30-pixel gap before the delete button's row.
		add(anp, "width 100%, wrap 30");
		
		// Delete button
		deleteButton = new JButton("Delete selected rule");
		// The delete button is wired to the entry panel rather than to this view, because that
		// panel's actionPerformed holds the delete branch; the view's own actionPerformed does
		// nothing.
		deleteButton.addActionListener(anp);
		add(deleteButton);
	}
	
	/****************************************************************/
	/*                       ABSTRACTVIEW METHODS                   */
	/****************************************************************/
	
	@Override
	protected void activated()
	{
		// Asks the model for an update every time the view becomes active.
		defaultsModel.requestUpdate();
	}
	
	@Override
	protected void deactivated()
	{
		
	}
	
	/****************************************************************/
	/*                         ACTIONLISTENER EVENT METHOD          */
	/****************************************************************/

	@Override
	public void actionPerformed(ActionEvent arg0) {
		
	}
	
	/****************************************************************/
	/*                       DEFAULTS SCROLLING TABLE CLASS         */
	/****************************************************************/
	
	@SuppressWarnings("serial")
	class DefaultsScrollingTable extends ScrollingTable implements ListSelectionListener {
		
		/****************************************************************/
		/*                          CONSTRUCTOR                         */
		/****************************************************************/

		public DefaultsScrollingTable()
		{
			// The table is built over the outer view's model, which the view's constructor assigns
			// before creating this table.
			super("Current default values", defaultsModel);
		}

		/****************************************************************/
		/*                     LISTSELECTIONLISTENER EVENT METHOD       */
		/****************************************************************/
	
		@Override
		public void valueChanged(ListSelectionEvent arg0) {
			
		}
	}

	/****************************************************************/
	/*                          ADD NEW PANEL CLASS                 */
	/****************************************************************/
	
	@SuppressWarnings("serial")
	class AddNewPanel extends JPanel implements ActionListener {
		
		/****************************************************************/
		/*                        MEMBERS                               */
		/****************************************************************/
		
		JTextField propertyField = new JTextField();
		JTextField scopeField = new JTextField();
		JTextField valueField = new JTextField(); // Could be both numeric and string
		JTextField newValueField = new JTextField(); // Could be both numeric and string
		JTextField reasonField = new JTextField();
		JButton submitButton = new JButton("Add default rule");
		

		/****************************************************************/
		/*                          CONSTRUCTOR                         */
		/****************************************************************/
		
		public AddNewPanel()
		{
			// Five labelled columns plus a submit button: the first row holds the labels and the
			// button, and the second row holds the matching text fields.
			setLayout(new MigLayout("aligny top"));
			setBorder(BorderFactory.createTitledBorder("Create new rule"));
			
			// Add labels
			add(new JLabel("Property", JLabel.CENTER), "width 100::");
			add(new JLabel("Scope", JLabel.CENTER), "width 100::");
			add(new JLabel("Value", JLabel.CENTER), "width 100::");
			add(new JLabel("New value", JLabel.CENTER), "width 100::");
			add(new JLabel("Reason", JLabel.CENTER), "width 100::");
			// The constructor replaces the button and text fields made by the field initializers;
			// the handler compares against these replacements, which are the ones added and
			// listened to.
			submitButton = new JButton("Submit");
			submitButton.addActionListener(this);
			// span 1 2 lets the button occupy both rows, and wrap ends the label row so the fields
			// line up beneath their labels.
			add(submitButton, "width 100::, span 1 2, gapleft 30, wrap");

			// Add input fields
			propertyField = new JTextField("");
			add(propertyField, "width 100::");
			scopeField = new JTextField("");
			add(scopeField, "width 100::");
			valueField = new JTextField("");
			add(valueField, "width 100::");
			newValueField = new JTextField("");
			add(newValueField, "width 100::");
			reasonField = new JTextField("");
			add(reasonField, "width 100::");
		}
		
		/****************************************************************/
		/*                       PRIVATE ACTIONLISTENER EVENT METHOD    */
		/****************************************************************/
		
		public JComboBox createReasonComboBox() {
			return new JComboBox(new String[] {"Required"});
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			
			// Catches action from the submit button
			if(arg0.getSource() == submitButton) {
				// The five texts are sent exactly as typed, including empty strings; no field is
				// checked here.
				defaultsModel.newDefault(propertyField.getText(), 
						scopeField.getText(), 
						valueField.getText(), 
						newValueField.getText(), 
						reasonField.getText());
				
				// Blank the fields 
				propertyField.setText("");
				scopeField.setText("");
				valueField.setText("");
				newValueField.setText("");
				reasonField.setText("");
			}
			// Delete button pressed
			else if(arg0.getSource() == deleteButton) {
				JTable table = defaultsScrollingTable.getTable();
				// getSelectedRow and getValueAt both use view coordinates, so the values come from
				// the row the user sees selected even if the table is sorted.
				int rowIndex = table.getSelectedRow();
				
				// Nothing selected
				if(rowIndex < 0)
					return;
				
				// The first five columns identify the rule; concatenating with an empty string
				// turns each cell into text, and a null cell becomes the string null.
				defaultsModel.deleteDefault(
						"" + table.getValueAt(rowIndex, 0), 
						"" + table.getValueAt(rowIndex, 1), 
						"" + table.getValueAt(rowIndex, 2), 
						"" + table.getValueAt(rowIndex, 3), 
						"" + table.getValueAt(rowIndex, 4));
			}
		}
	}
}
