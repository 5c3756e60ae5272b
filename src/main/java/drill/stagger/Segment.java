package drill.stagger;

/**
 * A performer's stable segment where no command exists.
 */
public class Segment {

	private long id;	// performer
	private int start;	// start tab
	private int stop;	// stop tab

	public long getId() {
		return id;
	}
	public int getStart() {
		return start;
	}
	public int getStop() {
		return stop;
	}

	/**
	 * owner is accepted but not stored. start and stop are inclusive counts.
	 */
	public Segment(Reindexer owner, long id, int start, int stop) {
		this.id = id;
		this.start = start;
		this.stop = stop;
	}

	public void dispose() {
	}

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("start=");
        sb.append(start);
        sb.append(" stop=");
        sb.append(stop);
        return sb.toString();
    }

}
