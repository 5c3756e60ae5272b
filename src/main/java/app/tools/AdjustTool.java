/*
 * Adjusts performers' positions across the counts from startIndex to endIndex. createHandles
 * builds one PolylineMeasure per performer in the spatial model, and updateHandles highlights
 * those in the overlay selection. The measures are then dragged, or nudged with arrow keys, and
 * updateDisplay writes their points back to the performers page by page. Two panel toggles add
 * point handles of kind 1 to the same element store: step editing moves same-index points
 * together, and path editing builds an anchor path in pending whose offsets are later added to
 * every highlighted measure. adjustSettings must exist before resetState or any handler reads it,
 * so startInteraction creates it first.
 */
package app.tools;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.lordevik.LordeVikManager;
import app.lordevik.VisibilityLevel;
import app.drill.Performer;
import app.geom.Vector2;
import app.handles.BaseHandle;
import app.handles.PlaceHandle;
import app.handles.PolylineMeasure;
import R.LinkEndpoint;
import app.stride.ui.StageMouseEvent;
import app.tool.DrawTool2;
import app.dallebex.AdjustToolPanel;
import app.track.TrackEvent;
import app.ui.SettingEvent;
import app.util.Utils;
import model2.AnchorList;
import model2.CellSelection;
import model2.DocumentController;
import model2.DocumentEvent;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;

