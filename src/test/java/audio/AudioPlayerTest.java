package audio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AudioPlayerTest {

    @Test
    void trackIsDecodedAndPlayedIntoTheOutputLineInRealTime(@TempDir File dir) throws Exception {
        System.setProperty("javax.sound.sampled.SourceDataLine", StandInMixerProvider.class.getName());
        // Half a second of a 440 Hz tone, 8 kHz mono 16-bit little-endian.
        AudioFormat format = new AudioFormat(8000f, 16, 1, true, false);
        ByteBuffer pcm = ByteBuffer.allocate(8000).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 4000; i++) {
            pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        }
        File wav = new File(dir, "track.wav");
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm.array()), format, 4000),
                AudioFileFormat.Type.WAVE, wav);

        AudioPlayer player = new AudioPlayer();
        player.setUrl(wav.toURI().toURL().toString());
        int before = StandInMixerProvider.MIXER.opened.size();
        player.play();
        long deadline = System.currentTimeMillis() + 5000;
        while (StandInMixerProvider.MIXER.opened.size() == before
                || StandInMixerProvider.MIXER.opened.lastElement().closedAt == 0) {
            assertTrue(System.currentTimeMillis() < deadline, "playback did not finish");
            Thread.sleep(20);
        }
        StandInMixerProvider.StandInLine line = StandInMixerProvider.MIXER.opened.lastElement();
        assertArrayEquals(pcm.array(), line.played.toByteArray());
        assertEquals(8000f, line.getFormat().getSampleRate());
        double seconds = (line.closedAt - line.openedAt) / 1e9;
        assertTrue(seconds >= 0.45 && seconds < 2.0, "played for " + seconds + " s");
        assertTrue(!player.hasFailed());
    }

    @Test
    void samplesAtTheSourceRateTakeEveryFrameOfEveryChunk() {
        // 8 kHz mono 16-bit: two full chunks of 2048 frames each.
        AudioBuffer buffer = new AudioBuffer(new AudioFormat(8000f, 16, 1, true, false));
        buffer.addChunk(new AudioChunk(buffer, buffer, new byte[AudioChunk.BUFFERSIZE], AudioChunk.BUFFERSIZE));
        buffer.addChunk(new AudioChunk(buffer, buffer, new byte[AudioChunk.BUFFERSIZE], AudioChunk.BUFFERSIZE));
        assertEquals(buffer.getTotalFrames(), buffer.getSamples(8000).length);
    }
}
