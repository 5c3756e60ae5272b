/*
 * Holds display-wide state and helpers: scale factors, fonts, theme flags, monitor size, image
 * loading, text wrapping, height and time formatting, and dialogs that can be shown from any
 * thread. Most of the state is static, so the constructor writes the shared frame and the
 * settings-derived values that the static helpers read, and a later instance overwrites them. The
 * constructor loads the settings and registers a SettingsReloader, which reruns loadSettings on
 * each settings change. It then measures the monitors.
 */
package app.core;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import app.util.AppVersion;
import app.util.Utils;
import R.MessageDialog;
import app.setup.AppBrand;

public class DisplayUtil {
  public static String fontFamily = "Segoe UI";
  public static String fontFamilyAlt = "Segoe UI";
  public static String inputFontName = "dialogInput";

  /**
   * Joined to each image name in loadImage by plain concatenation, with no separator added.
   */
  private static String imagePathPrefix = "";
  /**
   * The UIScale percentage divided by 100, so 125 gives 1.25.
   */
  private static float uiScale = 1.0f;
  private static float consoleScale = 1.0f;

  /**
   * Static, so the frame of the most recently constructed instance serves every static helper. It
   * is null in programs without a main frame.
   */
  private static JFrame mainFrame;
  private static Dimension monitorSize;
  private static int monitorCount;
  private static boolean effectsEnabled = true;
  private static boolean thickStrideIndicator;
  private static boolean darkTheme = false;
  private static boolean lightTheme = false;