public class AdjustTool
  extends DrawTool2
{
  /**
   * Created anew by each startInteraction and read by almost every handler, so it is null until
   * the tool has started once.
   */
  private AdjustToolPanel adjustSettings;
  /**
   * Set as a side effect of getMaxSelectedLength, painted red in onPrePaint and cleared by
   * resetSelection and resetState.
   */
  private PolylineMeasure longestSelected = null;
  /**
   * Mode flags for the two edit modes; while either is true, moveHandles ignores arrow-key nudges.
   */
  private boolean editingSteps = false;
  private boolean editingPath = false;
  /**
   * The measure last pressed; path editing reads its points, Revert and startInteraction clear it,
   * and onPrePaint outlines it.
   */
  private PolylineMeasure activeHandle = null;
  /** Edit path's places, one a count: a list of its own, as
   * the movement tools' target check keeps the backup as the selection on the start count. */
  private final CellSelection pending;

  /**
   * pending is bound to the same document controller as the tool; the icon, tooltip and display
   * name are resolved once here.
   */
  public AdjustTool(DocumentController documentController,
			   MainController mainController)
  {
    super("AdjustTool", documentController, mainController);
    pending = new CellSelection(documentController);

    updateIcon(mainController.getProfile().resolveImagePath("adjustTool.png"));
    setToolTipText(LocalizedStrings.getString("tools.AdjustTool.1"));
    displayName = LocalizedStrings.getString("tools.AdjustTool.2");
    setEnabled(true);
  }


  private void createHandles()
  {
    // Rebuilding from scratch drops every point handle and every highlight, so callers re-run
    // updateHandles afterwards.
    elementStore.clear();
    for (int i = 0; i < spatialModel.size(); i++)
    {
      PolylineMeasure handle = (PolylineMeasure)
        elementStore.insertOrdered(new PolylineMeasure(editor, startIndex,
						endIndex, i));
      handle.setDragAllowed(true);
      handle.setEnabled(true);
    }
  }


  private void updateHandles()
  {
    CellSelection cells = overlay.current;
    // The handles matching 32 are the measures, as every cast in this class shows.
    BaseHandle[] items = elementStore.toArrayMatching(32);
    for (int i = 0; i < items.length; i++)
    {
      PolylineMeasure handle = (PolylineMeasure)items[i];
      // This only ever sets highlights; a measure already highlighted but no longer selected stays
      // highlighted.
      if (cells.findById(handle.sourceId) != null)
        handle.setHighlighted(true);
    }
  }


  private void resetSelection()
  {
    longestSelected = null;
    adjustSettings.setSecondValue(0);
    adjustSettings.setFirstValue(0);
    adjustSettings.setButtonsEnabled(false);
    // Null arguments signal that there is no highlighted range to show.
    editor.fireRangeChanged(null, null);
  }


  private void updateSettings()
  {
    // Buttons are enabled only while a drag is in progress.
    adjustSettings.setButtonsEnabled(isMoving());
    float length = ((PolylineMeasure)activeElement).getLength();
    adjustSettings.setSecondValue(length);
    // The first value scales the range per unit of length, e.g. range 8 and length 20 give 8 / 20
    // * 5 = 2; a zero length gives 0 rather than dividing by zero.
    adjustSettings.setFirstValue(length == 0 ? 0 : getRange() / length * 5f);
  }


  /**
   * Returns the greatest length among highlighted measures, or 0 if none is highlighted, and
   * records that measure in longestSelected.
   */
  private float getMaxSelectedLength()
  {
    BaseHandle[] items = elementStore.toArrayMatching(32);
    float maxLength = 0;
    for (int i = 0; i < items.length; i++)
      if (((PolylineMeasure)items[i]).isHighlighted())
      {
        float length = ((PolylineMeasure)items[i]).getLength();
        // Strict comparison keeps the first of equal lengths, and a length of 0 never replaces
        // longestSelected, so the field keeps its old value when all lengths are 0.
        if (length > maxLength)
        {
          maxLength = length;
          longestSelected = (PolylineMeasure)items[i];
        }
      }
    return maxLength;
  }


  private void deselectAll()
  {
    BaseHandle[] items = elementStore.toArrayMatching(32);
    for (int i = 0; i < items.length; i++)
      ((PolylineMeasure)items[i]).setHighlighted(false);
    // Handles matching 1 are the point handles that the two edit modes add and their stop methods
    // remove.
    elementStore.removeByFlags(1);
    resetSelection();
  }


  private void setHandlesVisible(boolean visible)
  {
    BaseHandle[] items = elementStore.toArrayMatching(32);
    for (int i = 0; i < items.length; i++)
      ((PolylineMeasure)items[i]).setLabelsVisible(visible);
  }


  /* Moves highlighted handles by the given offset. */
  private void moveHighlighted(Vector2 offset)
  {
    boolean changed = false;
    BaseHandle[] items = elementStore.toArrayMatching(32);
    for (int i = 0; i < items.length; i++)
    {
      PolylineMeasure handle = (PolylineMeasure)items[i];
      if (handle.isHighlighted())
      {
        // The selected handle is the one being dragged, already moved by the drag itself, so only
        // the others get the offset.
        if (!handle.isSelected())
          handle.addTo(offset);
        // Every highlighted performer is updated from its handle, including the selected one. The
        // layer holds every measured performer, the selection only some (as in updateDisplay).
        spatialModel.findById(handle.sourceId).setPositionAndRefresh(handle.getLocation(), camera);
        changed = true;
      }
    }
    // Listeners are notified only when at least one highlighted handle actually moved.
    if (changed)
      editor.firePerformerCountChanged();
  }


  private void moveHandles(Vector2 offset)
  {
    // While point handles are shown, a key nudge would move the measures out from under them.
    if (editingSteps || editingPath)
      return;
    moveHighlighted(offset);
  }


  private void syncLinkedSteps()
  {
    long refPrimary = activeElement.refPrimary;
    long refSecondary = activeElement.refSecondary;
    BaseHandle[] items = elementStore.toArrayMatching(1);
    for (int i = 0; i < items.length; i++)
    {
      BaseHandle handle = items[i];
      // Only handles with the same point index but a different source are moved, by the dragged
      // handle's last step (an offset, added as applyPathChanges adds its offsets), so the dragged
      // handle itself is left where the drag put it.
      if (handle.refPrimary != refPrimary && 
          handle.refSecondary == refSecondary)
        handle.addTo(activeElement.getSelectedOffset());
    }
  }


  private void startEditingSteps()
  {
    editingSteps = true;
    BaseHandle[] items =
      elementStore.toArrayMatching(32);

    for (int i = 0; i < items.length; i++)
    {
      PolylineMeasure handle = (PolylineMeasure)items[i];
      if (handle.isHighlighted())
      {
        // Walks points from the second-to-last down to index 0, skipping the last point; when rangeDirection
        // is -1 the range shifts up by one, taking the last point and skipping index 0.
        int startIndex = handle.getHandleCount() - 2;
        int endIndex = 0;

        if (rangeDirection == -1)
        {
          startIndex++;
          endIndex++;
        }

        for (int index = startIndex; index >= endIndex; index--)
        {
          // Add a point handle for this step.
          BaseHandle point = elementStore.insertOrdered(handle.getHandle(index));
          point.setActive(true);
          // These references let syncLinkedSteps find points that share an index across different
          // measures.
          point.refPrimary = handle.sourceId;
          point.refSecondary = index;
        }
      }
    }
    editor.fireModeChanged();
    editor.firePerformerCountChanged();
  }


  private void stopEditingSteps()
  {
    if (!editingSteps)
      return;
    
    // Removes every point handle, including any left over from path editing.
    elementStore.removeByFlags(1);

    editor.fireModeChanged();
    editor.firePerformerCountChanged();
    // The flag is cleared last, so listeners fired above still see the step mode.
    editingSteps = false;
  }


  private void refreshPath()
  {
    // The Show advanced setting chooses a smoothed path over the raw data set.
    if (adjustSettings.isShowAdvanced())
      selectionModel.loadSmoothed();
    else
      selectionModel.loadFromDataSet();

    AnchorList anchors = new AnchorList(editor);
    // Bound to the drill's layers; left empty for the ruler to fill, one anchor a count.
    anchors.refreshSources();
    anchors.setMainFrame(workspace);

    // One anchor per count, inclusive at both ends: a range of 8 yields 9 anchors.
    selectionModel.fillAnchors(anchors, getRange() + 1);
    // pending is emptied and refilled from the anchors, so applyPathChanges indexes it by count
    // from 0.
    pending.clear();
    for (Performer performer : anchors)
      pending.add(performer);
  }


  private void finishDrag()
  {
    // Only a selected point handle finishes a drag; measure drags are handled directly in onDrag.
    if (activeElement == null || !activeElement.hasKind(1) ||
	!activeElement.isSelected())
      return;

    BaseHandle[] items = elementStore.toArrayMatching(1);
    // When the dragged point is the last point handle, the active measure follows it and the
    // highlighted range is republished.
    if (items[items.length - 1] == activeElement)
    {
      activeHandle.moveToLocation(items[items.length - 1]);
      editor
        .fireRangeChanged(null,
			  new PlaceHandle(editor,
					  getMaxSelectedLength()));
    }
    refreshPath();
  }


  private void removeRedundantHandles()
  {
    BaseHandle[] items = elementStore.toArrayMatching(1);

    // Walking down from the end means a removal never shifts an index still to be visited; index 0
    // is never checked.
    for (int i = elementStore.size() - 1; i > 0 ; i--)
    {
      BaseHandle handle = elementStore.itemAt(i);
      // Only odd store positions are dropped, e.g. with 6 handles positions 5, 3 and 1 are
      // candidates, and the first and last path points are always kept.
      if (Utils.isOdd(i) && handle.hasKind(1) &&
          !handle.equalsPoint(items[0]) && 
          !handle.equalsPoint(items[items.length - 1]) )
        elementStore.remove(handle);
    }
    refreshPath();
  }


  private void startEditingPath()
  {
    // Path editing needs a measure to copy points from, so it does nothing until one has been
    // pressed.
    if (activeHandle == null)
      return;

    editingPath = true;
    // Unlike startEditingSteps this starts from the last point, so every point is inserted; rangeDirection
    // -1 skips index 0, as the last point is already included.
    int startIndex = activeHandle.getHandleCount() - 1;
    int endIndex = 0;
    
    if (rangeDirection == -1)
    {
      endIndex++;
    }

    // retrieve and insert main handles; each goes in front, so the ruler runs in count order
    for (int i = startIndex; i >= endIndex; i--)
    {
      Vector2 at = activeHandle.getHandlePoint(i);
      // Inserting at 0 while counting down leaves the points in ascending order at the front, e.g.
      // 3, 2, 1, 0 inserted end up as 0, 1, 2, 3.
      BaseHandle handle = elementStore.insertAt(0, at, camera.toPixelCoords(at));
      handle.setActive(true);
      handle.refPrimary = activeHandle.sourceId;
      handle.refSecondary = i;
    }

    refreshPath();    
    selectionModel.setVisible(true);

    // The measures stay pressable only when paths are shown.
    setHandlesActive(adjustSettings.isShowPaths());
  }


  private void setHandlesActive(boolean active)
  {
    BaseHandle[] items = elementStore.toArrayMatching(32);
    for (int i = 0; i < items.length; i++)
      items[i].setActive(active);
  }


  private void stopEditingPath()
  {
    if (!editingPath)
      return;

    // Offsets must be applied before editingPath is cleared, since applyPathChanges returns early
    // outside path mode.
    applyPathChanges();
    
    elementStore.removeByFlags(1);
    pending.clear();
    selectionModel.clear();
    setHandlesActive(true);
    editingPath = false;
  }


  private void applyPathChanges()
  {
    if (!editingPath)
      return;

    pending.notifyChanged();
    // Each offset is the distance from the active measure's point at that count to its anchor, one
    // per entry in pending.
    Vector2[] positions = new Vector2[pending.size()];
    for (int i = 0; i < pending.size(); i++)
      positions[i] = pending.getItem(i).position
        .minus(activeHandle.getHandle(i));

    // apply the offsets to the points of highlighted handles
    BaseHandle[] items = elementStore.toArrayMatching(32);
    for (int i = 0; i < items.length; i++)
    {
      PolylineMeasure handle = (PolylineMeasure) items[i];
      // calculate new positions
      for (int j = 0; j < pending.size(); j++)
      {
        BaseHandle point = handle.getHandle(j);
	// Points beyond a measure's own count come back null and are skipped; unhighlighted measures
	// are left unchanged.
	if (point != null && handle.isHighlighted())
          point.addTo(positions[j]);
      }
    }

    // Notified again so views redraw the anchors after the measures moved.
    pending.notifyChanged();
  }
  

  @Override
  public void updateDisplay(boolean playing)
  {
    // A valid document short-circuits straight to selecting the end page.
    if (editor.isDocumentValid())
    {
      editor.beginSelect(endIndex);
      return;
    }
    // With a single count and playback on, there is nothing to lay out; playback starts from that
    // count.
    if (endIndex == startIndex && playing)
    {
      editor.startPerformer(endIndex, rangeDirection);
      return;
    }

    int first = startIndex;
    int last = endIndex;
      
    // Pages are always walked upward, e.g. start 5 and end 2 visit counts 2 to 5 and read measure
    // points 0 to 3 via i - first.
    if (endIndex < startIndex)
    {
      first = endIndex;
      last = startIndex;
    }

    for (int i = first; i <= last ; i++)
    {
      // Each page is loaded into the performer layer, laid from the measures, and merged back.
      spatialModel.selectGroupAt(i);

      BaseHandle[] items =
        elementStore.toArrayMatching(32);

      for (int j = 0; j < items.length; j++)
      {
        PolylineMeasure handle = (PolylineMeasure)items[j];
        if (handle != null)
        {
          Performer performer = spatialModel.findById(handle.sourceId);
          // Performers marked as failed keep their current positions.
          if (performer != null && !performer.isFailed())
            performer.setPositionAndRefresh(handle.getHandlePoint(i - first),
                               camera);
        }
      }

      // Only the end page starts playback; every other page is just selected.
      if (i == endIndex && playing)
        editor.startPerformer(i, rangeDirection);
      else
        editor.beginSelect(i);
    }

    super.updateDisplay(playing);
  }


  @Override
  public void resetState()
  {
    // The performer layer (which PolylineMeasure reads by index) is reloaded from the end page
    // before the handles are rebuilt, so createHandles makes one measure per performer there; the
    // selected ones are highlighted.
    spatialModel.clear();

    if (displayOptions.hasVisibility(VisibilityLevel.Everybody))
      spatialModel.selectGroupAt(endIndex);
    else
      spatialModel.selectGroupAt(endIndex);

    // The overlay selection is moved to the end page before updateHandles reads it to decide
    // highlights.
    overlay.current.resetPending();
    overlay.current.setIndex(endIndex);
    overlay.current.notifyChanged();
    pending.clear();

    createHandles();
    updateHandles();
    setHandlesVisible(adjustSettings.isShowPaths());
    // Runs after setHandlesVisible because it zeroes the panel values that the handle state would
    // otherwise carry over.
    resetSelection();

    overlay.current.notifyChanged();
    longestSelected = null;
    // The labels Show labels draws are the drill's records: every tool start empties this layer.
    annotations.syncWithStore();
    setupDisplay();
  }


  @Override
  public void setEnabled(boolean isEnabled)
  {
    // Whatever value is passed, the superclass receives true.
    super.setEnabled(true);
  }
  
  
  @Override
  public boolean isAvailable()
  {
    // Offline, the tool is always available; online it needs the OnlyLocations or Everybody
    // visibility level, and any other level makes it unavailable.
    LordeVikManager lordeVik = workspace.getLordeVikManager();
    if (!lordeVik.isOnline())
      return true;

    if (lordeVik.hasVisibility(VisibilityLevel.OnlyLocations))
      return true;
    else if (lordeVik.hasVisibility(VisibilityLevel.Everybody))
      return true;

    return false;
  }


  public void setupDisplay()
  {
    // Called from resetState and again when a track flag clears, so it restores every display
    // setting the flagged state turned off.
    elementStore.setFlagged(Integer.MAX_VALUE, true);
    // The measures are drawn only while the store shows its handles (the last tool's reset hid them).
    elementStore.setShowBoundaries(true);
    // Performer symbols are drawn only when Show symbols is on; the two flags are always opposite.
    editor.getPerformerLayer().setFlagsPartial(!adjustSettings.isShowSymbols(),
                            adjustSettings.isShowSymbols());
    overlay.current.setAllActive(false);
    overlay.current.setSilent(false);
    // The anchors in pending are drawn active and uncoloured, while the overlay selection is shown
    // inactive.
    pending.setAllActive(true);
    pending.setColoured(false);

    annotations.setDrawable(adjustSettings.isShowLabels());

    setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
  }


  @Override
  public void onKeyAction(String command)
  {
    super.onKeyAction(command);

    // Tests are substring matches, so any command containing a direction word nudges by one camera
    // precision step, converted to plot units; moveHandles drops the nudge in either edit mode.
    if (command.indexOf("LEFT") != -1)
      moveHandles(new Vector2(-camera
                                .toPlotUnits(1.0f / camera.getPrecision()), 0));
    if (command.indexOf("DOWN") != -1)
      moveHandles(new Vector2(0, camera
                                .toPlotUnits(1.0f / camera.getPrecision())));
    if (command.indexOf("UP") != -1)
      moveHandles(new Vector2(0, -camera
                                 .toPlotUnits(1.0f / camera.getPrecision())));
    if (command.indexOf("RIGHT") != -1)
      moveHandles(new Vector2(camera
                                .toPlotUnits(1.0f / camera.getPrecision()), 0));
  }


  @Override
  public void onSettingChanged(SettingEvent settingEvent)
  {
    super.onSettingChanged(settingEvent);
    
    // Keys are compared by reference, so only the identical string instances sent by the panel
    // match.
    if (settingEvent.getKey() == "ShowSymbols")
    {
      editor.getPerformerLayer().setFlagsPartial(!adjustSettings.isShowSymbols(),
                              adjustSettings.isShowSymbols());
      editor.fireModeChanged();
    }
    if (settingEvent.getKey() == "ShowLabels")
    {
      annotations.setDrawable(adjustSettings.isShowLabels());
      editor.fireModeChanged();
    }
    if (settingEvent.getKey() == "ShowPath")
    {
      // The event's own value is used here instead of reading the panel.
      setHandlesVisible(settingEvent.getBoolValue());
    }
    if (settingEvent.getKey() == "Deselect")
      deselectAll();

    if (settingEvent.getKey() == "EditSteps")
    {
      if (editingSteps)
        stopEditingSteps();
      else
        startEditingSteps();
    }

    if (settingEvent.getKey() == "EditPath")
    {
      if (editingPath)
        stopEditingPath();
      else
        startEditingPath();
    }

    // The path is rebuilt before its offsets are applied, so a smoothing change takes effect at
    // once.
    if (settingEvent.getKey() == "CurvedAdjustedPath")
    {
      refreshPath();
      applyPathChanges();
    }

    if (settingEvent.getKey() == "FewerHandles")
    {
      // Fewer path points also rebuild the path, then push the new offsets to the highlighted
      // measures.
      removeRedundantHandles();
      applyPathChanges();
    }

    if (settingEvent.getKey() == "Revert")
    {
      // Revert rebuilds every measure from the performer layer and re-highlights the selection,
      // discarding unsaved drags.
      activeHandle = null;
      createHandles();
      updateHandles();
    }
  }


  @Override
  public void onDrag(StageMouseEvent e)
  {
    super.onDrag(e);
    if (activeElement == null)
      return;

    if (!activeElement.isSelected())
      return;

    if (activeElement.hasKind(32))
    {
      // Panel values reflect the dragged measure before the others follow it.
      updateSettings();
      ((PolylineMeasure)activeElement).setHighlighted(true);
      moveHighlighted(activeElement.getSelectedOffset());

      editor
        .fireRangeChanged(null, 
			  new PlaceHandle(editor, 
					  getMaxSelectedLength()));
    }
    else if (activeElement.hasKind(1))
    {
      BaseHandle[] items = elementStore.toArrayMatching(1);
      // In path mode the two end points are snapped back to the measure's first and last points,
      // so the path ends stay fixed.
      if (editingPath && activeElement.equalsPoint(items[items.length - 1]))
        activeElement.moveToLocation(activeHandle.getHandlePoint(0));

      if (editingPath && activeElement.equalsPoint(items[0]))
        activeElement
          .moveToLocation(activeHandle.getHandlePoint((activeHandle
                                                         .getHandleCount() -
                                                       1)));
      else
        finishDrag();

      // In step mode, same-index points on other measures follow the dragged point.
      if (editingSteps)
        syncLinkedSteps();
    }
  }


  @Override
  public void onPress(StageMouseEvent e)
  {
    super.onPress(e);
    // The superclass may consume the press, e.g. for its own handles, and then nothing here runs.
    if (e.isConsumed())
      return;

    BaseHandle[] items = elementStore.toArrayMatching(1);

    if (activeElement == null)
    {
      // Add path handle in edit mode
      if (editingPath)
      {
        if (!hasActiveElement())
        {
          if (e.isShift())
          {
            LinkEndpoint endpoint = selectionModel.nearestVertex(e.getHitPosition());
            if (endpoint != null)
            {
              // A new point is never put at index 0: a nearest vertex of 0 inserts at 1, so the
              // first path point stays first.
              if (endpoint.index == 0)
                elementStore.insertAt(endpoint.index + 1, e.getPosition(),
			         e.getScreenPoint());
              else
                elementStore.insertAt(endpoint.index, e.getPosition(),
			         e.getScreenPoint());

              refreshPath();
              return;
            }
          }
        }
      }
      return;
    }

    if (editingPath && e.isShift())
    {
      // Remove path handle in edit mode
      if (!activeElement.equalsPoint(items[0]) && 
          !activeElement.equalsPoint(items[items.length - 1]))
        elementStore.remove(activeElement);

      refreshPath();
    }

    if (!activeElement.hasKind(32))
      return;

    // Pressing a measure ends both edit modes, applying any pending path offsets first.
    stopEditingPath();
    stopEditingSteps();
    activeHandle = ((PolylineMeasure)activeElement);

    // Click on the object, deselect all 
    if (!e.isShift() && !activeHandle.isHighlighted())
      deselectAll();

    // Shift toggles selection
    activeHandle.setHighlighted(!activeHandle.isHighlighted() |
                                !e.isShift());
    updateSettings();
  }


  @Override
  public void onPrePaint(DocumentEvent e)
  {
    // Painting only happens while the tool is running.
    if (!isRunning())
      return;

    if (longestSelected != null)
      longestSelected.paintWith(e.getGraphics(), Color.red);
    pending.drawOn(e.getGraphics());

    if (activeHandle != null)
    {
      e.getGraphics().setColor(Color.red);
      Rectangle rectangle = activeHandle.getBounds();
      // The outline sits one pixel outside the bounds, e.g. bounds (10, 10, 20, 20) draw as (9, 9,
      // 22, 22).
      e.getGraphics()
        .drawRect(rectangle.x - 1, rectangle.y - 1, rectangle.width + 2,
	          rectangle.height + 2);
    }
  }


  @Override
  public void onRelease(StageMouseEvent e)
  {
    if (activeElement != null)
    {
      if (activeElement.hasKind(32))
      {
        PolylineMeasure handle = (PolylineMeasure)activeElement;
        // A shift release after a drag beyond 0.2 keeps the measure highlighted.
        if (handle.isSelected() && handle.getSelectionDistance() > 0.2 &&
            e.isShift())
          handle.setHighlighted(true);
      }
      else if (activeElement.hasKind(1) && editingPath)
        applyPathChanges();
    }

    // The superclass runs last so activeElement is still set for the checks above.
    super.onRelease(e);
  }


  @Override
  public void applyFlag(TrackEvent event)
  {
    super.applyFlag(event);

    // While flagged, overlays and symbols are hidden and the layout is recomputed without
    // playback; handles stay shown only while the tool runs.
    if (isFlagged())
    {
      overlay.current.setSilent(true);
      editor.getPerformerLayer().setFlagsPartial(false, false);
      annotations.setDrawable(adjustSettings.isShowLabels());
      if (isRunning())
        elementStore.setFlagged(Integer.MAX_VALUE, true);
      else
        elementStore.setFlagged(Integer.MAX_VALUE, false);
      updateDisplay(false);
    }
    else
    {
      setupDisplay();
      // Leaving the flagged state restores the display and reloads the end page into the performer
      // layer.
      spatialModel.selectGroupAt(endIndex);
    }
  }


  @Override
  public boolean startInteraction()
  {
    if (!super.startInteraction())
      return false;

    // The panel must exist before resetState, which reads its Show paths setting.
    adjustSettings = new AdjustToolPanel(panel);

    editingSteps = false;
    editingPath = false;
    activeHandle = null;

    resetState();
    enableKeys(true);

    activate(adjustSettings, 
             LocalizedStrings
               .getString("tools.AdjustTool.14"));

    runCommand("AdjustTool");

    return true;
  }


  @Override
  public void resetInteraction()
  {
    // The panel is refreshed before the superclass resets, so the reset sees current settings.
    adjustSettings.refresh();
    super.resetInteraction();
  }
}
