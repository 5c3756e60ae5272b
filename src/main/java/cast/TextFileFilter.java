/*
 * Accepts only file names with a txt or csv extension, as judged by FileUtil, and ignores the
 * directory argument.
 */
package cast;

import java.io.File;
import java.io.FilenameFilter;

import app.util.FileUtil;

final class TextFileFilter implements FilenameFilter {

    final CastListDialog owner;

    TextFileFilter(CastListDialog owner) {
        this.owner = owner;
    }

    public boolean accept(File dir, String fname) {
        // A null name is rejected before any extension check.
        if (fname == null) return false;
        return (FileUtil.hasExtension(fname, "txt")) ||
                (FileUtil.hasExtension(fname, "csv"));
    }

    public String getDescription() {
        return "The file must be a text file with a suffix of 'txt' or 'csv'.";
    }
}
