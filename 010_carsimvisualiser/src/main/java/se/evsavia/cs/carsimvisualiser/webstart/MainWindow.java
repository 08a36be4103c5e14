/*
 * Builds the Swing layout of the main CarSim window: a toolbar with language-parser and corpus
 * selectors, a report panel on the west, a template panel in the centre, a visualise panel on the
 * east and an empty status bar. The constructor runs a fixed sequence. Images are loaded first
 * because every button reads its icons from fields. Helper methods then build each panel into
 * protected fields, and initMainWindow places the finished panels into the content pane. No
 * listeners are attached here, and the selectors start disabled; subclasses or classes in the same
 * package reach the controls through the protected fields to wire behaviour and fill the lists. A
 * small message frame, held in popUp and replaced on each call, shows transient messages.
 */
package se.evsavia.cs.carsimvisualiser.webstart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import se.evsavia.cs.carsimvisualiser.webstart.antialias.JComboBoxAA;
import se.evsavia.cs.carsimvisualiser.webstart.antialias.JEditorPaneAA;
import se.evsavia.cs.carsimvisualiser.webstart.antialias.JFrameAA;
import se.evsavia.cs.carsimvisualiser.webstart.antialias.JLabelAA;
import se.evsavia.cs.carsimvisualiser.webstart.antialias.JListAA;
import se.evsavia.cs.carsimvisualiser.webstart.antialias.JPanelAA;
import se.evsavia.cs.carsimvisualiser.webstart.antialias.JRadioButtonAA;
import se.evsavia.cs.carsimvisualiser.webstart.antialias.JTextAreaAA;

/**
 * Frame for the main CarSim GUI. Initializes buttons, panels and other GUI
 * properties.
 */

public class MainWindow extends JFrameAA {

	// Labels and identifiers
	private final String WINDOW_TITLE = "CarSim 1.2.0";
	private final Font LIST_FONT = new Font("SansSerif", Font.BOLD, 12);
	private final Font SELECTOR_FONT = new Font("SansSerif", Font.PLAIN, 12);
	private final Font TEXT_FONT = new Font("SansSerif", Font.PLAIN, 12);
	
	// Sizes
	private final int WINDOW_WIDTH = 850;
	/**
	 * Window size in pixels. The west region uses the report panel's preferred width of 300 and
	 * the east region the visualise panel's 150, so about 850 - 300 - 150 = 400 pixels remain for
	 * the template panel in the centre, less the frame's insets.
	 */
	private final int WINDOW_HEIGHT = 640;
	private final int PANEL_WIDTH = 300;
	private final int PANEL_HEIGHT = 300;
	private final int VISUALISE_PANEL_WIDTH = 150;
	/**
	 * Height of the list row under each panel. The button column in that row stacks three 28-pixel
	 * buttons, 3 × 28 = 84 pixels, which leaves 6 of the 90 pixels spare.
	 */
	private final int SUB_PANEL_HEIGHT = 90;
	private final int STATUSBAR_HEIGHT = 20;
	/**
	 * The toolbar's 7-pixel top and bottom empty border leaves 40 - 14 = 26 pixels of height for
	 * its controls.
	 */
	private final int TOOLBAR_HEIGHT = 40;
	private final int ICON_SIZE = 28;
	/**
	 * Used as preferred, minimum and maximum size by the square icon buttons, so BoxLayout keeps
	 * each of them at 28 by 28 pixels.
	 */
	private final Dimension ICON_DIMENSION = new Dimension(ICON_SIZE,ICON_SIZE);
	private final Dimension FLAG_DIMENSION = new Dimension(26,20);
		
	// Colours
	private final Color BACKGROUND_COLOUR = SystemColor.control;

	/**
	 * The toolbar, status bar and the three main panels are each built by their own create method;
	 * only initMainWindow places them into the frame.
	 */
	protected JToolBar toolBar;
	protected JPanelAA statusBar;
	/**
	 * Message frame built by showPopUp; null before the first call and after hidePopUp.
	 */
	protected JFrameAA popUp;
	
	// JButtons
	protected JButton settingsButton;
	protected JLabelAA languageToolSelectorLabel;
	protected JComboBoxAA languageToolSelector;
	protected JLabel languageToolFlagLabel;
	protected JButton languageToolReloadButton;
	
	protected JLabelAA corpusSelectorLabel;
	protected JComboBoxAA corpusSelector;
	
	// Panels
	protected JPanelAA reportPanel;
	protected JPanelAA xmlPanel;
	protected JPanelAA visualisePanel;
	protected JButton genXMLButton;
	
	protected JPanelAA colouringPanel;
	
	// Colouring selection
	protected JLabelAA colouringLabel;
	protected JComboBoxAA colouringSelector;

	// Report components
	protected JTextAreaAA reportTextArea;
	/**
	 * The scroll pane wrapping reportTextArea; the scroller, not the text area, is what goes into
	 * the layout.
	 */
	protected JScrollPane reportScroller;
	protected JLabelAA reportAuthorField;
	protected JLabelAA reportDateField;
	protected JLabelAA reportSourceField;
	protected JPanelAA reportListPanel;
	protected JListAA reportList;
	protected JScrollPane reportListScroller;
	protected JPanelAA reportButtonPanel;
	protected JButton reportSaveButton;
	protected JButton reportNewButton;
	protected JButton reportDeleteButton;
	
