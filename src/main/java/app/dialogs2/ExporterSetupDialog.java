/*
 * Dialog for editing the software URL, which is stored in the session state under
 * "ChosenSoftwareURL". The context constructor computes a scale, builds controls whose sizes and
 * fonts use it, then shows the chosen URL or, if that is empty, the "RecommendedSoftwareURL"
 * value. The recommended button copies the recommended value into the box when it is non-empty.
 * Save stores the box text as typed and hides the dialog. Every button reaches its handler through
 * a small forwarding listener.
 */
package app.dialogs2;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 *  Lets the user set the software URL used by the exporter.
 */
public class ExporterSetupDialog extends JDialog {

    /**
     * Null unless the context constructor ran; loadUrl, onUseRecommended and onSave all
     * dereference it.
     */
    private MainController appContext;
    /**
     * Stays 1.0 for the plain constructors; the context constructor sets it before
     * initComponents runs.
     */
    private float scale = 1.0f;
    
    /** Construct the frame. */
    public ExporterSetupDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            initComponents();
            DisplayUtil.centerDialog(this);
        } catch (Exception e) { e.printStackTrace(); }
    }
    
    /** Construct the frame. */
    public ExporterSetupDialog() { this(new Frame(), "RVExporterSetup", false); }
    
    /**
     *  Builds the dialog for the given application context and shows the saved URL.
     */
    public ExporterSetupDialog(MainController appContext) {
        // Repeats the setup steps of the three-argument constructor instead of chaining to it,
        // because this(...) would have to come first and would build the controls before the scale
        // could change.
        super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("realView.RVExporterSetup.1"), false);
        this.appContext = appContext;
        // Assigned before the controls are built, so their sizes and fonts use it.
        scale = DisplayUtil.limitScale(2.5f);
        try {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            initComponents();
            DisplayUtil.centerDialog(this);
        } catch (Exception e) { e.printStackTrace(); }
        // Replaces the pink and orange set in initComponents with the theme colours.
        contentPanel.setBackground(DisplayUtil.getBackgroundColor());
        southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        // Called after the try block, so it still runs if building the controls threw.
        loadUrl();
    }

    private final JPanel contentPanel = new JPanel();
    private final BorderLayout contentLayout = new BorderLayout();
    private final BorderLayout rootLayout = new BorderLayout();
    private final JPanel southPanel = new JPanel();
    private final JPanel eastPanel = new JPanel();
    private final JButton closeButton = new JButton();
    private final BorderLayout southLayout = new BorderLayout();
    private final VerticalFlowLayout pageLayout = new VerticalFlowLayout();
    private final JPanel page1 = new JPanel();
    private final JPanel urlRow = new JPanel();
    private final JButton recommendedButton = new JButton();
    private final JPanel westPanel = new JPanel();
    private final JButton saveButton = new JButton();
    private final JPanel labelRow = new JPanel();
    private final JLabel urlLabel = new JLabel();
    private final JTextField urlField = new JTextField();
    private final JPanel buttonRow = new JPanel();

    private void initComponents() {
        if (Utils.isMac()) setAlwaysOnTop(true);
        // The window stays 520 by 226 at every scale, while the buttons and fonts grow with it.
        setSize(new Dimension(520, 226));
        contentPanel.setLayout(contentLayout);
        getContentPane().setLayout(rootLayout);
        // With a scale of 1.5, for example, this gives 150 by 35 (34.5 rounds up) and a font of 17
        // (16.5 rounds up).
        closeButton.setMaximumSize(new Dimension(Math.round(100*scale), Math.round(23*scale)));
        closeButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11*scale)));
        closeButton.setMinimumSize(new Dimension(Math.round(100*scale), Math.round(23*scale)));
        closeButton.setPreferredSize(new Dimension(Math.round(100*scale), Math.round(23*scale)));
        closeButton.setText(LocalizedStrings.getString("realView.RVExporterSetup.3"));
        closeButton.addActionListener(new CloseExporterListener(this));
        southPanel.setLayout(southLayout);
        southPanel.setBackground(Color.orange);
        southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        eastPanel.setOpaque(true);
        contentPanel.setBackground(Color.pink);
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.add(southPanel, BorderLayout.SOUTH);
        eastPanel.add(closeButton);
        southPanel.add(eastPanel, BorderLayout.EAST);
        southPanel.add(westPanel, BorderLayout.WEST);
        westPanel.setOpaque(true);
        westPanel.add(saveButton);
        saveButton.setPreferredSize(new Dimension(Math.round(100*scale), Math.round(23*scale)));
        saveButton.setFocusPainted(false);
        saveButton.addActionListener(new SaveUrlListener(this));
        // The font family name comes from the localized strings, unlike the fixed "Dialog" family
        // used for the other buttons.
        saveButton.setFont(new Font(
            LocalizedStrings.getString("realView.RVExporterSetup.4"), Font.PLAIN, Math.round(11*scale)));
        saveButton.setText(LocalizedStrings.getString("realView.RVExporterSetup.5"));
        page1.setName("page1");
        contentPanel.add(page1);
        page1.setBorder(new EmptyBorder(0, 20, 0, 20));
        page1.setLayout(pageLayout);
        pageLayout.setAlignment(FlowLayout.CENTER);
        labelRow.setLayout(new BoxLayout(labelRow, BoxLayout.X_AXIS));
        labelRow.add(urlLabel);
        urlLabel.setFont(new Font(
            LocalizedStrings.getString("realView.RVExporterSetup.7"), Font.PLAIN, Math.round(11*scale)));
        urlLabel.setText(LocalizedStrings.getString("realView.RVExporterSetup.8"));
        page1.add(labelRow);
        urlRow.setLayout(new BoxLayout(urlRow, BoxLayout.X_AXIS));
        urlRow.add(urlField);
        page1.add(urlRow);
        page1.add(buttonRow);
        buttonRow.setLayout(new BorderLayout());
        // The EAST slot of a BorderLayout pins the recommended button to the right end of its row.
        buttonRow.add(recommendedButton, BorderLayout.EAST);
        recommendedButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11*scale)));
        recommendedButton.addActionListener(new RecommendedUrlListener(this));
        recommendedButton.setFocusPainted(false);
        recommendedButton.setText(LocalizedStrings.getString("realView.RVExporterSetup.10"));
    }
    

    /** Retrieve the saved URL, if any, and display it in the text box. */
    private void loadUrl() {
        // Both lookups are expected to return non-null strings because length() is called on the
        // result. If both are empty, the box shows an empty string.
        String url = appContext.getSessionState().getVcapString("ChosenSoftwareURL");
        if (url.length() == 0)
            url = appContext.getSessionState().getVcapString("RecommendedSoftwareURL");
        urlField.setText(url);
    }

    /** Close the dialog. */
    final void closeDialog(ActionEvent event) { setVisible(false); }

    /**
     *  If there is a recommended URL, the "use recommended" button replaces the 
     *  contents of the text box with it.
     */
    final void onUseRecommended(ActionEvent event) {
        String url = appContext.getSessionState().getVcapString("RecommendedSoftwareURL");
        // An empty recommended value leaves the user's current text in place.
        if (url.length() != 0)
            urlField.setText(url);
    }
    
    /**
     *  Reads the url out of the text box, and saves it to disk.
     */
    final void onSave(ActionEvent event) {
        // The text is stored untrimmed and unchecked. Saving an empty box stores an empty string,
        // so the next loadUrl shows the recommended URL again.
        appContext.getSessionState().setVcapString("ChosenSoftwareURL", urlField.getText());
        setVisible(false);
    }

}
