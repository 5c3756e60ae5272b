/*
 * File-name filter that accepts names ending in .3dj or .3dz; SaveFileDialog.browseForFile uses it
 * both for the FileDialog and to recheck the chosen name.
 */
package app.drill2;

import java.io.File;
import java.io.FilenameFilter;

import app.core.LocalizedStrings;
import app.util.FileUtil;

/*******************************************************************************
* Look for .3dj or .3dz file endings.
*******************************************************************************/

class ExtensionFilter implements FilenameFilter
	{
	final SaveFileDialog owner;

	ExtensionFilter(SaveFileDialog d)
		{
		this.owner = d;
		}
	
	public boolean accept(File dir, String name)
		{
		// dir is never read, so callers may pass null; a null name is rejected.
		if (name == null) return false;
		return FileUtil.hasSuffix(name, ".3dj") || FileUtil.hasSuffix(name, ".3dz");
		}

	public String getErrorMessage()
		{
		// browseForFile shows this text when accept rejects a name.
		return LocalizedStrings.getString("drill.SaveFileDialog.1");
		}
	}
