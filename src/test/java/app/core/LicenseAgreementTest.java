package app.core;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.setup.LicenseDialog;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class LicenseAgreementTest {

  @Test
  void theAgreementIsAskedOnceAndRemembered() throws Exception {
    MainController app = TestApp.app();
    // Clears the stored agreement so confirmLicense has to ask.
    TestApp.onEdt(() -> app.getSessionState().getPrefs().setBoolean("Licensing", "EULAAgreement", false));
    // invokeLater returns at once, so this thread can look for the dialog while confirmLicense
    // runs.
    SwingUtilities.invokeLater(() -> app.getGameWindow().confirmLicense());

    LicenseDialog asked = TestApp.awaitWindow(LicenseDialog.class, 2000);
    assertNotNull(asked);
    AbstractButton accept = TestApp.button(asked, LocalizedStrings.getString("settings.License.4"));
    assertNotNull(accept);
    TestApp.onEdt(accept::doClick);

    // Once accepted, the agreement is not put up a second time and is remembered.
    assertNull(TestApp.awaitWindow(LicenseDialog.class, 2000));
    // A second 2 second wait found no new dialog, and the stored state now reads as accepted.
    assertTrue(app.getSessionState().isEulaAccepted());
  }
}
