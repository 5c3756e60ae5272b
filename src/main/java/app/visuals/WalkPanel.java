/*
 * Builds the walk section of the visuals editor: a group of exclusive walk-style buttons, plus a
 * preset combo with two sub-option combos that together give the walk pace. loadFrom shows the
 * style and pace shared by the selected performers, or the base attributes' style when nothing is
 * selected, and then clears the change flags. The listener classes set radioChanged or
 * comboChanged and enable the editor's apply button when the user changes something. applyChoices
 * later writes only the flagged parts into a PerformerVisuals, so untouched controls leave
 * existing values alone. populateCombos fills the combos whose indices loadFrom and
 * selectedPresetIndex rely on.
 */
package app.visuals;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.ui.ScaledControl;
import app.ui.ScaledLabel;
import app.ui.SmallButton;
import model2.CellSelection;

public class WalkPanel extends JPanel
{
	/// Editor this panel belongs to.
	VisualsEditorPanel editor;

	/**
	 * Builds the controls at scale 1.0 with no editor attached.
	 */
	public WalkPanel()
	{
		try
		{
			buildUi();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Apply is disabled before the controls exist, so it stays off until a listener reports a
	 * change; the scale is read before buildUi because buildUi sizes every control with it.
	 */
	public WalkPanel(VisualsEditorPanel editor)
	{
		try
		{
			this.editor = editor;
			editor.getApplyButton().setEnabled(false);
			scale = DisplayUtil.getUiScale();
			buildUi();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * true if new walk style radio button selected
	 * so it should be applied in applyChoices().
	 */
	boolean radioChanged=false;

	/**
	 * True if new combo selection to be applied in applyChoices().
	 */
	boolean comboChanged=false;

	private final VerticalFlowLayout listLayout = new VerticalFlowLayout();
	/**
	 * Makes the walk-style buttons, including dontChange, mutually exclusive.
	 */
	private final ButtonGroup radioGroup = new ButtonGroup();
	private final BorderLayout borderLayout = new BorderLayout();
	private final Border padding = BorderFactory.createEmptyBorder(3,3,3,3);

	private final SmallButton walkThree = new SmallButton();
	private final SmallButton walkOne = new SmallButton();
	private final SmallButton walkTwo = new SmallButton();
	private final SmallButton walkSeven = new SmallButton();
	private final SmallButton walkEight = new SmallButton();
	private final SmallButton walkTwelve = new SmallButton();

	private final JPanel radioPanel = new JPanel();

	private final SmallButton dontChange = new SmallButton();

	private final JPanel bottomPanel = new JPanel();

	private final JPanel topRow = new JPanel();
	private final ScaledLabel labelFour=new ScaledLabel();
	private final ScaledControl presetCombo=new ScaledControl();
	private final ScaledLabel labelFive=new ScaledLabel();

	private final VerticalFlowLayout bottomLayout = new VerticalFlowLayout();
	private final JPanel sixRow = new JPanel();
	private final ScaledLabel labelSix=new ScaledLabel();

	private final ScaledControl subOptionCombo=new ScaledControl();

	private final ScaledLabel labelTen=new ScaledLabel();
	private final ScaledControl subOptionCombo2=new ScaledControl();

	private final JPanel tenRow=new JPanel();
	private final JPanel sevenRow = new JPanel();
	private final ScaledLabel labelEleven=new ScaledLabel();

	/**
	 * UI scale that buildUi applies to every control; it stays 1.0 unless the editor constructor
	 * reads it.
	 */
	private float scale = 1.0f;

	private void buildUi()
	{
		setBorder(padding);
		setOpaque(true);
		setLayout(borderLayout);

		radioPanel.setLayout(listLayout);
		listLayout.setVgap(0);
		listLayout.setHgap(3);
		// Added with no constraint, so BorderLayout places the button list in the centre.
		add(radioPanel);
		// dontChange gets no listener, so choosing it does not set radioChanged.
		radioPanel.add(dontChange);
		radioGroup.add(dontChange);
		dontChange.setScale(scale);
		dontChange.setText(LocalizedStrings.getString("visualsEditor.DontChange"));
		walkOne.setScale(scale);
		walkOne.setText(LocalizedStrings.getString("visualsEditor.PnlWalk.1"));
		walkOne.addActionListener(new WalkOneListener(this));
		walkTwelve.setScale(scale);
		walkTwelve.setText(LocalizedStrings.getString("visualsEditor.PnlWalk.12"));
		walkTwelve.addActionListener(new WalkTwelveListener(this));
		walkTwo.setScale(scale);
		walkTwo.setText(LocalizedStrings.getString("visualsEditor.PnlWalk.2"));
		walkTwo.addActionListener(new WalkTwoListener(this));
		walkThree.setScale(scale);
		walkThree.setText(LocalizedStrings.getString("visualsEditor.PnlWalk.3"));
		walkThree.addActionListener(new WalkThreeListener(this));

		// The panel order (One, Three, Two, Seven, Eight, Twelve) differs from the numbering in
		// the field names; applyChoices and loadFrom map each button to its style value one by
		// one.
		radioGroup.add(walkOne);
		radioGroup.add(walkThree);
		radioGroup.add(walkTwo);
		radioGroup.add(walkSeven);
		radioGroup.add(walkEight);
		radioGroup.add(walkTwelve);

		radioPanel.add(walkOne);
		radioPanel.add(walkThree);
		radioPanel.add(walkTwo);
		radioPanel.add(walkSeven);
		radioPanel.add(walkEight);
		radioPanel.add(walkTwelve);

		walkSeven.setScale(scale);
		walkSeven.setText(LocalizedStrings.getString("visualsEditor.PnlWalk.7"));
		walkSeven.addActionListener(new WalkSevenListener(this));

		walkEight.setScale(scale);
		walkEight.setText(LocalizedStrings.getString("visualsEditor.PnlWalk.8"));
		walkEight.addActionListener(new WalkEightListener(this));

		add(bottomPanel, BorderLayout.SOUTH);
		// Width 0 does no harm because a SOUTH component is stretched to the panel width; only the
		// scaled height counts, 120 pixels at scale 1.0.
		bottomPanel.setPreferredSize(new Dimension(0, Math.round(120 * scale)));

		labelFour.setScale(scale);
		labelFour.setHorizontalAlignment(SwingConstants.LEFT);
		labelFour.setWidth(60);

		labelFive.setScale(scale);
		labelFive.setHorizontalAlignment(SwingConstants.LEFT);

		bottomPanel.add(topRow, BorderLayout.NORTH);
		topRow.setLayout(new BoxLayout(topRow, BoxLayout.X_AXIS));
		topRow.add(labelFour);
		labelFour.setText(LocalizedStrings.getString("visualsEditor.PnlWalk.4"));
		topRow.add(presetCombo);
		// Changing the preset also re-runs updateEnabled, unlike the two sub-option listeners.
		presetCombo.addActionListener(new PresetComboListener2(this));
		presetCombo.setScale(scale);
		presetCombo.setFixedWidth(85);
		topRow.add(labelFive);
		labelFive.setText(LocalizedStrings.getString("visualsEditor.PnlWalk.5"));

		bottomPanel.setLayout(bottomLayout);
		bottomLayout.setAlignment(2);
		bottomLayout.setVgap(0);
		bottomLayout.setHgap(0);

		// The vertical flow layout stacks the rows in the order they are added: preset row, label
		// row, first sub-option row, second sub-option row.
		bottomPanel.add(sevenRow);
		sevenRow.setLayout(new BoxLayout(sevenRow, BoxLayout.X_AXIS));
		sevenRow.add(labelSix);
		labelSix.setScale(scale);
		labelSix.setHorizontalAlignment(SwingConstants.LEFT);
		labelSix.setText(LocalizedStrings.getString("visualsEditor.PnlWalk.6"));
		labelSix.setWidth(85);

		bottomPanel.add(sixRow);
		sixRow.setLayout(new BoxLayout(sixRow, BoxLayout.X_AXIS));
		sixRow.add(subOptionCombo);
		subOptionCombo.setScale(scale);
		subOptionCombo.setFixedWidth(85);
		subOptionCombo.addActionListener(new SubOptionOneListener(this));
		sixRow.add(labelEleven);
		labelEleven.setScale(scale);
		labelEleven.setWidth(85);
		labelEleven.setHorizontalAlignment(SwingConstants.LEFT);
		labelEleven.setText(" " + LocalizedStrings.getString("visualsEditor.PnlWalk.10"));

		bottomPanel.add(tenRow);
		tenRow.setLayout(new BoxLayout(tenRow, BoxLayout.X_AXIS));
		tenRow.add(subOptionCombo2);
		subOptionCombo2.setScale(scale);
		subOptionCombo2.setFixedWidth(85);
		subOptionCombo2.addActionListener(new SubOptionTwoListener(this));
		tenRow.add(labelTen);
		labelTen.setScale(scale);
		labelTen.setHorizontalAlignment(SwingConstants.LEFT);
		labelTen.setText(" " + LocalizedStrings.getString("visualsEditor.PnlWalk.11"));
		labelTen.setWidth(85);
	}

	/**
	 * Returns the walk style shared by all selected performers,
	 * or 0 if they differ or one has no shape.
	 */
	private int commonFirstValue(CellSelection selection)
	{
		// With no performers selected, the style comes from the editor's base attributes rather
		// than defaulting to 0.
		if (selection.isEmpty())
		{
			// Walk style of the base attributes.
			return editor.getBaseAttributes().getWalkStyle();
		}

		// -2 is the sentinel meaning no performer has been seen yet.
		return commonFirstValue(selection, (byte) -2);
	}

	/**
	 * Returns the walk pace shared by all selected performers,
	 * or 0 if the selection is empty, they differ or one has no shape.
	 */
	private int commonSecondValue(CellSelection selection)
	{
		if (selection.isEmpty())
		{
			// Unlike the walk style, an empty selection yields pace 0, which loadFrom shows as
			// preset index 0.
			return 0;
		}

		return commonSecondValue(selection, (byte) -2);
	}

	/**
	 * Used by {@link #commonFirstValue(CellSelection)} to iterate over
	 * the selection list.
	 */
	private int commonFirstValue(CellSelection cellSelection, byte prev)
	{
		// Example: styles 3, 3, 3 give 3, while styles 3, 3, 1 return 0 at the third performer.
		for (Performer p : (Iterable<Performer>) cellSelection)
		{
			// A performer without a shape makes the whole result 0, whatever the others hold.
			if (!p.hasShape())
			{
				return 0;
			}

			PerformerVisuals visuals = p.getShape();
			byte val = visuals.getWalkStyle();
			if (prev == -2)
			{ prev = val; }
			else if (val != prev)
			{ return 0; }
		}

		return prev;
	}

	/**
	 * Used by {@link #commonSecondValue(CellSelection)} to iterate over
	 * the selection list.
	 */
	private int commonSecondValue(CellSelection cellSelection, byte prev)
	{
		// Same scan as commonFirstValue, but it compares walk pace instead of walk style.
		for (Performer p : (Iterable<Performer>) cellSelection)
		{
			if (!p.hasShape())
			{
				return 0;
			}

			PerformerVisuals visuals = p.getShape();
			byte val = visuals.getWalkPace();
			if (prev == -2)
			{ prev = val; }
			else if (val != prev)
			{ return 0; }
		}

		return prev;
	}

	/**
	 * Enables the two subOption combos and their labels
	 * only when preset index 4 is chosen.
	 */
	final void updateEnabled()
	{
		// Index 4 is the preset whose pace is picked through the two sub-option combos; any other
		// index disables them.
		boolean enableSuboptions=(presetCombo.getSelectedIndex()==4);

		this.subOptionCombo.setEnabled(enableSuboptions);
		this.labelEleven.setEnabled(enableSuboptions);
		this.subOptionCombo2.setEnabled(enableSuboptions);
		this.labelTen.setEnabled(enableSuboptions);
	}

	/**
	 * @return walk pace for the preset and sub-option combos.
	 */
	private int selectedPresetIndex()
	{
		// Indices 0 to 3 are returned as the pace itself.
		if (presetCombo.getSelectedIndex()<4)
		{
			return presetCombo.getSelectedIndex();
		}

		// From index 4 the pace is 5 + 4 * first sub-option index + second sub-option index;
		// sub-options 2 and 1 give 5 + 8 + 1 = 14, and the range is 5 to 20.
		if (subOptionCombo.getSelectedIndex()==0)
		{
			if (subOptionCombo2.getSelectedIndex()==0)
			{return 5;}

			if (subOptionCombo2.getSelectedIndex()==1)
			{return 6;}

			if (subOptionCombo2.getSelectedIndex()==2)
			{return 7;}

			if (subOptionCombo2.getSelectedIndex()==3)
			{return 8;}
		}

		if (subOptionCombo.getSelectedIndex()==1)
		{
			if (subOptionCombo2.getSelectedIndex()==0)
			{return 9;}

			if (subOptionCombo2.getSelectedIndex()==1)
			{return 10;}

			if (subOptionCombo2.getSelectedIndex()==2)
			{return 11;}

			if (subOptionCombo2.getSelectedIndex()==3)
			{return 12;}
		}

		if (subOptionCombo.getSelectedIndex()==2)
		{
			if (subOptionCombo2.getSelectedIndex()==0)
			{return 13;}

			if (subOptionCombo2.getSelectedIndex()==1)
			{return 14;}

			if (subOptionCombo2.getSelectedIndex()==2)
			{return 15;}

			if (subOptionCombo2.getSelectedIndex()==3)
			{return 16;}
		}

		if (subOptionCombo.getSelectedIndex()==3)
		{
			if (subOptionCombo2.getSelectedIndex()==0)
			{return 17;}

			if (subOptionCombo2.getSelectedIndex()==1)
			{return 18;}

			if (subOptionCombo2.getSelectedIndex()==2)
			{return 19;}

			if (subOptionCombo2.getSelectedIndex()==3)
			{return 20;}
		}

		// Reached when either sub-option combo has an index outside 0 to 3.
		return 1;
	}

	/**
	 * Populates combo box with presets and suboptions.
	 */
	void populateCombos()
	{
		// Index 0 is the don't-change entry, so the walkLabels entries start at index 1; each call
		// appends, so a second call duplicates every item.
		this.presetCombo.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));

		for (String s: PerformerVisuals.walkLabels)
		{
			presetCombo.addItem(s);
		}

		// Starts with dontChange selected, so no walk style appears chosen.
		radioGroup.clearSelection();
		dontChange.setSelected(true);

		// Both sub-option combos hold the numbers 1 to 4 at indices 0 to 3, which are the indices
		// selectedPresetIndex combines.
		for (int i=0; i<4; i++)
		{
			subOptionCombo.addItem(i+1);
			subOptionCombo2.addItem(i+1);
		}
	}

	/**
	 * Works out what choices were made in combo and radio buttons.
	 * Copies them into visuals.
	 */
	void applyChoices(PerformerVisuals visuals)
	{
		// Style values per button: One 1, Three 2, Two 3, Seven 4, Eight 5, Twelve 15. If
		// dontChange is the selected button, no branch matches and the style is left as it was.
		if (radioChanged)
		{
			if (walkOne.isSelected())
			{ visuals.setWalkStyle(1); }
			else if (walkTwo.isSelected())
			{ visuals.setWalkStyle(3); }
			else if (walkThree.isSelected())
			{ visuals.setWalkStyle(2); }
			else if (walkSeven.isSelected())
			{ visuals.setWalkStyle(4); }
			else if (walkEight.isSelected())
			{ visuals.setWalkStyle(5); }
			else if (walkTwelve.isSelected())
		{ visuals.setWalkStyle(15); }
		}

		// Pace is written only after a combo listener has set the flag, so an untouched combo
		// keeps each performer's pace.
		if (comboChanged)
		{
			visuals.setWalkPace(selectedPresetIndex());
		}
	}

	/**
	 * Updates display with loaded data.
	 */
	void loadFrom(CellSelection selection)
	{
		// A mixed or shapeless selection yields 0, which selects dontChange.
		int val1st = commonFirstValue(selection);
		dontChange.setSelected(val1st==0);
		walkOne.setSelected(val1st==1);
		walkTwo.setSelected(val1st==3);
		walkThree.setSelected(val1st==2);
		walkEight.setSelected(val1st==5);
		walkSeven.setSelected(val1st==4);
		walkTwelve.setSelected(val1st==15);

		int val2nd = commonSecondValue(selection);

		// Paces 5 to 20 reverse selectedPresetIndex: preset index 4, first sub-option (pace - 5) /
		// 4, second (pace - 5) % 4, so pace 14 gives sub-options 2 and 1. A pace of 4, or above
		// 20, selects index 4 but leaves both sub-options as they were.
		if (val2nd >= 4)
		{
			presetCombo.setSelectedIndex(Math.max(0,4));

			if (val2nd == 5)
			{
				subOptionCombo.setSelectedIndex(0);
				subOptionCombo2.setSelectedIndex(0);
			}
			else if (val2nd == 6)
			{
				subOptionCombo.setSelectedIndex(0);
				subOptionCombo2.setSelectedIndex(1);
			}
			else if (val2nd == 7)
			{
				subOptionCombo.setSelectedIndex(0);
				subOptionCombo2.setSelectedIndex(2);
			}
			else if (val2nd == 8)
			{
				subOptionCombo.setSelectedIndex(0);
				subOptionCombo2.setSelectedIndex(3);
			}
			else if (val2nd == 9)
			{
				subOptionCombo.setSelectedIndex(1);
				subOptionCombo2.setSelectedIndex(0);
			}
			else if (val2nd == 10)
			{
				subOptionCombo.setSelectedIndex(1);
				subOptionCombo2.setSelectedIndex(1);
			}
			else if (val2nd == 11)
			{
				subOptionCombo.setSelectedIndex(1);
				subOptionCombo2.setSelectedIndex(2);
			}
			else if (val2nd == 12)
			{
				subOptionCombo.setSelectedIndex(1);
				subOptionCombo2.setSelectedIndex(3);
			}
			else if (val2nd == 13)
			{
				subOptionCombo.setSelectedIndex(2);
				subOptionCombo2.setSelectedIndex(0);
			}
			else if (val2nd == 14)
			{
				subOptionCombo.setSelectedIndex(2);
				subOptionCombo2.setSelectedIndex(1);
			}
			else if (val2nd == 15)
			{
				subOptionCombo.setSelectedIndex(2);
				subOptionCombo2.setSelectedIndex(2);
			}
			else if (val2nd == 16)
			{
				subOptionCombo.setSelectedIndex(2);
				subOptionCombo2.setSelectedIndex(3);
			}
			else if (val2nd == 17)
			{
				subOptionCombo.setSelectedIndex(3);
				subOptionCombo2.setSelectedIndex(0);
			}
			else if (val2nd == 18)
			{
				subOptionCombo.setSelectedIndex(3);
				subOptionCombo2.setSelectedIndex(1);
			}
			else if (val2nd == 19)
			{
				subOptionCombo.setSelectedIndex(3);
				subOptionCombo2.setSelectedIndex(2);
			}
			else if (val2nd == 20)
			{
				subOptionCombo.setSelectedIndex(3);
				subOptionCombo2.setSelectedIndex(3);
			}
		}
		else
		{
			// Paces 0 to 3 select the same preset index, and a negative pace is clamped to 0.
			presetCombo.setSelectedIndex(Math.max(0,val2nd));
		}

		// Sub-option enabling has to follow the new preset index.
		updateEnabled();
		// Clearing the flags after the controls are set means applyChoices writes only the changes
		// the user makes from now on.
		this.radioChanged = false;
		this.comboChanged = false;
	}
}
