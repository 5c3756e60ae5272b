package solmenix;

import java.io.File;

import javax.swing.filechooser.FileFilter;

//S: ;AppFolderFilter
//P: File chooser filter that lists folders only, so the user can browse to the 3D folder.

class AppFolderFilter extends FileFilter {
  final FolderChooserDialog _dialog;

  AppFolderFilter(FolderChooserDialog dialog) {
    _dialog = dialog;
  }

  public boolean accept(File f) {
    // Only directories pass, so plain files never show in the chooser.
    return f.isDirectory();
  }

  public String getDescription() {
    return "Folders";
  }
}
