package app.settings.ui;

/**
 * Marks the owning panel as modified when its attached control fires.
 */
class ThickerStrideIndicatorListener extends DirtyFlagListener {

    /**
     * Only passes the panel up; DirtyFlagListener does the listening.
     */
    ThickerStrideIndicatorListener(EaseOfAccessPanel owner) {
        super(owner);
    }
}
