package app.dialogs2;

import app.util.FileUtil;

import java.io.File;
import java.io.FilenameFilter;

/**
  *  Used to show only *.exe files in the file browser.
  */
final class ExeFilenameFilter implements FilenameFilter {
    
    final EditorSetupDialog dialog;
    
    ExeFilenameFilter(EditorSetupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean accept(File dir, String name) {
        // A null name is rejected before the extension check so it is never passed on.
        if (name == null) return false;
        return FileUtil.hasExtension(name, "exe");
    }
}
