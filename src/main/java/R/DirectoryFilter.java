/*
 * Chooser filter used by BackupDirectoryDialog: accept passes only directories, so plain files are
 * left out of the list, and getDescription supplies the localized label for the filter.
 */
package R;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import app.core.LocalizedStrings;

class DirectoryFilter extends FileFilter {
   final BackupDirectoryDialog adaptee;

   DirectoryFilter(BackupDirectoryDialog dialog) {
      this.adaptee = dialog;
   }

   @Override
   public String getDescription() {
      return LocalizedStrings.getString("utils.PickBackupDirectory.0");
   }

   @Override
   public boolean accept(File f) {
      return f.isDirectory();
   }
}
