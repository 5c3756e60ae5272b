/*
 * Captures one performer's id, position, colour, symbol and visual numbers for export, and writes
 * them as one fixed-order record with an optional offset block for shaped performers. The
 * constructor reads everything up front, so write only reads fields. clearRefs drops the position
 * and offset references.
 */
package udb;

import com.jme3.math.Vector3f;

import app.drill.Drill;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.geom.Vector2;

import java.awt.Color;
import java.io.IOException;

class SpriteData {

	private long key;

	private Vector2 position;

	private Color color;

	private char symbol;

	private short type;

	private short flags;

	private boolean hasExtra;

	private Vector3f extra = null;

	private float scale = 0.0F;

	private short extraKind;

	@SuppressWarnings("unused")
	private String text;

	final UdbFileExporter owner;

	public SpriteData(UdbFileExporter exporter, Drill drill, Performer performer)
	{
		owner = exporter;
		hasExtra = false;
		extraKind = 0;
		text = "";
		key = performer.getId();
		position = performer.position;
		color = performer.getColor(drill);
		symbol = performer.symbol;
		type = (short) performer.getHeading();
		flags = (short) performer.getSize();
		scale = performer.getAngle();
		if (performer.hasShape()) {
			final PerformerVisuals visuals = performer.getShape();
			// Only body type ids above 12000 carry the offset block. Among those, two specific ids
			// give an extraKind of 1, five others give 2, and the rest give 0.
			hasExtra = visuals.getBodyTypeId() > 12000;
			if (hasExtra) {
				extra = visuals.getOffset();
				if ((visuals.getBodyTypeId() == '\u2EEA') || visuals.getBodyTypeId() == '\u2EF1') {
					extraKind = 1;
				} else if ((visuals.getBodyTypeId() == '\u2EE4') || (visuals.getBodyTypeId() == '\u2EE6')
						|| (visuals.getBodyTypeId() == '\u2EE8') || (visuals.getBodyTypeId() == '\u2EE9')
						|| (visuals.getBodyTypeId() == '\u2EEC'))
					extraKind = 2;
				else
					extraKind = 0;
			}
		}
	}

	public void clearRefs() {
		position = null;
		extra = null;
	}

	final void write() throws IOException {
		// id
		if (owner.fileVersion > 10)
			owner.output.writeLong(key);
		else {
			owner.output.writeShort((short) key);
		}
		// position
		owner.output.writeFloat(position.x);
		owner.output.writeFloat(position.y);
		// color
		owner.output.writeShort(color.getRed());
		owner.output.writeShort(color.getGreen());
		owner.output.writeShort(color.getBlue());
		// more visuals
		owner.output.writeChar(symbol);
		owner.output.writeShort(type);
		owner.output.writeShort(flags);
		owner.output.writeFloat(scale);

		// extra
		owner.output.writeBoolean(hasExtra);
		// The three offset floats and extraKind follow only when the boolean before them is true.
		if (hasExtra) {
			owner.output.writeFloat(extra.x);
			owner.output.writeFloat(extra.y);
			owner.output.writeFloat(extra.z);

			owner.output.writeShort(extraKind);
		}
	}
}
