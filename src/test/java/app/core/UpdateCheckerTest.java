package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class UpdateCheckerTest {

  @Test
  void anInstalledLicenceLooksForUpdatesOncePerInterval() throws Exception {
    MainController app = TestApp.app();
    UpdateChecker checker = app.getEventRouter();
    LicenseManager licence = app.getGameWindow();
    List<Boolean> due = new ArrayList<>();
    TestApp.onEdt(() -> {
      // The demo licence that "Use Demo" leaves never looks.
      due.add(checker.isCheckDue());
      licence.setRestricted(false);
      licence.setDeauthorized(false);
      // An unrestricted, authorised licence with an install date and a last check of 0 makes a
      // check due.
      licence.setLicensingString("Restrictions", "00000000");
      licence.setLicensingString("InstallDate", "1");
      app.getSessionState().getPrefs().setLong("AutoUpdate", "LastCheck", 0L);
      due.add(checker.isCheckDue());
      // Checked just now: the next look waits for the interval (7 days).
      app.getSessionState().markAutoUpdateChecked();
      due.add(checker.isCheckDue());
    });
    // In order: the demo licence, the installed licence never checked, and the same licence just
    // after a check.
    assertEquals(List.of(false, true, false), due);
  }
}
