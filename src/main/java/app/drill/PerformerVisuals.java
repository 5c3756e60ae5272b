/*
 * Holds one performer's visual settings for a drill: body, hat, equipment, walk, stand, face,
 * prop, offset, accessory and action-slot ids. They are stored as small numeric fields whose
 * defaults (0, 127, -1 or Float.MAX_VALUE) mean unset. Most setters raise a shared changed flag
 * only when the value differs; the binary readers and the owner-prefixed writers clear it, and
 * merge and subtract use it to report or extract differences between two instances. Values move
 * through a versioned binary record in three sizes, an INI section or a settings store, and the
 * version byte tells the reader which field groups follow. Static helpers map numeric action and
 * walk ids to clip names.
 */
package app.drill;

import com.jme3.math.Vector3f;

import app.core.LocalizedStrings;
import app.geom.SettingsStore;
import app.util.IniFile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Instances are mutable value holders. The optional owner performer supplies only the id written
 * ahead of a record, is carried by the copy constructors and is handed to pieces built by
 * subtract.
 */
public class PerformerVisuals {
	/**
	 * Selects the older hatless layout in readFields; it is false from construction.
	 */
	private boolean legacyFormat = false;
	private Performer owner = null;
	/**
	 * Each version threshold equals the number of payload bytes that precede a field group after
	 * the version byte: 23 bytes of base fields, so a version above 23 means the four prop fields
	 * follow.
	 */
	private static int propsVersion = 23;
	/**
	 * 30 = 23 + 7 prop bytes; a version above it means spin, the three offsets and face rotate
	 * counts follow.
	 */
	private static int moveVersion = 30;
	/**
	 * 45 = 30 + 15 bytes (a short, three ints and a byte); above it the three accessory ids and
	 * eight action-slot ids follow.
	 */
	private static int accessoryVersion = moveVersion + 15;
	/**
	 * 67 = 45 + 22 bytes of eleven shorts; above it the long face performer id follows.
	 */
	private static int faceVersion = accessoryVersion + 22;
	/**
	 * 75 = 67 + 8, the full payload length. writeFields stamps it, so the version byte of each
	 * record these writers emit equals the count of bytes written after it, and readFields skips
	 * any extra bytes a larger version reports.
	 */
	private static int formatVersion = faceVersion + 8;

	/**
	 * Label tables are resolved once when the class is initialized, and array order is the index
	 * order callers see; this one has seven entries.
	 */
	public static final String [] drillLabels = {
			LocalizedStrings.getString("drill.PerformerVisuals.0"),       //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.1"),   //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.2"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.3"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.4"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.5"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.6")  //$NON-NLS-1$
	};

	/**
	 * Four walk labels, looked up under the walk editor's keys rather than this class's.
	 */
	public static final String [] walkLabels = {
			LocalizedStrings.getString("visualsEditor.PnlWalk.13"),       //$NON-NLS-1$
			LocalizedStrings.getString("visualsEditor.PnlWalk.14"), //$NON-NLS-1$
			LocalizedStrings.getString("visualsEditor.PnlWalk.15"), //$NON-NLS-1$
			LocalizedStrings.getString("visualsEditor.PnlWalk.16") //$NON-NLS-1$
	};

