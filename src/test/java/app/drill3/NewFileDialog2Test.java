package app.drill3;

import static render3d.TestApp.field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.MainController;
import app.drill.Drill;
import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import render3d.TestApp;

/** File > New Drill from Wizard, "Start a new drill": the counts typed on the first tab make the new drill. */
class NewFileDialog2Test {

	@Test
	void okStartsANewDrillWithTheTypedCounts() throws Exception {
		MainController app = TestApp.app();
		Drill drill = TestApp.drill();
		TestApp.onEdt(() -> drill.modified = false);
		boolean[] ok = new boolean[1];
		java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			ok[0] = app.getBoardView().confirmAndLoad(drill);
			done.countDown();
		});
		NewFileDialog2 dlg = TestApp.awaitWindow(NewFileDialog2.class, 20000);
		TestApp.onEdt(() -> {
			Object first = field(dlg, "sourcePanel");
			((AbstractButton) field(first, "startNewRadio")).doClick(); // "Start a new drill"
			((JTextField) field(first, "outputNameField")).setText("opener");
			((SpinnerNumberModel) field(first, "countModel")).setValue(24);
			dlg.updateButtons();
			((AbstractButton) field(dlg, "okButton")).doClick();
		});
		assertTrue(done.await(30, java.util.concurrent.TimeUnit.SECONDS), "the wizard returns");
		assertTrue(ok[0], "the wizard's drill is made");
		assertEquals(24, drill.getPageCount(), "one page per count");
		assertTrue(drill.isUnitSet(), "with the layout chosen on the second tab");
	}

	/** A cast that fails its check on OK keeps the wizard unconfirmed when its window is closed after. */
	@Test
	void closingAfterAFailedOkIsNotAConfirm() throws Exception {
		MainController app = TestApp.app();
		boolean[] shown = new boolean[] { true };
		TestApp.answering(w -> {
			if (w instanceof R.MessageDialog) w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING));
		}, () -> {
			NewFileDialog2 dlg = new NewFileDialog2(app);
			NewDrillPanel cast = (NewDrillPanel) field(dlg, "newDrillPanel");
			((AbstractButton) field(cast, "allCastRadio")).setSelected(true);
			cast.updateButtonStates();
			cast.currentCast.addRow(new cast.CastMember());
			((cast.CastMember) cast.currentCast.get(0)).setName("Trumpets"); // no grouping
			SwingUtilities.invokeLater(() -> {
				Object first = field(dlg, "sourcePanel");
				((AbstractButton) field(first, "startNewRadio")).doClick();
				((JTextField) field(first, "outputNameField")).setText("opener");
				dlg.updateButtons();
				((AbstractButton) field(dlg, "okButton")).doClick();
				dlg.dispatchEvent(new java.awt.event.WindowEvent(dlg, java.awt.event.WindowEvent.WINDOW_CLOSING));
			});
			shown[0] = dlg.showFor(null);
		});
		assertFalse(shown[0], "nothing was committed");
	}

}
