/*
 * Shows the host's left count in the panel's beat field each time the playhead moves.
 */
package app.track;

class PlayheadListener extends TrackAdapter
{
    final ManualAnimatorPanel panel;
    PlayheadListener(ManualAnimatorPanel panel)
    {
        this.panel = panel;
    }
    @Override
    public void onPlayheadMoved(TrackEvent model)
    {
        panel.showBeat(model.getLeftCountCopy());
    }
}
