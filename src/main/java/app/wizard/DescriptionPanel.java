/*
 * Lets the user edit the production description. enableButtons loads the current description into
 * an editable text area, and every key release recomputes the navigation buttons. firstButton is
 * enabled only while the text is non-empty, and secondButton is disabled in MODE_FOURTH.
 * onActivate writes the text back to the production, so edits reach it only through that call.
 */
package app.wizard;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class DescriptionPanel extends TabPanel
{
    /**
     * Wizard mode from setMode; -1 until then, and only compared with MODE_FOURTH.
     */
    private int mode = -1;
    private VerticalFlowLayout layout = new VerticalFlowLayout();
    private ScalableLabel titleLabel = new ScalableLabel();
    private JTextArea textArea = new JTextArea();
    private Border padding = BorderFactory.createEmptyBorder(0, 20, 0, 20);
    private ScaledTextArea infoArea = new ScaledTextArea();
    private JPanel outerPanel = new JPanel();
    private JPanel textPanel = new JPanel();
    private BorderLayout textLayout = new BorderLayout();

    public DescriptionPanel()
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

    public DescriptionPanel(MainController project, ScalableButton firstButton, ScalableButton secondButton, ProjectManager projectManager)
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
        textArea.setBorder(null);
        infoArea.setBorder(null);

        setLayout(layout);
        titleLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText(LocalizedStrings.getString("productionWizard.PanelDescription.1"));
        textArea.setBackground(Color.white);
        textArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
        textArea.setForeground(Color.black);
        // Minimum, preferred and maximum are all 418x85, so the layout neither grows nor shrinks
        // the box.
        textArea.setMaximumSize(new Dimension(418, 85));
        textArea.setMinimumSize(new Dimension(418, 85));
        textArea.setPreferredSize(new Dimension(418, 85));
        textArea.setMargin(new Insets(5, 5, 5, 5));
        textArea.setText("");
        // Key releases reach onKeyReleased through DescriptionKeyAdapter.
        textArea.addKeyListener(new DescriptionKeyAdapter(this));
        layout.setAlignment(1);
        setBorder(padding);
        infoArea.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        infoArea.setOpaque(true);
        infoArea.setEditable(false);
        infoArea.setMargin(new Insets(0, 0, 20, 0));
        infoArea.setText(LocalizedStrings.getString("productionWizard.PanelDescription.5")
            + LocalizedStrings.getString("productionWizard.PanelDescription.6"));
        infoArea.setLineWrap(true);
        infoArea.setWrapStyleWord(true);
        textPanel.setLayout(textLayout);
        textPanel.setBorder(BorderFactory.createEtchedBorder());
        outerPanel.setOpaque(true);
        add(infoArea, null);
        add(titleLabel, null);
        add(outerPanel, null);
        outerPanel.add(textPanel, null);
        textPanel.add(textArea, BorderLayout.CENTER);
    }

    private void updateButtons()
    {
        // For example, an empty text area leaves firstButton disabled, and in MODE_FOURTH
        // secondButton is disabled whatever the text.
        secondButton.setEnabled(mode != ProductionWizardDialog.MODE_FOURTH);
        firstButton.setEnabled(textArea.getText().length() > 0);
    }


    // Refresh the buttons after each keystroke
    void onKeyReleased(KeyEvent e)
    {
        updateButtons();
    }

    @Override
    void enableButtons(int tabIndex)
    {
        // updateButtons below resets secondButton from the mode, so the final state is disabled in
        // MODE_FOURTH.
        secondButton.setEnabled(true);
        textArea.setText(manager.getProject().getDescription());
        textArea.setEditable(true);
        updateButtons();
        textArea.requestFocus();
    }

    @Override
    void onActivate() {
        // Copies the edited text into the production; nothing else in this class saves it.
        manager.getProject().setDescription(textArea.getText());
    }

    void setMode(int mode)
    {
        this.mode = mode;
    }
}
