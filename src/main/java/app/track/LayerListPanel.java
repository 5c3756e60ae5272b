/*
 * Shows one absolutely placed LayerRow per layer and edits them according to the EditMode. A press
 * records the pointer, the row origin and every row's y. Each drag event moves the row vertically,
 * swaps it with the row whose recorded y is nearest, and passes the new order to the host. Release
 * snaps the rows back to their slots. The order of rows decides where each row sits.
 */
package app.track;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import app.core.DisplayUtil;
import app.dialogs3.TabLayerEditorDialog;
import R.MenuItemButton;

/**
 * Panel listing the layer rows. In Move mode rows can be dragged to reorder them,
 * in AddDelete mode clicking a row removes it and an add button is shown.
 */
public class LayerListPanel extends JPanel {
	WaveformPanel host;
	/**
	 * Screen location of the pointer at press; dragRow measures vertical motion from it.
	 */
	private java.awt.Point pressPoint = null;
	private java.awt.Point itemOrigin = null;
	/**
	 * Index in rows of the row pressed last, kept in step with every swap.
	 */
	private int dragIndex = -1;
	private MouseAdapter pressListener, dragListener;
	/**
	 * LayerRow objects in display order; LayerRow.updatePosition places each row by its index
	 * here.
	 */
	Vector rows = new Vector();
	private MenuItemButton addButton = new MenuItemButton(DisplayUtil.isDarkTheme() ? "addLayer.dark.png" : "addLayer.png");
	/**
	 * Row y values recorded after the last reorder. nearestRowIndex compares against these rather
	 * than live positions, because the dragged row itself has moved.
	 */
	private int[] rowYs;
	EditMode mode = EditMode.Move;

	boolean isMode(EditMode md) {
		return mode == md;
	}

