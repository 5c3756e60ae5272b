/*
 * Modal dialog that asks whether automatic snapshots are on and how often they are taken.
 * showDialog seeds the toggle and spinner, then blocks in setVisible(true) until Okay or Cancel
 * hides the dialog, and returns whether Okay was chosen. The caller reads isIntervalChecked and
 * getInterval afterwards. Each click on the toggle runs updateEnabled, so the spinner and its two
 * labels are enabled only while the toggle is selected.
 */
package status;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class SnapshotIntervalDialog extends JDialog {
    /**
     * The spinner starts at 8 and steps by 1 between 4 and 25; showDialog replaces the start value
     * with the caller's current interval.
     */
    private SpinnerNumberModel _spinModel = new SpinnerNumberModel(8, 4, 25, 1);
    private JSpinner _spinCtrl = new JSpinner();
    private final ScaledButton _check = new ScaledButton();
    private final ScaledLabel _label = new ScaledLabel();
    private final ScaledLabel _sec = new ScaledLabel();
    private final ScaledToggleButton _ok = new ScaledToggleButton();
    private final ScaledToggleButton _cancel = new ScaledToggleButton();
    private final SizedPanel _setPanel = new SizedPanel();
    private final SizedPanel _butPanel = new SizedPanel();
    private final SizedPanel _inputPanel = new SizedPanel();
    private final SizedPanel _southPanel = new SizedPanel();
    private final SizedPanel _mainPanel = new SizedPanel();
    /**
     * Static, so every instance shares one result; showDialog resets it to CANCEL_OPTION before
     * each showing, so an Okay left over from an earlier dialog cannot count.
     */
    private static int _result = JOptionPane.CANCEL_OPTION;

    public SnapshotIntervalDialog() {
        // Modal (the third argument is true), so setVisible(true) in showDialog blocks until a
        // button hides the dialog.
        super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("undo.ChooseSnapshotInterval.0"), true);

        try {
            this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            buildUi();

            DisplayUtil.centerDialog(this);
            this.setAlwaysOnTop(true);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    private void buildUi() {
        // Empty-border insets scaled for the display: 10 around the settings and 8 around the
        // buttons.
        final int pd = DisplayUtil.scaleInt(10);
        final int da = DisplayUtil.scaleInt(8);
        _label.setFont(DisplayUtil.plainFont(11));
        // The trailing space here and the leading space on the unit label pad the text on either
        // side of the spinner.
        _label.setText(LocalizedStrings.getString("undo.ChooseSnapshotInterval.1") + " ");

        _sec.setFont(DisplayUtil.plainFont(11));
        _sec.setText(" " + LocalizedStrings.getString("undo.ChooseSnapshotInterval.2"));

        _spinCtrl.setModel(_spinModel);
        _spinCtrl.setFont(DisplayUtil.plainFont(11));

        _check.setText(LocalizedStrings.getString("undo.ChooseSnapshotInterval.2"));
        _check.setFont(DisplayUtil.plainFont(11));
        // Programmatic setSelected fires no action event, so this listener runs only on user
        // clicks; showDialog calls updateEnabled itself.
        _check.addActionListener(new ToggleEnabledListener(this));

        _ok.setFixedWidth(90);
        _ok.setText(LocalizedStrings.getString("common.Okay"));
        _ok.setFont(DisplayUtil.plainFont(11));
        _ok.addActionListener(new OkListener(this));

        _cancel.setText(LocalizedStrings.getString("common.Cancel"));
        _cancel.setFixedWidth(90);
        _cancel.setFont(DisplayUtil.plainFont(11));
        _cancel.addActionListener(new CancelListener(this));

        // The settings stack vertically, with the toggle above a row holding the label, the
        // spinner and the unit label.
        VerticalFlowLayout vFlowLayout = new VerticalFlowLayout();
        _inputPanel.setLayout(new BoxLayout2());
        _inputPanel.add(_label);
        _inputPanel.add(_spinCtrl);
        _inputPanel.add(_sec);
        _setPanel.setLayout(vFlowLayout);
        _setPanel.setBorder(BorderFactory.createEmptyBorder(pd, pd, pd, pd));
        _setPanel.add(_check);
        _setPanel.add(_inputPanel);

        _butPanel.setBorder(BorderFactory.createEmptyBorder(da, da, da, da));
        _butPanel.add(_ok);
        _butPanel.add(_cancel);

        _southPanel.setLayout(new BorderLayout());
        // The buttons sit at the bottom of the south panel, below the settings in the center.
        _southPanel.add(_butPanel, BorderLayout.SOUTH);

        _mainPanel.setLayout(new BorderLayout());
        _mainPanel.add(_setPanel, BorderLayout.CENTER);
        _mainPanel.add(_southPanel, BorderLayout.SOUTH);

        // The size is given in unscaled units and is scaled for the display.
        this.setSize(DisplayUtil.scaleDimension(500, 165));
        getContentPane().add(_mainPanel);
    }

    @Override
    protected void processWindowEvent(final WindowEvent evt) {
        if (evt.getID() == WindowEvent.WINDOW_ACTIVATED)
            repaint();

        super.processWindowEvent(evt);
    }

    /**
     * Reads the toggle's current selection and applies it as the enabled state of the two labels
     * and the spinner.
     */
    private void updateEnabled() {
        boolean isEnabled = _check.isSelected();
        _label.setEnabled(isEnabled);
        _sec.setEnabled(isEnabled);
        _spinCtrl.setEnabled(isEnabled);
    }

    final void onToggle(final ActionEvent evt) {
        updateEnabled();
    }

    // Triggered when "Okay" is tapped.
    final void onOkay(ActionEvent ignored) {
        // YES_OPTION is the only value that showDialog treats as confirmed.
        _result = JOptionPane.YES_OPTION;
        setVisible(false);
    }

    final void onCancel(final ActionEvent evt) {
        _result = JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }

    public boolean isIntervalChecked() {
        return _check.isSelected();
    }

    public int getInterval() {
        // The model was built from int arguments and showDialog sets an autoboxed int, so the
        // value is an Integer and the cast holds.
        return (Integer) _spinModel.getValue();
    }

    // True = confirmed with "Okay"; false = cancelled.
    public boolean showDialog(final boolean isChecked, int readTime) {
        _check.setSelected(isChecked);
        // Seeds the spinner with the caller's current interval.
        _spinModel.setValue(readTime);
        // Needed because setSelected above fires no action event; without it the enabled state
        // would not match the seeded toggle.
        updateEnabled();
        
        // Reset before showing, so closing the window with its close button, which calls neither
        // handler, counts as cancelled.
        _result = JOptionPane.CANCEL_OPTION;
        // Blocks until onOkay or onCancel hides the dialog; the check then reads the result those
        // handlers stored.
        setVisible(true);
        return _result == JOptionPane.YES_OPTION;
    }
}
