package app.mideTor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.drill.TabType;
import render3d.TestApp;

/**
 * The docked production sheet shows a row for each set of the first section; deleting a row asks
 * first, and only a yes removes the set from the drill; Print sheet shows the table in a preview.
 */
class ProductionPanelTest {
	/**
	 * Runs the action on the event thread while a helper presses the button captioned answer in
	 * each shown window the filter takes.
	 */
	private static void answering(Predicate<Window> in, String answer, Runnable action) throws Exception {
		TestApp.answering(w -> {
			AbstractButton b = in.test(w) ? TestApp.button(w, answer) : null;
			if (b != null) {
				SwingUtilities.invokeLater(b::doClick);
			}
		}, action);
	}

	/** Deletes the selected row, answering the question with the given button. */
	private static void deleteAnswering(ProductionPanel panel, String answer) throws Exception {
		answering(w -> w instanceof ProductionControls, answer, () -> panel.deleteRow(null));
	}

	/** The table row showing the set titled title, or -1. */
	private static int rowOf(ProductionPanel panel, String title) {
		for (int row = 0; row < panel.table.getRowCount(); row++) {
			if (title.equals(panel.table.getModel().getValueAt(row, 6))) {
				return row;
			}
		}
		return -1;
	}

	@Test
	void rowsFollowTheSetsAndDeleteAsksFirst() throws Exception {
		Drill drill = TestApp.drill();
		ProductionPanel panel = TestApp.app().getModel().getMideTor();
		TestApp.onEdt(() -> {
			drill.getStepList().addTabWithNames(24, 0, TabType.StandardTab, "Drum break", "", "8");
			drill.getStepList().addTabWithNames(32, 0, TabType.StandardTab, "Push", "", "4");
			drill.notifyChanged();
			panel.selectSheet(0);
		});
		int rows = panel.table.getRowCount();
		int push = rowOf(panel, "Push");
		assertEquals(rowOf(panel, "Drum break") + 1, push);
		assertEquals(32, panel.table.getModel().getValueAt(push, 3));

		TestApp.onEdt(() -> panel.table.setRowSelectionInterval(push, push));
		deleteAnswering(panel, LocalizedStrings.getString("mideTor.ProductionControls.4"));
		assertEquals(rows, panel.table.getRowCount());

		TestApp.onEdt(() -> panel.table.setRowSelectionInterval(push, push));
		deleteAnswering(panel, LocalizedStrings.getString("mideTor.ProductionControls.3"));
		// the sheet follows the drill's sets by itself
		assertEquals(rows - 1, panel.table.getRowCount());
		assertEquals(-1, rowOf(panel, "Push"));
		assertNull(drill.getStepList().findTab(32, 0));
	}

	/**
	 * The sheet commits its edit as it fades (a row selected); a running tool's start snapshot
	 * stays pending for the tool's own Accept. A snapshot another edit committed and left set
	 * does not hold the sheet's entry back, with the Pointer running or not.
	 */
	@Test
	void aSheetCommitWhileAToolRunsLeavesTheToolsStartSnapshot() throws Exception {
		ProductionPanel panel = TestApp.app().getModel().getMideTor();
		status.EditSession history = TestApp.app().getEditSession();
		Object[] seen = new Object[3];
		TestApp.onEdt(() -> {
			panel.selectSheet(0);
			panel.table.changeSelection(0, 0, false, false);
			TestApp.cast(2, 100, 100);
			TestApp.use("LineTool");
			int entries = history.getUndoStack().size();
			panel.commitEdit();
			seen[0] = history.getUndoStack().size() - entries;
			seen[1] = history.hasPendingSnapshot();
			// the idle Pointer runs with no snapshot of its own; a set made on the tab strip leaves its snapshot set
			TestApp.use("PointerTool");
			history.takeSnapshot(this, "Set");
			history.commitPendingSnapshot(true);
			panel.table.changeSelection(0, 0, false, false);
			panel.commitEdit();
			seen[2] = history.getUndoStack().lastElement().getLabel();
		});
		assertEquals(0, seen[0]);
		assertEquals(true, seen[1]);
		assertEquals("Edit Production Sheet", seen[2]);
	}

