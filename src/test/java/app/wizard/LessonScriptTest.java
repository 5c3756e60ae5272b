package app.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LessonScriptTest
{
	@TempDir
	Path dir;

	private String template() throws Exception
	{
		// new File(URI) needs a file: URL, so the template must be on the classpath as a plain
		// file, not inside a jar.
		return new File(getClass().getResource("/lib/factory/forAppDataLib/ipas/templates/template01.scp").toURI()).getPath();
	}

	/** The production build fills the shipped template the way BuildPanel does for each drill. */
	@Test
	void buildFillsTemplateForOneDrill() throws Exception
	{
		LessonScript script = new LessonScript(template(), "/drills/Opener.3dj");
		// Addition runs left to right before concatenation, so 100 + 2 + "" is "102".
		script.setHeader("Opener", 100 + 2 + "", "PROD3D_01.00.00");
		script.replaceDescription("First set\nSecond set");
		script.replaceText("<ShowName>", "Fall Show");
		script.replaceText("<DrillName>", "Opener");
		script.replaceText("<FileName>", "Opener");
		script.replaceText("Leader Board:LDRBRD;", "");

		Path out = dir.resolve("drill2.scp");
		script.save(out.toString());
		List<String> lines = Files.readAllLines(out);

		assertEquals("102", script.scriptId);
		// Every line is indented by twelve spaces; the header joins name, ID and version with
		// slashes.
		assertEquals("            SCRIPT=Opener/ID=102/Version=PROD3D_01.00.00", lines.get(0));
		// Each description line becomes its own CONT line directly after the header.
		assertEquals("            CONT=First set", lines.get(1));
		assertEquals("            CONT=Second set", lines.get(2));
		assertTrue(lines.contains("            TITLE=Opener"));
		assertTrue(lines.contains("            SHOW=Fall Show"));
		assertTrue(lines.contains("            MENU=Print:PRINT;"));
		// Every <...> placeholder must have been filled.
		assertFalse(String.join("\n", lines).contains("<"));
	}

	/** A second description replaces the first one instead of adding to it. */
	@Test
	void descriptionIsReplacedNotAppended() throws Exception
	{
		LessonScript script = new LessonScript(template(), "x");
		script.replaceDescription("One\nTwo\nThree");
		script.replaceDescription("Only");
		Path out = dir.resolve("x.scp");
		script.save(out.toString());
		List<String> lines = Files.readAllLines(out);
		assertEquals("            CONT=Only", lines.get(1));
		// No CONT line from the earlier, longer description may remain.
		assertFalse(lines.get(2).contains("CONT="));
	}
}
