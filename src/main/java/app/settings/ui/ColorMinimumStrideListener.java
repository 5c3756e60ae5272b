package app.settings.ui;

/**
 * Marks the owning panel as modified when its attached control fires.
 */
class ColorMinimumStrideListener extends DirtyFlagListener {

    ColorMinimumStrideListener(EaseOfAccessPanel owner) {
        super(owner);
    }
}
