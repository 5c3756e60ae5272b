package render3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.MainController;
import app.model.ItemEventListener;
import app.model.ProductionItem;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FeedbackDialogTest {

  @Test
  void aCompleteFormGoesToThePortal() throws Exception {
    MainController app = TestApp.app();
    CompletableFuture<String> result = new CompletableFuture<>();
    // The reply arrives as an item on these listeners. Its title starts with the status code
    // before the first ';'.
    app.getAudio().addListener(new ItemEventListener() {
      @Override
      public void onI(ProductionItem item) {
        result.complete(item.getTitle());
      }
    });
    // The dialog is modal, so it is built with invokeLater. Building it with invokeAndWait would
    // block the test until the dialog closed.
    SwingUtilities.invokeLater(() -> new FeedbackDialog(null, "Feedback", true, app));
    FeedbackDialog dialog = TestApp.awaitWindow(FeedbackDialog.class, 5000);
    assertNotNull(dialog);
    TestApp.onEdt(() -> {
      TestApp.find(dialog, JComboBox.class).setSelectedIndex(1);
      TestApp.find(dialog, JTextField.class).setText("Subject");
      TestApp.find(dialog, JTextArea.class).setText("Message");
      dialog.onSubmit(null);
    });
    // This check runs right after onEdt returns, so submitting hides the dialog at once, before
    // the reply arrives.
    assertFalse(dialog.isVisible());
    // The form reaches the portal (the tests' own stand-in), which files it and thanks.
    String title = result.get(20, TimeUnit.SECONDS);
    assertEquals(ProductionItem.SUCCESS_CODE, Integer.parseInt(title.split(";")[0]));
    // The portal writes into home/portal, the folder TestApp gave it, and joins the fields with
    // '|'.
    assertTrue(Files.readString(TestApp.home.resolve("portal/feedback.txt")).contains("|Subject|Message"));
    TestApp.onEdt(dialog::dispose);
  }

  @Test
  void confirmedContactDetailsGoIntoTheLicence() throws Exception {
    MainController app = TestApp.app();
    SwingUtilities.invokeLater(() -> TestApp.menuItem("ContactInfo").doClick());
    ContactInfoDialog dialog = TestApp.awaitWindow(ContactInfoDialog.class, 5000);
    assertNotNull(dialog);
    TestApp.onEdt(() -> {
      // all() returns the fields in depth-first order, so the values go in by that on-screen
      // order.
      List<JTextField> fields = TestApp.all(dialog.getContentPane(), JTextField.class);
      String[] values = { "Ann", "Lee", "555 0100", "ann@example.org", "12345" };
      for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
      dialog.onOk(null);
    });
    // An empty event-thread task waits until anything onOk queued has run.
    TestApp.onEdt(() -> { });
    assertEquals("Lee", app.getGameWindow().getUserLastName());
    assertEquals("ann@example.org", app.getGameWindow().getEmail());
  }
}
