/*
 * Collects every vnu-extension section of an ini as a Venue and remembers the one named
 * Default.vnu.
 */
package realview;

import app.util.FileUtil;
import app.util.IniFile;
import java.util.Vector;

public class VenueList extends Vector<Venue> {
    private AppContext  host;
    private Venue       defaultVenue = null;

    public VenueList(AppContext host) {
	this.host = host;
    }

    /**
     * Rebuilds from scratch. A section whose Venue throws, extensions included, is printed and
     * skipped. The default matches case-insensitively.
     */
    void load(IniFile ini) {
	removeAllElements();
	String[] strings = ini.getSections();
	for (String section : strings) {
	    if( ! FileUtil.hasExtension(section, "vnu") )
		continue;
	    try {
		Venue venueSpec = new Venue(host, ini, section);
		add(venueSpec);
		if( section.equalsIgnoreCase("Default.vnu") )
		    defaultVenue = venueSpec;
	    } catch (Exception e) {
		System.out.println("Problem loading RVVenue: " + section);
		e.printStackTrace();
	    }
	}
    }

    public Venue findById(int id) {
	for (Object venue : this) {
	    if (((Venue) venue).matchesId(id)) {
		return (Venue) venue;
	    }
	}
	return null;
    }

	public Venue getDefault() {
		return defaultVenue;
	} 
}
