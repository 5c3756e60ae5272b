package activator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.MainController;

import java.net.BindException;

import org.junit.jupiter.api.Test;

import render3d.TestApp;
import standin.LicenseFtpServer;
import teltetec.TestEngine;

class ActivationDialogTest {

  /**
   * Behind the serial's format check: the account login with the serial is refused by the licence
   * server (the stand-in at the address lib/ftp2.cmp names), so the dialog takes its own path for an
   * unknown account, the new-owner registration page.
   */
  @Test
  void aSerialTheLicenceServerRefusesLeadsToNewOwnerRegistration() throws Exception {
    LicenseFtpServer server = null;
    try {
      server = new LicenseFtpServer(2121).start();
    } catch (BindException alreadyRunning) {
      // the stand-in started by hand refuses as well
    }
    MainController app = TestApp.app();
    TestEngine.ready(app);
    ActivationDialog[] dialog = new ActivationDialog[1];
    try {
      TestApp.onEdt(() -> dialog[0] = new ActivationDialog(app));
      TestApp.onEdt(() -> new DelayedCall(dialog[0], "12345"));
      for (int i = 0; i < 200 && !(dialog[0].currentPanel instanceof NewAccountInfoPanel); i++) Thread.sleep(50);
      assertTrue(dialog[0].currentPanel instanceof NewAccountInfoPanel, "page: " + dialog[0].currentPanel);
    } finally {
      if (server != null) server.stop();
      if (dialog[0] != null) TestApp.onEdt(dialog[0]::dispose);
    }
  }

  /** The new-owner registration page shows its banner above the form. */
  @Test
  void theNewOwnerPageShowsItsBanner() throws Exception {
    TestApp.app();
    NewAccountInfoPanel[] page = new NewAccountInfoPanel[1];
    TestApp.onEdt(() -> {
      page[0] = new NewAccountInfoPanel();
      page[0].setSize(500, 400);
      page[0].doLayout();
    });
    java.awt.Component banner = (java.awt.Component) TestApp.field(page[0], "bannerPanel");
    assertTrue(banner.getHeight() > 0, "banner: " + banner.getBounds());
  }

  /** A postal code typed in the box beside its label is the page's zip, and the same for country. */
  @Test
  void theZipAndCountryBoxesSitBesideTheirLabels() throws Exception {
    TestApp.app();
    NewAccountInfoPanel[] page = new NewAccountInfoPanel[1];
    TestApp.onEdt(() -> {
      page[0] = new NewAccountInfoPanel();
      java.awt.Container row = (java.awt.Container) TestApp.field(page[0], "zipCountryRow");
      for (int i = 0; i + 1 < row.getComponentCount(); i++)
        if (row.getComponent(i) instanceof javax.swing.JLabel)
          ((javax.swing.JTextField) row.getComponent(i + 1)).setText(((javax.swing.JLabel) row.getComponent(i)).getText());
    });
    assertEquals("Postal code:", page[0].getZip());
    assertEquals("Country:", page[0].getCountry());
  }
}
