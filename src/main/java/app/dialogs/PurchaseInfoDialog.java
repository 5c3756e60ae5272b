/*
 * Builds and runs a modal purchase prompt. The constructor that takes a MainController lays out a
 * header with a logo and intro text, a summary area listing products, and a column of buttons,
 * then fills the summary from license and session state. Button clicks arrive through small
 * listener classes that call back into the package-private handlers here. Those handlers hide the
 * dialog, record the choice in purchaseRequested or skipRequested, and may open a browser or the
 * activation dialog. Callers show it through showIfNeeded, which checks a one-shot skip flag and
 * the license, and then read the choice through the two getters.
 */
package app.dialogs;

import com.borland.jbcl.layout.VerticalFlowLayout;

import activator.ActivationDialog;
import app.core.DisplayUtil;
import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;
import web.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class PurchaseInfoDialog extends JDialog {
    /**
     * openWebPage opens this value, so it stays "web page" unless the MainController constructor
     * replaces it.
     */
    private String pageName = "web page";
    private MainController app = null;
    /**
     * Only the buy and skip handlers set these flags, and nothing resets them, so a reused
     * instance keeps reporting an earlier choice.
     */
    private boolean purchaseRequested = false;
    private boolean skipRequested = false;
  
    private final JPanel mainPanel = new JPanel();
    private final ScalableButton closeButton = new ScalableButton();
    private final ScalableButton viewPageButton = new ScalableButton();
    private final JPanel buttonPanel = new JPanel();
    private final BorderLayout mainLayout = new BorderLayout();
    private final JPanel logoPanel = new JPanel();
    private final JPanel sidePanel = new JPanel();
    private final JPanel actionPanel = new JPanel();
    private final BorderLayout buttonLayout = new BorderLayout();
    private final JPanel headerPanel = new JPanel();
    private final BorderLayout headerLayout = new BorderLayout();
    private final ScaledTextArea infoArea = new ScaledTextArea();
    private final JPanel centerPanel = new JPanel();
    private final JPanel infoPanel = new JPanel();
    private final ScaledTextArea summaryArea = new ScaledTextArea();
    private final BorderLayout centerLayout = new BorderLayout();
    private final BorderLayout infoLayout = new BorderLayout();
    private final Border centerBorder = BorderFactory.createEmptyBorder(10,10,10,10);
    private final JPanel textPanel = new JPanel();
    private final BorderLayout textLayout = new BorderLayout();
    private final Border textBorder = BorderFactory.createEmptyBorder(5,5,5,5);
    private final ScalableButton buyButton = new ScalableButton();
    private final VerticalFlowLayout sideLayout = new VerticalFlowLayout();
    private final ScalableButton skipButton = new ScalableButton();
    private final VerticalFlowLayout actionLayout = new VerticalFlowLayout();
    private final ScalableLabel logoLabel = new ScalableLabel();
    private final Border sideBorder = BorderFactory.createEmptyBorder(0,80,0,0);
    private final Border headerBorder = BorderFactory.createEmptyBorder(10,10,0,10);
    /**
     * Every pixel and font size in buildLayout is multiplied by this value and rounded; with a
     * scale of 1.5 the 500 base becomes 750 and an 11-point font becomes 17 (16.5 rounds up).
     */
    private float scale = 1.0f;
  
    
    /**
     * This constructor and the no-argument one build no contents and leave app null, while
     * showIfNeeded, updateSummary and onSkipClicked all dereference app.
     */
    public PurchaseInfoDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            DisplayUtil.centerDialog(this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public PurchaseInfoDialog() {
        // Creates an ownerless, non-modal dialog with the fixed title "test".
        this(null, "test", false);
    }
    
    public PurchaseInfoDialog(Frame frame, MainController app, 
                              String pageName) {
        // The dialog is modal, so the setVisible(true) in showIfNeeded blocks until a handler
        // hides it or the window is closed.
        super(frame, LocalizedStrings.getString("prompts.PurchaseInfoDialog.2"), true);
        // Any exception during setup is printed and swallowed, so the constructor still returns a
        // dialog that may be only partly built.
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            this.pageName = pageName;
            this.app = app;
            // scale must be set before buildLayout runs, because every size computed there reads
            // it.
            scale = DisplayUtil.limitScale(2.5f);
            buildLayout();
            logoLabel.setIcon(
                    new ImageIcon(app.getProfile().resolveImagePath("logo.3d.100x64.png")));
            // These colours are applied after buildLayout, so they override the orange background
            // it gives mainPanel.
            mainPanel.setBackground(DisplayUtil.getBackgroundColor());
            buttonPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
            // This call needs app, which is assigned above, and it replaces the summary text set
            // in buildLayout.
            this.updateSummary();
            app.getDisplay();
            DisplayUtil.centerDialog(this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() {
        infoArea.setBorder(null);
        summaryArea.setBorder(null);

        // The dialog is square; at scale 1.0 it is 500 by 500, and at scale 2.0 it is 1000 by
        // 1000.
        setSize(new Dimension(Math.round(500*scale), Math.round(500*scale)));
        mainPanel.setLayout(mainLayout);
        // Font style 0 is Font.PLAIN and style 1 (used for buyButton) is Font.BOLD.
        closeButton.setFont(new java.awt.Font("Dialog", 0, Math.round(11*scale)));
        closeButton.setFocusPainted(false);
        closeButton.setText(LocalizedStrings.getString("prompts.PurchaseInfoDialog.5"));
        closeButton.addActionListener(new HideDialogListener(this));
        viewPageButton.setFont(new java.awt.Font("Dialog", 0, Math.round(13*scale)));
        viewPageButton.setFocusPainted(false);
        viewPageButton.setText(LocalizedStrings.getString("prompts.PurchaseInfoDialog.7"));
        viewPageButton.addActionListener(new OpenWebPageListener(this));
        logoPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        logoPanel.setOpaque(true);
        buttonPanel.setLayout(buttonLayout);
        headerPanel.setLayout(headerLayout);
        infoArea.setFont(new java.awt.Font("Dialog", 0, Math.round(12*scale)));
        infoArea.setOpaque(true);
        infoArea.setEditable(false);
        infoArea.setMargin(new Insets(5, 5, 5, 5));
        // The three localized pieces are joined with no separator, so any spacing between them
        // must be inside the strings themselves.
        infoArea.setText(LocalizedStrings.getString("prompts.PurchaseInfoDialog.9") + 
                         LocalizedStrings.getString("prompts.PurchaseInfoDialog.10") + 
                         LocalizedStrings.getString("prompts.PurchaseInfoDialog.11"));
        infoArea.setLineWrap(true);
        infoArea.setWrapStyleWord(true);
        summaryArea.setFont(new java.awt.Font("Dialog", 0, Math.round(12*scale)));
        summaryArea.setEditable(false);
        summaryArea.setMargin(new Insets(5, 5, 5, 5));
        // This text is shown only until updateSummary replaces it in the MainController
        // constructor.
        summaryArea.setText("PyTextArea1");
        summaryArea.setLineWrap(true);
        summaryArea.setWrapStyleWord(true);
        centerPanel.setLayout(centerLayout);
        infoPanel.setLayout(infoLayout);
        infoPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        infoPanel.setOpaque(true);
        centerPanel.setBorder(centerBorder);
        centerPanel.setOpaque(true);
        textPanel.setLayout(textLayout);
        textPanel.setBorder(textBorder);
        textPanel.setOpaque(true);
        buyButton.setFont(new java.awt.Font("Dialog", 1, Math.round(13*scale)));
        buyButton.setForeground(Color.red);
        buyButton.setText(LocalizedStrings.getString("prompts.PurchaseInfoDialog.15"));
        buyButton.addActionListener(new BuyListener(this));
        mainPanel.setBackground(Color.orange);
        buttonPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        actionPanel.setOpaque(true);
        actionPanel.setLayout(actionLayout);
        sidePanel.setBorder(sideBorder);
        sidePanel.setOpaque(true);
        sidePanel.setLayout(sideLayout);
        headerPanel.setBorder(headerBorder);
        headerPanel.setOpaque(true);
        skipButton.setFont(new java.awt.Font("Dialog", 0, Math.round(13*scale)));
        skipButton.setFocusPainted(false);
        skipButton.setText(LocalizedStrings.getString("prompts.PurchaseInfoDialog.17"));
        skipButton.addActionListener(new SkipListener(this));
        actionLayout.setAlignment(2);
        sideLayout.setVgap(10);
        // mainPanel's BorderLayout takes the button strip at SOUTH, the logo and intro text at
        // NORTH, and the product summary in CENTER.
        this.getContentPane().add(mainPanel);
        // The buttons appear in the order they are added: buy, then view page, then close.
        actionPanel.add(buyButton, null);
        actionPanel.add(viewPageButton, null);
        actionPanel.add(closeButton, null);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        mainPanel.add(headerPanel, BorderLayout.NORTH);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        buttonPanel.add(actionPanel, BorderLayout.CENTER);
        headerPanel.add(logoPanel,  BorderLayout.WEST);
        logoPanel.add(logoLabel);
        infoPanel.add(summaryArea, BorderLayout.CENTER);
        centerPanel.add(infoPanel, BorderLayout.CENTER);
        headerPanel.add(textPanel, BorderLayout.CENTER);
        textPanel.add(infoArea, BorderLayout.CENTER);
    }
    
    /**
     * Assembles the summary in a fixed order: an optional restriction notice, then two fixed
     * header strings, then one numbered line for each product.
     */
    private void updateSummary() {
        StringBuffer buf = new StringBuffer();
        // The restriction notice is six localized pieces joined without separators and is added
        // only when the license reports the MODE_3 restriction.
        if (app.getGameWindow().isRestrictionSet(LicenseManager.MODE_3))
            buf.append(
                LocalizedStrings.getString("prompts.PurchaseInfoDialog.18") + 
                LocalizedStrings.getString("prompts.PurchaseInfoDialog.19") + 
                LocalizedStrings.getString("prompts.PurchaseInfoDialog.20") + 
                LocalizedStrings.getString("prompts.PurchaseInfoDialog.21") + 
                LocalizedStrings.getString("prompts.PurchaseInfoDialog.22") + 
                LocalizedStrings.getString("prompts.PurchaseInfoDialog.23"));
        buf.append(LocalizedStrings.getString("prompts.PurchaseInfoDialog.24"));
        buf.append(LocalizedStrings.getString("prompts.PurchaseInfoDialog.25"));
        
        Vector products;
        // Allowed licenses list the enabled plug-ins and all others list the default set. Each
        // element is cast to String below, so any other element type fails with a
        // ClassCastException.
        if (app.getGameWindow().isAllowed())
            products = app.getSessionState().getEnabledPlugIns();
        else
            products = app.getSessionState().getDefaultPlugIns();
        // Products are numbered from 1; the second element of ["A", "B"] produces "  2) B"
        // followed by one of the two suffixes. An empty vector leaves only the header text.
        for (int i = 0; i < products.size(); ++i) {
            String productName = (String)products.elementAt(i);
            buf.append("  " + (i + 1) + ") " + productName);
            // The match ignores case and can fall anywhere in the name, so both "Standard Edition"
            // and "Pro standard" get suffix 29, while a name without "standard" gets suffix 30.
            if (productName.toLowerCase().indexOf("standard") != -1)
                buf.append(LocalizedStrings.getString("prompts.PurchaseInfoDialog.29"));
            else
                buf.append(LocalizedStrings.getString("prompts.PurchaseInfoDialog.30"));
        }
        // Drop the "Lentine " prefix from the listed text
        String text = buf.toString().replace("Lentine ", "");
        // The replacement above is literal and case-sensitive, and it removes every occurrence in
        // the text, not only one at the start.
        summaryArea.setText(text);
    }
    
    void openWebPage(java.awt.event.ActionEvent e){
        // The browser launcher is parented to the main frame rather than to this dialog. The
        // dialog stays open while the page is shown.
        new BrowserLauncher(DisplayUtil.getMainFrame()).open(pageName);
    }
    
    final void hideDialog(java.awt.event.ActionEvent e){
        // Hiding does not dispose the dialog, because DISPOSE_ON_CLOSE applies only to the
        // window's own close action, so the getters can still be read afterwards.
        setVisible(false);
    }

    final void onBuyClicked(java.awt.event.ActionEvent e) {
        // Records the purchase choice, closes the modal prompt and then opens the fixed purchase
        // page in a browser.
        purchaseRequested = true;
        setVisible(false);
        new BrowserLauncher(DisplayUtil.getMainFrame()).open("https://www.vendor.example/purchase");
    }

    final void onSkipClicked(java.awt.event.ActionEvent e) {
        skipRequested = true;
        setVisible(false);
        
        // Before opening the activation dialog, this clears the SkipActivator setup flag and calls
        // confirmLicense. The activation dialog is shown modally, so this handler returns only
        // after it closes.
        app.getSessionState().setSetupBoolean("SkipActivator", false);
        
        app.getGameWindow().confirmLicense();
        ActivationDialog dialog = new ActivationDialog(app);
        dialog.showDialogModal();
    }


    /**
     * Shows the dialog only for allowed licenses or ones with the drill designer flag, unless the
     * activation dialog asked to skip it once ("SkipPurchaseInfoOnce").
     */
    public void showIfNeeded() {
        // A set skip flag suppresses the dialog once and is then cleared
        boolean hasSkipped = 
                app.getSessionState().getSetupBoolean("SkipPurchaseInfoOnce", false);
        if (hasSkipped) {
            app.getSessionState().setSetupBoolean("SkipPurchaseInfoOnce", false);
            return;
        }

        // If the license is neither allowed nor carries the drill-designer flag, nothing is shown
        // and both choice flags keep their current values.
        LicenseManager lm = app.getGameWindow();
        if (lm.isAllowed() || lm.hasFlag(LicenseManager.FLAG_DRILL_DESIGNER))
            setVisible(true);
    }
    /**
     * These getters are meaningful once the modal show in showIfNeeded has returned.
     */
    public boolean isPurchaseRequested() {
        return purchaseRequested;
    }
    public boolean isSkipRequested() {
        return skipRequested;
    }
    public void setCloseButtonText(String text) {
        // This replaces the localized label that buildLayout gave the close button.
        this.closeButton.setText(text);
    }

}
