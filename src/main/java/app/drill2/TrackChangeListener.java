package app.drill2;

import app.drill.ClientEvent;
import app.drill.ClientListener;

/**
 * Treats each drill load as a page change, rebinding the plot model.
 */
class TrackChangeListener extends ClientListener{
        final DrillController controller;

        TrackChangeListener(DrillController controller) {
            this.controller = controller;
        }

        @Override
        public void onDrillLoaded(ClientEvent event) {
            controller.onPageChanged(event);
        }
    }
