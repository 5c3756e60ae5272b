/*
 * Shows a dialog that lets the user pick one key from a table and any mix of Ctrl, Shift, Alt and
 * Meta for a single shortcut entry. The dialog is built in two stages. initComponents lays out the
 * widgets with placeholder text and colors, and the controller constructor then fills in the
 * entry's texts, the key codes and the display colors. Every check box toggle, table click and
 * table selection change leads to updateStatus. That method redraws the key stroke label and
 * disables OK while the chosen key stroke belongs to a different shortcut in the list. showDialog
 * returns the chosen KeyStroke after OK, or null after Cancel or a window close.
 */
package shortcut.editor;

import app.util.Utils;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.widgets.NoFocusCheckBox;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ShortcutInputDialog extends JDialog {
    /**
     * Set only by onOk; showDialog resets it to false before each showing.
     */
    private boolean accepted = false;
    private ShortcutList shortcuts;
    private ShortcutEntry shortcut;
    private KeyMap keyMap;
    /**
     * Declared ahead of keyTable because field initializers run in textual order, and keyTable is
     * built from this model.
     */
    private final KeyCodeTableModel keyListModel = new KeyCodeTableModel();

    /**
     * Construct the dialog.
     */
    public ShortcutInputDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        // Any exception while building the components is printed, and the dialog is still returned
        // to the caller.
        try {
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            initComponents();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Construct the dialog.
     */
    public ShortcutInputDialog() {
        // This dialog is not modal, so setVisible in showDialog does not wait for a button press.
        this(new Frame(), "ShortcutInput2", false);
    }

    public ShortcutInputDialog(MainController controller, ShortcutEntry shortcut, ShortcutList shortcuts) {
        this(DisplayUtil.getMainFrame(), LocalizedStrings.getString("shortcuts.ShortcutInput.2"), true);

        // These three fields must be set before setKeyStroke and before any selection event,
        // because updateStatus reads all of them.
        this.shortcuts = shortcuts;
        this.shortcut = shortcut;
        this.keyMap = controller.getKeyMap();
        // Replaces the "<title>" placeholder set in initComponents.
        titleLabel.setText(LocalizedStrings.getString("shortcuts.ShortcutInput.3") + shortcut.getName() + "\" = ");
        descriptionArea.setText(LocalizedStrings.getString("shortcuts.ShortcutInput.5") + shortcut.getName());
        // The table lists the KeyMap's codes in entry order.
        keyListModel.setKeyCodes(controller.getKeyMap().getCodes());
        keyListModel.bindTable(keyTable);
        // Refreshes the status on every selection change, including keyboard navigation; the
        // column model's selection follows moves within a row.
        ListSelectionListener selectionListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateStatus();
            }
        };
        keyTable.getSelectionModel().addListSelectionListener(selectionListener);
        keyTable.getColumnModel().getSelectionModel().addListSelectionListener(selectionListener);
        // Preselects the entry's current key and modifiers, or clears everything when the entry
        // has no key yet.
        setKeyStroke(shortcut.getKeyStroke());
        // These display colors replace the orange and pink placeholders set in initComponents.
        southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        topPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        mainPanel.setBackground(DisplayUtil.getBackgroundColor());
        controller.getDisplay();
        DisplayUtil.centerDialog(this);
    }

    /**
     * Component initialization.
     */
    private void initComponents() {
        if (Utils.isMac()) {
            setAlwaysOnTop(true);
        }
        // Remove the default borders of the text areas
        descriptionArea.setBorder(null);
        statusArea.setBorder(null);

        // Set main font on the text area
        Font font = new Font("Dialog", Font.PLAIN, 12);
        descriptionArea.setFont(font);

        // Setup the description Area
        descriptionArea.setOpaque(true);
        descriptionArea.setEditable(false);
        descriptionArea.setMargin(new Insets(5, 5, 5, 5));
        // Placeholder text; the controller constructor overwrites it with the entry's description.
        descriptionArea.setText("desc");
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(false);

        cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        cancelButton.setPreferredSize(new Dimension(100, 23));
        cancelButton.setText(LocalizedStrings.getString("shortcuts.ShortcutInput.9"));
        cancelButton.addActionListener(new CancelListener(this));
        okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        okButton.setPreferredSize(new Dimension(100, 23));
        okButton.setText(LocalizedStrings.getString("shortcuts.ShortcutInput.11"));
        okButton.addActionListener(new OkListener(this));
        metaCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
        metaCheckBox.setOpaque(true);
        metaCheckBox.setFocusPainted(false);
        metaCheckBox.setText(LocalizedStrings.getString("shortcuts.ShortcutInput.13"));
        altCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
        altCheckBox.setOpaque(true);
        altCheckBox.setFocusPainted(false);
        altCheckBox.setText(LocalizedStrings.getString("shortcuts.ShortcutInput.15"));
        ctrlCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
        ctrlCheckBox.setOpaque(true);
        ctrlCheckBox.setFocusPainted(false);
        ctrlCheckBox.setText(LocalizedStrings.getString("shortcuts.ShortcutInput.17"));
        // All four check boxes lead to updateStatus, so the label and the duplicate check follow
        // each toggle.
        ctrlCheckBox.addActionListener(new CtrlToggleListener(this));
        altCheckBox.addActionListener(new AltToggleListener(this));
        shiftCheckBox.addActionListener(new ShiftToggleListener(this));
        metaCheckBox.addActionListener(new MetaToggleListener(this));
        shiftCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
        shiftCheckBox.setOpaque(true);
        shiftCheckBox.setFocusPainted(false);
        shiftCheckBox.setText(LocalizedStrings.getString("shortcuts.ShortcutInput.19"));
        statusArea.setFont(new Font("Dialog", Font.BOLD, 12));
        statusArea.setForeground(Color.red);
        statusArea.setOpaque(true);
        statusArea.setEditable(false);
        statusArea.setMargin(new Insets(5, 5, 5, 5));
        statusArea.setText("");
        statusArea.setLineWrap(true);
        statusArea.setWrapStyleWord(true);
        verticalLayout.setHgap(0);
        verticalLayout.setVgap(15);
        modifiersPanel.setFont(new Font("Dialog", Font.PLAIN, 11));
        modifiersPanel.setBorder(modifiersBorder);
        modifiersPanel.setOpaque(true);
        modifiersPanel.setLayout(modifiersLayout);
        keyStrokeLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        // Placeholder shown until updateStatus writes the modifiers and key name.
        keyStrokeLabel.setText("...");
        tablePanel.setLayout(tableLayout);
        // Check boxes sit in a GridLayout in the order Shift, Ctrl, Alt, Meta.
        checkboxPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.white, new Color(156, 156, 158)), LocalizedStrings.getString("shortcuts.ShortcutInput.25")));
        checkboxPanel.setOpaque(true);
        tablePanel.setPreferredSize(new Dimension(10, 232));
        // The status refreshes on mouse clicks here; keyboard selection is followed by the
        // selection listener added once the table is bound.
        keyTable.addMouseListener(new TableMouseListener(this));

        titleLabel.setFont(new Font("Dialog", Font.PLAIN, 14));
        titleLabel.setText("<title>");
        southPanel.setBackground(Color.orange);
        southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        buttonPanel.setOpaque(true);
        mainPanel.setBackground(Color.pink);
        centerPanel.setOpaque(true);
        labelPanel.setOpaque(true);
        modifiersPanel.add(statusArea, BorderLayout.CENTER);
        checkboxPanel.setLayout(checkboxLayout);
        checkboxPanel.add(shiftCheckBox);
        checkboxPanel.add(ctrlCheckBox);
        checkboxPanel.add(altCheckBox);
        checkboxPanel.add(metaCheckBox);
        tablePanel.add(scrollPane, BorderLayout.CENTER);
        labelPanel.add(titleLabel);
        labelPanel.add(keyStrokeLabel);
        topPanel.setLayout(topLayout);
        topPanel.setBackground(Color.orange);
        topPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        topPanel.add(descriptionArea, BorderLayout.CENTER);
        // VerticalFlowLayout stacks the check boxes, key table, status area and key stroke label
        // from top to bottom, 15 pixels apart.
        centerPanel.setLayout(verticalLayout);
        centerPanel.add(checkboxPanel);
        centerPanel.add(tablePanel);
        // Puts the table inside the scroll pane's viewport, so long key lists scroll.
        scrollPane.getViewport().add(keyTable);
        centerPanel.add(modifiersPanel);
        centerPanel.add(labelPanel);
        southPanel.setLayout(southLayout);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        southPanel.add(buttonPanel, BorderLayout.EAST);
        mainPanel.setLayout(mainLayout);
        mainPanel.setBorder(emptyBorder);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        mainPanel.add(topPanel, BorderLayout.NORTH);
        mainPanel.add(southPanel, BorderLayout.SOUTH);

        setSize(new Dimension(750, 560));
        getContentPane().setLayout(contentLayout);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
    }

    /**
     * Uses the extended DOWN masks; Ctrl and Shift together give CTRL_DOWN_MASK|SHIFT_DOWN_MASK,
     * and no boxes give 0.
     */
    private int getModifiers() {
        int modifiers = 0;
        if (ctrlCheckBox.isSelected()) {
            modifiers |= InputEvent.CTRL_DOWN_MASK;
        }
        if (shiftCheckBox.isSelected()) {
            modifiers |= InputEvent.SHIFT_DOWN_MASK;
        }
        if (altCheckBox.isSelected()) {
            modifiers |= InputEvent.ALT_DOWN_MASK;
        }
        if (metaCheckBox.isSelected()) {
            modifiers |= InputEvent.META_DOWN_MASK;
        }
        return modifiers;
    }

    /**
     * Joins the localized modifier strings in the order Ctrl, Shift, Alt, Meta with no separator
     * of its own, so any spacing must come from the strings.
     */
    private String describeModifiers() {
        StringBuffer buffer = new StringBuffer();
        if (ctrlCheckBox.isSelected()) {
            buffer.append(LocalizedStrings.getString("shortcuts.ShortcutInput.28"));
        }
        if (shiftCheckBox.isSelected()) {
            buffer.append(LocalizedStrings.getString("shortcuts.ShortcutInput.29"));
        }
        if (altCheckBox.isSelected()) {
            buffer.append(LocalizedStrings.getString("shortcuts.ShortcutInput.30"));
        }
        if (metaCheckBox.isSelected()) {
            buffer.append(LocalizedStrings.getString("shortcuts.ShortcutInput.31"));
        }
        return buffer.toString();
    }


    /**
     * Recomputes the key stroke label and the status text from the current widget state, and sets
     * whether OK is enabled.
     */
    private void updateStatus() {
        keyStrokeLabel.setText(describeModifiers() + keyMap.getNameForCode(keyListModel.getSelectedKeyCode()));

        StringBuffer buffer = new StringBuffer();

        // findByKeyStroke returns the first entry whose key stroke equals the current one, for
        // example the entry that already owns Ctrl+S when Ctrl and S are picked.
        ShortcutEntry duplicate = shortcuts.findByKeyStroke(getKeyStroke());

        // OK is re-enabled on every call, so a conflict that has been resolved no longer blocks
        // it.
        okButton.setEnabled(true);
        // A match on the shortcut being edited is not a conflict, so keeping an entry's own key
        // stays allowed.
        if (duplicate != null && !duplicate.matchesName(shortcut.getName())) {
            // set error
            buffer.append(LocalizedStrings.getString("shortcuts.ShortcutInput.32") + LocalizedStrings.getString("shortcuts.ShortcutInput.33") + duplicate.getName() + "\".\n");
            okButton.setEnabled(false);
        }

        // Outside the Mac, choosing Meta only adds a warning; OK stays enabled.
        if (!Utils.isMac() && metaCheckBox.isSelected()) {
            buffer.append(LocalizedStrings.getString("shortcuts.ShortcutInput.35"));
        }

        statusArea.setText(buffer.toString());
    }

    private ScalableButton cancelButton = new ScalableButton();
    private ScalableButton okButton = new ScalableButton();
    private BorderLayout contentLayout = new BorderLayout();
    private ScalableLabel titleLabel = new ScalableLabel();
    private ScalableLabel keyStrokeLabel = new ScalableLabel();
    private final JScrollPane scrollPane = new JScrollPane();
    private final JTable keyTable = new JTable(keyListModel);
    private final JPanel labelPanel = new JPanel();
    private final JPanel tablePanel = new JPanel();
    private final JPanel topPanel = new JPanel();
    private ScaledTextArea descriptionArea = new ScaledTextArea();
    private JPanel mainPanel = new JPanel();
    private BorderLayout mainLayout = new BorderLayout();
    private BorderLayout topLayout = new BorderLayout();
    private Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private JPanel centerPanel = new JPanel();
    private JPanel southPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private BorderLayout southLayout = new BorderLayout();
    private JPanel checkboxPanel = new JPanel();
    private NoFocusCheckBox metaCheckBox = new NoFocusCheckBox();
    private NoFocusCheckBox altCheckBox = new NoFocusCheckBox();
    private NoFocusCheckBox ctrlCheckBox = new NoFocusCheckBox();
    private NoFocusCheckBox shiftCheckBox = new NoFocusCheckBox();
    private VerticalFlowLayout verticalLayout = new VerticalFlowLayout();
    private JPanel modifiersPanel = new JPanel();
    private ScaledTextArea statusArea = new ScaledTextArea();
    private BorderLayout modifiersLayout = new BorderLayout();
    private Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.white, new Color(156, 156, 158));
    private Border modifiersBorder =
            new TitledBorder(etchedBorder, LocalizedStrings.getString("shortcuts.ShortcutInput.0"));
    private GridLayout checkboxLayout = new GridLayout();
    private BorderLayout tableLayout = new BorderLayout();

    /**
     * setSelected does not fire ActionEvents, so the check box listeners do not run here;
     * showDialog calls updateStatus before showing the dialog.
     */
    public void setKeyStroke(KeyStroke keyStroke) {
        if (keyStroke == null) {
            // Reset defaults.
            reset();
            return;
        }

        int modifiers = keyStroke.getModifiers();

        // Each DOWN mask is a single positive bit, so a nonzero AND means the modifier is present.
        ctrlCheckBox.setSelected((modifiers & InputEvent.CTRL_DOWN_MASK) > 0);
        shiftCheckBox.setSelected((modifiers & InputEvent.SHIFT_DOWN_MASK) > 0);
        altCheckBox.setSelected((modifiers & InputEvent.ALT_DOWN_MASK) > 0);
        metaCheckBox.setSelected((modifiers & InputEvent.META_DOWN_MASK) > 0);

        int keyCode = keyStroke.getKeyCode();

        // Hands the key code to the table model so the matching row can be selected.
        keyListModel.selectKeyCode(keyCode);
    }

    /**
     * Unlike the non-null path of setKeyStroke, this refreshes the status directly.
     */
    private void reset() {
        ctrlCheckBox.setSelected(false);
        shiftCheckBox.setSelected(false);
        altCheckBox.setSelected(false);
        metaCheckBox.setSelected(false);
        keyTable.clearSelection();
        updateStatus();
    }

    /**
     * Builds the key stroke from the selected key code and the check box mask; KeyStroke compares
     * by value, so the duplicate lookup works on this fresh instance.
     */
    public KeyStroke getKeyStroke() {
        return KeyStroke.getKeyStroke(keyListModel.getSelectedKeyCode(), getModifiers());
    }

    /**
     * When the dialog is modal, setVisible(true) blocks until onOk or onCancel hides it, and
     * accepted then decides the result. Closing the window leaves accepted false, so the method
     * returns null.
     */
    public KeyStroke showDialog() {
        accepted = false;
        updateStatus();
        setVisible(true);
        return accepted ? getKeyStroke() : null;
    }

    void onModifierChanged(ActionEvent e) {
        updateStatus();
    }

    void onTableClicked(MouseEvent e) {
        updateStatus();
    }

    /**
     * Hiding the dialog ends the blocking setVisible call inside showDialog.
     */
    final void onOk(ActionEvent e) {
        accepted = true;
        setVisible(false);
    }

    final void onCancel(ActionEvent e) {
        accepted = false;
        setVisible(false);
    }

}
