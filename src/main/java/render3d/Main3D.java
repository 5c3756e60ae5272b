/*
 * Builds the main frame, gives it the full screen as its bounds with maximized bounds limited to
 * the area inside the screen insets, and shows it; main schedules startup on the event thread.
 */
package render3d;

import app.util.FileUtil;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * Launches the main user interface (javax.swing).
 */
public class Main3D {

  public Main3D(final String startupFile) {
    // Create the main frame
    final MainFrame mv = new MainFrame(startupFile);

    Dimension dim = new Dimension(1920, 1080);

    if (java.awt.Toolkit.getDefaultToolkit().getScreenSize() != null) {
    }

    Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize();

    Insets sInsets = Toolkit.getDefaultToolkit().getScreenInsets(
            GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration());

    mv.setSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));

    int x = sInsets.left;
    int y = sInsets.top;
    // The usable area leaves out the insets: a 1920x1080 screen with a 40 px bottom inset gives
    // maximized bounds 0,0,1920,1040.
    int w = sSize.width - sInsets.left - sInsets.right;
    int h = sSize.height - sInsets.top - sInsets.bottom;

    mv.setBounds(new Rectangle(0, 0, sSize.width, sSize.height));
    mv.setMaximizedBounds(new Rectangle(x, y, w, h));

    mv.setVisible(true);
  }

  public static void main(String args[]) {
    String filePath = null;
    if (args.length > 0) {
      // Only the first argument is used, and only when it is a valid path; otherwise null is
      // passed on.
      if (FileUtil.isValidPath(args[0])) filePath = args[0];
    }

    EventQueue.invokeLater(new StartupTask(filePath));
  }
}
