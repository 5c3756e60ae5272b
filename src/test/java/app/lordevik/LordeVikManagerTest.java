package app.lordevik;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.core.MainController;
import app.drill.Drill;
import app.drill.DrillPackage;
import app.drill.TeamFile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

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
    LordeVikManager team = app.getExporter();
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
}