	// XML components
	protected JPanelAA xmlViewModePanel;
	/**
	 * Holds the two view-mode radio buttons so that selecting one deselects the other.
	 */
	protected ButtonGroup xmlRadioButtonGroup;
	protected JRadioButtonAA xmlTextRadioButton;
	protected JRadioButtonAA xmlHTMLRadioButton;
	protected JEditorPaneAA xmlTextArea;
	
	protected JScrollPane xmlScroller;
	protected JPanelAA xmlListPanel;
	protected JListAA xmlList;
	protected JScrollPane xmlListScroller;
	protected JPanelAA xmlButtonPanel;
	protected JButton xmlSaveButton;
	protected JButton xmlNewButton;
	protected JButton xmlValidateButton;
	protected JButton xmlDeleteButton;
	
	// Visualization components
	protected JButton visualiseXMLButton;
	protected JButton generateXMLButton;
	
	/**
	 * Read by initMainWindow for the frame's title bar image.
	 */
	protected ImageIcon titleBarIcon;

	// Icons for buttons
	protected ImageIcon saveIcon24Normal, saveIcon24Hover, saveIcon24Disabled, saveIcon24Active;
	protected ImageIcon newIcon24Normal, newIcon24Hover, newIcon24Disabled, newIcon24Active;
	protected ImageIcon parseIcon24Normal, parseIcon24Hover, parseIcon24Disabled, parseIcon24Active;
	protected ImageIcon parseIcon24Valid, parseIcon24Invalid;
	protected ImageIcon deleteIcon24Normal, deleteIcon24Hover, deleteIcon24Disabled, deleteIcon24Active;
	protected ImageIcon settingsIcon24Normal, settingsIcon24Hover, settingsIcon24Disabled, settingsIcon24Active;
	protected ImageIcon reloadIcon24Normal, reloadIcon24Hover, reloadIcon24Disabled, reloadIcon24Active;
	protected ImageIcon generateXMLIcon42x24Normal, generateXMLIcon42x24Hover, generateXMLIcon42x24Disabled, generateXMLIcon42x24Active;
	protected ImageIcon generateXMLIconNormal, generateXMLIconHover, generateXMLIconDisabled, generateXMLIconActive;
	protected ImageIcon visualiseXMLIconNormal, visualiseXMLIconHover, visualiseXMLIconDisabled, visualiseXMLIconActive;
	/**
	 * flagCurrent is read when createToolBar builds the flag label. Assigning the field later does
	 * not change the label, which keeps the icon object it was given.
	 */
	protected ImageIcon flagCurrent, flagBlank, flagEnglish, flagSwedish, flagFrench, flagGerman, flagSpanish;

	// Preferences Window
	protected JDialog propertiesDialog;

	/**
	 * Sets up the whole window in one pass; the order of the calls below matters because later
	 * steps read fields that earlier ones fill.
	 */
	public MainWindow() {
		
		setNativeLookAndFeel();
		// Must run before any create method. Buttons and the flag label take icon references from
		// these fields when they are built, so building them first would leave them with null
		// icons.
		loadGUIImages();
		
		// createReportPanel must precede createXMLPanel, because createXMLButtonArea reads
		// reportButtonPanel's preferred size and would throw a NullPointerException if that panel
		// did not exist yet.
		createReportPanel();
		createXMLPanel();
		createVisualisePanel();

		createToolBar();
		
		createStatusBar();

		// Runs last because it adds the already-built panels and reads titleBarIcon.
		initMainWindow();
	}

