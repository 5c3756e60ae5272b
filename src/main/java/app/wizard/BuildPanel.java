/*
 * Builds a production from the wizard's state on a background thread. A click on the build button
 * disables it and starts a worker whose run method calls a fixed chain: collectInputs refreshes
 * the production's entry list, generateDrills writes one script per entry into buildResults, and
 * writeCastLists reads those scripts back to write masterCastList.ini. After that, writeGroupFile,
 * printDrills and packageProduct write the remaining contents and zip them into a .prod file, and
 * copyBackFiles syncs drill models to the profile. The fields worker, buildResults and
 * selectedDrills carry state between these steps. setProject supplies the controller and the
 * dialog frame the steps use.
 */
package app.wizard;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.drill.CastList;
import app.drill.Drill;
import app.drill.DrillPackage;
import app.drill.DrillRecord;
import app.drill.Production;
import app.util.FileUtil;
import app.util.IniFile;
import app.util.Zipper;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

import R.MessageDialog;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Implements Runnable so the panel itself is the body of the build thread started in
 * onButtonClick.
 */
public class BuildPanel extends TabPanel implements Runnable
{
    /**
     * Parent window for error dialogs; null until setProject is called.
     */
    private Frame frame;
    /**
     * Controller that supplies the session settings and the profile paths used while building;
     * null until setProject is called.
     */
    private MainController project2;

    /**
     * The running build thread, or null when idle; run clears it as its last step.
     */
    private Thread worker = null;
    /**
     * LessonScript objects from the latest generateDrills call, in entry order, so element i
     * matches drill<i>.scp; writeCastLists reads them.
     */
    private Vector buildResults = new Vector();
    /**
     * Production entries captured in run after collectInputs has refreshed them; generateDrills
     * builds one script per element.
     */
    private DrillPackage[] selectedDrills;

    private final VerticalFlowLayout layout = new VerticalFlowLayout();
    private final JPanel buttonPanel = new JPanel();
    private final ScalableButton buildButton = new ScalableButton();
    private final ScalableLabel statusLabel = new ScalableLabel();
    private final JPanel centerPanel = new JPanel();
    private final JPanel textPanel = new JPanel();
    private final ScaledTextArea logArea = new ScaledTextArea();
    private final BorderLayout textLayout = new BorderLayout();
    private final ScalableLabel titleLabel = new ScalableLabel();
    private final Border loweredBorder = BorderFactory.createLoweredBevelBorder();
    private final Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    /**
     * Lowered bevel outside with 5 pixels of padding inside, used around the log text box.
     */
    private final Border compoundBorder = BorderFactory.createCompoundBorder(loweredBorder, emptyBorder);

