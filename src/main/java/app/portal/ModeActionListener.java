package app.portal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import realview.CinematicDriver;

/**
 * Listens to {@link CinematicDriver} lifecycle events.
 * <p>
 * On {@link CinematicDriver#STATE_INITIALIZED} the panel's view controller lays out
 * either every performer (when the panel is dirty) or only the panel's current set
 * and view. On {@link CinematicDriver#STATE_BUILT} editing is begun.
 */
class ModeActionListener implements ActionListener {

    /** Panel whose state is read when an event arrives. */
    final RealViewWindow panel;

    /**
     * Constructs the listener.
     *
     * @param c The panel that owns this listener.
     */
    ModeActionListener(RealViewWindow c){
        panel = c;
    }

    /**
     * Handles lifecycle events from the {@link CinematicDriver}.
     * On initialisation the view controller lays out performers: all of them when
     * the panel is dirty, otherwise the current set and view. When the driver
     * reports it is built, edit mode is requested.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The two checks are separate ifs rather than else-if, so each event id is tested against
        // both constants independently.
        if(e.getID() == CinematicDriver.STATE_INITIALIZED){
            if(panel.dirty){
                // A dirty panel means the whole scene changed, so every performer is laid out,
                // from index 0 up to the performer count. With no performers the range is 0 to 0.
                panel.viewController.layoutRange(0, panel.project.getPageCount()); // dirty is whole scene change.
            }else{
                // Here the two arguments are the panel's current set and current view, not a
                // performer index range.
                panel.viewController.layoutRange(panel.currentSetIndex, panel.currentViewIndex);
            }
        }
        if(e.getID() == CinematicDriver.STATE_BUILT){
            panel.viewController.beginEdit();
        }

    }

}
