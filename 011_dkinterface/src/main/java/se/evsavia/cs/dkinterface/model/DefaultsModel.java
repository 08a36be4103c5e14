/*
 * Table model over rows of defaults, each row holding five columns, that the server fills and the
 * user can edit. Requests go out through ConnectionServices with numeric command codes. A message
 * of type 11 replaces the whole table with the DefaultsData rows and tells every registered
 * listener that the table changed.
 */
package se.evsavia.cs.dkinterface.model;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import se.evsavia.cs.dkinterface.services.connection.ConnectionListener;
import se.evsavia.cs.dkinterface.services.connection.ConnectionServices;
import se.evsavia.cs.dkserver.model.database.DefaultsData;

public class DefaultsModel
        extends AbstractTableModel
        implements ConnectionListener {
    private final String[] columnNames = {"Property", "Scope", "Value", "New value", "Reason"};

    /**
     * Starts with one row of empty strings, so getColumnClass has a row 0 to read before any data
     * arrives.
     */
    private Object[][] defaults = {
        {"", "", "", "", ""}
    };
    /**
     * Listeners added through addTableModelListener are held here instead of in the base class
     * list, and the loops below notify them.
     */
    private final Vector listeners = new Vector();
    private final ConnectionServices connectionServices;

    public DefaultsModel(ConnectionServices connectionServices) {
        this.connectionServices = connectionServices;
    }

    public void requestUpdate() {
        connectionServices.postCommand(10, "Get default data", "");
    }

    public void newDefault(String property, String scope, String command, String param, String comment) {
        // The five fields are joined with semicolons, e.g. "p", "s", "c", "x", "r" becomes
        // "p;s;c;x;r", and the same string is sent as both arguments.
        String s = property + ";" + scope + ";" + command + ";" + param + ";" + comment;
        connectionServices.postCommand(14, s, s);
    }

    public void deleteDefault(String property, String scope, String command, String param, String comment) {
        String s = property + ";" + scope + ";" + command + ";" + param + ";" + comment;
        connectionServices.postCommand(16, s, s);
    }

    public void addTableModelListener(TableModelListener tml) {
        listeners.add(tml);
    }

    public void removeTableModelListener(TableModelListener tml) {
        listeners.remove(tml);
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return defaults.length;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public Object getValueAt(int row, int col) {
        return defaults[row][col];
    }

    public Class getColumnClass(int c) {
        // The column type is the class of the value in row 0, so it follows whatever objects are
        // in that row.
        return getValueAt(0, c).getClass();
    }

    public boolean isCellEditable(int row, int col) {
        return true;
    }

    public void setValueAt(Object value, int row, int col) {
        defaults[row][col] = value;
        fireTableCellUpdated(row, col);
        for(int i = 0; i < listeners.size(); i++)
            ((TableModelListener)listeners.elementAt(i)).tableChanged(new TableModelEvent(this, row, row, col));
    }


    public void newMessage(int msgType, Object data) {
        if(msgType == 11)
            {

                // The row array from the message is stored as is, not copied.
                defaults = ((DefaultsData)data).defaults;

                for(int i = 0; i < listeners.size(); i++)
                    ((TableModelListener)listeners.elementAt(i)).tableChanged(new TableModelEvent(this));
            }
    }
}
