/*
 * Plays one audio source on a background thread and reports errors, state changes and progress to
 * registered listeners. The source is opened from a URL or a cache file, converted to 16-bit
 * signed PCM and read fully into an AudioBuffer. run then writes the chunks to a sound line while
 * checking the shared thread field, and stop clears that field to end playback. play either starts
 * the thread at once or hands the address to the cache worker, whose events start it through the
 * adapter.
 */
package audio;

import app.util.CacheListener;
import app.util.CacheWorker;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

public class AudioPlayer implements Runnable {

	/**
	 * Minimum time between progress events during playback.
	 */
	private static int UPDATE_INTERVAL_MS = 100;

	private int state = PlayerEvent.STATE_ENDED;
	private Thread thread;
	private Vector listeners = new Vector();
	/**
	 * Guards startThread so that repeated cache events start a single thread; play resets it.
	 */
	boolean started = false;
	/**
	 * The adapter compares cache progress against this to start playback before the download
	 * finishes.
	 */
	int startThreshold = 100;

	private CacheWorker resource = null;
	private AudioBuffer audioBuffer = null;

	private URL url = null;

	private boolean useResource = false, loaded = false;
	boolean playedOnce = false;

	private AudioInputStream sourceStream, pcmStream;

	private AudioFormat pcmFormat;

	private SourceDataLine line;

	private boolean loop = false, paused = false;
	private int volume = 100;
	/**
	 * Elapsed time is now - startTime + elapsedOffset, where elapsedOffset is the buffer position
	 * at the moment timing was last restarted.
	 */
	private long startTime = 0, elapsedOffset = 0;

	private boolean debug = false;
	private boolean failed = false;

	private LineListener startListener = new LineStartListener(this);
	private CacheListener cacheListener = new PlayerEventAdapter(this);

	final void setState(int state) {
		this.state = state;
		notifyState(state);
	}

	private void applyVolume() {
		SourceDataLine line = this.line;
		if (line == null) {
			return;
		}
		FloatControl volumeControl = (FloatControl) line
				.getControl(FloatControl.Type.MASTER_GAIN);
		if (volumeControl != null) {
			// Maps the 0 to 100 scale to gain as 20 * log10(volume / 100): 50 gives about -6.02
			// dB, and 0 is replaced by 0.0001 to avoid log(0), which gives -80 dB.
			float vol = volume / 100F;
			/* convert vol to decibels */
			volumeControl.setValue((float) (Math.log(vol == 0 ? 0.0001 : vol)
					/ Math.log(10.0) * 20.0));
		}
	}

	final void startThread() {
		if (started) {
			return;
		}
		started = true;
		if (debug) {
			System.out.println("new PyAudioPlayer thread started");
		}
		thread = new Thread(this);
		thread.setName("PyAudioPlayer");
		thread.start();
	}

