package app.track;

/**
 * <b>Visibility</b> is a type wrapper for the track's visibility.  It can either be 
 * in the hidden or non-hidden state.
 */
public enum Visibility {
	/**
	 * Tells whether the track panel is slid in or out.
	 */
	Hidden, Unhidden;
}
