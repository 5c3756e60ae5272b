/*
 * Maps each TrackAdapter callback to a single DrillController method. onReset does nothing, and
 * onHide clears the drill's dirty flag itself instead of calling a controller method.
 */
package app.drill2;

import app.track.TrackAdapter;
import app.track.TrackEvent;

/**
 * Passes the track's tab, layer and direction events on to the controller.
 */
class DrillEventHandler extends TrackAdapter {
        final DrillController controller;

        DrillEventHandler(DrillController controller) {
            this.controller = controller;
        }

        @Override
        public void onDirectionChanged(TrackEvent event) {
            controller.onPerformerEvent(event);
        }

        @Override
        public void onTabMoved(TrackEvent event) {
            controller.onPageTabMoved(event);
        }

        @Override
        public void onReset(TrackEvent event) {
        }

        @Override
        public void onTabAdded(TrackEvent event) {
            controller.onPageAdded(event);
        }

        @Override
        public void onTabRemoved(TrackEvent event) {
            controller.onPageDeleted(event);
        }

        @Override
        public void onLayersChanged(TrackEvent event) {
            controller.onPerformersLoaded(event);
        }

        @Override
        public void onHide(TrackEvent event) {
            // Reaches into the controller's package-visible track field and sets the dirty flag to
            // false.
            controller.track.setDirtyFlag(false);
        }

        @Override
        public void onTabEdited(TrackEvent event) {
            controller.onPageUpdated(event);
        }
    }
