package app.core;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.setup.LicenseDialog;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class LicenseAgreementTest {

  @Test
  void theAgreementIsAskedOnceAndRemembered() throws Exception {
    MainController app = TestApp.app();
    TestApp.onEdt(() -> app.getSessionState().getPrefs().setBoolean("Licensing", "EULAAgreement", false));
    SwingUtilities.invokeLater(() -> app.getGameWindow().confirmLicense());

    LicenseDialog asked = TestApp.awaitWindow(LicenseDialog.class, 2000);
    assertNotNull(asked);
    AbstractButton accept = find(asked, LocalizedStrings.getString("settings.License.4"));
    assertNotNull(accept);
    TestApp.onEdt(accept::doClick);

    // Once accepted, the agreement is not put up a second time and is remembered.
    assertNull(TestApp.awaitWindow(LicenseDialog.class, 2000));
    assertTrue(app.getSessionState().isEulaAccepted());
  }

  private static AbstractButton find(Container c, String text) {
    for (Component child : c.getComponents()) {
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
        return (AbstractButton) child;
      if (child instanceof Container) {
        AbstractButton found = find((Container) child, text);
        if (found != null) return found;
      }
    }
    return null;
  }
}
