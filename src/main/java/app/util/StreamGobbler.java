package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

// Collects everything read from a given input stream into a string.
class StreamGobbler extends Thread {
	InputStream s;
	StringWriter o;

	StreamGobbler(InputStream stream) {
		this.s = stream;
		o = new StringWriter();
	}

	/**
	 * Reads to end of stream. An IOException ends reading quietly and keeps what was already
	 * collected. Each byte becomes one char, with no charset decoding.
	 */
	public void run() {
		try {
			int c;
			while ((c = s.read()) != -1)
				o.write(c);
		} catch (IOException e) {
		}
	}

	/**
	 * Call after join(); until then the thread may still be writing.
	 */
	String getOutput() {
		return o.toString();
	}
}
