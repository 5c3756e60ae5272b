/*
 * Offers a choice between renewing, upgrading and leaving the purchase dialog, with every button
 * text taken from LocalizedStrings. Renew fires a UserChoice property change with the value
 * upgradePanel for the panel's listeners to act on. Upgrade opens an activation dialog's welcome
 * using the host's session, then hides the host dialog. Exit only hides the host. Upgrade and Exit
 * read host, which only the constructor taking a PurchaseDialog sets.
 */
package app.purchase;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import activator.ActivationDialog;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.widgets.ScalableButton;
import app.widgets.ScaledTextArea;

public class UpgradeTypePage extends StatusPanel {
	private PurchaseDialog host;
	private final BorderLayout layout2 = new BorderLayout();
	private final JPanel contentPanel = new JPanel();
	private final ScalableButton upgradeButton = new ScalableButton();
	private final ScalableButton renewButton = new ScalableButton();
	private final VerticalFlowLayout contentLayout = new VerticalFlowLayout();
	private final JPanel buttonPanel = new JPanel();
    private final ScalableButton exitButton = new ScalableButton();
	private final BorderLayout buttonPanelLayout = new BorderLayout();
	private final ScaledTextArea upgradeNote = new ScaledTextArea();
	private final ScaledTextArea upgradeDetail = new ScaledTextArea();
	/**
	 * Lowered bevel in white and greys with 5 pixels of inner padding, framing the bottom button
	 * bar.
	 */
	private final Border panelBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168)), BorderFactory.createEmptyBorder(5,5,5,5));

	
	/**
	 * Builds the layout only: host stays null, so the Upgrade and Exit handlers depend on the
	 * other constructor.
	 */
	public UpgradeTypePage() {
		try {
			initLabel(); 
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * host is set before initLabel, and afterwards the bar's orange from initLabel is replaced by
	 * DisplayUtil's background colour.
	 */
	public UpgradeTypePage(PurchaseDialog refDialog) {
		try  {
			host = refDialog;
			initLabel();
			buttonPanel.setBackground(DisplayUtil.getBackgroundColor());
		} catch(Exception e) {
			e.printStackTrace();
		}	
	}
	/**
	 * Configures the buttons and text areas, then stacks note, Renew, detail and Upgrade top to
	 * bottom in the content panel, with Exit and the inherited label in the bottom bar.
	 */
	private void initLabel() {
		
		upgradeNote.setBorder(null);
		upgradeDetail.setBorder(null);
		this.setLayout(layout2);
		upgradeButton.setFont(new Font("Dialog", 0, 12));
		upgradeButton.setPreferredSize(new Dimension(250, 50));
		// No focus rectangle is painted on the two large choice buttons.
		upgradeButton.setFocusPainted(false);
		upgradeButton.setText(LocalizedStrings.getString("catalog.UpgradeTypePanel.1"));
		upgradeButton.addActionListener(new UpgradeButtonListener(this));
		renewButton.setFont(new Font("Dialog", 1, 12));
		renewButton.setForeground(Color.red);
		renewButton.setPreferredSize(new Dimension(196, 50));
		renewButton.setFocusPainted(false);
		renewButton.setText(LocalizedStrings.getString("catalog.UpgradeTypePanel.2"));
		renewButton.addActionListener(new RenewButtonListener(this));
		contentPanel.setLayout(contentLayout);
		exitButton.setFont(new Font("Dialog", 0, 11));
		exitButton.setPreferredSize(new Dimension(100, 23));
		exitButton.setText(LocalizedStrings.getString("common.Exit"));
		exitButton.addActionListener(new ExitButtonListener(this));
		buttonPanel.setLayout(buttonPanelLayout);
		buttonPanel.setBackground(Color.orange);
		buttonPanel.setBorder(panelBorder);
		contentLayout.setAlignment(1);
		contentLayout.setHgap(50);
		contentLayout.setVgap(15);
		upgradeNote.setFont(new Font("Dialog", 1, 12));
		upgradeNote.setOpaque(true);
		upgradeNote.setEditable(false);
		upgradeNote.setText(LocalizedStrings.getString("catalog.UpgradeTypePanel.3"));
		upgradeNote.setLineWrap(true);
		upgradeNote.setWrapStyleWord(true);
		upgradeDetail.setFont(new Font("Dialog", 0, 12));
		upgradeDetail.setOpaque(true);
		upgradeDetail.setEditable(false);
		upgradeDetail.setText(LocalizedStrings.getString("catalog.UpgradeTypePanel.4"));
		upgradeDetail.setLineWrap(true);
		upgradeDetail.setWrapStyleWord(true);
		contentPanel.setOpaque(true);
		this.setOpaque(true);

		
		contentPanel.add(upgradeNote, null);
		contentPanel.add(renewButton, null);
		contentPanel.add(upgradeDetail, null);
		contentPanel.add(upgradeButton, null);
		add(contentPanel, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.SOUTH);
		buttonPanel.add(exitButton, BorderLayout.WEST);
		// label is inherited from StatusPanel and sits at the bar's east end, opposite Exit.
		buttonPanel.add(label, BorderLayout.EAST);
	 }		
	void onRenewClicked(ActionEvent e) {
		// Old "" differs from "upgradePanel", so the event fires on every click; the property here
		// is UserChoice, not the UserInput used by the other pages.
		firePropertyChange("UserChoice", "", "upgradePanel");
		
	}
	void onUpgradeClicked(ActionEvent e) {
		// The activation dialog is built with the host's session; hiding the purchase dialog comes
		// after showWelcome is called.
		new ActivationDialog(host.getSession()).showWelcome();
		host.setVisible(false);   // Make sure dialog isn't open
	}
    final void onExitClicked(ActionEvent ev) {
        // Only hides the host; unlike Renew, no property change is fired.
        host.setVisible(false);
    }
}
