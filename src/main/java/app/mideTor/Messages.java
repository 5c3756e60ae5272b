/*
 * Looks up localized text in the message bundle, which is loaded once when the class initializes;
 * a missing key comes back wrapped in exclamation marks, e.g. !Key!.
 */
package app.mideTor;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
  private static final ResourceBundle bundle = ResourceBundle.getBundle("py3d.mideTor.messages");
  
  public static String lookup(String key)
  {
    try
    {
      return bundle.getString(key);
    }
    catch (MissingResourceException e)
    {
      return '!' + key + '!';
    }
  }
}