	private boolean openSource() {
		failed = false;
		try {
			if (useResource) {
				sourceStream = AudioSystem.getAudioInputStream(resource
						.getCacheFile());
			} else {
				sourceStream = AudioSystem.getAudioInputStream(url);
			}
			AudioFormat srcFormat = sourceStream.getFormat();
			// Rejects rates above 48000 Hz before any conversion, and sets the flag that hasFailed
			// reports.
			if (srcFormat.getSampleRate() > 48000) {
				notifyError(PlayerEvent.ERROR_FORMAT,
						"Unsupported audio file format: " + url
								+ "\n\nAudio file format sample rate must be "
								+ "48000 hz or below.\nCurrent audio framerate: "
								+ srcFormat.getSampleRate() + " hz");
				failed = true;
				return false;
			}
			// The target is 16-bit signed little-endian PCM with the source's rate and channel
			// count at two bytes per sample, so stereo gives 4-byte frames.
			pcmFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
					srcFormat.getSampleRate(), 16, srcFormat.getChannels(),
					srcFormat.getChannels() * 2, srcFormat.getSampleRate(),
					false);
			pcmStream = AudioSystem.getAudioInputStream(pcmFormat, sourceStream);
			return true;
		} catch (Exception exc) {
			exc.printStackTrace();
			if (UnsupportedAudioFileException.class.isInstance(exc)) {
				notifyError(PlayerEvent.ERROR_FORMAT,
						"Unsupported audio file format: " + url + "\n\n"
								+ exc.getMessage());
			} else {
				notifyError(PlayerEvent.ERROR_OPEN,
						"Unable to open audio file: " + url + "\n\n"
								+ exc.getMessage());
			}
			failed = true;
			return false;
		}
	}

	private void closeStreams() {
		AudioInputStream pcmStream = this.pcmStream;
		if (pcmStream != null) {
			try {
				pcmStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.pcmStream = null;
		AudioInputStream sourceStream = this.sourceStream;
		if (sourceStream != null) {
			try {
				sourceStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.sourceStream = null;
	}

	private boolean openLine() {
		if (pcmFormat == null) {
			return false;
		}
		try {
			DataLine.Info info = new DataLine.Info(SourceDataLine.class,
					pcmFormat);
			line = (SourceDataLine) AudioSystem.getLine(info);
			line.open(pcmFormat);
			line.addLineListener(startListener);
			line.start();
			applyVolume();
			return true;
		} catch (LineUnavailableException e) {
			notifyError(PlayerEvent.ERROR_OPEN, "Unable to open audio line: "
					+ pcmFormat);
			return false;
		}
	}

	private void closeLine() {
		SourceDataLine line = this.line;
		if (line == null) {
			return;
		}
		line.removeLineListener(startListener);
		// drain blocks until the queued audio has played, so the end of the sound is not cut off
		// before the line closes.
		line.drain();
		line.stop();
		line.close();
		this.line = null;
	}

	private void closeAll() {
		closeStreams();
		closeLine();
	}

	private void prepare() {
		setState(PlayerEvent.STATE_INITIALIZING);
		if (!openSource()) {
			setState(PlayerEvent.STATE_FAILED);
			return;
		}
		try {
			// The whole converted stream is read into memory here, after which the streams are not
			// needed; loaded is set only on success, and run checks it.
			audioBuffer = new AudioBuffer(pcmStream);
			closeStreams();
			setState(PlayerEvent.STATE_READY);
			loaded = true;
		} catch (IOException e) {
			setState(PlayerEvent.STATE_FAILED);
		}
	}

	public void run() {
		if (!loaded) {
			prepare();
			if (!loaded) {
				this.thread = null;
				return;
			}
		}
		setState(PlayerEvent.STATE_STOPPED);
		if (!openLine()) {
			this.thread = null;
			setState(PlayerEvent.STATE_FAILED);
			return;
		}
		setState(PlayerEvent.STATE_OPENING);
		SourceDataLine line = this.line;
		// measure elapsed time from the current buffer position
		elapsedOffset = audioBuffer.getPositionMillis();
		startTime = System.currentTimeMillis();
		long nextUpdate = startTime + UPDATE_INTERVAL_MS;
		setState(PlayerEvent.STATE_PLAYING);
		notifyProgress(0F, audioBuffer.getDurationSeconds());
		// The loop ends when stop clears the thread field, or after the last chunk is written with
		// looping off.
		if (!audioBuffer.isEmpty())
			while (this.thread != null && audioBuffer.hasNext()) {
				AudioChunk chunk = audioBuffer.next();
				line.write(chunk.getData(), 0, chunk.getByteCount());
				if (System.currentTimeMillis() > nextUpdate) {
					// Progress is a percentage of the duration: 3000 ms since start plus a 2000 ms
					// offset over a 10000 ms buffer gives 50.
					notifyProgress(100F
							* (System.currentTimeMillis() - startTime + elapsedOffset)
							/ audioBuffer.getDurationMillis(), audioBuffer
							.getDurationSeconds());
					nextUpdate = System.currentTimeMillis() + UPDATE_INTERVAL_MS;
				}
				if (loop && !audioBuffer.hasNext() && this.thread != null) {
					audioBuffer.rewind();
				}
				if (paused) {
					// Pausing polls every 500 ms; afterwards timing restarts from the buffer
					// position so the paused time is not counted.
					while (paused) {
						try {
							this.thread.sleep(500);
						} catch (Exception e) {
						}
					}
					// measure elapsed time from the current buffer position
					elapsedOffset = this.audioBuffer.getPositionMillis();
					startTime = System.currentTimeMillis();
				}
			}
		if (this.resource != null) {
			this.resource.stop();
		}
		closeLine();
		// Chunks still unplayed mean stop cut the loop short, and this is reported as failure
		// rather than a normal end.
		if (audioBuffer.hasNext()) {
			setState(PlayerEvent.STATE_FAILED);
		} else {
			setState(PlayerEvent.STATE_ENDED);
		}
	}

	public boolean hasFailed() {
		return failed;
	}

	public boolean isRunning() {
		return thread != null;
	}

	public boolean isPlaying() {
		return state == PlayerEvent.STATE_PLAYING;
	}

	public boolean isPreparing() {
		return state == PlayerEvent.STATE_INITIALIZING;
	}

	public synchronized void play() {
		// Ends any current playback first; on the cache path startThread is left to cacheListener
		// events.
		stop();
		if (url == null) {
			return;
		}
		paused = false;
		playedOnce = false;
		started = false;
		if (useResource) {
			resource.setUrl(url);
			resource.setListener(cacheListener);
		} else {
			startThread();
		}
	}

	public synchronized void stop() {
		this.thread = null;
		if (debug) {
			System.out.println("old PyAudioPlayer thread nulled");
		}
		if (resource != null)
			resource.stop();
		this.closeAll();
		paused = false;
		// Waits in 10 ms steps until the playback thread, seeing the cleared field, brings the
		// state to a resting value; the caller's lock is held meanwhile.
		while (state != PlayerEvent.STATE_FAILED
				&& state != PlayerEvent.STATE_ENDED
				&& state != PlayerEvent.STATE_READY
				&& state != PlayerEvent.STATE_INITIALIZING) {
			try {
				this.thread.sleep(10);
			} catch (Exception e) {
			}
		}
	}

	public void setSource(URL url, boolean useResource) {
		stop();
		this.url = url;
		// The cache path is chosen only when a cache worker is present.
		this.useResource = useResource && resource != null;
		this.audioBuffer = null;
		loaded = false;
	}

	public void setUrl(String url) throws MalformedURLException {
		setSource(new URL(url), false);
		prepare();
	}

	public void seek(double seconds) {
		if (this.audioBuffer != null)
			seekToFrame((int) (this.audioBuffer.getTotalFrames() * seconds / this.audioBuffer
					.getDurationSeconds()));
	}

	private void seekToFrame(int frame) {
		this.audioBuffer.seek(frame);
		// Resetting the timing base keeps getElapsedSeconds and progress in step with the new
		// position.
		elapsedOffset = this.audioBuffer.getPositionMillis();
		startTime = System.currentTimeMillis();
	}

	public double getElapsedSeconds() {
		if (this.audioBuffer == null) {
			return 0;
		}
		return !isPlaying() ? 0 : (System.currentTimeMillis() - startTime + elapsedOffset) / 1000D;
	}

	public void setVolume(int volume) {
		// Unchanged values are skipped; with no line open, openLine applies the stored value when
		// it starts one.
		if (this.volume == volume) {
			return;
		}
		this.volume = volume;
		applyVolume();
	}

	public int[] getSamples(int sampleRate) {
		int[] rslt = this.audioBuffer.getSamples(sampleRate);
		if (debug) {
			System.out.println("size: audioBuffer="
					+ this.audioBuffer.getChunkCount() + " rslt=" + rslt.length
					+ " sampleRate=" + sampleRate);
		}
		return rslt;
	}

	/**
	 * Drops the cache worker, the listeners and the stream and line references without closing
	 * them.
	 */
	public synchronized void release() {
		if (resource != null)
			resource.getGroup().stopAll();
		resource = null;
		listeners.removeAllElements();
		thread = null;
		sourceStream = pcmStream = null;
		pcmFormat = null;
		line = null;
	}

	/**
	 * Listeners are called in registration order on the calling thread, which during playback is
	 * the player thread.
	 */
	void notifyError(int code, String msg) {
		PlayerEvent ev = PlayerEvent.errorEvent(this, code, msg);
		for (int i = 0; i < listeners.size(); i++) {
			((PlayerListener) listeners.elementAt(i)).onError(ev);
		}
	}

	final void notifyState(int state) {
		PlayerEvent ev = PlayerEvent.stateEvent(this, state);
		for (int i = 0; i < listeners.size(); i++) {
			((PlayerListener) listeners.elementAt(i)).onState(ev);
		}
	}

	private void notifyProgress(float pos, float sec) {
		PlayerEvent ev = PlayerEvent.progressEvent(this, pos, sec);
		for (int i = 0; i < listeners.size(); i++) {
			((PlayerListener) listeners.elementAt(i)).onProgress(ev);
		}
	}

	void notifyVolume(float volume) {
		PlayerEvent ev = PlayerEvent.volumeEvent(this, volume);
		for (int i = 0; i < listeners.size(); i++) {
			((PlayerListener) listeners.elementAt(i)).onVolume(ev);
		}
	}

	public void addListener(PlayerListener listener) {
		if (debug) {
			System.out.println("Total PyAudioPlayer Listeners = "
					+ listeners.size());
		}
		listeners.addElement(listener);
	}
}
