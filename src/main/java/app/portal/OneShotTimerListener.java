package app.portal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import app.drill.Drill;

/**
 * A one-shot {@link Timer} helper that runs a deferred layout operation once.
 * <p>
 * On construction it immediately starts a one-millisecond, non-repeating timer
 * whose firing asks the panel's view controller to lay out the supplied
 * {@link Drill}. The timer lets the work run on a later pass of the Swing
 * event queue.
 */
class OneShotTimerListener implements ActionListener {

    /** The timer that fires once after 1 ms. */
    private Timer timer;

    /** The drill to be laid out when the timer fires. */
    private Drill request;

    /** The panel whose view controller performs the layout. */
    final RealViewWindow panel;

    /**
     * Constructs the listener, configures a one-shot timer, and starts it immediately.
     *
     * @param c  The panel whose view controller will perform the layout.
     * @param r  The Drill to be laid out when the timer fires.
     */
    public OneShotTimerListener(RealViewWindow c, Drill r){
        this.panel = c;
        this.request = r;
        // A Swing Timer calls its listener on the event dispatch thread. The layout therefore runs
        // only after the constructor and the current event have finished, even with a 1 ms delay.
        this.timer = new Timer(1, this);
        // Without this the timer would fire every millisecond and lay out the same drill again and
        // again.
        this.timer.setRepeats(false);
        this.timer.start();
    }

    /**
     * Executes the deferred layout when the timer fires: delegates to the
     * panel's view controller with the stored drill.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Runs once per instance. The drill is fixed at construction, so a later change needs a
        // new instance.
        panel.viewController.layoutAll(request);
    }

}
