/*
 * Forwards every undo-history change to DrillController.onSessionStart, whose body is empty, so
 * these events have no effect.
 */
package app.drill2;

import status.HistoryEvent;
import status.HistoryListenerAdapter;

class SessionStartListener extends HistoryListenerAdapter {
        final DrillController controller;

        SessionStartListener(DrillController controller) {
            this.controller = controller;
        }

        @Override
        public void onChanged(HistoryEvent event) {
            controller.onSessionStart();
        }
    }
