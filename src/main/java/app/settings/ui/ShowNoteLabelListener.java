package app.settings.ui;

/**
 * Adds nothing to DirtyFlagListener beyond the constructor taking the panel.
 */
class ShowNoteLabelListener extends DirtyFlagListener {

    ShowNoteLabelListener(EaseOfAccessPanel owner) {
        super(owner);
    }
}
