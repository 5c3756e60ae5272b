/*
 * Edits a performer's upper body facing style, face angle and start or end count, and also builds
 * the lower body facing controls. loadFrom reads the common values of a CellSelection through the
 * three common* helpers into the radios, the compass dial and the count field, then clears
 * userChanged. The listener classes set userChanged and call editor.enableApply as the user edits.
 * applyTo then writes the chosen style code, angle and count to a PerformerVisuals, but only when
 * userChanged is set. updateStartEnabled and updateTurnEnabled enable or disable the dependent
 * controls to match the selected radio.
 */
package app.visuals;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.ui.ArrowKeyPanel;
import app.ui.CompassDial;
import app.ui.KeyForwardingField;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SmallButton;
import app.util.Utils;
import model2.CellSelection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * The listener classes in this package read and write the package-private fields directly, so
 * those fields are state shared between the panel and its listeners.
 */
public class BodyFacingPanel extends JPanel {

	/**
	 * Set to true by the lower body radio listeners each time one of them fires.
	 */
	boolean facingChanged = false;
	/**
	 * Gate for applyTo. It is set by the upper body listeners and by markChanged, and cleared at
	 * the end of loadFrom, so applying a panel the user has not touched leaves the face fields as
	 * they were.
	 */
	boolean userChanged = false;

	/**
	 * UI scale factor. It stays 1 with the no-argument constructor and is taken from DisplayUtil
	 * otherwise. Pixel sizes below are multiplied by it and rounded, e.g. 16 at scale 1.5 gives
	 * 24.
	 */
	private float scale = 1;

	/**
	 * Owning editor. initComponents reads its context, so it must be set before initComponents
	 * runs.
	 */
	VisualsEditorPanel editor;

	// used in facing pane for degree
	CompassDial bodyDial = null;

	// used in lower body panel
	CompassDial lowerDial = null;

	// 0 when the selection has no common facing style
	private byte commonBodyMode(CellSelection selection) {
		// -2 means no performer has been seen yet. The first style replaces it, and any later
		// different style returns 0.
		byte bodyMode = -2;
		// An empty selection shows the editor's base attributes instead of a common value.
		if (selection.isEmpty()) return editor.getBaseAttributes().getFaceStyle();

		for (Performer p : selection) {
			// A performer without a shape means there is no common style.
			if (!p.hasShape()) return 0;
			byte style = p.getShape().getFaceStyle();
			if (bodyMode == -2) {
				bodyMode = style;
			} else if (style != bodyMode) {
				return 0;
			}
		}
		return bodyMode;
	}

	// Float.MAX_VALUE when the selection has no common angle
	private float commonAngle(CellSelection selection) {
		// -100 means no angle has been seen yet. Angles are compared exactly, so two values
		// differing only by rounding count as different.
		float angle = -100f;
		// Unlike commonBodyMode, an empty selection has no common angle, so loadFrom hides the
		// dial needle.
		if (selection.isEmpty()) return Float.MAX_VALUE;

		for (Performer p : selection) {
			if (!p.hasShape()) return Float.MAX_VALUE;
			float style = p.getShape().getFaceAngle();
			if (angle == -100f) {
				angle = style;
			} else if (style != angle) {
				return Float.MAX_VALUE;
			}
		}
		return angle;
	}

	// 127 when the selection has no common count
	private byte commonTurnCount(final CellSelection selection) {
		// -128 means no count has been seen yet; 127 is the "no common count" result.
		byte count = -128;
		if (selection.isEmpty()) return 127;

		for (Performer p : selection) {
			if (!p.hasShape()) return 127;
			byte c = p.getShape().getFaceMoveCounts();
			if (count == -128) {
				count = c;
			} else if (c != count) {
				return 127;
			}
		}

		// no common count on the shapes: compare the editor's attributes for each performer
		if (count == 127) {
			for (Performer p : selection) {
				if (!p.hasShape()) return 127;

				byte pCount = -128;
				if (editor.getAttributesFor(p) != null) {
					pCount = editor.getAttributesFor(p).getFaceMoveCounts();
				}

				if (count == 127) {
					count = pCount;
				} else if (pCount != count) {
					return 127;
				}
			}
		}
		return count;
	}

