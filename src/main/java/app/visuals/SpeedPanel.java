/*
 * Builds a card-layout panel of speed controls with three cards: a numeric speed field with start
 * and end direction buttons, a combo of speed codes, and an empty third card. setMode picks the
 * visible card. setValue and getValue carry a signed speed in which a negative value means the end
 * button is selected. readSpeedCode and applySpeedCode map the combo index to and from integer
 * codes. Edits in the field, the combo or either button all notify the single listener set by
 * setActionListener with a null event, so the owner has to read the values back itself.
 */
package app.visuals;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.KeyForwardingField;
import app.ui.ScaledControl;
import app.ui.ScaledLabel;
import app.ui.SmallButton;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The SpeedPanel is used to adjust the speed of the working item.
 * There are 3 different modes to fit the different operation needs.
 */
public class SpeedPanel extends JPanel {
	/**
	 * Last mode passed to setMode, or -1 before the first call.
	 */
	private int mode = -1;

	/**
	 * Package-visible so the four speed listeners can forward to it. It is null until
	 * setActionListener is called, and each of those listeners checks for null.
	 */
	ActionListener actionListener;

	private final VerticalFlowLayout innerLayout    = new VerticalFlowLayout();
	private final VerticalFlowLayout mode1Layout    = new VerticalFlowLayout();
	private final VerticalFlowLayout mode2Layout    = new VerticalFlowLayout();
	/**
	 * Switches between the three cards by the names pnlMode1, pnlMode2 and pnlMode3 that buildUi
	 * gives them.
	 */
	private final CardLayout         cardLayout     = new CardLayout();
	/**
	 * Groups the start and end buttons, so selecting one deselects the other.
	 */
	private final ButtonGroup        radioGroup     = new ButtonGroup();

	private final KeyForwardingField speed          = new KeyForwardingField();
	private final ScaledLabel        speedPostLabel = new ScaledLabel();
	private final JPanel             row1           = new JPanel();
	private final SmallButton        startButton    = new SmallButton();
	private final SmallButton        endButton      = new SmallButton();
	private final JPanel             row2           = new JPanel();
	private final ScaledLabel        speedLabel     = new ScaledLabel();
	private final JPanel             mode1Panel     = new JPanel();
	private final JPanel             mode2Panel     = new JPanel();
	private final JPanel             row21          = new JPanel();
	private final ScaledLabel        speedPreLabel  = new ScaledLabel();
	private final ScaledControl      speedCode      = new ScaledControl();
	private final ScaledLabel        speedPostLabel2 = new ScaledLabel();
	private final JPanel             row22          = new JPanel();
	private final JPanel             mode3Panel     = new JPanel();
	/**
	 * UI scale passed to every scaled control. It stays 1.0 under the no-argument constructor.
	 */
	private float speedFactor = 1.0f;

