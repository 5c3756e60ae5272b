package app.console;

/**
 * On mouse press, forwards the event to the panel's increase handler.
 */
class FurtherBPressListener extends FurtherAPressListener {

    FurtherBPressListener(LabelDirectionPanel panel) {
        // Adds nothing: both increase controls run the same increase handler.
        super(panel);
    }
}