	/**
	 * Builds the panel without an editor, so scale stays 1. An exception from initComponents is
	 * printed rather than thrown.
	 */
	public BodyFacingPanel() {
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets editor and scale before initComponents because it reads both. Any exception is printed,
	 * and the panel keeps whatever was built up to that point.
	 */
	public BodyFacingPanel(VisualsEditorPanel vePanel) {
		try {
			editor = vePanel;
			vePanel.getContext().getDisplay();
			this.scale = DisplayUtil.getUiScale();
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final VerticalFlowLayout countLayout = new VerticalFlowLayout();

	/**
	 * bodyGroup makes the six upper body style radios mutually exclusive; lowerGroup does the same
	 * for the three lower body radios.
	 */
	private final ButtonGroup bodyGroup = new ButtonGroup(), lowerGroup = new ButtonGroup();
	private final VerticalFlowLayout mainLayout = new VerticalFlowLayout();
	private final VerticalFlowLayout turnLayout = new VerticalFlowLayout();
	private final VerticalFlowLayout leftLayout = new VerticalFlowLayout();
	private final BorderLayout borderLayout = new BorderLayout();

	private final Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);

	/**
	 * applyTo maps the style radios to face style codes: still 1, move 2, facing 3 or 5, turn 4 or
	 * 6, secondary facing 7 or 8.
	 */
	private final SmallButton stillRadio = new SmallButton();
	/**
	 * Package-private so FacingDialMouseListener can click it.
	 */
	final SmallButton moveRadio = new SmallButton();
	private final SmallButton turnRadio = new SmallButton();

	private final SmallButton facingRadio = new SmallButton();

	private final SmallButton facingSubRadio = new SmallButton();

	private final JPanel mainPanel = new JPanel();
	private final SmallButton dontChangeRadio = new SmallButton();
	private final JPanel countPanel = new JPanel();
	private final KeyForwardingField startCountField = new KeyForwardingField();
	private final ScaledLabel startCountLabel = new ScaledLabel(), bodyLabel = new ScaledLabel();
	private final JPanel labelPanel = new JPanel(), bodyPanel = new JPanel(),
			titlePanel = new JPanel(),
			leftPanel = new JPanel(), startRow = new JPanel();

	private final ScaledLabel startLabel = new ScaledLabel();
	private final SmallButton startCountRadio = new SmallButton();
	private final SmallButton endCountRadio = new SmallButton();

	private ButtonGroup countGroup = new ButtonGroup();

	private final ScaledLabel bodyHintLabel = new ScaledLabel();

	private final JPanel facingPanel = new JPanel(), subFacingPanel = new JPanel(),
			facingOptionsPanel = new JPanel();
	/**
	 * Package-private so the dial listener can disable them. facingOption3 picks style 5 over 3,
	 * and facingOption6 picks style 6 over 4.
	 */
	final ScaledButton facingOption3 = new ScaledButton(), //
			facingOption6 = new ScaledButton();
	private final ScaledButton facingOption8 = new ScaledButton();
	final ScaledToggleButton facingOption4 = new ScaledToggleButton();
	/**
	 * Hint text for the facing choice. refreshFacingHint sets it and updateStartEnabled blanks it.
	 */
	final ScaledLabel feedbackLabel = new ScaledLabel();

	// Lower Body
	private final JPanel lowerPanel = new JPanel();
	private final ScaledLabel lowerTitleLabel = new ScaledLabel();
	private final SmallButton dontChangeLowerRadio = new SmallButton(),
			followMoveRadio = new SmallButton();
	/**
	 * Package-private; selecting it enables the lower body controls in updateTurnEnabled.
	 */
	final SmallButton fixedFacingRadio = new SmallButton();

	private final JPanel turnPanel = new JPanel();

	private final JPanel turnRow = new JPanel();
	private final ScaledLabel takeLabel = new ScaledLabel();
	private final KeyForwardingField turnCountField = new KeyForwardingField();
	private final ScaledLabel countsLabel = new ScaledLabel();
	private final SmallButton startTurnRadio = new SmallButton(), endTurnRadio = new SmallButton();
	private ButtonGroup turnGroup = new ButtonGroup();
	private final JPanel fixedPanel = new JPanel();
	private final ScaledLabel facingDirLabel = new ScaledLabel();
	private final JPanel spacerPanel = new JPanel(), spacerPanel2 = new JPanel(),
			cornerPanel = new JPanel(), degreePanel = new JPanel();
	/**
	 * Holds the angle in degrees while the dial holds radians, so AngleFieldKeyListener and
	 * loadFrom convert between the two.
	 */
	final ArrowKeyPanel degreeField = new ArrowKeyPanel();

	/**
	 * Runs after scale and editor are set: sizes use scale, and both dials are built from the
	 * editor's context. Each control gets its text, scale and listener, and each radio joins its
	 * group so that selecting one deselects the others in that group.
	 */
	private void initComponents()
	{
		this.setBorder(panelBorder);
		this.setOpaque(true);

		this.setLayout(borderLayout);

		// Preferred height is 16 pixels times the scale, e.g. 32 at scale 2.
		titlePanel.setPreferredSize(new Dimension(0, Math.round(16 * scale)));
		titlePanel.setLayout(new BorderLayout());
		bodyLabel.setText(LocalizedStrings.getString("visualsEditor.PnlBody.1"));
		bodyLabel.setScale(scale);
		titlePanel.add(bodyLabel, "South");
		bodyLabel.setHorizontalAlignment(ScaledLabel.LEFT);

		bodyGroup.add(dontChangeRadio);
		dontChangeRadio.setScale(this.scale);
		// Choosing Don't Change only refreshes enablement and does not set userChanged, so applyTo
		// then writes no face values.
		dontChangeRadio.addActionListener(new RefreshEnabledListener(this));
		dontChangeRadio.setText(LocalizedStrings.getString("visualsEditor.DontChange"));
		mainPanel.add(titlePanel);

		this.add(mainPanel);

		mainPanel.add(dontChangeRadio);

		mainPanel.add(stillRadio);
		stillRadio.setScale(this.scale);
		stillRadio.addActionListener(new StandStillListener(this));
		stillRadio.setText(LocalizedStrings.getString("visualsEditor.PnlBody.3"));
		bodyGroup.add(stillRadio);

		turnRadio.setScale(this.scale);
		turnRadio.setFixedWidth(130);
		turnRadio.setText(LocalizedStrings.getString("visualsEditor.PnlFacing.1"));
		turnRadio.addActionListener(new TurnChoiceListener(this));
		bodyGroup.add(turnRadio);

		// turnRadio and its option button facingOption6 share one row panel.
		facingOptionsPanel.add(turnRadio);

		facingOption6.setScale(this.scale);
		facingOption6.setFixedWidth(90);
		facingOption6.setOpaque(true);
		facingOption6.setText(LocalizedStrings.getString("visualsEditor.PnlFacing.3"));
		facingOption6.addActionListener(new DirtyListener(this));

		facingOptionsPanel.add(facingOption6);
		facingOptionsPanel.setLayout(new BoxLayout2());

		mainPanel.add(facingOptionsPanel);

		facingPanel.setOpaque(true);

		facingRadio.setScale(this.scale);
		facingRadio.setFixedWidth(130);
		facingRadio.setText(LocalizedStrings.getString("visualsEditor.PnlFacing.2"));
		facingRadio.addActionListener(new FacePointListener(this));
		bodyGroup.add(facingRadio);

		facingPanel.add(facingRadio);

		facingOption4.setScale(this.scale);
		facingOption4.setFixedWidth(90);
		facingOption4.setText(LocalizedStrings.getString("visualsEditor.PnlFacing.4"));
		facingOption4.addActionListener(new FacingOptionListener(this));

		facingOption3.setScale(this.scale);
		facingOption3.setFixedWidth(90);
		facingOption3.setOpaque(true);
		facingOption3.setText(LocalizedStrings.getString("visualsEditor.PnlFacing.3"));
		facingOption3.addActionListener(new FlagChangeListener(this));

		facingPanel.add(facingOption3);
		facingPanel.add(facingOption4);
		facingPanel.setLayout(new BoxLayout2());

		mainPanel.add(facingPanel);

		// ---------
		subFacingPanel.setOpaque(true);
		facingSubRadio.setScale(this.scale);
		facingSubRadio.setFixedWidth(130);
		facingSubRadio
				.setText(LocalizedStrings.getString("visualsEditor.PnlFacing.7"));
		facingSubRadio.addActionListener(new SecondaryFacingListener(this));

		bodyGroup.add(facingSubRadio);

		subFacingPanel.add(facingSubRadio);

		// ---------
		facingOption8.setScale(this.scale);
		facingOption8.setFixedWidth(90);
		facingOption8.setOpaque(true);
		facingOption8.setText(LocalizedStrings.getString("visualsEditor.PnlFacing.8"));
		facingOption8.addActionListener(new MarkChangedListener(this));

		subFacingPanel.add(facingOption8);
		subFacingPanel.setLayout(new BoxLayout2());

		mainPanel.add(subFacingPanel);

		moveRadio.setScale(this.scale);
		moveRadio.setText(LocalizedStrings.getString("visualsEditor.PnlBody.4"));
		mainPanel.add(moveRadio);
		moveRadio.addActionListener(new MovementChangeListener(this));
		bodyGroup.add(moveRadio);
		mainPanel.add(bodyPanel);

		bodyPanel.setLayout(new BorderLayout());

		// Requires editor to be set, since the dial is built from its context.
		bodyDial = new CompassDial(editor.getContext());
		bodyDial.setScale(scale);

		labelPanel.add(bodyDial);

		// The dial's holder is 66 pixels square times the scale.
		labelPanel.setPreferredSize(new Dimension(Math.round(66 * scale), Math.round(66 * scale)));
		bodyPanel.add(labelPanel, "Center");
		bodyDial.setScale(scale);
		bodyDial.setCompassSize(64);
		// Pressing the dial switches to the movement style through FacingDialMouseListener.
		bodyDial.addMouseListener(new FacingDialMouseListener(this));
		degreeField.setScale(this.scale);
		degreeField.setWidth(40);
		// Typing a degree value moves the dial needle.
		degreeField.addKeyListener(new AngleFieldKeyListener(this));

		leftPanel.add(bodyHintLabel);
		degreePanel.add(cornerPanel);
		degreePanel.add(degreeField);
		cornerPanel.setSize(new Dimension(Math.round(10 * scale), Math.round(10 * scale)));

		leftPanel.add(degreePanel);
		leftPanel.setOpaque(true);
		leftPanel.setLayout(leftLayout);
		degreePanel.setOpaque(true);
		degreePanel.setLayout(new BoxLayout2());
		leftLayout.setVgap(0);
		leftLayout.setHgap(0);
		bodyPanel.add(leftPanel, "West");

		bodyHintLabel.setScale(scale);
		bodyHintLabel.setHorizontalAlignment(ScaledLabel.RIGHT);
		bodyHintLabel.setHorizontalTextPosition(ScaledLabel.LEADING);
		bodyHintLabel.setWidth(105);
		bodyHintLabel.setText(LocalizedStrings.getString("visualsEditor.PnlBody.10"));

		mainPanel.add(countPanel);
		countPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		countPanel.setLayout(countLayout);
		countLayout.setVgap(0);
		countLayout.setHgap(20);
		mainPanel.setLayout(mainLayout);
		mainLayout.setVgap(0);
		mainLayout.setHgap(0);

		// start count row, laid out horizontally
		countPanel.add(startRow);
		// The start label, count field and count suffix sit side by side in this row.
		startRow.setLayout(new BoxLayout(startRow, BoxLayout.X_AXIS));

		startRow.add(startLabel);
		startLabel.setScale(scale);
		startLabel.setHorizontalAlignment(ScaledLabel.LEFT);
		startLabel.setWidth(35);
		startLabel.setText(LocalizedStrings.getString("visualsEditor.PnlBody.5"));

		startRow.add(startCountField);
		// Key releases only mark the panel as changed; the count text is read in applyTo.
		startCountField.addKeyListener(new StartCountKeyListener(this));
		startCountField.setScale(scale);
		startCountField.setWidth(40);
		startRow.add(startCountLabel);
		startCountLabel.setScale(scale);
		startCountLabel.setWidth(100);
		startCountLabel.setHorizontalAlignment(ScaledLabel.LEFT);
		startCountLabel
				.setText(LocalizedStrings.getString("visualsEditor.PnlBody.6"));

		countPanel.add(startCountRadio);
		startCountRadio.setScale(this.scale);
		startCountRadio.addActionListener(new StartCountListener(this));
		countGroup.add(startCountRadio);
		startCountRadio.setFocusPainted(false);
		// A left margin of 12 indents the start and end radios below the count row.
		startCountRadio.setMargin(new Insets(0, 12, 0, 2));
		// Placeholder text; applyTo and loadFrom replace it with a localized string plus the
		// editor's name.
		startCountRadio.setText("STARTING at count XXX");

		countPanel.add(endCountRadio);
		endCountRadio.setScale(this.scale);
		endCountRadio.addActionListener(new EndCountListener(this));
		countGroup.add(endCountRadio);
		endCountRadio.setFocusPainted(false);
		endCountRadio.setMargin(new Insets(0, 12, 0, 2));
		// Placeholder text; applyTo and loadFrom replace it with a localized string plus the
		// editor's label.
		endCountRadio.setText("ENDING at count XXX");

		feedbackLabel.setOpaque(true);
		feedbackLabel.setScale(this.scale);
		feedbackLabel.setWidth(200);
		feedbackLabel.setForeground(Color.RED);
		// Placeholder text; refreshFacingHint and updateStartEnabled change it.
		feedbackLabel.setText("Label for feedback for point and performer selection");

		spacerPanel2.setSize(new Dimension(Math.round(10 * scale), Math.round(10 * scale)));
		mainPanel.add(spacerPanel2);

		mainPanel.add(feedbackLabel);
		mainPanel.add(spacerPanel);

		// Lower Body section
		lowerPanel.setLayout(new BorderLayout());
		lowerPanel.setPreferredSize(new Dimension(0, Math.round(20 * this.scale)));
		lowerPanel.add(lowerTitleLabel, "South");
		lowerTitleLabel.setScale(this.scale);
		lowerTitleLabel.setHorizontalAlignment(ScaledLabel.LEFT);
		lowerTitleLabel.setText("Lower Body Facing Style:");

		lowerGroup.add(dontChangeLowerRadio);
		dontChangeLowerRadio.setScale(this.scale);
		// The lower body group starts on Don't Change.
		dontChangeLowerRadio.setSelected(true);
		dontChangeLowerRadio.setText("Don't Change");
		dontChangeLowerRadio.addActionListener(new DontChangeListener(this));

		lowerGroup.add(followMoveRadio);
		followMoveRadio.setScale(this.scale);
		followMoveRadio.setText("Follow the direction of movement");
		followMoveRadio.addActionListener(new FollowMovementListener(this));

		lowerGroup.add(fixedFacingRadio);
		fixedFacingRadio.setScale(this.scale);
		fixedFacingRadio.setText("Face a fixed direction");
		fixedFacingRadio.addActionListener(new FixedDirectionListener(this));

		turnPanel.setBorder(new EmptyBorder(0, 0, 5, 0));
		turnPanel.setLayout(null);
		turnPanel.add(turnRow);

		turnPanel.setLayout(turnLayout);
		turnLayout.setVgap(0);
		turnLayout.setHgap(20);
		turnRow.setLayout(new BoxLayout(turnRow, BoxLayout.X_AXIS));
		turnRow.add(takeLabel);
		takeLabel.setScale(this.scale);
		takeLabel.setWidth(35);
		takeLabel.setHorizontalAlignment(ScaledLabel.LEFT);
		takeLabel.setText("Take ");
		turnRow.add(turnCountField);
		turnCountField.setScale(this.scale);
		turnCountField.setWidth(40);
		turnRow.add(countsLabel);
		countsLabel.setScale(this.scale);
		countsLabel.setHorizontalAlignment(ScaledLabel.LEFT);
		countsLabel.setText(" counts to turn:");
		turnGroup.add(startTurnRadio);
		turnPanel.add(startTurnRadio);
		startTurnRadio.setScale(this.scale);
		// The turn group starts on the STARTING radio.
		startTurnRadio.setSelected(true);
		startTurnRadio.setMargin(new Insets(0, 12, 0, 2));
		startTurnRadio.setFocusPainted(false);
		startTurnRadio.setText("STARTING at count XXX");
		startTurnRadio.addActionListener(new StartTurnListener(this));
		turnGroup.add(endTurnRadio);
		turnPanel.add(endTurnRadio);
		endTurnRadio.setScale(this.scale);
		endTurnRadio.setMargin(new Insets(0, 12, 0, 2));
		endTurnRadio.setFocusPainted(false);
		endTurnRadio.setText("ENDING at count XXX");
		endTurnRadio.addActionListener(new EndTurnListener(this));
		fixedPanel.setLayout(new BorderLayout());
		// Second dial, for the fixed lower body direction, also built from the editor's context.
		lowerDial  = new CompassDial(editor.getContext());
		fixedPanel.add(lowerDial);
		lowerDial.addMouseListener(new ViewClickListener(this));
		fixedPanel.add(facingDirLabel, "West");
		facingDirLabel.setScale(scale);
		facingDirLabel.setHorizontalTextPosition(ScaledLabel.LEADING);
		facingDirLabel.setHorizontalAlignment(ScaledLabel.RIGHT);
		facingDirLabel.setText("Facing Direction: ");
	}

	/**
	 * Enables the editor's visuals tool. The hint is shown only while the point-facing radio is
	 * selected; otherwise the label keeps its current text.
	 */
	final void refreshFacingHint() {
		editor.enableVisualsTool();
		if (facingRadio.isSelected()) {
			feedbackLabel.setText(LocalizedStrings.getString("visualsEditor.PnlFacing.6"));
		}
	}

	/**
	 * Count controls are enabled for move, facing and secondary facing, the dial only for move,
	 * and each option button only with its own radio. Example: with turnRadio selected, the count
	 * row is disabled, facingOption6 is enabled and the feedback text is kept.
	 */
	final void updateStartEnabled() {
		boolean flag =
				moveRadio.isSelected() || facingRadio.isSelected() || facingSubRadio
						.isSelected();

		startCountRadio.setEnabled(flag);
		endCountRadio.setEnabled(flag);
		startCountField.setEnabled(flag);
		startCountLabel.setEnabled(flag);
		startLabel.setEnabled(flag);

		// body angle dial
		flag = moveRadio.isSelected();
		bodyDial.setEnabled(flag);
		bodyHintLabel.setEnabled(flag);

		flag = facingRadio.isSelected();
		facingOption4.setEnabled(flag);
		facingOption3.setEnabled(flag);

		flag = facingSubRadio.isSelected();
		facingOption8.setEnabled(flag);
		facingOption6.setEnabled(turnRadio.isSelected());

		// The feedback text is cleared unless a choice that uses it is selected.
		if (!facingRadio.isSelected() && !turnRadio.isSelected()) {
			feedbackLabel.setText("");
		}
	}

	// controls of the lower body section
	final void updateTurnEnabled() {
		// The lower body controls are enabled for a fixed direction, for the point-facing style,
		// or whenever the editor is in single-frame mode.
		boolean flag = fixedFacingRadio.isSelected() || facingRadio.isSelected() || editor.isSingleFrame();
		lowerDial.setEnabled(flag);
		startTurnRadio.setEnabled(flag);
		endTurnRadio.setEnabled(flag);
		turnCountField.setEnabled(flag);
		countsLabel.setEnabled(flag);
		takeLabel.setEnabled(flag);
		facingDirLabel.setEnabled(flag);
	}

	/**
	 * Clearing the group alone would leave no radio selected; selecting Don't Change afterwards
	 * keeps one selected.
	 */
	void clearSelection() {
		bodyGroup.clearSelection();
		dontChangeRadio.setSelected(true);
	}

	public void onShow() {
	}

	void onHide() {
	}

	/**
	 * Writes only when userChanged is set, and only the fields the chosen radio uses; Don't Change
	 * writes nothing. The count radio texts and enablement are refreshed either way.
	 */
	void applyTo(PerformerVisuals attributes) {

		// only change the style if the user clicked or changed
		// something regarding it
		if (userChanged) {

			if (stillRadio.isSelected()) {
				attributes.setFaceStyle(1);
				attributes.setFaceAngle(0);
			} else if (facingRadio.isSelected()) {

				// Style 5 when facingOption3 is selected, 3 otherwise. The count is written only
				// when the field has text.
				if (facingOption3.isSelected()) {
					attributes.setFaceStyle(5);
				} else {
					attributes.setFaceStyle(3);
				}

				// set the count if available; a negative count is an ending count
				if (startCountField.getText().length() > 0) {
					int count = startCountField.getIntValue();
					// Ending counts are stored as negatives: 8 with ENDING selected becomes -8,
					// which loadFrom reads back as ENDING at 8.
					if (endCountRadio.isSelected()) count = -count;
					attributes.setFaceMoveCounts(count);
				}
			} else if (facingSubRadio.isSelected()) {
				if (facingOption8.isSelected()) {
					attributes.setFaceStyle(8);
				} else {
					attributes.setFaceStyle(7);
				}

				if (startCountField.getText().length() > 0) {
					int count = startCountField.getIntValue();
					if (endCountRadio.isSelected()) count = -count;
					attributes.setFaceMoveCounts(count);
				}
			} else if (turnRadio.isSelected()) {
				if (facingOption6.isSelected()) {
					attributes.setFaceStyle(6);
				} else {
					attributes.setFaceStyle(4);
				}
				// The turn style passes the current element's track to sameAs and resets the angle
				// to 0.
				attributes.sameAs(this.editor.currentElement.getTrack());
				attributes.setFaceAngle(0);
			} else if (moveRadio.isSelected()) {
				attributes.setFaceStyle(2);

				if (startCountField.getText().length() > 0) {
					int count = startCountField.getIntValue();
					// see if it's end count, add as negative if yes
					if (endCountRadio.isSelected()) count = -count;
					attributes.setFaceMoveCounts(count);
				}
				// The angle is written only while the needle is shown. The needle is hidden when
				// loadFrom found no common angle and the user has not pressed the dial or typed a
				// degree since.
				if (bodyDial.isNeedleVisible()) {
					attributes
							.setFaceAngle((float) bodyDial
									.getAngle());
				}
			}
		}

		// The radio texts are rebuilt from the editor's name and label on each apply.
		startCountRadio.setText(LocalizedStrings.getString("visualsEditor.PnlBody.17")
				+ editor.name + ".");
		endCountRadio.setText(LocalizedStrings.getString("visualsEditor.PnlBody.19")
				+ editor.label + ".");
		updateStartEnabled();
	}

	/**
	 * Sets every upper body control from the selection's common values, hiding the needle and
	 * blanking the count when those values differ, then clears userChanged.
	 */
	void loadFrom(CellSelection selection) {
		byte bodyMode = commonBodyMode(selection);

		// Mode 0 selects Don't Change, and modes 1 to 3 select still, move and facing. Any other
		// code, such as 4 to 8, leaves all four unselected after the group is cleared.
		bodyGroup.clearSelection();
		dontChangeRadio.setSelected(bodyMode == 0);
		stillRadio.setSelected(bodyMode == 1);
		moveRadio.setSelected(bodyMode == 2);
		facingRadio.setSelected(bodyMode == 3);

		float angle = commonAngle(selection);

		// Float.MAX_VALUE means there is no common angle, so the needle is hidden and the dial and
		// field are reset to 0.
		if (angle == Float.MAX_VALUE) {
			bodyDial.setNeedleVisible(false);
			bodyDial.setAngle(0);

			degreeField.setText("0");
		} else {
			bodyDial.setNeedleVisible(true);
			bodyDial.setAngle(angle);

			// The stored angle is in radians and the field shows degrees to three places, e.g.
			// 1.5708 gives 90.0.
			degreeField.setText(String.valueOf(Utils.roundFloat((float) Math
					.toDegrees(angle), 3)));
		}
		// Enablement has to follow the radios just set.
		updateStartEnabled();

		byte tFrom = commonTurnCount(selection);

		// 127 means there is no common count, so STARTING is selected and the field is left empty.
		if (tFrom == 127) {
			// no common count
			startCountRadio.setSelected(true);
			endCountRadio.setSelected(false);
			startCountField.setText("");
		} else {
			// Negative counts are ending counts: -8 selects ENDING and shows 8.
			startCountRadio.setSelected(tFrom >= 0);
			endCountRadio.setSelected(tFrom < 0);
			startCountField.setText((Math.abs(tFrom)) + "");
		}

		// loading values is not a user change
		userChanged = false;

		// Uses different string keys from applyTo but the same name and label suffixes.
		startCountRadio.setText(LocalizedStrings.getString("visualsEditor.PnlBody.23")
				+ editor.name + ".");
		endCountRadio.setText(LocalizedStrings.getString("visualsEditor.PnlBody.25")
				+ editor.label + ".");

	}

	/**
	 * Tells callers whether the count field holds an ending count.
	 */
	boolean isEndingCount() {
		return endCountRadio.isSelected();
	}

	/**
	 * turnRadio without facingOption6 means turn only, and with it, turn and opposite. The two
	 * facingRadio helpers below split the same way on facingOption3.
	 */
	boolean isFacingTurnOnly() {
		return turnRadio.isSelected() && !facingOption6.isSelected();
	}

	boolean isFacingTurnAndOpposite() {
		return turnRadio.isSelected() && facingOption6.isSelected();
	}

	boolean isFacingStraight() {
		return facingRadio.isSelected() && !facingOption3.isSelected();
	}

	boolean isFacingStraightSpin() {
		return facingRadio.isSelected() && facingOption3.isSelected();
	}

	boolean isFacingFixedOrTurn() {
		return facingRadio.isSelected() || turnRadio.isSelected();
	}

	/**
	 * Same effect as the count listeners: flags a user change so applyTo writes, and enables
	 * apply.
	 */
	void markChanged() {
		userChanged = true;
		editor.enableApply();
	}
}
