package app.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest
{
	@TempDir
	Path dir;

	private String write(String relative, String text) throws Exception
	{
		File file = dir.resolve(relative).toFile();
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	private String read(String path) throws Exception
	{
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	void foldersAreCopiedZippedAndUnzipped() throws Exception
	{
		write("src/Drills/a.3dj", "drill");
		write("src/Drills/Old/b.3dj", "old");
		String source = dir.resolve("src").toString();
		String target = dir.resolve("copy").toString();
		assertTrue(FileUtil.copyDirectory(source, target));
		assertEquals("old", read(target + "/Drills/Old/b.3dj"));

		String zip = dir.resolve("drills").toString();
		new Zipper().compressDirectory(target + "/Drills", zip);
		assertTrue(FileUtil.isFile(zip + Zipper.zipExtension));
		String out = dir.resolve("out").toString();
		new File(out).mkdirs();
		String[] names = new Zipper().extract(zip + Zipper.zipExtension, out);
		assertArrayEquals(new String[] { "a.3dj" }, names);
		assertEquals("drill", read(out + "/a.3dj"));
	}

	@Test
	void aTreeCopiedIntoItselfStopsAndKeepsExistingFiles() throws Exception
	{
		write("Shortcuts/keys.txt", "new");
		write("Shortcuts/10/keys.txt", "kept");
		String root = dir.resolve("Shortcuts").toString();
		assertTrue(FileUtil.copyTree(root, root + "/10", false));
		assertEquals("kept", read(root + "/10/keys.txt"));
		assertFalse(new File(root + "/10/10").exists());
	}

	@Test
	void fileCopierCopiesInTheBackgroundAndReportsCompletion() throws Exception
	{
		write("lib/factory/forAppDataLib/settings.txt", "[A]");
		write("lib/factory/forAppDataLib/fonts/Arial.f3d", "font");
		CountDownLatch done = new CountDownLatch(1);
		FileCopier copier = new FileCopier();
		copier.addListener(new ZipProgressAdapter()
		{
			@Override
			public void onComplete(ZipProgress progress)
			{
				done.countDown();
			}
		});
		String target = dir.resolve("lib2").toString() + "/";
		copier.copy(dir.resolve("lib/factory/forAppDataLib").toString(), target, true);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals("font", read(target + "fonts/Arial.f3d"));
	}

	@Test
	void fileCopierReportsCompletionWhenTheSourceIsAPlainFile() throws Exception
	{
		String source = write("lib/settings.txt", "[A]");
		CountDownLatch done = new CountDownLatch(1);
		FileCopier copier = new FileCopier();
		copier.addListener(new ZipProgressAdapter()
		{
			@Override
			public void onComplete(ZipProgress progress)
			{
				done.countDown();
			}
		});
		copier.copy(source, dir.resolve("lib2").toString() + "/", true);
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	@Test
	void anArchiveEntryLeavingTheTargetFolderIsRefused() throws Exception
	{
		File zip = dir.resolve("evil.zip").toFile();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("../escaped.txt"));
		out.write(1);
		out.close();
		String target = dir.resolve("target").toString();
		new File(target).mkdirs();
		assertThrows(java.io.IOException.class, () -> new Zipper().extract(zip.getPath(), target));
		assertFalse(dir.resolve("escaped.txt").toFile().exists());
	}

	@Test
	void aFailedBackgroundExtractionStillSendsTheFinishEvent() throws Exception
	{
		CountDownLatch done = new CountDownLatch(1);
		Zipper zipper = new Zipper();
		zipper.addListener(new ZipListener()
		{
			@Override
			public void onStart(ZipEvent event)
			{
				if (event.getType() == ZipEvent.TYPE_FILES) done.countDown();
			}
		});
		zipper.extractInBackground(dir.resolve("missing.zip").toString(), dir.toString());
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	@Test
	void namesAndExtensions()
	{
		assertEquals("dir/box", FileUtil.baseName(FileUtil.baseName("dir/box.top.png")));
		assertEquals("png", FileUtil.extension("dir/box.top.png"));
		assertEquals("dir.v2/readme", FileUtil.removeExtension("dir.v2/readme"));
		assertTrue(FileUtil.hasExtension("Show.3DJ", "3dj"));
		assertTrue(FileUtil.hasExtension("Show.3dj", ".3dj"));
		assertFalse(FileUtil.hasExtension("Show3dj", "3dj"));
		assertEquals("Show.3dz", FileUtil.addExtension("Show.3dz", ".3dz"));
		assertEquals("Show.fgn", FileUtil.setExtension("Show.zip", "fgn"));
		assertEquals("a/", FileUtil.parentPath("a/b/"));
		assertEquals("c.txt", FileUtil.fileName("a\\b/c.txt"));
	}

	@Test
	void invalidNamesAndFreePaths() throws Exception
	{
		assertFalse(FileUtil.isValidName("a:b"));
		assertFalse(FileUtil.isValidName(".."));
		assertEquals("a_b", FileUtil.sanitizeName("a?b"));
		String taken = write("Backup.txt", "");
		write("Backup (1).txt", "");
		assertEquals(dir.resolve("Backup (2).txt").toString(), FileUtil.uniquePath(taken));
	}
}