	/** A typed Measures cell makes its entry as its editor stops (Enter); Undo gives the old text. */
	@Test
	void aTypedCellMakesItsEntryAndUndoGivesTheOldText() throws Exception {
		ProductionPanel panel = TestApp.app().getModel().getMideTor();
		status.EditSession history = TestApp.app().getEditSession();
		Object[] seen = new Object[3];
		TestApp.onEdt(() -> {
			panel.selectSheet(0);
			seen[0] = panel.table.getValueAt(0, 5);
			panel.table.changeSelection(0, 5, false, false);
			panel.table.editCellAt(0, 5);
			((javax.swing.JTextField) panel.table.getEditorComponent()).setText(seen[0] + "12");
			panel.table.getCellEditor().stopCellEditing();
			seen[1] = history.getUndoStack().lastElement().getLabel();
			history.undo();
		});
		TestApp.onEdt(() -> seen[2] = panel.table.getValueAt(0, 5));
		assertEquals("Edit Production Sheet", seen[1]);
		assertEquals(seen[0], seen[2]);
	}

	/** Print sheet in the action combo previews the sheet's table, on one page here. */
	@Test
	void printSheetPreviewsTheTable() throws Exception {
		ProductionPanel panel = TestApp.app().getModel().getMideTor();
		String title = TestApp.drill().getTitle();
		String[] pages = new String[1];
		answering(w -> {
			JLabel label = w instanceof JDialog && title.equals(((JDialog) w).getTitle()) ? TestApp.find(w, JLabel.class) : null;
			pages[0] = label == null ? pages[0] : label.getText();
			return label != null;
		}, "Close", () -> panel.actionCombo.setSelectedIndex(1));
		assertEquals(" 1 / 1 ", pages[0]);
		assertEquals(0, panel.actionCombo.getSelectedIndex());
	}

	/** Add Sets: OK with an empty Count adds at count 0, as the dialog's own check reads the field. */
	@Test
	void addSetsReadsAnEmptyCountAsZero() throws Exception {
		Drill drill = TestApp.drill();
		MainController app = TestApp.app();
		NewPageTabDialog[] dialog = new NewPageTabDialog[1];
		TestApp.onEdt(() -> {
			dialog[0] = new NewPageTabDialog(drill, app);
			((JTextField) TestApp.field(dialog[0], "pageCountField")).setText("");
			((AbstractButton) TestApp.field(dialog[0], "okButton")).doClick();
		});
		assertTrue(dialog[0].isAccepted());
		assertEquals(0, dialog[0].getInsertIndex());
	}

	/** Export's file dialog lists a folder of its path by its name on disk, and OK on it enters it. */
	@Test
	void theFileDialogListsAFolderAndOkEntersIt() throws Exception {
		MainController app = TestApp.app();
		Drill drill = TestApp.drill();
		Path dir = Files.createTempDirectory("sheets");
		Files.createDirectory(dir.resolve("Season 2"));
		String[] seen = new String[2];
		TestApp.onEdt(() -> {
			app.getSessionState().setRecentPath("ProductionSheets", dir + File.separator);
			ProductionFiler filer = new ProductionFiler(app, app.getModel().getMideTor().table, drill, 0);
			JList<?> list = (JList<?>) TestApp.field(filer, "fileList");
			list.setSelectedValue("Season 2", false);
			seen[0] = String.valueOf(list.getSelectedValue());
			filer.onOk(null);
			seen[1] = filer.pathField.getText();
			filer.dispose();
		});
		assertEquals("Season 2", seen[0]);
		assertEquals(dir + File.separator + "Season 2" + File.separator, seen[1]);
	}
}