	/**
	 * Builds the west report panel as a vertical stack: the colouring row and report text with its
	 * author, date and source labels in one sub-panel, a 5-pixel gap, then the list row. The three
	 * helper calls must come before the add calls, since those read the fields the helpers set.
	 */
	private void createReportPanel() {
		reportPanel = new JPanelAA();
		reportPanel.setBackground(BACKGROUND_COLOUR);

		// The west region of BorderLayout uses only the preferred width, 300, and stretches the
		// height to fit. The frame is sized by setSize rather than by packing, so the huge
		// preferred height does not enlarge the window.
		reportPanel.setPreferredSize(new Dimension(PANEL_WIDTH, Integer.MAX_VALUE));
		reportPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		reportPanel.setLayout(new BoxLayout(reportPanel, BoxLayout.Y_AXIS));
		// A null border makes TitledBorder use the look and feel's default border; the inner
		// EmptyBorder pads the content by 4 pixels on the left, right and bottom.
		TitledBorder border = new TitledBorder(null, " Report ");
		reportPanel.setBorder(new CompoundBorder(border,
				new EmptyBorder(0, 4, 4, 4)));

		createColouringArea();
		createReportTextArea();
		createReportListArea();

		JPanel centerPanel = new JPanel(new BorderLayout());

		// Three equal rows for the author, date and source labels, which start with only their
		// prefixes as text.
		JPanel infoPanel = new JPanel(new GridLayout(3, 1));
		infoPanel.add(reportAuthorField);
		infoPanel.add(reportDateField);
		infoPanel.add(reportSourceField);
		
		// The text scroller takes the centre so it gets all spare height, with the colouring row
		// above it and the info labels below.
		centerPanel.add(reportScroller, BorderLayout.CENTER);
		centerPanel.add(infoPanel, BorderLayout.SOUTH);
		centerPanel.add(colouringPanel, BorderLayout.NORTH);
		
		// reportPanel's layout is a vertical BoxLayout, which ignores add constraints, so its
		// children stack top to bottom in the order of these add calls.
		reportPanel.add(centerPanel, BorderLayout.CENTER);
		reportPanel.add(Box.createRigidArea(new Dimension(0,5)));
		reportPanel.add(reportListPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Builds the 28-pixel-high row above the report text: label, 10-pixel gap, a fixed 120 × 20
	 * combo box, then horizontal glue that pushes genXMLButton to the right edge.
	 */
	private void createColouringArea() {
		
		colouringPanel = new JPanelAA();
		colouringPanel.setPreferredSize(new Dimension(PANEL_WIDTH,ICON_SIZE));
		colouringPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,ICON_SIZE));
		// Minimum equal to preferred stops the parent BoxLayout from squeezing the row below 28
		// pixels; the maximum lets it widen but not grow taller.
		colouringPanel.setMinimumSize(colouringPanel.getPreferredSize());
		colouringPanel.setBorder(new EmptyBorder(0,0,3,0));
		colouringPanel.setLayout(new BoxLayout(colouringPanel, BoxLayout.X_AXIS));
		colouringPanel.setBackground(BACKGROUND_COLOUR);
	
		genXMLButton = new JButton();
		// Pinned to 42 × 24 in all three size hints so BoxLayout neither stretches nor shrinks it.
		genXMLButton.setPreferredSize(new Dimension(42,24));
		genXMLButton.setMaximumSize(new Dimension(42,24));
		genXMLButton.setMinimumSize(new Dimension(42,24));
		// With no filled content area and no border, only the icon shows. The rollover, pressed
		// and disabled icons replace the normal one according to button state. Being
		// non-focusable, a click leaves keyboard focus where it was. The other icon buttons in
		// this class repeat this pattern.
		genXMLButton.setContentAreaFilled(false);
		genXMLButton.setIcon(generateXMLIcon42x24Normal);
		genXMLButton.setDisabledIcon(generateXMLIcon42x24Disabled);
		genXMLButton.setRolloverIcon(generateXMLIcon42x24Hover);
		genXMLButton.setPressedIcon(generateXMLIcon42x24Active);
		genXMLButton.setToolTipText("Generate XML from report.");
		genXMLButton.setBorder(null);
		genXMLButton.setFocusable(false);
		
		colouringLabel = new JLabelAA("Colorization :");
		
		colouringSelector = new JComboBoxAA();
		colouringSelector.setMinimumSize(new Dimension(120,20));
		colouringSelector.setMaximumSize(new Dimension(120,20));
		colouringSelector.setPreferredSize(new Dimension(120,20));
		// Disabled and empty when created; code outside this class must add items and enable it.
		colouringSelector.setEnabled(false);
		colouringSelector.setEditable(false);
		colouringSelector.setFont(SELECTOR_FONT);
		colouringSelector.setBackground(BACKGROUND_COLOUR);
		
		colouringPanel.add(colouringLabel);
		colouringPanel.add(Box.createRigidArea(new Dimension(10,0)));
		colouringPanel.add(colouringSelector);
		colouringPanel.add(Box.createHorizontalGlue());
		colouringPanel.add(genXMLButton);
	}
	
