/*
 * Builds and drives the option panel for a clone tool: a column of numeric rows with three lock
 * toggles, a column of option buttons, a delete-last column, and a hidden side panel and help
 * strip. Small listener classes in this package forward Swing events to its package-private
 * methods. Those methods keep the three toggles consistent, enable fields by the scatter option,
 * and log or record each change through toolHost. Session state supplies the show-bridges and
 * dim-others preferences at construction, refresh writes dim-others back, and other code reads the
 * settings through the public getters.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.ActionButtons;
import app.ui.ArrowKeyPanel;
import app.ui.KeyForwardingField;
import app.ui.LockToggle;
import app.ui.MatchPanel;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.ToolHost;
import app.util.Utils;
import R.MenuItemButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CloneToolPanel extends ToolPanelBase
{
	/**
	 * Package-private; the listener classes reach the host through panel.toolHost to log and
	 * record changes.
	 */
	ToolHost toolHost;
	public ActionButtons helpPanel;
	private MatchPanel collapsePanel;
	private ActionBar toggleButton;

	/**
	 * These three toggles decide which interval values are locked; each handler below ends with
	 * the link deselected when both handles are selected and selected otherwise.
	 */
	private LockToggle linkSelector;
	private LockToggle firstHandle;
	private LockToggle secondHandle;

	/**
	 * Clone-style choice; each gets a light or dark image by the current theme, and both sit in
	 * radioGroup.
	 */
	private MenuItemButton radialButton;
	private MenuItemButton linearButton;

	private final ScaledLabel titleLabel1 = new ScaledLabel();
	private final ScaledLabel titleLabel2 = new ScaledLabel();
	private final ScaledLabel titleLabel3 = new ScaledLabel();
	private final ScaledLabel titleLabel4 = new ScaledLabel();
	private final ScaledLabel widthLabel = new ScaledLabel();
	private final ScaledLabel statusLabel = new ScaledLabel();
	private final ScaledLabel stepLabel = new ScaledLabel();
	private final ScaledLabel sizeLabel = new ScaledLabel();

	private final KeyForwardingField sizeField = new KeyForwardingField();
	private final ArrowKeyPanel alphaField = new ArrowKeyPanel();
	private final ArrowKeyPanel scaleField = new ArrowKeyPanel();
	private final ArrowKeyPanel ratioField = new ArrowKeyPanel();

	private final KeyForwardingField widthField = new KeyForwardingField();
	/**
	 * Package-private, like showBridgesCheck and dimOthersCheck; ShowBridgesListener and
	 * DimOthersListener2 read the latter two directly.
	 */
	final ScaledButton linkCheck = new ScaledButton();
	private final ScaledButton staggerButton = new ScaledButton();
	final ScaledButton showBridgesCheck = new ScaledButton();
	private final ScaledButton scatterCheck = new ScaledButton();
	final ScaledButton dimOthersCheck = new ScaledButton();

	private final ScaledToggleButton resetButton = new ScaledToggleButton();
	private final ScaledToggleButton deleteLastButton = new ScaledToggleButton();

	private final ButtonGroup radioGroup = new ButtonGroup();

	private final JPanel topPanel = new JPanel();
	private final JPanel secondRowPanel = new JPanel();
	private final JPanel thirdRowPanel = new JPanel();
	private final JPanel mainPanel = new JPanel();
	private final JPanel checkPanel = new JPanel();
	private final JPanel widthRowPanel = new JPanel();
	private final JPanel sizeRowPanel = new JPanel();
	private final JPanel bridgePanel = new JPanel();
	private final JPanel spacerPanel = new JPanel();
	private final JPanel filler = new JPanel();
	private final JPanel southPanel = new JPanel();
	private final JPanel northPanel = new JPanel();


	/**
	 * Unscaled sizes given to DisplayUtil.scaleDimension; buildLayout widens both widths for
	 * Japanese, and the equal heights mean expand only widens the panel, e.g. from 345 to 540 with
	 * both at 122.
	 */
	private int defaultWidth = 345;
	private int defaultHeight2 = 122;
	private int expandedWidth = 540;
	private int expandedHeight = 122;

	public CloneToolPanel(ToolHost toolHost)
	{
		// Any exception while building is printed and swallowed, leaving the panel constructed but
		// possibly only partly laid out.
		try
		{
			this.toolHost = toolHost;
			// These host-bound parts and the three toggles must exist before buildLayout, which
			// adds them to the rows and registers listeners on them.
			collapsePanel = new MatchPanel(toolHost);
			helpPanel = new ActionButtons(toolHost);
			toggleButton = new ActionBar(toolHost);

			linkSelector = new LockToggle(toolHost.getContext());
			firstHandle = new LockToggle(toolHost.getContext());
			secondHandle = new LockToggle(toolHost.getContext());

			radialButton = new MenuItemButton(toolHost.getContext().getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "CloneRadial.dark.png" : "CloneRadial.png"));
			linearButton = new MenuItemButton(toolHost.getContext().getProfile().resolveImagePath(DisplayUtil.isDarkTheme() ? "CloneLinear.dark.png" : "CloneLinear.png"));

			buildLayout();

			// Hidden until expand and showHelp reveal them.
			collapsePanel.setVisible(false);
			helpPanel.setVisible(false);


			// Both handles start selected, and alpha and scale are set to 2, replacing the 0.0
			// that buildLayout put in the fields.
			firstHandle.select();
			setAlpha(2);
			secondHandle.select();
			setScale(2);
			// Replaces the true set in buildLayout with the stored ShowBridges value under
			// AllTools, passing true as the last argument.
			showBridgesCheck.setSelected(toolHost.getController().getSessionState().isControlPanelEnabled("AllTools", "ShowBridges", true));

			// the stored preference is read, but the option always starts unchecked and disabled
			toolHost.getController().getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false);
			dimOthersCheck.setSelected(false);
			dimOthersCheck.setEnabled(false);

			// Runs last so field enablement matches the scatter button's starting state.
			updateEnabledStates();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}


	private void buildLayout()
	{
		// Must run before setSize below and before any expand, which read these widths: 400 and
		// 585 replace 345 and 540.
		if (LocalizedStrings.isJapanese())
		{
			defaultWidth = 400;
			expandedWidth = 585;
		}
		this.setLayout(new BorderLayout());
		setSize(DisplayUtil.scaleDimension(defaultWidth, defaultHeight2));

		setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		setOpaque(true);

		// The action bar in the south strip saves the show-bridges button's state to session state
		// when it fires.
		toggleButton.addActionListener(new ShowBridgesListener(this));

		filler.setPreferredSize(DisplayUtil.scaleDimension(1, 1));

		// buttonWidth sizes deleteLastButton; labelWidth gives the right-aligned row labels one
		// shared width.
		int buttonWidth = 50;
		int labelWidth = 65;

//------------ setting up the fields

		//first row
		titleLabel1.setText(LocalizedStrings.getString("dalleBex.FilledShapeToolPanel.4"));
		titleLabel1.setWidth(labelWidth);
		titleLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		//second row
		titleLabel2.setText(LocalizedStrings.getString("dalleBex.FilledShapeToolPanel.5"));
		titleLabel2.setWidth(labelWidth);
		titleLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		//third row
		titleLabel3.setText(LocalizedStrings.getString("dalleBex.FilledShapeToolPanel.6"));
		titleLabel3.setWidth(labelWidth);
		titleLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		//fourth row
		widthLabel.setText(LocalizedStrings.getString("dalleBex.FilledShapeToolPanel.7"));
		widthLabel.setWidth(labelWidth);
		widthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		titleLabel4.setText(LocalizedStrings.getString("dalleBex.FilledShapeToolPanel.8"));
		titleLabel4.setWidth(35);
		//common
		statusLabel.setForeground(Color.red);
		statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		statusLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		statusLabel.setText(".");
		stepLabel.setText(LocalizedStrings.getString("dalleBex.FilledShapeToolPanel.17"));
		sizeLabel.setText(LocalizedStrings.getString("dalleBex.FilledShapeToolPanel.12") + " ");
		sizeLabel.setWidth(labelWidth);
		sizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		// Radial starts selected, and the group lets only one of the two be selected at a time
		// through setSelected.
		radioGroup.add(radialButton);
		radioGroup.add(linearButton);
		radialButton.setSize(new Dimension(18, 18));
		radialButton.addMouseListener(new CloneRadialStyleListener(this));
		radialButton.setSelected(true);
		linearButton.setSize(new Dimension(18, 18));
		linearButton.addMouseListener(new CloneLinearStyleListener(this));

		sizeField.setHorizontalAlignment(SwingConstants.CENTER);
		sizeField.setWidth(40);
		sizeField.addKeyListener(new SizeKeyListener(this));

		alphaField.setValue(0.0);
		alphaField.setWidth(40);
		alphaField.addKeyListener(new AlphaKeyListener(this));

		scaleField.setWidth(40);
		scaleField.setValue(0.0);
		scaleField.addKeyListener(new ScaleKeyListener(this));

		widthField.applyScaledSize(new Dimension(25, 16));
		widthField.setHorizontalAlignment(SwingConstants.CENTER);
		widthField.addKeyListener(new CloneKeyListener2(this));

		linkCheck.setOpaque(true);
		linkCheck.setText(LocalizedStrings.getString("dalleBex.FilledShapeToolPanel.11"));
		linkCheck.addItemListener(new NoOverlapAllListener(this));
		linkSelector.addMouseListener(new ToolPanelMouseListener(this));

		firstHandle.addMouseListener(new FirstHandleMouseListener(this));
		secondHandle.addMouseListener(new SecondHandleMouseListener(this));

		staggerButton.setOpaque(true);
		staggerButton.setText(LocalizedStrings.getString("dalleBex.FilledShapeToolPanel.13"));
		staggerButton.addActionListener(new StaggerListener(this));

		scatterCheck.setOpaque(true);
		scatterCheck.setText(LocalizedStrings.getString("dalleBex.FilledShapeToolPanel.20"));
		scatterCheck.addActionListener(new ScatterListener(this));
		// Ratio starts at 0.5 and is enabled only while scatter is selected; updateEnabledStates
		// keeps that rule after each scatter change.
		ratioField.setValue(0.5);
		ratioField.setWidth(40);
		ratioField.setEnabled(scatterCheck.isSelected());
		ratioField.addKeyListener(new ScatterKeyListener(this));

		showBridgesCheck.setText(LocalizedStrings.getString("dalleBex.FilledShapeToolPanel.15"));
		showBridgesCheck.setOpaque(true);

		showBridgesCheck.setSelected(true);
		showBridgesCheck.addActionListener(new BridgeListener(this));

		dimOthersCheck.setText(LocalizedStrings.getString("Common.DimOthers"));
		dimOthersCheck.setFocusPainted(false);
		dimOthersCheck.setOpaque(true);
		dimOthersCheck.addActionListener(new DimOthersListener2(this));

		deleteLastButton.setText(LocalizedStrings.getString("dalleBex.FilledShapeToolPanel.18"));
		deleteLastButton.setFixedWidth(buttonWidth);
		deleteLastButton.addActionListener(new DeleteLastHandleListener(this));

		resetButton.setText(LocalizedStrings.getString("dalleBex.FilledShapeToolPanel.21"));
		resetButton.setFixedWidth(80);
		resetButton.addActionListener(new RandomizeListener(this));


//------------ add components

		topPanel.setLayout(new BoxLayout2());
		topPanel.setOpaque(true);
		topPanel.add(titleLabel1);
		topPanel.add(sizeField);
		topPanel.add(linkSelector);

		secondRowPanel.setLayout(new BoxLayout2());
		secondRowPanel.setOpaque(true);
		secondRowPanel.add(titleLabel2);
		secondRowPanel.add(alphaField);
		secondRowPanel.add(firstHandle);

		thirdRowPanel.setLayout(new BoxLayout2());
		thirdRowPanel.setOpaque(true);
		thirdRowPanel.add(titleLabel3);
		thirdRowPanel.add(scaleField);
		thirdRowPanel.add(secondHandle);

		widthRowPanel.setLayout(new BoxLayout2());
		widthRowPanel.setOpaque(true);
		widthRowPanel.add(widthLabel);
		widthRowPanel.add(widthField);
		widthRowPanel.add(titleLabel4);
		widthRowPanel.add(radialButton);
		widthRowPanel.add(linearButton);
		DisplayUtil.prepareComponent(widthRowPanel);

		checkPanel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, true));
		checkPanel.setOpaque(true);
		checkPanel.add(linkCheck);
		checkPanel.add(staggerButton);
		checkPanel.add(showBridgesCheck);
		checkPanel.add(scatterCheck);
		checkPanel.add(dimOthersCheck);
		checkPanel.add(spacerPanel);
		DisplayUtil.prepareComponent(checkPanel);

		sizeRowPanel.setLayout(new BoxLayout2());
		sizeRowPanel.setOpaque(true);
		sizeRowPanel.add(sizeLabel);
		sizeRowPanel.add(ratioField);
		sizeRowPanel.add(resetButton);
		DisplayUtil.prepareComponent(sizeRowPanel);

		mainPanel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, false));
		mainPanel.setOpaque(true);
		mainPanel.add(topPanel);
		mainPanel.add(secondRowPanel);
		mainPanel.add(thirdRowPanel);
		mainPanel.add(widthRowPanel);
		mainPanel.add(sizeRowPanel);
		DisplayUtil.prepareComponent(mainPanel);

		bridgePanel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, false));
		bridgePanel.setOpaque(true);
		bridgePanel.add(stepLabel);
		bridgePanel.add(deleteLastButton);
		DisplayUtil.prepareComponent(bridgePanel);

		// The north strip places the five-row column, the option column, the delete-last column, a
		// 1x1 filler and the hidden collapsePanel side by side; expand widens the panel as it
		// shows that last part.
		northPanel.setLayout(new BoxLayout2());
		northPanel.setOpaque(true);
		northPanel.add(mainPanel);
		northPanel.add(checkPanel);
		northPanel.add(bridgePanel);
		northPanel.add(filler);
		northPanel.add(collapsePanel);

		// South strip: action bar, hidden help buttons, then the red status label.
		southPanel.setLayout(new BoxLayout2());
		southPanel.setOpaque(true);
		southPanel.add(toggleButton);
		southPanel.add(helpPanel);
		southPanel.add(statusLabel);

		this.add(northPanel, BorderLayout.NORTH);
		this.add(southPanel, BorderLayout.SOUTH);
	}

	/**
	 * With scatter selected, ratio and reset are enabled while alpha, scale and stagger are
	 * disabled; unselected reverses all five. ScatterListener and ScatterKeyListener call this
	 * after each change.
	 */
	final void updateEnabledStates()
	{
		final boolean random = scatterCheck.isSelected();
		ratioField.setEnabled(random);
		alphaField.setEnabled(!random);
		scaleField.setEnabled(!random);
		staggerButton.setEnabled(!random);
		resetButton.setEnabled(random);
	}

	/**
	 * Toggles radial, clears linear, then records the resulting style; if the toggle leaves radial
	 * unchecked, neither is checked and the recorded value falls back to 1. The event argument is
	 * not used.
	 */
	void selectRadialStyle(MouseEvent e)
	{
		toolHost.logEvent("CloneStyle");
		radialButton.toggleChecked();
		linearButton.uncheck();
		toolHost.record("CloneStyle", currentCloneStyle(), true);
	}

	/**
	 * Mirror of selectRadialStyle; if linear ends unchecked as well as radial, the recorded style
	 * is 1, not 2.
	 */
	void selectLinearStyle(MouseEvent e)
	{
		toolHost.logEvent("CloneStyle");
		linearButton.toggleChecked();
		radialButton.uncheck();
		toolHost.record("CloneStyle", currentCloneStyle(), true);
	}

	// 1 = radial, 2 = linear
	private int currentCloneStyle()
	{
		// Falls back to radial when neither button is checked, so the result is always 1 or 2.
		if (radialButton.isChecked())
			return 1;
		else if (linearButton.isChecked())
			return 2;
		else
			return 1;
	}

	/**
	 * Turning the link on deselects the second handle if both are selected, or selects the first
	 * if both are off; turning it off selects both. E.g. with both selected and the link off, one
	 * call leaves only the first selected and the link on. The event is unused, so callers pass
	 * null.
	 */
	void toggleLinkedHandles(MouseEvent e)
	{
		linkSelector.toggleSelected();
		if (linkSelector.isSelected())
		{
			if (secondHandle.isSelected() && firstHandle.isSelected())
				secondHandle.deselect();
			else if (secondHandle.isOff() && firstHandle.isOff())
				firstHandle.select();
		}
		else	// NOT linkSelector.isLocked()  so intervals are NOT linked
		{
			firstHandle.select();
			secondHandle.select();
		}
		toolHost.logEvent("Interval Change");
	}

	/**
	 * Toggles the first handle, then sets the link: both handles selected turns it off, otherwise
	 * on. Deselecting the first while the second is off selects the second, so a handle stays
	 * selected; e.g. from both selected, one press leaves only the second, link on.
	 */
	final void onFirstHandlePressed(MouseEvent e)
	{
		firstHandle.toggleSelected();
		if (firstHandle.isSelected())
		{
			if (secondHandle.isSelected())
				linkSelector.deselect();
			else
				linkSelector.select();
		}
		else	// NOT firstHandle.isLocked()  so first interval is unlocked
		{
			if (secondHandle.isOff())
				secondHandle.select();
			linkSelector.select();
		}
		toolHost.logEvent("Interval Change");
	}

	/**
	 * Same rules as onFirstHandlePressed with the two handles' roles swapped.
	 */
	final void onSecondHandlePressed(MouseEvent e)
	{
		secondHandle.toggleSelected();
		if (secondHandle.isSelected())
		{
			if (firstHandle.isSelected())
				linkSelector.deselect();
			else
				linkSelector.select();
		}
		else	// NOT secondHandle.isLocked()  so second interval is NOT locked
		{
			if (firstHandle.isOff())
				firstHandle.select();
			linkSelector.select();
		}
		toolHost.logEvent("Interval Change");
	}

	/**
	 * While the toggle is off, a released non-arrow key runs its press handler as if clicked and
	 * arrow keys do nothing; while it is on, any key only logs an interval change. The next two
	 * methods follow the same pattern.
	 */
	void onLinkKeyReleased(KeyEvent e)
	{
		if (linkSelector.isOff())
		{
			if (!Utils.isArrowKey(e.getKeyCode()))
			{
				toggleLinkedHandles(null);
			}
		}
		else
		{
			toolHost.logEvent("Interval Change");
		}
	}

	void onFirstKeyReleased(KeyEvent e)
	{
		if (firstHandle.isOff())
		{
			if (!Utils.isArrowKey(e.getKeyCode()))
			{
				onFirstHandlePressed(null);
			}
		}
		else
		{
			toolHost.logEvent("Interval Change");
		}
	}

	void onSecondKeyReleased(KeyEvent e)
	{
		if (secondHandle.isOff())
		{
			if (!Utils.isArrowKey(e.getKeyCode()))
			{
				onSecondHandlePressed(null);
			}
		}
		else
		{
			toolHost.logEvent("Interval Change");
		}
	}

	public void setSizeText(int value)
	{
		sizeField.setText(Integer.toString(value));
	}

	/**
	 * These three report the toggle states that the handlers above maintain.
	 */
	public boolean isLinked()
	{
		return linkSelector.isSelected();
	}

	public boolean isFirstHandleSelected()
	{
		return firstHandle.isSelected();
	}

	public boolean isSecondHandleSelected()
	{
		return secondHandle.isSelected();
	}

	public void focusSizeField()
	{
		sizeField.requestFocus();
	}

	public int getWidthValue()
	{
		return widthField.getIntValue();
	}

	public void setAlpha(float a)
	{
		alphaField.setValue(a);
	}

	public void setScale(float s)
	{
		scaleField.setValue(s);
	}

	public float getAlpha()
	{
		return alphaField.getFloatValue();
	}

	public float getScale()
	{
		return scaleField.getFloatValue();
	}

	public int getSizeValue()
	{
		return sizeField.getIntValue();
	}

	public boolean isStaggerSelected()
	{
		return staggerButton.isSelected();
	}

	public boolean isScatterSelected()
	{
		return scatterCheck.isSelected();
	}

	public boolean isDimOthersSelected()
	{
		return dimOthersCheck.isSelected();
	}

	public float getRatio()
	{
		return ratioField.getFloatValue();
	}

	/** The row with the width field, which the fill tool shows beside its options. */
	public JPanel getWidthRowPanel()
	{
		return widthRowPanel;
	}

	public boolean isShowBridges()
	{
		return showBridgesCheck.isSelected();
	}

	public void setDeleteLastEnabled(boolean value)
	{
		deleteLastButton.setEnabled(value);
	}


	public void setStatusText(String value)
	{
		statusLabel.setText(value);
	}

	/**
	 * Grows the panel to the expanded size, which buildLayout may have widened for Japanese, and
	 * reveals the side panel.
	 */
	public void expand()
	{
		setSize(DisplayUtil.scaleDimension(expandedWidth, expandedHeight));
		collapsePanel.setVisible(true);
	}

	public void showHelp()
	{
		helpPanel.setVisible(true);
	}

	/**
	 * The parent refresh runs first; then the dim-others state is saved under the AllTools key the
	 * constructor reads, and the side panel is released.
	 */
	@Override
	public void refresh()
	{
		super.refresh();
		toolHost.getController().getSessionState().setControlPanelBoolean("AllTools", "DimOthers", dimOthersCheck.isSelected());
		collapsePanel.release();
	}

	@Override
	public String getCommandName()
	{
		return LocalizedStrings.getString("toolPanelCommandToString.1");
	}

}
