package app.console;

import app.stride.ui.StageMouseEvent;
import app.stride.ui.ToolEventListener;

/**
 * Updates WorkareaStatus: tape measurements refresh the probe label, row changes show the ruler
 * details.
 */
class ProgressListener extends ToolEventListener {

  final WorkareaStatus owner;

  ProgressListener(WorkareaStatus panel) {
    owner = panel;
  }

  @Override
  public void onMeasure(StageMouseEvent event)
  {
    owner.updateProbeLabel(event);
  }

  @Override
  public void onRowChanged(StageMouseEvent event)
  {
    // The document fires the ruler length, which the panel's DataListener shows as the detail text.
    owner.dataSource.fireRulerChanged();
  }
}
