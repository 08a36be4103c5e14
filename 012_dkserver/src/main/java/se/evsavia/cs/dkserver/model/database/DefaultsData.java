package se.evsavia.cs.dkserver.model.database;

import java.io.Serializable;

/**
 * The default-value rules sent to clients: one row per rule, with the columns property, scope,
 * value, new value and reason.
 */
public class DefaultsData implements Serializable {

	public Object[][] defaults;
}
