package app.purchase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.MainController;
import app.model.TestMessages;

import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import inpay.Icharge;
import render3d.TestApp;
import teltetec.BlockFile;
import teltetec.TestEngine;

class PurchaseDialogTest {

  /**
   * Behind the catalog: from the billing summary, Continue charges the card. The billing service
   * leaves it unpaid, so the dialog goes back to the summary with no invoice; only when this test
   * makes the service approve does the receipt follow.
   */
  @Test
  void anUnpaidChargeGoesBackAndOnlyAnApprovedOneShowsTheReceipt() throws Exception {
    MainController app = TestApp.app();
    TestEngine.ready(app);
    // A one-element array lets the edit-thread lambda hand the new dialog back to this thread.
    PurchaseDialog[] d = new PurchaseDialog[1];
    TestApp.onEdt(() -> d[0] = new PurchaseDialog(null, app));
    PurchaseDialog dialog = d[0];
    ActivationPanel charge = TestApp.find(dialog, ActivationPanel.class);
    BillingSummaryPage summary = TestApp.find(dialog, BillingSummaryPage.class);
    ReceiptPanel2 receipt = TestApp.find(dialog, ReceiptPanel2.class);
    // A priced product from the catalog (system prefs), chosen, and a card number typed in.
    Path prefs = Files.createTempFile("system", ".ini");
    // A catalog entry reads code=name;price; 3DJH is the code selected below.
    Files.writeString(prefs, "[Catalog]\n3DJH=3D Basic Edition;199.00\n");
    TestApp.onEdt(() -> {
      dialog.getPurchaseFlow().loadCatalog(new BlockFile(prefs.toString()));
      dialog.getPurchaseFlow().setItemSelected("3DJH", true);
      // The card number field is picked by its CardNumberKeyListener, not by name or position.
      for (JTextField f : TestApp.all(dialog.getCardInfo(), JTextField.class))
        for (KeyListener k : f.getKeyListeners())
          if (k.getClass().getSimpleName().equals("CardNumberKeyListener")) f.setText("4111111111111111");
    });
    try {
      TestApp.onEdt(() -> {
        // Verify and process get the same Continue event; only process is sent again once approval
        // is on.
        dialog.onVerifyInput(new PropertyChangeEvent(summary, "UserInput", "", "btnContinue"));
        dialog.onProcessInput(new PropertyChangeEvent(summary, "UserInput", "", "btnContinue"));
      });
      // Polls up to 5 s (100 x 50 ms) for the summary to come back after the charge.
      for (int i = 0; i < 100 && !summary.isVisible(); i++) Thread.sleep(50);
      assertTrue(summary.isVisible());
      assertFalse(receipt.isVisible());
      assertEquals("", charge.getInvoiceNumber());

      // Approval is shared test state; the finally block turns it off so later tests see unpaid
      // charges again.
      Icharge.setTestApproval(true);
      TestApp.onEdt(() -> dialog.onProcessInput(new PropertyChangeEvent(summary, "UserInput", "", "btnContinue")));
      for (int i = 0; i < 100 && !receipt.isVisible(); i++) Thread.sleep(50);
      assertTrue(receipt.isVisible());
      assertFalse(charge.getInvoiceNumber().isEmpty());
    } finally {
      Icharge.setTestApproval(false);
      TestApp.onEdt(dialog::dispose);
    }
  }

  /**
   * Plug-in reactivation (Preferences > Plug-ins > Refresh opens this page): a "name=code" entry
   * that fails the code check is answered with the page's message, reports "failed" and enables
   * nothing.
   */
  @Test
  void aPlugInCodeThatFailsTheCheckEnablesNothing() throws Exception {
    MainController app = TestApp.app();
    TestEngine.ready(app);
    PurchaseDialog[] d = new PurchaseDialog[1];
    TestApp.onEdt(() -> d[0] = new PurchaseDialog(null, app));
    PluginReactivatePanel page = TestApp.find(d[0], PluginReactivatePanel.class);
    List<Object> results = new ArrayList<>();
    page.addPropertyChangeListener("Reactivation", e -> results.add(e.getNewValue()));
    try {
      // Queued and not waited on, so this thread is free to answer the prompt that submitCode
      // raises.
      SwingUtilities.invokeLater(() -> page.submitCode(null));
      // The entry is name=code; the name part is echoed in the message below.
      TestMessages.answer("primaryButton", "Floor Covers=ABCDEF");
      assertEquals("Floor Covers code entered.", TestMessages.ok());
      assertEquals(List.of("failed"), results);
      // No PlugIns entry under that name shows the plug-in stayed off.
      assertEquals(null, app.getSessionState().getPrefs().getString("PlugIns", "Floor Covers", null));
    } finally {
      TestApp.onEdt(d[0]::dispose);
    }
  }
}
