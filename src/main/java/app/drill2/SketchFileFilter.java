/*
 * Accepts a file name only when it has the .3ds extension, ignoring the directory argument. Also
 * supplies the localized message shown when a chosen file fails that test.
 */
package app.drill2;

import java.io.File;
import java.io.FilenameFilter;

import app.core.LocalizedStrings;
import app.util.FileUtil;

// SketchFileFilter
// ==========================================

class SketchFileFilter implements FilenameFilter {
    
    final SketchLibraryDialog owner;

    SketchFileFilter(SketchLibraryDialog owner) {
        this.owner = owner;
    }
    
    public boolean accept(File dir, String file) {
        
        if (file == null) {
            return false;
        }
        return FileUtil.hasExtension(file, ".3ds");
    }
    
    public String getErrorMessage() {
        return LocalizedStrings.getString("drill.SketchLibManager.1"); 
    }    
}
