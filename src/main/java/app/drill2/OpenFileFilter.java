/*
 * Decides which names OpenFileDialog lists, switching on its allFilesRadio button and, for .prod
 * files, on a license flag in the dialog's profile.
 */
package app.drill2;

import java.io.File;
import java.io.FilenameFilter;

import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.util.FileUtil;

class OpenFileFilter implements FilenameFilter
{
   final OpenFileDialog target;
   OpenFileFilter(OpenFileDialog owner){target=owner;}

    public boolean accept(File dir, String name)
    {
        if (name == null) return false;

        // With allFilesRadio selected only .prod names pass and every other extension is rejected.
        if (target.allFilesRadio.isSelected())
            return FileUtil.hasExtension(name, ".prod");
        else
        {
            if (FileUtil.hasExtension(name, ".3dj")
                || FileUtil.hasExtension(name, ".3dz")
                || FileUtil.hasExtension(name, ".3dg")
                || FileUtil.hasExtension(name, ".3ds"))
                return true;
            else
                if (FileUtil.hasExtension(name, ".prod") &&
                    !target.profile.hasFlag(LicenseManager.FLAG_GAME))
                    return true;
                else return false;
        }
    }

    public String getDescription()
    {
        // The text follows the same radio button as accept, so the two must be kept in step.
        if (target.allFilesRadio.isSelected())
            return LocalizedStrings.getString("drill.OpenFileDialog.1")+".prod"+LocalizedStrings.getString("drill.OpenFileDialog.2");
        else
            return LocalizedStrings.getString("drill.OpenFileDialog.3") + ".3dj" + LocalizedStrings.getString("drill.OpenFileDialog.4") + ".3dz"+LocalizedStrings.getString("drill.OpenFileDialog.5");
    }
} // end OpenFileFilter
