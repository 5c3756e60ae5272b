package app.settings.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.MainController;
import app.core.PathConfig;
import app.drill.Drill;
import app.util.AppVersion;
import app.widgets.ScalableLabel;
import render3d.MainWindow;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The install information tab of the settings dialog: version, serial number and the folders the
 * program works in. It shows facts only; nothing on it is edited.
 */
public class InstallInfoPanel extends JPanel {
    private final ScalableLabel versionLabel = new ScalableLabel();
    private final ScalableLabel serialLabel = new ScalableLabel();
    private final ScalableLabel installLabel = new ScalableLabel();
    private final ScalableLabel dataLabel = new ScalableLabel();
    private final ScalableLabel documentsLabel = new ScalableLabel();
    private final ScalableLabel drillLabel = new ScalableLabel();

    public InstallInfoPanel(float scale) {
        setOpaque(true);
        setLayout(new VerticalFlowLayout());
        setBorder(BorderFactory.createEmptyBorder(0, 40, 0, 0));
        // One font serves all six labels. At scale 1.5 the size is round(19.5) = 20 points.
        Font font = new Font("Dialog", Font.PLAIN, Math.round(13 * scale));
        // Labels are added in this array's order, which is their top-to-bottom order in the
        // vertical flow.
        for (ScalableLabel label : new ScalableLabel[] {versionLabel, serialLabel, installLabel,
                dataLabel, documentsLabel, drillLabel}) {
            label.setFont(font);
            add(label);
        }
    }

    /**
     * Fills the labels from the running program; window is the main window the dialog belongs to.
     */
    public void bind(MainWindow window, MainController project, Drill drill) {
        // project and its game window must be non-null; only drill may be null.
        PathConfig paths = project.getProfile();
        versionLabel.setText("Version: " + AppVersion.getVersion());
        serialLabel.setText("Serial number: " + project.getGameWindow().getFormattedSerial(true));
        installLabel.setText("Program folder: " + paths.getAppRootLib());
        dataLabel.setText("Data folder: " + paths.getAppDataRootDefault());
        documentsLabel.setText("Documents folder: " + paths.getUserDocumentsPath());
        // With no drill, the prefix is followed by an empty name instead of failing.
        drillLabel.setText("Drill: " + (drill == null ? "" : drill.getFileName()));
    }

    /**
     * The tab holds no edited values, so there is nothing to write back.
     */
    public void save() {
    }
}
