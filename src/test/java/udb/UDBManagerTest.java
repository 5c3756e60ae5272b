package udb;

import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.MainController;

import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import render3d.TestApp;
import standin.UdbServer;

class UDBManagerTest {

  /**
   * The login test (as the plug-ins page runs it) goes to the UDB server the settings name; the
   * stand-in refuses the band, which comes back as the queue's failure with the server's message.
   */
  @Test
  void theLoginTestGoesToTheServerOfTheSettingsWhichRefuses() throws Exception {
    UdbServer server = new UdbServer(0, Files.createTempDirectory("udb").toFile()).start();
    server.trustThisServer();
    try {
      MainController app = TestApp.app();
      app.getSessionState().getPrefs().setValue("UDB", "ServerAddress", server.getAddress());
      CompletableFuture<UdbEvent> failed = new CompletableFuture<>();
      app.getNav().addListener(new EventAdapter() {
        @Override
        public void loginSucceeded(UdbEvent e) {
          failed.completeExceptionally(new AssertionError("login passed"));
        }

        @Override
        public void taskFailed(UdbEvent e) {
          failed.complete(e);
        }
      });
      TestApp.onEdt(() -> app.getNav().checkCredentials("BAND1", "secret"));
      UdbEvent e = failed.get(20, TimeUnit.SECONDS);
      assertTrue(e.error.matchesCode(7), e.getErrorMessage());
      assertTrue(e.getErrorMessage().contains("refused by the UDB stand-in"));
    } finally {
      server.stop();
    }
  }
}
