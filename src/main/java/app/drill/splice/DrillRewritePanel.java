/*
 * Builds a dockable panel that drives a DrillRewriteController through the steps of splicing a
 * performer into or out of a drill. The constructor creates the controller, lays out the widgets,
 * picks default choices, refreshes the view and then registers history and tool-view listeners.
 * Every user action goes through a small listener class: most call the controller or
 * refreshControls, while close and revert go out as action events through the completion listener.
 * Flags set by public callers and helper listeners (spliceAllowed, targetChosen, currentChar,
 * paused, overdue) combine with the controller's mode and step in refreshControls, which
 * recomputes every label colour, caption and enabled state. When hosted in a SpliceWindow,
 * visibility and placement are handed to that window.
 */
package app.drill.splice;

import app.drill.Drill;
import app.drill.Performer;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;

import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.SmallButton;

import model2.DocumentController;

import R.DockPanel;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

/**
 * Dockable panel for splicing performers into or out of a drill,
 * step by step.
 */
public class DrillRewritePanel extends DockPanel
{
	//######################################################################################################
	//# Variables
	//######################################################################################################

	// Window that we live in
	SpliceWindow window = null;
	// Window context for getting preferences
	private MainController context;
	// Preferences to save position of the window
	private ViewPreferences placement;
	// Controller for the rewrite steps edited by this panel
	DrillRewriteController controller;
	// Has splicing been allowed?
	private boolean spliceAllowed = false;
	// Is a target performer selected
	private boolean targetChosen = false;
	// The current selected character
	private char currentChar = 0;
	// Base text for the rewrite label
	private String baseLabel = LocalizedStrings.getString("DrillRewritePanel.1");
	
	//Whether the history has moved past the reference time, which enables the commit button.
	boolean overdue = false;
	
	//Editing has stopped
	private boolean paused = false;
	
	//The reference history id, -1 when unset.
	long referenceTime = -1;

	//######################################################################################################
	//# Constructors
	//######################################################################################################
	
