/*
 * On every key release, hands the event to the owning panel's onNameKeyTyped, which checks the
 * typed character and refreshes control states.
 */
package app.drill3;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NameKeyListener extends KeyAdapter {

    final NewDrillPanel2 owner;

    NameKeyListener(NewDrillPanel2 aOwner) {
        owner = aOwner;
    }

    @Override
    public void keyReleased(KeyEvent event) {

        owner.onNameKeyTyped(event);
    }

}