	/**
	 Creates a new instance of SpeedPanel
	 */
	public SpeedPanel() {
		// Any Throwable during setup is printed rather than propagated, so construction always
		// returns.
		try {
			buildUi();
			// The item order must match readSpeedCode and applySpeedCode: index 0 is the localized
			// entry, and indices 1 to 7 are 4, 3, 2, 1, 1/2, 1/3 and 1/4.
			speedCode.addItem(LocalizedStrings.getString("visualsEditor.PnlSpeed.0"));
			speedCode.addItem("4");
			speedCode.addItem("3");
			speedCode.addItem("2");
			speedCode.addItem("1");
			speedCode.addItem("1/2");
			speedCode.addItem("1/3");
			speedCode.addItem("1/4");
			// The default is index 4 ("1"), which readSpeedCode reports as 1030.
			speedCode.setSelectedIndex(4);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Create a new SpeedPanel.
	 *
	 * @param visualsEditor editor panel the speed controls belong to.
	 */
	public SpeedPanel(VisualsEditorPanel visualsEditor) {
		try {
			visualsEditor.getContext().getDisplay();
			// speedFactor must be set before buildUi, which hands it to each scaled control.
			speedFactor = DisplayUtil.getUiScale();

			buildUi();
			speedCode.addItem(LocalizedStrings.getString("visualsEditor.PnlSpeed.0"));
			speedCode.addItem("4");
			speedCode.addItem("3");
			speedCode.addItem("2");
			speedCode.addItem("1");
			speedCode.addItem("1/2");
			speedCode.addItem("1/3");
			speedCode.addItem("1/4");
			speedCode.setSelectedIndex(4);
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Adds the three cards under their names so setMode can show them. It wires each input to a
	 * listener that forwards to actionListener and leaves the start button selected. The button
	 * captions set here are replaced whenever setLabels is called.
	 */
	private void buildUi() {
		// The layout must be set before the named add calls, because CardLayout records a card's
		// name only when the component is added.
		setLayout(cardLayout);
		speedCode.setScale(speedFactor);
		speedCode.setFixedWidth(25);
		speedCode.addActionListener(new SpeedActionListener(this));
		mode1Panel.setLayout(mode1Layout);
		mode2Panel.setLayout(mode2Layout);
		mode2Layout.setVgap(0);
		mode2Layout.setHgap(0);
		mode2Layout.setAlignment(2);
		mode1Layout.setAlignment(2);
		mode1Panel.setName("pnlMode1");
		mode1Layout.setVgap(0);
		mode1Layout.setHgap(0);
		add(mode1Panel, mode1Panel.getName());
		mode1Panel.add(row1);
		row1.setLayout(new BoxLayout(row1, BoxLayout.X_AXIS));
		row1.add(speedLabel);
		speedLabel.setScale(speedFactor);
		speedLabel.setWidth(27);
		speedLabel.setHorizontalAlignment(SwingConstants.LEFT);
		speedLabel.setText(LocalizedStrings.getString("visualsEditor.PnlSpeed.10"));
		speed.setScale(speedFactor);
		speed.setWidth(25);
		speed.addKeyListener(new SpeedKeyReleaseListener(this));
		row1.add(speed);
		speedPostLabel.setScale(speedFactor);
		speedPostLabel.setText(LocalizedStrings.getString("visualsEditor.PnlSpeed.11"));
		row1.add(speedPostLabel);
		speedPostLabel.setWidth(130);
		speedPostLabel.setHorizontalAlignment(SwingConstants.LEFT);
		mode1Panel.add(row2);
		row2.setLayout(innerLayout);
		innerLayout.setVgap(3);
		innerLayout.setHgap(3);
		row2.add(startButton);
		startButton.setScale(speedFactor);
		// Start is the initial direction, so getValue returns a positive value until the end
		// button is chosen.
		startButton.setSelected(true);
		startButton.addActionListener(new SpeedModeListener(this));
		startButton.setFixedWidth(70);
		radioGroup.add(startButton);
		startButton.setText("START at count XXX");
		row2.add(endButton);
		endButton.setScale(speedFactor);
		endButton.addActionListener(new SpeedReverseListener(this));
		endButton.setFixedWidth(93);
		radioGroup.add(endButton);
		endButton.setText("END  at count XXX");
		mode2Panel.setName("pnlMode2");
		add(mode2Panel, mode2Panel.getName());
		mode2Panel.add(row21);
		row21.setLayout(new BoxLayout(row21, BoxLayout.X_AXIS));
		row21.add(speedPreLabel);
		speedPreLabel.setScale(speedFactor);
		speedPreLabel.setText(LocalizedStrings.getString("visualsEditor.PnlSpeed.15"));
		speedPreLabel.setWidth(30);
		row21.add(speedCode);
		speedCode.setScaledSize(new Dimension(60, 17));
		row21.add(speedPostLabel2);
		speedPostLabel2.setScale(speedFactor);
		speedPostLabel2.setText(LocalizedStrings.getString("visualsEditor.PnlSpeed.16"));
		speedPostLabel2.setWidth(85);
		row21.add(row22);
		mode3Panel.setName("pnlMode3");
		add(mode3Panel, mode3Panel.getName());
	}

	/**
	 * Maps the combo index to a code: indices 1 to 3 give 1033, 1032 and 1031, index 4 gives 1030,
	 * and indices 5 to 7 give 1034, 1035 and 1036. Selecting "1/3" (index 6) therefore yields
	 * 1035. Index 0 and no selection (-1) both fall to 1030, so index 0 does not survive a round
	 * trip: it reads as 1030, which applySpeedCode shows as index 4.
	 */
	private int readSpeedCode() {
		int i = speedCode.getSelectedIndex();

		switch (i) {
			case 1:
				i = 1033;
				break;
			case 2:
				i = 1032;
				break;
			case 3:
				i = 1031;
				break;
			case 4:
				i = 1030;
				break;
			case 5:
				i = 1034;
				break;
			case 6:
				i = 1035;
				break;
			case 7:
				i = 1036;
				break;
			default:
				i = 1030;
		}

		return i;
	}

	/**
	 * Inverse of readSpeedCode for 1030 to 1036; for example, 1032 selects index 2 ("3"). Any
	 * other code selects index 0, the localized entry.
	 */
	private void applySpeedCode(int code) {
		if (code == 1033)
			speedCode.setSelectedIndex(1);
		else if (code == 1032)
			speedCode.setSelectedIndex(2);
		else if (code == 1031)
			speedCode.setSelectedIndex(3);
		else if (code == 1030)
			speedCode.setSelectedIndex(4);
		else if (code == 1034)
			speedCode.setSelectedIndex(5);
		else if (code == 1035)
			speedCode.setSelectedIndex(6);
		else if (code == 1036)
			speedCode.setSelectedIndex(7);
		else
			speedCode.setSelectedIndex(0);
	}

	void setSpeedCode(int code) {
		applySpeedCode(code);
	}

	/**
	 * Shows the magnitude and encodes the sign as direction: -5 shows 5 with end selected, and 5
	 * shows 5 with start selected. The 127 case leaves the direction buttons unchanged.
	 */
	void setValue(int value) {
		// 127 clears the field instead of showing a value
		if (value == 127) {
			speed.setText("");
		}
		else {
			speed.setIntValue(Math.abs(value));
			setReverse(value < 0);
		}
	}

	void setReverse(boolean value) {
		startButton.setSelected(!value);
		endButton.setSelected(value);
	}

	int getSpeedCode() { return readSpeedCode(); }
	/**
	 * Rebuilds the signed value from the field and the direction, so setValue(-5) followed by
	 * getValue() gives -5.
	 */
	int getValue() {
		return (endButton.isSelected() ? -speed.getIntValue() :
			speed.getIntValue());
	}

	/**
	 * The start button's caption ends with the end argument, and the end button's caption ends
	 * with the start argument, each followed by a period.
	 */
	void setLabels(String start, String end) {
		startButton.setText(LocalizedStrings.getString("visualsEditor.PnlSpeed.19") + end + ".");
		endButton.setText(LocalizedStrings.getString("visualsEditor.PnlSpeed.21") + start + ".");
	}

	boolean isReverse() { return endButton.isSelected(); }

	/**
	 * Values 1 and 2 show their own cards, and any other value, including 0 or 3, shows the empty
	 * third card. revalidate lays the panel out again after the switch.
	 */
	void setMode(int mode) {
		this.mode = mode;

		if (mode==1) {
			cardLayout.show(this, "pnlMode1");
		} else if (mode==2){
			cardLayout.show(this, "pnlMode2");
		} else {
			cardLayout.show(this, "pnlMode3");
		}

		revalidate();
	}

	/**
	 * Replaces any previous listener, since only one is held. Passing null silences all four
	 * forwarding listeners.
	 */
	void setActionListener(ActionListener listener) {
		actionListener = listener;
	}
}
