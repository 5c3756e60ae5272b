/*
 * Accepts file names ending in .grd in any letter case and rejects null names; it also supplies a
 * localized description string.
 */
package app.grid;

import app.core.LocalizedStrings;

import java.io.File;
import java.io.FilenameFilter;

class DesignFileFilter implements FilenameFilter {
  final GridDesignerDialog owner;

  DesignFileFilter(GridDesignerDialog designerDialog) {
    this.owner = designerDialog;
  }

  public boolean accept(File dir, String s) {
    if(s == null) return false;
    boolean bool = false;
    // Lowercasing first lets "PLAN.GRD" match; the directory argument is never read.
    if (s.toLowerCase().endsWith(".grd")) bool = true;
    return bool;
  }
  public String getDescription() {
    return LocalizedStrings.getString("grid.GridDesigner.91");
  }
}
