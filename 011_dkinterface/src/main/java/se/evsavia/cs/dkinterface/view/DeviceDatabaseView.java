/*
 * Two-column browser over the device database: the left list shows devices from a DevicesModel and
 * the right list shows properties from a PropertiesModel. Selecting a device asks the devices
 * model to update properties for the selected index, and activating the view asks the devices
 * model to update. Both lists draw their items with ListViewCellRenderer.
 */
package se.evsavia.cs.dkinterface.view;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import se.evsavia.cs.dkinterface.model.AbstractModel;
import se.evsavia.cs.dkinterface.model.DevicesModel;
import se.evsavia.cs.dkinterface.model.ModelListener;
import se.evsavia.cs.dkinterface.model.PropertiesModel;
import se.evsavia.cs.dkinterface.view.base.AbstractView;
import se.evsavia.cs.dkinterface.view.base.listview.ListViewCellRenderer;
import se.evsavia.cs.dkinterface.view.components.ScrollingList;

public class DeviceDatabaseView extends AbstractView implements ModelListener {

	/****************************************************************/
	/*                             CONSTANTS                        */
	/****************************************************************/
	
	public static final String NAME = "Device database";
	
	/****************************************************************/
	/*                             MEMBERS                          */
	/****************************************************************/
	
	private final DevicesScrollingList devicesList;
	private final PropertiesScrollingList propertiesList;
	
	private final DevicesModel devicesModel;
	private final PropertiesModel propertiesModel;
	
	/****************************************************************/
	/*                          CONSTRUCTOR                         */
	/****************************************************************/
	
	public DeviceDatabaseView(DevicesModel devicesModel, PropertiesModel propertiesModel)
	{
		setViewName(NAME);
		
		// Both models are assigned before the inner lists are built, because their constructors
		// read these fields.
		this.devicesModel = devicesModel;
		this.propertiesModel = propertiesModel;
		
		setLayout(new MigLayout());
		
		JLabel headerLabel = new JLabel("Device database", JLabel.CENTER);
		headerLabel.setFont(new Font("", Font.BOLD, 20));
		headerLabel.setOpaque(true);
		headerLabel.setBorder(BorderFactory.createEtchedBorder());
		headerLabel.setBackground(new Color(0xCADCEB));
		// span 2 stretches the header across both list columns before wrapping.
		add(headerLabel, "width 100%, height 50::, span 2, wrap");
		
		devicesList = new DevicesScrollingList();
		// There is no wrap between the two lists, so they sit side by side and share the row's
		// width.
		add(devicesList, "width 100%, height 100%");
		
		propertiesList = new PropertiesScrollingList();
		add(propertiesList, "width 100%, height 100%");
	}
	
	/****************************************************************/
	/*                       ABSTRACTVIEW METHODS                   */
	/****************************************************************/
	
	@Override
	protected void activated()
	{
		// Only the devices model is asked to update here; properties are requested only through a
		// device selection.
		devicesModel.requestUpdate();
	}
	
	@Override
	protected void deactivated()
	{
		
	}
	
	/****************************************************************/
	/*                         MODELLISTENER EVENT METHOD           */
	/****************************************************************/
	
	@Override
	public void modelChanged(AbstractModel model)
	{
		
	}
	
	/****************************************************************/
	/*                          DEVICES SCROLLING LIST CLASS        */
	/****************************************************************/
	
	@SuppressWarnings("serial")
	class DevicesScrollingList extends ScrollingList implements ListSelectionListener {

		/****************************************************************/
		/*                          CONSTRUCTOR                         */
		/****************************************************************/
		
		public DevicesScrollingList()
		{
			// The list is built over the devices model, and this list listens to its own
			// selection.
			super("Devices", devicesModel);
			getList().setCellRenderer(new ListViewCellRenderer());
			getList().addListSelectionListener(this);
		}

		/****************************************************************/
		/*                    PRIVATE LISTSELECTIONLISTENER EVENT METHOD*/
		/****************************************************************/
		
		@Override
		public void valueChanged(ListSelectionEvent arg0)
		{
			// A selected index below zero means the selection was cleared, so nothing is
			// requested.
			if (devicesList.getList().getSelectedIndex() < 0)
				return;
			// The model receives the list index, not the device object, so the index must match
			// the model's item order; devicesList is the outer field, which holds this same list
			// once the view's constructor has run.
			devicesModel.requestPropertiesUpdate(devicesList.getList().getSelectedIndex());
		}
	}
	
	/****************************************************************/
	/*                      PROPERTIES SCROLLING LIST CLASS         */
	/****************************************************************/
	
	@SuppressWarnings("serial")
	class PropertiesScrollingList extends ScrollingList {

		/****************************************************************/
		/*                          CONSTRUCTOR                         */
		/****************************************************************/
		
		public PropertiesScrollingList()
		{
			// Display only: no selection listener is attached to the properties list.
			super("Properties", propertiesModel);
			getList().setCellRenderer(new ListViewCellRenderer());
		}
	}
}