	/**
	 * Builds the row under the report text: a fixed-width button column on the left, then the
	 * scrolling list filling the remaining width.
	 */
	private void createReportListArea() {
		reportListPanel = new JPanelAA();
		reportListPanel.setPreferredSize(new Dimension(PANEL_WIDTH, SUB_PANEL_HEIGHT));
		reportListPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, SUB_PANEL_HEIGHT));
		reportListPanel.setMinimumSize(reportListPanel.getPreferredSize());
		reportListPanel.setLayout(new BoxLayout(reportListPanel, BoxLayout.X_AXIS));
		reportListPanel.setBackground(BACKGROUND_COLOUR);

		// Called first so that reportButtonPanel exists when it is added below.
		createReportButtonArea();

		reportList = new JListAA();
		// Single selection, so at most one report entry is selected at a time.
		reportList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		reportList.setLayoutOrientation(JList.VERTICAL);
		reportList.setBorder(new EmptyBorder(2, 4, 2, 2));
		reportList.setFont(TEXT_FONT);

		// No horizontal scroll bar is ever shown, so list entries wider than the scroller are
		// clipped at its right edge.
		reportListScroller = new JScrollPane(reportList,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		reportListScroller.setBorder(new LineBorder(
				SystemColor.controlShadow));

		reportListPanel.add(reportButtonPanel);
		reportListPanel.add(reportListScroller);
	}

	/**
	 * Creates the new, save and delete buttons with identical sizing from the shared icon sets,
	 * then stacks them in a column 28 pixels wide and 90 high.
	 */
	private void createReportButtonArea() {

		reportSaveButton = new JButton();
		reportSaveButton.setPreferredSize(ICON_DIMENSION);
		reportSaveButton.setMaximumSize(ICON_DIMENSION);
		reportSaveButton.setMinimumSize(ICON_DIMENSION);
		reportSaveButton.setContentAreaFilled(false);
		reportSaveButton.setIcon(saveIcon24Normal);
		reportSaveButton.setDisabledIcon(saveIcon24Disabled);
		reportSaveButton.setRolloverIcon(saveIcon24Hover);
		reportSaveButton.setPressedIcon(saveIcon24Active);
		reportSaveButton.setToolTipText("Save Report");
		reportSaveButton.setBorder(null);
		reportSaveButton.setFocusable(false);

		reportNewButton = new JButton();
		reportNewButton.setPreferredSize(ICON_DIMENSION);
		reportNewButton.setMaximumSize(ICON_DIMENSION);
		reportNewButton.setMinimumSize(ICON_DIMENSION);
		reportNewButton.setContentAreaFilled(false);
		reportNewButton.setIcon(newIcon24Normal);
		reportNewButton.setDisabledIcon(newIcon24Disabled);
		reportNewButton.setRolloverIcon(newIcon24Hover);
		reportNewButton.setPressedIcon(newIcon24Active);
		reportNewButton.setToolTipText("New Report");
		reportNewButton.setBorder(null);
		reportNewButton.setFocusable(false);

		reportDeleteButton = new JButton();
		reportDeleteButton.setPreferredSize(ICON_DIMENSION);
		reportDeleteButton.setMaximumSize(ICON_DIMENSION);
		reportDeleteButton.setMinimumSize(ICON_DIMENSION);
		reportDeleteButton.setContentAreaFilled(false);
		reportDeleteButton.setIcon(deleteIcon24Normal);
		reportDeleteButton.setDisabledIcon(deleteIcon24Disabled);
		reportDeleteButton.setRolloverIcon(deleteIcon24Hover);
		reportDeleteButton.setPressedIcon(deleteIcon24Active);
		reportDeleteButton.setToolTipText("Delete Report");
		reportDeleteButton.setBorder(null);
		reportDeleteButton.setFocusable(false);

		reportButtonPanel = new JPanelAA();

		reportButtonPanel.setPreferredSize(new Dimension(ICON_SIZE, SUB_PANEL_HEIGHT));
		// Maximum and minimum both copy the preferred 28 × 90, fixing the column's size in the
		// horizontal BoxLayout so the list beside it takes all extra width.
		reportButtonPanel.setMaximumSize(reportButtonPanel.getPreferredSize());
		reportButtonPanel.setMinimumSize(reportButtonPanel.getPreferredSize());
		// The 5-pixel right border separates the button column from the list.
		reportButtonPanel.setBorder(new EmptyBorder(0, 0, 0, 5));
		reportButtonPanel.setLayout(new BoxLayout(reportButtonPanel,
				BoxLayout.Y_AXIS));
		reportButtonPanel.setBackground(BACKGROUND_COLOUR);

		// The order of these add calls sets the top-to-bottom order of the buttons: new, save,
		// delete.
		reportButtonPanel.add(reportNewButton);
		reportButtonPanel.add(reportSaveButton);
		reportButtonPanel.add(reportDeleteButton);
	}

	/**
	 * Creates the report text area and its three metadata labels. None of them is added to a
	 * container here; createReportPanel does that.
	 */
	private void createReportTextArea() {
		reportTextArea = new JTextAreaAA();
		
		reportAuthorField = new JLabelAA("Author: ");
		reportDateField = new JLabelAA("Date: ");
		reportSourceField = new JLabelAA("Source: ");

		reportTextArea.setTabSize(4);
		// Line wrap with word wrap breaks long lines at word boundaries, which is why this
		// scroller never needs a horizontal bar.
		reportTextArea.setLineWrap(true);
		reportTextArea.setWrapStyleWord(true);
		reportTextArea.setFont(new Font("SansSerif", Font.PLAIN, 12));

		reportScroller = new JScrollPane(reportTextArea,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		reportScroller.setBorder(new LineBorder(SystemColor.controlShadow));
	}

	/**
	 * Builds the centre template panel in the same vertical pattern as the report panel: view-mode
	 * row, scrolling editor, a 5-pixel gap, then the list row.
	 */
	private void createXMLPanel() {
		xmlPanel = new JPanelAA();
		xmlPanel.setPreferredSize(new Dimension(PANEL_WIDTH, Integer.MAX_VALUE));
		xmlPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		xmlPanel.setLayout(new BoxLayout(xmlPanel, BoxLayout.Y_AXIS));
		xmlPanel.setBackground(BACKGROUND_COLOUR);
		TitledBorder border = new TitledBorder(null, " Template ");
		xmlPanel.setBorder(new CompoundBorder(border,
				new EmptyBorder(0, 4, 4, 4)));

		createXMLViewModeArea();
		createXMLTextArea();
		createXMLListArea();

		// As in createReportPanel, the vertical BoxLayout ignores these constraints, so the order
		// of the add calls decides placement.
		xmlPanel.add(xmlViewModePanel, BorderLayout.NORTH);
		xmlPanel.add(xmlScroller, BorderLayout.CENTER);
		xmlPanel.add(Box.createRigidArea(new Dimension(0,5)));
		xmlPanel.add(xmlListPanel, BorderLayout.SOUTH);
	}

	/**
	 * Builds the row above the editor: the validate button at the left, glue, then the two
	 * view-mode radio buttons at the right, 10 pixels apart.
	 */
	private void createXMLViewModeArea() {
		xmlViewModePanel = new JPanelAA();

		xmlViewModePanel.setPreferredSize(new Dimension(PANEL_WIDTH,ICON_SIZE));
		xmlViewModePanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,ICON_SIZE));
		xmlViewModePanel.setMinimumSize(xmlViewModePanel.getPreferredSize());
		xmlViewModePanel.setBorder(new EmptyBorder(0, 0, 3, 0));
		xmlViewModePanel.setLayout(new BoxLayout(xmlViewModePanel,BoxLayout.X_AXIS));
		xmlViewModePanel.setBackground(BACKGROUND_COLOUR);

		xmlValidateButton = new JButton();
		xmlValidateButton.setPreferredSize(ICON_DIMENSION);
		xmlValidateButton.setMaximumSize(ICON_DIMENSION);
		xmlValidateButton.setMinimumSize(ICON_DIMENSION);
		xmlValidateButton.setContentAreaFilled(false);
		xmlValidateButton.setIcon(parseIcon24Normal);
		xmlValidateButton.setDisabledIcon(parseIcon24Disabled);
		xmlValidateButton.setRolloverIcon(parseIcon24Hover);
		xmlValidateButton.setPressedIcon(parseIcon24Active);
		xmlValidateButton.setToolTipText("Validate XML Document");
		xmlValidateButton.setBorder(null);
		xmlValidateButton.setFocusable(false);

		// Set up radiobuttons
		xmlHTMLRadioButton = new JRadioButtonAA("HTML View");
		xmlHTMLRadioButton.setBackground(BACKGROUND_COLOUR);

		xmlTextRadioButton = new JRadioButtonAA("Raw XML View");
		xmlTextRadioButton.setBackground(BACKGROUND_COLOUR);

		xmlHTMLRadioButton.setFocusPainted(false);
		xmlTextRadioButton.setFocusPainted(false);

		// Raw XML view is selected by default. Adding a selected button to an empty ButtonGroup
		// makes it the group's selection, so the selection is still kept after the group is built
		// below.
		xmlTextRadioButton.setSelected(true);

		xmlRadioButtonGroup = new ButtonGroup();
		xmlRadioButtonGroup.add(xmlHTMLRadioButton);
		xmlRadioButtonGroup.add(xmlTextRadioButton);

		xmlViewModePanel.add(xmlValidateButton);
		xmlViewModePanel.add(Box.createHorizontalGlue());
		xmlViewModePanel.add(xmlHTMLRadioButton);
		xmlViewModePanel.add(Box.createRigidArea(new Dimension(10, 0)));
		xmlViewModePanel.add(xmlTextRadioButton);
	}

	private void createXMLTextArea() {
		xmlTextArea = new JEditorPaneAA();
		xmlTextArea.setFont(new Font("SansSerif", Font.PLAIN, 12));

		// Both scroll bars appear as needed here, unlike the report text, whose scroller never
		// shows a horizontal bar.
		xmlScroller = new JScrollPane(xmlTextArea,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		xmlScroller.setBorder(new LineBorder(SystemColor.controlShadow));
	}

	/**
	 * Same structure as createReportListArea, applied to the template list and its buttons.
	 */
	private void createXMLListArea() {
		xmlListPanel = new JPanelAA();
		xmlListPanel.setPreferredSize(new Dimension(PANEL_WIDTH, SUB_PANEL_HEIGHT));
		xmlListPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, SUB_PANEL_HEIGHT));
		xmlListPanel.setMinimumSize(xmlListPanel.getPreferredSize());
		xmlListPanel.setLayout(new BoxLayout(xmlListPanel, BoxLayout.X_AXIS));
		xmlListPanel.setBackground(BACKGROUND_COLOUR);

		createXMLButtonArea();

		xmlList = new JListAA();
		xmlList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		xmlList.setLayoutOrientation(JList.VERTICAL);
		xmlList.setBorder(new EmptyBorder(2, 4, 2, 2));
		xmlList.setFont(TEXT_FONT);

		xmlListScroller = new JScrollPane(xmlList,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		xmlListScroller.setBorder(new LineBorder(
				SystemColor.controlShadow));

		xmlListPanel.add(xmlButtonPanel);
		xmlListPanel.add(xmlListScroller);
	}

	/**
	 * Mirrors createReportButtonArea for the template buttons. It uses the same ImageIcon objects
	 * as the report buttons.
	 */
	private void createXMLButtonArea() {
		xmlSaveButton = new JButton();
		xmlSaveButton.setPreferredSize(ICON_DIMENSION);
		xmlSaveButton.setMaximumSize(ICON_DIMENSION);
		xmlSaveButton.setMinimumSize(ICON_DIMENSION);
		xmlSaveButton.setContentAreaFilled(false);
		xmlSaveButton.setIcon(saveIcon24Normal);
		xmlSaveButton.setDisabledIcon(saveIcon24Disabled);
		xmlSaveButton.setRolloverIcon(saveIcon24Hover);
		xmlSaveButton.setPressedIcon(saveIcon24Active);
		xmlSaveButton.setToolTipText("Save XML Document");
		xmlSaveButton.setBorder(null);
		xmlSaveButton.setFocusable(false);

		xmlNewButton = new JButton();
		xmlNewButton.setPreferredSize(ICON_DIMENSION);
		xmlNewButton.setMaximumSize(ICON_DIMENSION);
		xmlNewButton.setMinimumSize(ICON_DIMENSION);
		xmlNewButton.setContentAreaFilled(false);
		xmlNewButton.setIcon(newIcon24Normal);
		xmlNewButton.setDisabledIcon(newIcon24Disabled);
		xmlNewButton.setRolloverIcon(newIcon24Hover);
		xmlNewButton.setPressedIcon(newIcon24Active);
		xmlNewButton.setToolTipText("New XML Document");
		xmlNewButton.setBorder(null);
		xmlNewButton.setFocusable(false);

		xmlDeleteButton = new JButton();
		xmlDeleteButton.setPreferredSize(ICON_DIMENSION);
		xmlDeleteButton.setMaximumSize(ICON_DIMENSION);
		xmlDeleteButton.setMinimumSize(ICON_DIMENSION);
		xmlDeleteButton.setContentAreaFilled(false);
		xmlDeleteButton.setIcon(deleteIcon24Normal);
		xmlDeleteButton.setDisabledIcon(deleteIcon24Disabled);
		xmlDeleteButton.setRolloverIcon(deleteIcon24Hover);
		xmlDeleteButton.setPressedIcon(deleteIcon24Active);
		xmlDeleteButton.setToolTipText("Delete XML Document");
		xmlDeleteButton.setBorder(null);
		xmlDeleteButton.setFocusable(false);

		xmlButtonPanel = new JPanelAA();

		xmlButtonPanel.setPreferredSize(new Dimension(ICON_SIZE, SUB_PANEL_HEIGHT));
		xmlButtonPanel.setMaximumSize(xmlButtonPanel.getPreferredSize());
		// Reads reportButtonPanel's preferred size, which is 28 × 90 like this panel's, so
		// reportButtonPanel must already exist when this runs.
		xmlButtonPanel.setMinimumSize(reportButtonPanel.getPreferredSize());
		xmlButtonPanel.setBorder(new EmptyBorder(0, 0, 0, 5));
		xmlButtonPanel.setLayout(new BoxLayout(xmlButtonPanel,
				BoxLayout.Y_AXIS));
		xmlButtonPanel.setBackground(BACKGROUND_COLOUR);

		xmlButtonPanel.add(xmlNewButton);
		xmlButtonPanel.add(xmlSaveButton);
		xmlButtonPanel.add(xmlDeleteButton);
	}

	/**
	 * Builds the east column with a 150-pixel preferred width; its minimum copies that preferred
	 * size.
	 */
	private void createVisualisePanel() {
		visualisePanel = new JPanelAA();
		visualisePanel.setPreferredSize(new Dimension(VISUALISE_PANEL_WIDTH, Integer.MAX_VALUE));
		visualisePanel.setMinimumSize(visualisePanel.getPreferredSize());
		visualisePanel.setLayout(new BoxLayout(visualisePanel, BoxLayout.Y_AXIS));
		visualisePanel.setBackground(BACKGROUND_COLOUR);
		
		generateXMLButton = new JButton();
		generateXMLButton.setContentAreaFilled(false);
		generateXMLButton.setIcon(generateXMLIconNormal);
		generateXMLButton.setDisabledIcon(generateXMLIconDisabled);
		generateXMLButton.setRolloverIcon(generateXMLIconHover);
		generateXMLButton.setPressedIcon(generateXMLIconActive);
		generateXMLButton.setToolTipText("Generate XML Document from Report");
		generateXMLButton.setBorder(null);
		generateXMLButton.setFocusable(false);
		generateXMLButton.setAlignmentX(JButton.CENTER_ALIGNMENT);
		generateXMLButton.setPreferredSize(new Dimension(88,40));
		
		visualiseXMLButton = new JButton();
		visualiseXMLButton.setContentAreaFilled(false);
		visualiseXMLButton.setIcon(visualiseXMLIconNormal);
		visualiseXMLButton.setDisabledIcon(visualiseXMLIconDisabled);
		visualiseXMLButton.setRolloverIcon(visualiseXMLIconHover);
		visualiseXMLButton.setPressedIcon(visualiseXMLIconActive);
		visualiseXMLButton.setToolTipText("Run 3D Simulation");
		visualiseXMLButton.setBorder(null);
		visualiseXMLButton.setFocusable(false);
		
		visualiseXMLButton.setAlignmentX(JButton.CENTER_ALIGNMENT);
		// Preferred 125 × 157 inside the panel's inner width of 150 - 10 = 140 pixels, with an X
		// alignment of 0.5 in the vertical BoxLayout.
		visualiseXMLButton.setPreferredSize(new Dimension(125,157));
		
		visualisePanel.setBorder(new EmptyBorder(5,5,5,5));
		// Vertical glue above the button absorbs all spare height, pushing the button to the
		// bottom. Below it sit 20 pixels of rigid space plus the 5-pixel border, 25 pixels in all
		// from the panel's bottom edge.
		visualisePanel.add(Box.createVerticalGlue());
		visualisePanel.add(visualiseXMLButton);
		visualisePanel.add(Box.createRigidArea(new Dimension(0,20)));
	}

	/**
	 * An empty horizontal strip with a 20-pixel preferred height; nothing is added to it here.
	 */
	private void createStatusBar() {
		statusBar = new JPanelAA();
		statusBar.setPreferredSize(new Dimension(WINDOW_WIDTH, STATUSBAR_HEIGHT));
		statusBar.setLayout(new BoxLayout(statusBar, BoxLayout.X_AXIS));
		statusBar.setBackground(BACKGROUND_COLOUR);
	}

	private void createToolBar() {

		toolBar = new JToolBar();

		// In the PAGE_START region BorderLayout uses the 40-pixel preferred height and stretches
		// the width to the frame, so the Integer.MAX_VALUE width does not widen the window.
		toolBar.setPreferredSize(new Dimension(Integer.MAX_VALUE, TOOLBAR_HEIGHT));
		toolBar.setMaximumSize(toolBar.getPreferredSize());
		toolBar.setMinimumSize(toolBar.getPreferredSize());
		toolBar.setBorder(new EmptyBorder(7, 0, 7, 0));
		// Not floatable, so the toolbar cannot be dragged out of the window.
		toolBar.setFloatable(false);
		toolBar.setBackground(BACKGROUND_COLOUR);

		languageToolSelectorLabel = new JLabelAA("Language Parser :");
		languageToolSelectorLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		languageToolSelector = new JComboBoxAA();
		languageToolSelector.setMinimumSize(new Dimension(120, 20));
		languageToolSelector.setMaximumSize(new Dimension(120, 20));
		languageToolSelector.setPreferredSize(new Dimension(120, 20));
		languageToolSelector.setEnabled(false);
		languageToolSelector.setEditable(false);
		languageToolSelector.setFont(SELECTOR_FONT);
		languageToolSelector.setBackground(BACKGROUND_COLOUR);
		
		// Takes flagCurrent, which loadGUIImages has set to flagBlank; the label keeps that icon
		// until code calls setIcon on it.
		languageToolFlagLabel = new JLabel(flagCurrent);
		languageToolFlagLabel.setPreferredSize(FLAG_DIMENSION);
		languageToolFlagLabel.setMinimumSize(FLAG_DIMENSION);
		languageToolFlagLabel.setMaximumSize(FLAG_DIMENSION);

		languageToolReloadButton = new JButton();
		languageToolReloadButton.setPreferredSize(ICON_DIMENSION);
		languageToolReloadButton.setMaximumSize(ICON_DIMENSION);
		languageToolReloadButton.setMinimumSize(ICON_DIMENSION);
		languageToolReloadButton.setContentAreaFilled(false);
		languageToolReloadButton.setIcon(reloadIcon24Normal);
		languageToolReloadButton.setDisabledIcon(reloadIcon24Disabled);
		languageToolReloadButton.setRolloverIcon(reloadIcon24Hover);
		languageToolReloadButton.setPressedIcon(reloadIcon24Active);
		languageToolReloadButton.setToolTipText("Reload available languages from server.");
		languageToolReloadButton.setBorder(null);
		languageToolReloadButton.setFocusable(false);
		
		corpusSelectorLabel = new JLabelAA("Accident Corpus :");
		corpusSelectorLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		
		corpusSelector = new JComboBoxAA();
		corpusSelector.setMinimumSize(new Dimension(120, 20));
		corpusSelector.setMaximumSize(new Dimension(120, 20));
		corpusSelector.setPreferredSize(new Dimension(120, 20));
		corpusSelector.setEnabled(false);
		corpusSelector.setEditable(false);
		corpusSelector.setFont(SELECTOR_FONT);
		corpusSelector.setBackground(BACKGROUND_COLOUR);
		
		settingsButton = new JButton();
		settingsButton.setPreferredSize(ICON_DIMENSION);
		settingsButton.setMaximumSize(ICON_DIMENSION);
		settingsButton.setMinimumSize(ICON_DIMENSION);
		settingsButton.setContentAreaFilled(false);
		settingsButton.setIcon(settingsIcon24Normal);
		settingsButton.setDisabledIcon(settingsIcon24Disabled);
		settingsButton.setRolloverIcon(settingsIcon24Hover);
		settingsButton.setPressedIcon(settingsIcon24Active);
		settingsButton.setToolTipText("Edit Preferences.");
		settingsButton.setBorder(null);
		settingsButton.setFocusable(false);

		// From left to right: a 5-pixel gap, the settings button, a gap, glue, then the language
		// label, flag, selector and reload button with 5-pixel gaps. A 40-pixel gap follows, then
		// the corpus label and selector, 19 pixels and a second glue. The two glues share the
		// spare width equally, so the selector group floats between the settings button and the
		// right edge.
		toolBar.add(Box.createRigidArea(new Dimension(5, 0)));
		toolBar.add(settingsButton);
		toolBar.add(Box.createRigidArea(new Dimension(5, 0)));
		toolBar.add(Box.createHorizontalGlue());
		toolBar.add(languageToolSelectorLabel);
		toolBar.add(Box.createRigidArea(new Dimension(5, 0)));
		toolBar.add(languageToolFlagLabel);
		toolBar.add(Box.createRigidArea(new Dimension(5, 0)));
		toolBar.add(languageToolSelector);
		toolBar.add(Box.createRigidArea(new Dimension(5, 0)));
		toolBar.add(languageToolReloadButton);
		toolBar.add(Box.createRigidArea(new Dimension(40, 0)));
		toolBar.add(corpusSelectorLabel);
		toolBar.add(Box.createRigidArea(new Dimension(5, 0)));
		toolBar.add(corpusSelector);
		toolBar.add(Box.createRigidArea(new Dimension(19, 0)));
		toolBar.add(Box.createHorizontalGlue());
	}
	
	/**
	 * Shows text centred in a 300 × 100 frame with the given title, placed relative to the main
	 * window.
	 */
	public void showPopUp(String title, String text) {
		// Each call disposes any earlier frame, then builds a new one and stores it in popUp.
		if(popUp!=null) {
			popUp.dispose();
		}
		popUp = new JFrameAA();
		popUp.setBackground(BACKGROUND_COLOUR);
		JLabelAA label = new JLabelAA(text, JLabelAA.CENTER);
		label.setFont(TEXT_FONT);
		label.setVisible(true);
		popUp.getContentPane().add(label);
		popUp.setTitle(title);
		popUp.setSize(new Dimension(300,100));
		popUp.setLocationRelativeTo(this);
		// After show makes the frame visible, the update call paints it at once with the frame's
		// own Graphics rather than waiting for a queued repaint.
		popUp.show();
		popUp.update(popUp.getGraphics());
	}
	
	/**
	 * Disposes the message frame if one exists and clears the field. With no frame shown, the only
	 * effect is setting popUp to null, so repeated calls are harmless.
	 */
	public void hidePopUp() {
		if(popUp!=null) {
			popUp.dispose();
		}
		popUp=null;
	}
	
	/**
	 * Sets the title and an 850 × 640 size, centred on screen because the relative component is
	 * null. It also sets exit on close and the title bar icon, then places the five parts into the
	 * content pane's BorderLayout.
	 */
	private void initMainWindow() {
		setTitle(WINDOW_TITLE);
		setSize(new Dimension(WINDOW_WIDTH, WINDOW_HEIGHT));
		setLocationRelativeTo(null);
		// Closing the main window ends the whole JVM.
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setIconImage(titleBarIcon.getImage());

		// Add Components to Main Window
		getContentPane().add(toolBar, BorderLayout.PAGE_START);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		getContentPane().add(reportPanel, BorderLayout.WEST);
		getContentPane().add(xmlPanel, BorderLayout.CENTER);
		getContentPane().add(visualisePanel, BorderLayout.EAST);
	}

	private void setNativeLookAndFeel() {
	}
	
	/**
	 * Loads every icon through loadImageFromJar. A missing file ends the process, so each image
	 * listed here must exist under images/ on the class path.
	 */
	private void loadGUIImages() {

		titleBarIcon = loadImageFromJar("CarSimIcon64.gif");
		
		generateXMLIcon42x24Normal = loadImageFromJar("icon-genxml-42x24-normal.gif");
		generateXMLIcon42x24Hover = loadImageFromJar("icon-genxml-42x24-hover.gif");
		generateXMLIcon42x24Active = loadImageFromJar("icon-genxml-42x24-active.gif");
		generateXMLIcon42x24Disabled = loadImageFromJar("icon-genxml-42x24-disabled.gif");

		saveIcon24Normal = loadImageFromJar("icon-save-24-normal.gif");
		saveIcon24Hover = loadImageFromJar("icon-save-24-hover.gif");
		saveIcon24Active = loadImageFromJar("icon-save-24-active.gif");
		saveIcon24Disabled = loadImageFromJar("icon-save-24-disabled.gif");

		newIcon24Normal = loadImageFromJar("icon-new-24-normal.gif");
		newIcon24Hover = loadImageFromJar("icon-new-24-hover.gif");
		newIcon24Active = loadImageFromJar("icon-new-24-active.gif");
		newIcon24Disabled = loadImageFromJar("icon-new-24-disabled.gif");

		parseIcon24Normal = loadImageFromJar("icon-parse-24-normal.gif");
		parseIcon24Hover = loadImageFromJar("icon-parse-24-hover.gif");
		parseIcon24Active = loadImageFromJar("icon-parse-24-active.gif");
		parseIcon24Disabled = loadImageFromJar("icon-parse-24-disabled.gif");
		
		parseIcon24Valid = loadImageFromJar("icon-parse-24-valid.gif");
		parseIcon24Invalid = loadImageFromJar("icon-parse-24-invalid.gif");

		deleteIcon24Normal = loadImageFromJar("icon-delete-24-normal.gif");
		deleteIcon24Hover = loadImageFromJar("icon-delete-24-hover.gif");
		deleteIcon24Active = loadImageFromJar("icon-delete-24-active.gif");
		deleteIcon24Disabled = loadImageFromJar("icon-delete-24-disabled.gif");

		reloadIcon24Normal = loadImageFromJar("icon-reload-24-normal.gif");
		reloadIcon24Hover = loadImageFromJar("icon-reload-24-hover.gif");
		reloadIcon24Active = loadImageFromJar("icon-reload-24-active.gif");
		reloadIcon24Disabled = loadImageFromJar("icon-reload-24-disabled.gif");
		
		settingsIcon24Normal = loadImageFromJar("icon-settings-24-normal.gif");
		settingsIcon24Hover = loadImageFromJar("icon-settings-24-hover.gif");
		settingsIcon24Active = loadImageFromJar("icon-settings-24-active.gif");
		settingsIcon24Disabled = loadImageFromJar("icon-settings-24-disabled.gif");
		
		generateXMLIconNormal = loadImageFromJar("generateXML1.gif");
		generateXMLIconHover = loadImageFromJar("generateXML2.gif");
		generateXMLIconActive = loadImageFromJar("generateXML3.gif");
		generateXMLIconDisabled = loadImageFromJar("generateXML1.gif");
		
		visualiseXMLIconNormal = loadImageFromJar("carsim1.gif");
		visualiseXMLIconHover = loadImageFromJar("carsim2.gif");
		visualiseXMLIconActive = loadImageFromJar("carsim3.gif");
		visualiseXMLIconDisabled = loadImageFromJar("carsim4.gif");
		
		flagBlank = loadImageFromJar("flag-blank.gif");
		flagEnglish = loadImageFromJar("flag-english.gif");
		flagSwedish = loadImageFromJar("flag-swedish.gif");
		flagFrench = loadImageFromJar("flag-french.gif");
		flagGerman = loadImageFromJar("flag-german.gif");
		flagSpanish = loadImageFromJar("flag-spanish.gif");
		
		// Set here so createToolBar can give the flag label a non-null icon.
		flagCurrent = flagBlank;
	}
	
	/**
	 * Resolves images/ plus fileName through this class's class loader, so an image is found
	 * wherever the class path provides it, such as inside the application's jar.
	 */
	private ImageIcon loadImageFromJar(String fileName) {
		
		URL imageUrl = this.getClass().getClassLoader().getResource("images/" + fileName);
		// A missing resource prints the file name and exits with status 1. Nothing is returned in
		// that case, so callers never receive an icon built from a null URL.
		if(imageUrl == null) { 
			System.out.println("Could not load image " + fileName); 
			System.exit(1);
		}
		return new ImageIcon(imageUrl);
	}
}
