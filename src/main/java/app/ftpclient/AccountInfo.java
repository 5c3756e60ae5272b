/*
 * Holds one account read from settings, made of a path of the form prefix.name and a label. The
 * prefix, name and display text are all derived from the path by splitting it at its first dot.
 */
package app.ftpclient;

import app.util.FileUtil;

/*
 * Учетная запись: путь вида "префикс.имя" и метка
 */
public class AccountInfo {
  private String path;
  private boolean homeAccount = false;
  private String label;
  private String displayName = "";

  public AccountInfo() {}

  public AccountInfo(String path, String label) {
    this.path = path;
    this.label = label;
    // The home flag is fixed at construction, case-insensitively: label "Home2" gives true and
    // "guest0" gives false.
    homeAccount = label.toLowerCase().startsWith("home");
  }

  /*
   * Признак "домашней" учетной записи (метка начинается с "home")
   */
  public boolean isHome() {
    return homeAccount;
  }

  public String getSanitizedPath() {
    return FileUtil.sanitize(path);
  }

  /**
   * Splits at the first dot only: "ftp.site.com" gives "site.com", and "local" with no dot comes
   * back unchanged.
   */
  public static String substringAfterDot(String x) {
    int len = x.length();
    for (int i = 0; i < len; ++i) {
      if (x.charAt(i) == '.') return x.substring(i + 1, len);
    }
    return x;
  }

  /*
   * Часть пути после первой точки (весь путь, если точки нет)
   */
  public String getName() {
    return substringAfterDot(path);
  }

  /**
   * Also splits at the first dot: "ftp.site.com" gives "ftp", while a path with no dot gives ""
   * rather than the whole string.
   */
  public static String substringBeforeDot(String x) {
    int len = x.length();
    for (int i = 0; i < len; ++i) {
      if (x.charAt(i) == '.') return x.substring(0, i);
    }
    return "";
  }

  public String getPrefix() {
    return substringBeforeDot(path);
  }

  public String getLabel() {
    return label;
  }

  public boolean hasDisplayName() {
    return displayName.length() > 0;
  }

  public String toString() {
    // While displayName keeps its initial empty value, the text shown is the part of the path
    // after the first dot.
    return hasDisplayName() ? displayName : getName();
  }
}
