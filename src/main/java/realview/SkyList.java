/*
 * Collects every sky-extension section of an ini as a Sky and remembers the one named Default.sky.
 */
package realview;

import app.util.FileUtil;
import app.util.IniFile;
import java.util.Vector;

public class SkyList extends Vector<Sky> {

	private AppContext host;
	private Sky defaultSky = null;

	public SkyList(AppContext host) {
		this.host = host;
	}

	/**
	 * Clears first. A section that throws is reported and skipped. The default matches
	 * case-insensitively and stays null if no such section loads.
	 */
	void load(IniFile ini) {
		removeAllElements();
		String[] strings = ini.getSections();
		for (String section : strings) {
			if (!FileUtil.hasExtension(section, "sky"))
				continue;
			try {
				Sky skySpec = new Sky(host, ini, section);
				add(skySpec);
				if (section.equalsIgnoreCase("Default.sky"))
					defaultSky = skySpec;
			} catch (Exception e) {
				System.out.println("Problem loading RVSky: " + section);
				e.printStackTrace();
			}
		}
	}

	public Sky findById(int id) {
		for (Object sky : this) {
			if (((Sky) sky).matchesId(id))
				return (Sky) sky;
		}
		return null;
	}

	public Sky getDefault() {
		return defaultSky;
	}
}
