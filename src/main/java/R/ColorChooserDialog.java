/*
 * Modal colour-picking dialog that wraps a JColorChooser and, once a palette is set, shows the
 * palette's colours below it as a 20-column grid of swatches. Small listener classes pass button
 * presses and swatch clicks back to onOk, onCancel and onSwatchClicked, and the table model and
 * renderer read colours through colorAt. showDialog or showDialogWithPalette sets the title and
 * starting colour, then waits in setVisible(true) until OK or Cancel hides the dialog. It then
 * returns the static selectedColor, which OK fills from the chooser and Cancel sets to null.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.drill.DocumentInfo;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.util.Utils;

/**
 * Provide an extended color chooser for PyView which possibly includes a pre-defined palette
 */
public class ColorChooserDialog extends JDialog {

	private final int padding = 20;
	final JColorChooser colorChooser = new JColorChooser();
	private final ScaledLabel hintLabel = new ScaledLabel();
	private final ScaledToggleButton okButton = new ScaledToggleButton();
	private final ScaledToggleButton cancelButton = new ScaledToggleButton();
	private final SizedPanel chooserPanel = new SizedPanel();
	private final SizedPanel hintPanel = new SizedPanel();
	private final SizedPanel buttonPanel = new SizedPanel();
	private final SizedPanel swatchPanel = new SizedPanel();
	private final SizedPanel southPanel = new SizedPanel();
	private final SizedPanel rootPanel = new SizedPanel();
	private final JScrollPane swatchScroll = new JScrollPane();
	private final JTable swatchTable = new JTable();
	private final SwatchTableModel swatchModel = new SwatchTableModel(this);

	/**
	 * Static, so every dialog instance shares one value: the chooser colour from the most recent
	 * OK, or null after a Cancel.
	 */
	private static Color selectedColor = null;
	/**
	 * Package-visible so that SwatchTableModel can size the grid from it; while it is null the
	 * table has no rows and the swatch area stays hidden.
	 */
	DocumentInfo palette = null;

