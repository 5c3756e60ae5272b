/*
 * Modal dialog that works on the document session over the indices between an origin and a target,
 * either copying performer positions index by index and removing the rows between them, or
 * committing the session's changes after a confirmation step. One CardLayout holds three cards: a
 * choice card with two radio buttons, a confirmation card and an info card. Whichever card is
 * visible decides what updateOkButton, onOk and onCancel do. Callers use the five- or six-argument
 * constructor, which makes the dialog modal, then call showChoices or showForDelete; these block
 * until closeDialog hides it. The constructor installs an application-wide key hook and, when
 * registered, takes an edit snapshot; closeDialog removes the hook and settles the snapshot.
 */
package app.core;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.lordevik.LordeVikManager;
import app.drill.Performer;
import app.util.Utils;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;
import model2.DocumentController;
import model2.SelectionManager;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class ShapeDeleterDialog extends JDialog {

    //~ Instance fields ========================================================

    private int targetIndex;
    /**
     * The two indices may arrive in either order. Together with targetIndex they bound the indices
     * that deleteShapes visits.
     */
    private int originIndex;
    /**
     * Only the value 1 walks upward from originIndex in deleteShapes; any other value walks
     * downward.
     */
    private int direction;

    private DocumentController session;
    /**
     * Set from session.getLabelLayer(). Its current and backup entries are what moveShape reads
     * and re-indexes.
     */
    private SelectionManager selection;
    private MainController context;

    /**
     * Main frame, used to place the confirmation card 40 scaled pixels right of and below its
     * corner.
     */
    private Frame owner;

    private JPanel contentPanel = new JPanel();
    private ScaledTextArea messageText = new ScaledTextArea();

    private ScalableButton okButton = new ScalableButton();
    private ScalableButton cancelButton = new ScalableButton();

    private JPanel buttonPanel = new JPanel();
    private BorderLayout buttonLayout = new BorderLayout();
    private JPanel radioPanel = new JPanel();

    /**
     * Package-private so the mouse listeners on the text beside each radio button can call doClick
     * on it.
     */
    NoFocusRadioButton singleRadio = new NoFocusRadioButton();
    NoFocusRadioButton rangeRadio = new NoFocusRadioButton();

    private JPanel radioRow = new JPanel();
    private JPanel rangeRow = new JPanel();

    private ButtonGroup radioGroup = new ButtonGroup();
    private ScaledTextArea rangeField = new ScaledTextArea();

    private VerticalFlowLayout radioLayout = new VerticalFlowLayout();
    private BorderLayout radioRowLayout = new BorderLayout();
    private BorderLayout rangeRowLayout = new BorderLayout();

    private JPanel choicePanel = new JPanel();
    private JPanel confirmPanel = new JPanel();

    private BorderLayout choiceLayout = new BorderLayout();
    private BorderLayout confirmLayout = new BorderLayout();

    private JPanel messagePanel = new JPanel();
    private VerticalFlowLayout messageLayout = new VerticalFlowLayout();
    private ScalableLabel messageLabel = new ScalableLabel();

    private JPanel infoPanel = new JPanel();
    private BorderLayout infoLayout = new BorderLayout();
    private ScaledTextArea infoArea = new ScaledTextArea();

    /**
     * Becomes true only in deleteShapes and in onOk's confirmation branch; closeDialog reads it
     * and showForDelete returns it.
     */
    private boolean confirmed = false;
    /**
     * Copy of the constructor's dialog flag. When false, closeDialog neither commits nor restores
     * the edit session's pending snapshot.
     */
    private boolean registered;

    private javax.swing.border.Border panelBorder =
        BorderFactory.createCompoundBorder(
            BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                Color.white, Color.white,
                new Color(117, 117, 117),
                new Color(168, 168, 168)),
            BorderFactory.createEmptyBorder(5, 5, 5, 5));

    /**
     * Holds the cards "dialog1" (choice), "dialog2" (confirmation) and "dialog3" (info).
     */
    private JPanel cardPanel = new JPanel();
    private CardLayout cardLayout = new CardLayout();

    private BorderLayout contentLayout = new BorderLayout();


    /**
     * Registered for every key event in the application while the dialog is open, so it must be
     * removed on each way out: closeDialog and onWindowClosed.
     */
    private AWTEventListener keyListener = new KeyDispatchListener(this);

    //~ Constructors ===========================================================

    public ShapeDeleterDialog(Frame aFrame, String aTitle, boolean aMode) {
        super(aFrame, aTitle, aMode);

        // Any exception while building the window is printed, and the constructor still returns a
        // dialog.
        try  {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            buildUi();
            DisplayUtil.centerDialog(this);
            Utils.installButtons(this.getRootPane(), okButton, cancelButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the frame constructor first, so buildUi's defaults exist before the fields, texts and
     * selection below override them.
     */
    public ShapeDeleterDialog(
        MainController context,
        DocumentController session,
        int targetIndex, int originIndex, int dir, boolean dialog) {

        this(DisplayUtil.getMainFrame(),
            LocalizedStrings.getString("crew.ShapeDeleter.0"),
            true);

        this.context = context;
        this.owner = DisplayUtil.getMainFrame();
        this.targetIndex = targetIndex;
        this.originIndex = originIndex;
        this.direction = dir;
        this.session = session;
        // The selection object comes from the label layer, while positions are later written into
        // the performer layer.
        this.selection = session.getLabelLayer();

        this.contentPanel.setBackground(DisplayUtil.getBackgroundColor());
        this.buttonPanel.setBackground(DisplayUtil.getBackgroundColorAlt());

        // With equal indices the single choice is disabled and range is preselected. For example,
        // target 5 and origin 5 leave only the range button usable.
        if (targetIndex == originIndex) {
            singleRadio.setEnabled(false);
            rangeRadio.setSelected(true);
        }

        // The indices are put in ascending order for the text, e.g. target 7, origin 3 shows 3 then 7,
        // whatever the direction.
        String s = LocalizedStrings.getString("crew.ShapeDeleter.1") +
            Integer.toString(Math.min(targetIndex, originIndex)) +
            LocalizedStrings.getString("crew.ShapeDeleter.2") +
            Integer.toString(Math.max(targetIndex, originIndex)) +
            LocalizedStrings.getString("crew.ShapeDeleter.3");

        // Both the choice card's text and the info card's text get the same sentence, replacing
        // the placeholder texts set in buildUi.
        messageText.setText(s);
        infoArea.setText(s);

        // Needed by onKeyEvent, which maps Enter and Escape to the buttons on Mac.
        Toolkit.getDefaultToolkit().
            addAWTEventListener(keyListener, AWTEvent.KEY_EVENT_MASK);

        // With dialog=false the edit session is not told about this dialog.
        registered = dialog;
        if (dialog) {
            // A running tool's open edit is kept as its own step; the snapshot would drop it.
            if (context.getEditSession().hasUncommittedSnapshot()) context.getEditSession().commitPendingSnapshot(true);
            context.getEditSession().takeSnapshot(this,
                LocalizedStrings.getString("crew.ShapeDeleter.0"));
        }

        // Overrides the confirmation label that buildUi set, because this constructor runs after
        // buildUi.
        if (session.isCursorVisible()) {
            messageLabel.setText(LocalizedStrings.getString("crew.ShapeDeleter.13"));
        }

    }

    public ShapeDeleterDialog(
        MainController context,
        DocumentController session,
        int targetIndex, int originIndex, int dir) {
        // The default path registers the dialog with the edit session.
        this(context, session, targetIndex, originIndex, dir, true);
    }

    //~ Methods ================================================================

    public ShapeDeleterDialog() {
        // Builds a non-modal dialog with no owner and leaves session, selection and context null.
        this(null, "", false);
    }

    /**
     * Creates and wires all components. Sizes and font sizes are multiplied by the UI scale and
     * rounded; for example, a scale of 1.5 gives 458*1.5 = 687 by 185*1.5 = 277.5, which rounds to
     * 278.
     */
    private void buildUi() {
        if (Utils.isMac()) {
            setAlwaysOnTop(true);
        }

        this.infoArea.setBorder(null);
        this.setSize(new Dimension(Math.round(458*DisplayUtil.getUiScale()),
                Math.round(185*DisplayUtil.getUiScale())));

        this.addWindowListener(new WindowCloseListener(this));

        contentPanel.setLayout(contentLayout);

        messageText.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*DisplayUtil.getUiScale())));
        messageText.setOpaque(true);

        // Clicking the message text selects the single radio button through doClick, which also
        // fires its action listener.
        messageText.addMouseListener(new SingleRadioClickListener(this));

        cancelButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*DisplayUtil.getUiScale())));
        cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
        cancelButton.addActionListener(new CancelListener(this));
        okButton.setEnabled(true);
        // This label stays until updateOkButton sets one for the card that showChoices or
        // showForDelete shows.
        okButton.setText("btnOK");
        okButton.addActionListener(new OkListener(this));

        buttonPanel.setLayout(buttonLayout);
        radioPanel.setLayout(radioLayout);

        singleRadio.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*DisplayUtil.getUiScale())));
        singleRadio.setOpaque(true);
        singleRadio.setPreferredSize(new Dimension(Math.round(145*DisplayUtil.getUiScale()),
                Math.round(23*DisplayUtil.getUiScale())));
        singleRadio.setFocusPainted(false);
        // Single is the default choice; the constructor or showChoices may change it afterwards.
        singleRadio.setSelected(true);
        singleRadio.setText(LocalizedStrings.getString("crew.ShapeDeleter.10"));
        singleRadio.addActionListener(new RadioChangeListener(this));

        rangeRadio.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*DisplayUtil.getUiScale())));
        rangeRadio.setOpaque(true);
        rangeRadio.setPreferredSize(new Dimension(Math.round(145*DisplayUtil.getUiScale()),
                Math.round(23*DisplayUtil.getUiScale())));
        rangeRadio.setFocusPainted(false);
        rangeRadio.setText(LocalizedStrings.getString("crew.ShapeDeleter.12"));
        rangeRadio.setVerticalAlignment(SwingConstants.TOP);

        rangeRadio.addActionListener(new RangeRadioChangeListener(this));

        rangeField.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*DisplayUtil.getUiScale())));
        rangeField.setOpaque(true);
        // Read-only, so a click on it only selects the range radio button through
        // RangeFieldClickListener.
        rangeField.setEditable(false);
        rangeField.setText(LocalizedStrings.getString("crew.ShapeDeleter.14"));

        rangeField.addMouseListener(new RangeFieldClickListener(this));

        radioRow.setLayout(radioRowLayout);
        rangeRow.setLayout(rangeRowLayout);
        okButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*DisplayUtil.getUiScale())));
        choicePanel.setLayout(choiceLayout);
        confirmPanel.setLayout(confirmLayout);
        messagePanel.setLayout(messageLayout);
        messageLayout.setAlignment(FlowLayout.LEFT);
        messageLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*DisplayUtil.getUiScale())));
        messageLabel.setHorizontalAlignment(SwingConstants.LEFT);
        messageLabel.setText(LocalizedStrings.getString("crew.ShapeDeleter.17"));
        infoPanel.setLayout(infoLayout);
        infoArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*DisplayUtil.getUiScale())));
        infoArea.setOpaque(true);
        infoArea.setEditable(false);
        infoArea.setMargin( new Insets( 5, 5, 5, 5 ) );
        infoArea.setText("PyTextArea1");
        infoArea.setText("TEST2");
        infoArea.setLineWrap(true);
        infoArea.setWrapStyleWord(true);

        // The six-argument constructor later replaces this background with DisplayUtil's color.
        contentPanel.setBackground(Color.orange);

        confirmPanel.setOpaque(true);
        messagePanel.setOpaque(true);
        choicePanel.setOpaque(true);
        buttonPanel.setBorder(panelBorder);
        radioPanel.setOpaque(true);
        radioRow.setOpaque(true);
        rangeRow.setOpaque(true);
        infoPanel.setOpaque(true);
        cardPanel.setLayout(cardLayout);
        cardPanel.setOpaque(true);
        radioLayout.setAlignment(FlowLayout.CENTER);
        radioLayout.setVgap(Math.round(10*DisplayUtil.getUiScale()));

        this.getContentPane().add(contentPanel);
        buttonPanel.add(cancelButton,    BorderLayout.EAST);
        buttonPanel.add(okButton,  BorderLayout.WEST);
        choicePanel.add(radioPanel,    BorderLayout.CENTER);
        radioGroup.add(singleRadio);
        rangeRow.add(rangeField, BorderLayout.CENTER);
        rangeRow.add(rangeRadio,  BorderLayout.WEST);
        // CardLayout shows the first card added, so the confirmation card is visible until a show
        // method or showConfirmation picks a card.
        cardPanel.add(confirmPanel,     "dialog2");
        radioGroup.add(rangeRadio);
        radioRow.add(singleRadio,    BorderLayout.WEST);
        radioRow.add(messageText, BorderLayout.CENTER);
        radioPanel.add(rangeRow);
        radioPanel.add(radioRow);
        messagePanel.add(messageLabel);
        confirmPanel.add(messagePanel, BorderLayout.CENTER);
        cardPanel.add(infoPanel, "dialog3");
        infoPanel.add(infoArea, BorderLayout.CENTER);

        cardPanel.add(choicePanel, "dialog1");

        contentPanel.add(cardPanel,  BorderLayout.CENTER);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

    }

    /**
     * Sets the OK label for the visible card and runs again on every radio button action.
     */
    final void updateOkButton() {
        if (this.choicePanel.isVisible()) {
            if (singleRadio.isSelected()) {
                okButton.setText(LocalizedStrings.getString("crew.ShapeDeleter.25"));
            } else {
                okButton.setText(LocalizedStrings.getString("crew.ShapeDeleter.26"));
            }
            // If the cursor is visible or the current selection includes the whole performer
            // layer, OK is pressed programmatically. doClick runs onOk at once, on the same
            // thread, before the caller reaches setVisible.
            if (session.isCursorVisible() || this.selection.current.includesAll(session.getPerformerLayer())) {
                okButton.setText(LocalizedStrings.getString("crew.ShapeDeleter.15"));
                okButton.doClick();
            }
        } else if (this.infoPanel.isVisible()) {
            okButton.setText(LocalizedStrings.getString("crew.ShapeDeleter.27"));
        }
    }

    /**
     * Applies the performer layer's default layout in its current mode, refreshes the session,
     * then shrinks and moves the window before switching to the confirmation card; onCancel on
     * that card relayouts and refreshes again.
     */
    private void showConfirmation() {
        session.getPerformerLayer().applyDefaultLayout(session.getPerformerLayer().getMode());
        session.relayout();
        session.refreshPerformers();
        setSize(new Dimension(Math.round(450*DisplayUtil.getUiScale()),
                Math.round(140*DisplayUtil.getUiScale())));
        setLocation(owner.getX() + Math.round(40*DisplayUtil.getUiScale()),
                owner.getY() + Math.round(40*DisplayUtil.getUiScale()));
        cardLayout.show(cardPanel, "dialog2");

    }

    /**
     * Points the current selection at the origin, saves a backup, points the backup at index, then
     * copies each current performer's position onto the performer with the same id in the
     * performer layer.
     */
    private void moveShape(int index) {
        selection.current.setIndex(originIndex);

        // Read after setIndex, so the loop covers the origin's entries, not index's.
        int count = selection.current.size();
        selection.saveBackup(true);

        selection.backup.setIndex(index);

        // The layer takes copies of this index's performers (the backup) for the origin's spots.
        session.getPerformerLayer().selectSourceItems();

        // Copy each current performer's position onto its counterpart in the performer layer
        for (int i = 0; i < count; i++) {
            Performer toMove = selection.current.get(i);
            Performer result = session.getPerformerLayer().searchById(toMove.getId());

            // Performers with no match by id in the layer are skipped.
            if (result != null) {
                result.setPositionAndRefresh(toMove.position, session.getViewport());
            }

        }

        // Only the last index visited, the target, starts a performer in the given direction;
        // every index before it gets beginResize.
        if (index == targetIndex) {
            session.startPerformer(index, direction);
        } else {
            session.beginResize(index);
        }

    }

    /**
     * Second removal point for the key hook, for when the window is closed instead of going
     * through closeDialog.
     */
    void onWindowClosed(WindowEvent evt) {
        Toolkit.getDefaultToolkit().removeAWTEventListener(keyListener);
    }

    /**
     * Unregisters the key hook first, then tells the edit session whether the action was confirmed,
     * then hides the dialog. Hiding ends the modal wait in the show methods.
     */
    private void closeDialog() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(keyListener);

        // An unregistered dialog leaves the pending edit alone: it is the running tool's.
        if (registered && this.confirmed) {
            context.getEditSession().commitPendingSnapshot(true);
        } else if (registered) {
            context.getEditSession().restorePendingSnapshot(true);
        }

        setVisible(false);

    }

    /**
     * Clears confirmed before any branch, so a cancel never reports success even after an earlier
     * OK step.
     */
    void onCancel(ActionEvent evt) {
        this.confirmed = false;

        // The confirmation card needs a relayout and full refresh, because showConfirmation
        // changed the layout before the user cancelled.
        if (this.choicePanel.isVisible()) {
            closeDialog();
        } else if (this.confirmPanel.isVisible()) {
            session.relayout();
            session.fullRefresh();
            closeDialog();
        } else if (this.infoPanel.isVisible()) {
            closeDialog();
        }

    }

    /**
     * Choice card: range, or a selection that includes the whole performer layer, leads to the
     * confirmation card, and anything else deletes at once. Confirmation card: commits, reloads
     * the item list and closes as confirmed. Info card: deletes.
     */
    final void onOk(ActionEvent evt) {
        if (this.choicePanel.isVisible()) {
            if (this.rangeRadio.isSelected() ||
                    this.selection.current.includesAll(session.getPerformerLayer())) {
                showConfirmation();
            } else {
                deleteShapes();
            }
        } else if (this.confirmPanel.isVisible()) {
            // The page list is read before commitChanges and then passed to the item controller.
            Vector pageList = session.getPageList();
            session.commitChanges();
            session.fullRefresh();
            context.getItemController().setItems(pageList);
            session.fireLoaded();
            this.confirmed = true;
            closeDialog();
        } else if (this.infoPanel.isVisible()){
            deleteShapes();
        }

    }

    /**
     * Acts only on Mac and only on KEY_PRESSED events.
     */
    void onKeyEvent(KeyEvent evt) {
        if (!Utils.isMac()) {
            return;
        }

        if (evt.getID() != KeyEvent.KEY_PRESSED) {
            return;
        }

        // Events that another handler has already consumed are skipped. Events handled here are
        // consumed so that other handlers do not act on them too.
        if (evt.isConsumed()) {
            return;
        }

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            evt.consume();
            okButton.doClick();
        }

        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            evt.consume();
            cancelButton.doClick();
        }

    }

    /**
     * Calls moveShape for each index from the origin's neighbour up to the target, removes that
     * range of rows, then closes as confirmed.
     */
    public void deleteShapes() {
        // For example, origin 3, target 7 and direction 1 visit 4, 5, 6 and 7 and remove rows 4 to
        // 7. Origin 7, target 3 and another direction visit 6, 5, 4 and 3 and remove rows 3 to 6.
        // When the indices are equal, neither loop runs.
        if (direction == 1) {
            for (int i = originIndex + 1; i <= targetIndex; i++) {
                moveShape(i);
            }
        } else {
            for (int i = originIndex - 1; i >= targetIndex; i--) {
                moveShape(i);
            }
        }

        context.getItemController().removeRows(selection.current,
            direction == 1 ? originIndex + 1 : targetIndex,
            direction == 1 ? targetIndex : originIndex - 1);
        session.fireFocusChanged();
        confirmed = true;
        closeDialog();
    }

    /**
     * Shows the info card at a smaller size with its own title. Because the main constructors make
     * the dialog modal, setVisible returns only after closeDialog hides it.
     */
    public boolean showForDelete() {
        this.setSize(new Dimension(Math.round(350*DisplayUtil.getUiScale()),
                Math.round(115*DisplayUtil.getUiScale())));
        this.setTitle(LocalizedStrings.getString("crew.ShapeDeleter.29"));
        this.cardLayout.show(this.cardPanel, "dialog3");
        updateOkButton();
        setVisible(true);

        // True only if deleteShapes or the confirmation OK ran; a cancel leaves it false.
        return confirmed;
    }

    /**
     * Runs after the constructor, so when the document is online and shared with others, this
     * overrides the constructor's range preselection by selecting single and disabling range.
     */
    public void showChoices() {
        LordeVikManager client  = this.context.getLordeVikManager();

        if (client.isOnline() && client.isSharedWithOthers()) {
            this.rangeRadio.setEnabled(false);
            this.singleRadio.setSelected(true);
        }

        // The button label is set after switching cards, because updateOkButton checks which card
        // is visible.
        this.cardLayout.show(this.cardPanel, "dialog1");
        updateOkButton();
        setVisible(true);

    }

}
