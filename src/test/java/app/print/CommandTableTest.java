package app.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.event.ActionEvent;
import java.lang.reflect.Method;
import java.nio.file.Path;

import javax.swing.JTable;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import drill.stagger.Command;
import drill.stagger.CommandList;
import render3d.TestApp;

/**
 * The command table editor: a Command cell edited in the table reaches the drill's command, Delete
 * Line removes the selected command from the drill, Save As writes the table as a PDF, and the
 * title-bar close asks about unsaved edits as Close does.
 */
class CommandTableTest {
	@TempDir
	Path dir;

	@Test
	void editDeleteAndSaveAsPdf() throws Exception {
		CommandList commands = TestApp.drill().getPageModel();
		Command brass = new Command(commands, "Brass", "Forward march", 0, 8);
		Command drums = new Command(commands, "Drums", "Halt", 8, 16);
		Path pdf = dir.resolve("Command Table.pdf");
		TestApp.onEdt(() -> {
			try {
				commands.add(brass);
				commands.add(drums);
				CommandSetEditor editor = new CommandSetEditor(TestApp.app().getItemController());
				JTable table = TestApp.find(editor, JTable.class);
				int row = commands.indexOf(drums);
				table.setValueAt("Mark time", row, 2);
				table.setRowSelectionInterval(row - 1, row - 1);
				editor.deleteLine(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "delete"));
				// what Save As sets once the file dialog has given the path
				TestApp.setField(editor, "fileChosen", true);
				TestApp.setField(editor, "pdfFilePath", pdf.toString());
				Method export = CommandSetEditor.class.getDeclaredMethod("exportPdf");
				export.setAccessible(true);
				export.invoke(editor);
				editor.dispose();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});

		assertEquals("Mark time", drums.getTransition());
		assertFalse(commands.contains(brass));
		try (PDDocument written = Loader.loadPDF(pdf.toFile())) {
			assertEquals(1, written.getNumberOfPages());
		}
	}

	@Test
	void titleBarCloseAsksAndRollsBackTheEdit() throws Exception {
		CommandList commands = TestApp.drill().getPageModel();
		Command horns = new Command(commands, "Horns", "Halt", 0, 8);
		ItemController items = TestApp.app().getItemController();
		TestApp.onEdt(() -> commands.add(horns));
		TestApp.answering(w -> {
			if (w instanceof R.MessageDialog)
				((javax.swing.AbstractButton) TestApp.field(w, "secondaryButton")).doClick(); // No
		}, () -> {
			CommandSetEditor editor = new CommandSetEditor(items);
			TestApp.find(editor, JTable.class).setValueAt("Mark time", commands.indexOf(horns), 2);
			editor.dispatchEvent(new java.awt.event.WindowEvent(editor, java.awt.event.WindowEvent.WINDOW_CLOSING));
			editor.dispose();
		});
		// No puts back the snapshot taken when the editor opened
		assertEquals("Halt", commands.stream().filter(c -> "Horns".equals(c.getGroup())).findFirst().get().getTransition());
	}
}
