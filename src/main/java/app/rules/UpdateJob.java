package app.rules;

import app.ftpclient.AccountInfo;

import teltetec.DownloadTask;
import teltetec.DownloadUtils;
import teltetec.FTPJobManager;
import teltetec.JobEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The download job of UpdateDialog's Download tab: the account check on the update server, the
 * download of the installer into the install folder, and a last message step at which the engine
 * waits until the dialog has taken the installer over (see {@link #isInstallStep(JobEvent)}).
 */
class UpdateJob {
	final DownloadTask job;
	final File installer;
	private final long installStep;

	/**
	 * @param location the installer: a URL, or a file name on the update server
	 * @param installDir the folder the installer is saved in
	 * @param descriptions the three task names shown while the job runs (check, download, install)
	 */
	UpdateJob(FTPJobManager engine, AccountInfo account, String location, String installDir,
			long id, String[] descriptions) {
		// Computed before the tasks because the transfer task needs the local path.
		installer = installerFile(location, installDir);
		job = new DownloadTask(id, engine);
		// Tasks run as check, download, message, so descriptions needs at least three entries.
		job.addTask(DownloadUtils.createFileTask(engine, account, false, true, descriptions[0]));
		job.addTask(DownloadUtils.createTransferTask(location, installer.getPath(), false,
				descriptions[1], true));
		// The id of the last task is kept so its start can be recognised.
		installStep = job.addTask(DownloadUtils.createMessageTask(descriptions[2]));
	}

	/** True for the event that starts the last (install) step of this job. */
	boolean isInstallStep(JobEvent event) {
		// Other events of that task, such as its end, do not match.
		return event.getType() == JobEvent.TASK_STARTED_EVENT && event.matchesTask(installStep);
	}

	/**
	 * The local file an installer is saved as: its name (the last part of the URL or server
	 * path, without a query) inside the install folder.
	 * Example: "http://host/files/Setup.jar?x=1" with folder "/opt/up" gives "/opt/up/Setup.jar".
	 */
	static File installerFile(String location, String installDir) {
		String name = location;
		// The query is cut first so "?x=1" never becomes part of the name.
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		// Both separators count. With neither present, -1 + 1 gives 0 and the whole text is the
		// name.
		name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		// A location that ends in a separator leaves an empty name.
		if (name.length() == 0) {
			name = "installer";
		}
		return new File(installDir, name);
	}

	/**
	 * The command that runs an installer: "java -jar" for a .jar, "sh" for a .sh script, the
	 * file itself otherwise (made executable first).
	 */
	static List<String> installerCommand(File installer) {
		List<String> cmd = new ArrayList<String>();
		// The suffix test ignores case, so "SETUP.JAR" also runs with -jar.
		String name = installer.getName().toLowerCase();
		if (name.endsWith(".jar")) {
			// Uses the JVM running this program, not whatever java is first on the path.
			cmd.add(new File(System.getProperty("java.home"), "bin" + File.separator + "java").getPath());
			cmd.add("-jar");
		} else if (name.endsWith(".sh")) {
			cmd.add("sh");
		} else {
			// The result of setExecutable is not checked.
			installer.setExecutable(true);
		}
		cmd.add(installer.getAbsolutePath());
		return cmd;
	}

	/** Starts the installer in its own folder. */
	static Process startInstaller(File installer) throws IOException {
		ProcessBuilder pb = new ProcessBuilder(installerCommand(installer));
		// Working directory is the install folder, so relative paths used by the installer resolve
		// there.
		pb.directory(installer.getAbsoluteFile().getParentFile());
		// Installer output appears on this program's console.
		pb.inheritIO();
		return pb.start();
	}
}
