package render3d;

import app.core.MainController;
import app.drill.Drill;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import standin.PortalServer;

/**
 * Builds the program's main frame once per test run, as the start does, on a new profile in a
 * temporary home folder; the install folder is the one holding the resources' lib folder.
 */
public final class TestApp {
  private static MainFrame frame;
  public static Path home;
  public static PortalServer portal;

  private TestApp() {
  }

  public static synchronized MainFrame frame() throws Exception {
    if (frame == null) {
      home = Files.createTempDirectory("profile");
      Files.createDirectories(home.resolve("Documents"));
      System.setProperty("user.home", home.toString());
      File lib = new File(TestApp.class.getResource("/lib/install.timestamp").toURI()).getParentFile();
      System.setProperty("user.dir", lib.getParent());
      // The portal client talks to a stand-in of its own on a free port, never to whatever serves
      // the default port of this machine.
      portal = new PortalServer(0, home.resolve("portal").toFile()).start();
      System.setProperty("portal.server", "http://localhost:" + portal.getPort());
      SwingUtilities.invokeAndWait(() -> frame = new MainFrame(null));
      // The session starts as after the first window event and the perspective view's call back:
      // panels are built and a new drill gets the settings of the new profile.
      // The licence state is the one the login dialog's "Use Demo" leaves (no purchase prompt,
      // the standard product flags).
      SwingUtilities.invokeAndWait(() -> {
        app.core.LicenseManager license = frame.menuBar.app.getGameWindow();
        license.setRestricted(true);
        license.setDeauthorized(true);
        license.setLicensingString("Name", "Demo");
        license.setSerialNumber("None");
        license.setSNPrefix("3DJPRO");
        frame.startSession();
      });
    }
    return frame;
  }

  public static MainController app() throws Exception {
    return frame().menuBar.app;
  }

  public static Drill drill() throws Exception {
    return frame().menuBar.drill;
  }

  /** Runs a task on the event thread and waits for it. */
  public static void onEdt(Runnable task) throws Exception {
    SwingUtilities.invokeAndWait(task);
  }
}
