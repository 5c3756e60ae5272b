/*
 * Hosts a perspective view in an undecorated dialog with a bottom strip holding a title, six
 * preset radio buttons, an edit button and a resize handle. A preset button applies the rotation
 * stored for its slot in the session state. The edit button opens a modal editor that saves the
 * view's current rotation into a slot, and afterwards the buttons are re-enabled to match the
 * stored slots. Pressing, dragging and releasing on the resize handle call startResize,
 * resizeWindow and endResize in that order; these share the drag origin and the starting size.
 * Collapsing shrinks the window to a 20-pixel strip and remembers its height for restoring.
 */
package perspective;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.Utils;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;

/**
 * This is a window that encloses a perspective View.
 * This window can be resized and collapsed.
 */
public class PerspectiveWindow extends JDialog {

	private Frame owner = null;
	private MainController context;
	private PerspectivePanel view = null;
	long timestamp = 0;

	/**
	 * Index i holds the button for preset number i + 1; the slots are filled by the
	 * five-argument constructor.
	 */
	private final NoFocusRadioButton[] presetButtons = new NoFocusRadioButton[6];

	/**
	 * Height remembered by setCollapsed(true) and reused by setCollapsed(false).
	 */
	private int savedHeight = 0;

	private final JPanel contentPanel = new JPanel(); // this is the main panel of the window
	private final JPanel southPanel = new JPanel();
	private final JPanel resizeHandlePanel = new JPanel();
	private final BorderLayout southLayout = new BorderLayout();
	/**
	 * Screen position and window size captured by startResize; resizeWindow measures every drag
	 * offset from these two values.
	 */
	private Point dragStart;
	private Dimension dragStartSize;

	private final BorderLayout contentLayout = new BorderLayout();

