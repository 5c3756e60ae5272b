/*
 * Builds a scaled tool panel of template controls, option buttons, a grid of quick-import buttons
 * and a bottom row with an action bar and Delete button, sending each user action to the host as a
 * logged or recorded event. refresh loads each .txtt file that parses into a Vector and the
 * template combo in the same order, then appends an "Edit List..." entry. Choosing that entry, or
 * pressing the edit button, records an edit request carrying the previous selection and resets the
 * combo to index 0. onImportClick maps the six quick-import buttons to codes 0 to 5, the codes
 * setSpacing uses to enable or disable each.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import R.MessageDialog;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.drill.FloatProp;
import app.ui.ActionBar;
import app.ui.ScaledButton;
import app.ui.ScaledControl;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.ToolHost;
import app.util.FileUtil;

public class TextToolPanel extends AbstractToolPanel
{	
	private ActionBar navigator;
	ToolHost host;

	public TextToolPanel(ToolHost host)
	{
		// buildComponents must run before refresh, which fills the combo and enables the template
		// button, both already placed by layout; any exception is printed and leaves the remaining
		// steps undone.
		try {
			this.host = host;
			scale = DisplayUtil.getUiScale();
			this.navigator = new ActionBar(this.host);
			this.buildComponents();
			this.refresh();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void buildComponents()
	{
		// Base size 430 by 122 is scaled, e.g. 860 by 244 at scale 2.
		this.setSize(new Dimension(Math.round(430*scale), Math.round(122*scale)));
		this.setLayout(_mainLayout);
		deleteButton.setScale(scale);
		deleteButton.setText(LocalizedStrings.getString("dalleBex.TextToolPanelV6.1"));
		deleteButton.setFixedWidth(70);
		// Delete only logs the event; this panel deletes nothing itself.
		deleteButton.addActionListener(new ActionListener() {
		    @Override
		    public void actionPerformed(ActionEvent e) {
		        host.logEvent("Delete");
		    }
		});
		

		templateCheck.setScale(scale);
		templateCheck.setText(LocalizedStrings.getString("dalleBex.TextToolPanelV6.3"));
		templateCheck.setOpaque(true);
		// Starts selected, so isGroupingEnabled reports true until the user or setShowOptions
		// changes it.
		templateCheck.setSelected(true);
		templateCheck.addActionListener(new FrameListener(this));
		_notesCheckBox.setScale(scale);
		_notesCheckBox.setOpaque(true);
		_notesCheckBox.setFixedWidth(50);
		_notesCheckBox.setText(LocalizedStrings.getString("dalleBex.TextToolPanelV6.5"));
		_notesCheckBox.addActionListener(new TransparentListener(this));
		_dateCheckBox.setScale(scale);
		_dateCheckBox.setOpaque(true);
		_dateCheckBox.setText(LocalizedStrings.getString("dalleBex.TextToolPanelV6.6"));
		_dateCheckBox.addActionListener(new SerifListener(this));
		_titleLabel.setScale(scale);
		_titleLabel.setText(LocalizedStrings.getString("dalleBex.TextToolPanelV6.0"));
		_velPanel.add(_titleLabel); //flowlayout top panel - can add more items

		_velPanel.add(_velLabel);
		_velLabel.setScale(scale);
		// Placeholder text until setLabel replaces it; getLabel returns whatever is shown.
		_velLabel.setText("-");
		_dateButton.setScale(scale);
		_dateButton.setText(LocalizedStrings.getString("dalleBex.TextToolPanelV6.9"));
		_dateButton.setFixedWidth(80);
		_dateButton.addActionListener(new FontUpListener(this));
		_finishButton.setScale(scale);
		_finishButton.setMargin(new Insets(2, 2, 2, 2));
		_finishButton.setFixedWidth(80);
		_finishButton.setText(LocalizedStrings.getString("dalleBex.TextToolPanelV6.11"));
		_finishButton.addActionListener(new FontDownListener(this));
		_labelButton.setScale(scale);
		_labelButton.setText(LocalizedStrings.getString("dalleBex.TextToolPanelV6.13"));
		_labelButton.setFixedWidth(60);
		_labelButton.addActionListener(new PanelActionListener(this));
		_fontLabel.setScale(scale);
		_fontLabel.setText(LocalizedStrings.getString("dalleBex.TextToolPanelV6.14"));
		_snapCombo.setScale(scale);
		_snapCombo.addItemListener(new PanelItemListener(this));
		_middlePanel.setLayout(_middleLayout);
		_south2Panel.setLayout(_south2Layout);
		_north2Panel.setLayout(_north2Layout);
		_velPanel.setLayout(_velLayout);
		_southPanel.setLayout(_southLayout);
		_velLayout.setHgap(0);
		_velLayout.setVgap(0);
		_north2Layout.setHgap(0);
		_north2Layout.setVgap(0);
		_south2Layout.setHgap(0);
		_south2Layout.setVgap(0);
		_velPanel.setBorder(_velPanelBorder);
		_velPanel.setOpaque(true);
		_dateLabel.setScale(scale);
		_dateLabel.setHorizontalAlignment(SwingConstants.CENTER);
		_dateLabel.setText(LocalizedStrings.getString("dalleBex.TextToolPanelV6.17"));
		_dateLabel.addMouseListener(new PanelMousePressListener(this));
		_dateMasterPanel.setLayout(_dateMasterLayout);
		_dateMasterMiddle.setLayout(_dateButtonsLayout);
		_dateMasterPanel.setBorder(_dateMasterPanelBorder);
		_dateMasterPanel.setOpaque(true);
		// Fixed preferred size of 145 by 82 before scaling holds the quick-import grid.
		_dateMasterPanel.setPreferredSize(new Dimension(Math.round(145 * scale), Math.round(82 * scale)));
		_dateMasterMiddle.setBorder(null);
		_dateMasterLayout.setHgap(0);
		_dateMasterLayout.setVgap(0);
		_commandButton.setScale(scale);
		_commandButton.setFixedWidth(51);
		_commandButton.setText(LocalizedStrings.getString("dalleBex.TextToolPanelV6.19"));
		// The edit button goes straight to onEditTemplates, independent of the combo's "Edit
		// List..." entry.
		_commandButton.addActionListener(new ActionListener()
	    {
	        public void actionPerformed(ActionEvent e)
	        {
	           onEditTemplates(e);
	        }
		});

		_south2Panel.setBorder(_borderNorth2Panel);
		_south2Panel.setOpaque(true);
		_south2Panel.setPreferredSize(new Dimension(Math.round(105*scale), Math.round(71*scale)));
		_dateButtonsLayout.setHgap(0);
		_dateButtonsLayout.setVgap(0);
		this.setBorder(_bevelBorderPanel);
		this.setOpaque(true);
		_north2Panel.setOpaque(true);
		_north2Panel.setPreferredSize(new Dimension(Math.round(100*scale), Math.round(51*scale)));
		_middlePanel.setOpaque(true);
		_southPanel.setOpaque(true);
		_middlePanel.add(_velPanel); // boxlayout middle add to boxlayout
		_middlePanel.add(_north2Panel);
		_middlePanel.add(_south2Panel);
		_velPanel.add(_dateButton);
		_velPanel.add(_finishButton);
		_middlePanel.add(_dateMasterPanel);
		_north2Panel.add(templateCheck);
		_north2Panel.add(_notesCheckBox);
		_north2Panel.add(_dateCheckBox);
		_south2Panel.add(_fontLabel); // flowlayout south2 add to
		_south2Panel.add(_snapCombo);
		_south2Panel.add(_labelButton);
		_south2Panel.add(_commandButton);
		_southPanel.add(deleteButton, java.awt.BorderLayout.EAST); // border add to border southpannel bottom controls
		_southPanel.add(navigator, java.awt.BorderLayout.WEST);
		this.add(_middlePanel, java.awt.BorderLayout.CENTER);
		this.add(_southPanel, java.awt.BorderLayout.SOUTH);
		_dateMasterPanel.add(_dateLabel, null);
		_dateMasterPanel.add(_dateMasterMiddle, null);
		_dateMasterPanel.add(_dateMasterMiddle, java.awt.BorderLayout.CENTER);
		_dateMasterMiddle.add(_masterDayPanel);
		// Each quick-import row is a one-row GridLayout, so its two buttons split the row width
		// equally at a scaled height of 18.
		_masterDayPanel.setPreferredSize(new Dimension(0, Math.round(18*scale)));
		_masterDayPanel.setLayout(new GridLayout(1, 0));
		_masterDayPanel.add(_dayButton);
		_dayButton.setScale(scale);
		_dayButton.setFixedWidth(30);
		_dayButton.setFocusPainted(false);
		_dayButton.setMargin(new Insets(2, 2, 2, 2));
		_dayButton.setText(LocalizedStrings.getString("dalleBex.TextToolPanelV6.21"));
		// Day, week and middle-year buttons all route to onImportClick, which tells them apart by
		// event source.
		_dayButton.addActionListener(new ActionListener()
	    {
	        public void actionPerformed(ActionEvent e)
	        {
	            onImportClick(e);
	        }
	    }
	    );
		_masterDayPanel.add(_middleYearButton);
		_middleYearButton.setText(LocalizedStrings.getString("dalleBex.TextToolPanelV6.22"));
		_dateMasterMiddle.add(_masterWeekPanel);
		_masterWeekPanel.setPreferredSize(new Dimension(0, Math.round(18*scale)));
		_masterWeekPanel.setLayout(new GridLayout(1, 0));
		_masterWeekPanel.add(_weekButton);
		_weekButton.setScale(scale);
		_weekButton.setFixedWidth(30);
		_weekButton.setFocusPainted(false);
		_weekButton.setMargin(new Insets(2, 2, 2, 2));
		_weekButton.setText(LocalizedStrings.getString("dalleBex.TextToolPanelV6.24"));
		_weekButton.addActionListener(new ActionListener()
	    {
	        public void actionPerformed(ActionEvent e)
	        {
	            onImportClick(e);
	        }
	    }
	    );
		_middleYearButton.setScale(scale);
		_middleYearButton.addActionListener(new ActionListener()
	    {
	        public void actionPerformed(ActionEvent e)
	        {
	            onImportClick(e);
	        }
	    }
	    );
		_middleWeekButton.setScale(scale);
	    _middleWeekButton.addActionListener(new PanelFirstListener(this));
	    _middleMonthButton.setScale(scale);
	    _middleMonthButton.addActionListener(new PanelSecondListener(this));
		_masterWeekPanel.add(_middleWeekButton);
		_middleWeekButton.setText(LocalizedStrings.getString("dalleBex.TextToolPanelV6.28"));
		_dateMasterMiddle.add(_masterMonthPanel);
		_masterMonthPanel.setPreferredSize(new Dimension(0, Math.round(18*scale)));
		_masterMonthPanel.setLayout(new GridLayout(1, 0));
		_masterMonthPanel.add(_monthButton);
		_monthButton.setScale(scale);
		_monthButton.setFixedWidth(30);
		_monthButton.setFocusPainted(false);
		_monthButton.setMargin(new Insets(2, 2, 2, 2));
		_monthButton.setText(LocalizedStrings.getString("dalleBex.TextToolPanelV6.30"));
		_monthButton.addActionListener(new PanelThirdListener(this));
		_masterMonthPanel.add(_middleMonthButton);
		_middleMonthButton.setText(LocalizedStrings.getString("dalleBex.TextToolPanelV6.31"));
		
		_dateMasterMiddle.add(_masterMonthPanel1);
		// The last row is a BorderLayout holding one button, the one onImportClick handles before
		// the numbered codes.
		_masterMonthPanel1.setPreferredSize(new Dimension(Math.round(10*scale), Math.round(18*scale)));
		_masterMonthPanel1.setLayout(new BorderLayout());
		_masterMonthPanel1.add(_bottomRightButton);
		_bottomRightButton.setScale(scale);
		_bottomRightButton.setFocusPainted(false);
		_bottomRightButton.addActionListener(new PanelFourthListener(this));
		_bottomRightButton.setText(LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.11"));

	}
	
	@Override
	public void refresh()
	{
		// Cleared together with the combo below so both restart at index 0 and stay aligned.
		templates.removeAllElements();

		// Each file name is later appended to this directory string with no separator added.
		String[] files = FileUtil.listFiles(host.getController().getProfile().getTemplatesDir());
		_snapCombo.removeAllItems();
		// Disabled here and enabled by the first template that loads, so its state afterwards
		// tells whether any template was added.
		_labelButton.setEnabled(false);

		for (int n = 0; n < files.length; n++)
		{
			// The suffix test ignores case, so "Plan.TXTT" matches while "plan.txt" does not.
			if (files[n].toLowerCase().endsWith(".txtt"))
			{
				try
				{
					// If one template fails to load, a message is shown and that file is
					// skipped; later files are still read.
					FloatProp template = new FloatProp(host.getController().getProfile().getTemplatesDir() + files[n]);

					// Adding to the Vector and then the combo in the same step keeps index n in
					// both referring to one template.
					templates.add(template);
					_snapCombo.addItem(template.name);
					_labelButton.setEnabled(true);

				} catch (Exception e)
				{
					// The message is a localized prefix followed by the exception's message, shown
					// in a dialog over the main frame.
					String str = LocalizedStrings.getString("dalleBex.TextToolPanelV6.33") + e.getMessage();
					MessageDialog.showInfo(DisplayUtil.getMainFrame(), str);
					continue;
				}
			}
		}

		// With no templates, a blank entry takes index 0, so resetting the combo to 0 never lands
		// on "Edit List..."; with two templates the combo reads template, template, "Edit
		// List...".
		if (_labelButton.isEnabled() == false)
			_snapCombo.addItem("");
		// Always appended last, whether or not any template loaded, so the combo is never empty
		// after refresh.
		_snapCombo.addItem("Edit List...");
	}
	
	/**
	 * Looks up the template by the combo's selected index, relying on refresh's alignment of combo
	 * and Vector; an index of -1 records nothing.
	 */
	void onUseTemplate(ActionEvent e)
	{
		int target = _snapCombo.getSelectedIndex();
		if (target == -1)
			return;

		host.record("Use Template", templates.elementAt(target));
	}
	
	void onTemplateChanged(ItemEvent e)
	{
		// Deselection events are ignored, so each change is handled once, on the newly selected
		// item.
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;

		// The cast relies on refresh putting only strings into the combo.
		String template = (String)_snapCombo.getSelectedItem();

		// Matched without regard to case; the request carries the selection that was active before
		// this one.
		if (template.equalsIgnoreCase("Edit List..."))
		{
			host.record("Edit Template List", lastSelection);
			// Moves the combo back to its first entry so the "Edit List..." item does not stay
			// selected.
			_snapCombo.setSelectedIndex(0);
		}
		
		// Updated last so the record above still sees the previous value.
		lastSelection = template;
	}

	void onImportClick(ActionEvent e)
	{
		// The bottom-right button logs its own event; every other source falls through to the
		// numbered codes.
		if (e.getSource() == _bottomRightButton)
			host.logEvent("Import DateTime");
		else
		{
			
			// Sources not listed keep -1; for example the week button gives 2 and the middle-month
			// button gives 0, matching setSpacing's codes.
			int delta = -1;
			if (e.getSource() == _dayButton) delta = 1;
			if (e.getSource() == _weekButton) delta = 2;
			if (e.getSource() == _monthButton) delta = 3;
			if (e.getSource() == _middleYearButton) delta = 4;
			if (e.getSource() == _middleWeekButton) delta = 5;
			if (e.getSource() == _middleMonthButton) delta = 0;
			 

			// Logs the action first, then records the chosen code as the value, e.g. 1 for the day
			// button.
			host.logAction("QuickImport");
			host.record("Import Notes", delta);
		}
	}
	
	void onEditTemplates(ActionEvent e)
	{
		// Read before the reset below so lastSelection ends up as the item selected at click time,
		// while the record carries the selection before it.
		String template = (String)_snapCombo.getSelectedItem();

		host.record("Edit Template List", lastSelection);
		_snapCombo.setSelectedIndex(0);
		
		lastSelection = template;
	}

	void onDateLabelClick(MouseEvent e)
	{

		// Logs the quick-import action only, without recording a code as onImportClick does.
		host.logAction("QuickImport");
	}
	
	/*
	 * Implementation of AbstractToolPanel
	 */

	@Override
	public boolean isGroupingEnabled()
	{
		// Grouping state is the selected flag of the first option button, which setShowOptions
		// also writes.
		return templateCheck.isSelected();
	}
	
	
	@Override
	public void setShowOptions(boolean value)
	{
		templateCheck.setSelected(value);
	}

	
	@Override
	public boolean isDimOthers()
	{
		// Reads the second option button, the one setDimOthers writes.
		return _notesCheckBox.isSelected();
	}

	
	@Override
	public void setDimOthers(boolean value)
	{
		_notesCheckBox.setSelected(value);
	}

	
	@Override
	public boolean isMirrorCenter()
	{
		// Reads the third option button, paired with setMirrorCenter.
		return _dateCheckBox.isSelected();
	}

	
	@Override
	public void setMirrorCenter(boolean value)
	{
		_dateCheckBox.setSelected(value);
	}
	
	
	@Override
	public void setLabel(String value)
	{
		// Shown in the top column; getLabel reads it back from the same label.
		_velLabel.setText(value);
	}

	@Override
	public String getLabel()
	{
		return _velLabel.getText();
	}

	
	@Override
	public void setSpacing(boolean enabled, int spacing)
	{
		// Codes 0 to 5 select one quick-import button each, the same mapping onImportClick uses;
		// any other value changes nothing.
		if(spacing==0)
			_middleMonthButton.setEnabled(enabled);

		if(spacing==1)
			_dayButton.setEnabled(enabled);

		if(spacing==2)
			_weekButton.setEnabled(enabled);

		if(spacing==3)
			_monthButton.setEnabled(enabled);

		if(spacing==4)
			_middleYearButton.setEnabled(enabled);

		if(spacing==5)
			_middleWeekButton.setEnabled(enabled);

	}
	
	private ScaledToggleButton deleteButton = new ScaledToggleButton();
	/**
	 * The three option buttons are plain buttons whose selected flag stores the grouping, dim and
	 * mirror options.
	 */
	private ScaledButton templateCheck = new ScaledButton();
	private ScaledButton _notesCheckBox = new ScaledButton();
	private ScaledButton _dateCheckBox = new ScaledButton();

	private ScaledLabel _titleLabel = new ScaledLabel();

	private ScaledToggleButton _dateButton = new ScaledToggleButton();

	private ScaledToggleButton _finishButton = new ScaledToggleButton();

	private ScaledToggleButton _labelButton = new ScaledToggleButton();

	private ScaledLabel _fontLabel = new ScaledLabel();
	private ScaledControl _snapCombo = new ScaledControl();
	/**
	 * Raw Vector of loaded templates in combo order; onUseTemplate indexes it with the combo's
	 * selected index.
	 */
	private final Vector templates = new Vector();
	private final JPanel _middlePanel = new JPanel();
	private final JPanel _southPanel = new JPanel();
	private final JPanel _south2Panel = new JPanel();
	private final JPanel _north2Panel = new JPanel();
	private final JPanel _velPanel = new JPanel();
	private final BorderLayout _mainLayout = new BorderLayout();
	private final BoxLayout2 _middleLayout = new BoxLayout2();
	private final VerticalFlowLayout _south2Layout = new VerticalFlowLayout();
	private final VerticalFlowLayout _north2Layout = new VerticalFlowLayout();
	private final VerticalFlowLayout _velLayout = new VerticalFlowLayout();
	private final BorderLayout _southLayout = new BorderLayout();
	private final javax.swing.border.Border _velPanelBorder = BorderFactory.createEmptyBorder(0, 0, 0, 5);

	private final JPanel  _dateMasterPanel = new JPanel();
	private ScaledLabel _dateLabel = new ScaledLabel();
	private final JPanel _dateMasterMiddle = new JPanel();
	private final JPanel _masterDayPanel = new JPanel();
	private ScaledToggleButton _dayButton = new ScaledToggleButton();
	private ScaledToggleButton _weekButton = new ScaledToggleButton();
	private ScaledToggleButton _monthButton = new ScaledToggleButton();
	private final VerticalFlowLayout _dateMasterLayout = new VerticalFlowLayout();
	private final javax.swing.border.Border _dateMasterPanelBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);

	private ScaledToggleButton _commandButton = new ScaledToggleButton();

	private final javax.swing.border.Border _borderNorth2Panel = BorderFactory.createEmptyBorder(0, 3, 0, 3);
	private final VerticalFlowLayout _dateButtonsLayout = new VerticalFlowLayout();
	private final javax.swing.border.Border _bevelBorderPanel = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	private final JPanel _masterWeekPanel = new JPanel();
	private final JPanel _masterMonthPanel = new JPanel();
	private ScaledToggleButton _middleYearButton = new ScaledToggleButton();
	private ScaledToggleButton _middleWeekButton = new ScaledToggleButton();
	private ScaledToggleButton _middleMonthButton = new ScaledToggleButton();
	private final JPanel _masterMonthPanel1 = new JPanel();
	private ScaledToggleButton _bottomRightButton = new ScaledToggleButton();
	private ScaledLabel _velLabel = new ScaledLabel();
    /**
     * Null until the first selection change or edit click, so the first edit request may carry
     * null.
     */
    private String lastSelection = null;
    
	/**
	 * Replaced by the UI scale in the constructor before any size is computed.
	 */
	private float scale = 1.0f;
}
