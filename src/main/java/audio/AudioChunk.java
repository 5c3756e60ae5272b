/*
 * Wraps one block of raw frame bytes and decodes a single channel of it into integers, using the
 * owning buffer's format for frame size, channel count and encoding.
 */
package audio;

import javax.sound.sampled.AudioFormat;

import org.tritonus.share.sampled.TConversionTool;

public class AudioChunk {

	final static int BUFFERSIZE = 4096;

	final AudioBuffer parent;
	private byte[] data = new byte[BUFFERSIZE];
	int frameCount = 0, byteCount = 0, startFrame = 0;
	private AudioBuffer parentBuffer;

	public AudioChunk(AudioBuffer parent, AudioBuffer parentBuffer,
			byte[] data, int bytesRead) {
		this.parent = parent;
		this.parentBuffer = parentBuffer;
		this.data = data;
		this.byteCount = bytesRead;
		// Integer division drops a trailing partial frame; 4096 bytes at 4 bytes a frame give 1024
		// frames.
		frameCount = byteCount / getFormat().getFrameSize();
	}

	public boolean isEmpty() {
		return frameCount == 0;
	}

	public int getByteCount() {
		return byteCount;
	}

	public AudioFormat getFormat() {
		return parentBuffer.format;
	}

	public byte[] getData() {
		return data;
	}

	public int[] getChannelSamples(int chan) {
		AudioFormat fmt = parentBuffer.format;
		// The result always holds framesPerChunk entries, and any entry whose offset falls past
		// the data array stays zero.
		int len = parentBuffer.framesPerChunk;
		int frameSize = fmt.getFrameSize();
		int sampleSize = frameSize / fmt.getChannels();
		int[] samples = new int[len];
		int offset;
		for (int index = 0; index < len; index++) {
			// The samples of one frame sit side by side, so at 2 bytes per sample and 4 per frame,
			// channel 1 of frame 3 starts at byte 3*4 + 2 = 14.
			offset = index * frameSize + sampleSize * chan;
			if (offset >= data.length) {
				continue;
			}
			// Signed PCM is read at 1 to 4 bytes per sample in the format's byte order, A-law and
			// mu-law read one byte each through the library's tables, and any other encoding
			// leaves zeros.
			if (fmt.getEncoding().equals(AudioFormat.Encoding.PCM_SIGNED)) {
				switch (sampleSize) {
				case 1:
					samples[index] = data[offset];
					break;
				case 2:
					samples[index] = TConversionTool.bytesToInt16(data, offset,
							fmt.isBigEndian());
					break;
				case 3:
					samples[index] = TConversionTool.bytesToInt24(data, offset,
							fmt.isBigEndian());
					break;
				case 4:
					samples[index] = TConversionTool.bytesToInt32(data, offset,
							fmt.isBigEndian());
					break;
				}
			} else if (fmt.getEncoding().equals(AudioFormat.Encoding.ALAW)) {
				samples[index] = TConversionTool.alaw2linear(data[offset]);
			} else if (fmt.getEncoding().equals(AudioFormat.Encoding.ULAW)) {
				samples[index] = TConversionTool.ulaw2linear(data[offset]);
			}
		}
		return samples;
	}
}
