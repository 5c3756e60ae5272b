/*
 * A control panel with a title above a four-row, two-column grid of buttons, one cell of which
 * holds a side-by-side pair of shift buttons. The buttons' listeners report actions to the
 * ToolHost context. A ControlEventAdapter registered with that same context sends setting changes
 * back into handleEvent, which updates the undo shift, shift and auto repeat controls.
 * handleShiftToggle keeps the two shift buttons mutually exclusive. release must be called to
 * unregister the adapter; until then the context keeps a reference to this panel.
 */
package app.ui;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.GridLayout;

import javax.swing.JPanel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;

public class MatchPanel extends JPanel
{
	/**
	 * Unscaled width for single grid buttons; the two shift buttons use 45 each so their pair fits
	 * in one 90-wide cell.
	 */
	private int buttonSize = 90;
	ToolHost context;
	private final GridLayout gridLayout = new GridLayout();
	private final ScaledLabel titleLabel = new ScaledLabel();
	private final ScaledToggleButton revertButton = new ScaledToggleButton();
	private final ScaledToggleButton confirmButton = new ScaledToggleButton();
	private final ScaledToggleButton resetButton = new ScaledToggleButton();
	private final ScaledToggleButton clearButton = new ScaledToggleButton();
	private final ScaledToggleButton startButton = new ScaledToggleButton();
	final ScaledToggleButton shiftOffButton = new ScaledToggleButton();
	final ScaledToggleButton shiftOnButton = new ScaledToggleButton();
	private final ScaledToggleButton undoShiftButton = new ScaledToggleButton();
	final ScaledButton autoRepeatBox = new ScaledButton();
	private final SizedPanel buttonPanel = new SizedPanel();
	private final SizedPanel shiftPanel = new SizedPanel();
	/**
	 * Kept so that release removes the same instance that was added.
	 */
	private SettingListener listener;
	private int panelWidth;
	private int panelHeight;

