/*
 * Accepts file names ending in .csv or .txt in any letter case, for use as a FilenameFilter; the
 * directory argument plays no part in the test.
 */
package app.drill.ui;

import java.io.File;
import java.io.FilenameFilter;

class CsvTxtFileFilter implements FilenameFilter {
    final PickMideTorDialog controller;

    CsvTxtFileFilter(final PickMideTorDialog controller) {
        this.controller = controller;
    }

    public boolean accept(File dir, String fileName) {
        // A null name is rejected here, before toLowerCase would be called on it.
        if (fileName == null) {
            return false;
        }
        boolean ok;
        ok = false;
        if (fileName.toLowerCase().endsWith(".csv")) {
            ok = true;
        }
        if (fileName.toLowerCase().endsWith(".txt")) {
            ok = true;
        }
        return (ok);
    }
}