  private ViewPreferences settings;
  private MainController session;
  /**
   * A new TYPE_INT_ARGB image has all pixels zero, so it is fully transparent, and this cursor
   * hides the pointer.
   */
  private Cursor blankCursor =
    Toolkit.getDefaultToolkit().createCustomCursor(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), new Point(0, 0), "blank cursor");
  private boolean colorizeGrouping = true;
  private Color startGroupColor;
  private Color endGroupColor;

  /**
   * The frame and settings are stored before loadSettings reads them. detectMonitorSize runs last,
   * so getToolkit already uses the frame's toolkit.
   */
  public DisplayUtil(JFrame client, ViewPreferences out, MainController session) {
    this.session = session;
    mainFrame = client;
    this.settings = out;
    loadSettings();
    settings.getPrefs().addListener(new SettingsReloader(this));
    detectMonitorSize();
  }

  /**
   * Takes the smallest usable size across all screens, with insets removed, capped at 1920x1080.
   * Example: a 2560x1440 screen with a 40 px bottom inset plus a 1366x768 screen give 1366x768.
   * With no devices the size stays 1920x1080 and the count is 0.
   */
  private void detectMonitorSize() {
    int w = 1920;
    int h = 1080;
    GraphicsDevice[] gs =
      java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
    for (int i = 0; i < gs.length; i++) {
      DisplayMode dm = gs[i].getDisplayMode();
      Insets insets =
        getToolkit().getScreenInsets(gs[i].getDefaultConfiguration());
      w = Math.min(w, (dm.getWidth() - insets.left - insets.right));
      h = Math.min(h, (dm.getHeight() - insets.top - insets.bottom));
    }
    monitorSize = new Dimension(w, h);
    monitorCount = gs.length;
    System.out.println("Decorator.monitorSize: " + monitorSize.width + "x"
      + monitorSize.height);
  }

  final void loadSettings() {
    uiScale = settings.getDisplayInt("UIScale", 100) / 100.0f;
    // A size of 24 is mapped to 27 before dividing by 18, so 18 gives 1.0 and 24 gives 1.5. Other
    // sizes scale directly, so 21 gives about 1.167.
    int cs = settings.getDisplayInt("ConsoleSize", 18);
    if (cs == 24) {
      cs = 27;
    }
    consoleScale = (float) cs / 18.0f;
    colorizeGrouping = settings.getDisplayBoolean("colorizeGrouping", true);
    startGroupColor =
      settings.getDisplayColor("StartGroupColor", AppBrand.greenColor);
    endGroupColor =
      settings.getDisplayColor("EndGroupColor", AppBrand.redColor);
    thickStrideIndicator =
      settings.getDisplayBoolean("thickerStrideIndicator", true);
    effectsEnabled = settings.getDisplayBoolean("Effects", true);
    // Because isAlwaysOn returns true, both theme flags come out false whatever DarkLAF and
    // LightLAF hold.
    darkTheme = !isAlwaysOn() && settings.getDisplayBoolean("DarkLAF", false);
    lightTheme = !isAlwaysOn() && !darkTheme && settings.getDisplayBoolean("LightLAF", true);
    // Without a session, the static prefix keeps whatever value an earlier load gave it.
    if (session != null) {
      imagePathPrefix = session.getProfile().getImagesDir();
    }
  }

  public static boolean isAlwaysOn() {
    return true;
  }

  /**
   * True when the dark FlatLaf theme is the chosen look and feel; never while Metal is forced.
   */
  public static boolean isDarkTheme() {
    return darkTheme;
  }

  /**
   * True when the light FlatLaf theme is the chosen look and feel; never while Metal is forced.
   */
  public static boolean isLightTheme() {
    return lightTheme;
  }

  public static boolean isAnimationAllowed() {
    return AppVersion.isPro();
  }

  public static boolean isTrialVersion() {
    return AppVersion.isTrialVersion();
  }

  public static boolean isBasicVersion() {
    return AppVersion.isBasic();
  }

  public static boolean isEffectsEnabled() {
    return effectsEnabled;
  }

  /** Splits a line of words into a series of lines to match a width. */
  private String[] breakWords(Font font, String text, int width) {
    // Room for a trailing hyphen is taken off first, so a split fragment plus its "-" still fits
    // the original width.
    width -= measureTextWidth(font, "-");
    ArrayList lines = new ArrayList();
    // Only single spaces split the text, so two spaces in a row yield an empty word, which is kept
    // as its own entry.
    String[] words = text.split(" ");
    String word;
    for (int i = 0; i < words.length; i++) {
      word = words[i];
      if (measureTextWidth(font, word) < width) {
        lines.add(word);
      } else {
        String line = "";
        String lastLine = "";
        // Characters are added one at a time. Once the fragment grows too wide, the previous
        // fragment is emitted with a hyphen and the overflowing character starts the next one.
        // Example: if four characters fit, "abcdefghij" gives "abcd-", "efgh-", "ij". A single
        // character wider than the limit yields a lone "-".
        for (int j = 0; j < word.length(); j++) {
          lastLine = line;
          line += word.charAt(j);
          if (measureTextWidth(font, line) > width) {
            lines.add(lastLine + "-");
            line = word.charAt(j) + "";
          }
        }
        if (line.length() > 0) {
          lines.add(line);
        }
      }
    }

    String[] stringLines = new String[lines.size()];
    for (int i = 0; i < stringLines.length; i++) {
      stringLines[i] = (String) lines.get(i);
    }
    return stringLines;
  }

  public static JFrame getMainFrame() {
    return mainFrame;
  }

  public static Toolkit getToolkit() {
    return mainFrame == null ? Toolkit.getDefaultToolkit() : mainFrame.getToolkit();
  }

  public static Dimension getMonitorSize() {
    return monitorSize;
  }

  public int getMonitorCount() {
    return monitorCount;
  }

  public static Color getBackgroundColor() {
    return mainFrame == null ? UIManager.getColor("Panel.background") : mainFrame.getBackground();
  }

  public static Color getBackgroundColorAlt() {
    return getBackgroundColor();
  }

  public Cursor getBlankCursor() {
    return blankCursor;
  }

  public int measureTextWidth(Font font, String text) {
    return mainFrame.getFontMetrics(font).stringWidth(text);
  }

  public boolean isColorizeGrouping() {
    return colorizeGrouping;
  }

  public Color getStartGroupColor() {
    return startGroupColor;
  }

  public Color getEndGroupColor() {
    return endGroupColor;
  }

  public static boolean isThickStrideIndicator() {
    return thickStrideIndicator;
  }

  /**
   * The Toolkit loads the file lazily, so a missing file raises no error here. The image is
   * stretched to exactly width by height, ignoring its aspect ratio.
   */
  public static Image loadImage(String name, int width, int height) {
    return getToolkit().createImage(
      imagePathPrefix + name).getScaledInstance(width, height,
        Image.SCALE_SMOOTH);
  }

  public static ImageIcon loadImageIcon(String name, int width, int height) {
    return new ImageIcon(loadImage(name, width, height));
  }

  public static float getUiScale() {
    return uiScale;
  }

  /**
   * Returns the minimum of the current UI and the one provided.
   * 
   * @param scale The maximum scale value allowed.
   */
  public static float limitScale(float scale) {
    return Math.min(uiScale, scale);
  }

  /**
   * Math.round rounds halves up, so 10 at scale 1.25 gives 12.5, then 13.
   */
  public static int scaleInt(int value) {
    return Math.round(value * uiScale);
  }

  /**
   * The limit caps only the scale factor, so with uiScale 1.5 and a limit of 1.0, a value of 20
   * stays 20.
   */
  public static int scaleIntLimited(int value, float limit) {
    return Math.round(value * Math.min(uiScale, limit));
  }

  /**
   * Applies the factor 1 + (uiScale - 1) / 1.8, so a scale of 1.9 gives 1.5 and 20 becomes 30. A
   * scale of 0.82 gives 0.9.
   */
  public static int scaleSoft(int value) {
    float down = (uiScale - 1.0f) / 1.8f;
    return Math.round(value * (1.0f + down));
  }

  public static Dimension scaleDimensionLimited(int width, int height,
    float limit) {
    return new Dimension(scaleIntLimited(width, limit), scaleIntLimited(height,
      limit));
  }

  public static Dimension scaleDimension(int width, int height) {
    return new Dimension(scaleInt(width), scaleInt(height));
  }

  public static Font plainFont(int size) {
    return new Font("Dialog", Font.PLAIN, scaleInt(size));
  }

  public static Font boldFont(int size) {
    return new Font("Dialog", Font.BOLD, scaleInt(size));
  }

  public static Font italicFont(int size) {
    return new Font("Dialog", Font.ITALIC, scaleInt(size));
  }

  public static Font plainFontLimited(int size, float limit) {
    return styledFontLimited(size, Font.PLAIN, limit);
  }

  public static Font styledFontLimited(int size, int style, float limit) {
    return new Font("Dialog", style, scaleIntLimited(size, limit));
  }

  public static Font styledFont(int size, int style) {
    return new Font("Dialog", style, scaleInt(size));
  }

  public static float getConsoleScale() {
    return consoleScale;
  }

  /**
   * Scales for console rendering.
   */
  public static int scaleConsole(int value) {
    return Math.round(value * consoleScale);
  }

  public static Dimension consoleDimension(int width, int height) {
    return new Dimension(scaleConsole(width), scaleConsole(height));
  }

  public static Font consolePlainFont(int size) {
    return new Font("Dialog", Font.PLAIN, scaleConsole(size));
  }

  public static Font consoleBoldFont(int size) {
    return new Font("Dialog", Font.BOLD, scaleConsole(size));
  }

  public static void centerDialog(JDialog dialog) {
    // A program without the main frame (the updater) centers its dialogs on the screen.
    if (mainFrame == null) dialog.setLocationRelativeTo(null);
    else Utils.centerDialog(mainFrame, dialog);
  }

  /**
   * Counts '\n' characters plus one, so "" gives 1 and "a\nb\n" gives 3.
   */
  public static int countLines(String text) {
    if (text == null) {
      return 0;
    }
    int nline = 1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '\n') {
        nline++;
      }
    }
    return nline;
  }

  /**
   * Wraps the text to fit within a pixel width, breaking it to multiple lines
   * if needed.
   * 
   * @param text The text.
   * @param font The font to use when wrapping.
   * @param width The width in pixels.
   * @return The resulting text.
   */
  public String wrapText(String text, Font font, int width) {
    ArrayList lines = new ArrayList();
    String[] wrapped = breakWords(font, text, width);
    String line = "";
    int len = 0;
    String lastLine = "";
    int i;
    // Greedy fill: each piece is appended after a space and the line is remeasured. On overflow,
    // the line without that piece is emitted with "\n", and the piece starts the next line.
    // Example: pieces "aa", "bb", "cc" where two fit give "aa bb\ncc".
    for (i = 0; i < wrapped.length; i++) {
      String word = wrapped[i];
      lastLine = line;
      if (line.length() == 0) {
        line = word;
      } else {
        line += " " + word;
      }
      len = measureTextWidth(font, line);
      if (len > width) {
        lines.add(lastLine + "\n");
        line = word;
        lastLine = "";
      }
    }
    // The loop always exits with i equal to the piece count, so the last line is always added.
    // Empty text returns an empty string.
    if (lastLine.length() == 0 || i == wrapped.length) lines.add(line);
    StringBuffer sb = new StringBuffer();
    for (i = 0; i < lines.size(); i++) {
      sb.append((String) lines.get(i));
    }
    return sb.toString();
  }

  public static final boolean isLowerAscii(char c) {
    return (c >= 'a' && c <= 'z');
  }

  public static final boolean isUpperAscii(char c) {
    return (c >= 'A' && c <= 'Z');
  }

  public static final boolean isAsciiLetter(char c) {
    return (isLowerAscii(c) || isUpperAscii(c));
  }

  public static void prepareComponent(JComponent comp) {
  }

  /**
   * Builds a new SimpleDateFormat on each call because that class is not thread-safe.
   */
  public static String formatDateTime(long timestamp) {
    return new SimpleDateFormat().format(new Date(timestamp));
  }

  /**
   * Rounds to whole seconds first and never carries minutes into hours: 125.6 gives "2:06" and
   * 3700 gives "61:40".
   */
  public static String formatMinutesSeconds(double seconds) {
    int secs = (int) Math.round(seconds);
    int mins = secs / 60;
    secs = secs % 60;
    return mins + ":" + (secs < 10 ? "0" : "") + secs;
  }

  /**
   * Formats a height in feet and inches (i.e. 5'-1") if alt is set, else in
   * centimeters.
   * 
   * @param height The height in centimeters.
   */
  public static String formatHeight(int height, boolean alt) {
    if (!alt) {
      return (height == 0 ? "0" : height + "cm");
    }
    // Feet are truncated, then the leftover centimeters are rounded to inches, and 12 inches
    // carries into the feet. Example: 180 gives 5 ft and 28 cm left, which is 11 in, so 5'-11".
    // For 182 the inches round to 12, giving 6'-0".
    int ft = (int) (height / 30.48f);
    int inc = Math.round((height - Math.round((ft * 30.48f))) / 2.54f);
    if (inc == 12) {
      inc = 0;
      ft++;
    }
    return ft + "'-" + inc + "\"";
  }

  /**
   * Converts a height measurement string to centimeters.
   * 
   * @param height The height measurement string.
   * @return The value in centimeters.
   */
  public static int parseHeightToCm(String height) {
    height = height.trim().toLowerCase();
    boolean cm = false;
    boolean ft = false;
    boolean inc = false;
    if (height.length() == 0) {
      return 0;
    }
    try {
      if (height.contains("cm")) {
        cm = true;
      }
      // The unit flags are set before the units are stripped, and a "-" selects the feet-inches
      // form instead.
      if (height.contains("ft") && !height.contains("in") &&
        !height.contains("-")) {
        ft = true;
      }
      if (!height.contains("ft") && height.contains("in") &&
        !height.contains("-")) {
        inc = true;
      }
      height = height.replace("cm.", "").replace("ft.", "").replace("in.", "");
      height = height.replace("cm", "").replace("ft", "").replace("in", "");
      height = height.replace("\"", "").replace("'", "").trim();
      if (ft) {
        return Math.round(Integer.parseInt(height) * 30.48f);
      }
      if (inc) {
        return Math.round(Integer.parseInt(height) * 2.54f);
      }
      // see if ft and inches are separated
      if (height.contains("-")) {
        String parts[] = height.split("-");
        if (parts.length == 2) {
          return Math.round(Integer.parseInt(parts[0]) * 30.48f +
            Integer.parseInt(parts[1]) * 2.54f);
        }
        return 0;
      }
      if (cm) {
        return Integer.parseInt(height);
      } else {
        // A bare number below 100 is read as inches, so 70 gives 178, while 175 stays 175 cm.
        int v = Integer.parseInt(height);
        if (v < 100) {
          return Math.round(v * 2.54f);
        } else {
          return v;
        }
      }
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * On the event dispatch thread the dialog is shown directly, since invokeAndWait throws when
   * called from that thread. From other threads the caller blocks until the task has run, and any
   * exception is printed and swallowed.
   */
  public static void showErrorDialog(String message) {
    try {
      if (SwingUtilities.isEventDispatchThread()) {
        MessageDialog.showInfo(getMainFrame(), message);
      } else {
        SwingUtilities.invokeAndWait(new ErrorMessageTask(message));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void showMessageDialog(String title, String message,
    int flags) {
    try {
      if (SwingUtilities.isEventDispatchThread()) {
        MessageDialog.showMessage(getMainFrame(), title, message, flags);
      } else {
        SwingUtilities.invokeAndWait(new MessageTask(title, message, flags));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * IntResultTask writes this on the event dispatch thread, and invokeAndWait returns only after
   * the task has run. It is never reset.
   */
  static int lastResult = -1;

  public static int showOptionDialog(String title, String message, int flags) {
    try {
      if (SwingUtilities.isEventDispatchThread()) {
        return MessageDialog.showOkCancel(getMainFrame(), title, message, flags);
      } else {
        SwingUtilities.invokeAndWait(new IntResultTask(title, message, flags));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // If invokeAndWait failed, the result is whatever an earlier call left, or -1.
    return lastResult;
  }

}
