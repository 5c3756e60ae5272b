package app.purchase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.widgets.DelayedLabel;

/**
 * Base class for the purchase dialog's pages, holding a status label.
 * <br/>
 */
public class StatusPanel extends JPanel {
    private BorderLayout layout = new BorderLayout();
    /**
     * The label is styled but never added to this panel here; subclasses must add it to show it.
     */
    DelayedLabel label = new DelayedLabel();

    //===========================================================
    // Public Constructors
    //===========================================================

    /**
     * Constructs a new Status Panel.
     */
    public StatusPanel() {
        // A setup failure is printed and the panel is still constructed.
        try {
            initLabel();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //===========================================================
    // Local Methods
    //===========================================================

    private void initLabel() {
        this.setLayout(layout);
        this.label.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
        this.label.setForeground(Color.red);
        this.label.setHorizontalAlignment(SwingConstants.CENTER);
    }

    //===========================================================
    // Specialized Methods
    //===========================================================

    public void onActivate() {
    }

    /**
     * Override for local control of text.
     */
    public void setText(String text) {
        // Text goes to the label as pending rather than applied at once.
        label.setPendingText(text);
    }

    /**
     * Override for local control of label color.
     */
    public void setColor(Color color) {
        label.setPendingForeground(color);
    }

    /**
     * Override for local control of the status message.
     */
    public void setMessage(String message) {
        // Sets the same pending label text as setText, so the latest of either call wins.
        label.setPendingText(message);
    }

    public void onDeactivate() {
    }

    public void onReset() {
    }

}
