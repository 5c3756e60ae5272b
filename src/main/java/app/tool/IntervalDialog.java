/*
 * Asks for an interval name in a modal dialog with OK, Cancel and a help button, and reports
 * whether the user confirmed. The MainController constructor lays the dialog out, sizes it and
 * shows it. Because the dialog is modal, setVisible(true) blocks until onOk, onCancel or close
 * hides it, so the caller reads isConfirmed and getIntervalName once the constructor returns.
 * KeyReleaseAdapter and EscapeAction call back into the package-private mixedButton and close, and
 * the confirmed flag is the only result the dialog keeps.
 */
package app.tool;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import ui.help.HelpBroker;
import app.util.Utils;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableButton;
import app.widgets.ScaledTextArea;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class IntervalDialog extends JDialog {
    /**
     * Only onOk sets this to true. Every other way of hiding the dialog sets it to false or leaves
     * it false, so a dismissed dialog reads as not confirmed.
     */
    private boolean confirmed = false;
    private HelpBroker helpBroker;
    private final JPanel mainPanel = new JPanel();
    /**
     * Package-private so that KeyReleaseAdapter can select it; it starts selected and is the only
     * member of group.
     */
    final NoFocusRadioButton mixedButton = new NoFocusRadioButton();
    private final JPanel fieldsPanel = new JPanel();
    private final VerticalFlowLayout fieldsLayout = new VerticalFlowLayout();
    private final BorderLayout mainLayout = new BorderLayout();
    private final JPanel bottomPanel = new JPanel();
    private final JPanel buttonPanel = new JPanel();
    private final ScalableButton okButton = new ScalableButton();
    private final ScalableButton cancelButton = new ScalableButton();
    private final ButtonGroup group = new ButtonGroup();
    private final ScalableButton extraButton = new ScalableButton();
    private final BorderLayout bottomLayout = new BorderLayout();
    private final JPanel westPanel = new JPanel();
    private final JPanel separatorPanel = new JPanel();
    private final JPanel spacerPanel = new JPanel();
    private final VerticalFlowLayout spacerLayout = new VerticalFlowLayout();
    private JTextField nameField = new JTextField();
    private ScaledTextArea infoArea = new ScaledTextArea();
    /**
     * Multiplies every font size and pixel dimension; it stays 1.0 unless the MainController
     * constructor changes it.
     */
    private float scale = 1.0f;

    public IntervalDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        // Disposal applies only to the window's own close control; OK, Cancel and Escape merely
        // hide the dialog, so the name field can still be read afterwards.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        DisplayUtil.centerDialog(this);
    }

    /**
     * Non-modal variant owned by a fresh Frame; unlike the MainController constructor, it neither
     * lays out components nor shows itself.
     */
    public IntervalDialog() {
        this(new Frame(), LocalizedStrings.getString("controlPanel.CPSpacingPanel.13"), false);
    }

    public IntervalDialog(MainController workspace, String name) {
        this(DisplayUtil.getMainFrame(), LocalizedStrings.getString("controlPanel.CPSpacingPanel.13"),
                true);
        // Worked example: at a scale of 2, every 11-point font becomes Math.round(22f) = 22 points
        // and the dialog becomes 600 by 500 pixels.
        scale = DisplayUtil.limitScale(2.5f);
        // The broker that onMixedSelected uses to open help is taken from the workspace's
        // getClock().
        helpBroker = workspace.getClock();
        nameField.setText(name);
        mixedButton.setSelected(true);
        // If layout throws, the stack trace is printed and the dialog is still sized and shown
        // with whatever was added before the failure.
        try {
            layoutComponents();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        this.setSize(new Dimension(Math.round(300f * scale),
                Math.round(250f * scale)));
        // The dialog is modal, so this call blocks until the dialog is hidden; the constructor
        // returns only after that.
        this.setVisible(true);
    }

    private void layoutComponents() {
        mainPanel.setLayout(mainLayout);
        if(Utils.isMac()) this.setAlwaysOnTop(true);
        infoArea.setScaledFontSize(scale, 10);
        // Six localized fragments are joined with no separator to form the explanatory text.
        StringBuilder sb = new StringBuilder();
        sb.append(LocalizedStrings.getString("controlPanel.CPSpacingPanel.25"));
        sb.append(LocalizedStrings.getString("controlPanel.CPSpacingPanel.26"));
        sb.append(LocalizedStrings.getString("controlPanel.CPSpacingPanel.27"));
        sb.append(LocalizedStrings.getString("controlPanel.CPSpacingPanel.28"));
        sb.append(LocalizedStrings.getString("controlPanel.CPSpacingPanel.29"));
        sb.append(LocalizedStrings.getString("controlPanel.CPSpacingPanel.30"));
        infoArea.setText(sb.toString());
        mixedButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f * scale)));
        mixedButton.setFocusPainted(false);
        mixedButton.setText("Mixed Interval");
        nameField.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f * scale)));
        nameField.setOpaque(true);
        // Each key released in the name field reselects mixedButton.
        nameField.addKeyListener(new KeyReleaseAdapter(this));
        // Enter fires OK as the root pane's default button. Escape, from anywhere in the focused
        // window, runs close through the action-map key ESCAPE.
        KeyStroke keystroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        EscapeAction escapeAction = new EscapeAction(this);
        this.getRootPane().setDefaultButton(okButton);
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keystroke,
                "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);
        fieldsPanel.setLayout(fieldsLayout);
        okButton.setDefaultCapable(true);
        okButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f * scale)));
        okButton.setText(LocalizedStrings.getString("track.PageTabOptions.9"));
        okButton.addActionListener(new IntervalOkListener(this));
        cancelButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f * scale)));
        cancelButton.setText(LocalizedStrings.getString("track.PageTabOptions.11"));
        cancelButton.addActionListener(new IntervalCancelListener(this));
        bottomPanel.setLayout(bottomLayout);
        fieldsLayout.setAlignment(1);
        fieldsLayout.setVgap(0);
        extraButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f * scale)));
        extraButton.setText(LocalizedStrings.getString("track.PageTabOptions.15"));
        extraButton.addActionListener(new IntervalMixedListener(this));
        
        separatorPanel.setBorder(BorderFactory.createEtchedBorder());
        separatorPanel.setPreferredSize(new Dimension(Math.round(2f *
                scale), Math.round(2f * scale)));
        
        spacerPanel.setPreferredSize(new Dimension(Math.round(10f * scale),
                Math.round(20f * scale)));
        spacerPanel.setLayout(spacerLayout);
        spacerLayout.setAlignment(1);
        spacerLayout.setHgap(0);
        spacerLayout.setVgap(0);
        
        // The text area and name field stack in the center. OK and Cancel sit at the east of the
        // bottom strip, and the extra button sits at its west.
        this.getContentPane().add(mainPanel);
        fieldsPanel.add(infoArea);
        fieldsPanel.add(nameField);
        mainPanel.add(bottomPanel,  "South");
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        mainPanel.add(fieldsPanel, "Center");
        group.add(mixedButton);
        bottomPanel.add(buttonPanel, "East");
        bottomPanel.add(westPanel, "West");
        westPanel.add(extraButton);
    }

    /**
     * Opens the help topic Interval through the broker set by the MainController constructor.
     */
    final void onMixedSelected(ActionEvent e) {
        helpBroker.showHelper("Interval");
    }

    /**
     * Hides rather than disposes, so getIntervalName still returns the typed text.
     */
    final void onOk(ActionEvent e) {
        confirmed = true;
        setVisible(false);
    }

    final void onCancel(ActionEvent e) {
        confirmed = false;
        setVisible(false);
    }

    /**
     * Escape path; it has the same effect as Cancel.
     */
    final void close() {
        confirmed = false;
        setVisible(false);
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Returns the field text exactly as typed: untrimmed and possibly empty. It starts as the name
     * passed to the constructor.
     */
    public String getIntervalName() {
        return nameField.getText();
    }
}
