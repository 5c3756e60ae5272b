package app.dallebex;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SmallButton;
import app.ui.StyledTextField;
import app.ui.ToolHost;
import app.widgets.ScaledTextArea;

/**
 * The tool panel for the spotlight tool. It holds the name and value fields, a
 * description text, three mutually exclusive radio buttons and the step
 * editor bar.
 */
public class SpotlightToolPanel extends ToolPanelBase {
	/**
	 * Package-visible so the listener classes in this package can reach the host through the
	 * panel.
	 */
	ToolHost editor;
	private ScaledToggleButton resetButton = new ScaledToggleButton();
	private SmallButton thirdRadio = new SmallButton();
	private JPanel eastPanel = new JPanel();
	private JPanel fieldsPanel = new JPanel();
	private BorderLayout borderLayoutFields = new BorderLayout();
	private ActionBar stepEditor;
	private JPanel southPanel = new JPanel();
	private ScaledLabel valueLabel = new ScaledLabel();
	private SmallButton spotlightRadio = new SmallButton();
	private SmallButton selectedRadio = new SmallButton();
	private JPanel buttonRowPanel = new JPanel();
	private BorderLayout borderLayoutButtons = new BorderLayout();
	private VerticalFlowLayout eastFlowLayout = new VerticalFlowLayout();
	private VerticalFlowLayout fieldsFlowLayout = new VerticalFlowLayout();
	private Border centerBorder = BorderFactory.createEmptyBorder(3, 3, 0, 3);
	private VerticalFlowLayout buttonFlowLayout = new VerticalFlowLayout();
	private ButtonGroup radioGroup = new ButtonGroup();
	private Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	private float uiScale = 1.0f;
	private JPanel centerPanel = new JPanel();
	StyledTextField valueField = new StyledTextField();
	StyledTextField nameField = new StyledTextField();
	private ScaledLabel spotlightLabel = new ScaledLabel();
	private ScaledTextArea descriptionArea = new ScaledTextArea();
	private BorderLayout borderLayoutMain = new BorderLayout();

