/*
 * Accepts only .3dj and .3dz names for SaveFileDialog2, whatever the directory, and supplies one
 * localized description.
 */
package app.drill2;

import java.io.File;
import java.io.FilenameFilter;

import app.core.LocalizedStrings;
import app.util.FileUtil;

class SaveFileFilter implements FilenameFilter
{
   final SaveFileDialog2 owner;

   SaveFileFilter(SaveFileDialog2 target)
   {
        owner=target;
   }

    public boolean accept(File dir, String name)
    {
        // A null name is rejected before any extension test runs.
        if (name == null) return false;

        return FileUtil.hasExtension(name, ".3dj") ||
                FileUtil.hasExtension(name, ".3dz");
    }

    public String getDescription()
    {
        return LocalizedStrings.getString("drill.SaveFileDialog.1");
    }
} // end SaveFileFilter
