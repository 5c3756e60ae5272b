package app.dialogs3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import analysis.grid.GridModel;
import app.core.MainController;
import app.drill.Drill;
import app.drill.Performer;
import app.geom.Vector2;
import app.widgets.SignedIntegerField;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class CountEditorDialogTest {

  /** The count editor grows a drill by copies of its last page and removes pages to shrink it. */
  @Test
  void sequenceLengthAddsCopiesOfTheLastPageAndRemovesFromTheEnd() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    int[] counts = new int[2];
    Performer[] copied = new Performer[1];
    TestApp.onEdt(() -> {
      drill.resetDrill(4, new GridModel());
      Performer p = new Performer();
      p.setIdShort((short) 7);
      p.moveTo(new Vector2(3, 5));
      drill.getPage(3).addItem(p);
      CountEditorDialog editor = new CountEditorDialog(app, drill);
      editor.setSequenceLength(7);
      counts[0] = drill.getPageCount();
      copied[0] = drill.getPage(6).searchById(7);
      editor.setSequenceLength(3);
      counts[1] = drill.getPageCount();
      editor.dispose();
    });
    assertEquals(7, counts[0]);
    assertNotNull(copied[0]);
    assertEquals(3f, copied[0].position.x, 0.001f);
    assertTrue(counts[1] < 7, "pages after shrinking: " + counts[1]);
  }

  /** Remove counts takes away the count the user names in From count, not the one after it. */
  @Test
  void removeCountsTakesAwayTheChosenCount() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    Performer[] left = new Performer[1];
    TestApp.onEdt(() -> {
      drill.resetDrill(4, new GridModel());
      Performer p = new Performer();
      p.setIdShort((short) 7);
      p.moveTo(new Vector2(3, 5));
      drill.getPage(2).addItem(p);
      CountEditorDialog editor = new CountEditorDialog(app, drill);
      ((AbstractButton) TestApp.field(editor, "rangeRadio")).setSelected(true);
      ((SignedIntegerField) TestApp.field(editor, "startIndexField")).setIntValue(2);
      ((SignedIntegerField) TestApp.field(editor, "endIndexField")).setIntValue(1);
      editor.applyChanges(null);
      left[0] = drill.getPage(2).searchById(7);
      editor.dispose();
    });
    assertEquals(3, drill.getPageCount());
    assertNull(left[0]);
  }
}
