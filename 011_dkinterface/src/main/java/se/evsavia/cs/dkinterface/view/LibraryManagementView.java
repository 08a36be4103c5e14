/*
 * Screen for registering device library locations. An entry panel takes a location path and a
 * parser chosen from the LibraryModel's parser list, then sends both to the model. A LibraryList
 * below shows the libraries already registered. Activating the view asks the model for a library
 * update.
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
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import se.evsavia.cs.dkinterface.model.LibraryModel;
import se.evsavia.cs.dkinterface.view.base.AbstractView;
import se.evsavia.cs.dkinterface.view.components.LibraryList;
import se.evsavia.cs.dkinterface.view.components.ScrollingTextArea;

public class LibraryManagementView extends AbstractView {

	/****************************************************************/
	/*                          CONSTANTS                           */
	/****************************************************************/
	
	public static final String NAME = "Device libraries";
	
	/****************************************************************/
	/*                       MEMBERS                                */
	/****************************************************************/
	
	ScrollingTextArea logArea = null;
	LibraryModel libraryModel;
	
	/****************************************************************/
	/*                          CONSTRUCTOR                         */
	/****************************************************************/
	
	public LibraryManagementView(LibraryModel libraryModel)
	{
		setViewName(NAME);
		// This must be set before AddLocationPanel is created below, because that panel's field
		// initializers call into libraryModel.
		this.libraryModel = libraryModel;
		
		setLayout(new MigLayout());
		
		JLabel headerLabel = new JLabel("Device libraries", JLabel.CENTER);
		headerLabel.setFont(new Font("", Font.BOLD, 20));
		headerLabel.setOpaque(true);
		headerLabel.setBorder(BorderFactory.createEtchedBorder());
		headerLabel.setBackground(new Color(0xCADCEB));
		add(headerLabel, "width 100%, height 50::, wrap");
		
		AddLocationPanel anlp = new AddLocationPanel();
		LibraryList libraryList = new LibraryList("Currently registered libraries (devicedb : locations)", libraryModel, 600, 300);
		
		// The entry panel takes a 600 x 100 row and wraps, so the list sits beneath it at 600 x
		// 300.
		add(anlp, "width 600, height 100, wrap");
		add(libraryList, "width 600, height 300");
	}
	
	/****************************************************************/
	/*                        ABSTRACTVIEW METHODS                  */
	/****************************************************************/
	
	@Override
	protected void activated()
	{
		libraryModel.requestLibraryUpdate();
	}
	
	@Override
	protected void deactivated()
	{
		
	}
	
	/****************************************************************/
	/*                         ADD NEW LOCATION PANEL CLASS         */
	/****************************************************************/
	
	@SuppressWarnings("serial")
	class AddLocationPanel extends JPanel implements ActionListener {

		/****************************************************************/
		/*                          MEMBERS                             */
		/****************************************************************/
		
		JTextField locTextField = new JTextField();
		/**
		 * Field initializers run in declaration order before the constructor body, so the parsers
		 * request is posted as soon as the panel is created.
		 */
		JComboBox parserComboBox = createParserComboBox();
		JButton submitButton = new JButton("Add");
		
		/****************************************************************/
		/*                          CONSTRUCTOR                         */
		/****************************************************************/
	
		public AddLocationPanel()
		{
			// The labels go on the first row, then the text field, parser box and Add button on
			// the second, each at least 25 pixels tall.
			setLayout(new MigLayout());
			
			setBorder(BorderFactory.createTitledBorder("Add new library"));
			JLabel locLabel = new JLabel("Library location", JLabel.LEFT);
			JLabel parLabel = new JLabel("Parser", JLabel.LEFT);
			
			add(locLabel, "width 200::, height 25::");
			add(parLabel, "width 200::, height 25::, wrap");
					
			add(locTextField, "width 200::, height 25::");
			add(parserComboBox, "width 200::, height 25::");
			add(submitButton, "width 50::, height 25::");
			
			submitButton.addActionListener(this);
		}
		
		/****************************************************************/
		/*                          CREATE PARSER COMBO BOX             */
		/****************************************************************/
		
		public JComboBox createParserComboBox() {
			
			// The parsers request is posted first, then the box is built over whatever
			// getParserModel returns at that moment; each call of this method posts another
			// request.
			libraryModel.requestParsers();
			return new JComboBox(libraryModel.getParserModel());
		}
		
		/****************************************************************/
		/*                   PRIVATE ACTIONLISTENER METHOD              */
		/****************************************************************/
		
		@Override
		public void actionPerformed(ActionEvent arg0) {
			
			// Catches action from the submit button
			if(arg0.getSource() == submitButton) {
				// The cast assumes the box holds strings; any other item type throws
				// ClassCastException.
				String selected = ((String) parserComboBox.getSelectedItem());
				// With no parser selected, getSelectedItem returns null and nothing is posted.
				if (selected == null) {
					return;
				}
				// Cuts the name at the first occurrence of Parser: FooParser becomes Foo,
				// ABParserC becomes AB, and a name starting with Parser becomes the empty string.
				// Names without it pass unchanged.
				int parserIndex = selected.indexOf("Parser");
				if (parserIndex >= 0) {
					selected = selected.substring(0, parserIndex);
				}
				// The location text is sent as typed, empty or not, and the field is not cleared
				// afterwards.
				libraryModel.addNewLocation(locTextField.getText(), selected);
			}
		}
	}
}
