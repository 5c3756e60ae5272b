package app.drill;

import app.util.FileUtil;
import java.io.File;
import java.io.FilenameFilter;

class PackageFileFilter implements FilenameFilter
{ 
	final DrillPackage owner;
	PackageFileFilter(DrillPackage o) { owner = o; } 
	@Override
	public boolean accept(File dir, String name)
	{
		//Ignore any special folder type names.
		if (FileUtil.isSpecialName(name)) { return false; }
		//Then, filter for specific drill package file:
		return FileUtil.hasExtension(name, ".3dj");
	} 
}