	/**
	 * Builds the step bar with the editor field as it stands here, its default, and keeps uiScale
	 * at 1.0. Any exception is only printed, so the panel may end up partly built.
	 */
	public SpotlightToolPanel() {
		try {
			stepEditor = new ActionBar(editor);
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The scale is read before buildLayout, because every scaled size and font there uses
	 * uiScale. An exception stops the later steps and is only printed.
	 */
	public SpotlightToolPanel(ToolHost editor) {
		try {
			this.editor = editor;
			uiScale = DisplayUtil.getUiScale();
			stepEditor = new ActionBar(this.editor);
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Initializes the visual components of the panel
	 */
	private void buildLayout() {
		descriptionArea.setBorder(null);
		setBorder(panelBorder);
		setOpaque(true);
		// The base size is 400 x 96, scaled and rounded. For example, at uiScale 1.5 this gives
		// 600 x 144.
		setSize(new Dimension(Math.round(400 * uiScale), Math.round(96 * uiScale)));
		setLayout(borderLayoutMain);
		spotlightRadio.setScale(uiScale);
		spotlightRadio.setOpaque(true);
		spotlightRadio.setToolTipText(LocalizedStrings.getString("dalleBex.SpotlightToolPanel.0") + LocalizedStrings.getString("dalleBex.SpotlightToolPanel.1")); //$NON-NLS-1$
		spotlightRadio.setText(LocalizedStrings.getString("dalleBex.SpotlightToolPanel.2")); //$NON-NLS-1$
		spotlightRadio.addActionListener(new BridgeNoneListener(this));
		selectedRadio.setScale(uiScale);
		selectedRadio.setOpaque(true);
		selectedRadio.setToolTipText(LocalizedStrings.getString("dalleBex.SpotlightToolPanel.4") + LocalizedStrings.getString("dalleBex.SpotlightToolPanel.5")); //$NON-NLS-1$
		// This is the button selected at start. Once the three join radioGroup below, selecting
		// one clears the others.
		selectedRadio.setSelected(true);
		selectedRadio.setText(LocalizedStrings.getString("dalleBex.SpotlightToolPanel.6")); //$NON-NLS-1$
		selectedRadio.addActionListener(new BridgeSpotlightListener(this));
		thirdRadio.setScale(uiScale);
		thirdRadio.setOpaque(true);
		thirdRadio.setToolTipText(LocalizedStrings.getString("dalleBex.SpotlightToolPanel.8") + LocalizedStrings.getString("dalleBex.SpotlightToolPanel.9")); //$NON-NLS-1$
		thirdRadio.setText(LocalizedStrings.getString("dalleBex.SpotlightToolPanel.10")); //$NON-NLS-1$
		thirdRadio.addActionListener(new BridgeAllListener(this));
		spotlightLabel.setScale(uiScale);
		spotlightLabel.setHorizontalAlignment(SwingConstants.LEFT);
		spotlightLabel.setText(LocalizedStrings.getString("dalleBex.SpotlightToolPanel.12")); //$NON-NLS-1$
		nameField.setScale(uiScale);
		nameField.setCellWidth(60);
		nameField.setScale(uiScale);
		nameField.addKeyListener(new SpotlightLabelKeyListener(this));
		valueLabel.setScale(uiScale);
		valueLabel.setHorizontalAlignment(SwingConstants.LEFT);
		valueLabel.setText(LocalizedStrings.getString("dalleBex.SpotlightToolPanel.14")); //$NON-NLS-1$
		valueField.setScale(uiScale);
		valueField.setCellWidth(120);
		valueField.addKeyListener(new SpotlightNameKeyListener(this));
		resetButton.setScale(uiScale);
		resetButton.setToolTipText(LocalizedStrings.getString("dalleBex.SpotlightToolPanel.16")); //$NON-NLS-1$
		resetButton.setText(LocalizedStrings.getString("dalleBex.SpotlightToolPanel.17")); //$NON-NLS-1$
		resetButton.setFixedWidth(70);
		resetButton.addActionListener(new ClearListener(this));
		descriptionArea.setScaledFont(uiScale);
		descriptionArea.setOpaque(true);
		descriptionArea.setText(LocalizedStrings.getString("dalleBex.SpotlightToolPanel.20")); //$NON-NLS-1$
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		centerPanel.setLayout(borderLayoutFields);
		southPanel.setLayout(borderLayoutButtons);
		eastPanel.setLayout(eastFlowLayout);
		eastFlowLayout.setHgap(0);
		eastFlowLayout.setVgap(0);
		fieldsPanel.setLayout(fieldsFlowLayout);
		buttonRowPanel.setLayout(buttonFlowLayout);
		buttonFlowLayout.setHgap(0);
		buttonFlowLayout.setVgap(0);
		fieldsFlowLayout.setHgap(0);
		fieldsFlowLayout.setVgap(0);
		centerPanel.setBorder(centerBorder);
		centerPanel.setOpaque(true);
		eastPanel.setOpaque(true);
		// The radio column is 140 x 69 before scaling. For example, at uiScale 2 it is 280 x 138.
		eastPanel.setPreferredSize(new Dimension(Math.round(140 * uiScale), Math.round(69 * uiScale)));
		valueField.addMouseListener(new SpotlightMouseClickListener(this));
		southPanel.setOpaque(true);
		fieldsPanel.setOpaque(true);
		buttonRowPanel.setOpaque(true);

		// In a VerticalFlowLayout the order of add calls is the top-to-bottom order on screen.
		eastPanel.add(spotlightRadio);
		eastPanel.add(selectedRadio);
		eastPanel.add(thirdRadio);
		buttonRowPanel.add(valueField);
		buttonRowPanel.add(valueLabel);
		fieldsPanel.add(nameField);
		fieldsPanel.add(descriptionArea);
		southPanel.add(resetButton, BorderLayout.EAST);
		southPanel.add(stepEditor, BorderLayout.WEST);
		centerPanel.add(spotlightLabel, BorderLayout.NORTH);
		centerPanel.add(fieldsPanel, BorderLayout.EAST);
		centerPanel.add(buttonRowPanel, BorderLayout.CENTER);
		// The ButtonGroup keeps at most one of the three buttons selected at a time.
		radioGroup.add(spotlightRadio);
		radioGroup.add(selectedRadio);
		radioGroup.add(thirdRadio);
		// Step bar and reset button along the bottom, radio buttons on the right, label and fields
		// in the middle.
		add(southPanel, BorderLayout.SOUTH);
		add(eastPanel, BorderLayout.EAST);
		add(centerPanel, BorderLayout.CENTER);

	}

	/**
	 * Mouse events on the value field ask the editor to edit the spotlight name
	 */
	void handleMouseClick(MouseEvent e) {

		// Any click on the value field sends the same edit request; the event itself is not read.
		editor.logEvent("SpotlightName");
	}

	/**
	 * Set the name field
	 */
	public void setNameText(String name) {
		nameField.setText(name);
	}

	/**
	 * Set the value
	 */
	public void setValue(String value) {
		valueField.setText(value);
	}

	/**
	 * Set the name field and select from the old caret position to the end
	 */
	public void setNameKeepCaret(String name) {
		// The typed part's end (the highlight's start) is read before setText, because replacing the
		// text moves it. The selection then runs from there to the end, so the part not yet typed
		// stays highlighted, also when the text is sent again unchanged. name must not be null.
		int caret = nameField.getSelectionStart();
		nameField.setText(name);
		nameField.setSelectionStart(caret);
		nameField.setSelectionEnd(name.length());
	}

	/**
	 * Set the value and select from the old caret position to the end
	 */
	public void setValueKeepCaret(String value) {
		// Same steps as setNameKeepCaret, on the value field. value must not be null.
		int caret = valueField.getSelectionStart();
		valueField.setText(value);
		valueField.setSelectionStart(caret);
		valueField.setSelectionEnd(value.length());
	}

	/**
	 * Gives keyboard focus to the value field.
	 */
	public void focusValueField() {
		valueField.requestFocus();
	}

}
