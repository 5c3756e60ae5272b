/*
 * Turns one page element into a flat record of export fields and writes it in a layout chosen by
 * the exporter's fileVersion. The constructor sets defaults, then reads the element's flag bits.
 * Flags 4, 2 and 8 each fill the id, position and label fields from a cast subtype, and
 * ColoredItem.TYPE_COLORED fills the colour, boolean and handle fields. When several flags are
 * set, a later block overwrites shared fields such as objectId. write then emits either the
 * coloured layout or the positional layout, and clearRefs drops the two position references when
 * the owning list is released.
 */
package udb;

import app.drill.ColoredItem;
import app.drill.Element;
import app.drill.FloatProp;
import app.drill.HyperlinkElement;
import app.drill.ImageItem;
import app.drill.Page;
import app.geom.Vector2;

import java.awt.Color;
import java.awt.Point;
import java.io.IOException;

class PropertyEntry {

	private short kind;

	private short extraFlags;

	private long objectId;

	Vector2 pos1;

	private Vector2 pos2;

	private Vector2 offset;

	private float originX;

	private float originY;
	
	private float scale;

	private String label;

	private long linkId;

	private int count;

	private Vector2[] handles;

	private Point[] points;

	private int pointCount;

	private boolean visible;

	private boolean locked;

	private boolean selectable;

	private boolean snapped;

	private boolean linked;

	private float opacity;

	private Color fill;

	private Color stroke;

	final UdbFileExporter owner;

	public PropertyEntry(UdbFileExporter exporter, Element element, Page page) {
		owner = exporter;

		kind = 0;
		extraFlags = 0;
		objectId = 0;
		pos1 = null;
		pos2 = null;
		offset = null;
		originX = 0.0F;
		originY = 0.0F;
		label = "";
		linkId = -1L;
		count = 0;
		points = null;
		pointCount = 0;
		visible = true;
		locked = false;
		selectable = false;
		snapped = false;
		opacity = 0.0F;
		fill = Color.BLACK;
		stroke = Color.BLACK;
		handles = new Vector2[3];

		// kind keeps every element flag bit, but write tests only the TYPE_COLORED bit to pick a
		// layout.
		kind = (short) element.getFlags();

		// file image
		if (element.hasFlag(4)) {
			final ImageItem image =  (ImageItem) element;
			objectId = image.getStamp();
			linkId =  image.layerId;
			extraFlags = (short) image.getStyle();

			// With a linked layer the box keeps its size but moves: pos1 becomes the linked
			// element's position and pos2 = pos1 - offset. For example, corners (10,10) and (4,6)
			// give an offset of (6,4), and a linked position of (0,0) gives a pos2 of (-6,-4).
			if (linkId > -1L) {
				offset = image.getFirstCorner().minus(image.getSecondCorner());
				pos1 = page.findById(linkId).position;
				pos2 = pos1.minus(offset);
			} else {
				pos1 = image.getFirstCorner(); //Vector2
				pos2 = image.getSecondCorner(); //Vector2
			}
			originX =  image.thickness;
			originY =  image.rotation; //rot
			scale = 1.0F;
			label = "image: " + image.getDisplayName(); //filename
		}

		// text block
		if (element.hasFlag(2)) {
			final FloatProp textProp = (FloatProp) element;
			objectId = textProp.getStamp();
			extraFlags = 0;
			pos1 = textProp.getStart();
			pos2 = textProp.getEnd();
			originX = 0.0F;
			originY = 0.0F;
			scale = 1.0F;
			label = textProp.getText();
		}

		// animation
		if (element.hasFlag(8)) {
			final HyperlinkElement link = (HyperlinkElement) element; //Gif
			objectId = link.getStamp();
			extraFlags = 0;
			linkId = link.targetId;
			if (linkId > -1L) {
				// This uses the same anchoring as the image case: the corner difference is kept
				// and pos1 moves to the linked element's position.
				offset = link.corners[0].minus(link.corners[1]);
				pos1 = page.findById(linkId).position; //Vector2
				pos2 = pos1.minus(offset); //Vector2
			} else {
				pos1 = link.corners[0]; //Vector2
				pos2 = link.corners[1]; //Vector2
			}
			originX = 0.0F;
			originY = 0.0F; //rot
			scale = link.opacity;
			label = "image: " + link.getImageName(); //filename
		}

		// typical element
		if (element.hasFlag(ColoredItem.TYPE_COLORED)) {
			final ColoredItem colored = (ColoredItem) element;
			objectId = colored.getStamp();
			count = ColoredItem.defaultPointCount;
			handles = new Vector2[colored.controlPoints.length];
			// pointCount counts only non-null control points, and write emits only those handles,
			// so the short count it writes matches the number of coordinate pairs that follow.
			for (int i = 0; i < handles.length; i++) {
				handles[i] = colored.controlPoints[i];
				if (colored.controlPoints[i] != null)
					pointCount++;
			}
			// The four flags and the opacity follow ColoredItem's own stream order.
			opacity = (colored.fillColor == null) ? 0f : colored.fillColor.getAlpha() / 255f;
			visible = colored.hasEndArrow;
			locked = colored.hasStartArrow;
			selectable = colored.hasMidArrows;
			snapped = colored.showLength;

			if (colored.fillColor == null)
				fill = null;
			else {
				// fill is rebuilt from RGB only, so its alpha becomes 255 and write emits 255. The
				// fill's original alpha survives only in opacity; for example, alpha 128 gives
				// 128/255, about 0.502.
				fill = new Color(colored.fillColor.getRed(), colored.fillColor.getGreen(), colored.fillColor.getBlue());
			}
			if (colored.lineColor == null)
				stroke = null;
			else {
				// Unlike fill, stroke keeps its alpha channel.
				stroke = new Color(colored.lineColor.getRed(), colored.lineColor.getGreen(), colored.lineColor.getBlue(), colored.lineColor.getAlpha());
			}
		}
	}

