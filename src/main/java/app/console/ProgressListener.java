package app.console;

import app.stride.ui.StageMouseEvent;
import app.stride.ui.StageWindowPanel;
import app.stride.ui.ToolEventListener;

/**
 * Updates WorkareaStatus: releases refresh the probe label, double clicks show the details of the
 * canvas selection.
 */
class ProgressListener extends ToolEventListener {

  final WorkareaStatus owner;

  ProgressListener(WorkareaStatus panel) {
    owner = panel;
  }

  @Override
  public void onRelease(StageMouseEvent event)
  {
    owner.updateProbeLabel(event);
  }

  @Override
  public void onDoubleClick(StageMouseEvent event)
  {
    // The event source is assumed to be a StageWindowPanel; any other source throws
    // ClassCastException.
    owner.updateDetailText(((StageWindowPanel)event.getSource()).getCanvas().getSelection());
  }
}
