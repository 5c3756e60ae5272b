/*
 * Filename filter accepting names that FileUtil reports as having a txt or csv extension; the
 * directory is ignored and a localized description is supplied for display.
 */
package app.mideTor;

import app.core.LocalizedStrings;
import app.util.FileUtil;

import java.io.File;
import java.io.FilenameFilter;

final class TextCsvFileFilter implements FilenameFilter
{
     final ProductionFiler adaptee;

     TextCsvFileFilter(ProductionFiler adaptee)
     {
         this.adaptee = adaptee;
     }

     @Override
     public boolean accept(File dir, String name)
     {
         if (name == null)
             return false;
         return FileUtil.hasExtension(name, "txt") || FileUtil.hasExtension(name, "csv");
     }

     /**
      * Not part of FilenameFilter, so callers reach it only through this class type.
      */
     public String getDescription()
     {
         return LocalizedStrings.getString("mideTor.ProductionFiler.5");
     }
}
