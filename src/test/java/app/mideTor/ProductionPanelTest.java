package app.mideTor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.core.LocalizedStrings;
import app.drill.Drill;
import app.drill.TabType;
import render3d.TestApp;

/**
 * The docked production sheet shows a row for each set of the first section; deleting a row asks
 * first, and only a yes removes the set from the drill.
 */
class ProductionPanelTest {
	private static JButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof JButton && text.equals(((JButton) k).getText())) {
				return (JButton) k;
			}
			if (k instanceof Container) {
				JButton found = button((Container) k, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Deletes the selected row, answering the question with the given button. */
	private static void deleteAnswering(ProductionPanel panel, String answer) throws Exception {
		Thread clicker = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				for (Window w : Window.getWindows()) {
					JButton b = w instanceof ProductionControls && w.isShowing() ? button(w, answer) : null;
					if (b != null) {
						SwingUtilities.invokeLater(b::doClick);
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		clicker.setDaemon(true);
		clicker.start();
		try {
			TestApp.onEdt(() -> panel.deleteRow(null));
		} finally {
			clicker.interrupt();
		}
	}

	@Test
	void rowsFollowTheSetsAndDeleteAsksFirst() throws Exception {
		Drill drill = TestApp.drill();
		ProductionPanel panel = TestApp.app().getModel().getMideTor();
		TestApp.onEdt(() -> {
			drill.getStepList().addTabWithNames(0, 0, TabType.StandardTab, "Opener", "", "8");
			drill.getStepList().addTabWithNames(8, 0, TabType.StandardTab, "Hit", "", "4");
			drill.getStepList().addTabWithNames(16, 0, TabType.StandardTab, "Ballad", "", "");
			drill.notifyChanged();
			panel.selectSheet(0);
		});
		int rows = panel.table.getRowCount();
		assertEquals("Hit", panel.table.getModel().getValueAt(rows - 2, 6));

		TestApp.onEdt(() -> panel.table.setRowSelectionInterval(rows - 2, rows - 2));
		deleteAnswering(panel, LocalizedStrings.getString("mideTor.ProductionControls.4"));
		assertEquals(rows, panel.table.getRowCount());

		TestApp.onEdt(() -> panel.table.setRowSelectionInterval(rows - 2, rows - 2));
		deleteAnswering(panel, LocalizedStrings.getString("mideTor.ProductionControls.3"));
		TestApp.onEdt(() -> panel.selectSheet(0));
		assertEquals(rows - 1, panel.table.getRowCount());
		assertEquals("Ballad", panel.table.getModel().getValueAt(rows - 2, 6));
	}
}
