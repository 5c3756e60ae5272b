/*
 * Accepts file names ending in .txt, in any letter case, for the cover sheet's text file dialog,
 * and supplies the localized message shown when a chosen name fails.
 */
package app.printing;

import app.core.LocalizedStrings;

import java.io.File;
import java.io.FilenameFilter;

class TextFileFilter2 implements FilenameFilter
{
    final CoverSheetPanel owner;
    
    TextFileFilter2(CoverSheetPanel owner)
    {
        this.owner = owner;
    }
        
    /**
     * Determines if the specified file is an acceptable file type to read
     */
    @Override
    public boolean accept(File dir, String name)
    {
        boolean pass = false;
        // Lowercasing first lets "Notes.TXT" pass the .txt test. The directory argument is never
        // read, so callers may pass null.
        name = name.toLowerCase();
        if (name.endsWith(".txt"))
        {
            pass = true;
        }
        return pass;
    }

    public String getErrorMessage()
    {
        return LocalizedStrings.getString("CoverSheetPrinter.15");
    }
}
