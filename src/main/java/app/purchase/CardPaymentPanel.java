/*
 * Shows a credit card entry form between an instruction banner and a bar with Back and Continue
 * buttons, and turns user actions into UserInput property changes for whoever listens on this
 * panel. The embedded CreditCardPanel reports UserInput as complete or incomplete through
 * PropertyChangeForwarder, which enables or disables Continue. Clicks on Back and Continue arrive
 * through BackActionForwarder and ContinueActionForwarder and are fired again from this panel as
 * UserInput with the value btnBack or btnContinue.
 */
package app.purchase;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.util.CreditCardPanel;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class CardPaymentPanel extends StatusPanel {
    /**
     * Read only by the PurchaseDialog constructor; when true, the card form is filled with sample
     * data right after the panel is built.
     */
    private boolean autoStart = false;

    private CreditCardPanel cardEntry;

    private ScalableButton continueButton = new ScalableButton();
    private JPanel topPanel = new JPanel();
    private JPanel bottomPanel = new JPanel();
    private ScalableButton backButton = new ScalableButton();
    private BorderLayout bottomLayout = new BorderLayout();
    private ScalableLabel instructionLabel = new ScalableLabel();
    private VerticalFlowLayout topLayout = new VerticalFlowLayout();
    private BorderLayout mainLayout = new BorderLayout();
    private Border panelBorder = BorderFactory.createCompoundBorder(
            BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white,
                    new Color (117,117,117), new Color(168,168,168)),
    BorderFactory.createEmptyBorder(5, 5, 5, 5));



    /**
     *  Constructor for the CardPaymentPanel object
     */
    public CardPaymentPanel() {
        try {
            initLabel();

            }

         catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     *  Constructor for the CardPaymentPanel object
     */
    public CardPaymentPanel(PurchaseDialog purchase) {

        try {

            // The card form must exist before initLabel runs, because initLabel registers a
            // listener on it and adds it to the layout.
            cardEntry = new CreditCardPanel(purchase.getSession().getProfile().getAppRootLib());
            initLabel();
            // These run after initLabel, so the alternate background replaces the orange that
            // initLabel gives both panels.
            topPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
            bottomPanel.setBackground(DisplayUtil.getBackgroundColorAlt());

            if(autoStart) {
                cardEntry.fillSampleData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the layout with the instruction label on top, the card form in the center, and Back
     * on the left and Continue on the right of the bottom bar.
     */
    private void initLabel() {
        setLayout(mainLayout);

        // Continue starts disabled and is enabled only when the card form reports complete input.
        continueButton.setEnabled(false);
        continueButton.setFont(new Font("Dialog", 1, 11));
        continueButton.setForeground(Color.red);
        continueButton.setPreferredSize(new Dimension(120, 23));
        continueButton.setFocusPainted(false);
        continueButton.setText(LocalizedStrings.getString("common.Continue"));
        continueButton.addActionListener(new ContinueActionForwarder(this));
        topPanel.setLayout(topLayout);
        backButton.setFont(new Font("Dialog", 0, 11));
        backButton.setPreferredSize(new Dimension(120, 23));
        backButton.setFocusPainted(false);
        backButton.setText(LocalizedStrings.getString("common.Back"));
        backButton.addActionListener(new BackActionForwarder(this));
        bottomPanel.setLayout(bottomLayout);

        bottomPanel.setBackground(Color.orange);
        bottomPanel.setBorder(panelBorder);
        topPanel.setBackground(Color.orange);
        topPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        instructionLabel.setFont(new Font("Dialog", 1, 14));
        instructionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        instructionLabel.setText("Enter your credit card information and click \"Continue.\"");
        // Routes the form's property changes to onPropertyChange, which drives the Continue
        // button.
        cardEntry.addPropertyChangeListener(new PropertyChangeForwarder(this));
        cardEntry.setBorder(null);
        setBackground(Color.pink);
        setOpaque(true);
        bottomPanel.add(backButton, BorderLayout.WEST);
        bottomPanel.add(continueButton, BorderLayout.EAST);
        topPanel.add(instructionLabel, null);
        add(topPanel, BorderLayout.NORTH);
        add(cardEntry, BorderLayout.CENTER);
        add(bottomPanel, BorderLayout.SOUTH);
    }

    /**
     * Acts only on the UserInput property, matched case-insensitively, and casts its new value to
     * String. The value complete enables Continue, incomplete disables it, and any other value
     * leaves the button as it is.
     */
    void onPropertyChange(PropertyChangeEvent pce) {
        if (pce.getPropertyName().equalsIgnoreCase("UserInput")) {
            if (((String) pce.getNewValue()).equalsIgnoreCase("complete")) {
                continueButton.setEnabled(true);
            } else if (((String) pce.getNewValue()).equalsIgnoreCase("incomplete")) {
                continueButton.setEnabled(false);
            }

        }
    }

    /**
     * The old value "" and the new value btnContinue differ, so every click notifies this panel's
     * listeners.
     */
    void onContinue(ActionEvent e) {
        firePropertyChange("UserInput", "", "btnContinue");
    }

    /**
     * Works like onContinue, but with btnBack as the new value.
     */
    void onBack(ActionEvent e) {
        firePropertyChange("UserInput", "", "btnBack");
    }

    /**
     *  Gets the cardEntry attribute of the CardPaymentPanel object
     *
     *@return    The cardEntry value
     */
    public CreditCardPanel getCardEntry() {
        return cardEntry;
    }

}
