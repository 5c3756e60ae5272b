/*
 * Places new performers by clicking the stage. Each press adds a point handle, and refreshOverlays
 * rebuilds the performer set so there is one default-styled performer per point. The panel's
 * settings switch placing on or off, delete the last point, and add or remove the relocation
 * handle. When snapping is on, finishing labels the performers with the panel's colour text and
 * colour before the base class commits.
 */
package app.tools;

import app.dallebex.CloneToolPanel2;

import app.ui.SettingEvent;

import app.stride.ui.StageMouseEvent;

import app.handles.BaseHandle;
import app.handles.PlaceHandle;

import app.core.MainController;
import app.core.LocalizedStrings;

import app.tool.DrawTool;

import model2.DocumentController;

public class PointTool extends DrawTool {

    private CloneToolPanel2 pointDialog;

    /**
     * Gates placement in onPress and is set through setPlacing, which also suspends the panel when
     * it is false.
     */
    private boolean overridden = true;

    public PointTool(DocumentController al, MainController dd) {
        super("PointTool", al, dd);

        updateIcon(dd.getProfile().resolveImagePath("pointTool.png"));

        displayName = LocalizedStrings.getString("tools.PointTool.2");
        setToolTipText(LocalizedStrings.getString("tools.PointTool.3"));

    }

    /**
     *
     * @param override
     */
    private void setPlacing(boolean override) {
        overridden = override;
        pointDialog.setSuspended(!override);
    }

    /**
     *
     * @param e
     */
    @Override
	public void onLockChanged(StageMouseEvent e) {

        // Mirrors the snapping state into the relocation-handle checkbox, then adds or removes the
        // handle to match.
        pointDialog.relocHandleBox.setSelected(e.isSnapping());

        updateRelocHandle();

    }

    private void updateRelocHandle() {

        if (pointDialog.isRelocHandleSelected()) {

            createElement();
        } else {
            // Switching the option off removes the handles matching flag 16 and repaints the view.
            elementStore.removeByFlags(16);
            editor.fireViewChanged();
        }

    }

    /**
     * Removes the last placed point.
     */
    private void removeLastPoint() {

        elementStore.remove(elementStore.lastMatching(1));
        refreshOverlays();
        revert();

        updateRelocHandle();

        // Checked after refreshOverlays has rebuilt the performers, so the button turns off once
        // the last point is gone.
        pointDialog.setDelLastEnabled(!spatialModel.isEmpty());

    }

    @Override
	public void refreshOverlays() {

        // Rebuilt from scratch on each call, so performer i stands on point handle i and removed
        // points leave no performer behind.
        spatialModel.clear();

        int l = elementStore.countMatching(1);

        for (int i = 0; i < l; i++) {

            BaseHandle e = elementStore.itemAt(i);

            spatialModel.addStyledDefault(e, (short)0);
        }

        super.refreshOverlays();
    }

    @Override
	public void onPress(StageMouseEvent e) {
        super.onPress(e);

        if (e.isConsumed()) {
            return;
        }

        if (activeElement != null) {
            if (activeElement.getKind() == 4) {
                onPlaceClicked((PlaceHandle) activeElement);
            }

        } else if (!hasActiveElement()) {
            if (!isTransformable()) {



                // While placing is off, a click on empty stage adds nothing.
                if (!overridden) {
                    return;
                }


                elementStore.addAt(e.getPosition(), e.getScreenPoint());

                refreshOverlays();

                revert();

                updateRelocHandle();


                pointDialog.setDelLastEnabled(!spatialModel.isEmpty());
            }
        }
    }

    @Override
	public void onSettingChanged(SettingEvent e) {
        super.onSettingChanged(e);

        if (e.getKey() == "Clear") {
            setPlacing(false);
        } else if (e.getKey() == "Revert") {
            setPlacing(true);
        } else if (e.getKey() == "RelocHandle") {
            updateRelocHandle();
        } else if (e.getKey() == "DelLast") {
            removeLastPoint();
        }

        // Checked apart from the chain above, and a true value suspends placing.
        if (e.getKey() == "Suspend") {
            setPlacing(!e.getBoolValue());
        }
    }

    @Override
	public boolean startInteraction() {
        if (!super.startInteraction()) {
            return false;
        }

        pointDialog = new CloneToolPanel2(panel);

        elementStore.setShowBoundaries(true);
        spatialModel.setFlagsPartial(true, false);
        // setPlacing needs the panel, so this call must follow the panel's creation.
        setPlacing(true);

        if (isSnapping()) {
            pointDialog.showColorField();
        } else {
            pointDialog.showCloneSettings();
        }

        refreshDisplay(pointDialog.isDimOthersSelected());

        activate(pointDialog, LocalizedStrings.getString("tools.PointTool.5"));

        pointDialog.refresh();

        setFeedbackEnabled(true);
        enableKeys(true);

        // The session's shared DimOthers setting is applied after the panel's own choice.
        refreshDisplay(workspace.getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false));

        return true;
    }

    @Override
	public void resetInteraction() {
        pointDialog.refresh();
        super.resetInteraction();
    }

    @Override
	public void finishInteraction() {
        if (!isRunning()) {
            return;
        }
        if (isSnapping()) {
            // Labels are set before the base finish, so the committed performers carry them.
            spatialModel.setLabels(pointDialog.getColorText(), pointDialog.getColor());
        }

        super.finishInteraction();

    }

}
