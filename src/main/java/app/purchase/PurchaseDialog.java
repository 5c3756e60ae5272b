/*
 * Runs a modal purchase wizard in which ten pages share one CardLayout, and each page reports user
 * actions as property-change events that a small listener object forwards to a matching handler
 * here, which then shows the next page or steps back through panelHistory. Opening the window
 * registers the dialog as a job listener on the engine, starts the red and black blink and, 100 ms
 * later, calls proceed(). proceed() refreshes at once when system prefs exist, otherwise it
 * submits a download job tagged with hashId, and that job's finish starts a 500 ms timer that
 * calls refresh(). Job progress text goes to every page, and closing resets the pages, unregisters
 * and disconnects.
 */
package app.purchase;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.Timer;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import R.MessageDialog;
import app.util.AddressForm;
import app.util.CreditCardPanel;
import app.util.Utils;
import teltetec.DownloadException;
import teltetec.DownloadTask;
import teltetec.DownloadUtils;
import teltetec.FTPJobManager;
import teltetec.JobEvent;
import teltetec.JobListener;

/**
 * Holds a view of one or more status panels.
 *
 */

public class PurchaseDialog extends JDialog implements JobListener {

    /**
     * Identifies this dialog as the client of the download jobs it submits, so that onJobFinished
     * reacts only to its own jobs and not to jobs of other listeners on the shared engine.
     */
    private int hashId = hashCode();
    private Frame parentFrame;
    private MainController session;
    private OrderTableModel purchaseFlow;
    private FTPJobManager purchaseContext;
    /**
     * Needs statusPanels filled before its timer first fires, because each tick recolours every
     * entry in that array.
     */
    private BlinkingTimerListener blinker = new BlinkingTimerListener(this);
    /**
     * Records every page name passed to showPanel, oldest first, including repeats; goBack relies
     * on the last entry being the page now on screen.
     */
    private Vector panelHistory = new Vector();
    /**
     * Same ten pages in creation order, without the cover card; every broadcast loop below walks
     * all ten, so each slot must be non-null once construction succeeds.
     */
    StatusPanel[] statusPanels;

    private JPanel cardPanel = new JPanel();
    private CardLayout cardLayout = new CardLayout();
    private PurchasePanel newPurchasePanel;
    private UpgradeTypePage upgradeTypePanel;
    private UpgradeSelectionPanel upgradePanel;
    private CardPaymentPanel creditCardPanel;
    private ShippingInfoPanel shipAddressPanel;
    private BillingSummaryPage verifyPanel;
    private ActivationPanel processOrderPanel;
    private ReceiptPanel2 receiptPanel;
    private PluginReactivatePanel reactivatePanel;
    private GroupInstallPage pptGroupNamePanel;

    private JPanel coverPanel = new JPanel();
    /**
     * Despite its name this one-shot 500 ms timer calls refresh(), and it is started when this
     * dialog's download job finishes.
     */
    private Timer proceedTimer = new Timer(500, new RefreshTimerListener(this));
    /**
     * Despite its name this one-shot 100 ms timer calls proceed(), and onOpened starts it.
     */
    private Timer refreshTimer = new Timer(100, new ProceedTimerListener(this));

    public static String getVersion() {
        return "Catalog.09.02";
    }

    /**
     * Gets a default instance of this dialog without parent.
     */
    public PurchaseDialog() {
        // Builds a bare non-modal dialog with a fresh Frame as owner; no session, pages or
        // statusPanels are set, so the lifecycle methods below cannot run on it.
        super(new Frame(), "Catalog", false);
    }

