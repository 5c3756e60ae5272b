package perspective;

import app.core.LocalizedStrings;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts only names ending in .fgn, in any letter case; a null name is rejected.
 */
final class FgnFileFilter implements FilenameFilter
{
	final FigurineEditorPanel owner;

	FgnFileFilter(FigurineEditorPanel owner)
	{
		this.owner=owner;
	}
	/**
     * Tests if a specified file should be included in a file list
     */
    @Override
    public boolean accept(File dir, String name)
    {
    	if (name==null){
    		return false;
    	}
    	return name.toLowerCase().endsWith(".fgn");
    }   // accept()

    /**
     * Title text shown for this filter in file choosers.
     */
    public String getTitle()
    {
    	return LocalizedStrings.getString("perspective.FigurineEditorPanel.1");
    }   // getTitle()
}   // class FgnFileFilter
