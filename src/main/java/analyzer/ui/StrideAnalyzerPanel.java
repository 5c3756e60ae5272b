/*
 * Flags performers whose move between consecutive drill pages is longer than their allowed stride,
 * producing one ClinicResult per checked page pair with the count of such performers.
 * onLayoutChanged reloads the stride settings from the session preferences through buildLayout and
 * then calls startAnalysis. runAnalysis does the page-by-page check using those cached values.
 * Each performer's limit comes from its cast record's placement, mapped between the shortest and
 * longest stride, or from the default stride when it has no record. onShowAction opens the
 * settings dialog, which writes the same preference keys, and reruns only when the dialog is
 * confirmed.
 */
package analyzer.ui;

import app.drill.DrillRecord;
import app.drill.Page;
import app.drill.Performer;

import app.core.LocalizedStrings;
import app.core.ViewPreferences;

import java.awt.Point;
import java.util.Vector;

public class StrideAnalyzerPanel extends AbstractAnalyzerPanel {
    /**
     * Strides are held in centimetres, as StrideSettingsDialog saves them; the defaults are 24, 48
     * and 40 inches (60.96, 121.92 and 101.6 cm).
     */
    private float shortestStride;
    private float longestStride;
    private float defaultStride;
    /**
     * defaultStride after convertUnits, cached by buildLayout for performers that have no cast
     * record.
     */
    private float defaultStrideValue;
    private boolean ignoreFacing = true;
    /**
     * Percentage applied to the limit when facing is not ignored; the default 67 turns a limit of
     * 100 into 67.
     */
    private int backwardPercent;

    public StrideAnalyzerPanel() {
        try {
            this.removeListeners();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * origin and the run button text are set before onLayoutChanged, which loads the settings and
     * starts the first analysis.
     */
    public StrideAnalyzerPanel(String analyzerName, ClinicManager clinicManager) {
        super(analyzerName, clinicManager);
        try {
            this.removeListeners();
            this.origin = new Point(50, 300);
            this.setRunButtonText(LocalizedStrings.getString("clinic.ClinicSettings.26"));
            this.onLayoutChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Only sets the header title; both constructors call it.
     */
    private void removeListeners() {
        this.setHeaderTitle(LocalizedStrings.getString("clinic.StrideAnalyzerPanel.0"));
    }

    /**
     * Must run before runAnalysis, which uses these fields. The defaults match the ones
     * StrideSettingsDialog shows for unset keys.
     */
    void buildLayout() {
        ViewPreferences settingsStore = this.app.getSessionState();
        this.shortestStride = settingsStore.getVClinicFloat("StrideShortest", 60.96F);
        this.longestStride = settingsStore.getVClinicFloat("StrideLongest", 121.92F);
        this.defaultStride = settingsStore.getVClinicFloat("StrideDefault", 101.6F);
        this.backwardPercent = settingsStore.getVClinicInt("StrideBackward", 67);
        this.ignoreFacing = settingsStore.getVClinicBoolean("StrideIgnoreFacing", true);
        this.defaultStrideValue = this.convertUnits(this.defaultStride);
    }

    // Zero selects the default stride; other values are heights in cm, mapped as the settings chart
    // does: 4 ft (121.92) gives the shortest stride and 7 ft (213.36) the longest.
    private float getItem(int percent) {
        // Worked numbers with the defaults 60.96 and 121.92: a value of 167 gives 60.96 + 60.96 *
        // 45.08 / 91.44, about 91.01 cm. Values outside 121.92..213.36 are not clamped, so 100
        // gives about 46.35 cm, below the shortest stride.
        return percent == 0 ? this.defaultStride : this.shortestStride + (this.longestStride - this.shortestStride)
                * (percent - 121.92F) / 91.44F;
    }

    /**
     * Passes the limit through convertUnits, the same conversion used for defaultStrideValue, so
     * both limits are on one scale.
     */
    private float valueToY(int percent) {
        float strideCm = this.getItem(percent);
        return this.convertUnits(strideCm);
    }

    /**
     * The dialog is modal, so setVisible blocks until OK or cancel; only OK reloads the settings
     * and reruns the analysis.
     */
    @Override
    protected void onShowAction() {
        StrideSettingsDialog settingsDialog = new StrideSettingsDialog(this.app);
        settingsDialog.setVisible(true);
        if (settingsDialog.isConfirmed()) {
            this.onLayoutChanged();
        }

    }

    @Override
    public void onHide() {
        this.app.getClinicManager().selectTab(ClinicManager.STRIDE);
    }

    @Override
    protected void onTabClick() {
        this.getContext().getClock().showHelper("StrideAnalyzer");
    }

    @Override
    public void runAnalysis() {
        boolean markerEnabled = this.isToggleSelected();
        int totalMarkers = 0;
        Vector pointStates = new Vector();

        for (int currentIndex = 1; currentIndex < this.results.getPageCount(); ++currentIndex) {
            Page previousPage = this.results.getPage(currentIndex - 1);
            Page currentPage = this.results.getPage(currentIndex);
            // A missing page stops the whole scan, so later page pairs get no result. N pages with
            // none missing give N - 1 results.
            if (previousPage == null | currentPage == null) {
                break;
            }

            int lineState = 0;

            for (int performerIndex = 0; performerIndex < previousPage.size(); ++performerIndex) {
                Performer leadPerformer = previousPage.getItem(performerIndex);
                if (leadPerformer == null) {
                    // A null performer ends the inner loop, skipping the remaining performers
                    // of this pair; one missing on the next page is skipped alone.
                    break;
                }

                // Performers are matched by id, so a different order on the next page still pairs
                // them correctly; a performer absent there is not counted.
                Performer followingPerformer = currentPage.findById(leadPerformer.getId());
                if (followingPerformer == null) {
                    continue;
                }

                DrillRecord overlay = this.data.getCastList().findByIdAuto(leadPerformer.getId());
                float maxDistance = this.defaultStrideValue;
                if (overlay != null) {
                    maxDistance = this.valueToY(overlay.getPlacement());
                }

                // Facing is checked on the later-page performer against the earlier position.
                if (!this.ignoreFacing && followingPerformer.isFacing(leadPerformer.position)) {
                    maxDistance = maxDistance * this.backwardPercent / 100.0F;
                }

                // The comparison is strict, so a move of exactly the limit counts as within range.
                boolean outsideRange = leadPerformer.position.distanceTo(followingPerformer.position) > maxDistance;
                if (outsideRange) {
                    ++lineState;
                }

                // Markers go on the earlier page's performer and change only when the toggle is
                // selected; otherwise any earlier marker state stays.
                if (markerEnabled) {
                    leadPerformer.setMarkerOn(outsideRange);
                }

                // totalMarkers only records whether a violation falls on the pair whose later page
                // index equals rangeStart.
                if (outsideRange && currentIndex == this.rangeStart) {
                    totalMarkers = 1;
                }
            }

            pointStates.add(new ClinicResult(this, lineState));
        }

        this.setItems(pointStates);
        // The run button is enabled only when that pair has a violation and the toggle is on.
        this.setRunEnabled(totalMarkers != 0 && this.isToggleSelected());
        this.results.refreshPerformers();
    }

    /**
     * Also called from the constructor and after a confirmed settings dialog.
     */
    @Override
    public void onLayoutChanged() {
        this.buildLayout();
        this.startAnalysis();
    }
}
