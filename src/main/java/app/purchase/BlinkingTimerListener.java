package app.purchase;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Blinks the status panels of a purchase dialog between black and red.
 *
 */

class BlinkingTimerListener implements ActionListener {

    /**
     * One repeating 500 ms timer, so each color holds for half a second and a full cycle takes one
     * second.
     */
    private Timer blinkTimer;
    private Color blinkColor;
    final PurchaseDialog owner;

    /**
     * Constructs a new Blinking Timer Listener.
     */
    public BlinkingTimerListener(PurchaseDialog owner) {
        this.owner = owner;
        this.blinkTimer = new Timer(500, this);
        this.blinkColor = Color.black;
        blinkTimer.setRepeats(true);
    }

    //===========================================================
    // ActionListener Methods
    //===========================================================

    @Override
    public void actionPerformed(ActionEvent e) {
        // Compares by reference, which works because only the two constants are ever assigned.
        if (blinkColor == Color.black)
            blinkColor = Color.red;
        else
            blinkColor = Color.black;
        // Requires owner.statusPanels to be filled before the timer starts, or this throws.
        for (int i = 0; i < owner.statusPanels.length; i++) {
            owner.statusPanels[i].setColor(blinkColor);
        }
    }

    //===========================================================
    // Public Interface
    //===========================================================

    /**
     * Activates the internal blinking timer.
     */
    public void startBlink() {
        blinkTimer.start();
    }

    /**
     * Stops the internal blinking timer.
     */
    public void stopBlink() {
        blinkTimer.stop();
    }

}
