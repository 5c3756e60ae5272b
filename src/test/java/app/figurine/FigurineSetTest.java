package app.figurine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FigurineSetTest
{
	private static final String[] VIEWS = { "front", "frontRight", "right", "backRight", "back", "backLeft", "left", "frontLeft", "top" };

	/** A figure: its .fig settings and its nine view frames. */
	private static void fig(Path dir, String name, String body) throws Exception
	{
		Files.write(dir.resolve(name + ".fig"), body.getBytes("UTF-8"));
		for (String view : VIEWS)
			ImageIO.write(new BufferedImage(4, 8, BufferedImage.TYPE_INT_RGB), "gif", dir.resolve("fig." + name + "." + view + ".gif").toFile());
	}

	/**
	 * A figurine set is the folder of *.fig files: figures are found by title and by the symbol
	 * characters they map; an untitled file is no figure, and anything unknown falls back to the
	 * set's default figure.
	 */
	@Test
	void setFindsFiguresByTitleAndSymbolAndFallsBackToTheDefault(@TempDir Path dir) throws Exception
	{
		fig(dir, "default", "[Figure]\ntitle=Marcher\n");
		fig(dir, "tpt", "[Figure]\ntitle=Trumpet\nsymbolMap=TX\n");
		fig(dir, "draft", "[Figure]\nsize=180\n");
		FigurineSet set = new FigurineSet(new Frame(), dir.toString() + File.separator, null);

		Figure trumpet = set.getFigurine("trumpet");
		assertEquals("Trumpet", trumpet.toString());
		assertSame(trumpet, set.getFigurineForChar('X'));
		assertSame(set.getDefaultFigurine(), set.getFigurineForChar('Q'));
		assertSame(set.getDefaultFigurine(), set.getFigurine("draft"));
		assertEquals("Marcher", set.getDefaultFigurine().toString());
	}

	/** A figure folder that lacks a view image still loads, and that view is simply absent. */
	@Test
	void aFigureMissingAViewImageStillLoads(@TempDir Path dir) throws Exception
	{
		fig(dir, "default", "[Figure]\ntitle=Marcher\n");
		Files.delete(dir.resolve("fig.default.top.gif"));
		FigurineSet set = new FigurineSet(new Frame(), dir.toString() + File.separator, null);

		assertEquals("Marcher", set.getDefaultFigurine().toString());
		assertNull(set.getDefaultFigurine().getImage(8));
	}

	/** A symbol map may hold accented letters; the figure is then found by them. */
	@Test
	void aFigureIsFoundByAnAccentedSymbol(@TempDir Path dir) throws Exception
	{
		fig(dir, "default", "[Figure]\ntitle=Marcher\n");
		fig(dir, "flute", "[Figure]\ntitle=Flute\nsymbolMap=\u00e9\n");
		FigurineSet set = new FigurineSet(new Frame(), dir.toString() + File.separator, null);

		assertSame(set.getFigurine("flute"), set.getFigurineForChar('\u00e9'));
	}
}
