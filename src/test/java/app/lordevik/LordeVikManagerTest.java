package app.lordevik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.MainController;
import app.drill.Drill;
import app.drill.DrillPackage;
import app.drill.TeamFile;
import app.model.TestMessages;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class LordeVikManagerTest {

  /**
   * Team sync behind the portal sign-in (the test picks the team's group, as the Design Team editor
   * does once a login lists it): a member's file that went up to the group is listed by the portal
   * and matched to that member's team file by the (role,code) part of its name.
   */
  @Test
  void aMembersFileOnThePortalIsMatchedToItsTeamFile() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    LordeVikManager team = app.getLordeVikManager();
    Path dir = Files.createTempDirectory("team");
    Path member = Files.write(dir.resolve("Opener(Visuals,7).3dj"), new byte[] {1, 2});
    String oldName = drill.getFileName();
    DrillPackage oldInfo = drill.getSheetInfo();
    TeamFile[] file = new TeamFile[1];
    try {
      TestApp.onEdt(() -> {
        drill.setFileNameInternal(dir.resolve("Opener(Lead,1).3dj").toString());
        drill.setSheetInfo(DrillPackage.createPackage(drill.getFileName(), dir + "/"));
        Map<String, String> group = new HashMap<>();
        group.put("GroupID", "7");
        group.put("GroupName", "Drill team");
        group.put("GroupUserRole", "designer");
        group.put("GroupAccountID", "1");
        group.put("GroupAccountName", "Band");
        team.applyGroup(group);
        app.getAudio().uploadFile(member.toString(), "Opener", "Visuals", 40, "1", 12);
        file[0] = team.getSession().addFile("member@mail.example", "", "7", "Visuals");
        team.syncGroupFiles();
      });
      assertEquals("Opener(Visuals,7).3dj", file[0].getFileName());
    } finally {
      TestApp.onEdt(() -> {
        team.getSession().reset();
        drill.setSheetInfo(oldInfo);
        drill.setFileNameInternal(oldName);
      });
    }
  }

  /**
   * Tools > Design Team... behind the portal sign-in (the test sets the session token a login would
   * store): with no team yet the user picks the portal group, and the editor opens on it with this
   * designer's own file as the current one, named as the group's member list names this designer.
   */
  @Test
  void theDesignTeamEditorOpensOnThePickedGroup() throws Exception {
    MainController app = TestApp.app();
    Path group = TestApp.home.resolve("portal/groups/9");
    Files.createDirectories(group);
    Files.writeString(group.resolve("group.properties"),
        "name=Design team\nrole=designer\nmember.1=ann.lee@mail.example|Ann|Lee|designer\n");
    TestMessages.signIn(app.getAudio());
    TestApp.onEdt(() -> app.getGameWindow().setLicensingString("Email", "ann.lee@mail.example"));
    SwingUtilities.invokeLater(TestApp.menuItem("DesignTeam")::doClick);
    TestMessages.ok(); // "Please choose the portal group of your design team."
    app.telrotec.GroupPickerDialog picker = TestApp.awaitWindow(app.telrotec.GroupPickerDialog.class, 10000);
    JTable groups = TestApp.find(picker.getContentPane(), JTable.class);
    SwingUtilities.invokeLater(() -> {
      for (int r = 0; r < groups.getRowCount(); r++)
        if ("Design team".equals(groups.getValueAt(r, 0))) groups.setRowSelectionInterval(r, r);
      ((AbstractButton) render3d.TestApp.field(picker, "okButton")).doClick();
    });
    LordeVikEditor editor = TestApp.awaitWindow(LordeVikEditor.class, 10000);
    assertNotNull(editor);
    TestApp.onEdt(() -> editor.setVisible(false));
    try {
      assertEquals("Design team", app.getLordeVikManager().getSession().getGroupName());
      assertEquals("ann.lee@mail.example", app.getLordeVikManager().getSession().getCurrentFileKey());
      // the portal group's member list names this designer: no removal asked, the name taken from it
      assertEquals("Ann Lee", app.getLordeVikManager().getSession().getCurrentFile().getLabel());
    } finally {
      TestApp.onEdt(() -> {
        app.getLordeVikManager().getSession().reset();
        app.getGameWindow().setLicensingString("Email", "");
      });
    }
  }

  /**
   * Start Team Sync in the Design Team editor: once the user agrees, the team keeps its portal
   * group and gets its session, so the team is online.
   */
  @Test
  void aStartedTeamKeepsItsGroupAndGoesOnline() throws Exception {
    LordeVikManager team = TestApp.app().getLordeVikManager();
    Map<String, String> group = new HashMap<>();
    group.put("GroupID", "5");
    group.put("GroupName", "Brass team");
    boolean[] started = new boolean[1];
    try {
      TestApp.onEdt(() -> team.applyGroup(group));
      SwingUtilities.invokeLater(() -> started[0] = team.registerTeam());
      TestMessages.ok(); // "Start a design team with this drill?" Yes
      TestApp.onEdt(() -> { });
      assertTrue(started[0]);
      assertEquals("Brass team", team.getSession().getGroupName());
      assertTrue(team.isOnline());
    } finally {
      TestApp.onEdt(() -> team.getSession().reset());
    }
  }
}
