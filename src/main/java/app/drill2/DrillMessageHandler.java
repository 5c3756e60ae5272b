/*
 * Sends every selection change to DrillController.onMessage, which acts only on events whose scale
 * is 3.
 */
package app.drill2;

import app.track.SelectionEvent;
import app.track.SelectionListener;

class DrillMessageHandler extends SelectionListener {
        final DrillController controller;

        DrillMessageHandler(DrillController controller) {
            this.controller = controller;
        }

        @Override
        public void onSelectionChanged(SelectionEvent event) {
            controller.onMessage(event);
        }
    }
