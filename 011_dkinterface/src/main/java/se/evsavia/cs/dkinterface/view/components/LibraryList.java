/*
 * Shows the libraries of a LibraryModel in a scrolling single-selection list beside a button
 * panel, with the model serving directly as the list model. The delete button reads the selected
 * entry, splits it into a location and a version, and asks the model to delete that pair.
 */
package se.evsavia.cs.dkinterface.view.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

import se.evsavia.cs.dkinterface.model.LibraryModel;

/**
 * Shows a list of libraries loaded onto the DK server.
 */
public class LibraryList extends JPanel implements ActionListener {
	JButton refreshButton;
	JButton reloadLibButton;
	LibraryModel libraryModel;
	JList theList;


	public LibraryList(String title, LibraryModel libModel, int w, int h) {
		this.libraryModel = libModel;
		theList = new JList(libraryModel);
		theList.setSelectionMode((ListSelectionModel.SINGLE_SELECTION));
		int selectedIndex = theList.getSelectedIndex();


		setLayout(new MigLayout());
		setBorder(BorderFactory.createTitledBorder(title));

		JScrollPane scrollPane = new JScrollPane(theList);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		add(scrollPane, "width 400::, height 300::");
		add(new ButtonPanel(), "height 100%, width 200::");
	}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == refreshButton) {
			libraryModel.requestLibraryUpdate();
		} else if (ae.getSource() == reloadLibButton) {
			libraryModel.requestLibraryReload();
		}

	}

	class ButtonPanel extends JPanel implements ActionListener {
		private JButton deleteButton;

		public ButtonPanel() {
			setLayout(new MigLayout("alignx left, aligny top, insets 20"));

			deleteButton = new JButton("Delete selected");
			deleteButton.addActionListener(this);
			add(deleteButton, "width 150::, height 25::, wrap 15");
		}

		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == deleteButton) {
				// The index must lie inside the model's current size, so no entry past the end is
				// read. With no selection, the press does nothing.
				if (!theList.isSelectionEmpty() && theList.getSelectedIndex() >= 0
						&& theList.getSelectedIndex() < theList.getModel().getSize()) {
					String item = (String) theList.getSelectedValue();
					// Entries are read as a location, a bar, then a version, both trimmed: "libA |
					// 2.0" gives "libA" and "2.0". An entry without a bar makes indexOf return -1,
					// and substring then throws.
					String url = item.substring(0, item.indexOf("|"));
					String version = item.substring(item.indexOf("|") + 1);
					url = url.trim();
					version = version.trim();
					libraryModel.deleteLocation(url, version);
				}

			}
		}
	}

}
