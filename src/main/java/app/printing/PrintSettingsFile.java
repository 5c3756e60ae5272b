package app.printing;

import app.util.FileUtil;
import app.util.IniFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;

public class PrintSettingsFile extends IniFile {
	private boolean        modified  = false;
	private Vector<PrintSettingsListener> listeners = new Vector<PrintSettingsListener>();
	private String         fileName  = null;

	/**
	 * Creates missing parent directories and a file holding only the section header, so loadFile
	 * always has something to read.
	 */
	public PrintSettingsFile(String filename) throws IOException {
		if (! FileUtil.isValidPath(filename))
		{
			File file = new File(filename);
			File parent = file.getParentFile();
			// getParentFile returns null for a bare file name, which would throw here.
			parent.mkdirs();
		}

		// create the file with its section header if it does not exist yet
		if (! new File(filename).exists())
		{
		    // Written as UTF-8 explicitly so the header does not depend on the platform default
		    // encoding.
		    try (Writer out = new BufferedWriter(new OutputStreamWriter(
		    		new FileOutputStream(filename), "utf-8"))) {
		    	out.write("[Printer Settings]");
		        out.close();
		    }
		}

		loadFile(filename);
	}

	@Override
	public void loadFile (String filename) throws IOException {
		super.loadFile(filename);
	}

	/**
	 * Write out the changes to the file
	 */
	@Override
	public void saveIfDirty () throws IOException {

		// no need to do anything if nothing changed from before
		if (! isDirty()) return;

		super.saveIfDirty();
		// Listeners are notified only after an actual save, never when nothing was dirty.
		readLines();
	}

	/**
	 * Notify all listeners that the settings were saved
	 */
	public void readLines () {
		PrintSettingsEvent printSettingsEvent = new PrintSettingsEvent(this);
		for (int x=0;x<listeners.size();x++)
		{
			PrintSettingsListener listener = listeners.elementAt(x);
			listener.onSettingChanged(printSettingsEvent);
		}
	}
}