	private final JPanel presetPanel = new JPanel();
	private final NoFocusRadioButton preset1Button = new NoFocusRadioButton();
	private final NoFocusRadioButton preset2Button = new NoFocusRadioButton();
	private final NoFocusRadioButton preset3Button = new NoFocusRadioButton();
	private final NoFocusRadioButton preset4Button = new NoFocusRadioButton();
	private final NoFocusRadioButton preset5Button = new NoFocusRadioButton();
	private final NoFocusRadioButton preset6Button = new NoFocusRadioButton();
	private final ScalableButton editButton = new ScalableButton();
	private final GridLayout presetLayout = new GridLayout();
	private final JPanel topPanel = new JPanel();
	private final Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.white,
			new Color(168, 168, 168));
	private final ScalableLabel resizeIconLabel = new ScalableLabel();
	private final BorderLayout resizeLayout = new BorderLayout();
	private ImageIcon resizeIcon;
	private final JPanel westFiller = new JPanel();
	private final ScalableLabel titleLabel = new ScalableLabel();


	/**
	 * presetButtons is filled before anything else so that later loops can index it. Setup then
	 * reads the controller for the icon path and the cursor choice. Any exception is printed and
	 * leaves the window partly built.
	 */
	public PerspectiveWindow(MainController context, Frame owner, String title, boolean modal, PerspectivePanel view) {
		super(owner, title, modal);
		presetButtons[0] = preset1Button;
		presetButtons[1] = preset2Button;
		presetButtons[2] = preset3Button;
		presetButtons[3] = preset4Button;
		presetButtons[4] = preset5Button;
		presetButtons[5] = preset6Button;
		try {

			this.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
			this.owner = owner;
			this.context = context;
			this.view = view;

			// The handle icon file depends on the theme, and its path is resolved through the
			// controller's profile.
			String resizeIconName = DisplayUtil.isDarkTheme() ?"resizeTab.dark.png"  : "resizeTab.png";
			resizeIcon = new ImageIcon(context.getProfile().resolveImagePath(resizeIconName));

			titleLabel.setText(LocalizedStrings.getString("perspective.PerspectiveWindow.1")); //$NON-NLS-1$

			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

			// Must happen before the dialog becomes displayable. The window supplies its own title
			// label and resize handle instead of system decorations.
			setUndecorated(true);

			initComponents();
			// Starting size of 500 by 400. Later changes come through the resize handle, applySize
			// or setCollapsed.
			setSize(new Dimension(500, 400));


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PerspectiveWindow() {

		this(null, new Frame(), "PerspectiveWindow", false, new PerspectivePanel());
	}

	public PerspectiveWindow(PerspectivePanel view, MainController context) {

		// This constructor also refreshes the preset buttons from the session presets.
		this(context, DisplayUtil.getMainFrame(), LocalizedStrings.getString("perspective.PerspectiveWindow.3"), false, view); //$NON-NLS-1$

		contentPanel.setBackground(DisplayUtil.getBackgroundColorAlt());

		updatePresetButtons();

	}

	// GUI stuff /////////////////////////////////////

	private void initComponents() {

		contentPanel.setLayout(contentLayout);
		southPanel.setLayout(southLayout);

		resizeIconLabel.setIcon(resizeIcon);

		// When the session hides the cursor for all tools, the handle shows a blank cursor instead
		// of the move cursor.
		if  (!context.getSessionState().isControlPanelEnabled("AllTools", "HideCursor", false)) {
			resizeIconLabel.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		}
		else {
			resizeIconLabel.setCursor(context.getDisplay().getBlankCursor());
		}

		// Drag motion resizes the window, while press and release on the same handle begin and
		// finish the resize.
		resizeHandlePanel.addMouseMotionListener(new WindowResizeListener(this));
		resizeHandlePanel.addMouseListener(new WindowDragListener(this));

		southPanel.setBorder(null);
		southPanel.setOpaque(true);
		southPanel.setPreferredSize(new Dimension(450, 22));
		preset5Button.setOpaque(true);
		preset5Button.setFocusPainted(false);
		preset5Button.setText("5");
		preset6Button.setOpaque(true);
		preset6Button.setFocusPainted(false);
		preset6Button.setText("6");
		preset1Button.setOpaque(true);
		preset1Button.setFocusPainted(false);
		preset1Button.setText("1");
		// Every preset listener calls selectPreset, which finds the slot from the event source, so
		// the six listener classes differ only in name.
		preset1Button.addActionListener(new Preset1Listener(this));
		preset2Button.addActionListener(new Preset2Listener(this));

		preset3Button.addActionListener(new Preset3Listener(this));

		preset4Button.addActionListener(new Preset4Listener(this));

		preset5Button.addActionListener(new Preset5Listener(this));

		preset6Button.addActionListener(new Preset6Listener(this));

		preset2Button.setOpaque(true);
		preset2Button.setFocusPainted(false);
		preset2Button.setText("2");
		preset3Button.setOpaque(true);
		preset3Button.setFocusPainted(false);
		preset3Button.setText("3");

		editButton.setFont(new Font("Dialog", Font.PLAIN, 9));
		editButton.setPreferredSize(new Dimension(50, 20));
		editButton.setFocusPainted(false);
		editButton.setMargin(new Insets(2, 2, 2, 2));
		editButton.setText(LocalizedStrings.getString("perspective.PerspectiveWindow.10")); //$NON-NLS-1$
		editButton.addActionListener(new EditPresetListener(this));

		resizeHandlePanel.setOpaque(true);
		resizeHandlePanel.setPreferredSize(new Dimension(20, 10));
		resizeHandlePanel.setLayout(resizeLayout);

		presetPanel.setBorder(null);
		presetPanel.setOpaque(true);
		presetPanel.setLayout(presetLayout);
		preset4Button.setOpaque(true);
		preset4Button.setFocusPainted(false);
		preset4Button.setText("4");
		topPanel.setBorder(etchedBorder);
		topPanel.setPreferredSize(new Dimension(14, 3));
		contentPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		view.setBorder(null);
		view.setOpaque(true);
		westFiller.setOpaque(true);
		this.getContentPane().add(contentPanel);

		southPanel.add(resizeHandlePanel, BorderLayout.EAST);

		presetPanel.add(preset1Button, null);
		presetPanel.add(preset2Button, null);
		presetPanel.add(preset3Button, null);
		presetPanel.add(preset4Button, null);
		presetPanel.add(preset5Button, null);
		presetPanel.add(preset6Button, null);
		presetPanel.add(editButton, null);
		presetPanel.add(westFiller, null);

		// Bottom strip layout: etched line on top, title on the left, presets and edit button in
		// the centre, resize handle on the right. The view fills the rest of the window.
		contentPanel.add(southPanel, BorderLayout.SOUTH);
		southPanel.add(presetPanel, BorderLayout.CENTER);
		contentPanel.add(view, BorderLayout.CENTER);
		resizeHandlePanel.add(resizeIconLabel, BorderLayout.CENTER);
		southPanel.add(titleLabel, java.awt.BorderLayout.WEST);
		southPanel.add(topPanel, BorderLayout.NORTH);

		view.setExpanded(true, this);
		view.setHeaderVisible(true);
		view.setVisible(true);
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		// Close requests are dropped before the default close operation or any window listener
		// sees them, so the system close action never disposes this window. All other window
		// events pass through.
		if ( e.getID() == WindowEvent.WINDOW_CLOSING) return;
		super.processWindowEvent(e);
	}

	/**
	 * Button i stands for slot i + 1, from 1 to 6, and is enabled only when that slot holds a
	 * preset. Empty slots are also unchecked, so no disabled button stays checked.
	 */
	private void updatePresetButtons() {

		for (int i = 0; i < presetButtons.length; i++) {
			if ( context.getSessionState().getPerspectivePreset(i+1) == null) {
				presetButtons[i].setEnabled(false);
				presetButtons[i].setSelected(false);
			}
			else {
				presetButtons[i].setEnabled(true);
			}
		}
	}

	 void resizeWindow(MouseEvent e) {

		// Works in screen coordinates so that the offset stays correct while the window grows or
		// shrinks under the mouse.
		Point p = Utils.toScreenPoint(e.getPoint(), resizeHandlePanel);

		int offX = p.x - dragStart.x;
		int offY = p.y - dragStart.y;

		// Width is clamped to 200..1440 and height to 100..900. For example, a 500 by 400 start
		// dragged by (-350, 600) gives 200 by 900.
		int newW = Math.min(Math.max(dragStartSize.width + offX, 200), 1440);
		int newH = Math.min(Math.max(dragStartSize.height + offY, 100), 900);

		setSize(newW, newH);
	}

	 /**
	  * The view stays hidden for the whole drag until endResize shows it again.
	  */
	 void startResize(MouseEvent e) {

		view.setVisible(false);
		dragStart = Utils.toScreenPoint(e.getPoint(), resizeHandlePanel);
		dragStartSize = getSize();
	}

	final void endResize(MouseEvent e) {

		view.setVisible(true);
		// The canvas gets the window size less 2 in width and 40 in height, so a 500 by 400 window
		// gives a 498 by 360 canvas.
		view.setCanvasBounds(0, 0, getWidth() - 2, getHeight() - 40);
	}


	public void applySize(Dimension d) {

		setSize(d);
		// Same canvas sizing as endResize, for callers that set the window size directly.
		view.setCanvasBounds(0, 0, getWidth() - 2, getHeight() - 40);
	}

	void openPresetEditor(ActionEvent e) {

		// The editor is modal, so setVisible below blocks until it is hidden. Only then are the
		// buttons refreshed and the slot just saved, if any, checked. The editor is placed 350
		// left of this window's right edge and 200 above its bottom edge.
		PresetEditorDialog ped = new PresetEditorDialog(owner, view, context);
		ped.setLocation(this.getX() + this.getWidth() - 350,
				this.getY() + this.getHeight() - 200);
		ped.setVisible(true);

		updatePresetButtons();

		int n = ped.getSelectedPreset();
		// The editor reports -1 when it closed without a slot click, and then no button is
		// checked. Otherwise slot n maps to button n - 1.
		if ( n > 0) {
			presetButtons[n-1].setSelected(true);
		}
	}

	/**
	 * The event source must be one of the six preset buttons. Only that button stays checked, and
	 * the view takes the rotation stored for its slot.
	 */
	void selectPreset(ActionEvent e) {

		NoFocusRadioButton samp = (NoFocusRadioButton) e.getSource();

		for (int i = 0; i < presetButtons.length; i++) {

			boolean b = samp == presetButtons[i];

			presetButtons[i].setSelected(b);

			if ( b ) {
				view.setRotation(context.getSessionState().getPerspectivePreset(i+1));
			}
		}
	}

	void setCollapsed(boolean b) {

		// Keeps the width and hides the bottom strip, so a 500 by 400 window becomes 500 by 20.
		// Expanding restores 500 by 400 and shows the strip again.
		if ( b ) {
			savedHeight = this.getHeight();
			setSize(this.getWidth(), 20);
			southPanel.setVisible(false);
		}
		else {
			setSize(this.getWidth(), savedHeight);
			southPanel.setVisible(true);
		}
	}

	/**
	 * Unchecks all six buttons without touching the view's rotation or which slots are enabled.
	 */
	void clearPresetSelection() {

		for (int i = 0; i < presetButtons.length; i++) {

			presetButtons[i].setSelected(false);
		}
	}
}
