/*
 * Filename filter that accepts only names ending in .jpg, .gif or .png, ignoring case, so
 * "Photo.PNG" passes while "photo.jpeg" fails; a null name is rejected outright.
 */
package app.drill.ui;

import java.io.File;
import java.io.FilenameFilter;

class ImageFileFilter implements FilenameFilter {

    final PickSurfaceDialog2 dialog;

    ImageFileFilter(PickSurfaceDialog2 d) {
        dialog = d;
    }

    @Override
    public boolean accept(File dir, String name) {
        if (name == null) {
            return false;
        }

        boolean ok = false;
        if (name.toLowerCase().endsWith(".jpg")) {
            ok = true;
        }
        if (name.toLowerCase().endsWith(".gif")) {
            ok = true;
        }
        if (name.toLowerCase().endsWith(".png")) {
            ok = true;
        }
        return ok;
    }
}
