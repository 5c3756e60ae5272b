package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import app.tool.ToolButton;
import app.ui.SettingEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class ShapeDeleterDialogTest {

  @Test
  void aToolsClearAsksAndDeletesItsPagesAsOneUndoStep() throws Exception {
    MainController app = TestApp.app();
    ToolButton[] tool = new ToolButton[1];
    TestApp.onEdt(() -> {
      TestApp.cast(6, 100, 100);
      TestApp.use("PointerTool");
      TestApp.drag(app.getModel().getScrollView().getCanvas(), 120, 80, 400, 120);
      // Pages 0 to 2 are selected so the clear has pages to delete.
      app.getModel().getPlanView().selectRange(0, 2);
      tool[0] = TestApp.use("MorphTool");
    });
    // The tool panel's clear button sends "Reset"; the question is modal.
    SwingUtilities.invokeLater(() -> tool[0].onSettingChanged(new SettingEvent(this, "Reset", 0)));
    // Waits up to 5 seconds for the question, which was put up by the event posted above.
    ShapeDeleterDialog dialog = TestApp.awaitWindow(ShapeDeleterDialog.class, 5000);
    assertNotNull(dialog);
    // The default button confirms the deletion.
    TestApp.onEdt(() -> dialog.getRootPane().getDefaultButton().doClick());
    assertFalse(dialog.isVisible());
    // All the deleted pages make a single undo entry, named in the Undo menu item.
    assertEquals("Undo Delete Pages", TestApp.menuItem("Undo").getText());
  }
}
