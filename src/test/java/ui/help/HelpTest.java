package ui.help;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.MainController;

import java.util.Arrays;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class HelpTest {

  @Test
  void tipsComeFromTheBundleAndRespectTheirSwitch() throws Exception {
    MainController app = TestApp.app();
    HelpBroker broker = app.getClock();
    assertTrue(Arrays.asList(broker.getKeys()).contains("Login"));
    // '|' in the bundle text starts a new line
    assertTrue(broker.getText("Login").contains("\n"));
    // An unknown key comes back as the key between '!' signs.
    assertEquals("!NoSuchTip!", broker.getText("NoSuchTip"));

    TestApp.onEdt(() -> {
      // A tip that is switched off opens nothing. It is switched back on for the open below.
      app.getSessionState().setHelperEnabled("Interval", false);
      assertNull(broker.openHelper("Interval"));
      app.getSessionState().setHelperEnabled("Interval", true);
    });
    // the tip is modal: open it from the event queue and look for it
    SwingUtilities.invokeLater(() -> broker.openHelper("Interval"));
    // Waits up to 5000 ms for the tip window to appear.
    HelpDialog tip = TestApp.awaitWindow(HelpDialog.class, 5000);
    assertNotNull(tip);
    // a tip already open is not opened twice
    assertNull(broker.openHelper("Interval"));
    final HelpDialog open = tip;
    // Hiding the modal tip lets the queued openHelper call return.
    TestApp.onEdt(() -> open.setVisible(false));
  }

  @Test
  void helpWindowShowsTheSelectedTopic() throws Exception {
    MainController app = TestApp.app();
    TestApp.onEdt(() -> {
      // The window is built with no owner and disposed of even if an assertion fails.
      HelpWindow window = new HelpWindow(null, app);
      try {
        HelpListPane topics = TestApp.find(window, HelpListPane.class);
        ((JList) topics.getViewport().getView()).setSelectedIndex(0);
        assertTrue(TestApp.find(window, JTextArea.class).getText().length() > 0);
        // The modal tips open it (More Help): they must not block it.
        assertEquals(java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE, window.getModalExclusionType());
      } finally {
        window.dispose();
      }
    });
  }
}
