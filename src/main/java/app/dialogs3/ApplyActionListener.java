package app.dialogs3;

/**
 * Adds no behaviour of its own: its actions reach onEnableOk through RefreshActionListener.
 */
class ApplyActionListener extends RefreshActionListener {

    ApplyActionListener(SwapPositionsDialog owner) {
        super(owner);
    }
}
