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
}
