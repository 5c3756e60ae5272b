package cast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import analysis.grid.GridModel;
import app.core.MainController;
import app.drill.Drill;
import app.drill.DrillRecord;
import app.drill.Performer;
import app.geom.Vector2;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class CastEditor2Test {

  @Test
  void editedNameReachesTheDrillOnCommitAndRightsLimitTheColumns() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    TestApp.onEdt(() -> {
      drill.resetDrill(1, new GridModel());
      Performer p = new Performer();
      p.setIdShort((short) 1);
      p.moveTo(new Vector2(0, 0));
      drill.getPage(0).addItem(p);
      drill.getCastList().addEntry(new DrillRecord(1, "T1", "Pat"));

      CastEditor2 editor = new CastEditor2(app.getHost(), drill, null, null);
      assertEquals(" Pat", editor.tableModel.getValueAt(0, 2));
      editor.tableModel.setValueAt(" Sam ", 0, 2);
      assertEquals("Pat", drill.getCastList().findByIdAuto(1).getName(), "edits wait for the commit");
      editor.castTableModel.commit();
      assertEquals("Sam", drill.getCastList().findByIdAuto(1).getName());
      editor.dispose();

      CastEditor2 limited = new CastEditor2(app.getHost(), drill, null, EditPermission.Only_Category);
      assertFalse(limited.tableModel.isCellEditable(0, 2));
      assertTrue(limited.tableModel.isCellEditable(0, 5));
      limited.dispose();
    });
  }

  @Test
  void theOldAndTheNewEditorShowTheSameFieldUnderTheSameHeader() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    TestApp.onEdt(() -> {
      drill.resetDrill(1, new GridModel());
      DrillRecord record = new DrillRecord(1, "T1", "Pat", "solo");
      record.setExtra("spare");
      record.setPlacement(180);
      drill.getCastList().addEntry(record);
      CastEditor old = new CastEditor(app, drill, app.getHost()); // the print dialog's editor for old-format drills
      CastEditor2 editor = new CastEditor2(app.getHost(), drill, null, null);
      assertEquals(old.castTable.getColumnName(0), editor.castTable.getColumnName(2), "name");
      assertEquals(old.castTable.getColumnName(2), editor.castTable.getColumnName(0), "symbol");
      assertEquals(old.castTable.getColumnName(1), editor.castTable.getColumnName(1), "label");
      for (int o = 0; o < 6; o++) {
        for (int n = 1; n < 6; n++) { // the symbol columns hold a performer and an id
          if (o != 2 && old.castTable.getColumnName(o).equals(editor.castTable.getColumnName(n))) {
            assertEquals(editor.tableModel.getValueAt(0, n), old.castTable.getValueAt(0, o), old.castTable.getColumnName(o));
          }
        }
      }
      old.dispose();
      editor.dispose();
    });
  }

  /** Reset on the 3D map editor (the cast editor's View), confirmed and then cancelled, leaves the drill's map as it was. */
  @Test
  void aCancelledResetKeepsTheDrillsMap() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    TestApp.onEdt(() -> drill.getFontMap().setEntry('A', 7, 0, 0));
    int[] step = new int[1];
    TestApp.answering(w -> {
      if (w instanceof R.MessageDialog) {
        ((javax.swing.AbstractButton) TestApp.field(w, "primaryButton")).doClick();
        step[0] = 2;
      } else if (w instanceof RealViewMapEditor && step[0] == 0) {
        step[0] = 1;
        javax.swing.SwingUtilities.invokeLater(() -> ((RealViewMapEditor) w).onReset(null));
      } else if (w instanceof RealViewMapEditor && step[0] == 2) w.dispose(); // Cancel
    }, () -> new RealViewMapEditor(app).setVisible(true));
    assertEquals(7, drill.getFontMapEntry('A').tileId);
  }
}