	public void write() throws IOException {
		// Versions above 10 write a full 64-bit id and support coloured entries. Older versions
		// cut the id to a short and skip coloured entries entirely.
		if(owner.fileVersion > 10) {
			if ((kind & ColoredItem.TYPE_COLORED) > 0) {
				owner.output.writeShort(kind);
				owner.output.writeLong(objectId);

				owner.output.writeInt(count);

				owner.output.writeBoolean(visible);
				owner.output.writeBoolean(locked);
				owner.output.writeBoolean(selectable);
				owner.output.writeBoolean(snapped);
				owner.output.writeFloat(opacity);

				// A missing colour is written as four zero ints, so the record length stays fixed.
				if (fill != null) {
					owner.output.writeInt(fill.getRed());
					owner.output.writeInt(fill.getGreen());
					owner.output.writeInt(fill.getBlue());
					owner.output.writeInt(fill.getAlpha());
				} else {
					owner.output.writeInt(0);
					owner.output.writeInt(0);
					owner.output.writeInt(0);
					owner.output.writeInt(0);
				}
				owner.output.writeBoolean(linked);
				if (stroke != null) {
					owner.output.writeInt(stroke.getRed());
					owner.output.writeInt(stroke.getGreen());
					owner.output.writeInt(stroke.getBlue());
					owner.output.writeInt(stroke.getAlpha());
				} else {
					owner.output.writeInt(0);
					owner.output.writeInt(0);
					owner.output.writeInt(0);
					owner.output.writeInt(0);
				}
				owner.output.writeShort(pointCount);
				for(int i=0;i<handles.length;i++) {
					if (handles[i]!=null) {
						owner.output.writeFloat(handles[i].x);
						owner.output.writeFloat(handles[i].y);
					}
				}

			} else {
				owner.output.writeShort(kind);
				owner.output.writeLong(objectId);
				owner.output.writeShort(extraFlags);
				owner.output.writeFloat(pos1.x);
				owner.output.writeFloat(pos1.y);
				owner.output.writeFloat(pos2.x);
				owner.output.writeFloat(pos2.y);
				owner.output.writeFloat(originX);
				owner.output.writeFloat(originY);
				// The scale float appears only from version 9 on, so files of version 8 or lower
				// have the label straight after originY.
				if (owner.fileVersion > 8)
					owner.output.writeFloat(scale);
				owner.writeString(label);
			}
		} else {
			// In version 10 or lower, a coloured entry writes no bytes.
			if ((kind & ColoredItem.TYPE_COLORED) > 0) {
				return;
			}
			System.out.println("----------------Version 10 or Less Prop");
			owner.output.writeShort(kind);
			// The 64-bit id is cast to a short here, keeping only its low 16 bits.
			owner.output.writeShort((short)objectId);
			owner.output.writeShort(extraFlags);
			owner.output.writeFloat(pos1.x);
			owner.output.writeFloat(pos1.y);
			owner.output.writeFloat(pos2.x);
			owner.output.writeFloat(pos2.y);
			owner.output.writeFloat(originX);
			owner.output.writeFloat(originY);
			if (owner.fileVersion > 8)
				owner.output.writeFloat(scale);
			owner.writeString(label);
		}
	}

	public void clearRefs() {
		pos1 = null;
		pos2 = null;
	}
}
