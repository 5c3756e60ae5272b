package cast;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.model.TestMessages;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CastListTest {

  @Test
  void quotedHeadingsStillNameTheirColumns(@TempDir File dir) throws Exception {
    File csv = new File(dir, "cast.csv");
    Files.writeString(csv.toPath(), "\"Name\",\"Label\",\"Grouping\"\nPat,T1,1\n");
    CastList list = new CastList();
    Thread load = new Thread(() -> list.load(csv.getPath(), ","));
    load.start();
    TestMessages.ok(); // the import's closing message
    load.join(5000);
    assertEquals(1, list.size());
    assertEquals("Pat", list.getRow(0).getName());
  }

  @Test
  void savedCommasStayInTheirColumns(@TempDir File dir) throws Exception {
    String csv = new File(dir, "saved.csv").getPath();
    CastList list = new CastList();
    CastMember row = new CastMember();
    row.setName("Smith, Pat");
    row.note = "solo, \"front\"";
    row.setGrouping("1");
    row.id = 35;
    list.addRow(row);
    Thread save = new Thread(() -> list.save(csv, ","));
    save.start();
    TestMessages.ok(); // "saved to"
    save.join(5000);
    CastList back = new CastList();
    Thread load = new Thread(() -> back.load(csv, ","));
    load.start();
    TestMessages.ok();
    load.join(5000);
    assertEquals("Smith, Pat", back.getRow(0).getName());
    assertEquals(row.note, back.getRow(0).note);
    assertEquals(35, back.getRow(0).id);
  }
}
