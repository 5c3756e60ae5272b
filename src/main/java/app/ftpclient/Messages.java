/*
 * Looks up UI strings in a shared ResourceBundle that starts with the default locale and can be
 * switched with setLanguage.
 */
package app.ftpclient;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
  private static ResourceBundle bundle = ResourceBundle.getBundle("StringResource-PyFTPLibrary", Locale.getDefault());

  public static String getString(String key) {
    try {
      String s = bundle.getString(key);
      try {
        // Re-reading the ISO-8859-1 bytes as UTF-8 turns text whose UTF-8 bytes were loaded one
        // byte per char back into proper characters.
        return new String(s.getBytes("ISO-8859-1"), "UTF-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      return bundle.getString(key);
    } catch (MissingResourceException e) {
      // A missing key yields "!key!" instead of an exception.
      return '!' + key + '!';
    }
  }
  /**
   * Загружает требуемый файл ресурсов (кроме значения "default")
   * @param lang - желаемый язык
   */
  public static void setLanguage(String lang) {
    if (!lang.equalsIgnoreCase("default")) {
      // The language tag is passed to Locale.forLanguageTag, so a value such as "ru" selects the
      // Russian bundle.
      bundle = ResourceBundle.getBundle("StringResource-PyFTPLibrary", Locale.forLanguageTag(lang));
    }
  }
}
