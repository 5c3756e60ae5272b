/*
 * Sizes a borderless floating dialog for a VisualsEditorPanel from the UI scale, links the panel
 * back to the dialog and wires the panel's apply button into the root pane. positionNearOwner
 * resizes the dialog and anchors it near the bottom-right corner of the main frame, and each time
 * the dialog is actually shown the panel's info area is refreshed.
 */
package app.visuals;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.Utils;

/**
 * Undecorated, non-modal dialog that hosts an VisualsEditorPanel; it stays hidden until
 * setAllowShow(true) and ignores window-close requests.
 */
public class EditorWindow extends JDialog {
	/**
	 * Base sizes in unscaled pixels; the full constructor multiplies them by the UI scale, so at
	 * scale 1.5 width becomes 675 and height 600.
	 */
	private int width = 450;
	private int tallHeight = 550;
	private int height = 400;
	private JFrame owner;
	private VisualsEditorPanel content;

	private boolean allowShow = false;

	long timestamp = 0;

	private float scale = 1.0f;

	private MainController callbacks;

	public EditorWindow() {
		super(new Frame(), "RVEditorWindow", false);
		try {
			getRootPane().setWindowDecorationStyle(JRootPane.NONE);
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			setUndecorated(true);
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public EditorWindow(MainController callbacks, VisualsEditorPanel content) {
		super(DisplayUtil.getMainFrame(), "RVEditorWindow", false);
		try {
			scale = DisplayUtil.getUiScale();
			// Japanese text gets a taller base height of 430 before scaling, which is 645 at scale
			// 1.5.
			if (LocalizedStrings.isJapanese()) {
				this.height = 430;
			}
			this.width = Math.round(this.width * this.scale);
			this.height = Math.round(this.height * this.scale);
			this.tallHeight = Math.round(this.tallHeight * this.scale);

			getRootPane().setWindowDecorationStyle(JRootPane.NONE);
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			setUndecorated(true);
			this.callbacks = callbacks;
			owner = DisplayUtil.getMainFrame();
			this.content = content;
			this.content.floatingWindow = this;
			buildLayout();
			applySize();
			mainPanel.setBackground(DisplayUtil.getBackgroundColor());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Field initializers run before either constructor body, so buildLayout can use mainPanel and
	 * layout even though they are declared after the constructors.
	 */
	private final JPanel mainPanel = new JPanel();
	private final BorderLayout layout = new BorderLayout();

	private void buildLayout() {
		content.setFloating(true, this);
		mainPanel.setLayout(layout);
		getContentPane().add(mainPanel);
		mainPanel.add(content, BorderLayout.CENTER);
		Utils.installButtons(getRootPane(), content.getApplyButton(), null);
	}

	void positionNearOwner() {
		applySize();
		// Example: an owner at x 100 with width 1000 and a dialog width of 450 gives x = 100 +
		// 1000 - 450 - 20 = 630; an owner at y 50 with height 800 and a dialog height of 400 gives
		// y = 50 + 800 - 400 - 74 = 376.
		setLocation(owner.getX() + owner.getWidth() - getSize().width - 20,
				owner.getY() + owner.getHeight() - getSize().height - 74);
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		// Stop auto-close via alt-F4 etc.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			return;
		}
		super.processWindowEvent(e);
	}

	@Override
	public void setVisible(boolean b) {
		// Show requests are dropped silently while allowShow is false, but hide requests always go
		// through.
		if (b && !allowShow) {
			return;
		}
		super.setVisible(b);
		if (b) {
			content.updateInfoPanel();
		}
	}

	public void applySize() {
		setSize(new Dimension(width, height));
	}

	public void setAllowShow(boolean value) {
		allowShow = value;
	}

	protected Frame getOwnerFrame() {
		return owner;
	}
}
