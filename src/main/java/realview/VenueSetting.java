/*
 * Holds one scene's environment choice, a venue and a sky by id plus ground and surface texture
 * paths, for comparing and printing.
 */
package realview;

import app.util.FileUtil;

public class VenueSetting {
	private AppContext host;
	public String surface;
	public String ground;
	public int skyIndex;
	public int venueIndex;

	public VenueSetting(AppContext host) {
		this.host = host;
		reset();

	}
	/**
	 * -1 means none chosen and null means no texture; toString then prints the matching "No ..."
	 * labels.
	 */
	public void reset() {
		surface = null;
		ground = null;
		skyIndex = -1;
		venueIndex = -1;
	}

	/**
	 * Strings compare case-insensitively, and null equals only null; ids must match exactly. For
	 * example, "Grass.png" and "grass.png" count as the same.
	 */
	public boolean sameAs(VenueSetting other) {
		if (other.surface == null) {
			if (surface != null)
				return false;
		} else if (!other.surface.equalsIgnoreCase(surface))
			return false;
		if (other.ground == null) {
			if (ground != null)
				return false;
		} else if (!other.ground.equalsIgnoreCase(ground))
			return false;
		if (other.skyIndex != skyIndex)
			return false;
		if (other.venueIndex != venueIndex)
			return false;
		return true;
	}

	public AppContext getHost() {
		return host;
	}

	private boolean isBlank(String string) {
		if (string == null)
			return true;
		return string.length() == 0;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("     Venue: ");
		// venueIndex and skyIndex are looked up as ids in the host's lists, not as positions.
		Venue venue = host.getVenues().findById(venueIndex);
		if (venue == null)
			buffer.append("No Venue");
		else
			buffer.append(venue.getTitle());
		buffer.append('\n');

		buffer.append("     Sky: ");
		Sky sky = host.getSkies().findById(skyIndex);
		if (sky == null)
			buffer.append("No Sky");
		else
			buffer.append(sky.getTitle());
		buffer.append('\n');
		buffer.append("     Ground: ");
		// Only the file-name part of a ground or surface path is printed.
		if (isBlank(ground))
			buffer.append("No Ground");
		else
			buffer.append(FileUtil.getFileName(ground));
		buffer.append('\n');
		buffer.append("     Surface: ");
		if (isBlank(surface))
			buffer.append("No Surface");
		else
			buffer.append(FileUtil.getFileName(surface));
		buffer.append('\n');

		return buffer.toString();
	}



}
