package app.dialogs3;

class SaveActionListener extends RefreshActionListener {

    SaveActionListener(SwapPositionsDialog owner) {
        super(owner);
    }
}
