package render3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.LicenseManager;
import app.core.MainController;
import app.model.TestMessages;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LoginDialogTest {

  /**
   * The session state is set on the event thread before the dialog is built.
   */
  private static LoginDialog open(MainController app) throws Exception {
    TestApp.onEdt(() -> {
      app.getSessionState().acceptEula();
      app.getSessionState().setHelperEnabled("Login", false);
    });
    // The dialog is modal, so it is opened with invokeLater and then found with awaitWindow.
    SwingUtilities.invokeLater(() -> new LoginDialog(null, "Login", true, app, false));
    return TestApp.awaitWindow(LoginDialog.class, 5000);
  }

  @Test
  void theDemoPathLeavesTheProgramUnlicensed() throws Exception {
    MainController app = TestApp.app();
    LoginDialog dialog = open(app);
    assertNotNull(dialog);
    TestApp.onEdt(() -> dialog.onUseDemoClicked(null));

    // getGameWindow returns the licence manager.
    LicenseManager license = app.getGameWindow();
    assertFalse(dialog.isAccepted());
    assertTrue(license.isDeauthorized());
    assertTrue(license.hasRestrictions());
    // TestApp sets the same demo serial at start, and the frame is shared across tests.
    assertEquals("None", license.getSerialNumber());
  }

  /** Forgot Password with a user name: the user reads the portal's refusal of the reset. */
  @Test
  void forgotPasswordShowsThePortalsAnswer() throws Exception {
    MainController app = TestApp.app();
    LoginDialog dialog = open(app);
    TestApp.onEdt(() -> {
      ((JTextField) TestApp.field(dialog, "userNameField")).setText("jane");
      dialog.onForgotPassword(null);
    });
    assertEquals("The portal reported a problem with your account.", TestMessages.ok());
    // The demo path ends the dialog, so no modal window stays open on the shared frame.
    TestApp.onEdt(() -> dialog.onUseDemoClicked(null));
  }
}
