/*
 * Shows the wizard's closing page: a wrapped, read-only summary and new labels for the two
 * navigation buttons. setMode decides whether secondButton may be enabled and rebuilds the
 * summary, adding one more paragraph in MODE_FIRST. enableButtons then puts the production title
 * plus ".prod" in place of the "###" marker, and onActivate sets a different pair of button
 * labels.
 */
package app.wizard;

import app.drill.Production;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.widgets.ScalableButton;
import app.widgets.ScaledTextArea;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Insets;

public class FinishPanel extends TabPanel
{
    /**
     * Starts true and is only ever set to false, by setMode for modes 1, 2 and 3 (MODE_SECOND to
     * MODE_FOURTH), so once set the second button stays disabled.
     */
    private boolean nextEnabled = true;

    private final VerticalFlowLayout layout = new VerticalFlowLayout();
    private final ScaledTextArea summaryArea = new ScaledTextArea();

    public FinishPanel()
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

    public FinishPanel(MainController project, ScalableButton firstButton, ScalableButton secondButton, ProjectManager projectManager)
    {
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
        summaryArea.setBorder(null);
        setLayout(layout);
        layout.setAlignment(1);
        layout.setHgap(10);
        summaryArea.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        summaryArea.setOpaque(true);
        summaryArea.setEditable(false);
        summaryArea.setMargin(new Insets(5, 20, 20, 20));
        // Nine localized strings joined; this text is replaced whenever setMode calls
        // updateSummary.
        summaryArea.setText(LocalizedStrings.getString("productionWizard.PanelFinish.1")
                + LocalizedStrings.getString("productionWizard.PanelFinish.2")
                + LocalizedStrings.getString("productionWizard.PanelFinish.3")
                + LocalizedStrings.getString("productionWizard.PanelFinish.4")
                + LocalizedStrings.getString("productionWizard.PanelFinish.5")
                + LocalizedStrings.getString("productionWizard.PanelFinish.6")
                + LocalizedStrings.getString("productionWizard.PanelFinish.7")
                + LocalizedStrings.getString("productionWizard.PanelFinish.8")
                + LocalizedStrings.getString("productionWizard.PanelFinish.9"));
        summaryArea.setLineWrap(true);
        summaryArea.setWrapStyleWord(true);
        add(summaryArea, null);
    }

    /**
     * Builds the summary from eight localized strings, plus one more only when mode is MODE_FIRST.
     */
    private void updateSummary(int mode)
    {
        String summary =
            LocalizedStrings.getString("productionWizard.PanelFinish.10") +
            LocalizedStrings.getString("productionWizard.PanelFinish.11") +
            LocalizedStrings.getString("productionWizard.PanelFinish.12") +
            LocalizedStrings.getString("productionWizard.PanelFinish.13") +
            LocalizedStrings.getString("productionWizard.PanelFinish.14") +
            LocalizedStrings.getString("productionWizard.PanelFinish.15") +
            LocalizedStrings.getString("productionWizard.PanelFinish.16") +
            LocalizedStrings.getString("productionWizard.PanelFinish.17");

        if (mode == ProductionWizardDialog.MODE_FIRST)
        {
            summary += LocalizedStrings.getString("productionWizard.PanelFinish.18");
        }

        summaryArea.setText(summary);
    }

    @Override
    public void enableButtons(int tabIndex)
    {
        secondButton.setText(LocalizedStrings.getString("productionWizard.PanelFinish.19"));
        firstButton.setText(LocalizedStrings.getString("productionWizard.PanelFinish.20"));
        secondButton.setEnabled(nextEnabled);
        firstButton.setEnabled(true);

        Production production = manager.getProject();
        // Works on the current text, so once "###" has been replaced a later title change shows
        // only after setMode rebuilds the text.
        summaryArea.setText(summaryArea.getText().replace("###", production.getTitle() + ".prod"));
    }

    @Override
    public void onActivate() {
        firstButton.setText(LocalizedStrings.getString("productionWizard.PanelFinish.22"));
        secondButton.setText(LocalizedStrings.getString("productionWizard.PanelFinish.23"));
    }

    // Sets the wizard mode, one of the ProductionWizardDialog MODE_ values
    public void setMode(int mode)
    {
        // The non-short-circuit | on booleans evaluates all three comparisons and gives the same
        // result as ||.
        if (mode == ProductionWizardDialog.MODE_SECOND |
            mode == ProductionWizardDialog.MODE_THIRD |
            mode == ProductionWizardDialog.MODE_FOURTH)
        {
            nextEnabled = false;
        }

        // Rebuilt on every call, which also restores the "###" marker for enableButtons.
        updateSummary(mode);
    }
}