    /**
     * Builds only the widgets; an exception from initComponents is printed and not rethrown, so
     * the panel may be partly built.
     */
    public BuildPanel()
    {
        try
        {
            initComponents();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public BuildPanel(MainController project, ScalableButton firstButton, ScalableButton secondButton, ProjectManager projectManager)
    {
// Hands the controller, the two wizard navigation buttons and the project manager to TabPanel
// before the widgets are built.
super(project, firstButton, secondButton, projectManager);

        try
        {
            initComponents();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    //Component initialization
    private void initComponents()
    {
        logArea.setBorder(null);
        logArea.setOpaque(true);

        // Clicks reach onButtonClick through BuildButtonListener.
        buildButton.addActionListener(new BuildButtonListener(this));

        setLayout(layout);
        layout.setAlignment(1);
        buildButton.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        buildButton.setText(LocalizedStrings.getString("productionWizard.PanelBuild.1"));
        statusLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        statusLabel.setForeground(Color.red);
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        statusLabel.setText(" ");
        logArea.setBackground(Color.lightGray);
        logArea.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        logArea.setEditable(false);
        logArea.setMargin(new Insets(5, 5, 5, 5));
        logArea.setText("");
        logArea.setLineWrap(true);
        logArea.setWrapStyleWord(true);

        textPanel.setBorder(compoundBorder);
        textPanel.setPreferredSize(new Dimension(250, 120));
        textPanel.setLayout(textLayout);
        titleLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText(LocalizedStrings.getString("productionWizard.PanelBuild.7"));
        centerPanel.setOpaque(true);
        buttonPanel.setOpaque(true);
        buttonPanel.add(buildButton, null);
        add(titleLabel, null);
        add(centerPanel, null);
        add(buttonPanel, null);
        add(statusLabel, null);
        centerPanel.add(textPanel, null);
        textPanel.add(logArea, BorderLayout.CENTER);
    }

    /**
     * Loads the drill at drillPath, fills the profile's template script with production and drill
     * values, and saves it in the contents directory. It returns the script so generateDrills can
     * store it in buildResults.
     */
    private LessonScript buildDrillScript(int drillIndex, String drillPath) throws IOException
    {
        Production production = manager.getProject();
        String drillFile = FileUtil.getDisplayName(drillPath);
        statusLabel.setText(LocalizedStrings.getString("productionWizard.PanelBuild.8") + drillFile);

        Drill drill = new Drill(project2.getSessionState().buildDrillSettings());
        drill.load(drillPath);

        LessonScript script = new LessonScript(project2.getProfile().getTemplateScriptPath(), drillPath);
        // Evaluated left to right, so with an int starting id of 100 and drillIndex 2 the header
        // id is "102"; the third argument is a fixed string.
        script.setHeader(drill.getTitle(), production.getStartingScriptId() + drillIndex + "", "PROD3D_01.00.00");
        script.replaceDescription(drill.getFileName());

        // Substitute the production title and drill title
        script.replaceText("<ShowName>", production.getTitle());
        script.replaceText("<DrillName>", drill.getTitle());
        script.replaceText("<FileName>", drillFile);

        // Remove escape commands in the drill script, if specified
        if (production.isLeaderBoard() == false)
        {
            script.replaceText("Leader Board:LDRBRD;", "");
        }

        if (production.isPrinting() == false)
        {
            script.replaceText("Print:PRINT;", "");
        }

        // For example, drillIndex 0 gives drill0.scp; generateDrills has already deleted older
        // .scp files, so no stale script survives.
        script.save(production.getContentsDir() + "drill" + drillIndex + ".scp");
        return script;
    }

    /**
     * Rebuilds the production's file entries from the project manager's production directory, and
     * does nothing unless the manager reports the drills ready. Entries are cleared first, then
     * each .del listing is passed to removeFile, then every .3dz listing is added with its full
     * path.
     */
    private void collectInputs()
    {
        if (manager.isDrillsReady() == false)
        {
            return;
        }

        Production production = manager.getProject();
        production.clearEntries();

        // Record the deleted models in the production
        String[] deletedModels = manager.listProduction(".del");
        for (int i=0; i<deletedModels.length; i++)
        {
            String name = FileUtil.fileName(deletedModels[i]);
            production.removeFile(name);
        }

        // Add the models found in the production directory
        String path = manager.getProductionDir();
        String[] newModels = manager.listProduction(".3dz");
        for (int i=0; i<newModels.length; i++)
        {
            // The path is a plain concatenation, so the directory string needs its trailing
            // separator for the result to name the file.
            production.addFile(path + newModels[i]);
        }
    }

    /**
     * Mirrors the manager's drill directory into the profile's drills directory, and is skipped
     * unless the drills are ready. Each name found as a .del listing is deleted from the profile
     * directory, then each .3dz model is copied across under the same name.
     */
    private void copyBackFiles()
    {
        if (manager.isDrillsReady() == false)
        {
            return;
        }

        String outDir = project2.getProfile().getDrillsDir();
        String inDir = manager.getDrillsDir();

        // Delete the removed models from outDir
        String[] deletedModels = manager.listDrills(".del");
        for (int i=0; i<deletedModels.length; i++)
        {
            String name = FileUtil.fileName(deletedModels[i]);
            FileUtil.deleteFile(outDir + name);
        }

        // Copy the drill models back to outDir
        String[] newModels = manager.listDrills(".3dz");
        for (int i=0; i<newModels.length; i++)
        {
            FileUtil.copyFile(inDir + newModels[i], outDir + newModels[i]);
        }
    }

    /**
     * Removes every .scp file from the contents directory, then refills buildResults with one
     * script per selected drill. An IOException from any drill stops the loop and leaves
     * buildResults holding only the scripts built so far.
     */
    private void generateDrills() throws IOException
    {
        Production production = manager.getProject();

        // Clear any existing scp files
        String[] files = production.listContentFiles(".scp");
        for (int i=0; i<files.length; i++)
        {
            // The result of delete is not checked, so a file that cannot be removed is left in
            // place without notice.
            new File(production.getContentsDir() + files[i]).delete();
        }

        // Build a script for each selected drill
        buildResults.removeAllElements();
        for (int i=0; i<selectedDrills.length; i++)
        {
            LessonScript script = buildDrillScript(i, selectedDrills[i].getFullPath());
            buildResults.add(script);
        }
    }

    /**
     * Rewrites masterCastList.ini from the scripts in buildResults, reloading each drill from the
     * script's lessonDescription. For each script id it writes a Files value and a Titles value,
     * then a ":"-prefixed section mapping each named entry's id to its name. Drills with no
     * entries, or with fewer than 90% named, are collected into one error dialog shown after the
     * file is saved.
     */
    private void writeCastLists() throws IOException
    {
        Production production = manager.getProject();

        IniFile ini = new app.util.IniFile(production.getContentsDir() + "masterCastList.ini");
        // Cleared first so ids from an earlier build do not linger in the file.
        ini.clear();

        StringBuffer buffer = new StringBuffer();
        for (int i=0; i < buildResults.size(); i++)
        {
            LessonScript script = (LessonScript)buildResults.elementAt(i);

            Drill drill = new Drill(project2.getSessionState().buildDrillSettings());
            drill.load(script.lessonDescription);
            statusLabel.setText(LocalizedStrings.getString("productionWizard.PanelBuild.24") + drill.getTitle());

            CastList entries = drill.getDotList();

            // Write the scriptID=drillName
            ini.setValue("Files", script.scriptId, FileUtil.getDisplayName(drill.getFileNameRaw()));

            // Untitled drills take their title; others use the file's display name, the same value
            // as in Files.
            if (drill.isUntitled())
            {
                ini.setValue("Titles", script.scriptId, drill.getTitle());
            }
            else
            {
                ini.setValue("Titles", script.scriptId, FileUtil.getDisplayName(drill.getFileNameRaw()));
            }

            int completed = 0;
            for (int j=0; j < entries.size(); j++)
            {
                DrillRecord entry = entries.getEntry(j);
                String keyName = ":" + script.scriptId;
                if (entry.hasName())
                {
                    ini.setValue(keyName, entry.getId() + "", entry.getName());
                    completed++;
                }
            }

            if (entries.size() == 0)
            {
                buffer.append("     " + drill.getTitle() + LocalizedStrings.getString("productionWizard.PanelBuild.31"));
            }
            else if (completed * 100 / entries.size() < 90)
            {
                int pct = completed * 100 / entries.size();
                buffer.append("     " + drill.getTitle() + LocalizedStrings.getString("productionWizard.PanelBuild.33") + pct + LocalizedStrings.getString("productionWizard.PanelBuild.34"));
            }
        }

        ini.saveIfDirty();

        // The header strings are prepended only when at least one drill was reported.
        if (buffer.length() > 0)
        {
            buffer.insert(0, LocalizedStrings.getString("productionWizard.PanelBuild.35")
                + LocalizedStrings.getString("productionWizard.PanelBuild.36"));
            DisplayUtil.showMessageDialog(buffer.toString(), LocalizedStrings.getString("productionWizard.PanelBuild.37"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Writes group.txt with at most the first four lines of the production description, each
     * prefixed with ".". A trailing newline is added if missing so the last line is written too.
     * For example, "A\nB" gives ".A" and ".B", an empty description gives a single "." line, and a
     * six-line description stops after the fourth.
     */
    private void writeGroupFile() throws IOException
    {
        Production production = manager.getProject();

        // Generate a group file from the first lines of the production description.
        String fileName = production.getContentsDir() + "group.txt";
        BufferedWriter out = new BufferedWriter(new FileWriter(fileName));

        StringBuffer line = new StringBuffer(".");
        String description = production.getDescription();
        if (!description.endsWith("\n"))
        {
            description = description + '\n';
        }

        int count = 0;
        boolean more = true;

        for (int i=0; i < description.length() && more; i++)
        {
            char ch = description.charAt(i);

            // Only '\n' ends a line, so a '\r' before it stays in the written text.
            if (ch == '\n')
            {
                ++count;
                // After the fourth newline this turns false and the loop condition stops reading.
                more = count < 4;
                out.write(line.toString());
                out.newLine();
                line = new StringBuffer(".");
            }
            else
            {
                line.append(ch);
            }
        }

        out.close();
    }

    /**
     * Replaces the production's Printing section with every printing key and value from the
     * session preferences, then saves the production. A save failure shows an error dialog but
     * does not stop the build.
     */
    private void printDrills()
    {
        try
        {
            ViewPreferences preferences = project2.getSessionState();
            Production production = manager.getProject();

            String[] keys = preferences.getPrintingKeys();

            production.removeSection("Printing");
            for (int i=0; i<keys.length; i++)
            {
                production.setValue("Printing", keys[i], preferences.getPrintingString(keys[i], null));
            }

            production.saveIfDirty();
        }
        catch (IOException ex)
        {
            MessageDialog.showMessage(frame,
                    LocalizedStrings.getString("productionWizard.PanelBuild.44"), LocalizedStrings.getString("productionWizard.PanelBuild.45"),
                              JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Zips the contents directory into a temporary archive named after the production title,
     * deleting any old archive first. The archive is then copied over the .prod file beside the
     * source, for example source "shows/band.xyz" gives "shows/band.prod". Any failure shows an
     * error naming that path, and the build carries on with copyBackFiles.
     */
    private void packageProduct()
    {
        Production production = manager.getProject();

        String contentsDir = production.getContentsDir();
        String sourceName = FileUtil.removeExtension(production.getSourcePath());
        String archivePath = project2.getProfile().resolveTempPath(production.getTitle()) + Zipper.zipExtension;
        String startOutputPath = sourceName + ".prod";

        try
        {
            new File(archivePath).delete();
            new Zipper().compressDirectory(contentsDir, archivePath);
            FileUtil.deleteFile(startOutputPath);
            FileUtil.copyFile(archivePath, startOutputPath);
        }
        catch (Exception ex)
        {
            MessageDialog.showMessage(frame, LocalizedStrings.getString("productionWizard.PanelBuild.46")
                    + startOutputPath + LocalizedStrings.getString("productionWizard.PanelBuild.47"),
                    LocalizedStrings.getString("productionWizard.PanelBuild.48"), JOptionPane.ERROR_MESSAGE);
        }
    }

    //Button click events
    void onButtonClick(ActionEvent e)
    {
        // Disabled so a second click cannot start another build while this one runs; run
        // re-enables it on both success and failure.
        buildButton.setEnabled(false);

        worker = new Thread(this);
        worker.setName("Production Build");
        worker.start();
    }

    // Runs the production build on the worker thread
    @Override
    public void run()
    {
        try
        {
            Production production = manager.getProject();

            // The Temp section is dropped before the save below, so it is not written with the
            // production.
            production.removeSection("Temp");
            // Ensures the contents directory exists before scripts and other files are written
            // into it.
            new File(production.getContentsDir()).mkdirs();

            production.saveIfDirty();
            collectInputs();

            // Read after collectInputs so the drills match the refreshed entry list.
            selectedDrills = production.getEntries();

            generateDrills();
            writeCastLists();
            writeGroupFile();
            printDrills();
            packageProduct();
            copyBackFiles();

            // On success, enables and clicks firstButton on the event thread, so the wizard
            // advances as if the user had pressed it.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    firstButton.setEnabled(true);
                    firstButton.doClick();
                }
            });
        }
        catch (Exception ex)
        {
            MessageDialog.showMessage(frame, LocalizedStrings.getString("productionWizard.PanelBuild.51")
                + ex.getMessage(), LocalizedStrings.getString("productionWizard.PanelBuild.52"), JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
        }

        // Runs after both success and failure and is queued to the event thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                buildButton.setEnabled(true);
            }
        });
        worker = null;
    }

    /**
     * Must be called before a build, since the build steps read the controller's settings and
     * profile and report errors over the main frame.
     */
    void setProject(MainController project)
    {
        this.project2 = project;
        this.frame = DisplayUtil.getMainFrame();
    }

    @Override
    void enableButtons(int tabIndex)
    {
        statusLabel.setText("");

        if (manager.isLoaded())
        {
            buildButton.setText(LocalizedStrings.getString("productionWizard.PanelBuild.54"));
        }
        else
        {
            buildButton.setText(LocalizedStrings.getString("productionWizard.PanelBuild.55"));
        }

        secondButton.setEnabled(true);
        firstButton.setEnabled(false);
        logArea.setText(manager.toString());
    }

    @Override
    void onActivate() {
    }
}
