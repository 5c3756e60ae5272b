package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowNameLabelListener implements ActionListener {
    final EaseOfAccessPanel owner;

    ShowNameLabelListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.modified = true;
    }
}
