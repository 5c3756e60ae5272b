package analysis.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GridModelTest {

    /**
     * Builds a model holding the given lines in order.
     */
    private static GridModel model(String... lines) {
        GridModel m = new GridModel();
        m.addAll(Arrays.asList(lines));
        return m;
    }

    @Test
    void grdFileSavedAndOpenedKeepsItsLines(@TempDir File dir) throws IOException {
        String path = new File(dir, "field.grd").getPath();
        GridModel saved = model("VERS 1 2", "TITL Field", "UNIT 0 1", "GRID 8 5 8 5 0 2", "BORD -50 -26.7 50 26.7 808080");
        saved.saveFile(path);
        // The file holds exactly the model's lines, one per line.
        assertEquals(List.of("VERS 1 2", "TITL Field", "UNIT 0 1", "GRID 8 5 8 5 0 2", "BORD -50 -26.7 50 26.7 808080"),
                Files.readAllLines(new File(path).toPath()));
        GridModel opened = new GridModel(path);
        assertEquals(saved, opened);
        assertEquals("Field", opened.getTitle());
        assertEquals(1, opened.getVersion());
    }

    @Test
    void fileWithoutTitleOrVersionGetsBoth(@TempDir File dir) throws IOException {
        File file = new File(dir, "bare.grd");
        Files.write(file.toPath(), List.of("GRID 4 1 4 1 0 2"));
        GridModel opened = new GridModel(file.getPath());
        // Missing lines are added first: "VERS 0 0" and a title equal to the file path, ahead of
        // the file's own lines.
        assertEquals(List.of("VERS 0 0", "TITL " + file.getPath(), "GRID 4 1 4 1 0 2"), opened);
    }

    @Test
    void gridsEmbeddedInDrillStreamsRoundTripInBothRecordFormats() throws IOException {
        // The backslashes in the cover path must survive both record formats unchanged.
        GridModel grid = model("TITL Gym", "COVR c:\\covers\\floor.jpg", "SRFC wood");

        ByteArrayOutputStream utf = new ByteArrayOutputStream();
        grid.writeGrd(new DataOutputStream(utf));
        // A trailing marker byte shows where reading stopped.
        utf.write(new byte[] {42});
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(utf.toByteArray()));
        // The four bytes before the grid block are skipped; the constructor starts at the block
        // itself.
        in.skipBytes(4);
        // Format 11 reads what writeGrd wrote; format 10 reads what writeGrid wrote.
        assertEquals(grid, new GridModel(in, 11));
        assertEquals(42, in.read(), "the stream is left just past the grid block");

        ByteArrayOutputStream legacy = new ByteArrayOutputStream();
        grid.writeGrid(new DataOutputStream(legacy));
        in = new DataInputStream(new ByteArrayInputStream(legacy.toByteArray()));
        in.skipBytes(4);
        assertEquals(grid, new GridModel(in, 10));
    }
}
