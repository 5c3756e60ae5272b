/*
 * Moves the player to the playing state whenever its sound line reports a START event.
 */
package audio;

import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

class LineStartListener implements LineListener {

	final AudioPlayer player;

	LineStartListener(AudioPlayer player) {
		this.player = player;
	}

	public void update(LineEvent event) {
		if (event.getType() == LineEvent.Type.START) {
			this.player.setState(PlayerEvent.STATE_PLAYING);
		}
	}
}
