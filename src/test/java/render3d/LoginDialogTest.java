package render3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.LicenseManager;
import app.core.MainController;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LoginDialogTest {

  @Test
  void theDemoPathLeavesTheProgramUnlicensed() throws Exception {
    MainController app = TestApp.app();
    TestApp.onEdt(() -> {
      app.getSessionState().acceptEula();
      app.getSessionState().setHelperEnabled("Login", false);
    });
    SwingUtilities.invokeLater(() -> new LoginDialog(null, "Login", true, app, false));
    LoginDialog dialog = TestApp.awaitWindow(LoginDialog.class, 5000);
    assertNotNull(dialog);
    TestApp.onEdt(() -> dialog.onUseDemoClicked(null));

    LicenseManager license = app.getGameWindow();
    assertFalse(dialog.isAccepted());
    assertTrue(license.isDeauthorized());
    assertTrue(license.hasRestrictions());
    assertEquals("None", license.getSerialNumber());
  }
}
