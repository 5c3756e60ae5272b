package app.purchase;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import app.util.AddressForm;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;

/**
 * Page for the shipping address. Continue needs a complete address; Back and Continue are sent to
 * the dialog as "UserInput".
 */
public class ShippingInfoPanel extends StatusPanel {
	private AddressForm shippingForm;
	private ScalableButton backButton = new ScalableButton();
	private ScalableButton continueButton = new ScalableButton();

	public ShippingInfoPanel(PurchaseDialog host) {
		// Any failure here is only printed. The page may then be partly built and the form null.
		try {
			shippingForm = new AddressForm(host.getSession().getProfile().getAppRootLib(), host.getCardInfo());
			ScalableLabel heading = new ScalableLabel();
			heading.setFont(new Font("Dialog", 1, 14));
			heading.setText("Where should we ship your order?");
			backButton.setText("Back");
			continueButton.setText("Continue");
			backButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The old value "" differs from the new one, so each click fires a change
					// event.
					firePropertyChange("UserInput", "", "btnBack");
				}
			});
			continueButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// An incomplete address keeps the user on this page and says why in the status
					// label.
					if (shippingForm.isComplete()) {
						firePropertyChange("UserInput", "", "btnContinue");
					} else {
						setMessage("Please fill in the whole address.");
					}
				}
			});
			JPanel buttons = new JPanel(new BorderLayout());
			buttons.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
			buttons.add(backButton, BorderLayout.WEST);
			buttons.add(label, BorderLayout.CENTER);
			buttons.add(continueButton, BorderLayout.EAST);
			add(heading, BorderLayout.NORTH);
			add(shippingForm, BorderLayout.CENTER);
			add(buttons, BorderLayout.SOUTH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null if construction failed before the form was made.
	 */
	public AddressForm getShippingForm() {
		return shippingForm;
	}
}
