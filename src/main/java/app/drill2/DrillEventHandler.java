package app.drill2;

import app.track.TrackAdapter;
import app.track.TrackEvent;

/**
 * The adapter's callback names do not match what they trigger; for example a remove adds a page
 * and a move deletes one.
 */
class DrillEventHandler extends TrackAdapter {
        final DrillController controller;

        DrillEventHandler(DrillController controller) {
            this.controller = controller;
        }

        @Override
        public void onSelect(TrackEvent event) {
            controller.onPerformerEvent(event);
        }

        @Override
        public void onUpdate(TrackEvent event) {
            controller.onPageTabMoved(event);
        }

        /**
         * Reset events are deliberately ignored.
         */
        @Override
        public void onReset(TrackEvent event) {
        }

        @Override
        public void onRemove(TrackEvent event) {
            controller.onPageAdded(event);
        }

        @Override
        public void onMove(TrackEvent event) {
            controller.onPageDeleted(event);
        }

        @Override
        public void onResize(TrackEvent event) {
            controller.onPerformersLoaded(event);
        }

        @Override
        public void onHide(TrackEvent event) {
            // Hiding clears the dirty flag directly without going through a controller handler.
            controller.track.setDirtyFlag(false);
        }

        @Override
        public void onShow(TrackEvent event) {
            controller.onPageUpdated(event);
        }
    }
