/*
 * Builds a two-column form of combo boxes for the default look of performers, and converts between
 * the combo selections and a PerformerVisuals object. setSource fills every combo from an
 * AppContext and keeps that context, which updatePerformers and applySettings read later, so it
 * must run before either of them. Changing the performer-count combo fires VisualsItemListener,
 * which calls updatePerformers to refill the performer combo with equipment of the matching type.
 * getSettings reads the selections back as 1-based ids, and applySettings selects the entries that
 * match a stored PerformerVisuals.
 */
package app.dialogs2;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.PerformerStatus;
import app.drill.PerformerVisuals;
import app.drill.ViewMode;
import realview.AppContext;
import realview.AvatarPart;
import realview.EquipmentList;
import realview.RealViewModel;
import app.lordevik.LordeVikManager;
import app.widgets.StringComboBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Panel with the default visual settings for performers.
 */
public class DefaultVisualsPanel
	extends JPanel
{
	/**
	 * The context the combos were filled from. It stays null until setSource runs, and
	 * applySettings and updatePerformers look items up in it.
	 */
	private AppContext source;

	// Layout
	private final VerticalFlowLayout listLayout = new VerticalFlowLayout();
	/**
	 * groupLayout stacks the right column and listLayout the left one; initComponents gives both a
	 * 5-pixel vertical gap.
	 */
	private final VerticalFlowLayout groupLayout = new VerticalFlowLayout();

	// Visuals control
	private final JPanel visualsRow = new JPanel();
	private final JLabel visualsLabel = new JLabel();
	private final StringComboBox visualsCombo = new StringComboBox();
	private final JPanel performersRow = new JPanel();
	private final JLabel performersLabel = new JLabel();
	private final StringComboBox performerCountCombo = new StringComboBox();
	private final JPanel performerRow = new JPanel();
	private final JLabel performerLabel = new JLabel();
	private final StringComboBox performerCombo = new StringComboBox();
	private final JPanel secondRow = new JPanel();
	private final JLabel secondLabel = new JLabel();
	private final StringComboBox secondCombo = new StringComboBox();
	private final JPanel thirdRow = new JPanel();
	private final JLabel thirdLabel = new JLabel();
	private final StringComboBox thirdCombo = new StringComboBox();
	private final JPanel fourthRow = new JPanel();
	private final JLabel fourthLabel = new JLabel();
	private final StringComboBox fourthCombo = new StringComboBox();
	private final JLabel roleLabel = new JLabel();
	private final JPanel roleRow = new JPanel();
	private final JLabel roleHintLabel = new JLabel();
	private final StringComboBox roleCombo = new StringComboBox();
	/**
	 * Hidden by setSource and shown again only by showWarning.
	 */
	private final JPanel warningPanel = new JPanel();
	/**
	 * Left column, holding the warning, visuals, role, performer-count and performer rows, top to
	 * bottom in the order initComponents adds them.
	 */
	private final JPanel rowsPanel = new JPanel();
	/**
	 * Right column, holding the second, third and fourth style rows.
	 */
	private final JPanel gridPanel = new JPanel();

	private final JPanel outerPanel = new JPanel();
	/**
	 * Multiplies every font size and label width in initComponents, so it must be set before that
	 * method runs. For example, 2.0 gives 22-point fonts and 200-pixel labels.
	 */
	private float fontScale = 1.0f;
	
	public DefaultVisualsPanel()
	{
		// Leaves fontScale at 1.0 and source null, and never calls setControlsEnabled, so the
		// combos keep Swing's default enabled state and stay empty until setSource is called.
		try
		{
			// No fontScale? Use alt constructor.
			//
			this.initComponents();
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}

	/**
	 * Builds the panel, fills it from the source and enables the
	 * controls according to the exporter's performer status.
	 */
	public DefaultVisualsPanel(MainController proj, AppContext source, float fontScale)
	{
		try
		{
			// Stored before initComponents, which reads it for every font and every label width.
			this.fontScale = fontScale;
			initComponents();
			this.setSource(source);

			// Enable them if all the performers are getting set, or if only some
			// are and we are the owner.
			//
			LordeVikManager dtm = proj.getLordeVikManager();
			// Example: status SomePerformers with isOwner false gives false, so all seven combos
			// are disabled; AllPerformers enables them whatever the ownership.
			boolean isAllPerformers = dtm.getPerformerStatus(ViewMode.Visuals) == PerformerStatus.AllPerformers;
			boolean isSomePerformers = dtm.getPerformerStatus(ViewMode.Visuals) == PerformerStatus.SomePerformers;
			boolean enabled = isAllPerformers || (isSomePerformers && dtm.isOwner());
			setControlsEnabled(enabled);
		}
		catch (Exception exc)
		{
			// Any failure while building, filling or reading the status is printed and swallowed,
			// which can leave the panel only partly set up.
			exc.printStackTrace();
		}
	}

	private void initComponents()
	{
		this.setOpaque(true);
		// outerPanel is added without a constraint, so it lands in the BorderLayout center and
		// fills the panel.
		this.setLayout(new BorderLayout());
		listLayout.setVgap(5);
		groupLayout.setVgap(5);
		
		// The outer panel shows the main properties on the left and the
		// style settings on the right.
		//
		this.add(this.outerPanel);
		outerPanel.setOpaque(true);
		// Zero rows and two columns: rowsPanel fills the left cell and gridPanel the right one, in
		// the order they are added below.
		outerPanel.setLayout(new GridLayout(0, 2));
		
		// Display first column
		rowsPanel.setLayout(listLayout);
		rowsPanel.setOpaque(true);
		outerPanel.add(rowsPanel);
		
		// Warnings
		rowsPanel.add(warningPanel);
		warningPanel.setLayout(new BorderLayout());
		warningPanel.setOpaque(true);
		
		// Visuals
		rowsPanel.add(visualsRow);
		visualsRow.setOpaque(true);
		visualsRow.setBorder(new EmptyBorder(0, 0, 0, 0));
		visualsRow.setLayout(new BoxLayout(visualsRow, BoxLayout.X_AXIS));
		visualsRow.add(visualsLabel);
		// At fontScale 1.5 the size is round(16.5) = 17.
		visualsLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		visualsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// Every label gets a fixed preferred width of round(100 * fontScale) and a height of 0, so
		// the right-aligned labels line up in front of their combos; at fontScale 1.5 the width is
		// 150.
		visualsLabel.setPreferredSize(new Dimension(Math.round(100f * fontScale), 0));
		visualsLabel.setText(LocalizedStrings.getString("realView.RVDefaultVisualsPanel.1"));
		visualsRow.add(visualsCombo);
		visualsCombo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		
		// Role
		rowsPanel.add(roleRow);
		roleRow.setOpaque(true);
		roleRow.setLayout(new BoxLayout(roleRow, BoxLayout.X_AXIS));
		roleRow.add(roleHintLabel);
		roleHintLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		roleHintLabel.setPreferredSize(new Dimension(Math.round(100f * fontScale), 0));
		roleHintLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		roleHintLabel.setText(LocalizedStrings.getString("realView.RVDefaultVisualsPanel.4"));
		roleRow.add(roleCombo);
		roleCombo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		
		// Performers
		rowsPanel.add(performersRow);
		performersRow.setOpaque(true);
		// A 10-pixel top border separates the count and performer rows from the rows above them.
		performersRow.setBorder(new EmptyBorder(10, 0, 0, 0));
		performersRow.setLayout(new BoxLayout(performersRow, BoxLayout.X_AXIS));
		performersRow.add(performersLabel);
		performersLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		performersLabel.setPreferredSize(new Dimension(Math.round(100f * fontScale), 0));
		performersLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		performersLabel.setText(LocalizedStrings.getString("realView.RVDefaultVisualsPanel.7"));
		performersRow.add(performerCountCombo);
		// Each selection change on the count combo reaches updatePerformers through
		// VisualsItemListener.
		performerCountCombo.addItemListener(new app.dialogs2.VisualsItemListener(this));
		performerCountCombo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		
		// Performers
		rowsPanel.add(performerRow);
		performerRow.setOpaque(true);
		performerRow.setLayout(new BoxLayout(performerRow, BoxLayout.X_AXIS));
		performerRow.add(performerLabel);
		performerLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		performerLabel.setPreferredSize(new Dimension(Math.round(100f * fontScale), 0));
		performerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		performerLabel.setText(LocalizedStrings.getString("realView.RVDefaultVisualsPanel.10"));
		performerRow.add(performerCombo);
		performerCombo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));

		// Display second column
		gridPanel.setLayout(groupLayout);
		gridPanel.setOpaque(true);
		outerPanel.add(gridPanel);
		
		// secondary
		gridPanel.add(secondRow);
		secondRow.setOpaque(true);
		secondRow.setBorder(new EmptyBorder(0, 0, 0, 0));
		secondRow.setLayout(new BoxLayout(secondRow, BoxLayout.X_AXIS));
		secondRow.add(secondLabel);
		secondLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		secondLabel.setPreferredSize(new Dimension(Math.round(100f * fontScale), 0));
		secondLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		secondLabel.setText(LocalizedStrings.getString("realView.RVDefaultVisualsPanel.13"));
		secondRow.add(secondCombo);
		secondCombo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));

		// third
		gridPanel.add(thirdRow);
		thirdRow.setOpaque(true);
		thirdRow.setLayout(new BoxLayout(thirdRow, BoxLayout.X_AXIS));
		thirdRow.add(thirdLabel);
		thirdLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		thirdLabel.setPreferredSize(new Dimension(Math.round(100f * fontScale), 0));
		thirdLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		thirdLabel.setText(LocalizedStrings.getString("realView.RVDefaultVisualsPanel.16"));
		thirdRow.add(thirdCombo);
		thirdCombo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));

		// fourth
		gridPanel.add(fourthRow);
		fourthRow.setOpaque(true);
		fourthRow.setLayout(new BoxLayout(fourthRow, BoxLayout.X_AXIS));
		fourthRow.add(fourthLabel);
		fourthLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		fourthLabel.setPreferredSize(new Dimension(Math.round(100f * fontScale), 0));
		fourthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		fourthLabel.setText(LocalizedStrings.getString("realView.RVDefaultVisualsPanel.0"));
		fourthRow.add(fourthCombo);
		fourthCombo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		roleLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		roleLabel.setText(LocalizedStrings.getString("realView.RVDefaultVisualsPanel.22"));
	}

	//
	// The number of performers changes the content of the performer combo box
	//
	void updatePerformers(ItemEvent evt)
	{
		// Needs source to be set, because the equipment list is read from it.
		EquipmentList lisp = source.getEquipmentList();
		// The selected index is 0-based, so n is the 1-based group: index 2 gives n = 3 and
		// findByType(3). Only n from 2 to 5 looks equipment up. n = 1, or 0 when nothing is
		// selected, leaves equips empty and so empties the combo; this matches getSettings, which
		// stores equipment type 0 for group 1.
		int n = performerCountCombo.getSelectedIndex() + 1;
		RealViewModel[] equips = new RealViewModel[0];
		if (n == 3) equips = lisp.findByType(3);
		if (n == 2) equips = lisp.findByType(2);
		if (n == 5) equips = lisp.findByType(5);
		if (n == 4) equips = lisp.findByType(4);
		// Old entries are cleared before the new list is added, so the combo holds only the
		// current group's equipment.
		performerCombo.removeAllItems();
		for (RealViewModel eq : equips)
		{
			performerCombo.addItem(eq);
		}
	}

	//
	//  Support methods
	//

	public void setSource(AppContext source)
	{
		// Set the source
		this.source = source;

		// Fill combos
		for (AvatarPart part : source.getAvatarParts())
		{
			// Each loop appends to whatever its combo already holds, because no combo other than
			// performerCombo is cleared here.
			visualsCombo.addItem(part);
		}
		// The role choices are the equipment entries of type 8.
		for (RealViewModel hat : source.getEquipmentList().findByType(8))
		{
			roleCombo.addItem(hat);
		}
		for (String s : PerformerVisuals.drillLabels)
		{
			// Positions in these label arrays become 1-based values in getSettings: the first
			// drill label is equipment group 1.
			performerCountCombo.addItem(s);
		}
		// The performer rows will be added once the combo is filled and selected
		//
		performerCombo.removeAllItems();
		for (String s : PerformerVisuals.toolLabels)
		{
			// Walk, stand and face styles come from these three label arrays, and getSettings
			// stores index + 1 for each.
			secondCombo.addItem(s);
		}
		for (String s : PerformerVisuals.spinLabels)
		{
			thirdCombo.addItem(s);
		}
		for (String s : PerformerVisuals.carveLabels)
		{
			fourthCombo.addItem(s);
		}

		// Don't warn unless overridden
		warningPanel.setVisible(false);
	}
	
	/**
	 * @param status -- Used to manage whether fields are enabled.
	 */
	private void setControlsEnabled(boolean status)
	{
		// Labels stay enabled; only the seven combos change state.
		visualsCombo.setEnabled(status);
		performerCountCombo.setEnabled(status);
		performerCombo.setEnabled(status);
		secondCombo.setEnabled(status);
		thirdCombo.setEnabled(status);
		fourthCombo.setEnabled(status);
		roleCombo.setEnabled(status);
	}

	/**
	 * Collects a PerformerVisuals object from this panel.
	 */
	public PerformerVisuals getSettings()
	{
		// The visuals and role combos must have a selection, because their selected items are cast
		// and asked for an id without a null check.
		PerformerVisuals out = new PerformerVisuals();
		out.setBodyTypeId(((AvatarPart) visualsCombo.getSelectedItem()).getId());
		out.setHatType(((RealViewModel) roleCombo.getSelectedItem()).getId());
		// Index 0 of the count combo is group 1. For that group the performer combo is not read
		// and the equipment type is 0.
		out.setEquipmentGroup(1 + performerCountCombo.getSelectedIndex());
		if (out.isEquipmentGroup(1))
		{
			out.setEquipmentType(0);
		}
		else
		{
			out.setEquipmentType(((RealViewModel) performerCombo.getSelectedItem()).getId());
		}
		// All three accessory ids are always reset to 0, because this panel has no control for
		// them.
		out.setAccessory1Id(0);
		out.setAccessory2Id(0);
		out.setAccessory3Id(0);
		// Example: the third entry of secondCombo (index 2) gives walk style 3.
		out.setWalkStyle(1 + secondCombo.getSelectedIndex());
		out.setStandStyle(1 + thirdCombo.getSelectedIndex());
		out.setFaceStyle(1 + fourthCombo.getSelectedIndex());
		// Face style 2 is the second entry of fourthCombo, and choosing it also sets the face
		// angle to 0.
		if (out.getFaceStyle() == 2)
		{
			out.setFaceAngle(0f); // Force to 0
		}
		return out;
	}

	/**
	 * Shows the given PerformerVisuals in this panel; null shows
	 * the defaults.
	 */
	public void applySettings(PerformerVisuals props)
	{
		// Works on a local reference so that a null argument can be replaced by a fresh
		// PerformerVisuals that holds the defaults.
		PerformerVisuals _props = props;
		if (_props == null)
		{
			_props = new PerformerVisuals();
		}

		// Use props to set local elements
		if (_props.hasBodyType())
		{
			// Ids are mapped back to the objects setSource put in the combos, by calling findById
			// on the same lists.
			AvatarPart part = source.getAvatarParts().findById(_props.getBodyTypeId());
			visualsCombo.setSelectedItem(part);
		}
		if (_props.hasHatType())
		{
			roleCombo.setSelectedItem(source.getEquipmentList().findById(_props.getHatType()));
		}
		else
		{
			// Without a hat type the first role entry is selected, instead of keeping the previous
			// choice.
			roleCombo.setSelectedIndex(0);
		}
		if (_props.hasEquipmentGroup())
		{
			// Set before the equipment type: a change of group fires updatePerformers, which
			// refills performerCombo with that group's models so the stored model can then be
			// selected.
			performerCountCombo.setSelectedIndex(_props.getEquipmentGroup() - 1);
		}
		if (_props.hasEquipmentType())
		{
			RealViewModel model = source.getEquipmentList().findById(_props.getEquipmentType());
			performerCombo.setSelectedItem(model);
		}
		if (_props.hasWalkStyle())
		{
			// Stored styles are 1-based, so style 1 selects index 0; this reverses the index + 1
			// done in getSettings.
			secondCombo.setSelectedIndex(_props.getWalkStyle() - 1);
		}
		if (_props.hasStandStyle())
		{
			thirdCombo.setSelectedIndex(_props.getStandStyle() - 1);
		}
		if (_props.hasFaceStyle())
		{
			fourthCombo.setSelectedIndex(_props.getFaceStyle() - 1);
		}
	}

	/**
	 * Shows the warning panel.
	 */
	public void showWarning(String val)
	{
		// setSource hides the panel again, so a warning shown before setSource does not survive
		// it.
		warningPanel.setVisible(true);
	}
}