	/**
	 * Six labels, in array order.
	 */
	public static final String [] toolLabels = {
			LocalizedStrings.getString("drill.PerformerVisuals.10"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.11"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.12"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.35"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.36"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.38") //$NON-NLS-1$
	};

	/**
	 * Sixteen labels, in array order.
	 */
	public static final String [] spinLabels = {
			LocalizedStrings.getString("drill.PerformerVisuals.13"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.14"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.15"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.18"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.19"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.20"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.21"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.22"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.23"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.24"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.25"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.26"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.27"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.28"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.29"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.30")	 //$NON-NLS-1$
	};

	/**
	 * Four labels, in array order.
	 */
	public static final String [] carveLabels = {
			LocalizedStrings.getString("drill.PerformerVisuals.16"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.17"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.32"), //$NON-NLS-1$
			LocalizedStrings.getString("drill.PerformerVisuals.33")	 //$NON-NLS-1$
	};

	/**
	 * Leaves every field at its unset default and the owner null; read builds on this because its
	 * records carry no owner.
	 */
	public PerformerVisuals() {
	}

	/**
	 * After this, owner-prefixed writes emit id 0 and the long form also prints a console message.
	 */
	public void clearOwner() {
		owner = null;
	}

	/**
	 * Starts from all-unset defaults; the owner is used only for the id prefix in the
	 * writeWithOwner family and for pieces built by subtract.
	 */
	public PerformerVisuals(Performer owner) {
		this.owner = owner;
	}

	/**
	 * Seeds a record from stored preferences. Body, hat, equipment group and type, walk and stand
	 * style, face style and face angle come from settings keys; every move, count, offset,
	 * accessory and action-slot field is reset to unset, and walk pace is set to 1. Fields are
	 * assigned directly, not through setters, so the changed flag stays false and the owner stays
	 * null. Values are narrowed by cast, so a stored 300 for a byte field becomes 44.
	 */
	public PerformerVisuals(SettingsStore ss) {
		bodyTypeId = (short)ss.getInt("PV_BODY_TYPE");
		bodyMovement = 0;
		bodyMoveCounts = 127;
		hatTypeId = (short)ss.getInt("PV_HAT_TYPE");
		equipmentGroup = (byte)ss.getInt("PV_EQUIPMENT_GROUP");
		equipmentTypeId = (short)ss.getInt("PV_EQUIPMENT_TYPE");
		equipmentMovement = 0;
		equipmentMoveCounts = 127;
		walkStyle = (byte)ss.getInt("PV_WALK_STYLE");
		walkPace = 1;
		standStyle = (byte)ss.getInt("PV_STAND_STYLE");
		faceStyle = (byte)ss.getInt("PV_FACE_STYLE");
		faceAngle = ss.getFloat("PV_FACE_ANGLE");
		faceMoveCounts = 127;
		faceDirection = 0;
		facePerformerId = 0;
		accessory1Id = accessory2Id = accessory3Id = (short)0;
		spinTypeId = 0;
		// -1 on each axis is the unset marker tested by hasOffset, getOffset and isEmpty.
		offsetX = -1f;
		offsetY = -1f;
		offsetZ = -1f;
		faceRotateCounts = 127;
		tossTypeId = (short)0;
		carveTypeId = (short)0;
		pinTypeId = (short)0;
		pitTypeId = (short)0;
		poseTypeId = (short)0;
		stanceTypeId = (short)0;
		liftTypeId = (short)0;
		kneelTypeId = (short)0;
		propCollisionStyle = 0;
		propElevationHeight = 0;
		propElevationMoveCounts = 127;
		lowerBodyFaceDirection = 0;
	}

	/**
	 * Copies every persisted field of with, plus the one-time equipment flag. forceEquipmentMove,
	 * the extra floats and the changed flag are not copied, so the copy starts unchanged. A null
	 * with yields an all-default instance that still has the given owner.
	 */
	public PerformerVisuals(Performer owner, PerformerVisuals with) {
		this.owner = owner;
		if(with == null) {
			return;
		}
		this.bodyTypeId = with.bodyTypeId;
		this.bodyMovement = with.bodyMovement;
		this.bodyMoveCounts = with.bodyMoveCounts;
		this.hatTypeId = with.hatTypeId;
		this.equipmentGroup = with.equipmentGroup;
		this.equipmentTypeId = with.equipmentTypeId;
		this.equipmentMovement = with.equipmentMovement;
		this.equipmentMoveCounts = with.equipmentMoveCounts;
		this.oneTimeEquipmentMove = with.oneTimeEquipmentMove;
		this.walkStyle = with.walkStyle;
		this.walkPace = with.walkPace;
		this.standStyle = with.standStyle;
		this.faceStyle = with.faceStyle;
		this.faceAngle = with.faceAngle;
		this.faceMoveCounts = with.faceMoveCounts;
		this.faceDirection = with.faceDirection;
		this.spinTypeId = with.spinTypeId;
		this.offsetX = with.offsetX;
		this.offsetY = with.offsetY;
		this.offsetZ = with.offsetZ;
		this.faceRotateCounts = with.faceRotateCounts;
		this.tossTypeId = with.tossTypeId;
		this.carveTypeId = with.carveTypeId;
		this.pinTypeId = with.pinTypeId;
		this.pitTypeId = with.pitTypeId;
		this.poseTypeId = with.poseTypeId;
		this.stanceTypeId = with.stanceTypeId;
		this.liftTypeId = with.liftTypeId;
		this.kneelTypeId = with.kneelTypeId;
		this.propCollisionStyle = with.propCollisionStyle;
		this.propElevationHeight = with.propElevationHeight;
		this.propElevationMoveCounts = with.propElevationMoveCounts;
		this.lowerBodyFaceDirection = with.lowerBodyFaceDirection;
		this.facePerformerId = with.facePerformerId;
		this.accessory1Id = with.accessory1Id;
		this.accessory2Id = with.accessory2Id;
		this.accessory3Id = with.accessory3Id;
	}

	/**
	 * Reads a record that starts directly at the version byte, with no length prefix, and leaves
	 * the instance unchanged.
	 */
	public PerformerVisuals(Performer owner, DataInputStream in) throws IOException {
		this(owner);
		readFields(in);
		changed = false;
	}

	// Does not need the owner
	public static PerformerVisuals read(DataInputStream in) throws IOException {
		PerformerVisuals rv = new PerformerVisuals();
		// Consumes the block length that writeTaggedFormat writes after the VsD1 tag.
		in.readInt();
		// For a record from writeTaggedFormat the version byte is 45, so readFields stops before
		// the accessory group and those ids keep their defaults.
		rv.readFields(in);
		return rv;
	}

	/**
	 * Copies the owner as well; with must be non-null because its owner is read before the
	 * delegated null check.
	 */
	public PerformerVisuals(PerformerVisuals with) {
		this(with.owner, with);
	}
	
	/**
	 * Starts from field defaults, then overlays whatever keys the section holds. loadFrom assigns
	 * fields directly, so the changed flag stays false and the owner stays null.
	 */
	public PerformerVisuals(IniFile ini, String section) {
		this.loadFrom(ini, section);
	}

	/**
	 * Copies each field that v has set into this when overwrite is true or this field is unset,
	 * and returns whether that altered anything. The single & and | evaluate every has-check on
	 * both sides but decide the same as && and ||. The move counts, face direction, lower-body
	 * direction and face rotate counts are not merged.
	 */
	public boolean merge(PerformerVisuals v, boolean overwrite) {
		// The caller's changed state is parked and the flag zeroed, so the setters below record
		// only this merge's effect; restoring it at the end means merging never clears a change
		// that was already pending.
		boolean b = changed;
		changed = false;
		if(v.hasBodyType() &  (overwrite | !this.hasBodyType()))
			this.setBodyTypeId(v.bodyTypeId);
		if(v.hasBodyMovement() &  (overwrite | !this.hasBodyMovement()))
			this.setBodyMovement(v.bodyMovement);
		if(v.hasHatType() &  (overwrite | !this.hasHatType()))
			this.setHatType(v.hatTypeId);
		if(v.hasEquipmentGroup() &  (overwrite | !this.hasEquipmentGroup()))
			this.setEquipmentGroup(v.equipmentGroup);
		if(v.hasEquipmentType() &  (overwrite | !this.hasEquipmentType()))
			this.setEquipmentType(v.equipmentTypeId);
		// Copies v's offset through getOffset, which returns (-1, -1, -1) unless all three of v's
		// axes are set.
		if(v.hasOffset() &  (overwrite | !this.hasOffset()))
			this.setOffset(v.getOffset().x, v.getOffset().y, v.getOffset().z);
		if(v.hasSpinType() &  (overwrite | !this.hasSpinType()))
			this.setSpinType(v.spinTypeId);
		if(v.hasTossType() &  (overwrite | !this.hasTossType()))
			this.setTossType(v.tossTypeId);
		if(v.hasCarveType() &  (overwrite | !this.hasCarveType()))
			this.setCarveType(v.carveTypeId);
		if(v.hasPinType() &  (overwrite | !this.hasPinType()))
			this.setPinType(v.pinTypeId);
		if(v.hasPitType() &  (overwrite | !this.hasPitType()))
			this.setPitType(v.pitTypeId);
		if(v.hasPoseType() &  (overwrite | !this.hasPoseType()))
			this.setPoseType(v.poseTypeId);
		if(v.hasStanceType() &  (overwrite | !this.hasStanceType()))
			this.setStanceType(v.stanceTypeId);
		if(v.hasLiftType() &  (overwrite | !this.hasLiftType()))
			this.setLiftType(v.liftTypeId);
		if(v.hasKneelType() &  (overwrite | !this.hasKneelType()))
			this.setKneelType(v.kneelTypeId);
		// Equipment movement in the spin range 1030 to 1036 is never merged. Otherwise the forced
		// setter also sets oneTimeEquipmentMove to true and marks a change even when the value was
		// already equal.
		if(v.hasEquipmentMovement() &  (overwrite | !this.hasEquipmentMovement()) && !v.isSpinEquipment())
			this.setEquipmentMovementForced(v.equipmentMovement, true);
		// Body movement is applied a second time through the forced setter unless v's equipment
		// movement is a spin. That raises forceEquipmentMove and marks a change, so merge returns
		// true whenever this check passes, even if the movement already matched.
		if(v.hasBodyMovement() &  (overwrite | !this.hasBodyMovement()) && !v.isSpinEquipment())
			this.setBodyMovementForced(v.bodyMovement, true);
		if(v.hasWalkStyle() &  (overwrite | !this.hasWalkStyle()))
			this.setWalkStyle(v.walkStyle);
		if(v.hasWalkPace() &  (overwrite | !this.hasWalkPace()))
			this.setWalkPace(v.walkPace);
		if(v.hasStandStyle() &  (overwrite | !this.hasStandStyle()))
			this.setStandStyle(v.standStyle);
		if(v.hasFaceStyle() & (overwrite | !this.hasFaceStyle()))
			this.setFaceStyle(v.faceStyle);
		if(v.hasFaceAngle() & (overwrite | !this.hasFaceAngle()))
			this.setFaceAngle(v.faceAngle);
		if(v.hasFacePerformerId() & (overwrite | !this.hasFacePerformerId()))
			this.setFacePerformerId(v.facePerformerId);
		if(v.hasPropCollisionStyle() &  (overwrite | !this.hasPropCollisionStyle()))
			this.setPropCollisionStyle(v.propCollisionStyle);
		if(v.hasPropElevationHeight() &  (overwrite | !this.hasPropElevationHeight()))
			this.setPropElevationHeight(v.propElevationHeight);
		if(v.hasAccessory1() &  (overwrite | !this.hasAccessory1()))
			this.setAccessory1Id(v.accessory1Id);
		if(v.hasAccessory2() &  (overwrite | !this.hasAccessory2()))
			this.setAccessory2Id(v.accessory2Id);
		if(v.hasAccessory3() &  (overwrite | !this.hasAccessory3()))
			this.setAccessory3Id(v.accessory3Id);
		// Example: this has hat 0 and v has hat 3 and nothing else; the hat check passes,
		// setHatType marks a change, merge returns true, and the caller's earlier changed value is
		// restored.
		boolean newChanged = changed;
		changed = b;
		return newChanged;
	}

	/**
	 * Decodes a record in the layout writeFields, writeCompactFields or writeBaseFields produce.
	 * The version byte gives how many payload bytes follow, and each group is read only if the
	 * version exceeds the byte count before it. A full record (75) reads everything, a compact one
	 * (45) stops after face rotate counts, and a base one (30) stops after the prop fields; groups
	 * that are not read keep their current values.
	 */
	private void readFields(DataInputStream in) throws IOException {
		if(legacyFormat) {
			readLegacyFields(in);
			return;
		}
		// The version is a signed byte, so the length scheme holds only up to 127 payload bytes.
		byte version = in.readByte();
		this.bodyTypeId = in.readShort();
		this.bodyMovement = in.readShort();
		this.bodyMoveCounts = in.readByte();
		this.hatTypeId = in.readShort();
		this.equipmentGroup = in.readByte();
		this.equipmentTypeId = in.readShort();
		this.equipmentMovement = in.readShort();
		this.equipmentMoveCounts = in.readByte();
		this.walkStyle = in.readByte();
		this.walkPace = in.readByte();
		this.standStyle = in.readByte();
		this.faceStyle = in.readByte();
		this.faceAngle = in.readFloat();
		this.faceMoveCounts = in.readByte();
		this.faceDirection = in.readByte();
		if(version > propsVersion) {
			this.propCollisionStyle = in.readByte();
			this.propElevationHeight = in.readFloat();
			this.propElevationMoveCounts = in.readByte();
			this.lowerBodyFaceDirection = in.readByte();
		}
		if(version > moveVersion) {
			this.spinTypeId = in.readShort();
			// Offsets travel as integer thousandths: 2.5 is stored as 2500 and read back as 2.5,
			// and the unset -1 round-trips through -1000.
			this.offsetX = in.readInt()/1000f;
			this.offsetY = in.readInt()/1000f;
			this.offsetZ = in.readInt()/1000f;
			this.faceRotateCounts = in.readByte();
            // For the group B face styles (4 and 6) the writers put the face performer id into the
            // float angle slot, so it is recovered here by truncation, and faceAngle keeps that
            // same number. A full record then overwrites the id with the exact long read below.
            if (this.hasGroupBStyle()) {
                this.facePerformerId = (int) this.faceAngle;
            }
        }
		if(version > accessoryVersion) {
			this.accessory1Id = in.readShort();
			this.accessory2Id = in.readShort();
			this.accessory3Id = in.readShort();
			this.tossTypeId = in.readShort();
			this.carveTypeId = in.readShort();
			this.pinTypeId = in.readShort();
			this.pitTypeId = in.readShort();
			this.poseTypeId = in.readShort();
			this.stanceTypeId = in.readShort();
			this.liftTypeId = in.readShort();
			this.kneelTypeId = in.readShort();
        }
        if (version > faceVersion) {
            this.facePerformerId = in.readLong();
		}
		// A version above 75 means trailing fields this reader does not know. They are consumed
		// byte by byte so the stream ends up after the record; for example, version 78 skips 3
		// bytes.
		for(int i = formatVersion; i < version; ++i) {
			in.readByte();
		}
		changed = false;
	}

	/**
	 * Uses the same length scheme for the older layout, which has no hat id and ends after face
	 * direction. Those fields take 21 bytes after the version, so any bytes beyond that are
	 * skipped, and the hat and every later field keep their current values.
	 */
	private void readLegacyFields(DataInputStream in) throws IOException {
		byte version = in.readByte();
		this.bodyTypeId = in.readShort();
		this.bodyMovement = in.readShort();
		this.bodyMoveCounts = in.readByte();
		this.equipmentGroup = in.readByte();
		this.equipmentTypeId = in.readShort();
		this.equipmentMovement = in.readShort();
		this.equipmentMoveCounts = in.readByte();
		this.walkStyle = in.readByte();
		this.walkPace = in.readByte();
		this.standStyle = in.readByte();
		this.faceStyle = in.readByte();
		this.faceAngle = in.readFloat();
		this.faceMoveCounts = in.readByte();
		this.faceDirection = in.readByte();
		for(int i = 21; i < version; ++i) {
			in.readByte();
		}
		changed = false;
	}

	/**
	 * These are the byte counts of the three owner-prefixed writes, and 0 when isEmpty, since
	 * those writers then emit nothing. Full is an 8-byte long id plus 1 + 75 = 84, medium is a
	 * 2-byte short id plus 1 + 45 = 48, and small is a short id plus 1 + 30 = 33.
	 */
	protected int fullSize() {return isEmpty() ? 0 : 9+formatVersion;}
	protected int mediumSize() {return isEmpty() ? 0 : 3+accessoryVersion;}
	// small: no accessories
	protected int smallSize() {return isEmpty() ? 0 : 3+moveVersion;}

	/**
	 * Writes the full layout: version byte 75 followed by exactly 75 payload bytes in the order
	 * readFields consumes them. A new field has to go after the long face performer id, with
	 * formatVersion raised by its byte count, so that readers with a lower formatVersion skip it
	 * and readFields can test for it.
	 */
	private void writeFields(DataOutputStream out) throws IOException {
		out.writeByte((byte)formatVersion);
		out.writeShort(bodyTypeId);
		out.writeShort(bodyMovement);
		out.writeByte(bodyMoveCounts);
		out.writeShort(hatTypeId);
		out.writeByte(equipmentGroup);
		out.writeShort(equipmentTypeId);
		out.writeShort(equipmentMovement);
			out.writeByte(equipmentMoveCounts);
		out.writeByte(walkStyle);
		out.writeByte(walkPace);
		out.writeByte(standStyle);
		out.writeByte(faceStyle);
		// For group B face styles the performer id goes out as a float in place of the angle. Ids
		// above 16,777,216 are not all exact as floats; the long written last carries the exact
		// value in full records.
		if(this.hasGroupBStyle())
			out.writeFloat((float)facePerformerId);
		else
			out.writeFloat(faceAngle);
		out.writeByte(faceMoveCounts);
		out.writeByte(faceDirection);
		out.writeByte(propCollisionStyle);
		out.writeFloat(propElevationHeight);
		out.writeByte(propElevationMoveCounts);
		out.writeByte(lowerBodyFaceDirection);
		out.writeShort(spinTypeId);
		// Math.round gives the nearest thousandth, so 0.0004 becomes 0 and 1.0006 becomes 1001.
		out.writeInt(Math.round(offsetX * 1000f));
		out.writeInt(Math.round(offsetY * 1000f));
		out.writeInt(Math.round(offsetZ * 1000f));
		out.writeByte(faceRotateCounts);
		out.writeShort(accessory1Id);
		out.writeShort(accessory2Id);
		out.writeShort(accessory3Id);
		out.writeShort(tossTypeId);
		out.writeShort(carveTypeId);
		out.writeShort(pinTypeId);
		out.writeShort(pitTypeId);
		out.writeShort(poseTypeId);
		out.writeShort(stanceTypeId);
		out.writeShort(liftTypeId);
		out.writeShort(kneelTypeId);
		out.writeLong(facePerformerId);
	}

	/**
	 * Writes the same bytes as writeFields up to and including face rotate counts, headed by
	 * version 45. A reader of this record leaves the accessories, the eight action slots after
	 * spin and the long performer id untouched.
	 */
	private void writeCompactFields(DataOutputStream out) throws IOException {
		out.writeByte((byte)accessoryVersion);
		out.writeShort(bodyTypeId);
		out.writeShort(bodyMovement);
		out.writeByte(bodyMoveCounts);
		out.writeShort(hatTypeId);
		out.writeByte(equipmentGroup);
		out.writeShort(equipmentTypeId);
		out.writeShort(equipmentMovement);
		out.writeByte(equipmentMoveCounts);
		out.writeByte(walkStyle);
		out.writeByte(walkPace);
		out.writeByte(standStyle);
		out.writeByte(faceStyle);
		if(this.hasGroupBStyle())
			out.writeFloat((float)facePerformerId);
		else
			out.writeFloat(faceAngle);
		out.writeByte(faceMoveCounts);
		out.writeByte(faceDirection);
		out.writeByte(propCollisionStyle);
		out.writeFloat(propElevationHeight);
		out.writeByte(propElevationMoveCounts);
		out.writeByte(lowerBodyFaceDirection);
		out.writeShort(spinTypeId);
		out.writeInt(Math.round(offsetX * 1000f));
		out.writeInt(Math.round(offsetY * 1000f));
		out.writeInt(Math.round(offsetZ * 1000f));
		out.writeByte(faceRotateCounts);
	}

	// no moves, no accessories
	protected void writeBaseFields(DataOutputStream out) throws IOException {
		// Version 30: only the base and prop groups, 31 bytes in all.
		out.writeByte((byte)moveVersion);
		out.writeShort(bodyTypeId);
		out.writeShort(bodyMovement);
		out.writeByte(bodyMoveCounts);
		out.writeShort(hatTypeId);
		out.writeByte(equipmentGroup);
		out.writeShort(equipmentTypeId);
		out.writeShort(equipmentMovement);
		out.writeByte(equipmentMoveCounts);
		out.writeByte(walkStyle);
		out.writeByte(walkPace);
		out.writeByte(standStyle);
		// Any leg style (3 to 8) is written as face style 1, and the raw face angle is written
		// even for group B, so this block never carries a face performer id.
		if(this.hasLegStyle())
			out.writeByte((byte)1);
		else
			out.writeByte(faceStyle);
		out.writeFloat(faceAngle);
		out.writeByte(faceMoveCounts);
		out.writeByte(faceDirection);
		out.writeByte(propCollisionStyle);
		out.writeFloat(propElevationHeight);
		out.writeByte(propElevationMoveCounts);
		out.writeByte(lowerBodyFaceDirection);
	}

	/**
	 * Writes the owner id as a long and then the full record, 84 bytes as fullSize reports; an
	 * empty instance writes nothing. The changed flag is cleared first, so it is cleared even when
	 * nothing is written.
	 */
	protected void writeWithOwner(DataOutputStream out) throws IOException {
		changed = false;
		if(isEmpty())	// nothing to save
			return;
		// Without an owner, id 0 is written and a console message printed, and the record itself
		// still follows.
		if(owner == null) {
			out.writeLong(0);
			System.out.println("trying to save a visual when the visuals owner performer=null");
		}
		else
			out.writeLong(owner.getId());
		writeFields(out);
	}

	/**
	 * Medium form: a short owner id, then the compact record, 48 bytes as mediumSize reports.
	 */
	protected void writeWithOwnerShort(DataOutputStream out) throws IOException {
		changed = false;
		if(isEmpty())	// nothing to save
			return;
		// The cast keeps the low 16 bits of the id, so 70000 is written as 4464; with no owner, 0
		// is written.
		out.writeShort(owner == null ? 0 : ((short)owner.getId()));
		writeCompactFields(out);
	}
	// Only write the base fields, not moves and accessories
	protected void writeWithOwnerBase(DataOutputStream out) throws IOException {
		// Small form: a short owner id and the base record only, 33 bytes as smallSize reports.
		changed = false;
		if(isEmpty())		// nothing to save
			return;
		out.writeShort(owner == null ? 0 : ((short)owner.getId()));
		writeBaseFields(out);
	}


	/**
	 * Writes a self-delimited block: four ASCII tag bytes, the length of what follows, then the
	 * compact record. read consumes the length and the record once a caller has consumed the tag.
	 * Unlike the owner-prefixed writers, this one writes even when empty and leaves the changed
	 * flag alone.
	 */
	protected void writeTaggedFormat(DataOutputStream out) throws IOException {
		out.writeBytes("VsD1");
		// 1 version byte + 45 payload bytes = 46, which must match what writeCompactFields emits.
		out.writeInt(1 + accessoryVersion);
		writeCompactFields(out);
	}

	/**
	 * Stores the base, prop, face and accessory fields under named keys, including the one-time
	 * equipment flag that the binary layouts omit. Spin and the other action slots, the offsets
	 * and face rotate counts are not written to the section.
	 */
	public void saveTo(IniFile ini, String section) {
		ini.setInt(section, "bodyTypeID", bodyTypeId);
		ini.setInt(section, "bodyMovement", bodyMovement);
		ini.setInt(section, "bodyMoveCounts", bodyMoveCounts);
		ini.setInt(section, "hatTypeID", hatTypeId);
		ini.setInt(section, "equipmentGroup", equipmentGroup);
		ini.setInt(section, "equipmentTypeID", equipmentTypeId);
		ini.setInt(section, "equipmentMovement", equipmentMovement);
		ini.setInt(section, "equipmentMoveCounts", equipmentMoveCounts);
		ini.setBoolean(section, "oneTimeEquipmentMovement", oneTimeEquipmentMove);
		ini.setInt(section, "walkStyle", walkStyle);
		ini.setInt(section, "walkPace", walkPace);
		ini.setInt(section, "standStyle", standStyle);
		ini.setInt(section, "faceStyle", faceStyle);
		ini.setFloat(section, "faceAngle", faceAngle);
		ini.setInt(section, "faceMoveCounts", faceMoveCounts);
		ini.setInt(section, "faceDirection", faceDirection);
		ini.setLong(section, "facePerformerID", facePerformerId);
		ini.setInt(section, "propCollisionStyle", propCollisionStyle);
		ini.setFloat(section, "propElevationHeight", propElevationHeight);
		ini.setInt(section, "propElevationMoveCounts", propElevationMoveCounts);
		ini.setInt(section, "lowerBodyFaceDirection", lowerBodyFaceDirection);
		ini.setInt(section, "accessory1TypeID", accessory1Id);
		ini.setInt(section, "accessory2TypeID", accessory2Id);
		ini.setInt(section, "accessory3TypeID", accessory3Id);
	}

	/**
	 * Each read falls back to the field's current value, so a missing key leaves that field as it
	 * was. Ints are narrowed by cast, so a walkStyle of 300 becomes 44. Fields saveTo omits are
	 * not read, and the changed flag is not touched.
	 */
	public void loadFrom(IniFile ini, String section) {
		bodyTypeId = (short)ini.getInt(section, "bodyTypeID", bodyTypeId);
		bodyMovement = (short)ini.getInt(section, "bodyMovement", bodyMovement);
		bodyMoveCounts = (byte)ini.getInt(section, "bodyMoveCounts", bodyMoveCounts);
		hatTypeId = (short)ini.getInt(section, "hatTypeID", hatTypeId);
		equipmentGroup = (byte)ini.getInt(section, "equipmentGroup", equipmentGroup);
		equipmentTypeId = (short)ini.getInt(section, "equipmentTypeID", equipmentTypeId);
		equipmentMovement = (short)ini.getInt(section, "equipmentMovement", equipmentMovement);
		equipmentMoveCounts = (byte)ini.getInt(section, "equipmentMoveCounts", equipmentMoveCounts);
		oneTimeEquipmentMove = ini.getBoolean(section, "oneTimeEquipmentMovement", oneTimeEquipmentMove);
		walkStyle = (byte)ini.getInt(section, "walkStyle", walkStyle);
		walkPace = (byte)ini.getInt(section, "walkPace", walkPace);
		standStyle = (byte)ini.getInt(section, "standStyle", standStyle);
		faceStyle = (byte)ini.getInt(section, "faceStyle", faceStyle);
		faceAngle = ini.getFloat(section, "faceAngle", faceAngle);
		faceMoveCounts = (byte)ini.getInt(section, "faceMoveCounts", faceMoveCounts);
		faceDirection = (byte)ini.getInt(section, "faceDirection", faceDirection);
		facePerformerId = ini.getLong(section, "facePerformerID", facePerformerId);
		propCollisionStyle = (byte)ini.getInt(section, "propCollisionStyle", propCollisionStyle);
		propElevationHeight = ini.getFloat(section, "propElevationHeight", propElevationHeight);
		propElevationMoveCounts = (byte)ini.getInt(section, "propElevationMoveCounts", propElevationMoveCounts);
		lowerBodyFaceDirection = (byte)ini.getInt(section, "lowerBodyFaceDirection", lowerBodyFaceDirection);
		accessory1Id = (short)ini.getInt(section, "accessory1TypeID", accessory1Id);
		accessory2Id = (short)ini.getInt(section, "accessory2TypeID", accessory2Id);
		accessory3Id = (short)ini.getInt(section, "accessory3TypeID", accessory3Id);
	}

	/**
	 * Body type id; any positive value counts as set.
	 */
	private short bodyTypeId = 0;
	public boolean hasBodyType() {return bodyTypeId > 0;}
	public boolean isBodyType(int bt) {return bodyTypeId == bt;}
	public short getBodyTypeId() {return bodyTypeId;}
	/**
	 * The int is compared before narrowing, so 65537 differs from a stored 1 and marks a change
	 * even though the cast stores 1 again. The same holds for every narrowing setter below.
	 */
	public void setBodyTypeId(int bodyType) {
		if(this.bodyTypeId == bodyType)
			return;
		this.bodyTypeId = (short)bodyType;
		changed = true;
	}

	/**
	 * Raised by setBodyMovementForced; it is not serialized, copied or compared, so it lives only
	 * on this instance.
	 */
	public boolean forceEquipmentMove = false;
	/**
	 * Unlike the plain setter, this marks a change even when the movement is unchanged, and stores
	 * force into forceEquipmentMove.
	 */
	public void setBodyMovementForced(int bodyMovement, boolean force) {
		setBodyMovement(bodyMovement);
		forceEquipmentMove = force;
		changed = true;
	}

	private short bodyMovement = 0;
	public boolean hasBodyMovement() {return bodyMovement > 0;}
	public short getBodyMovement() {return bodyMovement;}
	public void setBodyMovement(int bodyMovement) {
		if(this.bodyMovement == bodyMovement)
			return;
		this.bodyMovement = (short)bodyMovement;
		changed = true;
	}

	/**
	 * 127, not 0, is the unset marker for every move-counts and rotate-counts field.
	 */
	private byte bodyMoveCounts = 127;
	public boolean hasBodyMoveCounts() {return bodyMoveCounts != 127;}
	public byte getBodyMoveCounts() {return bodyMoveCounts;}
	public void setBodyMoveCounts(int bodyMoveCounts) {
		if(this.bodyMoveCounts == bodyMoveCounts)
			return;
		this.bodyMoveCounts = (byte)bodyMoveCounts;
		changed = true;
	}


	/**
	 * The action-slot ids, spin through kneel, are each resolved to a name by looking the id up in
	 * the drill.
	 */
	private short spinTypeId = 0;
	public boolean hasSpinType() {return this.spinTypeId  > 0;}
	public short getSpinType() {return spinTypeId;}
	public void setSpinType(int spinId) {
		if(this.spinTypeId == spinId)
			return;
		this.spinTypeId = (short)spinId;
		changed = true;
	}
	/**
	 * Passes the id to Drill.getEntryBySize and returns the entry's path, or null when that lookup
	 * gives null; the other slot name getters work the same way.
	 */
	public String getSpinName(Drill drill) {
		TextureRef ti = drill.getEntryBySize(spinTypeId);
		return ti == null ? null : ti.getPath();
	}


    private short tossTypeId = 0;
    public boolean hasTossType() {return this.tossTypeId  > 0;}
    public short getTossType() {return tossTypeId;}
	public void setTossType(int tossId) {
		if(this.tossTypeId == tossId)
			return;
		this.tossTypeId = (short)tossId;
		changed = true;
	}
	/**
	 * Toss actions are the inclusive range 1010 to 1014 plus the alternate range 2010 to 2014.
	 * actionFileFor maps 1010 and 2010 to the same first toss entry, and so on up to 1014 and
	 * 2014.
	 */
	public static boolean isTossAction(int action) {
		if(action >= 1010 && action <= 1014) return true;
		return isAltTossAction(action);
	}

	public static boolean isAltTossAction(int action) {
		if(action >= 2010 && action <= 2014) return true;
		return false;
	}

	public String getTossName(Drill drill) {
		TextureRef ti = drill.getEntryBySize(tossTypeId);
		return ti == null ? null : ti.getPath();
	}


    private short carveTypeId = 0;
    /**
     * Carve, pin, pit and pose count as set when nonzero, so a negative id counts for these, while
     * the other slots need a positive id.
     */
    public boolean hasCarveType() {return carveTypeId != 0;}
    public short getCarveType() {return carveTypeId;}
	public void setCarveType(int carveId) {
		if(this.carveTypeId == carveId)
			return;
		this.carveTypeId = (short)carveId;
		changed = true;
	}
	public String getCarveName(Drill drill) {
		TextureRef ti = drill.getEntryBySize(carveTypeId);
		return ti == null ? null : ti.getPath();
	}


    private short pinTypeId = 0;
    public boolean hasPinType() {return pinTypeId != 0;}
    public short getPinType() {return pinTypeId;}
	public void setPinType(int pinId) {
		if(this.pinTypeId == pinId)
			return;
		this.pinTypeId = (short)pinId;
		changed = true;
	}
	public String getPinName(Drill drill) {
		TextureRef ti = drill.getEntryBySize(pinTypeId);
		return ti == null ? null : ti.getPath();
	}


    private short pitTypeId = 0;
    public boolean hasPitType() {return pitTypeId != 0;}
    public short getPitType() {return pitTypeId;}
	public void setPitType(int pitId) {
		if(this.pitTypeId == pitId)
			return;
		this.pitTypeId = (short)pitId;
		changed = true;
	}
	public String getPitName(Drill drill) {
		TextureRef ti = drill.getEntryBySize(pitTypeId);
		return ti == null ? null : ti.getPath();
	}


    private short poseTypeId = 0;
    public boolean hasPoseType() {return poseTypeId != 0;}
    public short getPoseType() {return poseTypeId;}
	public void setPoseType(int poseId) {
		if(this.poseTypeId == poseId)
			return;
		this.poseTypeId = (short)poseId;
		changed = true;
	}
	public String getPoseName(Drill drill) {
		TextureRef ti = drill.getEntryBySize(poseTypeId);
		return ti == null ? null : ti.getPath();
	}


    private short stanceTypeId = 0;
    public boolean hasStanceType() {return stanceTypeId > 0;}
    public short getStanceType() {return stanceTypeId;}
	public void setStanceType(int stanceId) {
		if(this.stanceTypeId == stanceId)
			return;
		this.stanceTypeId = (short)stanceId;
		changed = true;
	}
	public String getStanceName(Drill drill) {
		TextureRef ti = drill.getEntryBySize(stanceTypeId);
		return ti == null ? null : ti.getPath();
	}


    private short liftTypeId = 0;
    public boolean hasLiftType() {return liftTypeId > 0;}
    public short getLiftType() {return liftTypeId;}
	public void setLiftType(int liftId) {
		if(this.liftTypeId == liftId)
			return;
		this.liftTypeId = (short)liftId;
		changed = true;
	}
	public String getLiftName(Drill drill) {
		TextureRef ti = drill.getEntryBySize(liftTypeId);
		return ti == null ? null : ti.getPath();
	}

    private short kneelTypeId = 0;
    public boolean hasKneelType() {return kneelTypeId > 0;}
    public short getKneelType() {return kneelTypeId;}
	public void setKneelType(int KneelId) {
		if(this.kneelTypeId == KneelId)
			return;
		this.kneelTypeId = (short)KneelId;
		changed = true;
	}
	public String getKneelName(Drill drill) {
		TextureRef ti = drill.getEntryBySize(kneelTypeId);
		return ti == null ? null : ti.getPath();
	}


    /**
     * Unset at 127; written only in full and compact records.
     */
    private byte faceRotateCounts = 127;
    public boolean hasFaceRotateCounts() {return faceRotateCounts != 127;}
    public byte getFaceRotateCounts() {return faceRotateCounts;}
    public void setFaceRotateCounts(int faceRotateCounts) {
			if(this.faceRotateCounts == faceRotateCounts)
				return;
        this.faceRotateCounts = (byte)faceRotateCounts;
        changed = true;
    }

    /**
     * Equals the unset offset that getOffset returns.
     */
    public static final Vector3f noOffset = new Vector3f(-1, -1, -1);
    private float offsetX = -1f;
    private float offsetY = -1f;
    private float offsetZ = -1f;
    /**
     * True when any one axis differs from -1, while getOffset needs all three set.
     */
    public boolean hasOffset() {return offsetX != -1f || offsetY != -1f || offsetZ != -1f;}
    // Returns (-1, -1, -1) unless all three offsets are set.
    public Vector3f getOffset() {return (offsetX == -1f || offsetY == -1f || offsetZ == -1f) ? new Vector3f(-1f, -1f, -1f): new Vector3f(offsetX, offsetY, offsetZ);}
    /**
     * The change check compares all three axes, so writing the same vector again is not a change.
     */
    public void setOffset(float offsetX, float offsetY, float offsetZ) {
			if(this.offsetX == offsetX && this.offsetY == offsetY && this.offsetZ == offsetZ)
				return;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        changed = true;
    }
    public void setOffset(Vector3f vec) {setOffset(vec.x, vec.y, vec.z);}

    /**
     * Hat id; positive means set, and the legacy reader never fills it.
     */
    private short hatTypeId = 0;
    public boolean hasHatType() {return hatTypeId > 0;}
    public boolean isHatType(int ht) {return hatTypeId == ht;}
    public short getHatType() {return hatTypeId;}
	public void setHatType(int hatTypeId) {
		if(	this.hatTypeId == hatTypeId)
			return;
		this.hatTypeId = (short)hatTypeId;
		changed = true;
	}

	/**
	 * Equipment movement id. Values 1030 to 1036 are spins (see isSpinEquipment), which merge
	 * skips and subtract always includes.
	 */
	private short equipmentMovement = 0;
	public boolean hasEquipmentMovement() {return equipmentMovement > 0;}
	public short getEquipmentMovement() {return equipmentMovement;}
	/**
	 * Stores the movement, then sets oneTimeEquipmentMove to completePacket and marks a change
	 * even when nothing differed.
	 */
	public void setEquipmentMovementForced(int equipmentMovement, boolean completePacket) {
		setEquipmentMovement(equipmentMovement);
		oneTimeEquipmentMove = completePacket;
		changed = true;
	}
	/**
	 * Kept by the copy constructor and the INI section, but not by any binary layout, not compared
	 * by sameAs and not counted by isEmpty.
	 */
	public boolean oneTimeEquipmentMove = false;
	public boolean isOneTimeEquipmentMove() {return oneTimeEquipmentMove;}
	public void setEquipmentMovement(int equipmentMovement) {
		if(	this.equipmentMovement == equipmentMovement)
			return;
		this.equipmentMovement = (short)equipmentMovement;
		changed = true;
	}

	private byte equipmentMoveCounts = 127;
	public boolean hasEquipmentMoveCounts() {return equipmentMoveCounts != 127;}
	public byte getEquipmentMoveCounts() {return equipmentMoveCounts;}
	public void setEquipmentMoveCounts(int equipmentMoveCounts) {
		if(	this.equipmentMoveCounts == equipmentMoveCounts)
			return;
		this.equipmentMoveCounts = (byte)equipmentMoveCounts;
		changed = true;
	}


	private short equipmentTypeId = 0;
	public boolean hasEquipmentType() {return equipmentTypeId > 0;}
	public short getEquipmentType() {return equipmentTypeId;}
	public boolean isEquipmentType(int et) {return equipmentTypeId == et;}
	public void setEquipmentType(int equipmentType) {
		if(this.equipmentTypeId == equipmentType)
			return;
		this.equipmentTypeId = (short)equipmentType;
		changed = true;
	}

	/**
	 * Three accessory slots, set when positive; only the full binary layout and the INI section
	 * carry them.
	 */
	private short accessory1Id = 0;
	private short accessory2Id = 0;
	private short accessory3Id = 0;
	public boolean hasAccessory1() {return accessory1Id > 0;}
	public boolean hasAccessory2() {return accessory2Id > 0;}
	public boolean hasAccessory3() {return accessory3Id > 0;}
	public short getAccessory1Id() {return accessory1Id;}
	public short getAccessory2Id() {return accessory2Id;}
	public short getAccessory3Id() {return accessory3Id;}
	public void setAccessory1Id(int accessoryId) {
		if(accessory1Id == accessoryId)
			return;
		this.accessory1Id = (short)accessoryId;
		changed = true;
	}
	public void setAccessory2Id(int accessoryId) {
		if(accessory2Id == accessoryId)
			return;
		this.accessory2Id = (short)accessoryId;
		changed = true;
	}
	public void setAccessory3Id(int accessoryId) {
		if(accessory3Id == accessoryId)
			return;
		this.accessory3Id = (short)accessoryId;
		changed = true;
	}


	/**
	 * Equipment group, positive when set; getActionCode maps it to an action id through
	 * actionCodeOf.
	 */
	private byte equipmentGroup = 0;
	public boolean hasEquipmentGroup() {return equipmentGroup > 0;}
	public byte getEquipmentGroup() {return equipmentGroup;}
	public boolean isEquipmentGroup(int eg) {return equipmentGroup == eg;}
	public void setEquipmentGroup(int equipmentGroup) {
		if(this.equipmentGroup == equipmentGroup)
			return;
		this.equipmentGroup = (byte)equipmentGroup;
		changed = true;
	}

	/**
	 * Inclusive range 1030 to 1036; actionFileFor maps each of these to the single spin entry.
	 */
	public static boolean isSpinAction(int action) {
		if(action >= 1030 && action <= 1036) return true;
		return false;
	}
	public boolean isSpinEquipment() {
		return isSpinAction(equipmentMovement);
	}

	/**
	 * Inclusive range 500 to 503, the same ids walkFileFor maps to its last four entries.
	 */
	public static boolean isPlieAction(int action) {
		if(action >= 500 && action <= 503) return true;
		return false;
	}

	private byte walkStyle = 0;
	public boolean hasWalkStyle() {return walkStyle > 0;}
	public byte getWalkStyle() {return walkStyle;}
	public void setWalkStyle(int walkStyle) {
		if(this.walkStyle == walkStyle)
			return;
		this.walkStyle = (byte)walkStyle;
		changed = true;
	}

	/**
	 * Zero is unset; the SettingsStore constructor sets it to 1.
	 */
	private byte walkPace = 0;
	public boolean hasWalkPace() {return walkPace > 0;}
	public byte getWalkPace() {return walkPace;}
	public void setWalkPace(int walkPace) {
		if(this.walkPace == walkPace)
			return;
		this.walkPace = (byte)walkPace;
		changed = true;
	}

	private byte standStyle = 0;
	public boolean hasStandStyle() {return standStyle > 0;}
	public byte getStandStyle() {return standStyle;}
	public void setStandStyle(int standStyle) {
		if(this.standStyle == standStyle)
			return;
		this.standStyle = (byte)standStyle;
		changed = true;
	}

	/**
	 * The face style decides whether the binary float slot carries faceAngle or the performer id.
	 */
	private byte faceStyle = 0;
	private long facePerformerId = 0;
    /**
     * Float.MAX_VALUE marks an unset angle, tested by hasFaceAngle, hasFaceData and isEmpty.
     */
    private float faceAngle = Float.MAX_VALUE;
    private byte faceMoveCounts = 127;
	private byte faceDirection = 0;
	/**
	 * True if any face field other than rotate counts is off its default.
	 */
	public boolean hasFaceData() {return faceStyle != 0 || faceMoveCounts != 127 || faceAngle != Float.MAX_VALUE || faceDirection != 0 || facePerformerId != 0;}

	/**
	 * Groups A (3, 5), B (4, 6) and C (7, 8) together cover every style from 3 to 8.
	 */
	public static boolean isLegStyle(int f) {return isStyleGroupA(f) || isStyleGroupB(f) || isStyleGroupC(f);}

	public boolean hasLegStyle() {
		return isLegStyle(faceStyle);
	}

	public static boolean isStyleGroupA(int f) {return  f == 3 || f == 5;}
	public static boolean isStyleGroupC(int f) {return  f == 7 || f == 8;}

	public boolean hasGroupAStyle() {
        return isStyleGroupA(faceStyle) ;
    }
	public boolean hasGroupCStyle() {
		return isStyleGroupC(faceStyle);
	}

	/**
	 * Group B styles are the ones whose binary records carry the face performer id in the angle
	 * slot.
	 */
	public static boolean isStyleGroupB(int f) {return f == 4 || f == 6;}

	public boolean hasGroupBStyle() {
		return isStyleGroupB(faceStyle);
	}

	public boolean hasFaceStyle() {return faceStyle > 0;}
	public boolean isFaceStyle(int style) {return faceStyle == style;}
	public byte getFaceStyle() {return faceStyle;}
	public void setFaceStyle(int faceStyle) {
		if(this.faceStyle == faceStyle)
			return;
		this.faceStyle = (byte)faceStyle;
		changed = true;
	}

    /**
     * Non-zero means set; the full layout stores it as a long, and the other layouts carry it only
     * through the angle slot for group B styles.
     */
    public long getFacePerformerId() {return facePerformerId;}
    public boolean hasFacePerformerId() {return this.facePerformerId != 0;}
    public void setFacePerformerId(long facePerformerId) {
        if(this.facePerformerId == facePerformerId)
            return;
        this.facePerformerId = facePerformerId;
        changed = true;
    }

    public boolean hasFaceMoveCounts() {return faceMoveCounts != 127;}
    public byte getFaceMoveCounts() {return faceMoveCounts;}
    public void setFaceMoveCounts(int faceMoveCounts) {
        if(this.faceMoveCounts == faceMoveCounts)
            return;
        this.faceMoveCounts = (byte)faceMoveCounts;
        changed = true;
    }

    public boolean hasFaceAngle() {return faceAngle != Float.MAX_VALUE;}
    public float getFaceAngle() {return faceAngle;}
    public void setFaceAngle(float faceAngle) {
        if(this.faceAngle == faceAngle)
            return;
        this.faceAngle = faceAngle;
        changed = true;
    }

	/**
	 * Positive means set.
	 */
	public boolean hasFaceDirection() {return faceDirection > 0;}
	public byte getFaceDirection() {return faceDirection;}
	public void setFaceDirection(int faceDirection) {
		if(this.faceDirection == faceDirection)
			return;
		this.faceDirection = (byte)faceDirection;
		changed = true;
	}

	private byte propCollisionStyle = 0;
	public boolean hasPropCollisionStyle() {return propCollisionStyle > 0;}
	public byte getPropCollisionStyle() {return propCollisionStyle;}
	public void setPropCollisionStyle(int propCollisionStyle) {
		if(this.propCollisionStyle == propCollisionStyle)
			return;
		this.propCollisionStyle = (byte)propCollisionStyle;
		changed = true;
	}

	private byte propElevationMoveCounts = 127;
	public boolean hasPropElevationMoveCounts() {return propElevationMoveCounts != 127;}
	public byte getPropElevationMoveCounts() {return propElevationMoveCounts;}
	public void setPropElevationMoveCounts(int propElevationMoveCounts) {
		if(this.propElevationMoveCounts == propElevationMoveCounts)
			return;
		this.propElevationMoveCounts = (byte)propElevationMoveCounts;
		changed = true;
	}

	/**
	 * Set when positive; written as a raw float in every binary layout.
	 */
	private float propElevationHeight = 0;
	public boolean hasPropElevationHeight() {return propElevationHeight > 0;}
	public float getPropElevationHeight() {return propElevationHeight;}
	public void setPropElevationHeight(float propElevationHeight) {
		if(this.propElevationHeight == propElevationHeight)
			return;
		this.propElevationHeight = propElevationHeight;
		changed = true;
	}


	/**
	 * Lower-body direction; it is written with the prop group and saved in the INI section but
	 * never merged, and it has no has-check.
	 */
	private byte lowerBodyFaceDirection = 0;
	public byte getLowerBodyFaceDirection() {return lowerBodyFaceDirection;}
	public void setLowerBodyFaceDirection(int lowerBodyFaceDirection)
	{
		if(this.lowerBodyFaceDirection == lowerBodyFaceDirection)
			return;
		this.lowerBodyFaceDirection = (byte)lowerBodyFaceDirection;
		changed = true;
	}

	/**
	 * True when every persisted field sits at its unset value; the two flags, the owner and the
	 * extra floats are ignored. The writeWithOwner family and the size methods treat an empty
	 * instance as zero bytes.
	 */
	public boolean isEmpty() {
		if(bodyTypeId > 0) return false;
		if(bodyMovement > 0) return false;
		if(bodyMoveCounts != 127) return false;
		if(hatTypeId > 0) return false;

		if(equipmentGroup > 0) return false;
		if(equipmentTypeId > 0) return false;
		if(equipmentMovement > 0) return false;
		if(equipmentMoveCounts != 127) return false;

		if(walkStyle > 0) return false;
		if(walkPace > 0) return false;
		if(standStyle > 0) return false;
		if(faceStyle > 0) return false;
        if (faceAngle != Float.MAX_VALUE) return false;
        if (faceMoveCounts != 127) return false;
		if(faceDirection > 0) return false;
        if (facePerformerId > 0) return false;
		if(propCollisionStyle > 0) return false;
		if(propElevationHeight > 0) return false;
		if(propElevationMoveCounts != 127) return false;
		if(lowerBodyFaceDirection > 0) return false;
		if(spinTypeId > 0) return false;
		if(tossTypeId > 0) return false;
		if(carveTypeId > 0) return false;
		if(pinTypeId > 0) return false;
		if(pitTypeId > 0) return false;
		if(poseTypeId > 0) return false;
		if(stanceTypeId > 0) return false;
		if(liftTypeId > 0) return false;
		if(kneelTypeId > 0) return false;
		// An axis counts only when above -1, so -2 on every axis still reads as empty.
		if(offsetX > -1) return false;
		if(offsetY > -1) return false;
		if(offsetZ > -1) return false;
		if(faceRotateCounts != 127) return false;
		if(accessory1Id > 0) return false;
		if(accessory2Id > 0) return false;
		if(accessory3Id > 0) return false;
		return true;
	}

	/**
	 * Field-by-field equality of every persisted value, with floats compared by !=, so two unset
	 * angles (both Float.MAX_VALUE) match. The owner, flags and extra floats are not compared, and
	 * a null argument gives false.
	 */
	public boolean sameAs(PerformerVisuals v) {
		if(v == null) return false;
		if(bodyTypeId != v.bodyTypeId) return false;
		if(bodyMovement != v.bodyMovement) return false;
		if(bodyMoveCounts != v.bodyMoveCounts) return false;
		if(hatTypeId !=  v.hatTypeId) return false;

		if(equipmentGroup != v.equipmentGroup) return false;
		if(equipmentTypeId != v.equipmentTypeId) return false;
		if(equipmentMovement != v.equipmentMovement) return false;
		if(equipmentMoveCounts != v.equipmentMoveCounts) return false;

		if(walkStyle != v.walkStyle) return false;
		if(walkPace != v.walkPace) return false;
		if(standStyle != v.standStyle) return false;
		if(faceStyle != v.faceStyle) return false;
        if (faceAngle != v.faceAngle) return false;
        if (faceMoveCounts != v.faceMoveCounts) return false;
		if(faceDirection != v.faceDirection) return false;
        if (facePerformerId != v.facePerformerId) return false;
		if(propCollisionStyle != v.propCollisionStyle) return false;
		if(propElevationHeight != v.propElevationHeight) return false;
		if(propElevationMoveCounts != v.propElevationMoveCounts) return false;
		if(lowerBodyFaceDirection != v.lowerBodyFaceDirection) return false;
		if(spinTypeId != v.spinTypeId) return false;
		if(tossTypeId != v.tossTypeId) return false;
		if(carveTypeId != v.carveTypeId) return false;
		if(pinTypeId != v.pinTypeId) return false;
		if(pitTypeId != v.pitTypeId) return false;
		if(poseTypeId != v.poseTypeId) return false;
		if(stanceTypeId != v.stanceTypeId) return false;
		if(liftTypeId != v.liftTypeId) return false;
		if(kneelTypeId != v.kneelTypeId) return false;
		if(offsetX != v.offsetX) return false;
		if(offsetY != v.offsetY) return false;
		if(offsetZ != v.offsetZ) return false;
		if(faceRotateCounts != v.faceRotateCounts) return false;
		if(accessory1Id != v.accessory1Id) return false;
		if(accessory2Id != v.accessory2Id) return false;
		if(accessory3Id != v.accessory3Id) return false;
		return true;
	}

	// returns the values in this not present in v
	public PerformerVisuals subtract(PerformerVisuals v) {
		// With no v to compare against, this instance itself, not a copy, is returned unless it is
		// empty.
		if(v==null)
			return isEmpty() ? null : this;
		// The piece starts all-unset with this owner; each setter call below marks it changed, and
		// the final check relies on that.
		PerformerVisuals piece = new PerformerVisuals(owner);
		if(bodyTypeId != 0 && bodyTypeId != v.bodyTypeId) piece.setBodyTypeId(bodyTypeId);
		if(bodyMovement != 0 && bodyMovement != v.bodyMovement) piece.setBodyMovement(bodyMovement);
		if(bodyMoveCounts != 127 && bodyMoveCounts != v.bodyMoveCounts) piece.setBodyMoveCounts(bodyMoveCounts);
		if(hatTypeId != 0 && hatTypeId != v.hatTypeId) piece.setHatType(hatTypeId);
		if(equipmentGroup != 0 && equipmentGroup != v.equipmentGroup) piece.setEquipmentGroup(equipmentGroup);
		if(equipmentTypeId != 0 && equipmentTypeId != v.equipmentTypeId) {
			piece.setEquipmentType(equipmentTypeId);
		}
		// A spin movement is included even when v has the same value, so the spin appears in every
		// piece that has one.
		if(equipmentMovement != 0 && (equipmentMovement != v.equipmentMovement || isSpinEquipment())) piece.setEquipmentMovement(equipmentMovement);
		if(equipmentMoveCounts != 127 && equipmentMoveCounts != v.equipmentMoveCounts) piece.setEquipmentMoveCounts(equipmentMoveCounts);
		if(walkStyle != 0 && walkStyle != v.walkStyle) piece.setWalkStyle(walkStyle);
		if(walkPace != 0 && walkPace != v.walkPace) piece.setWalkPace(walkPace);
		if(standStyle != 0 && standStyle != v.standStyle) piece.setStandStyle(standStyle);
		// A face style change carries the performer id with it, even when the id itself matches v.
		if(faceStyle != 0 && faceStyle != v.faceStyle) {
			piece.setFaceStyle(faceStyle);
            piece.setFacePerformerId(facePerformerId);
        }
        if (faceAngle != Float.MAX_VALUE && faceAngle != v.faceAngle) {
            piece.setFaceAngle(faceAngle);
        }
        if (facePerformerId != 0 && facePerformerId != v.facePerformerId) {
            piece.setFacePerformerId(facePerformerId);
        }
        if (faceMoveCounts != 127 && faceMoveCounts != v.faceMoveCounts) piece.setFaceMoveCounts(faceMoveCounts);
		if(faceDirection != 0 && faceDirection != v.faceDirection) piece.setFaceDirection(faceDirection);
		if(propCollisionStyle != 0 && propCollisionStyle != v.propCollisionStyle) piece.setPropCollisionStyle(propCollisionStyle);
		if(propElevationHeight != 0 && propElevationHeight != v.propElevationHeight) piece.setPropElevationHeight(propElevationHeight);
		if(propElevationMoveCounts != 127 && propElevationMoveCounts != v.propElevationMoveCounts) piece.setPropElevationMoveCounts(propElevationMoveCounts);
		if(lowerBodyFaceDirection != 0 && lowerBodyFaceDirection != v.lowerBodyFaceDirection) piece.setLowerBodyFaceDirection(lowerBodyFaceDirection);
		if(spinTypeId != 0 && spinTypeId != v.spinTypeId) piece.setSpinType(this.spinTypeId);
		if(tossTypeId != 0 && tossTypeId != v.tossTypeId) piece.setTossType(this.tossTypeId);
		if(carveTypeId != 0 && carveTypeId != v.carveTypeId) piece.setCarveType(this.carveTypeId);
		if(pinTypeId != 0 && pinTypeId != v.pinTypeId) piece.setPinType(this.pinTypeId);
		if(pitTypeId != 0 && pitTypeId != v.pitTypeId) piece.setPitType(this.pitTypeId);
		if(poseTypeId != 0 && poseTypeId != v.poseTypeId) piece.setPoseType(this.poseTypeId);
		if(stanceTypeId != 0 && stanceTypeId != v.stanceTypeId) piece.setStanceType(this.stanceTypeId);
		if(liftTypeId != 0 && liftTypeId != v.liftTypeId) piece.setLiftType(this.liftTypeId);
		if(kneelTypeId != 0 && kneelTypeId != v.kneelTypeId) piece.setKneelType(this.kneelTypeId);
		// Any one differing axis copies all three, so the piece always holds a whole offset
		// vector; repeat calls are no-ops because setOffset returns early on equal values.
		if(offsetX != -1 && offsetX != v.offsetX) piece.setOffset(offsetX, offsetY, offsetZ);
		if(offsetY != -1 && offsetY != v.offsetY) piece.setOffset(offsetX, offsetY, offsetZ);
		if(offsetZ != -1 && offsetZ != v.offsetZ) piece.setOffset(offsetX, offsetY, offsetZ);
		if(faceRotateCounts != 127 && faceRotateCounts != v.faceRotateCounts) piece.setFaceRotateCounts(faceRotateCounts);
		if(accessory1Id != 0 && accessory1Id != v.accessory1Id) piece.setAccessory1Id(accessory1Id);
		if(accessory2Id != 0 && accessory2Id != v.accessory2Id) piece.setAccessory2Id(accessory2Id);
		if(accessory3Id != 0 && accessory3Id != v.accessory3Id) piece.setAccessory3Id(accessory3Id);
		// Example: this has hat 3 and body 2, and v has hat 3 and body 5. Only body 2 goes into
		// the piece, which is then changed and returned. If every set field matched v, the piece
		// stays unchanged and null comes back.
		return piece.isChanged() && !isEmpty() ? piece : null;
	}

	/**
	 * Four free floats outside every format: not serialized, copied, merged or compared.
	 */
	public float extraX = 0f;
	public float extraY = 0f;
	public float extraZ = 0f;
	public float extraW = 0f;

	/**
	 * Dirty flag shared by all setters; it is cleared by the binary readers and the owner-prefixed
	 * writers, and saved and restored around merge.
	 */
	private boolean changed = false;
	public void setChanged(boolean b) {changed = b;}
	public boolean isChanged() {return changed;}

	/**
	 * Derives the action id from the equipment group; for example, group 4 gives 3001, which
	 * actionFileFor names play.blend.
	 */
	public int getActionCode() {
		return actionCodeOf(equipmentGroup);
	}
	
	/**
	 * Groups 2 and 3 give 1, group 4 gives 3001, group 5 gives 1002, and every other group gives
	 * 0.
	 */
	public static int actionCodeOf(int group) {
		if(group == 2) return 1;
		if(group == 3) return 1;
		if(group == 2) return 1;
		if(group == 4) return 3001;
		if(group == 5) return 1002;
		return 0;
	}

	// Maps an action id to the name of its animation; unknown ids give "idle".
	public static String actionFileFor(int action) {
		if(action == 1) return "horns up.blend";
		if(action == 2) return "horns down.blend";
		if(action == 3) return  "press box.blend";
		if(action == 250) return "horn circle ccw";
    	if(action == 251) return "horn circle cw";

		if(action == 1000) return  "attention.blend";
		if(action == 1001) return  "right shoulder.blend";
		if(action == 1002) return  "right shoulder.blend";
		// Primary and alternate toss ids share an entry; the single | evaluates both comparisons
		// but decides the same as ||.
		if(action == 1010 | action == 2010) return  "toss1";
		if(action == 1011 | action == 2011) return  "toss2";
		if(action == 1012 | action == 2012) return  "toss3";
		if(action == 1013 | action == 2013) return  "toss4";
		if(action == 1014 | action == 2014) return  "toss5";
		// The ids tested here are all distinct, so test order does not change results, and all of
		// 1030 to 1036 collapse to one entry.
		if(isSpinAction(action))   		  return  "spin";
		if(action == 1015) return  "x carve";
		if(action == 1016) return  "figure 8";
		if(action == 1017) return  "butterflies";
		if(action == 1018) return  "windmill";
		
		if(action == 3000) return  "attention.blend";
		if(action == 3001) return  "play.blend";
		if(action == 2500) return "Bent Wall Pose.blend";
		if(action == 2501) return "Layered Pose 1 R.blend";
		if(action == 2514) return "Layered Pose 1 L.blend";
		if(action == 2502) return "Layered Pose 2 R.blend";
		if(action == 2503) return "Layered Pose 2 L.blend";
		if(action == 2506) return "Layered Pose 4 R.blend";
		if(action == 2507) return "Layered Pose 4 L.blend";
		if(action == 2508) return "pin pose 1.blend";
		if(action == 2509) return "pin pose 3 R.blend";
		if(action == 2516) return "pin pose 3 L.blend";
		if(action == 2510) return "t pose 1.blend";
		if(action == 2515) return "t pose 2.blend";
		if(action == 2511) return "wall pose.blend";
		if(action == 2512) return "wall pose 2 L.blend";
		if(action == 2517) return "wall pose 2 R.blend";
		if(action == 2513) return "generic attention.blend";
		if(action == 2518) return "pit play 1.blend";
		if(action == 2519) return "pit play 2.blend";
		if(action == 2520) return "pit sit attention.blend";
		if(action == 2521) return "down attention.blend";
		if(action == 2524) return "lay face down.blend";
		if(action == 2525) return "lay face up.blend";
		if(action == 2522) return "lay right side.blend";
		if(action == 2523) return "lay left side.blend";
		if(action == 2526) return "hands and knees.blend";
		
		return "idle";
	}

	/**
	 * Maps a walk or stand id to a clip name. Every id from 1 to 38 has an entry, 500 to 503 are
	 * the plie actions, and anything else falls back to idle, which differs from the idle.blend
	 * that id 1 returns.
	 */
	public static String walkFileFor(int id) {
		if(id == 1) return "idle.blend";
		if(id == 2) return "march in place L";
		if(id == 3) return "highstep march in place L";
		if(id == 4) return "Kneel Left Knee Down.blend";
		if(id == 18) return "Kneel Both Knees Down.blend";
		if(id == 5) return "Kneel Right Knee Down.blend";
		if(id == 6) return "Lean Left.blend";
		if(id == 7) return "Lean Right.blend";
		if(id == 9) return "Open 2nd left.blend";
		if(id == 8) return "Open 2nd.blend";
		if(id == 10) return "Open 2nd right.blend";
		if(id == 12) return "Wide 2nd Left.blend";
		if(id == 11) return "Wide 2nd.blend";
		if(id == 13) return "Wide 2nd Right.blend";
		if(id == 15) return "Squat Left.blend";
		if(id == 14) return "Squat.blend";
		if(id == 16) return "Squat Right.blend";
		if(id == 17) return "sit.blend";
		if(id == 19) return "Bent Wall Pose.blend";
		if(id == 20) return "feet together.blend";
		if(id == 21) return "Legs crossed L over R.blend";
		if(id == 22) return "Legs crossed R over L.blend";
		if(id == 23) return "Layered Pose 2 L.blend";
		if(id == 24) return "Layered Pose 2 R.blend";
		if(id == 25) return "Layered Pose 3 L.blend";
		if(id == 26) return "Layered Pose 3 R.blend";
		if(id == 27) return "Layered Pose 4 R.blend";
		if(id == 28) return "Layered Pose 4 L.blend";
		if(id == 30) return "pit sit attention.blend";
		if(id == 31) return "lay face down.blend";
		if(id == 32) return "lay face up.blend";
		if(id == 36) return "lay right side.blend";
		if(id == 37) return "lay left side.blend";
		if(id == 33) return "hands and knees.blend";
		if(id == 29) return "sit legs out.blend";
		if(id == 38) return "sit legs 45.blend";	
		if(id == 34) return "lean forward.blend";
		if(id == 35) return "lean backward.blend";
		
		if(id == 500) return "rond de jambe R";
		if(id == 501) return "rond de jambe L";
		if(id == 502) return "grand plie";
		if(id == 503) return "plie";

		return "idle";
	}


	/** The nine action slots, in the order spin, toss, carve, pin, pit, pose, stance, lift, kneel. */
	public short slotId1() {return spinTypeId;}
	/**
	 * Each numbered slot getter forwards to the named getter above, so slot N uses the same drill
	 * lookup as that slot.
	 */
	public String getSlotName1(Drill drill) {return getSpinName(drill);}
	public short slotId2() {return tossTypeId;}
	public String getSlotName2(Drill drill) {return getTossName(drill);}
	public short slotId3() {return carveTypeId;}
	public String getSlotName3(Drill drill) {return getCarveName(drill);}
	public short slotId4() {return pinTypeId;}
	public String getSlotName4(Drill drill) {return getPinName(drill);}
	public short slotId5() {return pitTypeId;}
	public String getSlotName5(Drill drill) {return getPitName(drill);}
	public short slotId6() {return poseTypeId;}
	public String getSlotName6(Drill drill) {return getPoseName(drill);}
	public short slotId7() {return stanceTypeId;}
	public String getSlotName7(Drill drill) {return getStanceName(drill);}
	public short slotId8() {return liftTypeId;}
	public String getSlotName8(Drill drill) {return getLiftName(drill);}
	public short slotId9() {return kneelTypeId;}
	public String getSlotName9(Drill drill) {return getKneelName(drill);}
}
