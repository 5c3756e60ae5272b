/*
 * Accepts file names ending in .jpg, .gif or .png in any letter case and rejects null names; it
 * also supplies a localized description string.
 */
package app.grid;

import app.core.LocalizedStrings;

import java.io.File;
import java.io.FilenameFilter;

class ImageFileFilter implements FilenameFilter {
  final GridDesignerDialog owner;

  ImageFileFilter(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public boolean accept(File dir, String s) {
    if(s == null) return false;
    boolean bool = false;
    // Each test can only set the flag, so a single matching extension is enough and the order of
    // the tests does not matter.
    if (s.toLowerCase().endsWith(".jpg")) bool = true;
    if (s.toLowerCase().endsWith(".gif")) bool = true;
    if (s.toLowerCase().endsWith(".png")) bool = true;
    return bool;
  }
  public String getDescription() {
    return LocalizedStrings.getString("grid.GridDesigner.89");
  }
}
