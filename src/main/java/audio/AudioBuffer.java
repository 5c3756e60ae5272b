/*
 * Holds a whole decoded stream in memory as an ordered list of fixed-size chunks, with a cursor
 * that a player walks through. Each added chunk starts where the previous one ended, and running
 * totals of bytes, frames and duration are updated as it is added. rewind, seek and next move the
 * cursor, and getSamples reduces all chunks to a coarse waveform.
 */
package audio;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;

class AudioBuffer {
	private Vector chunks = new Vector();
	AudioFormat format;
	/**
	 * Frames that fit in one full chunk; for a 4-byte frame (16-bit stereo) this is 4096 / 4 =
	 * 1024.
	 */
	int framesPerChunk;
	private int totalFrames = 0, totalBytes = 0;
	private float durationSeconds = 0F;
	private long durationMillis = 0;
	private int chunkIndex = 0;
	private boolean allChunksFull = true; // assume all chunks full

	public AudioBuffer(AudioInputStream ais) throws IOException {
		this(ais.getFormat());
		readStream(ais);
	}

	public AudioBuffer(AudioFormat fmt) {
		this.format = fmt;
		framesPerChunk = AudioChunk.BUFFERSIZE / fmt.getFrameSize();
	}

	private void readStream(AudioInputStream ais) throws IOException {
		int read = 0, offset = 0, size = 0, total = 0;
		boolean complete = false;
		totalBytes = totalFrames = 0;
		allChunksFull = true;
		chunks.clear();
		while (read != -1) {
			byte[] buffer = new byte[AudioChunk.BUFFERSIZE];
			offset = 0;
			size = buffer.length;
			total = 0;
			complete = false;
			// Keeps reading until the buffer is full or the stream ends, because one read may
			// return fewer bytes; this way only the last chunk of a stream comes out short.
			while (!complete && read != -1) { // fill the buffer
				read = ais.read(buffer, offset, size);
				if (read > 0) {
					total += read;
					offset += read;
					size = buffer.length - offset;
				}
				complete = (read == -1 || total == buffer.length);
			}
			if (total > 0) {
				addChunk(new AudioChunk(this, this, buffer, total));
			}
		}
		System.out.println("PyAudioBuffer: totalAudioBytesRead=" + totalBytes
				+ " totalFramesRead=" + totalFrames + " sampleRate="
				+ ais.getFormat().getSampleRate());
	}

	private AudioChunk getChunk(int index) {
		return ((index < 0) || index >= chunks.size()) ? null
				: (AudioChunk) chunks.elementAt(index);
	}

	void addChunk(AudioChunk chunk) {
		if (!chunks.isEmpty()) {
			AudioChunk last = (AudioChunk) chunks.lastElement();
			// Chains start frames: after a first chunk of 1024 frames, the next one starts at
			// frame 1024.
			chunk.startFrame = last.startFrame + last.frameCount;
		}
		chunks.add(chunk);
		totalBytes += chunk.byteCount;
		totalFrames += chunk.frameCount;
		// Duration follows the frame count, e.g. 44100 frames at 44100 frames per second gives 1.0
		// s and 1000 ms.
		durationSeconds = totalFrames / format.getFrameRate();
		durationMillis = Math.round(durationSeconds * 1000);
		if (chunk.byteCount != AudioChunk.BUFFERSIZE) {
			allChunksFull = false;
		}
	}

	public void rewind() {
		chunkIndex = 0;
	}

	public boolean isEmpty() {
		return chunks.isEmpty() ? true : getChunk(0).isEmpty();
	}

	public int getPosition() {
		AudioChunk c = getChunk(chunkIndex);
		return c == null ? 0 : c.startFrame;
	}

	public long getPositionMillis() {
		return Math.round((getPosition() / format.getFrameRate()) * 1000F);
	}

	/**
	 * Moves the cursor to the chunk holding the frame. The fast path divides by framesPerChunk;
	 * the slow path picks the first chunk that ends after the frame, or the last chunk if none
	 * does.
	 */
	public void seek(int frame) {
		if (allChunksFull) { // fast seek
			// With 1024 frames per chunk, frame 2500 lands in chunk 2; a frame past the end leaves
			// the index beyond the last chunk, so hasNext turns false.
			chunkIndex = frame / framesPerChunk;
		} else { // slow seek
			for (int i = 0; i < chunks.size(); i++) {
				if (getChunk(i).startFrame + getChunk(i).frameCount > frame) {
					chunkIndex = i;
					return;
				}
			}
			chunkIndex = chunks.size() - 1;
		}
	}

	public AudioChunk next() {
		if (!hasNext()) {
			return null;
		}
		AudioChunk chunk = getChunk(chunkIndex);
		chunkIndex++;
		return chunk;
	}

	public int getChunkCount() {
		return chunks.size();
	}

	public boolean hasNext() {
		return chunkIndex < chunks.size();
	}

	public float getDurationSeconds() {
		return durationSeconds;
	}

	public float getDurationMillis() {
		return durationMillis;
	}

	public int getTotalFrames() {
		return totalFrames;
	}

	public int[] getSamples(int sampleRate) {
		Vector v = new Vector();
		int[] a, b;
		// step is the source rate divided by the wanted rate, truncated, so going from 44100 to
		// 100 keeps every 441st frame.
		int i, index, start = 0, base = 0, end = -1, step = (int) (format
				.getSampleRate() / sampleRate);
		// take every step-th frame, summing the first two channels
		for (Iterator chunkIter = chunks.iterator(); chunkIter.hasNext();) {
			AudioChunk chunk = (AudioChunk) chunkIter.next();
			a = chunk.getChannelSamples(0);
			b = chunk.getChannelSamples(1);
			// start and end count frames across the whole buffer, while base is the first frame of
			// the current chunk, so index = start - base is the position inside the chunk and the
			// stride carries over between chunks.
			end += a.length;
			while (start <= end) {
				index = start - base;
				start += step;
				if (index < 0 || index >= a.length) {
					break;
				}
				v.add(Integer.valueOf(a[index] + b[index]));
			}
			base = end + 1;
		}
		a = new int[v.size()];
		i = 0;
		for (Iterator valueIter = v.iterator(); valueIter.hasNext();) {
			a[i++] = ((Integer) valueIter.next()).intValue();
		}
		return a;
	}
}
