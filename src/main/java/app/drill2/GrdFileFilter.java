/*
 * File name filter that accepts names ending in .grd in any letter case and rejects null names,
 * while getDescription supplies the localized label for that file type.
 */
package app.drill2;

import app.core.LocalizedStrings;
import java.io.File;
import java.io.FilenameFilter;

class GrdFileFilter implements FilenameFilter {
    final NewFileDialog saveDialog;

    GrdFileFilter(NewFileDialog dialog) {
        this.saveDialog = dialog;
    }

    @Override
    public boolean accept(File dir, String name) {
        if( name == null ) {
            return false;
        }

        return name.toLowerCase().endsWith(".grd");
    }

    public String getDescription () {
        return LocalizedStrings.getString("drill.NewFileDialog.51");
    }
}
