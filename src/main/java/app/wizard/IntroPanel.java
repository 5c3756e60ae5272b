/*
 * Shows the wizard's opening page: a read-only, word-wrapped text made of ten localized strings
 * inside a lowered-bevel frame panel, with 20 pixels of padding around the page. enableButtons
 * enables firstButton and disables secondButton here. applyTheme recolours the page and the frame
 * panel from DisplayUtil.
 */
package app.wizard;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.widgets.ScalableButton;
import app.widgets.ScaledTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class IntroPanel extends TabPanel
{
    private VerticalFlowLayout layout = new VerticalFlowLayout();
    private ScaledTextArea introArea = new ScaledTextArea();
    private Border outerBorder = BorderFactory.createEmptyBorder(20, 20, 20, 20);
    private JPanel framePanel = new JPanel();
    private BorderLayout panelLayout = new BorderLayout();
    /**
     * Lowered bevel with white highlights and two grey shadow tones, drawn around the intro text.
     */
    private Border innerBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
         Color.white, Color.white,new Color(124, 124, 124), new Color(178, 178, 178));

    public IntroPanel()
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

    public IntroPanel(MainController project, ScalableButton firstButton, ScalableButton secondButton, ProjectManager projectManager)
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
    private void initComponents(){
        introArea.setBorder(innerBorder);
        introArea.setEditable(false);
        introArea.setLineWrap(true);
        introArea.setWrapStyleWord(true);
        introArea.setOpaque(true);
        setLayout(layout);
        introArea.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        introArea.setMargin(new Insets(5, 5, 5, 5));
        // The ten localized strings are joined with nothing between them, so any spacing comes
        // from the strings themselves.
        introArea.setText(LocalizedStrings.getString("productionWizard.PanelIntro.1")
            + LocalizedStrings.getString("productionWizard.PanelIntro.2")
            + LocalizedStrings.getString("productionWizard.PanelIntro.3")
            + LocalizedStrings.getString("productionWizard.PanelIntro.4")
            + LocalizedStrings.getString("productionWizard.PanelIntro.5")
            + LocalizedStrings.getString("productionWizard.PanelIntro.6")
            + LocalizedStrings.getString("productionWizard.PanelIntro.7")
            + LocalizedStrings.getString("productionWizard.PanelIntro.8")
            + LocalizedStrings.getString("productionWizard.PanelIntro.9")
            + LocalizedStrings.getString("productionWizard.PanelIntro.10"));
        layout.setAlignment(1);
        setBorder(outerBorder);
        // Light grey until applyTheme replaces it with the alternate theme colour.
        framePanel.setBackground(Color.lightGray);
        framePanel.setBorder(BorderFactory.createLoweredBevelBorder());
        framePanel.setLayout(panelLayout);
        add(framePanel, null);
        framePanel.add(introArea, BorderLayout.CENTER);
    }

    /**
     * Sets the page to DisplayUtil's background colour and the frame panel to its alternate
     * colour; both come from static DisplayUtil getters.
     */
    void applyTheme(DisplayUtil theme)
    {
        this.setBackground(DisplayUtil.getBackgroundColor());
        framePanel.setBackground(DisplayUtil.getBackgroundColorAlt());
    }

    @Override
    void enableButtons(int tabIndex)
    {
        secondButton.setEnabled(false);
        firstButton.setEnabled(true);
    }

    @Override
    void onActivate() {
    }
}
