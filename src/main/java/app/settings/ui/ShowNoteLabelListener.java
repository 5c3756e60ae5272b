package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowNoteLabelListener implements ActionListener {
    final EaseOfAccessPanel owner;

    ShowNoteLabelListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.modified = true;
    }
}