    /**
     * Constructs a new Purchase Dialog.
     */
    public PurchaseDialog(Frame parent, MainController session) {
        // Any exception during setup is printed and swallowed, so the dialog is still returned but
        // with the fields after the failing step left null.
        super(parent, LocalizedStrings.getString("catalog.1"), true);
        try {

            if (Utils.isMac())
                setAlwaysOnTop(true);

            this.parentFrame = parent;
            this.session = session;
            this.purchaseContext = session.getEngine();
            this.purchaseFlow = new OrderTableModel(this);
            // Both timers must fire once per start: the startup chain is proceed, then at most one
            // job, then refresh.
            proceedTimer.setRepeats(false);
            refreshTimer.setRepeats(false);
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

            // create components so we can use them as listeners
            initComponents();
            // Filled only after initComponents, because the page fields are still null before it
            // runs.
            statusPanels = new StatusPanel[10];
            statusPanels[0] = newPurchasePanel;
            statusPanels[1] = upgradeTypePanel;
            statusPanels[2] = upgradePanel;
            statusPanels[3] = creditCardPanel;
            statusPanels[4] = shipAddressPanel;
            statusPanels[5] = verifyPanel;
            statusPanels[6] = processOrderPanel;
            statusPanels[7] = receiptPanel;
            statusPanels[8] = reactivatePanel;
            statusPanels[9] = pptGroupNamePanel;

            // The result is discarded, so this call is kept only for whatever it does inside
            // MainController.
            session.getDisplay();
            DisplayUtil.centerDialog(this);
            cardPanel.setBackground(DisplayUtil.getBackgroundColor());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /* Creates the pages, wires their listeners and adds them to the card layout.
     */
    private void initComponents() {
        // Each page receives this dialog in its constructor, and each gets a listener that routes
        // its events to one handler here, so the wiring decides which page leads to which.
        setSize(new Dimension(650, 500));
        cardPanel.setLayout(cardLayout);

        newPurchasePanel = new PurchasePanel(this);
        upgradeTypePanel = new UpgradeTypePage(this);
        upgradePanel = new UpgradeSelectionPanel(this);
        creditCardPanel = new CardPaymentPanel(this);
        shipAddressPanel = new ShippingInfoPanel(this);
        verifyPanel = new BillingSummaryPage(this);
        processOrderPanel = new ActivationPanel(this);
        receiptPanel = new ReceiptPanel2(this);
        reactivatePanel = new PluginReactivatePanel(this);
        pptGroupNamePanel = new GroupInstallPage(this);

        newPurchasePanel.addPropertyChangeListener(new PurchaseListener(this));
        upgradeTypePanel.addPropertyChangeListener(new UserChoiceListener(this));
        upgradePanel.addPropertyChangeListener(new PurchaseStepListener(this));
        reactivatePanel.addPropertyChangeListener(new ReactivationListener(this));
        creditCardPanel.addPropertyChangeListener(new ShipInputListener(this));
        shipAddressPanel.addPropertyChangeListener(new VerifyInputListener(this));
        processOrderPanel.addPropertyChangeListener(new PurchaseResultListener(this));
        pptGroupNamePanel.addPropertyChangeListener(new CardInputListener(this));
        receiptPanel.addPropertyChangeListener(new IgnoredInputListener(this));
        verifyPanel.addPropertyChangeListener(new ProcessInputListener(this));

        coverPanel.setOpaque(true);
        this.getContentPane().add(cardPanel);
        // Added first, so the blank cover is what CardLayout shows until a factory method calls
        // showPanel.
        cardPanel.add(coverPanel, "cover");
        cardPanel.add(newPurchasePanel, "newPurchasePanel");
        cardPanel.add(upgradeTypePanel, "upgradeTypePanel");
        cardPanel.add(upgradePanel, "upgradePanel");
        cardPanel.add(creditCardPanel, "creditCardPanel");
        cardPanel.add(shipAddressPanel, "shipAddressPanel");
        cardPanel.add(verifyPanel, "verifyPanel");
        cardPanel.add(processOrderPanel, "processOrderPanel");
        cardPanel.add(receiptPanel, "receiptPanel");
        cardPanel.add(reactivatePanel, "reactivatePanel");
        cardPanel.add(pptGroupNamePanel, "pptGroupNamePanel");

        addWindowListener(new DialogWindowListener(this));
    }

    //===========================================================
    // JobListener methods
    //===========================================================
    @Override
    public void onJobAborted(JobEvent event) {
    }

    @Override
    public void onJobFinished(JobEvent event) {
        // The match check limits starting the refresh timer to this dialog's own job, but the
        // status text below is cleared for any finished job.
        if (event.matchesClient(hashId))
            proceedTimer.start();
        showMessage(null);
    }

    @Override
    public void onTaskStarted(JobEvent event) {
        // Sent through setMessage, while progress below goes through setText; both set the pending
        // label text in the base StatusPanel, but pages may override either.
        showWarning(event.getDescription());
    }

    @Override
    public void onFileTransferProgress(JobEvent event) {
        // Example: a description "file.zip" shows as "One moment.   file.zip" on every page.
        showMessage("One moment.   " + event.getDescription());
    }

    @Override
    public void onConnectionStatus(JobEvent event) {
    }

    @Override
    public void onInstallationStatus(JobEvent event) {
    }

    @Override
    public void onInstallationApproved(JobEvent event) {
    }

    @Override
    public void onTaskFinished(JobEvent event) {
    }

    @Override
    public void onInstallationBanned(JobEvent event) {
    }

    @Override
    public void onJobStarted(JobEvent event) {
    }

    //===========================================================
    // End JobListener methods
    //===========================================================

    private void closeDialog() {
        // Passes a null event since no window event exists here; cleanup ignores its argument.
        cleanup((WindowEvent) null);
        setVisible(false);
    }

    void cleanup(WindowEvent e) {
        // Undoes onOpened in reverse: resets each page, stops receiving job events, disconnects
        // the engine, then stops the blink.
        for (int i = 0; i < statusPanels.length; i++) {
            statusPanels[i].onReset();
        }
        purchaseContext.removeListener(this);
        purchaseContext.disconnect();
        blinker.stopBlink();
    }

    void onOpened(WindowEvent e) {
        // Registers for job events before the refresh timer is started, so that a job submitted by
        // proceed() can report its finish here.
        purchaseContext.addListener(this);
        blinker.startBlink();
        for (int i = 0; i < statusPanels.length; i++) {
            statusPanels[i].onDeactivate();
        }
        // After 100 ms this calls proceed(), which starts loading the catalog.
        refreshTimer.start();
    }

    private void showPanel(String panelName) {
        // Adds to the history before showing, so that an immediate goBack returns to the page that
        // was on screen earlier.
        panelHistory.add(panelName);
        cardLayout.show(cardPanel, panelName);
    }

    private void goBack() {
        // With fewer than two entries there is no earlier page, so the call does nothing.
        if (panelHistory.size() < 2)
            return;
        // Drops the current page, then reads and also drops the previous one, because showPanel
        // adds it again. Example: history [A, B, C] becomes [A, B], B is read, history becomes
        // [A], and showPanel(B) leaves [A, B].
        panelHistory.remove(panelHistory.size() - 1);
        String panelName = (String) panelHistory.lastElement();
        panelHistory.remove(panelHistory.size() - 1);
        showPanel(panelName);
    }

    private void showMessage(String text) {
        // Null is treated as empty text so that callers such as onJobFinished can clear every
        // page's status.
        if (text == null)
            text = "";
        for (int i = 0; i < statusPanels.length; i++) {
            statusPanels[i].setText(text);
        }
    }

    private void showWarning(String text) {
        if (text == null)
            text = "";
        for (int i = 0; i < statusPanels.length; i++) {
            statusPanels[i].setMessage(text);
        }
    }

    final void refresh() {
        // Loads the catalog from the engine's system prefs, then lets each page update itself
        // through onActivate before repainting.
        purchaseFlow.loadCatalog(purchaseContext.getSystemPrefs());
        for (int i = 0; i < statusPanels.length; i++) {
            statusPanels[i].onActivate();
        }
        this.repaint();
    }

    final void proceed() {
        // When system prefs already exist, no download is needed, so the catalog refresh happens
        // at once.
        if (purchaseContext.getSystemPrefs() != null) {
            refresh();
            return;
        }
        try {
            // Tags the job with hashId so that onJobFinished can recognise it, then queues two
            // subtasks from DownloadUtils in order before submitting.
            DownloadTask task = new DownloadTask(hashId, purchaseContext);
            task.addTask(DownloadUtils.createReplyTask(purchaseContext, LocalizedStrings.getString("Activator.78"), false));
            task.addTask(DownloadUtils.createCdTask(purchaseContext));
            task.submit();
        } catch (DownloadException xx) {
            // If the job cannot be built or submitted, the user is told and the dialog is cleaned
            // up and hidden.
            MessageDialog.showInfo(parentFrame, LocalizedStrings.getString("Activator.81"));
            closeDialog();
        }
    }

    //===========================================================
    // Event Handlers
    //===========================================================

    void onPurchase(PropertyChangeEvent e) {
        // Property names match case-insensitively; a practice group sends the user to the
        // group-name page first, which leads on to the card page.
        if (e.getPropertyName().equalsIgnoreCase("Purchase")) {
            if (purchaseFlow.hasPracticeGroup())
                showPanel("pptGroupNamePanel");
            else
                showPanel("creditCardPanel");
        }
    }

    /**
     * Any UserChoice event from the renew-or-upgrade page moves to the upgrade selection page,
     * whatever its value.
     */
    void onUserChoice(PropertyChangeEvent e) {
        if (e.getPropertyName().equalsIgnoreCase("UserChoice")) {
            showPanel("upgradePanel");
        }
    }

    /**
     * Same routing as onPurchase, but for events coming from the upgrade selection page.
     */
    void onPurchaseStep(PropertyChangeEvent e) {
        if (e.getPropertyName().equalsIgnoreCase("Purchase")) {
            if (purchaseFlow.hasPracticeGroup())
                showPanel("pptGroupNamePanel");
            else
                showPanel("creditCardPanel");
        }
    }

    void onShipInput(PropertyChangeEvent e) {
        // The new value must be a String; "btnBack" and "btnContinue" are checked separately and
        // case-insensitively, and any other value changes nothing.
        if (e.getPropertyName().equalsIgnoreCase("UserInput")) {
            String userInput = (String) e.getNewValue();
            if (userInput.equalsIgnoreCase("btnBack"))
                goBack();
            // From the card page, the shipping page is shown only when the order has priced items,
            // otherwise the flow skips straight to the summary.
            if (userInput.equalsIgnoreCase("btnContinue"))
                if (purchaseFlow.hasPricedItems())
                    showPanel("shipAddressPanel");
                else
                    showPanel("verifyPanel");
        }
    }

    void onVerifyInput(PropertyChangeEvent e) {
        if (e.getPropertyName().equalsIgnoreCase("UserInput")) {
            String userInput = (String) e.getNewValue();
            if (userInput.equalsIgnoreCase("btnBack"))
                goBack();
            // From the shipping page, continue always goes on to the order summary.
            if (userInput.equalsIgnoreCase("btnContinue"))
                showPanel("verifyPanel");
        }
    }

    void onProcessInput(PropertyChangeEvent e) {
        if (e.getPropertyName().equalsIgnoreCase("UserInput")) {
            String userInput = (String) e.getNewValue();
            if (userInput.equalsIgnoreCase("btnBack"))
                goBack();
            // From the order summary, continue moves to the page that processes the order.
            if (userInput.equalsIgnoreCase("btnContinue"))
                showPanel("processOrderPanel");
        }
    }

    void onCardInput(PropertyChangeEvent e) {
        if (e.getPropertyName().equalsIgnoreCase("UserInput")) {
            String userInput = (String) e.getNewValue();
            if (userInput.equalsIgnoreCase("btnBack"))
                goBack();
            // From the group-name page, continue goes to the card page.
            if (userInput.equalsIgnoreCase("btnContinue"))
                showPanel("creditCardPanel");
        }
    }

    void onPurchaseResult(PropertyChangeEvent e) {
        if (e.getPropertyName().equalsIgnoreCase("Purchase")) {
            // A "failed" result returns to the page before processing, and a "completed" result
            // shows the receipt; the new value must be a String.
            String userInput = (String) e.getNewValue();
            if (userInput.equalsIgnoreCase("failed"))
                goBack();
            if (userInput.equalsIgnoreCase("completed"))
                showPanel("receiptPanel");
        }
    }

    void onIgnoredInput(PropertyChangeEvent e) {
    }

    void onReactivationResult(PropertyChangeEvent e) {
        // Only a "Reactivation" event whose String value is "completed" cleans up and hides the
        // dialog; any other value leaves it open.
        if (e.getPropertyName().equalsIgnoreCase("Reactivation"))
            if (((String) e.getNewValue()).equalsIgnoreCase("completed"))
                closeDialog();
    }

    //===========================================================
    // Helpers
    //===========================================================

    public MainController getSession() {
        return session;
    }

    Frame getParentFrame() {
        return parentFrame;
    }

    OrderTableModel getPurchaseFlow() {
        return purchaseFlow;
    }

    CreditCardPanel getCardInfo() {
        // Reads the card entry from the card page as it is now, so the values depend on what the
        // user has typed so far.
        return creditCardPanel.getCardEntry();
    }

    AddressForm getShipInfo() {
        return shipAddressPanel.getShippingForm();
    }

    String getOrderStatus() {
        // Returns the invoice number held by the processing page.
        return processOrderPanel.getInvoiceNumber();
    }

    String getGroupName() {
        return pptGroupNamePanel.getGroupName();
    }

    String getGroupId() {
        // Returns the password field of the group-name page.
        return pptGroupNamePanel.getPassword();
    }

    int getGroupCount() {
        return pptGroupNamePanel.getSelectedSize();
    }

    //===========================================================
    // Public Interface
    //===========================================================

    public boolean hasReactivation() {
        // True only when the engine holds account prefs.
        return purchaseContext.getAccountPrefs() != null;
    }

    /**
     * Opens this Purchase Dialog as a modal window with the specified parent frame
     * and show the reactivationPanel as the initial page.
     */
    public static void openReactivation(Frame parent, MainController session) {
        PurchaseDialog purchaser = new PurchaseDialog(parent, session);
        // Shows the first page before the window appears, so it becomes the first entry in
        // panelHistory and goBack cannot go before it.
        purchaser.showPanel("reactivatePanel");
        purchaser.setVisible(true);
        // Polls every 100 ms until the dialog is hidden, so this call returns only after the
        // dialog is closed; interruptions are ignored and polling continues.
        while (purchaser.isVisible()) try {
            Thread.sleep(100);
        } catch (InterruptedException ex) {
        }
    }

    /**
     * Opens this Purchase Dialog as a modal window with the specified parent frame
     * and show the newPurchasePanel as the initial page.
     */
    public static void openNewPurchase(Frame parent, MainController session) {
        PurchaseDialog purchaser = new PurchaseDialog(parent, session);
        purchaser.showPanel("newPurchasePanel");
        purchaser.setVisible(true);
        while (purchaser.isVisible()) try {
            Thread.sleep(100);
        } catch (InterruptedException ex) {
        }
    }

    /**
     * Opens this Purchase Dialog as a modal window on the renew-or-upgrade choice
     * (upgradeTypePanel).
     */
    public static void openUpgradeChoice(Frame parent, MainController session) {
        PurchaseDialog purchaser = new PurchaseDialog(parent, session);
        purchaser.showPanel("upgradeTypePanel");
        // Unlike the two methods above, this one does not poll isVisible after setVisible returns.
        purchaser.setVisible(true);
    }
}
