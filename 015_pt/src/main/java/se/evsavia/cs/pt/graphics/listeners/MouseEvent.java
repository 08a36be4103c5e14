package se.evsavia.cs.pt.graphics.listeners;

/**
 * Coordinates are ints relative to the content pane. The source lets one listener tell several
 * windows apart.
 */
public class MouseEvent {
	
	private int x, y;
	private int button;
	private GraphicsWindow source;
	private long time;
	
	MouseEvent(java.awt.event.MouseEvent event, GraphicsWindow window) {
		source = window;
		x = event.getX();
		y = event.getY();
		// The button is passed through unmapped. Plain moves normally carry AWT's no-button value
		// 0.
		button = event.getButton();
		time = event.getWhen();
	}
	
	/**
	 * Returnerar referens till det eventfönster som genererade detta event
	 * 
	 * @return Det ifrågavarande fönstrets referens
	 */
	public GraphicsWindow getSource() { return source; }
	
	/**
	 * Returnerar x-koordinaten i ett mus-event
	 * 
	 * @return x-koordinaten i pixlar relativt fönstrets vänsterkant
	 */
	public int getX() { return x; }
	
	/**
	 * Returnerar y-koordinaten i ett mus-event
	 * 
	 * @return y-koordinaten i pixlar relativt fönstrets översida
	 */
	public int getY() { return y; }
	
	/**
	 * Returnerar vilken mustangent som tryckts eller släppts
	 * 
	 * @return Mustangentens nummer
	 */
	public int getButton() { return button; }
	
	/**
	 * Returnerar händelsens skaparstämpel i millisekunder till epok
	 * 
	 * @return Tiden i millisekunder fr o m 1970-01-01 00:00:00 UTC
	 */
	public long getTime() { return time; }
	
}
