package app.settings.ui;

/**
 * All behaviour comes from DirtyFlagListener; this class adds only its constructor.
 */
class ShowNameLabelListener extends DirtyFlagListener {

    ShowNameLabelListener(EaseOfAccessPanel owner) {
        super(owner);
    }
}
