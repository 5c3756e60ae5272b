package udb;

import app.core.MainController;
import app.drill.Drill;
import app.util.FileUtil;
import model2.DocumentController;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the drill as a UDB data file (header, field layout, tabs, counts, performer tracks and
 * tab layers, in that order) and packs it into a zip in the UDBapp folder for upload.
 */
public class UdbFileExporter {
	public static final int FILE_VERSION = 11;

	DataOutputStream output;
	final Drill project;
	final DocumentController document;
	int fileVersion = FILE_VERSION;
	/** The section (sub tab) whose tabs are exported. */
	int formatMode = 0;
	private final MainController context;
	private final int retries;
	private final int startDelay;
	private String dataPath;
	private String outputPath;

	public UdbFileExporter(MainController ctx, Drill drill, DocumentController doc, int retries, int startDelay) {
		this.context = ctx;
		this.project = drill;
		this.document = doc;
		this.retries = Math.max(1, retries);
		this.startDelay = startDelay;
	}

	public String getOutputPath() {
		return outputPath;
	}

	/** A null string is written as an empty one. */
	void writeString(String s) throws IOException {
		output.writeUTF(s == null ? "" : s);
	}

	/**
	 * Writes the data file and the zip; a failed write is tried again (retries times in all) and
	 * then reported as code 3.
	 */
	public void exportPackage() throws UdbException {
		if (startDelay > 0) {
			try {
				Thread.sleep(startDelay);
			} catch (InterruptedException e) {
				throw new UdbException(4, "Export cancelled.");
			}
		}
		String dir = context.getProfile().getUdbAppDir();
		new File(dir).mkdirs();
		String name = FileUtil.sanitize(FileUtil.getDisplayName(project.getShortFileName()));
		if (name == null || name.length() == 0) {
			name = "drill";
		}
		// the export page lists the .udb files named with the 3DUDB keyword
		dataPath = dir + name + ".3DUDB.udb";
		outputPath = dir + name + ".zip";
		IOException last = null;
		for (int attempt = 0; attempt < retries; attempt++) {
			try {
				writeData();
				writeZip();
				return;
			} catch (IOException e) {
				last = e;
				close();
			}
		}
		throw new UdbException(3, "Export failed - " + (last == null ? "" : last.getMessage()));
	}

	private void writeData() throws IOException {
		output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(dataPath)));
		output.writeShort(fileVersion);
		new HeaderWriter(this, project).writeHeader();
		new BarLayout(this, project).write();
		TrackList tabs = new TrackList(this, project);
		tabs.write();
		tabs.release();
		IntegerList counts = new IntegerList(this, project);
		counts.write();
		counts.release();
		TrackList2 tracks = new TrackList2(this, project);
		tracks.write();
		tracks.release();
		EntryVector layers = new EntryVector(this, project);
		layers.write();
		layers.reset();
		output.close();
		output = null;
	}

	private void writeZip() throws IOException {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(outputPath));
				InputStream in = new FileInputStream(dataPath)) {
			zip.putNextEntry(new ZipEntry(new File(dataPath).getName()));
			in.transferTo(zip);
			zip.closeEntry();
		}
	}

	/** Closes and removes a data file left unfinished; a finished one stays beside the zip. */
	public void close() {
		if (output != null) {
			try {
				output.close();
			} catch (IOException e) {
			}
			output = null;
			new File(dataPath).delete();
		}
	}
}
