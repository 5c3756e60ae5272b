package audio;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in for a sound device (this machine has none): a mixer whose output line takes the
 * samples at the pace of its format and keeps them, so a test can check what was played and when.
 */
public class StandInMixerProvider extends MixerProvider {
    /**
     * Mixer.Info's constructor is protected, hence the empty subclass. getMixer checks identity,
     * so only this instance is accepted.
     */
    static final Mixer.Info INFO = new Mixer.Info("Stand-in output", "tests", "plays into memory", "1") { };
    /**
     * One mixer serves every test, so `opened` collects the lines of all tests in the run.
     */
    static final StandInMixer MIXER = new StandInMixer();

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        // Identity, not field equality: an Info built elsewhere with the same name and vendor is
        // rejected.
        if (info != INFO) {
            throw new IllegalArgumentException("not the stand-in mixer: " + info);
        }
        return MIXER;
    }

    /** The mixer; its one kind of line is the stand-in output line. */
    static class StandInMixer implements Mixer {
        final Vector<StandInLine> opened = new Vector<StandInLine>();
        /**
         * Rate, channels and frame size are NOT_SPECIFIED, so this info matches 16-bit signed
         * little-endian PCM of any rate and channel count.
         */
        private final DataLine.Info lineInfo = new DataLine.Info(SourceDataLine.class,
                new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16,
                        AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false));

        public Mixer.Info getMixerInfo() { return INFO; }
        public Line.Info[] getSourceLineInfo() { return new Line.Info[] {lineInfo}; }
        public Line.Info[] getTargetLineInfo() { return new Line.Info[0]; }
        public Line.Info[] getSourceLineInfo(Line.Info info) {
            // Matches in either direction, so a request that is narrower or wider than lineInfo
            // still finds the line.
            return info.matches(lineInfo) || lineInfo.matches(info) ? getSourceLineInfo() : new Line.Info[0];
        }
        public Line.Info[] getTargetLineInfo(Line.Info info) { return new Line.Info[0]; }
        /**
         * Only the line class is checked. Any SourceDataLine request gets a line, whatever its
         * format.
         */
        public boolean isLineSupported(Line.Info info) { return info.getLineClass() == SourceDataLine.class; }
        public Line getLine(Line.Info info) {
            if (!isLineSupported(info)) {
                throw new IllegalArgumentException("unsupported line " + info);
            }
            // Every call makes a new line. Lines stay in `opened` after close.
            StandInLine line = new StandInLine(lineInfo);
            opened.add(line);
            return line;
        }
        public int getMaxLines(Line.Info info) { return AudioSystem.NOT_SPECIFIED; }
        public Line[] getSourceLines() { return opened.toArray(new Line[0]); }
        public Line[] getTargetLines() { return new Line[0]; }
        public void synchronize(Line[] lines, boolean maintainSync) { throw new IllegalArgumentException(); }
        public void unsynchronize(Line[] lines) { }
        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }
        public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
        public void open() { }
        public void close() { }
        public boolean isOpen() { return true; }
        public Control[] getControls() { return new Control[0]; }
        public boolean isControlSupported(Control.Type type) { return false; }
        public Control getControl(Control.Type type) { throw new IllegalArgumentException(); }
        public void addLineListener(LineListener listener) { }
        public void removeLineListener(LineListener listener) { }
    }

    /** An output line that blocks on write for as long as the samples would take to play. */
    static class StandInLine implements SourceDataLine {
        final ByteArrayOutputStream played = new ByteArrayOutputStream();
        final FloatControl gain = new FloatControl(FloatControl.Type.MASTER_GAIN, -80f, 6f, 0.1f, 0, 0f, "dB") { };
        private final DataLine.Info info;
        private final Vector<LineListener> listeners = new Vector<LineListener>();
        private AudioFormat format;
        private boolean open, running;
        /**
         * Volatile because the test thread reads these stamps while the playing thread sets them.
         */
        volatile long openedAt, closedAt;

        StandInLine(DataLine.Info info) { this.info = info; }

        public void open(AudioFormat format, int bufferSize) { open(format); }
        public void open(AudioFormat format) {
            this.format = format;
            open = true;
            openedAt = System.nanoTime();
            fire(LineEvent.Type.OPEN);
        }
        public void open() { open(format); }
        public int write(byte[] b, int off, int len) {
            // The bytes are kept before the wait, so the frame position already counts them while
            // write is still sleeping.
            played.write(b, off, len);
            // Whole frames only, so a trailing partial frame adds no time. For example, 4410 bytes
            // of 16-bit stereo at 44100 Hz is 4 bytes a frame, giving 1102 frames and 24988 µs.
            long micros = (long) (len / format.getFrameSize() * 1000000L / format.getFrameRate());
            try {
                // Splits the micros into millis and nanos. 24988 µs becomes 24 ms plus 988000 ns,
                // and the nanos never exceed 999000, inside the range sleep accepts.
                Thread.sleep(micros / 1000, (int) (micros % 1000) * 1000);
            } catch (InterruptedException e) {
                // Keeps the interrupt visible to the caller. The write still reports all len
                // bytes, since they were kept.
                Thread.currentThread().interrupt();
            }
            return len;
        }
        /**
         * Nothing to wait for: write has already slept for the play time of its bytes.
         */
        public void drain() { }
        public void flush() { }
        public void start() { running = true; fire(LineEvent.Type.START); }
        public void stop() { running = false; fire(LineEvent.Type.STOP); }
        public void close() { open = false; closedAt = System.nanoTime(); fire(LineEvent.Type.CLOSE); }
        public boolean isRunning() { return running; }
        public boolean isActive() { return running; }
        public boolean isOpen() { return open; }
        public AudioFormat getFormat() { return format; }
        /**
         * One second of audio, e.g. 44100 frames × 4 bytes = 176400. available() always reports
         * all of it, so a caller never waits for room.
         */
        public int getBufferSize() { return (int) format.getFrameRate() * format.getFrameSize(); }
        public int available() { return getBufferSize(); }
        public int getFramePosition() { return (int) getLongFramePosition(); }
        /**
         * Counted from the bytes kept, including bytes written before start().
         */
        public long getLongFramePosition() { return played.size() / format.getFrameSize(); }
        public long getMicrosecondPosition() { return (long) (getLongFramePosition() * 1000000L / format.getFrameRate()); }
        public float getLevel() { return AudioSystem.NOT_SPECIFIED; }
        public Line.Info getLineInfo() { return info; }
        public Control[] getControls() { return new Control[] {gain}; }
        public boolean isControlSupported(Control.Type type) { return type == FloatControl.Type.MASTER_GAIN; }
        public Control getControl(Control.Type type) {
            if (!isControlSupported(type)) {
                throw new IllegalArgumentException("unsupported control " + type);
            }
            return gain;
        }
        public void addLineListener(LineListener listener) { listeners.add(listener); }
        public void removeLineListener(LineListener listener) { listeners.remove(listener); }
        private void fire(LineEvent.Type type) {
            LineEvent event = new LineEvent(this, type, getLongFramePosition());
            // Notifies from a copy, so a listener may add or remove listeners during update.
            for (LineListener l : new Vector<LineListener>(listeners)) {
                l.update(event);
            }
        }
    }
}
