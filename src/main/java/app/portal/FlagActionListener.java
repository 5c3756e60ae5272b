package app.portal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the owning controller's {@code showSkyCam} flag from an action command.
 * <p>
 * Only the string {@code "true"} (case-insensitive) sets the flag; any other
 * command string clears it.
 */
class FlagActionListener implements ActionListener {

    /** The RealViewController whose flag is updated. */
    final RealViewController owner;

    /**
     * Constructs the listener.
     *
     * @param c  The RealViewController whose {@code showSkyCam} flag this listener controls.
     */
    FlagActionListener(RealViewController c) {
        this.owner = c;
    }

    /**
     * Sets {@link RealViewController#showSkyCam} based on the action command.
     * An action command equalling {@code "true"} (case-insensitive) sets the
     * flag; any other string clears it.
     *
     * @param e  The event whose action command triggers the flag change.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The action command must be non-null, since equalsIgnoreCase is called on it. "TRUE" or
        // "True" also set the flag.
        if( e.getActionCommand().equalsIgnoreCase("true")){
            owner.showSkyCam = true;
        }else{
            // Any other command, including "yes" or "1", clears the flag.
            owner.showSkyCam = false;
        }
    }

}
