package app.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.JLabel;

import model2.DocumentEvent;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class WorkareaStatusTest {

  /** The first ruler change after the rows were saved shows its own length, not the saved row. */
  @Test
  void aRulerChangeWithSavedRowsShowsTheNewLength() throws Exception {
    WorkareaStatus status = TestApp.find(TestApp.app().getModel().getToolPanel(), WorkareaStatus.class);
    JLabel detail = (JLabel) TestApp.field(status, "label4");
    String[] shown = new String[2];
    TestApp.onEdt(() -> {
      DocumentEvent ruler = new DocumentEvent(status.dataSource);
      ruler.setDx(2);
      status.updateDetailText(ruler);
      shown[0] = detail.getText();
      detail.setText("");
      status.saveLabels();
      status.pendingRestore = true;
      new DataListener(status).onRulerChanged(ruler);
      shown[1] = detail.getText();
    });
    assertFalse(shown[0].isEmpty());
    assertEquals(shown[0], shown[1]);
  }
}
