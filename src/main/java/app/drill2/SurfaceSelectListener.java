/*
 * On each item event, resolves the surface combo's selected name through the application's profile
 * and stores the resulting path in surfaceName.
 */
package app.drill2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SurfaceSelectListener implements ItemListener {
        final NewFileDialog owner;

        SurfaceSelectListener(NewFileDialog owner) {
            this.owner = owner;
        }

        @Override
        public void itemStateChanged(ItemEvent ie) {
            owner.surfaceName = owner.app.getProfile().resolveSurfacePath((String) owner.surfaceCombo.getSelectedItem());
        }
    }
