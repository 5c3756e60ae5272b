package render3d;

import app.core.MainController;
import app.drill.Drill;
import app.drill.DrillPackage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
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

  /**
   * Puts count performers in a row on every page of the drill, 40 px apart on the stage after
   * (x, y), ids from 1; the first half form shape 1, the rest shape 2. Run on the event thread
   * once the frame is built.
   */
  public static void cast(int count, int x, int y) {
    MainController app = frame.menuBar.app;
    Drill d = app.getHost().getDocument();
    for (int pg = 0; pg < d.getPageCount(); pg++) {
      d.getPage(pg).removeAllElements();
      for (int i = 1; i <= count; i++) {
        app.drill.Performer p = new app.drill.Performer();
        p.setIdShort((short) i);
        p.setCurrentShape(null, i <= count / 2 ? 1 : 2);
        p.moveTo(app.getHost().getViewport().toPlotCoords(new Point(x + 40 * i, y)));
        d.getPage(pg).addItem(p);
      }
    }
    app.getHost().fireLoaded();
  }

  /** Starts the palette's tool of that name with a press on its button, unless it is running. */
  public static app.tool.ToolButton use(String toolName) {
    for (Object t : frame.menuBar.app.getModel().getToolBar().getTools()) {
      app.tool.ToolButton tool = (app.tool.ToolButton) t;
      if (tool.getToolName().equals(toolName)) {
        if (!tool.isSelected())
          tool.handleMouse(new MouseEvent(tool, MouseEvent.MOUSE_PRESSED, 0L, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        return tool;
      }
    }
    throw new AssertionError("no " + toolName + " on the palette");
  }

  /** The main menu's item with that action command. */
  public static javax.swing.JMenuItem menuItem(String command) {
    for (int i = 0; i < frame.menuBar.getMenuCount(); i++) {
      javax.swing.JMenu m = frame.menuBar.getMenu(i);
      for (int j = 0; m != null && j < m.getItemCount(); j++)
        if (m.getItem(j) != null && command.equals(m.getItem(j).getActionCommand())) return m.getItem(j);
    }
    throw new AssertionError("no menu item " + command);
  }

  /** A press and release of the first button at (x, y), as the component's listeners hear it. */
  public static void click(Component c, int x, int y) {
    mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
    mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
  }

  /** A press at the first point, a drag to the second and a release there. */
  public static void drag(Component c, int x1, int y1, int x2, int y2) {
    stroke(c, x1, y1, x2, y2);
  }

  /** A press at the first point, the given number of even drag steps to the second and a release there. */
  public static void drag(Component c, int x1, int y1, int x2, int y2, int steps) {
    int[] xy = new int[2 * steps + 2];
    xy[0] = x1;
    xy[1] = y1;
    for (int k = 1; k <= steps; k++) {
      xy[2 * k] = x1 + (x2 - x1) * k / steps;
      xy[2 * k + 1] = y1 + (y2 - y1) * k / steps;
    }
    stroke(c, xy);
  }

  /** A press at the first point, a drag through the others and a release at the last one. */
  public static void stroke(Component c, int... xy) {
    mouse(c, MouseEvent.MOUSE_PRESSED, xy[0], xy[1]);
    for (int k = 2; k < xy.length; k += 2)
      mouse(c, MouseEvent.MOUSE_DRAGGED, xy[k], xy[k + 1]);
    mouse(c, MouseEvent.MOUSE_RELEASED, xy[xy.length - 2], xy[xy.length - 1]);
  }

  private static void mouse(Component c, int id, int x, int y) {
    MouseEvent e = new MouseEvent(c, id, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1);
    if (id == MouseEvent.MOUSE_DRAGGED)
      for (MouseMotionListener l : c.getMouseMotionListeners()) l.mouseDragged(e);
    else
      for (MouseListener l : c.getMouseListeners())
        if (id == MouseEvent.MOUSE_PRESSED) l.mousePressed(e); else l.mouseReleased(e);
  }

  /**
   * Waits up to the given time for a shown window of the type (a modal one opened with
   * invokeLater) and returns it, or null when none came up.
   */
  public static <T extends Window> T awaitWindow(Class<T> type, long millis) throws InterruptedException {
    for (long waited = 0; waited < millis; waited += 50) {
      Thread.sleep(50);
      for (Window w : Window.getWindows())
        if (type.isInstance(w) && w.isVisible()) return type.cast(w);
    }
    return null;
  }

  /** The first component of the type inside the container, depth first, or null. */
  public static <T extends Component> T find(Container c, Class<T> type) {
    for (Component k : c.getComponents()) {
      if (type.isInstance(k)) return type.cast(k);
      if (k instanceof Container) {
        T found = find((Container) k, type);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Every component of the type inside the container, depth first. */
  public static <T extends Component> List<T> all(Container c, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component k : c.getComponents()) {
      if (type.isInstance(k)) found.add(type.cast(k));
      if (k instanceof Container) found.addAll(all((Container) k, type));
    }
    return found;
  }

  /** The first button inside the container captioned text, depth first, or null. */
  public static AbstractButton button(Container c, String text) {
    for (Component k : c.getComponents()) {
      if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
      if (k instanceof Container) {
        AbstractButton found = button((Container) k, text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The colour the stage paints at a pixel of an 800 x 600 picture of it (the handles' red, a path's grey). */
  public static int painted(int x, int y) {
    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(800, 600, java.awt.image.BufferedImage.TYPE_INT_RGB);
    frame.menuBar.app.getHost().paint(image.getGraphics());
    return image.getRGB(x, y) & 0xffffff;
  }

  /** Runs a task on the event thread and waits for it. */
  public static void onEdt(Runnable task) throws Exception {
    SwingUtilities.invokeAndWait(task);
  }

  /**
   * Runs a task on the event thread while a helper thread hands every shown window to the
   * answer each 50 ms, as a user meets the modal windows the task opens; the helper ends with it.
   * The answer runs on the event thread, as a user's click does.
   */
  public static void answering(Consumer<Window> answer, Runnable task) throws Exception {
    Thread helper = new Thread(() -> {
      while (!Thread.currentThread().isInterrupted()) {
        try {
          for (Window w : Window.getWindows())
            if (w.isShowing()) SwingUtilities.invokeAndWait(() -> answer.accept(w));
          Thread.sleep(50);
        } catch (InterruptedException e) {
          return;
        } catch (java.lang.reflect.InvocationTargetException e) {
          throw new RuntimeException(e.getCause());
        }
      }
    });
    helper.setDaemon(true);
    helper.start();
    try {
      onEdt(task);
    } finally {
      helper.interrupt();
    }
  }

  /**
   * Empties the drill and places a cast of `quantity` performers of each name with the Offstage
   * tool, as the new-drill wizard hands its cast over (DrillFiler.addEntity); run on the event
   * thread with its message dialogs answered. Returns the finished tool.
   */
  public static app.tools.OffstageTool offstage(int quantity, String... names) {
    MainController context = frame.menuBar.app;
    cast(0, 100, 100);
    cast.CastList troup = new cast.CastList();
    for (String name : names) {
      cast.CastMember row = new cast.CastMember();
      row.setName(name);
      row.setLabel(name.substring(0, 1));
      row.setQuantity(quantity);
      troup.addRow(row);
    }
    troup.expandQuantities();
    troup.computeGroups(context.getHost().getDocument().getDotList());
    app.tools.OffstageTool offstage = new app.tools.OffstageTool(context.getHost(), context);
    offstage.setSymbolSource(troup);
    context.getModel().getToolBar().runTool(offstage, false);
    offstage.finishInteraction();
    return offstage;
  }

  /**
   * Saves the drill as name.3dj into a new package folder + name.3dz, built in the work folder,
   * and returns the package's path.
   */
  public static String savePackage(Drill drill, String folder, String name, String work) throws IOException {
    String archive = folder + name + ".3dz";
    DrillPackage pack = DrillPackage.createPackage(archive, work);
    drill.setPackage(pack);
    drill.setFileNameInternal(pack.getFolder() + name + ".3dj");
    pack.populateFrom(drill);
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(drill.getFileNameRaw()))) {
      drill.saveV14(out, 14, "3DJV", false, true);
    }
    pack.save(work);
    return archive;
  }

  /** The value of a declared field of the owner's class, private or not. */
  public static Object field(Object owner, String name) {
    try {
      java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(owner);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** Sets a declared field of the owner's class, private or not. */
  public static void setField(Object owner, String name, Object value) {
    try {
      java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
      f.setAccessible(true);
      f.set(owner, value);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}
