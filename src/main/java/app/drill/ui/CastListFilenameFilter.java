/*
 * Accepts file names ending in .txt or .csv, ignoring letter case, for the import file picker; a
 * null name is always rejected.
 */
package app.drill.ui;

import java.io.File;
import java.io.FilenameFilter;

class CastListFilenameFilter implements FilenameFilter
{
    final PickCastListDialog dialog;
    
    CastListFilenameFilter(PickCastListDialog dialog)
    {
        this.dialog = dialog;
    }

    public boolean accept(File file, String name)
    {
        if(name == null)
            return false;
        if(name.toLowerCase().endsWith(".txt"))
            return true;
        if (name.toLowerCase().endsWith(".csv"))
            return true;
        return false;
    }
}
