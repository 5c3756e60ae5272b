/*
 * Chooser filter that lists only directories and gives a localized description; it keeps a
 * reference to its dialog, but its check uses only the file itself.
 */
package R;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import app.core.LocalizedStrings;

  class DirectoryFileFilter extends FileFilter {

  final BackupDirectoryDialog2 dialog;

  DirectoryFileFilter(BackupDirectoryDialog2 dialog) {
    this.dialog = dialog;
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
