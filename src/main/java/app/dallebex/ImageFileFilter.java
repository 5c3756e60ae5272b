/*
 * Accepts file names ending in .jpg, .gif or .png in any letter case, looking only at the name and
 * never the directory. For example, "Photo.PNG" passes, while "photo.jpeg" and a null name fail.
 * getErrorMessage supplies the localized text shown when a chosen file is rejected.
 */
package app.dallebex;

import java.io.File;
import java.io.FilenameFilter;

import app.core.LocalizedStrings;

class ImageFileFilter implements FilenameFilter {
  final FloorCoverToolPanel panel;

  ImageFileFilter(FloorCoverToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public boolean accept(File dir, String name) {
    if (name == null) {
      return false;
    } else {
      boolean accepted = false;
      // The three checks are independent, and any one match is enough; lowercasing makes "A.JPG"
      // match.
      if (name.toLowerCase().endsWith(".jpg")) {
        accepted = true;
      }

      if (name.toLowerCase().endsWith(".gif")) {
        accepted = true;
      }

      if (name.toLowerCase().endsWith(".png")) {
        accepted = true;
      }

      return accepted;
    }
  }

  public String getErrorMessage() {
    return LocalizedStrings.getString("tools.FloorCoverTool.6");
  }
}
