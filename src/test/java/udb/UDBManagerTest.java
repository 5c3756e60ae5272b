package udb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.MainController;
import app.model.TestMessages;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.zip.ZipFile;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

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

  /**
   * Behind the band login (the test sets the session token the login would store): the upload
   * page's default registration exports the drill and sends it to the UDB server the settings
   * name, whose processor reports it done.
   */
  @Test
  void behindTheLoginTheDrillIsExportedAndUploadedToTheSettingsServer() throws Exception {
    UdbServer server = new UdbServer(0, Files.createTempDirectory("udb").toFile()).start();
    server.trustThisServer();
    try {
      MainController app = TestApp.app();
      app.getSessionState().getPrefs().setValue("UDB", "ServerAddress", server.getAddress());
      CompletableFuture<UdbEvent> step = new CompletableFuture<>();
      EventAdapter listener = new EventAdapter() {
        @Override
        public void processorSucceeded(UdbEvent e) {
          step.complete(e);
        }

        @Override
        public void taskFailed(UdbEvent e) {
          step.complete(e);
        }
      };
      app.getNav().addListener(listener);
      TestApp.onEdt(() -> app.getNav().checkCredentials("BAND1", "secret"));
      assertTrue(step.get(20, TimeUnit.SECONDS).error.matchesCode(7));
      Field thread = UdbTaskManager.class.getDeclaredField("taskThread");
      thread.setAccessible(true);
      for (int i = 0; i < 100 && thread.get(app.getNav().getTaskQueue()) != null; i++) Thread.sleep(50);
      Field token = UdbTaskManager.class.getDeclaredField("token");
      token.setAccessible(true);
      token.set(app.getNav().getTaskQueue(), "session-of-the-login");
      CompletableFuture<UdbEvent> done = new CompletableFuture<>();
      app.getNav().removeListener(listener);
      app.getNav().addListener(new EventAdapter() {
        @Override
        public void processorSucceeded(UdbEvent e) {
          done.complete(e);
        }

        @Override
        public void taskFailed(UdbEvent e) {
          done.completeExceptionally(new AssertionError(e.getErrorMessage()));
        }
      });
      TestApp.onEdt(() -> app.getNav().registerDefault());
      done.get(30, TimeUnit.SECONDS);
      File[] sent = server.getUploads().listFiles();
      assertTrue(sent != null && sent.length == 1 && sent[0].getName().endsWith(".zip"));
      try (ZipFile zip = new ZipFile(sent[0])) {
        assertTrue(zip.entries().nextElement().getName().endsWith(".udb"));
      }
    } finally {
      server.stop();
    }
  }

  /**
   * A printout record goes to the UDB registry the settings name; the stand-in refuses it, which
   * the manager shows with the server's text before it reports the record as not added.
   */
  @Test
  void aPrintoutRecordGoesToTheRegistryOfTheSettingsWhichRefuses() throws Exception {
    UdbServer server = new UdbServer(0, Files.createTempDirectory("udb").toFile()).start();
    server.trustThisServer();
    try {
      MainController app = TestApp.app();
      app.getSessionState().getPrefs().setValue("3DUDB", "PywareServerAddress", server.getAddress());
      CompletableFuture<Boolean> added = new CompletableFuture<>();
      SwingUtilities.invokeLater(() -> added.complete(app.getNav().addPrintoutRecord("42", "show.pdf", "Show", 12, 0, 0)));
      String shown = TestMessages.ok();
      assertFalse(added.get(20, TimeUnit.SECONDS));
      assertTrue(shown.contains("refuses every request"), shown);
    } finally {
      server.stop();
    }
  }

  /** The phone key code: a copy without a numbered serial (the demo's "None") accepts no code. */
  @Test
  void noKeyCodeIsAcceptedForTheDemoSerial() throws Exception {
    assertFalse(TestApp.app().getNav().getDbChecker().isValidCode("1234"));
  }

  /**
   * Behind the login, an upload the server answers with an error fails the task: no processing
   * starts without the file.
   */
  @Test
  void anUploadTheServerRefusesFailsTheTask() throws Exception {
    File work = Files.createTempDirectory("udb").toFile();
    // a file under the stand-in's "www" is served as it is, here in place of the upload reply
    File reply = new File(work, "www/v1.0/file_upload");
    reply.getParentFile().mkdirs();
    Files.writeString(reply.toPath(), "{\"code\":\"500\",\"message\":\"Upload refused\",\"data\":[]}");
    UdbServer server = new UdbServer(0, work).start();
    server.trustThisServer();
    try {
      MainController app = TestApp.app();
      app.getSessionState().getPrefs().setValue("UDB", "ServerAddress", server.getAddress());
      CompletableFuture<UdbEvent> step = new CompletableFuture<>();
      EventAdapter listener = new EventAdapter() {
        @Override
        public void taskFailed(UdbEvent e) {
          step.complete(e);
        }
      };
      app.getNav().addListener(listener);
      TestApp.onEdt(() -> app.getNav().checkCredentials("BAND1", "secret"));
      step.get(20, TimeUnit.SECONDS);
      app.getNav().removeListener(listener);
      Field thread = UdbTaskManager.class.getDeclaredField("taskThread");
      thread.setAccessible(true);
      for (int i = 0; i < 100 && thread.get(app.getNav().getTaskQueue()) != null; i++) Thread.sleep(50);
      Field token = UdbTaskManager.class.getDeclaredField("token");
      token.setAccessible(true);
      token.set(app.getNav().getTaskQueue(), "session-of-the-login");
      CompletableFuture<UdbEvent> failed = new CompletableFuture<>();
      app.getNav().addListener(new EventAdapter() {
        @Override
        public void processorSucceeded(UdbEvent e) {
          failed.completeExceptionally(new AssertionError("processed"));
        }

        @Override
        public void taskFailed(UdbEvent e) {
          failed.complete(e);
        }
      });
      TestApp.onEdt(() -> app.getNav().registerDefault());
      assertTrue(failed.get(30, TimeUnit.SECONDS).getErrorMessage().contains("Upload refused"));
    } finally {
      server.stop();
    }
  }

  /** A print job's props count goes into the record sent to the registry and reads back from its reply. */
  @Test
  void aPrintJobKeepsItsPropsCountThroughTheRegistry() throws Exception {
    UdbPrintRecord sent = new UdbPrintRecord();
    sent.addPrintJob("show.pdf", "Show", 12, 2, 3);
    UdbPrintRecord read = new UdbPrintRecord();
    read.parsePywareResponse("1;Band;" + sent.printJobs.serialize() + ";none");
    assertEquals(3, ((PrintJob) read.printJobs.get(0)).numPerformerProps);
  }

  /** A registry reply without the limit field reads as no limit; a non-numeric status is a UDB error. */
  @Test
  void aPrintoutReplyWithoutTheLimitOrWithATextStatusIsRead() throws Exception {
    UdbPrintRecord record = new UdbPrintRecord();
    record.parsePywareResponse("1;Band;;none");
    assertTrue(record.parsed);
    assertEquals(0, record.jobLimit);
    assertThrows(UdbException.class, () -> record.parsePywareResponse("Service Unavailable"));
  }
}
