package app.settings.ui;

/**
 * Marks the owning panel as modified when its attached control fires.
 */
class ShowSymbolsAsDotsListener extends DirtyFlagListener {

    /**
     * Only passes the panel up; the listening is in DirtyFlagListener.
     */
    ShowSymbolsAsDotsListener(EaseOfAccessPanel owner) {
        super(owner);
    }
}
