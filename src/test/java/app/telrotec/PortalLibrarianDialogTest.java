package app.telrotec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import R.MessageDialog;

import app.core.MainController;
import app.model.TestMessages;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class PortalLibrarianDialogTest {

  /**
   * Behind the portal sign-in (the test sets the session token a login would store; the stand-in's
   * sign-in refuses): File > Portal Library... lists the groups, OK on one opens the librarian on
   * that group's files.
   */
  private static PortalLibrarianDialog openLibrarian(MainController app, Path files, String... names) throws Exception {
    Files.createDirectories(files);
    String group = "Group " + files.getParent().getFileName();
    Files.writeString(files.resolveSibling("group.properties"), "name=" + group + "\nrole=designer\n");
    for (String name : names)
      Files.write(files.resolve(name), new byte[] {1, 2, 3});
    TestMessages.signIn(app.getAudio());
    SwingUtilities.invokeLater(TestApp.menuItem("PortalLibrary")::doClick);
    GroupPickerDialog picker = TestApp.awaitWindow(GroupPickerDialog.class, 10000);
    JTable groups = TestApp.find(picker.getContentPane(), JTable.class);
    SwingUtilities.invokeLater(() -> {
      for (int r = 0; r < groups.getRowCount(); r++)
        if (group.equals(groups.getValueAt(r, 0))) groups.setRowSelectionInterval(r, r);
      picker.okButton.doClick();
    });
    PortalLibrarianDialog librarian = TestApp.awaitWindow(PortalLibrarianDialog.class, 10000);
    JTable table = TestApp.find(librarian.getContentPane(), JTable.class);
    for (int i = 0; i < 100 && table.getRowCount() < names.length; i++)
      Thread.sleep(100);
    assertEquals(names.length, table.getRowCount());
    return librarian;
  }

  @Test
  void theLibrarianListsTheGroupsFilesAndDeletesOne() throws Exception {
    MainController app = TestApp.app();
    Path files = TestApp.home.resolve("portal/groups/7/files");
    PortalLibrarianDialog librarian = openLibrarian(app, files, "show.3dj");
    JTable table = TestApp.find(librarian.getContentPane(), JTable.class);
    assertEquals("show.3dj", table.getValueAt(0, 3).toString().trim());
    TestApp.onEdt(() -> table.setRowSelectionInterval(0, 0));
    // Details opens the file's page; its Close button closes it.
    SwingUtilities.invokeLater(() -> librarian.showDetails(null));
    FileDetailsDialog details = TestApp.awaitWindow(FileDetailsDialog.class, 10000);
    TestApp.onEdt(() -> TestApp.find(details.getContentPane(), JButton.class).doClick());
    assertFalse(details.isShowing());
    SwingUtilities.invokeLater(() -> librarian.deleteFile(null));
    assertEquals("Selected file: show.3dj", TestMessages.ok().trim());
    assertEquals("The file was deleted: show.3dj", TestMessages.ok());
    assertEquals("The file list was updated.", TestMessages.ok());
    assertFalse(Files.exists(files.resolve("show.3dj")));
    assertEquals(0, table.getRowCount());
    // Switch group closes this librarian: it no longer answers the portal's replies.
    SwingUtilities.invokeLater(() -> librarian.switchView(null));
    GroupPickerDialog picker = TestApp.awaitWindow(GroupPickerDialog.class, 10000);
    TestApp.onEdt(() -> picker.onCancel(null));
    SwingUtilities.invokeLater(() -> app.getAudio().deleteFile("none.3dj"));
    assertNull(TestApp.awaitWindow(MessageDialog.class, 1500));
  }

  /** Once the load completes, the progress table's name column names each file. */
  @Test
  void theProgressTableNamesTheFiles() throws Exception {
    MainController app = TestApp.app();
    PortalLibrarianDialog librarian = openLibrarian(app, TestApp.home.resolve("portal/groups/12/files"), "notes.3dj");
    JTable table = TestApp.find(librarian.getContentPane(), JTable.class);
    TestApp.onEdt(() -> librarian.onLoadComplete(null));
    String name = table.getValueAt(0, 0).toString().trim();
    TestApp.onEdt(() -> librarian.closeDialog(null));
    assertEquals("notes.3dj", name);
  }

  /** Not signed in: the picker shows the portal's refusal of the group list, and Cancel sets no group. */
  @Test
  void withoutTheSignInThePickerShowsThePortalsRefusal() throws Exception {
    MainController app = TestApp.app();
    app.getAudio().close();
    String group = app.getAudio().getGroupName();
    SwingUtilities.invokeLater(TestApp.menuItem("PortalLibrary")::doClick);
    assertEquals("Not signed in.", TestMessages.ok());
    GroupPickerDialog picker = TestApp.awaitWindow(GroupPickerDialog.class, 10000);
    TestApp.onEdt(() -> picker.onCancel(null));
    assertEquals(group, app.getAudio().getGroupName());
  }

  /** A row highlighted in the picker and then Cancel leave the session's group as it was. */
  @Test
  void cancelAfterHighlightingAGroupKeepsTheGroup() throws Exception {
    MainController app = TestApp.app();
    Path files = TestApp.home.resolve("portal/groups/11/files");
    Files.createDirectories(files);
    Files.writeString(files.resolveSibling("group.properties"), "name=Group 11\nrole=designer\n");
    TestMessages.signIn(app.getAudio());
    String group = app.getAudio().getGroupName();
    SwingUtilities.invokeLater(TestApp.menuItem("PortalLibrary")::doClick);
    GroupPickerDialog picker = TestApp.awaitWindow(GroupPickerDialog.class, 10000);
    JTable groups = TestApp.find(picker.getContentPane(), JTable.class);
    TestApp.onEdt(() -> {
      for (int r = 0; r < groups.getRowCount(); r++)
        if (!groups.getValueAt(r, 0).equals(group)) groups.setRowSelectionInterval(r, r);
      picker.onCancel(null);
    });
    assertEquals(group, app.getAudio().getGroupName());
  }

  /** A practice code and a bulk code that fail their check are refused with the code's own messages. */
  @Test
  void practiceAndBulkCodesThatFailTheirCheckAreRefused() throws Exception {
    MainController app = TestApp.app();
    PortalLibrarianDialog librarian = openLibrarian(app, TestApp.home.resolve("portal/groups/8/files"), "music.mp3");
    JTable table = TestApp.find(librarian.getContentPane(), JTable.class);
    TestApp.onEdt(() -> table.setRowSelectionInterval(0, 0));
    SwingUtilities.invokeLater(() -> librarian.viewFile(null));
    PracticeCodeDialog practice = TestApp.awaitWindow(PracticeCodeDialog.class, 10000);
    // placed over the main frame's middle before it shows, not left at the screen corner
    java.awt.Rectangle frame = TestApp.frame().getBounds(), shown = practice.getBounds();
    assertEquals(frame.getCenterX(), shown.getCenterX(), 1);
    assertEquals(frame.getCenterY(), shown.getCenterY(), 1);
    TestApp.onEdt(() -> TestApp.find(practice.getContentPane(), JTextField.class).setText("abcd1234"));
    SwingUtilities.invokeLater(() -> practice.onApply(null));
    assertEquals("This code is not valid.", TestMessages.ok());
    SwingUtilities.invokeLater(() -> practice.onAddCode(null));
    BulkCodeDialog bulk = TestApp.awaitWindow(BulkCodeDialog.class, 10000);
    TestApp.onEdt(() -> {
      ((JTextField) render3d.TestApp.field(bulk, "groupField")).setText("Drumline");
      ((JTextField) render3d.TestApp.field(bulk, "codeField")).setText("XYZ-0001");
    });
    SwingUtilities.invokeLater(() -> bulk.onOkClicked(null));
    assertEquals("Invalid Code", TestMessages.ok());
    TestApp.onEdt(() -> bulk.onCancelClicked(null));
    assertEquals(0, app.getGameWindow().getBulkCodes().length);
    TestApp.onEdt(() -> practice.onCancel(null));
    assertEquals("", app.getGameWindow().getLicensingString("LastJuniorBulkCode", ""));
    TestApp.onEdt(() -> librarian.closeDialog(null));
  }
}
