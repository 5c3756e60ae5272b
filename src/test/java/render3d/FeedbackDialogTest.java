package render3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.MainController;
import app.model.ItemEventListener;
import app.model.ProductionItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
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
    app.getAudio().addListener(new ItemEventListener() {
      @Override
      public void onI(ProductionItem item) {
        result.complete(item.getTitle());
      }
    });
    SwingUtilities.invokeLater(() -> new FeedbackDialog(null, "Feedback", true, app));
    FeedbackDialog form = null;
    for (int i = 0; i < 100 && form == null; i++) {
      Thread.sleep(50);
      for (Window w : Window.getWindows())
        if (w instanceof FeedbackDialog && w.isVisible()) form = (FeedbackDialog) w;
    }
    assertNotNull(form);
    final FeedbackDialog dialog = form;
    TestApp.onEdt(() -> {
      find(dialog, JComboBox.class).setSelectedIndex(1);
      find(dialog, JTextField.class).setText("Subject");
      find(dialog, JTextArea.class).setText("Message");
      dialog.onSubmit(null);
    });
    assertFalse(dialog.isVisible());
    // The form reaches the portal (the tests' own stand-in), which files it and thanks.
    String title = result.get(20, TimeUnit.SECONDS);
    assertEquals(ProductionItem.SUCCESS_CODE, Integer.parseInt(title.split(";")[0]));
    assertTrue(Files.readString(TestApp.home.resolve("portal/feedback.txt")).contains("|Subject|Message"));
    TestApp.onEdt(dialog::dispose);
  }

  private static <T extends Component> T find(Container c, Class<T> type) {
    for (Component k : c.getComponents()) {
      if (type.isInstance(k)) return type.cast(k);
      if (k instanceof Container) {
        T f = find((Container) k, type);
        if (f != null) return f;
      }
    }
    return null;
  }
}
