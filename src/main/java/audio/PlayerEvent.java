/*
 * One event class carries every player notification; each factory sets type and source and puts
 * its data into value and extra in its own way, so a listener must know which callback it is in.
 * The state, type and error numbers overlap, e.g. 4 is both STATE_READY and ERROR_OPEN.
 */
package audio;

public class PlayerEvent {

	public static int TYPE_ERROR = 1, TYPE_STATE = 2, TYPE_FLOAT = 3;

	public static int STATE_LOADING = 11, STATE_LOADED = 12, STATE_DONE = 13;
	
	public static int STATE_STOPPED = 1, STATE_OPENING = 2, STATE_INITIALIZING = 3, STATE_READY = 4, STATE_PLAYING = 5, STATE_FAILED = 6, STATE_ENDED = 7, 	
			STATE_BUFFERED = 21, STATE_UNBUFFERED = 22, STATE_PAUSED = 31, 
		STATE_RESUMED = 32, STATE_SEEKING=33, STATE_SEEKED = 34,
		STATE_FLUSHED = 35, STATE_RESET = 36;

	public static int ERROR_UNKNOWN = 1, ERROR_LINK = 2, ERROR_DOWNLOAD = 3,
			ERROR_OPEN = 4, ERROR_FORMAT = 5, ERROR_PROBLEM = 6,
			ERROR_LINE = 7, ERROR_BUFFER = 8, ERROR_SERVER = 9;

	private int type = 0;

	private Object source, value, extra;

	public static PlayerEvent errorEvent(Object source, int code, String msg) {
		PlayerEvent ev = new PlayerEvent();
		ev.type = PlayerEvent.TYPE_ERROR;
		ev.source = source;
		ev.value = msg;
		// The error code goes in extra and the message in value, where getMessage reads it.
		ev.extra = new Integer(code);
		return ev;
	}

	public static PlayerEvent stateEvent(Object source, int state) {
		PlayerEvent ev = new PlayerEvent();
		ev.type = PlayerEvent.TYPE_STATE;
		ev.source = source;
		ev.value = new Integer(state);
		return ev;
	}

	public static PlayerEvent progressEvent(Object source, float pos, float sec) {
		PlayerEvent ev = new PlayerEvent();
		ev.type = PlayerEvent.TYPE_FLOAT;
		// value carries the total duration in seconds and extra the percentage played.
		ev.value = new Float(sec);
		ev.extra = new Float(pos);
		ev.source = source;
		return ev;
	}

	public static PlayerEvent volumeEvent(Object source, float volume) {
		PlayerEvent ev = new PlayerEvent();
		ev.type = PlayerEvent.TYPE_FLOAT;
		ev.source = source;
		ev.extra = new Float(volume);
		return ev;
	}

	public String getMessage() {
		return (type != TYPE_ERROR) ? null : (String) value;
	}
}