	/**
	 * Constructor 
	 * @param context window context for document and performer		
	 */
	public DrillRewritePanel(MainController context, Drill drill, DocumentController document)
	{
		super("SplicePanel", DockPanel.defaultRaised, context);
		// Enabling mouse-motion events lets them reach this component's event processing even when
		// no motion listener is registered.
		this.enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
		// A failure anywhere in setup is only printed, so the constructor never throws and the
		// panel can be left partly built.
		try
		{
			this.context = context;
			// Session state holds the saved window positions that saveLocation and restoreLocation
			// read and write.
			this.placement = context.getSessionState();
			// The controller has to exist before refreshControls runs below, because every refresh
			// asks it for the current mode and step.
			controller = new DrillRewriteController(context, document);
			// The widgets and their button groups are built first so that the default selections
			// below are kept exclusive within their groups.
			jbInit();
			setExpandedWithoutOwner(true);
			this.setHeaderPinned(true);
			this.setSide(1);
			// Defaults are equalize in the mode group and extend-guide in the guide group;
			// extend-guide stays disabled until collapse is chosen.
			equalizeRadio.setSelected(true);
			extendGuideRadio.setSelected(true);
			// With all flags false and no direction chosen, this refresh leaves only the two
			// direction buttons enabled, plus jam and equalize if the controller is already in
			// splice-out mode.
			refreshControls();
			// Listeners are added last so that history or tool events cannot reach a panel whose
			// controls are not yet built.
			addListeners();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//######################################################################################################
	//# Initialization
	//######################################################################################################
	
	/**
	 * Initialize the dialog display components
	 */
	private void jbInit()
	{
		setHeaderTitle(LocalizedStrings.getString("DrillRewritePanel.21"));
		setHeaderSize(15);
		// Both gaps are scaled for the display: 3 separates label rows vertically and 16 indents
		// the mode choices.
		int vertspace = DisplayUtil.scaleInt(3);
		int section = DisplayUtil.scaleInt(16);
		verticalLayout.setHgap(0);
		verticalLayout.setVgap(0);
		// A GridLayout built with no arguments has a single row, so the five action buttons added
		// later sit side by side.
		gridLayout.setVgap(2);

		// Jam, collapse and equalize exclude each other, as do the two extend choices; splice-in
		// and splice-out are not grouped, and their listeners clear each other instead.
		modeGroup.add(equalizeRadio);
		modeGroup.add(collapseRadio);
		modeGroup.add(jamRadio);
		guideGroup.add(extendPerformerRadio);
		guideGroup.add(extendGuideRadio);
		
		// The same fixed width of 250 is used for the rewrite, performer and guide labels so their
		// rows line up.
		rewriteLabel.setWidth(250);
		rewriteLabel.setBorder(BorderFactory.createEmptyBorder(vertspace, 0, vertspace, 0));
		rewriteLabel.setHorizontalAlignment(SwingConstants.LEFT);
		// A trailing space separates the info text from the splice-in button beside it.
		infoLabel.setText(""+LocalizedStrings.getString("DrillRewritePanel.22")+" ");
		infoLabel.setBorder(BorderFactory.createEmptyBorder(0, vertspace, 0, 0));
		infoLabel.setHorizontalAlignment(SwingConstants.LEFT);
		performerLabel.setText(LocalizedStrings.getString("DrillRewritePanel.2"));
		performerLabel.setWidth(250);
		performerLabel.setBorder(BorderFactory.createEmptyBorder(vertspace, 0, vertspace, 0));
		performerLabel.setHorizontalAlignment(SwingConstants.LEFT);
		guideLabel.setWidth(250);
		guideLabel.setBorder(BorderFactory.createEmptyBorder(vertspace, 0, vertspace, 0));
		guideLabel.setHorizontalAlignment(SwingConstants.LEFT);
		spacingLabel.setText(LocalizedStrings.getString("DrillRewritePanel.3"));
		spacingLabel.setBorder(BorderFactory.createEmptyBorder(vertspace, 0, vertspace, 0));
		spacingLabel.setHorizontalAlignment(SwingConstants.LEFT);
		endLabel.setText(LocalizedStrings.getString("DrillRewritePanel.4"));
		endLabel.setBorder(BorderFactory.createEmptyBorder(vertspace, 0, vertspace, 0));
		endLabel.setHorizontalAlignment(SwingConstants.LEFT);
		spacerLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		
		closeButton.setText(LocalizedStrings.getString("Common.Close"));
		closeButton.setFixedWidth(80);
		// Buttons are wired by listener class rather than by caption, so a button's name does not
		// tell what it does; for example add option resets editing and remove option only shows a
		// help message.
		closeButton.addActionListener(new CloseListener(this));

		revertButton.setFixedWidth(80);
		revertButton.setText(LocalizedStrings.getString("DrillRewritePanel.19"));
		revertButton.addActionListener(new RevertListener(this));

		commitButton.setFixedWidth(80);
		commitButton.setText(LocalizedStrings.getString("DrillRewritePanel.24"));
		commitButton.addActionListener(new CommitListener(this));

		addOptionButton.setText(LocalizedStrings.getString("DrillRewritePanel.5"));
		addOptionButton.setFixedWidth(120);
		addOptionButton.addActionListener(new RestartListener(this));
		
		removeOptionButton.setText(LocalizedStrings.getString("DrillRewritePanel.6"));
		removeOptionButton.setFixedWidth(120);
		removeOptionButton.addActionListener(new HelpListener(this));

		guideButton.setText(LocalizedStrings.getString("DrillRewritePanel.8"));
		// The guide button is wired to StopPlaybackListener, which calls the controller's
		// stopPlayback.
		guideButton.addActionListener(new StopPlaybackListener(this));
		spacingButton.setText(LocalizedStrings.getString("DrillRewritePanel.9"));
		spacingButton.addActionListener(new SpacingListener(this));
		hintButton.setForeground(Color.red);
		hintButton.setFont(DisplayUtil.boldFont(9));
		// The hint button is red and bold; its caption is left to refreshControls, which picks it
		// from the splice mode and the selected choice.
		hintButton.addActionListener(new CommitEditListener(this));
		applyButton.setText(LocalizedStrings.getString("DrillRewritePanel.11"));
		// Apply starts editing again, undo (UndoListener) takes back one step and the hint
		// button (CommitEditListener) applies the selected rewrite.
		applyButton.addActionListener(new StartListener(this));
		undoButton.setText(LocalizedStrings.getString("DrillRewritePanel.12"));
		undoButton.addActionListener(new UndoListener(this));
		
		spliceInRadio.setText(LocalizedStrings.getString("DrillRewritePanel.25"));
		spliceInRadio.setFont(DisplayUtil.boldFont(9));
		spliceInRadio.addActionListener(new SpliceInListener(this));
		spliceOutRadio.setText(LocalizedStrings.getString("DrillRewritePanel.26"));
		spliceOutRadio.setFont(DisplayUtil.boldFont(9));
		spliceOutRadio.addActionListener(new SpliceOutListener(this));
		equalizeRadio.setText(LocalizedStrings.getString("DrillRewritePanel.13"));
		// The three mode buttons get different listener classes, but all three only call
		// refreshControls.
		equalizeRadio.addActionListener(new ViewRefreshListener(this));
		// Collapse and jam receive no caption here, because refreshControls sets their text from
		// the splice direction.
		collapseRadio.addActionListener(new ModeRefreshListener(this));
		jamRadio.addActionListener(new ChoiceRefreshListener(this));
		extendPerformerRadio.setText(LocalizedStrings.getString("DrillRewritePanel.16"));
		extendGuideRadio.setText(LocalizedStrings.getString("DrillRewritePanel.17"));

		
		// Each row below is its own panel ending with an empty SizedPanel after its controls.
		spliceInPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		spliceInPanel.setLayout(new BoxLayout2());
		spliceInPanel.add(infoLabel);
		spliceInPanel.add(spliceInRadio);
		spliceInPanel.add(spliceOutRadio);
		spliceInPanel.add(new SizedPanel());
		
		guidePanel.setLayout(new BoxLayout2());
		guidePanel.add(rewriteLabel);
		guidePanel.add(addOptionButton);
		guidePanel.add(new SizedPanel());

		performerPanel.setLayout(new BoxLayout2());
		performerPanel.add(performerLabel);
		performerPanel.add(removeOptionButton);
		performerPanel.add(new SizedPanel());
	
		equalizePanel.setLayout(new BoxLayout2());
		// The mode rows are indented by the scaled section width so that they read as options
		// under the splice direction.
		equalizePanel.setBorder(BorderFactory.createEmptyBorder(0,  section, 0, 0));
		equalizePanel.add(equalizeRadio);
		equalizePanel.add(new SizedPanel());
		
		jamPanel.setLayout(new BoxLayout2());
		jamPanel.setBorder(BorderFactory.createEmptyBorder(0,  section, 0, 0));
		jamPanel.add(jamRadio);
		jamPanel.add(new SizedPanel());
		
		collapsePanel.setLayout(new BoxLayout2());
		collapsePanel.setBorder(BorderFactory.createEmptyBorder(0,  section, 0, 0));
		collapsePanel.add(collapseRadio);
		// The extend choices share the collapse row; refreshControls shows them only in splice-in
		// mode and enables them only while collapse is selected.
		collapsePanel.add(extendPerformerRadio);
		collapsePanel.add(extendGuideRadio);
		collapsePanel.add(new SizedPanel());
		
		buttonPanel.setLayout(gridLayout);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
		buttonPanel.add(guideButton);
		buttonPanel.add(spacingButton);
		buttonPanel.add(hintButton);
		buttonPanel.add(applyButton);
		buttonPanel.add(undoButton);

		// The vertical flow layout stacks these rows in the order they are added, from the
		// direction row down to the action buttons.
		mainPanel.setLayout(verticalLayout);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		mainPanel.add(spliceInPanel);
		mainPanel.add(guidePanel);	
		mainPanel.add(performerPanel);	
		mainPanel.add(guideLabel);
		mainPanel.add(spacingLabel);
		mainPanel.add(equalizePanel);	
		mainPanel.add(jamPanel);
		mainPanel.add(collapsePanel);
		mainPanel.add(endLabel);
		mainPanel.add(buttonPanel);
		
		westPanel.setLayout(new BorderLayout());
		westPanel.add(closeButton,BorderLayout.WEST);
		
		centerPanel2.setLayout(new BorderLayout());
		centerPanel2.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
		centerPanel2.add(commitButton);

		eastPanel2.setLayout(new BorderLayout());
		eastPanel2.add(revertButton, BorderLayout.EAST);
	
		// The bottom bar places close on the left, commit in the centre and revert on the right.
		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
		bottomPanel.add(westPanel,BorderLayout.WEST);
		bottomPanel.add(centerPanel2,BorderLayout.CENTER);
		bottomPanel.add(eastPanel2,BorderLayout.EAST);
		
		// The main rows fill the centre and the bottom bar stays along the south edge.
		this.setLayout(new BorderLayout());
		this.add(mainPanel, BorderLayout.CENTER);
		this.add(bottomPanel, BorderLayout.SOUTH);
	}

	/**
	 * Add listeners for performers and current time
	 */
	private void addListeners()
	{
		// Both listeners return early unless isPopupShowing is true, so they act only while a
		// splice window reports an active splice.
		context.getModel().getToolView().addListener(new PerformerStateListener(this));
		// Undo-history changes update the overdue flag and the commit button caption through
		// TimeListener.
		context.getEditSession().addUndoListener(new TimeListener(this));
	}
	

	//######################################################################################################
	//# Fired events
	//######################################################################################################
	
	/**
	 * Generate indicated event if there is a listener.
	 * @param event the event to fire
	 */
	void fireAction(ActionEvent event)
	{
		// Close and revert both come through here, so completionListener must be set first; the
		// event is passed on unchanged.
		completionListener.actionPerformed(event);
	}
	
	//######################################################################################################
	//# Helper methods
	//######################################################################################################

	/**
	 * Determine the splice mode
	 * @return the mode for the splice operations
	 */
	final EditMode getSpliceMode()
	{
		// Choices are checked in the order jam, equalize, collapse, and each must be both selected
		// and enabled, so a selected but disabled choice falls through to the next one.
		if (jamRadio.isSelected() && jamRadio.isEnabled())
			return EditMode.JamOrHole;
		else if (equalizeRadio.isSelected() && equalizeRadio.isEnabled())
			return EditMode.Equalize;
		else if (collapseRadio.isSelected() && collapseRadio.isEnabled())
		{
			// Collapse means Collapse when splicing out; otherwise the guide group decides, for
			// example splice-in with extend-guide selected gives ExtendGuideEnd.
			if (collapseRadio.isSelected() && spliceOutRadio.isSelected())
				return EditMode.Collapse;
			else if (extendPerformerRadio.isSelected())
				return EditMode.ExtendPerformerEnd;
			else if (extendGuideRadio.isSelected())
				return EditMode.ExtendGuideEnd;
			// This is reached when collapse is active but neither extend choice is selected.
			return EditMode.None;
		}
		// If no enabled mode is selected, the result is None.
		return EditMode.None;
	}
	
	/**
	 * Get the status text for the selected splice and mode choices.
	 * @return the description of the choice
	 */
	private String getStatusText()
	{
		// Equalize gives the same text in both directions, and a mode other than equalize or jam
		// falls back to the collapse text.
		if (spliceInRadio.isSelected())
		{
			if (equalizeRadio.isSelected())
				return LocalizedStrings.getString("DrillRewritePanel.28");
			else if (jamRadio.isSelected())
				return LocalizedStrings.getString("DrillRewritePanel.29");
			else
				return LocalizedStrings.getString("DrillRewritePanel.30");
		}
		else if (spliceOutRadio.isSelected())
		{
			if (equalizeRadio.isSelected())
				return LocalizedStrings.getString("DrillRewritePanel.28");
			else if (jamRadio.isSelected())
				return LocalizedStrings.getString("DrillRewritePanel.31");
			else 
				return LocalizedStrings.getString("DrillRewritePanel.32");
		}
		// With no direction chosen, the status is empty and adds nothing to buildDescription.
		return "";
	}
	
	//######################################################################################################
	//# Window status
	//######################################################################################################
	
	/**
	 * Action to take when hiding the dialog. For this specific dialog,
	 * it closes it.
	 */
	@Override
	public void onHide()
	{
		// Hiding is routed through the close button, so a hide sends the same "close" event as a
		// press.
		closeButton.doClick();
	}

	/**
	 * @see java.awt.Component#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean flag)
	{
		// When hosted in a splice window, the whole window is shown or hidden instead of this
		// panel.
		if (window != null)
			window.setVisible(flag);
		else
			super.setVisible(flag);
	}

	/**
	 * Reset the location to the parent's top right corner,
	 * or via the enclosing splice window
	 */
	@Override
	public void resetLocation()
	{
		if (window == null)
			this.setLocation(getParent().getSize().width - this.getSize().width - 22, 22);
		else
			window.positionAtCorner();
	}
	
	/**
	 * Save location in session via enclosing splice window
	 */
	@Override
	public void saveLocation()
	{
		// Without a window there is nothing to save; the stored point is the window's location,
		// not the panel's.
		if (window == null)
			return;
		placement.setPanelLocation(getLocationKey(), window.getLocation());
	}
	
	/** 
	 * @see R.DockPanel#restoreLocation(Rectangle)
	 */
	@Override
	public void restoreLocation(Rectangle options)
	{
		// The options rectangle is not used; size and location come only from session state.
		if (window == null)
			return;
		
		// Get last remembered size
		Dimension size = getContext().getSessionState().getPanelSize(getLocationKey());
		// A stored height of 0 counts as no saved size, so the window keeps its current size.
		if (size != null && size.height != 0)
			window.setSize(size);

		
		// Get last remembered location
		Point stored = placement.findPanelLocation(getLocationKey());
		// With no stored point, resetLocation runs, and because a window exists here it calls
		// positionAtCorner.
		if (stored != null)
			window.setLocation(stored);
		else
			resetLocation();
	}

	//######################################################################################################
	//# View control methods
	//######################################################################################################

	/**
	 * Set the labels and components for splicing depending
	 * on the state of the operation.
	 */
	public void refreshControls()
	{
		// Mode None shares the splice-in captions, so the panel reads as splice-in before any
		// direction is chosen.
		if (controller.isMode(SpliceMode.SpliceInPerformer) || controller.isMode(SpliceMode.None))
		{
			// A zero character means no target; for example, target symbol 'B' shows the base
			// label followed by "  Current: [B]".
			rewriteLabel.setText(currentChar == 0 ? baseLabel : baseLabel+"  Current: ["+currentChar+"]");
			guideLabel.setText(LocalizedStrings.getString("DrillRewritePanel.27"));
			jamRadio.setText(LocalizedStrings.getString("DrillRewritePanel.15"));
			collapseRadio.setText(LocalizedStrings.getString("DrillRewritePanel.14"));
			// Because the mode group is exclusive, at most one of these sets the caption; with
			// none selected the hint keeps its previous text.
			if (jamRadio.isSelected())
				hintButton.setText(LocalizedStrings.getString("DrillRewritePanel.33"));
			if (equalizeRadio.isSelected())
				hintButton.setText(LocalizedStrings.getString("DrillRewritePanel.34"));
			if (collapseRadio.isSelected())
				hintButton.setText(LocalizedStrings.getString("DrillRewritePanel.35"));

		}
		else if (controller.isMode(SpliceMode.SpliceOutPerformer))
		{
			rewriteLabel.setText(LocalizedStrings.getString("DrillRewritePanel.36"));
			guideLabel.setText(LocalizedStrings.getString("DrillRewritePanel.37"));
			jamRadio.setText(LocalizedStrings.getString("DrillRewritePanel.38"));
			collapseRadio.setText(LocalizedStrings.getString("DrillRewritePanel.39"));
			hintButton.setText(LocalizedStrings.getString("DrillRewritePanel.40"));
		}
		// Red direction buttons prompt the user to pick a direction while the controller has no
		// mode.
		spliceInRadio.setForeground(controller.isMode(SpliceMode.None) ? Color.red : Color.black);
		spliceOutRadio.setForeground(controller.isMode(SpliceMode.None) ? Color.red : Color.black);
		// In the colouring below, red marks the labels for the step to take next and black marks
		// the rest.
		if (controller.isMode(SpliceMode.None))
		{
			spacingLabel.setForeground(Color.black);
			rewriteLabel.setForeground(Color.black);
			guideLabel.setForeground(Color.black);
			performerLabel.setForeground(Color.black);
			endLabel.setForeground(Color.black);
		}
		else if (controller.isState(RewriteStep.PickGuide))
		{
			if (controller.isMode(SpliceMode.SpliceInPerformer))
			{
				rewriteLabel.setForeground(Color.red);
				guideLabel.setForeground(Color.black);
				performerLabel.setForeground(Color.black);
				spacingLabel.setForeground(Color.black);
				endLabel.setForeground(Color.black);
			}
			else if (controller.isMode(SpliceMode.SpliceOutPerformer))
			{
				rewriteLabel.setForeground(Color.red);
				guideLabel.setForeground(Color.red);
				performerLabel.setForeground(Color.red);
				spacingLabel.setForeground(Color.red);
				endLabel.setForeground(Color.black);
			}
		}
		else if (controller.isState(RewriteStep.PickSpacing))
		{
			// During the spacing step, the controller's guide-offset flag decides whether the
			// spacing and end labels or the rewrite, guide and performer labels are marked.
			if (controller.isGuideOffset())
			{
				spacingLabel.setForeground(Color.red);
				rewriteLabel.setForeground(Color.black);
				guideLabel.setForeground(Color.black);
				performerLabel.setForeground(Color.black);
				endLabel.setForeground(Color.red);
			}
			else
			{
				spacingLabel.setForeground(Color.black);
				rewriteLabel.setForeground(Color.red);
				guideLabel.setForeground(Color.red);
				performerLabel.setForeground(Color.red);
				endLabel.setForeground(Color.black);
			}
		}
		else if (controller.isState(RewriteStep.Finished))
			rewriteLabel.setForeground(Color.black);
		// When the rewrite is finished, the four action buttons turn red.
		applyButton.setForeground(controller.isState(RewriteStep.Finished) ? Color.red : Color.black);
		undoButton.setForeground(controller.isState(RewriteStep.Finished) ? Color.red : Color.black);
		spacingButton.setForeground(controller.isState(RewriteStep.Finished) ? Color.red : Color.black);
		guideButton.setForeground(controller.isState(RewriteStep.Finished) ? Color.red : Color.black);
		// Hiding the extend choices outside splice-in also hides them in mode None.
		extendGuideRadio.setVisible(controller.isMode(SpliceMode.SpliceInPerformer));
		extendPerformerRadio.setVisible(controller.isMode(SpliceMode.SpliceInPerformer));
		
		// Once one direction is chosen the other is disabled, so switching direction needs
		// clearSelection; with neither chosen, both stay enabled.
		boolean spliceSelected = spliceInRadio.isSelected() || spliceOutRadio.isSelected();
		spliceInRadio.setEnabled(!spliceSelected || spliceInRadio.isSelected());
		spliceOutRadio.setEnabled(!spliceSelected || spliceOutRadio.isSelected());
		// Jam and equalize are always enabled in splice-out mode, while collapse needs a
		// direction, splicing allowed and a target in every mode.
		jamRadio.setEnabled((spliceSelected && spliceAllowed && targetChosen) || controller.isMode(SpliceMode.SpliceOutPerformer));
		equalizeRadio.setEnabled((spliceSelected  && spliceAllowed && targetChosen) || controller.isMode(SpliceMode.SpliceOutPerformer));
		collapseRadio.setEnabled(spliceSelected && spliceAllowed && targetChosen);
		// The extend choices follow collapse, so deselecting or disabling collapse disables both
		// of them.
		extendGuideRadio.setEnabled(spliceSelected && collapseRadio.isEnabled() && collapseRadio.isSelected());
		extendPerformerRadio.setEnabled(spliceSelected && collapseRadio.isEnabled() && collapseRadio.isSelected());
		// Add option needs splice-in mode, whereas remove option only needs a direction and
		// splicing allowed.
		addOptionButton.setEnabled(spliceSelected && spliceAllowed && controller.isMode(SpliceMode.SpliceInPerformer));
		removeOptionButton.setEnabled(spliceSelected && spliceAllowed);
		// In splice-in the hint button needs a target; in splice-out it needs no target but turns
		// off once the rewrite is finished; with no mode it is always off.
		if (controller.isMode(SpliceMode.SpliceInPerformer))
			hintButton.setEnabled(spliceSelected && spliceAllowed && targetChosen);
		else if (controller.isMode(SpliceMode.SpliceOutPerformer))
			hintButton.setEnabled(spliceSelected && spliceAllowed && !controller.isState(RewriteStep.Finished));
		else
			hintButton.setEnabled(false);
		// Paused is set only by pauseAndRefresh and cleared only by clearState or
		// clearStateAndStop, so these four buttons stay disabled until then.
		applyButton.setEnabled(!paused);
		undoButton.setEnabled(!paused);
		spacingButton.setEnabled(!paused);
		guideButton.setEnabled(!paused);
		// Overdue is written by TimeListener and cleared by the two clear methods.
		commitButton.setEnabled(overdue);
	}
	
	//######################################################################################################
	//# Public access
	//######################################################################################################

	/**
	 * Clear any previous mode selection and set up the view.
	 */
	public void clearSelection()
	{	
		// This clears only the direction buttons; the controller's mode is unchanged, so captions
		// still follow the previous mode.
		spliceInRadio.setSelected(false);
		spliceOutRadio.setSelected(false);
		refreshControls();
	}
	
	/**
	 * Set the listener that fires whenever an action 
	 * causing completion occurs.
	 * @param listener the listener to notify
	 */
	public void setCompletionListener(ActionListener listener)
	{
		// This listener receives the "close" and "revert" events from fireAction.
		this.completionListener = listener;
	}

	/**
	 * Set the label for allowing splicing
	 * @param flag TRUE if the page accommodates splicing
	 */
	public void setSpliceAllowed(boolean flag)
	{
		this.spliceAllowed = flag;
		refreshControls();
	}

	/**
	 * If the collapse radio button is selected then
	 * set the equalize radio button to be selected.
	 */
	public void selectEqualize()
	{
		// Only the collapse-to-equalize case is handled, and the controls are not refreshed here.
		if (collapseRadio.isSelected())
			equalizeRadio.setSelected(true);
	}

	/**
	 * Set the character label for the current target
	 * @param flag TRUE if a target character is available
	 * @param symbol the target active in the editor
	 */
	public void setCurrentTarget(boolean flag, Performer symbol)
	{
		// The target flag is stored as given, apart from the symbol, so a true flag with a null
		// performer enables target actions with no current character shown.
		this.targetChosen = flag;
		// A null performer stores 0, which drops the "Current" suffix from the rewrite label.
		this.currentChar = symbol == null ? 0 : symbol.symbol;
		refreshControls();
	}
	
	/**
	 * Return TRUE if a splice session is active
	 * @return TRUE if the enclosing splice window reports an active splice
	 */
	public boolean isPopupShowing()
	{
		// Without a hosting window, no splice counts as active, so the history and tool listeners
		// do nothing.
		if (window != null)
			return window.isSpliceActive();
		return false;
	}
	
	/**
	 * Build the description of the selected splice operation.
	 * The given text is not used.
	 */
	public String buildDescription(String description)
	{
		// The argument is overwritten; the result is the prefix, the direction text, the status
		// text and the suffix, in that order.
		description = LocalizedStrings.getString("DrillRewritePanel.41");
		if (spliceInRadio.isSelected())
			description += LocalizedStrings.getString("DrillRewritePanel.42");
		else if (spliceOutRadio.isSelected())
			description += LocalizedStrings.getString("DrillRewritePanel.43");
		description += getStatusText();	
		description += LocalizedStrings.getString("DrillRewritePanel.44");
		return description;
	}

	/**
	 * Clear the state and start editing
	 */
	public void clearState()
	{
		// Resetting referenceTime to -1 keeps TimeListener from setting overdue until a new
		// reference time is stored.
		paused = false;
		overdue = false;
		spliceAllowed = false;
		targetChosen = false;
		currentChar = 0;
		referenceTime = -1;
		// The controls are not refreshed here, so the view shows the old flags until the next
		// refreshControls.
		controller.startEditing();
	}
	
	/**
	 * Pause editing and update the controls
	 */
	final void pauseAndRefresh()
	{
		// Pausing disables apply, undo, spacing and guide at once, through the refresh that
		// follows.
		paused = true;
		refreshControls();
	}
	
	/**
	 * Clear the state and end editing
	 */
	public void clearStateAndStop()
	{
		paused = false;
		overdue = false;
		spliceAllowed = false;
		targetChosen = false;
		currentChar = 0;
		referenceTime = -1;
		// This clears the same flags as clearState but ends editing instead of starting it, again
		// without refreshing.
		controller.endEditing();
	}
	
	//######################################################################################################
	//# Controls
	//######################################################################################################

	//Layout items
	private final VerticalFlowLayout verticalLayout = new VerticalFlowLayout();
	/**
	 * The no-argument grid has one row, which puts the action buttons on a single line.
	 */
	private final GridLayout gridLayout = new GridLayout();
	//Controls for the indicated actions
	private final ButtonGroup modeGroup = new ButtonGroup();
	/**
	 * The guide group holds only the two extend choices, so selecting one clears the other.
	 */
	private final ButtonGroup guideGroup = new ButtonGroup();
	private final ScaledLabel infoLabel = new ScaledLabel();
	private final ScaledLabel performerLabel = new ScaledLabel();
	private final ScaledLabel rewriteLabel = new ScaledLabel();
	private final ScaledLabel guideLabel = new ScaledLabel();
	private final ScaledLabel spacingLabel = new ScaledLabel();
	private final ScaledLabel endLabel = new ScaledLabel();
	private final ScaledLabel spacerLabel = new ScaledLabel();
	/**
	 * These two are package-visible so that SpliceInListener and SpliceOutListener can select and
	 * clear them directly.
	 */
	final SmallButton spliceInRadio = new SmallButton();
	final SmallButton spliceOutRadio = new SmallButton();
	/**
	 * Although named radios, these are SmallButtons whose exclusivity comes from modeGroup and
	 * guideGroup.
	 */
	private final SmallButton equalizeRadio = new SmallButton();
	private final SmallButton collapseRadio = new SmallButton();
	private final SmallButton jamRadio = new SmallButton();
	private final SmallButton extendPerformerRadio = new SmallButton();
	private final SmallButton extendGuideRadio = new SmallButton();
	
	//Buttons
	private final ScaledToggleButton closeButton = new ScaledToggleButton();
	private final ScaledToggleButton revertButton = new ScaledToggleButton();
	/**
	 * Package-visible so that TimeListener can change its caption.
	 */
	final ScaledToggleButton commitButton = new ScaledToggleButton();
	private final ScaledToggleButton addOptionButton = new ScaledToggleButton();
	private final ScaledToggleButton removeOptionButton = new ScaledToggleButton();
	private final ScaledToggleButton guideButton = new ScaledToggleButton();
	private final ScaledToggleButton spacingButton = new ScaledToggleButton();
	private final ScaledToggleButton hintButton = new ScaledToggleButton();
	private final ScaledToggleButton applyButton = new ScaledToggleButton();
	private final ScaledToggleButton undoButton = new ScaledToggleButton();
	
	//Panels
	private final SizedPanel spliceInPanel = new SizedPanel();
	private final SizedPanel guidePanel = new SizedPanel();
	private final SizedPanel performerPanel = new SizedPanel();
	private final SizedPanel equalizePanel = new SizedPanel();
	private final SizedPanel jamPanel = new SizedPanel();
	private final SizedPanel collapsePanel = new SizedPanel();
	private final SizedPanel buttonPanel = new SizedPanel();

	private final SizedPanel westPanel = new SizedPanel();
	private final SizedPanel centerPanel2 = new SizedPanel();
	private final SizedPanel eastPanel2 = new SizedPanel();
	private final SizedPanel mainPanel = new SizedPanel();
	private final SizedPanel bottomPanel = new SizedPanel();

	/**
	 * This stays null until setCompletionListener is called, and fireAction relies on it being
	 * set.
	 */
	protected ActionListener completionListener;
}
