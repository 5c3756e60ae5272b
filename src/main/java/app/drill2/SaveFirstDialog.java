/*
 * Builds a modal dialog about a Drill that shows its path and a reason picked from the state of
 * its sketch data, and offers Save, Don't Save, Save and Sync, and Cancel. The constructor works
 * out the texts first, then layoutComponents builds the panels and wires each button through a
 * small listener class back to cancel, save, dontSave or saveAndSync. Each of those stores a
 * SaveChoice and hides the dialog, which ends the blocking setVisible(true) call; the caller then
 * reads the result with hasChoice.
 */
package app.drill2;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.util.FileUtil;
import app.util.Utils;

public class SaveFirstDialog extends JDialog
{
    private final Border compoundBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED
            , Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168)), BorderFactory.createEmptyBorder(0, 0, 0, 0));
    private final VerticalFlowLayout verticalLayout=new VerticalFlowLayout();
    private final Border centerBorder=BorderFactory.createEmptyBorder(10, 20, 10, 10);
    private final BoxLayout2 boxLayout=new BoxLayout2();
    private final Border northBorder=BorderFactory.createEmptyBorder(10, 10, 0, 10);

    private final ScaledToggleButton cancelButton=new ScaledToggleButton();
    private final ScaledToggleButton saveButton=new ScaledToggleButton();
    private final ScaledToggleButton syncButton=new ScaledToggleButton();
    private final ScaledToggleButton dontSaveButton=new ScaledToggleButton();

    private final ScaledLabel headerLabel =new ScaledLabel();
    private final ScaledLabel questionLabel =new ScaledLabel();
    private final ScaledLabel pathLabel =new ScaledLabel();
    private final ScaledLabel statusLabel =new ScaledLabel();

    private final SizedPanel headerPanel=new SizedPanel();
    private final SizedPanel messagePanel=new SizedPanel();
    private final SizedPanel buttonPanel=new SizedPanel();
    private final SizedPanel syncPanel=new SizedPanel();
    private final SizedPanel southPanel=new SizedPanel();
    private final JPanel contentPanel=new JPanel();

    private String fileName;
    private String filePath;
    private String reasonText;
    /**
     * Null until a button handler assigns it; read only through hasChoice.
     */
    private SaveChoice choice;

    public SaveFirstDialog(MainController context, Drill sketch)
    {
        // The third argument makes the dialog modal, so showing it blocks the caller until it is
        // hidden or disposed.
        super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("drill.SaveFirstDialog.1"), true);

        // Exceptions from the setup below are printed and swallowed, so the constructor always
        // returns and fields set before the failure keep their values.
        try
        {
            fileName=sketch.hasFileName()? FileUtil.shortName(sketch.getDisplayName())
                    : LocalizedStrings.getString("drill.SaveFirstDialog.2");

            // Checks run in order and the first failing one picks the reason: not loaded, then no
            // name, then not usable; if all three pass the last string is used.
            if (!sketch.getSketchData().isLoaded()) reasonText=LocalizedStrings.getString("drill.SaveFirstDialog.3");
            else if (!sketch.getSketchData().hasName()) reasonText=LocalizedStrings.getString("drill.SaveFirstDialog.4");
            else if (!sketch.getSketchData().isUsable()) reasonText=LocalizedStrings.getString("drill.SaveFirstDialog.5");
            else reasonText=LocalizedStrings.getString("drill.SaveFirstDialog.6");

            // A sketch with no file name gets a fixed localized placeholder as its path.
            if (!sketch.hasFileName()) filePath=LocalizedStrings.getString("drill.SaveFirstDialog.7");
            else
            {
                // In this branch the file name is known, so sheet info decides: its package path
                // when present, otherwise the raw file name, either way passed through
                // FileUtil.fileLabel.
                if (!sketch.hasSheetInfo() || !sketch.hasFileName())
                    filePath=FileUtil.fileLabel(sketch.getFileNameRaw());
                else
                    filePath=FileUtil.fileLabel(sketch.getSheetInfo().getPackagePath());
            }

            // The frame's close box disposes the dialog without any handler running, so choice
            // stays null and hasChoice returns false for every SaveChoice.
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            layoutComponents();
            // Save and Sync is usable only when the sketch has sheet info and its data is loaded;
            // otherwise it stays shown but disabled.
            syncButton.setEnabled(sketch.hasSheetInfo() && sketch.getSketchData().isLoaded());
            Utils.installButtons(getRootPane(), saveButton, cancelButton);
            context.getDisplay();
            DisplayUtil.centerDialog(this);
        }
        catch(Exception ex){ ex.printStackTrace(); }
    }

    
    /**
     * Lays out a header label on top, the question, path and reason labels stacked in the middle,
     * and a south strip with Save and Sync on the left and the other three buttons on the right.
     */
    private void layoutComponents()
    {
        if (Utils.isMac())
            setAlwaysOnTop(true);

        verticalLayout.setAlignment(FlowLayout.CENTER);
        verticalLayout.setHgap(0);
        verticalLayout.setVgap(0);

        headerLabel.setFont(DisplayUtil.plainFont(11));
        headerLabel.setText(LocalizedStrings.getString("drill.SaveFirstDialog.8"));
        headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
        headerLabel.setWidth(200);

        questionLabel.setFont(DisplayUtil.plainFont(11));
        questionLabel.setText(LocalizedStrings.getString("drill.SaveFirstDialog.9"));
        questionLabel.setHorizontalAlignment(SwingConstants.LEFT);

        pathLabel.setFont(DisplayUtil.plainFont(11));
        // Reads filePath, so the constructor must set it before calling layoutComponents; the same
        // holds for reasonText below.
        pathLabel.setText(LocalizedStrings.getString("drill.SaveFirstDialog.10") + " " + filePath);
        pathLabel.setHorizontalAlignment(SwingConstants.LEFT);

        statusLabel.setFont(DisplayUtil.plainFont(11));
        statusLabel.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
        statusLabel.setText(LocalizedStrings.getString("drill.SaveFirstDialog.11") + " " + reasonText);
        statusLabel.setHorizontalAlignment(SwingConstants.LEFT);

        cancelButton.setFont(DisplayUtil.plainFont(11));
        // Cancel takes its text from an OpenFileDialog string key rather than one of this dialog's
        // own keys.
        cancelButton.setText(LocalizedStrings.getString("drill.OpenFileDialog.14"));
        cancelButton.addActionListener(new CancelListener2(this));

        saveButton.setFont(DisplayUtil.plainFont(11));
        // Only Save is marked default-capable among the four buttons.
        saveButton.setDefaultCapable(true);
        saveButton.setText(LocalizedStrings.getString("drill.SaveFirstDialog.12"));
        saveButton.addActionListener(new SaveListener(this));

        dontSaveButton.setFont(DisplayUtil.plainFont(11));
        dontSaveButton.setText(LocalizedStrings.getString("drill.SaveFirstDialog.13"));
        dontSaveButton.addActionListener(new DontSaveListener(this));

        // Save and Sync alone uses a bold font.
        syncButton.setFont(DisplayUtil.boldFont(11));
        syncButton.setText(LocalizedStrings.getString("drill.SaveFirstDialog.14"));
        syncButton.addActionListener(new SaveAndSyncListener(this));

        headerPanel.setLayout(boxLayout);
        headerPanel.setBorder(northBorder);
        headerPanel.add(headerLabel);

        messagePanel.setLayout(verticalLayout);
        messagePanel.setBorder(centerBorder);
        messagePanel.add(questionLabel);
        messagePanel.add(pathLabel);
        messagePanel.add(statusLabel);

        // Save and Sync sits in its own panel so it can go to the west edge while the other three
        // share the east panel.
        syncPanel.add(syncButton);
        buttonPanel.add(saveButton);
        buttonPanel.add(dontSaveButton);
        buttonPanel.add(cancelButton);

        southPanel.setLayout(new BorderLayout());
        southPanel.setOpaque(false);
        southPanel.setBorder(compoundBorder);
        southPanel.add(buttonPanel, BorderLayout.EAST);
        southPanel.add(syncPanel, BorderLayout.WEST);

        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(headerPanel, BorderLayout.NORTH);
        contentPanel.add(messagePanel, BorderLayout.CENTER);
        contentPanel.add(southPanel, BorderLayout.SOUTH);

        setSize(DisplayUtil.scaleDimension(400, 180));
        getContentPane().add(contentPanel);
    }


    /**
     * Each handler stores its SaveChoice before hiding, so the value is already set when the
     * blocked setVisible(true) call returns to the caller.
     */
    void cancel(ActionEvent ev){ choice=SaveChoice.Cancel; setVisible(false); }

    final void saveAndSync(ActionEvent ev)
    { choice=SaveChoice.SaveAndSync; setVisible(false); }

    final void dontSave(ActionEvent ev)
    {choice=SaveChoice.DontSave; setVisible(false); }

    final void save(ActionEvent ev)
    {choice=SaveChoice.Save; setVisible(false); }

    /**
     * Compares by identity, which is exact for enum constants; a null argument matches only when
     * no button was pressed.
     */
    public boolean hasChoice(SaveChoice expected){ return choice == expected; }
}
