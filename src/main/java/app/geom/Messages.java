package app.geom;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides access to the internationalisation package.
 */
public class Messages {

  /**
   * Loaded once at class initialisation for the default locale. A missing bundle fails at that
   * point.
   */
  private static ResourceBundle bundle = ResourceBundle.getBundle("StringResource-Py3DToolkit",
      Locale.getDefault());

  public static String getMessage(String key) {
    try {
      String msg = bundle.getString(key);
      try {
        // Reads the string back as UTF-8, so UTF-8 text stored in the bundle file comes out
        // intact.
        return new String(msg.getBytes("ISO-8859-1"), "UTF-8");
      }
      catch (UnsupportedEncodingException ex) {
        ex.printStackTrace();
      }
      return bundle.getString(key);
    }
    catch (MissingResourceException ex) {
      // A missing key is shown as !key! so it stands out in the interface.
      return '!' + key + '!';
    }
  }

  /**lang is a language tag such as xx-YY; "default" keeps the current bundle*/
  public static void setLanguage(String lang) {
    // lang must not be null.
    if (!lang.equalsIgnoreCase("default"))
      bundle = ResourceBundle.getBundle("StringResource-Py3DToolkit", Locale.forLanguageTag(lang));
  }

}
