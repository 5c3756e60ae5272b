package drill.stagger;

import java.util.EventObject;

/**
 * Communicates an index change event, i.e. a changing index position.
 */
public class IndexEvent extends EventObject {
	public int index;

    /**
     * Casts the event source, not the index field, so the source must be an Integer.
     */
    public int getIndex() {
        return (Integer) getSource();
    }
     
	public IndexEvent(Object source) {
		super(source);
	}
	public IndexEvent(Object source, int index) {
		super(source);
		this.index = index;
	}

}
