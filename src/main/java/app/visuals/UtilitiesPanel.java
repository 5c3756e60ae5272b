/*
 * Builds a column of five scaled toggle buttons (run, stop, open dialog, reset, check), each wired
 * to a listener that calls back into the matching on- method. Run, stop and reset drive the
 * viewport of the model's perspective view. Open dialog shows a map editor window for the
 * controller. Check asks for confirmation before committing the edit session and applying a frame
 * range. init must be called before any button is used, because it supplies the model, controller
 * and handler that those methods dereference.
 */
package app.visuals;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import R.MessageDialog;
import app.drill.Drill;
import app.ui.ScaledToggleButton;
import cast.RealViewMapEditor;
import render3d.MainPanelManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class UtilitiesPanel extends JPanel {

	/**
	 * model, context and handler are set only by init, not by the constructor, and stay null until
	 * it runs.
	 */
	private MainPanelManager model;
	private MainController context;
	private Drill handler;
    private VisualsEditorPanel parent;

	private final BorderLayout borderLayout = new BorderLayout();
	private final Border emptyBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	private final JPanel             buttonColumn         = new JPanel();
	private final VerticalFlowLayout columnLayout         = new VerticalFlowLayout();
	private final ScaledToggleButton runButton        = new ScaledToggleButton();
	private final JPanel             runPanel             = new JPanel();
	private final JPanel             stopPanel            = new JPanel();
	private final JPanel             openDialogPanel      = new JPanel();
	private final JPanel             resetPanel          = new JPanel();
	private final JPanel             checkPanel          = new JPanel();
	private final ScaledToggleButton stopButton          = new ScaledToggleButton();
	private final ScaledToggleButton resetButton         = new ScaledToggleButton();
	private final ScaledToggleButton checkButton         = new ScaledToggleButton();
	private final ScaledToggleButton openDialogButton    = new ScaledToggleButton();
	/**
	 * Scale for every button. It remains 1.0 if the constructor fails before reading it.
	 */
	private float uiScale = 1.0f;

	/** Creates a new instance of UtilitiesPanel */
	public UtilitiesPanel(VisualsEditorPanel parent) {
		// Exceptions while reading the scale or building the buttons are printed rather than
		// thrown.
		try {
	        this.parent=parent;
			parent.getContext().getDisplay();
			uiScale = DisplayUtil.getUiScale();

			buildUi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildUi() {
		setBorder(emptyBorder);
		setOpaque(true);
		setLayout(borderLayout);
		buttonColumn.setLayout(columnLayout);
		columnLayout.setAlignment(1);
		add(buttonColumn);
		buttonColumn.add(runPanel);
		runPanel.add(runButton);
		runButton.addActionListener(new RunActionListener(this));
		runButton.setScale(uiScale);
		runButton.setScaledSize(new Dimension(250, 24));
		runButton.setScaledFont(11.0f);
		runButton.setFocusPainted(false);
		runButton.setText(LocalizedStrings.getString("visualsEditor.PnlUtilities.1"));
		buttonColumn.add(stopPanel);
		stopPanel.add(stopButton);
		stopButton.addActionListener(new StopActionListener(this));
		stopButton.setScale(uiScale);
		stopButton.setScaledSize(new Dimension(250, 24));
		stopButton.setScaledFont(11.0f);

		stopButton.setFocusPainted(false);
		stopButton.setText(LocalizedStrings.getString("visualsEditor.PnlUtilities.3"));
		// The open-dialog row goes here, between stop and reset, although its button is filled in
		// at the end of buildUi. Panel order, not call order, sets the on-screen position.
		buttonColumn.add(openDialogPanel);

		resetPanel.add(resetButton);
		resetButton.addActionListener(new ResetActionListener(this));
		resetButton.setScale(uiScale);
		resetButton.setScaledSize(new Dimension(250, 24));
		resetButton.setScaledFont(11.0f);

		resetButton.setFocusPainted(false);
		resetButton.setText(LocalizedStrings.getString("visualsEditor.PnlUtilities.5"));
		buttonColumn.add(resetPanel);

		checkPanel.add(checkButton);
		checkButton.addActionListener(new CheckActionListener(this));
		checkButton.setScale(uiScale);
		checkButton.setScaledSize(new Dimension(250, 24));
		checkButton.setScaledFont(11.0f);

		checkButton.setFocusPainted(false);
		checkButton.setText(LocalizedStrings.getString("visualsEditor.PnlUtilities.8"));
		buttonColumn.add(checkPanel);

		openDialogPanel.add(openDialogButton);
		openDialogButton.addActionListener(new OpenDialogActionListener(this));
		openDialogButton.setScale(uiScale);
		openDialogButton.setScaledSize(new Dimension(250, 24));
		openDialogButton.setScaledFont(11.0f);
		openDialogButton.setText(LocalizedStrings.getString("visualsEditor.PnlUtilities.7"));
	}

	/**
	 * Depends on init having set model, as do onStop and onReset.
	 */
	final void onRun(ActionEvent e) {
		model.getPerspectiveView().getViewport().playView();
	}

	final void onStop(ActionEvent e) {
		model.getPerspectiveView().getViewport().stopView();
	}

	final void onReset(ActionEvent e) {
		model.getPerspectiveView().getViewport().reset();
	}

	/**
	 * Nothing happens unless the user confirms. On Yes, the edit session's pending snapshot is
	 * committed before the range between previousFrame and currentFrame is applied.
	 */
	final void onCheck(ActionEvent e) {
		if(MessageDialog.showYesNo(parent, LocalizedStrings.getString("visualsEditor.PnlUtilities.9")) == JOptionPane.YES_OPTION) {
			context.getEditSession().commitPendingSnapshot(false);
	        // Reads the parent's previousFrame and currentFrame fields and the scene model's
	        // current value as they stand at click time.
	        handler.applyRange(parent.previousFrame, parent.currentFrame,parent.getSceneModel().current);
	    }
	}

	/**
	 * Each click constructs a new editor window; earlier windows are neither reused nor closed
	 * here.
	 */
	final void onOpenDialog(ActionEvent e) {
	    new RealViewMapEditor(context).setVisible(true);
	}

	/**
	 * Stores the controller's model, the controller and the handler. Call it before any button is
	 * used.
	 */
	protected void init(MainController context, Drill rpc) {
		model = context.getModel();
		this.context = context;
		this.handler = rpc;
	}
}