	public MatchPanel(ToolHost aEventSource)
	{
		// Created before the try block, so the field is set even if registration or layout fails.
		listener = new ControlEventAdapter(this);
		panelWidth = 110;
		panelHeight = 100;

		try
		{
			context = aEventSource;
			context.addListener(listener);
			layoutComponents();
		}

		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	private void layoutComponents()
	{
		// Stacks the title label above the button grid.
		VerticalFlowLayout layout1 = new VerticalFlowLayout(0, 0, 0, false, false);
		setLayout(layout1);
		setOpaque(true);
		setBorder(null);
		// Only the maximum size is capped, at 110 by 100 scaled by DisplayUtil.
		setMaximumSize(DisplayUtil.scaleDimension(panelWidth, panelHeight));
		// The eight components added to buttonPanel fill the 2 by 4 grid row by row: revert and
		// confirm, reset and clear, the shift pair and start, then undo shift and auto repeat.
		gridLayout.setColumns(2);
		gridLayout.setRows(4);
		titleLabel.setWidth(70);
		// The Japanese title gets 80 instead of 70.
		if (LocalizedStrings.isJapanese())
		{
			titleLabel.setWidth(80);
		}

		titleLabel.setText(LocalizedStrings.getString("controlPanel.CPMatchPanel.0"));
		revertButton.setFixedWidth(buttonSize);
		revertButton.setToolTipText(LocalizedStrings.getString("controlPanel.CPMatchPanel.1"));
		revertButton.setText(LocalizedStrings.getString("controlPanel.CPMatchPanel.2"));
		revertButton.addActionListener(new RevertListener(this));
		confirmButton.setFixedWidth(buttonSize);
		confirmButton.setToolTipText(LocalizedStrings.getString("controlPanel.CPMatchPanel.4"));
		confirmButton.setText(LocalizedStrings.getString("controlPanel.CPMatchPanel.5"));
		confirmButton.addActionListener(new ClearListener(this));
		resetButton.setFixedWidth(buttonSize);
		resetButton.setToolTipText(LocalizedStrings.getString("controlPanel.CPMatchPanel.7"));
		resetButton.setText(LocalizedStrings.getString("controlPanel.CPMatchPanel.8"));
		resetButton.addActionListener(new FlipListener(this));
		clearButton.setFixedWidth(buttonSize);
		clearButton.setToolTipText(LocalizedStrings.getString("controlPanel.CPMatchPanel.10"));
		clearButton.setText(LocalizedStrings.getString("controlPanel.CPMatchPanel.11"));
		clearButton.addActionListener(new BackListener(this));
		autoRepeatBox.setFixedWidth(buttonSize);
		autoRepeatBox.setOpaque(true);
		autoRepeatBox.setToolTipText((new StringBuilder()).append(LocalizedStrings.getString("controlPanel.CPMatchPanel.13")).append(LocalizedStrings.getString("controlPanel.CPMatchPanel.14")).toString());
		autoRepeatBox.setText(LocalizedStrings.getString("controlPanel.CPMatchPanel.15"));
		autoRepeatBox.addItemListener(new AutoRepeatListener(this));
		startButton.setFixedWidth(buttonSize);
		startButton.setToolTipText(LocalizedStrings.getString("controlPanel.CPMatchPanel.16"));
		startButton.setText(LocalizedStrings.getString("controlPanel.CPMatchPanel.17"));
		startButton.addActionListener(new ProximityListener(this));
		shiftOffButton.setFixedWidth(45);
		shiftOffButton.setToolTipText(LocalizedStrings.getString("controlPanel.CPMatchPanel.18"));
		shiftOffButton.setText(LocalizedStrings.getString("controlPanel.CPMatchPanel.19"));
		// The shift buttons use mouse listeners, so they react to mouse presses rather than to
		// action events.
		shiftOffButton.addMouseListener(new ShiftOnListener(this));
		// shiftOnButton starts selected so that exactly one of the pair is selected from the
		// beginning.
		shiftOnButton.setSelected(true);
		shiftOnButton.setFixedWidth(45);
		shiftOnButton.setToolTipText(LocalizedStrings.getString("controlPanel.CPMatchPanel.26"));
		shiftOnButton.setText(LocalizedStrings.getString("controlPanel.CPMatchPanel.25"));
		shiftOnButton.addMouseListener(new ShiftOffListener(this));
		// Stays disabled until an "Undo Shift Enabled" event turns it on.
		undoShiftButton.setEnabled(false);
		undoShiftButton.setFixedWidth(buttonSize);
		undoShiftButton.setToolTipText(LocalizedStrings.getString("controlPanel.CPMatchPanel.20"));
		undoShiftButton.setText(LocalizedStrings.getString("controlPanel.CPMatchPanel.21"));
		undoShiftButton.addActionListener(new UndoShiftListener(this));
		shiftPanel.setLayout(new BoxLayout2());
		shiftPanel.setOpaque(true);
		shiftPanel.add(shiftOnButton);
		shiftPanel.add(shiftOffButton);
		DisplayUtil.prepareComponent(shiftPanel);
		buttonPanel.setLayout(gridLayout);
		buttonPanel.setOpaque(true);
		buttonPanel.add(revertButton);
		buttonPanel.add(confirmButton);
		buttonPanel.add(resetButton);
		buttonPanel.add(clearButton);
		buttonPanel.add(shiftPanel);
		buttonPanel.add(startButton);
		buttonPanel.add(undoShiftButton);
		buttonPanel.add(autoRepeatBox);
		DisplayUtil.prepareComponent(buttonPanel);
		add(titleLabel);
		add(buttonPanel);
		DisplayUtil.prepareComponent(this);
	}

	/**
	 * Each of the three key checks is a separate if, and an event's key can match at most one of
	 * them.
	 */
	void handleEvent(SettingEvent aEvent)
	{
		if (aEvent.getKey() == "Undo Shift Enabled")
		{
			undoShiftButton.setEnabled(aEvent.getBoolValue());
		}

		if (aEvent.getKey() == "Shift")
		{
			// True brings the off button up and deselects the on button; false does the reverse.
			if (aEvent.boolValue)
			{
				shiftOffButton.initButton();
				shiftOnButton.deselect();
			}

			else
			{
				shiftOffButton.deselect();
				shiftOnButton.initButton();
			}
		}

		if (aEvent.getKey() == "Auto Repeat Toggle")
		{
			// Flips the current selection instead of reading a value from the event, so two events
			// in a row restore the original state.
			autoRepeatBox.setSelected(!autoRepeatBox.isSelected());
		}
	}

	// Keeps exactly one of the two shift buttons selected.
	void handleShiftToggle(ScaledToggleButton comp)
	{
		// Selecting a button that is already selected and on returns early, so clicking it again
		// changes nothing; any other component is ignored.
		if (comp == shiftOffButton)
		{
			if (shiftOffButton.isSelected() && shiftOffButton.isOn())
			{
				return;
			}

			shiftOffButton.initButton();
			shiftOnButton.deselect();
		}

		else
			if (comp == shiftOnButton)
			{
				if (shiftOnButton.isSelected() && shiftOnButton.isOn())
				{
					return;
				}

				shiftOffButton.deselect();
				shiftOnButton.initButton();
			}
	}

	@Override public int getWidth()
	{
		// Reports the preferred size, not the current bounds, to any caller asking for the panel's
		// width or height.
		return getPreferredSize().width;
	}

	@Override public int getHeight()
	{
		return getPreferredSize().height;
	}

	/**
	 * After this the panel no longer follows setting changes from the context.
	 */
	public void release()
	{
		context.removeListener(listener);
	}
}
