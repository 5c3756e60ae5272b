/*
 * Hosts an analyzer panel in an undecorated, non-modal dialog owned by the main frame, and keeps
 * its size and position in the session state. The panel constructor wires the panel to this
 * dialog, expands it and sizes the dialog to match. Later calls either restore a saved layout or
 * place the dialog at the main frame's top-right corner. Hiding the dialog rebuilds the panel's UI
 * and clears the panel reference, so the panel-based methods must be called before that.
 */
package analyzer.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import app.core.DisplayUtil;
import app.core.MainController;

public class AnalyzerDialog extends JDialog {

	private MainController session;
	private AbstractAnalyzerPanel panel;
	private final JPanel contentPanel = new JPanel();
	private final BorderLayout contentLayout = new BorderLayout();
	private float scale = 1f;

	public AnalyzerDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		try {
			this.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			this.setUndecorated(true);
			initLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AnalyzerDialog() {
		this(new Frame(), "AbstractAnalyzer", false);
	}

	public AnalyzerDialog(MainController session, AbstractAnalyzerPanel panel) {
		this(DisplayUtil.getMainFrame(), "AbstractAnalyzer", false);
		this.session = session;
		this.panel = panel;
		this.scale = DisplayUtil.getUiScale();
		// The panel gets a back-reference before it is expanded, so setExpanded already sees its
		// host.
		panel.container = this;
		panel.setExpanded(true, this);
		panel.setVisible(true);
		contentPanel.setBackground(DisplayUtil.getBackgroundColor());
		contentPanel.add(panel, BorderLayout.CENTER);
		// The panel is sized before being added, so the dialog takes its initial size from the
		// panel.
		this.setSize(panel.getSize());
	}

	private void initLayout() {
		contentPanel.setLayout(contentLayout);
		this.getContentPane().add(contentPanel);
	}

	@Override
	public void setVisible(boolean flag) {
		// Only hiding is intercepted; showing passes straight to the superclass.
		if (!flag) {
			panel.buildUi();
			panel = null;
		}
		super.setVisible(flag);
	}

	/**
	 * For example, a main frame at x 100 and 1000 wide, a 300-wide dialog and an origin.x of 20
	 * put the dialog's left edge at 100 + 1000 - 300 - 20 = 780.
	 */
	protected void positionWindow() {
		Frame main = DisplayUtil.getMainFrame();
		Dimension scaled = new Dimension(panel.baseWidth, panel.baseHeight);
		setSize(scaled);
		panel.layoutComponents(scaled);
		// place relative to the top-right corner of the main frame
		setLocation(main.getX() + main.getWidth() - this.getSize().width - panel.origin.x,
			main.getY() + panel.origin.y);
		toFront();
	}

	protected void saveLayout() {
		session.getSessionState().setPanelLocation(panel.getLocationKey(), this.getLocation());
		session.getSessionState().setPanelSize(panel.getLocationKey(), panel.getPreferredPanelSize());
	}

	protected void restoreLayout() {
		Point loc = session.getSessionState().findPanelLocation(panel.getLocationKey());
		Dimension size = session.getSessionState().getPanelSize(panel.getLocationKey());
		// Both a location and a size must be saved; otherwise the default top-right placement is
		// used.
		if (loc != null && size != null) {
			// Only the saved width is scaled, e.g. 300 at scale 1.5 gives 450; the height always
			// comes from the panel's base height.
			this.setSize(new Dimension(Math.round(size.width * scale), panel.baseHeight));
			this.setLocation(loc);
			panel.layoutComponents(new Dimension(Math.round(size.width * scale), panel.baseHeight));
		} else {
			positionWindow();
		}
	}

	protected void releasePanel() {
		panel.onLayoutChanged();
	}

	protected void setPanelListener(ActionListener l) {
		panel.addToggleListener(l);
	}

	protected void setPanelFlag(boolean v) {
		panel.setToggleSelected(v);
	}

	protected boolean isPanelReady() {
		return panel.isToggleSelected();
	}
}
