package app.track;

/**
 * Keeps the beat field in step with the playhead position.
 */
class PlayheadListener extends PlayerAdapter
{
    final ManualAnimatorPanel panel;
    PlayheadListener(ManualAnimatorPanel panel)
    {
        this.panel = panel;
    }
    @Override
    public void onClose(PageTabEdit model)
    {
        panel.showBeat(model.getLeftCountCopy());
    }
}
