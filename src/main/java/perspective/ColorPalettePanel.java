/*
 * Shows a 20 by 10 grid of colours in a single-cell-selection table and lets the user pick one.
 * The colours come from the Colors section of an ini file. The panel owns the colour array, the
 * table model fixes the grid size, and the renderer paints each cell from that array. Mouse clicks
 * and drags on the table fire a UserInput property change, after which listeners can read
 * getSelectedColor.
 */
package perspective;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import app.figurine.FigurineSet;
import app.util.IniFile;

public class ColorPalettePanel extends JPanel {

	private JTable table = new JTable();
	private ColorTableModel tableModel = new ColorTableModel(this);
	/**
	 * Indexed as [row][column]. Slots that loadColors does not fill stay null.
	 */
	Color[][] colors = new Color[20][10];
	private BorderLayout layout = new BorderLayout();

	public ColorPalettePanel() {

		try {

			buildTable();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void buildTable() {

		this.setLayout(layout);

		this.add(table, BorderLayout.CENTER);

		table.addMouseListener(new PaletteClickListener(this));
		table.addMouseMotionListener(new PaletteDragListener(this));

		table.setModel(tableModel);
		table.setDefaultRenderer(String.class, new ColorCellRenderer(this));

		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		table.setCellSelectionEnabled(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	final void fireSelectionMade () {
		// The old value is the empty string and the new value differs from it, so listeners are
		// notified on every call, even for repeated clicks.
		this.firePropertyChange("UserInput", "", "selectionMade");
	}

	final boolean isPaletteEnabled () {
		return this.isEnabled();
	}

	public void loadColors(String path) {

		IniFile iFile = new IniFile(path + FigurineSet.iniFileName);
		String[] values = iFile.getStringArray("Colors", "available");

		// At most 200 entries fit the grid. Entry i goes to row i / 10 and column i % 10, so entry
		// 23 lands in row 2, column 3.
		int len = Math.min(values.length, 200);

		for (int i = 0; i < len; i++) {

			colors[i / 10][i % 10] = IniFile.parseColor(values[i]);

		}

	}

	public Color getSelectedColor() {

		int col = table.getSelectedColumn();
		int row = table.getSelectedRow();

		// When either index is -1, no cell is selected and null is returned.
		if ( row == -1 | col == -1) return null;

		return colors[row][col];
	}

	/**
	 * Select the cell based on the color provided.
	 *
	 * @param selCol the color to select, or null to clear the selection
	 */
	public void selectColor(Color selCol) {

		if ( selCol == null ) {
			clearSelection();
			return;
		}

		// Scans every cell in row order. Each match replaces the single selection, so with
		// duplicate colours the last match stays selected. With no match, the previous selection
		// is kept.
		for (int row = 0; row < tableModel.getRowCount(); row++) {
			for (int col = 0; col < tableModel.getColumnCount(); col++) {

				if ( colors[row][col] == null ) continue;

				if ( colors[row][col].equals(selCol)) {

					table.changeSelection(row, col, false, false);
				}
			}
		}
	}

	public void clearSelection() {

		table.getSelectionModel().clearSelection();
	}

	@Override
	public void setEnabled(boolean b) {

		// Switches the table as well, which makes the renderer's isPaletteEnabled check show
		// either real colours or grey.
		table.setEnabled(b);
		super.setEnabled(b);
	}

}
