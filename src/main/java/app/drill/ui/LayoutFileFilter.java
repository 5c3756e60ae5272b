package app.drill.ui;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Image file filter.
 *
 * <p>Admits only file names ending in {@code .jpg}, {@code .gif} or {@code .png}, ignoring case.</p>
 */
class LayoutFileFilter implements FilenameFilter {

    final PickGroundDialog owner;

    LayoutFileFilter(PickGroundDialog entry) {
        this.owner = entry;
    }

    /**
     * Accept only JPEG, GIF and PNG file names.
     */
    @Override
    public boolean accept(File dir, String name) {
        // A null name is rejected before any string call can throw.
        if (name == null) {
            return false;
        }

        boolean readable = false;

        // Lowercasing makes the match case-insensitive, so "MAP.PNG" passes; names without an
        // extension never match.
        if (name.toLowerCase().endsWith(".jpg")) {
            readable = true;
        }
        if (name.toLowerCase().endsWith(".gif")) {
            readable = true;
        }
        if (name.toLowerCase().endsWith(".png")) {
            readable = true;
        }

        return readable;
    }
}