	/**
	 * Create a color chooser dialog
	 */
	public ColorChooserDialog() {
		// The third argument makes the dialog modal, which lets showDialogWithPalette wait inside
		// setVisible(true) and read the result afterwards.
		super(DisplayUtil.getMainFrame(), "", true);
		try {
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			initComponents();
			DisplayUtil.centerDialog(this);
			if (Utils.isMac())
				setAlwaysOnTop(true);
			// Runs after initComponents has installed the 20-column model, so the columns exist
			// and each one gets its own SwatchCellRenderer.
			initSwatchColumns();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initComponents() {
		int margin = DisplayUtil.scaleInt(8);

		okButton.setText(LocalizedStrings.getString("common.Okay"));
		okButton.setFixedWidth(90);
		okButton.setFont(DisplayUtil.plainFont(11));
		okButton.addActionListener(new OkActionListener(this));

		cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
		cancelButton.setFixedWidth(90);
		cancelButton.setFont(DisplayUtil.plainFont(11));
		cancelButton.addActionListener(new CancelActionListener(this));

		hintLabel.setText(LocalizedStrings.getString("utils.PyColorChooser.1"));
		hintLabel.setFont(DisplayUtil.boldFont(11));

		// The model reports JComponent as the class of every column, so this default also sends
		// every cell to a SwatchCellRenderer.
		swatchTable.setDefaultRenderer(JComponent.class, new SwatchCellRenderer(this));
		swatchTable.setTableHeader(null);
		swatchTable.setRowSelectionAllowed(false);
		swatchTable.setColumnSelectionAllowed(false);
		// Together with SINGLE_SELECTION, a press selects a single cell, whose row and column
		// onSwatchClicked reads back.
		swatchTable.setCellSelectionEnabled(true);
		swatchTable.setIntercellSpacing(new Dimension(2, 2));
		swatchTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		swatchTable.setModel(swatchModel);
		swatchTable.addMouseListener(new SwatchMouseAdapter(this));
		swatchScroll.getViewport().add(swatchTable, null);

		chooserPanel.setLayout(new BorderLayout());
		chooserPanel.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
		chooserPanel.add(colorChooser);

		hintPanel.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
		hintPanel.setLayout(new BorderLayout());
		hintPanel.add(hintLabel, BorderLayout.CENTER);
		// The hint and swatch panels stay hidden until setPalette receives a non-null palette.
		hintPanel.setVisible(false);

		swatchPanel.setLayout(new BorderLayout());
		swatchPanel.setPreferredSize(DisplayUtil.scaleDimension(10,60));
		swatchPanel.setBorder(BorderFactory.createEtchedBorder());
		swatchPanel.add(swatchScroll, BorderLayout.CENTER);
		swatchPanel.setVisible(false);

		buttonPanel.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		southPanel.setLayout(new BorderLayout());
		southPanel.add(hintPanel, BorderLayout.NORTH);
		southPanel.add(swatchPanel, BorderLayout.CENTER);
		southPanel.add(buttonPanel, BorderLayout.SOUTH);

		rootPanel.setLayout(new BorderLayout());
		rootPanel.add(chooserPanel, BorderLayout.CENTER);
		rootPanel.add(southPanel, BorderLayout.SOUTH);

		setSize(DisplayUtil.scaleDimension(680, 600));
		getContentPane().add(rootPanel);
	}

	private void initSwatchColumns() {
		for (int i = 0; i < swatchTable.getColumnCount(); i++) {
			swatchTable.getColumnModel().getColumn(i).setCellRenderer(new SwatchCellRenderer(this));
		}
	}

	/**
	 * Swatches are laid out row by row, 20 per row: row 2, column 5 maps to palette index 2*20+5 =
	 * 45. It reads palette directly, so it needs a palette to be set.
	 */
	final Color colorAt(int row, int column) {
		return palette.getColor(row * 20 + column);
	}

	void onSwatchClicked(MouseEvent e) {
		// Uses the table's current selection rather than the mouse position; a null colour leaves
		// the chooser unchanged.
		Color c = colorAt(swatchTable.getSelectedRow(), swatchTable.getSelectedColumn());
		if (c != null)
			colorChooser.setColor(c);
	}

	void onOk(ActionEvent e) {
		// The colour is stored before hiding because hiding ends the modal wait, and
		// showDialogWithPalette then returns this value.
		selectedColor = colorChooser.getColor();
		setVisible(false);
	}

	final void onCancel(ActionEvent e) {
		selectedColor = null;
		setVisible(false);
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_ACTIVATED)
			repaint();
	}

	/**
	 * Specify a palette for display
	 * @param palette a PyView Document of colors
	 */
	public void setPalette(DocumentInfo palette) {
		this.palette = palette;
		hintPanel.setVisible(palette != null);
		swatchPanel.setVisible(palette != null);
		// Makes the table ask SwatchTableModel again for its row count, which depends on the new
		// palette.
		swatchModel.fireTableDataChanged();
	}

	/**
	 * Show a color-chooser without setting a new palette
	 * @param parent  dialog's parent component
	 * @param title dialog's title
	 * @param initialColor the starting color
	 * @return the selected color or null if the dialog was cancelled
	 */
	public Color showDialog(Component parent, String title, Color initialColor) {
		return showDialogWithPalette(parent, title, initialColor, null);
	}

	/**
	 * Show a color-chooser with a palette
	 * @param parent  dialog's parent component
	 * @param title dialog's title
	 * @param initialColor the starting color
	 * @param palette a Document of colors or null
	 * @return the selected color
	 */
	public Color showDialogWithPalette(Component parent, String title, Color initialColor, DocumentInfo palette) {
		setTitle(title);
		colorChooser.setColor(initialColor);
		// A null palette skips setPalette, so the grid keeps any palette set earlier; showDialog
		// relies on this.
		if (palette != null)
			setPalette(palette);
		// Waits here because the dialog is modal, and continues only after onOk or onCancel hides
		// it.
		setVisible(true);
		return selectedColor;
	}


}
