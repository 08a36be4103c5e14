/*
 * Holds XML text and, on request, turns it into an AccidentUniverse and opens a Simulation window
 * for it.
 */
package se.evsavia.cs.carsimvisualiser;

public class VisualiseXML {
	private AccidentUniverse accidentUniverse;
	private String xmlText;

	public VisualiseXML() {
	}

	public VisualiseXML(String xmlText) {
		setXML(xmlText);
	}

	/**
	 * Each call builds a new universe and window from the current text; with no text set, it only
	 * prints an error.
	 */
	public void visualise() {
		if (xmlText == null) {
			System.out.print("§ ERROR - VisualiseXML.visualise() - ");
			System.out.print("No XML has been loaded, call setXML(String) first.\n");
		} else {
			CreateAccidentUniverseFromXML auxml = new CreateAccidentUniverseFromXML(xmlText);
			auxml.createAccidentUniverse();
			accidentUniverse = auxml.getAccidentUniverse();
			Simulation sim = new Simulation(accidentUniverse);
		}
	}

	public void setXML(String xmlText) {
		this.xmlText = xmlText;
	}

	public String getXML() {
		return xmlText;
	}
}