	public LayerListPanel(WaveformPanel h) {
		this.host = h;
		try {
			pressListener = new LayerPressListener(this);
			dragListener = new LayerDragListener(this);

			initUi();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void initUi() {
		setLayout(null);
		setBackground(DisplayUtil.getBackgroundColorAlt());
		setBorder(BorderFactory.createEtchedBorder());
		
		addButton.setAllIconsScaled(DisplayUtil.isDarkTheme() ? host.config.getProfile().resolveImagePath("addLayer.dark.png") : host.config.getProfile().resolveImagePath("addLayer.png"), host.tabWidth - DisplayUtil.scaleInt(2));
		addButton.setSize(host.tabWidth - DisplayUtil.scaleInt(2), host.rowHeight);
		addButton.setVisible(false);
		addButton.addMouseListener(new LayerAddClickListener(this));

		add(addButton);
	}


	void startDrag(MouseEvent evt) {
		host.host.setBlocked(true);
		LayerRow selB = (LayerRow) evt.getSource();

		// repositionRows skips selected rows, so the dragged row stays under the pointer instead
		// of snapping back.
		selB.selected = true;
		// Screen coordinates, because event coordinates are relative to the row, which moves
		// during the drag.
		pressPoint = java.awt.MouseInfo.getPointerInfo().getLocation();
		itemOrigin = selB.getLocation();

		dragIndex = this.indexOfRow(selB);

		this.snapshotRowYs();

	}

	void handleClick(MouseEvent evt) {
		if (evt.getSource() instanceof LayerRow) {
			LayerRow rb = (LayerRow) evt.getSource();
			if (mode == EditMode.AddDelete) {
				// Removes the layer from the host collection by number, then rebuilds the rows,
				// refreshes the tabs and notifies the host.
				host.layers.removeItemByNumber(rb.item.number);
				rebuildRows();
				host.pageTabPanel.refreshTabs();
				host.fireLayersChanged();
				host.repaint();
			} else if (mode == EditMode.Move) {
				// A double click swaps the row pressed last with row 0. For example, dragIndex 3
				// swaps rows 0 and 3 and leaves rows 1 and 2 in place. dragIndex 0 is already on
				// top, and -1 means no row was found.
				if (evt.getClickCount() == 2) {
					if (dragIndex > 0) {
						LayerRow r = (LayerRow) rows.elementAt(dragIndex);
						LayerRow r0 = (LayerRow) rows.elementAt(0);
						rows.setElementAt(r, 0);
						rows.setElementAt(r0, dragIndex);
						this.repositionRows();
						dragIndex = 0;
						this.snapshotRowYs();
						
						this.commitOrder();
					}
				}	
			}
		}
	}

	final void dragRow(MouseEvent evt) {
		LayerRow selB = (LayerRow) evt.getSource();

		java.awt.Point px = new java.awt.Point(0, java.awt.MouseInfo.getPointerInfo().getLocation().y - pressPoint.y);

		java.awt.Point np = new java.awt.Point(itemOrigin.x + px.x, itemOrigin.y + px.y);

		// Keeps y inside the panel and at least 1.5 row heights above its bottom. For example,
		// panel height 200 and row height 20 give the range 0 to 170.
		np.y = Math.min(Math.max(0, np.y), this.getHeight() - Math.round((float)selB.getHeight()*1.5f));

		selB.setLocation(np);

		int ni = this.nearestRowIndex(selB);
		// When a different recorded slot is nearest, the two rows swap, the others are re-laid,
		// the y values are recorded again and the host gets the new order at once.
		if (ni != dragIndex) {
			LayerRow r = (LayerRow) rows.elementAt(dragIndex);
			LayerRow r0 = (LayerRow) rows.elementAt(ni);
			rows.setElementAt(r, ni);
			rows.setElementAt(r0, dragIndex);
			this.repositionRows();
			dragIndex = ni;
			this.snapshotRowYs();

			this.commitOrder();
		}

		
		host.host.repaint();

	}

	final void endDrag(MouseEvent evt) {

		LayerRow selB = (LayerRow) evt.getSource();
		selB.selected = false;

		// The row is deselected first, so repositionRows snaps it into its slot as well.
		this.repositionRows();
		host.host.setBlocked(false);
		host.host.repaint();

	}

	final void openAddDialog(MouseEvent evt) {
		new TabLayerEditorDialog(host.config, host.host.getDocument().getCurrentSelection()).display();
	}

	private void addRow(LayerItem item) {
		LayerRow row = new LayerRow(this, item);
		row.addMouseListener(pressListener);
		row.addMouseMotionListener(dragListener);
		// The LayerRow constructor places the row while it is not yet in rows, at index -1.
		// Calling updatePosition after adding moves it to its slot.
		this.rows.add(row);
		row.updatePosition();
		this.add(row);
	}

	private void removeRow(LayerRow row) {
		row.removeMouseListener(pressListener);
		row.removeMouseMotionListener(dragListener);

		this.rows.remove(row);
		this.remove(row);
	}

	private void snapshotRowYs() {
		rowYs = new int[rows.size()];
		for (int i = 0; i < rows.size(); i++) {
			LayerRow row = (LayerRow) rows.elementAt(i);
			this.rowYs[i] = row.getY();
		}
	}

	/** Returns the index of the row that currently has the least y-distance to the given row. */
	private int nearestRowIndex(LayerRow row) {
		int minDist = Integer.MAX_VALUE;
		int idx = -1;
		for (int i = 0; i < rowYs.length; i++) {
			int d = java.lang.Math.abs(this.rowYs[i] - row.getY());
			if (d < minDist) {
				minDist = d;
				idx = i;
			}
		}
		return idx;
	}

	private int indexOfRow(LayerRow row) {
		for (int i = 0; i < rows.size(); i++) {
			if (rows.elementAt(i) == row) {
				return i;
			}
		}
		return -1;
	}

	private void repositionRows() {
		java.util.Iterator iter = rows.iterator();
		while (iter.hasNext()) {
			LayerRow rb = (LayerRow) iter.next();
			if (!rb.selected) {
				rb.updatePosition();
			}
		}
	}

	private void removeAllRows() {
		java.awt.Component[] comps = this.getComponents();
		for (int i = comps.length - 1; i >= 0; i--) {
			Component comp = comps[i];
			if (comp instanceof LayerRow) {
				this.removeRow((LayerRow) comp);
			}
		}
	}

	/** Passes the current row order to the host. */
	private void commitOrder() {
		LayerCollection list = new LayerCollection();
		java.util.Iterator iter = rows.iterator();
		while (iter.hasNext()) {
			LayerRow rb = (LayerRow) iter.next();
			list.add(rb.item);
		}
		host.setLayers(list);
	}

	void setMode(EditMode md) {
		if (mode == md) {
			return;
		}
		mode = md;

		java.awt.Component[] comps = this.getComponents();
		for (int i = comps.length - 1; i >= 0; i--) {
			Component comp = comps[i];
			if (comp instanceof LayerRow) {
				((LayerRow) comp).syncMenuItem();
			}
		}

		addButton.setVisible(md == EditMode.AddDelete);

		// The track grows by the layer row in AddDelete mode and shrinks back: re-laid at its height.
		host.host.resetLocation();
	}

	void rebuildRows() {
		this.removeAllRows();
		// Starts at index 1, so the layer at index 0 gets no row.
		for (int i = 1; i < host.layers.size(); i++) {
			LayerItem item = (LayerItem) host.layers.elementAt(i);
			this.addRow(item);
		}

		
		// Places the add button below the last row. With 4 layers and row height 20 at scale 1, ay
		// = 3*20 + 4 = 64. With 0 or 1 layers it sits at 0.
		int nrows = Math.max(host.layers.size(), 1);
		int ay = (nrows - 1) * host.rowHeight;
		if(nrows > 1){
			ay += DisplayUtil.scaleInt(4);
		}
		
		addButton.setLocation(DisplayUtil.scaleInt(2), ay);
	}
}
