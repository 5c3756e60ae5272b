package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to the owning HyperlinkLauncherDialog's launchSelectedLink, which opens
 * the selected link or the fallback URL.
 */
class LaunchActionListener implements ActionListener {
    final HyperlinkLauncherDialog owner;

    LaunchActionListener(HyperlinkLauncherDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.launchSelectedLink(event);
    }
}
