package app.drill.ui;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File filter of the satellite image import in PickSurfaceDialog: jpg, gif and png images.
 */
class SatelliteImageFilter implements FilenameFilter {

    final PickSurfaceDialog dialog;

    SatelliteImageFilter(PickSurfaceDialog d) {
        dialog = d;
    }

    @Override
    public boolean accept(File dir, String name) {
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".gif") || lower.endsWith(".png");
    }
}
