package app.model;

import static render3d.TestApp.field;

import R.MessageDialog;

import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Test helper of the online part: answers the program's message dialogs and reads private fields. */
public final class TestMessages {
  private TestMessages() {
  }

  /**
   * Waits for the program's message, types the input (unless null), presses the button of that
   * field (primaryButton, secondaryButton) and returns the message text.
   */
  public static String answer(String button, String input) throws Exception {
    // Polls up to 200 times every 100 ms, so about 20 s, for a showing message.
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows()) {
        if (w instanceof MessageDialog && w.isShowing()) {
          String shown = ((JTextArea) field(w, "messageArea")).getText();
          if (input != null)
            ((JTextField) field(w, "inputField")).setText(input);
          // The click runs on the event thread, while this method keeps polling from its own
          // thread.
          SwingUtilities.invokeLater(((AbstractButton) field(w, button))::doClick);
          // Waits up to 100 × 50 ms = 5 s for the dialog to close, then a further 300 ms.
          for (int j = 0; j < 100 && w.isShowing(); j++) Thread.sleep(50);
          Thread.sleep(300);
          return shown;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no message appeared");
  }

  /** Presses OK (the first button) on the program's message and returns its text. */
  public static String ok() throws Exception {
    return answer("primaryButton", null);
  }

  /** Sets the portal session token a sign-in would store (the stand-in's sign-in refuses). */
  public static void signIn(AppClient client) throws Exception {
    // The private token field is written directly, with no sign-in call to the server.
    Field f = AppClient.class.getDeclaredField("token");
    f.setAccessible(true);
    f.set(client, "behind-the-sign-in");
  }
}
