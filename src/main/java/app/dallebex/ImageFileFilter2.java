/*
 * Filename filter that accepts only names ending in .jpg, .gif or .png, ignoring letter case, and
 * supplies a localized description text.
 */
package app.dallebex;

import app.core.LocalizedStrings;

import java.io.File;
import java.io.FilenameFilter;

class ImageFileFilter2

  implements FilenameFilter {
  final PropsToolPanel         panel;

  ImageFileFilter2(PropsToolPanel panel) {
    this.panel        = panel;
  }

  //------------------------------------------------------------------------

  @Override
  public boolean accept(File file, String filename) {

    // Begin Method *************************************************************

    if (filename == null)
      return false;

    // The name is lowercased before each test, so "Photo.PNG" passes, while "scan.jpeg" fails
    // because only the three listed endings match; a null name is rejected first and the directory
    // argument is never consulted.
    if (filename.toLowerCase().endsWith(".jpg"))
      return true;

    if (filename.toLowerCase().endsWith(".gif"))
      return true;

    if (filename.toLowerCase().endsWith(".png"))
      return true;

    return false;

    // End Method ***************************************************************

  }

  //------------------------------------------------------------------------

  public String getDescription() {
    // Looks the label up by key in LocalizedStrings on every call.
    return LocalizedStrings.getString("dalleBex.PropsToolPanelV7.34");
  }
  //------------------------------------------------------------------------
  // End Class ****************************************************************

}
