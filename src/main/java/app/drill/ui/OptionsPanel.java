package app.drill.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;

/**
 * The first tab of the drill options dialog: the drill's title texts and its display options.
 * The controls are filled from the drill when built and written back by apply.
 * The header (the title shown instead of the file name) is edited on the Preferences tab.
 */
public class OptionsPanel extends JPanel {

	private final Drill drill;
	private final MainController app;
	final Frame parent;
	private boolean changed = false;
	private float scale = 1.0f;

	private final JTextField titleField = new JTextField();
	private final JTextField subtitleField = new JTextField();
	private final JTextField labelField = new JTextField();
	private final JCheckBox showTitleBox = new JCheckBox();
	private final JCheckBox watermarkBox = new JCheckBox();
	private final JCheckBox gridBox = new JCheckBox();
	private final SpinnerNumberModel labelScaleModel = new SpinnerNumberModel(100, 25, 400, 5);
	private final JSpinner labelScaleSpinner = new JSpinner(labelScaleModel);
	private final ScalableLabel labelScaleLabel = new ScalableLabel();
	private final ScalableButton infoButton = new ScalableButton();

	public OptionsPanel(Drill drill, MainController app) {
		this.drill = drill;
		this.app = app;
		this.parent = DisplayUtil.getMainFrame();
		this.scale = DisplayUtil.limitScale(2.0f);
		initComponents();
		load();
	}

	private void initComponents() {
		setLayout(new VerticalFlowLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setOpaque(true);
		Font font = new Font("Dialog", Font.PLAIN, Math.round(11 * scale));
		add(row(LocalizedStrings.getString("drill.PnlProperties.1"), titleField, font));
		add(row(LocalizedStrings.getString("drill.PnlProperties.2"), subtitleField, font));
		add(row(LocalizedStrings.getString("drill.PnlProperties.4"), labelField, font));

		showTitleBox.setText(LocalizedStrings.getString("drill.PnlProperties.5"));
		showTitleBox.setFont(font);
		showTitleBox.addActionListener(new ShowTitleToggleListener(this));
		watermarkBox.setText(LocalizedStrings.getString("drill.PnlProperties.6"));
		watermarkBox.setFont(font);
		watermarkBox.addActionListener(new WatermarkToggleListener(this));
		gridBox.setText(LocalizedStrings.getString("drill.PnlProperties.7"));
		gridBox.setFont(font);
		gridBox.addActionListener(new GridToggleListener(this));
		add(showTitleBox);
		add(watermarkBox);
		add(gridBox);

		JPanel scaleRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		labelScaleLabel.setText(LocalizedStrings.getString("drill.PnlProperties.8"));
		labelScaleLabel.setFont(font);
		labelScaleSpinner.setFont(font);
		labelScaleSpinner.addChangeListener(new LabelScaleChangeListener(this));
		infoButton.setText(LocalizedStrings.getString("drill.PnlProperties.10"));
		infoButton.setFont(font);
		infoButton.addActionListener(new ShowMessageListener(this));
		scaleRow.add(labelScaleLabel);
		scaleRow.add(labelScaleSpinner);
		scaleRow.add(infoButton);
		add(scaleRow);

		// a click on the title field's label row restores the drill's own title
		titleField.addMouseListener(new TitleClickListener(this));
	}

	private JPanel row(String caption, JTextField field, Font font) {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ScalableLabel label = new ScalableLabel();
		label.setText(caption);
		label.setFont(font);
		label.setPreferredSize(new Dimension(Math.round(120 * scale), Math.round(20 * scale)));
		field.setFont(font);
		field.setPreferredSize(new Dimension(Math.round(260 * scale), Math.round(22 * scale)));
		row.add(label);
		row.add(field);
		return row;
	}

	/** Copies the drill's values into the controls. */
	private void load() {
		if (drill == null) {
			return;
		}
		titleField.setText(drill.getTitleText());
		subtitleField.setText(drill.getSubtitle());
		labelField.setText(drill.labelText == null ? "" : drill.labelText);
		showTitleBox.setSelected(drill.optionA);
		watermarkBox.setSelected(drill.optionB);
		gridBox.setSelected(drill.gridEnabled);
		labelScaleModel.setValue(Math.round(drill.getLabelScale() * 100));
		updateEnabled();
		changed = false;
	}

	private void updateEnabled() {
		subtitleField.setEnabled(showTitleBox.isSelected());
	}

	final void onShowTitleToggled(ActionEvent e) {
		updateEnabled();
		changed = true;
	}

	final void onWatermarkToggled(ActionEvent e) {
		changed = true;
	}

	final void onGridToggled(ActionEvent e) {
		changed = true;
	}

	final void onLabelScaleChanged(ChangeEvent e) {
		changed = true;
	}

	/** A double click in the title field puts back the drill's stored title. */
	final void onTitleFieldClick(MouseEvent e) {
		if (e.getClickCount() == 2 && drill != null) {
			titleField.setText(drill.getTitleText());
		}
	}

	/** Writes the edited values back to the drill; the dialog marks the drill modified. */
	public void apply() {
		if (drill == null) {
			return;
		}
		String title = titleField.getText().trim();
		if (title.length() > 0) {
			drill.setTitle(title);
		}
		drill.subtitle = subtitleField.getText();
		drill.labelText = labelField.getText();
		drill.optionA = showTitleBox.isSelected();
		drill.optionB = watermarkBox.isSelected();
		drill.gridEnabled = gridBox.isSelected();
		drill.labelScale = labelScaleModel.getNumber().intValue() / 100f;
		changed = false;
	}

	public boolean isChanged() {
		return changed;
	}
}
