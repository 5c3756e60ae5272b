/*
 * Drives one performer in a 3D drill playback: either a body avatar carrying a hat, equipment and
 * accessories, or a prop model when its type ID is 12000 or higher. The add* methods are called
 * once per drill step. They compare that step's visuals with the remembered state and schedule
 * timed events on world, while the play*, set* and apply* methods are what those events and the
 * world call to change the scene. addMovement keeps the walk, stand and rotation state, and it
 * reads the hazard ranges recorded by addBodyMove and the turn window that isFacingAway opens.
 * Scaling, level of detail and image reapplication all read the same stored indices and paths.
 */
package realview;

import app.drill.Drill;
import app.drill.DrillRecord;
import app.drill.PerformerVisuals;
import app.geom.Vector2;
import realview.events.ChangeAccessory1Event;
import realview.events.ChangeAccessory2Event;
import realview.events.ChangeAccessory3Event;
import realview.events.ChangeBackEquipmentEvent;
import realview.events.ChangeBodyImageEvent;
import realview.events.ChangeBodyTypeEvent;
import realview.events.ChangeBrassImageEvent;
import realview.events.ChangeFootEquipmentEvent;
import realview.events.ChangeGuardImageEvent;
import realview.events.ChangeHandEquipmentEvent;
import realview.events.ChangeHatEvent;
import realview.events.ChangeHatImageEvent;
import realview.events.ChangeHeadEquipmentEvent;
import realview.events.ChangePercussionImageEvent;
import realview.events.ChangeWoodwindImageEvent;
import realview.events.MoveBodyEvent;
import realview.events.MoveEquipmentEvent;
import realview.events.MovePerformerEvent;
import realview.events.RotateBodyEvent;
import realview.events.RotateShoulderEvent;
import realview.events.ScalePerformerPropEvent;
import realview.events.StandEvent;
import realview.events.StartPerformerEvent;
import realview.events.WalkEvent;

import com.jme3.animation.LoopMode;
import com.jme3.math.FastMath;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

import java.util.Vector;

/**
 * Holds a body, a prop, both or neither (getState reports which) and reaches the scene only
 * through world.
 */
public class RVPerformer {

	// Step lengths used to pick a walk speed level
	private static float ANGLE_A = 0.208f;
	private static float ANGLE_B = 0.2273f;
	private static float ANGLE_C = 0.25f;
	private static float ANGLE_D = 0.2777f;
	private static float ANGLE_E = 0.3125f;
	private static float ANGLE_F = 0.3571f;
	private static float ANGLE_G = 0.4166f;
	private static float ANGLE_H = 0.4545f;
	private static float ANGLE_I = 0.5f;
	private static float ANGLE_J = 0.5555f;
	private static float ANGLE_K = 0.625f;
	private static float ANGLE_L = 0.714f;
	private static float ANGLE_M = 0.8333f;
	private static float ANGLE_N = 1f;
	private static float ANGLE_O = 1.25f;

	/**
	 * Four coarse thresholds for move types other than 1, each the midpoint of two step lengths
	 * several levels apart: MID_P 1.04165, MID_Q 0.72915, MID_R 0.46875, MID_S 0.26025;
	 * pickSpeedLevel maps a distance above them to WALK_STYLE_14, 12, 10 and 4 in turn.
	 */
	private static float MID_P = (ANGLE_M+ANGLE_O)/2f;
	private static float MID_Q = (ANGLE_K+ANGLE_M)/2f;
	private static float MID_R = (ANGLE_E+ANGLE_K)/2f;
	private static float MID_S = (ANGLE_A+ANGLE_E)/2f;

	/**
	 * Fourteen fine thresholds for move type 1, each halfway between two neighbouring step lengths
	 * and tested from MID_T down to MID_G; for example MID_X is (0.5555+0.625)/2 = 0.59025, so a
	 * distance of 0.6 lands on WALK_STYLE_10.
	 */
	private static float MID_T = (ANGLE_N+ANGLE_O)/2f;
	private static float MID_U = (ANGLE_M+ANGLE_N)/2f;
	private static float MID_V = (ANGLE_L+ANGLE_M)/2f;
	private static float MID_W = (ANGLE_K+ANGLE_L)/2f;
	private static float MID_X = (ANGLE_J+ANGLE_K)/2f;
	private static float MID_Y = (ANGLE_I+ANGLE_J)/2f;
	private static float MID_Z = (ANGLE_H+ANGLE_I)/2f;
	private static float MID_A = (ANGLE_G+ANGLE_H)/2f;
	private static float MID_B = (ANGLE_F+ANGLE_G)/2f;
	private static float MID_C = (ANGLE_E+ANGLE_F)/2f;
	private static float MID_D = (ANGLE_D+ANGLE_E)/2f;
	private static float MID_E = (ANGLE_C+ANGLE_D)/2f;
	private static float MID_F = (ANGLE_B+ANGLE_C)/2f;
	private static float MID_G = (ANGLE_A+ANGLE_B)/2f;

	
	/**
	 * Values getState returns for a performer that has only a body or only a prop.
	 */
	private static int STATE_BODY = 0;
	private static int STATE_PROP = 1;

	
	// World associated with this performer
	AppContext world;

	// Unique Id of the performer.
	private long id;

	// The performer model: a body or a prop
	private AvatarPart body;
	/**
	 * Created by applyState only for types of 12000 and up; lower types get body instead.
	 */
	private PropAsset prop;

	// The equipment the performer is carrying (instrument, prop, flag, etc)
	private DrillRecord equipment = null;

	// The label shown near the performer.
	// It will be null until the equipment is set using setEquipment().
	private PropLabel accessory = null;
	
	// Whether the performer is visible on screen
	boolean visible = true;
	
	// Drill data used to resolve image names
	private Drill context = null;
	
	// The current position in the drill
	Vector2 position = null;

	// Tag letter of the performer
	private String tag = "";

	// Body size from the equipment record; values above 50 scale the body
	private int bodySize = -1;

	// Type IDs for the body
	private int typeId = -1;

	/**
	 * Last body-movement, hand equipment, stance and hat indices, with -1 for none; refreshStance
	 * and refreshHand do nothing while their index is -1.
	 */
	private int animIndex = -1;
	private int handIndex = -1;
	private int stanceIndex = -1;
	private int hatIndex = -1;

	// The current move type and move state 
	private int moveType = -1;
	/**
	 * Stand style; playGaitAnim records the gait it played and playWalkAnim sets it back to -1.
	 */
	private int gait = -1;
	private int moveState = -1;
	/**
	 * Walk pace; it selects the step interval in setFrameCounter and advanceFrame, the duration
	 * factor in scaleByType and the distance factor in pickSpeedLevel.
	 */
	private int speedType = -1;

	// The current heading, hip and body angles
	private float headingAngle = 0.0f;
	private float hipAngle = 0.0f;
	private float bodyAngle = 0.0f;
	/**
	 * Collision style passed to every MovePerformerEvent; isFacingFront tests for 3 and
	 * isFacingBack for 1.
	 */
	private int facing = 0;

	// The previous move state
	private int prevMoveState = -1;
	
	// The current and previous prop offsets
	private Vector3f lastTarget = new Vector3f(-1f, -1f, -1f);
	/**
	 * Both start at (-1,-1,-1), so the first offset that addPropOffset receives normally differs
	 * and gets scheduled.
	 */
	private Vector3f prevTarget = new Vector3f(-1f, -1f, -1f);

	// The index of the idle body image (-1 for none)
	private int idleIndex = -1;

	// The name of the idle body image (null for none)
	private String idleName = null;

	// Set when the body type changed, so the next prop offset is applied at once
	private boolean turning = false;

	// The current accessory type IDs (-1 for no accessory)
	private int accessory1Id = -1;
	private int accessory2Id = -1;
	private int accessory3Id = -1;

	// The corresponding image IDs (-1 for no images) and image paths
	private int hatImageId = -1;
	private String hatImagePath = null;

	/**
	 * Each id lets the set*Image methods skip repeats, and each path is kept so refreshProps or
	 * refreshAttachments can reapply it to a rebuilt model.
	 */
	private int woodwindImageId = -1;
	private String woodwindImagePath = null;
	private int brassImageId = -1;
	private String brassImagePath = null;
	private int percussionImageId = -1;
	private String percussionImagePath = null;
	private int guardImageId = -1;
	private String guardImagePath = null;
	private int accessory1ImageId = -1;
	private String accessory1ImagePath = null;
	private int accessory2ImageId = -1;
	private String accessory2ImagePath = null;
	private int accessory3ImageId = -1;
	private String accessory3ImagePath = null;

	
	// The walk direction of the last move (1 facing away, 2 facing along)
	private int lastDirection = 0;

	// The most recent orientation
	private float lastAngle = 0.0f;

	// The most recent move distance
	private float lastSpeed = -1f;
	
	// True if the previous move changed position
	private boolean wasRotating = false;
	
	// The frame index at which the next walk animation should be played
	private int nextStepFrame = -1;
	
	// Beat window in which a turn is still running, and its angle
	private float windowAngle = 0f;
	private float windowStart = 0f;
	private float windowEnd = 0f;
	/**
	 * Set when an equipment move is held back during a walk style 4 or 5 travel; the next
	 * stationary addEquipmentMove schedules it and clears the flag.
	 */
	private boolean moveLastCount = false;
	/**
	 * facingAway from the previous addMovement; a change restarts the step counter.
	 */
	private boolean lastOpposite = false;
	
	// The ranges of beats in which the performer may not immediately stand
	private Vector hazards = new Vector();
	private Vector markers = new Vector();

	/**
	 * Scaling target for props, taken from the asset's default size or from
	 * world.computeTargetVector and passed to world.scalePropNode.
	 */
	private Vector3f targetVector;
    
	
	public RVPerformer(AppContext world, long id, PerformerVisuals visuals, 
			Vector2 position, boolean visible, boolean backwards, Drill data)
	{
		this.world = world;
		this.id = id;
		// Keeps its own Vector2 built from the argument rather than the caller's instance.
		this.position = new Vector2(position);
		this.visible = visible;
		this.context = data;
		
		// Runs last because it loads the model through world and resolves idle names from data,
		// both set just above.
		applyState(visuals, backwards, data);
	}
	

	/**
	 * Reads body type, idle (spin) and collision style from visuals when they carry them, then
	 * builds the model. visuals may be null: setTypeAndUpdate passes null to rebuild from the
	 * stored indices alone.
	 */
	private void applyState(PerformerVisuals visuals, boolean backwards, Drill data) {

		if (visuals != null) {
			if (visuals.hasBodyType() == true)
				setTypeId(visuals.getBodyTypeId());
			if (visuals.hasSpinType() == true) {
				setIdleIndex(visuals.getSpinType());
				setIdleName(visuals.getSpinName(data));
			}
			
			if (visuals.hasPropCollisionStyle() == true)
				setFacing(visuals.getPropCollisionStyle());
		}
		
		
		// Uses the same threshold as isCrawling, so the prop and body paths agree with every later
		// isCrawling check.
		if(getTypeId() >= 12000){
			
			this.prop = this.world.getAssets().duplicate(getTypeId());
			setPositionXYZ(this.prop.getInfo().translation.x, this.prop.getInfo().translation.y, this.prop.getInfo().translation.z, true, backwards);
			
			setHipAngleInstant(bodyAngle, true, backwards);
			// force is true so the idle animation is applied even when the stored idle index
			// already matches.
			setIdle(getIdleIndex(), this.getIdleName(), false, true);
			this.targetVector = prop.getInfo().defaultSize;
		}
		else{
			// body has to be assigned before the calls below, since each of them drives it.
			this.body = this.world.getViewList().getViewOrDefault(getTypeId());
			
			setHipAngleInstant(hipAngle, true, backwards);
			setBodyAngle(bodyAngle);
			setHeadingAngle(headingAngle, true);
			
			applyHat(visuals, backwards);
			applyAnimationState(visuals, backwards);
			applyAccessory1(visuals, backwards);
			applyAccessory2(visuals, backwards);
			applyAccessory3(visuals, backwards);

			// Replays the stored stance and hand animations on the new body.
			refreshStance();
			refreshHand();
			
		}
	}
	
	
	
	/**
	 * Takes the equipment type from visuals when it carries one and drops the stance, then fits
	 * that equipment to the body; without a new type the stored handIndex is applied again.
	 */
	public void applyAnimationState(PerformerVisuals visuals, boolean backwards) {
		
		if (visuals != null && visuals.hasEquipmentGroup() | visuals.hasEquipmentType()){
			handIndex = visuals.getEquipmentType();
			stanceIndex = -1;
		}
		
		body.setEquipment(handIndex, backwards);
	}

	
	/**
	 * Applies the stored hat index, first replaced by the visual's hat type when there is one.
	 */
	public void applyHat(PerformerVisuals visuals, boolean backwards) {
		if (visuals != null && visuals.hasHatType() == true) {
			hatIndex = visuals.getHatType();					
		}
		body.setHat(hatIndex, backwards);
	}
	
	/**
	 * Updates accessory 1 from visuals if present, fits it, then reapplies the stored accessory
	 * image paths so the model carries them; the next two methods do the same for slots 2 and 3.
	 */
	public void applyAccessory1(PerformerVisuals visuals, boolean backwards) {
		
		if (visuals != null && visuals.hasAccessory1() == true) {
			accessory1Id = visuals.getAccessory1Id();					
		}
				
		body.setAccessory1(accessory1Id, backwards);
		refreshAttachments(backwards);
	}
	
	
	public void applyAccessory2(PerformerVisuals visuals, boolean backwards) {
		
		if (visuals != null && visuals.hasAccessory2() == true) {
			accessory2Id = visuals.getAccessory2Id();					
		}

		body.setAccessory2(accessory2Id, backwards);
		refreshAttachments(backwards);

	}
	
	
	public void applyAccessory3(PerformerVisuals visuals, boolean backwards) {
		
		if (visuals != null && visuals.hasAccessory3() == true) {
			accessory3Id = visuals.getAccessory3Id();					
		}

		body.setAccessory3(accessory3Id, backwards);
		refreshAttachments(backwards);

	}


	// Angle of the direction from the current position to the target
	private float angleTo(Vector2 target) {
		if (position == null)
			return 0.0f;

		// x and y are swapped before Vector2f.getAngle, which is atan2(y, x), so the result is
		// atan2(dx, dy) measured from the drill's y axis: a target straight along +x gives π/2,
		// one along +y gives 0.
		Vector2f current = new Vector2f(position.y, position.x);
		return new Vector2f(target.y, target.x).subtract(current).getAngle();
	}


	// True if moving to the target goes against the direction the performer faces
	private boolean isFacingAway(float beat, PerformerVisuals visuals, Vector2 target) {
		if (moveState == 1)
			return false;

		float angle = angleTo(target);
		float reference = lastAngle;

		// A non-zero extraX opens a turn window from this beat to |beat + extraX/2| that freezes
		// the reference at lastAngle; for example beat 8 and extraX 4 hold it until beat 10.
		if (visuals.extraX != 0.0f) {
			windowStart = beat;
			windowEnd = Math.abs(beat + visuals.extraX / 2.0f);
			windowAngle = reference;
		}

		// Inside the window the frozen angle is used; outside it the window is cleared and the
		// current lastAngle is the reference.
		float faceAngle;
		if (beat < windowEnd && beat >= windowStart) {
			faceAngle = windowAngle;
		}
		else {
			faceAngle = lastAngle;
			windowEnd = 0.0f;
			windowStart = 0.0f;
		}

		// Adds a full turn (2π) when the target angle is below the facing angle, so the difference
		// is taken counterclockwise.
		if (angle < faceAngle)
			angle += 6.2831855f;

		// True only for a difference strictly between π/2 and 3π/2, a target more than a quarter
		// turn off the facing; facing 0 with a target at π gives π, so true.
		float difference = angle - faceAngle;
		return difference < 4.712389f && difference > 1.5707964f;
	}


	// Picks the side-step style (10 front, 11 back, 12 left, 13 right) from the angle to the target
	public int getCrabDirection(float beat, PerformerVisuals visuals, Vector2 target) {
		// moveState 1 and style group A always use the front style 10.
		if (moveState == 1)
			return 10;
		if (PerformerVisuals.isStyleGroupA(moveState))
			return 10;

		float angle = angleTo(target);
		float reference = lastAngle;

		// Up to two full turns are added so the difference from lastAngle is not negative.
		if (angle < reference)
			angle += 6.2831855f;
		if (angle < reference)
			angle += 6.2831855f;

		float difference = angle - reference;

		// Sectors of π/4: up to π/4 is front (10); 3π/4 to 5π/4 is back (11); π/4 to π/2 and 5π/4
		// to 3π/2 give 12; π/2 to 3π/4 and 3π/2 to 7π/4 give 13; the rest falls back to 10. For
		// example a difference of 1.0 gives 12, and so does 4.0.
		if (difference <= 0.7853982f)
			return 10;
		if (difference >= 2.3561945f && difference <= 3.926991f)
			return 11;
		if (difference > 0.7853982f && difference <= 1.5707964f)
			return 12;
		if (difference > 0.0f && difference < 2.3561945f && difference > 1.5707964f)
			return 13;
		if (difference >= 4.712389f && difference < 5.4977875f)
			return 13;
		if (difference > 3.926991f && difference < 4.712389f)
			return 12;
		return 10;
	}


	// Schedules the body and shoulder rotations for a move
	private void updateRotation(float beat, PerformerVisuals prevVisuals, PerformerVisuals visuals, Vector2 target,
			float distance, boolean facingAway, float duration, boolean moving) {

		// Picks the hip angle. Move type 15 or a standing move keeps the current hip angle, or
		// takes the visual's face angle in face-style state 2 and group C. A travelling move uses
		// the direction from the position held before this move.
		float angle;
		if (moveType == 15) {
			if (moveState != 2 && !PerformerVisuals.isStyleGroupC(moveState))
				angle = hipAngle;
			else
				angle = visuals.getFaceAngle();
		}
		else if (distance != 0.0f) {
			angle = angleTo(target);
		}
		else if (moveState != 2 && !PerformerVisuals.isStyleGroupC(moveState)) {
			angle = hipAngle;
		}
		else {
			angle = visuals.getFaceAngle();
		}

		// Float.MAX_VALUE marks no angle and becomes 0 here, as in setHipAngleInstant.
		if (angle == Float.MAX_VALUE)
			angle = 0.0f;

		// States other than 2 and group C rotate only in state 1 and only on a change; a face
		// style first sets hipAngle to the no-angle marker, so the rotation is then always
		// scheduled.
		if (moveState != 2 && !PerformerVisuals.isStyleGroupC(moveState)) {
			if (moveState == 1) {
				if (visuals.hasFaceStyle())
					hipAngle = Float.MAX_VALUE;

				if (position != null && hipAngle != angle) {
					world.scheduleEvent(beat, new RotateShoulderEvent(this, angle, duration));
					world.scheduleEvent(beat, new RotateBodyEvent(this, angle, true, duration));
				}
			}
		}
		else {
			// Walking away turns the body half a turn from the travel direction.
			if (facingAway)
				angle += 3.1415927f;

			// The turn comes from the visual's face angle and extraX: it starts at
			// min(beat+extraX, beat) and lasts |extraX| beats, so a negative extraX starts it
			// early; beat 32 with extraX -4 starts at 28 for 4 beats.
			float turnAngle = lastAngle;
			float turnDuration = 0.0f;
			boolean forceTurn = false;

			if (visuals.hasFaceAngle()) {
				turnAngle = visuals.getFaceAngle();
				turnDuration = visuals.extraX;
			}

			float start = Math.min(beat + turnDuration, beat);
			float span = Math.abs(turnDuration);
			boolean reversed = false;

			// A new face angle, or beat 0, replaces lastAngle. A turn of span 0 is then forced,
			// and the turn is marked reversed when the walk direction flips between facing away
			// and facing along.
			if (lastAngle != turnAngle || beat == 0.0f) {
				lastAngle = turnAngle;
				if (span == 0.0f)
					forceTurn = true;

				if (lastDirection == 1 && !facingAway)
					reversed = true;
				else if (lastDirection == 2 && facingAway)
					reversed = true;
			}

			// Coming out of state 1, or being in style group A, forces the shoulder turn.
			if (prevMoveState == 1 || PerformerVisuals.isStyleGroupA(moveState))
				forceTurn = true;

			if (facingAway)
				lastDirection = 1;
			else
				lastDirection = 2;

			// Rotation events are scheduled only when something changed: the first beat, a
			// previous visual with face data, starting or stopping, or any travel by a body.
			boolean update = false;
			if (beat == 0.0f)
				update = true;
			if (prevVisuals != null && (prevVisuals.hasFaceAngle() || prevVisuals.hasFaceStyle()))
				update = true;
			if (lastSpeed == 0.0f && distance != 0.0f)
				update = true;
			if (distance == 0.0f && lastSpeed != 0.0f)
				update = true;
			if (distance != 0.0f && !isCrawling())
				update = true;

			if (update) {
				// Types of 12000 and up get a body rotation only: to lastAngle for an instant
				// turn, otherwise to the visual's face angle.
				if (isCrawling()) {
					if (span == 0.0f)
						world.scheduleEvent(start, new RotateBodyEvent(this, lastAngle, false, Math.max(span, 0.1f)));
					else
						world.scheduleEvent(start, new RotateBodyEvent(this, turnAngle, false, Math.max(span, 0.1f)));
				}
				else if (distance == 0.0f) {
					// Standing still turns body and shoulders together; each duration is at least
					// 0.1 beats.
					if (span == 0.0f) {
						world.scheduleEvent(start, new RotateBodyEvent(this, lastAngle, true, Math.max(span, 0.1f)));
						world.scheduleEvent(start, new RotateShoulderEvent(this, lastAngle, Math.max(span, 0.1f)));
					}
					else {
						world.scheduleEvent(start, new RotateBodyEvent(this, turnAngle, true, Math.max(span, 0.1f)));
						world.scheduleEvent(start, new RotateShoulderEvent(this, turnAngle, Math.max(span, 0.1f)));
					}
				}
				else if (reversed) {
					// After a reversal the shoulders turn across the window, and the body follows
					// halfway through it in 0.2 beats.
					world.scheduleEvent(start, new RotateShoulderEvent(this, lastAngle, Math.max(span, 0.1f)));
					world.scheduleEvent(start + span / 2.0f, new RotateBodyEvent(this, lastAngle, true, 0.2f));
				}
				else if (moveType == 2 && getCrabDirection(beat, visuals, target) != 10
						&& getCrabDirection(beat, visuals, target) != 11) {
					// Side steps (move type 2 with a crab direction other than 10 or 11) keep the
					// body on lastAngle; an instant unforced turn moves the shoulders only after
					// state 1 or group A.
					if (span == 0.0f && !forceTurn) {
						if (prevMoveState == 1 || PerformerVisuals.isStyleGroupA(prevMoveState))
							world.scheduleEvent(start, new RotateShoulderEvent(this, lastAngle, Math.max(span, 0.1f)));
					}
					else {
						world.scheduleEvent(start, new RotateShoulderEvent(this, lastAngle, Math.max(span, 0.1f)));
					}
					world.scheduleEvent(start + span / 2.0f, new RotateBodyEvent(this, lastAngle, true, 0.2f));
				}
				else if (moveType != 4 && moveType != 5 || distance == 0.0f) {
					// Other moves, including any stationary one, turn the shoulders to lastAngle
					// only for a timed or forced turn, and turn the body to the travel angle
					// halfway through the span.
					if (span != 0.0f || forceTurn)
						world.scheduleEvent(start, new RotateShoulderEvent(this, lastAngle, Math.max(span, 0.1f)));
					world.scheduleEvent(start + span / 2.0f, new RotateBodyEvent(this, angle, true, 0.2f));
				}
				else {
					// Move types 4 and 5 while travelling turn shoulders and body over the whole
					// move duration.
					world.scheduleEvent(beat, new RotateShoulderEvent(this, angle, duration));
					world.scheduleEvent(beat, new RotateBodyEvent(this, angle, true, duration));
				}
			}
		}

		// Stored even when no event was scheduled, so the next step compares against this move's
		// distance and angle.
		lastSpeed = distance;
		hipAngle = angle;
	}

	
	/**
	 * Schedules model swaps when the step's visual names a different body type or hat type than
	 * the stored one.
	 */
	public void addVisualEvents(float beat, PerformerVisuals visual) {
				
		if (visual == null)
			return;
			
		// Body Type
		if (visual.hasBodyType() == true && visual.isBodyType(getTypeId()) == false) {
			
			// Makes the next addPropOffset apply its offset with zero duration, and apply it even
			// when the offset is unchanged.
			this.turning = true;
			
			setTypeId(visual.getBodyTypeId());

			world.scheduleEvent(beat,
					new ChangeBodyTypeEvent(this, getTypeId()));
			// The body image is sent again with the stored idle index and name so the new model
			// shows it.
			world.scheduleEvent(beat,
					new ChangeBodyImageEvent(this, idleIndex, idleName));
		}

		// Hat Type
		if (visual.hasHatType() == true && visual.isHatType(hatIndex) == false) {
			
			hatIndex = visual.getHatType();
			world.scheduleEvent(beat, new ChangeHatEvent(this, hatIndex));

			// Sends the stored hat image again for the new hat.
			world.scheduleEvent(beat,
					new ChangeHatImageEvent(this, hatImageId, hatImagePath));
		}
	}

	
	/**
	 * Schedules a body image change only when the visual has a spin type; nothing is stored here.
	 */
	public void addBodyImageEvent(float beat, PerformerVisuals visual, Drill data) {	

		if (visual.hasSpinType() == true)
			world.scheduleEvent(beat, new ChangeBodyImageEvent
					(this, visual.getSpinType(), visual.getSpinName(data)));

	}

	
	/**
	 * Same as addBodyImageEvent for the hat image, keyed by toss type.
	 */
	public void addHatImageEvent(float beat, PerformerVisuals visual, Drill data) {	

		if (visual.hasTossType() == true)
			world.scheduleEvent(beat, new ChangeHatImageEvent
					(this, visual.getTossType(), visual.getTossName(data)));
	}

	
	/**
	 * Keeps the stored accessory 1 when the visual has none and schedules the head equipment event
	 * either way; the back and foot methods below follow the same pattern.
	 */
	public void addHeadEquipment(float beat, PerformerVisuals visuals){
		
		if (visuals.hasAccessory1() == true) {
			accessory1Id = visuals.getAccessory1Id();					
		}
		
		world.scheduleEvent(beat, new ChangeHeadEquipmentEvent(this, accessory1Id));
	}

	
	public void addBackEquipment(float beat, PerformerVisuals visuals){
		
		if (visuals.hasAccessory2() == true) {
			accessory2Id = visuals.getAccessory2Id();					
		}
		
		world.scheduleEvent(beat, new ChangeBackEquipmentEvent(this, accessory2Id));
	}


	public void addFootEquipment(float beat, PerformerVisuals visuals){
		
		if (visuals.hasAccessory3() == true) {
			accessory3Id = visuals.getAccessory3Id();					
		}
		
		world.scheduleEvent(beat, new ChangeFootEquipmentEvent(this, accessory3Id));
	}

	
	/**
	 * Updates the stored brass id and path only when the visual has a pin type, yet schedules the
	 * change event on every call; the percussion, woodwind and guard methods below follow this
	 * pattern.
	 */
	public void addBrassImageEvent(float beat, PerformerVisuals visual, Drill data) {	

		if(visual.hasPinType() == true){
			brassImageId = visual.getPinType();		
			brassImagePath = visual.getPinName(data);
		} 
		
		world.scheduleEvent(beat, new ChangeBrassImageEvent(this, brassImageId, visual.getPinName(data)));
	}

	
	public void addPercussionImageEvent(float beat, PerformerVisuals visual, Drill data) {	

		if(visual.hasPitType() == true){
			percussionImageId = visual.getPitType();
			percussionImagePath = visual.getPitName(data);
		} 
		
		world.scheduleEvent(beat, new ChangePercussionImageEvent(this, percussionImageId, visual.getPitName(data)));
	}

	
	
	public void addWoodwindImageEvent(float beat, PerformerVisuals visual, Drill data) {	

		if (visual.hasCarveType() == true) {
			woodwindImageId = visual.getCarveType();				
			woodwindImagePath = visual.getCarveName(data);			
		}
		
		world.scheduleEvent(beat,
				new ChangeWoodwindImageEvent(
						this, woodwindImageId, visual.getCarveName(data)));
	}

	

	public void addGuardImageEvent(float beat, PerformerVisuals visual, Drill data) {	

		if (visual.hasPoseType() == true) {
			guardImageId = visual.getPoseType();					
			guardImagePath = visual.getPoseName(data);					
		}
		
		world.scheduleEvent(beat,
				new ChangeGuardImageEvent(this, guardImageId, visual.getPoseName(data)));
	}

	
	/**
	 * The event carries the stored id and path, so when the visual has no stance type the previous
	 * accessory 1 image is sent again; accessories 2 and 3 work the same way.
	 */
	public void addAccessory1Event(float beat, PerformerVisuals visual, Drill data) {	

		if (visual.hasStanceType() == true) {
			accessory1ImageId = visual.getStanceType();					
			accessory1ImagePath = visual.getStanceName(data);	
		}
		
		world.scheduleEvent(beat,
				new ChangeAccessory1Event(this, accessory1ImageId, accessory1ImagePath));
	}

	
	public void addAccessory2Event(float beat, PerformerVisuals visual, Drill data) {	
		
		if (visual.hasLiftType() == true) {
			accessory2ImageId = visual.getLiftType();	
			accessory2ImagePath = visual.getLiftName(data);					
		}
					
		world.scheduleEvent(beat,
				new ChangeAccessory2Event(this, accessory2ImageId, accessory2ImagePath));
	}

	
	public void addAccessory3Event(float beat, PerformerVisuals visual, Drill data) {	

		if (visual.hasKneelType() == true) {
			accessory3ImageId = visual.getKneelType();	
			accessory3ImagePath = visual.getKneelName(data);					
		}
		world.scheduleEvent(beat,
				new ChangeAccessory3Event(this, accessory3ImageId, accessory3ImagePath));
	}
	
	
	// Equipment move between two positions
	public void addEquipmentMove(float beat, PerformerVisuals visuals, Vector2 firstPos, Vector2 lastPos)
	{
		// When the hand equipment type changes, the new equipment and its four instrument images
		// are scheduled first. Walk styles 4 and 5 then hold back the move while travelling;
		// otherwise it is scheduled at timingC unless it is static, a spin, or a repeated one-time
		// move.
		float vLength = firstPos.distanceTo(lastPos);
		
		boolean moveWithinTake = (vLength != 0f);
		
		// The move lasts |extraZ| beats, with a floor of 0.25: extraZ -2 gives 2 beats and 0 gives
		// 0.25.
		float aRepeat = Math.max(Math.abs(visuals.extraZ), 0.25f); 

		boolean equipmentChanged = false;

		if (visuals != null && visuals.hasEquipmentGroup() | visuals.hasEquipmentType() && 
				!visuals.isEquipmentType(handIndex)){

			handIndex = visuals.getEquipmentType();
			world.scheduleEvent(beat, new ChangeHandEquipmentEvent(this, handIndex));
			world.scheduleEvent(beat, new ChangeBrassImageEvent(this, brassImageId, visuals.getPinName(context)));
			world.scheduleEvent(beat, new ChangePercussionImageEvent(this, percussionImageId, visuals.getPitName(context)));
			world.scheduleEvent(beat,
					new ChangeWoodwindImageEvent(this,
							woodwindImageId, visuals.getCarveName(context)));
			world.scheduleEvent(beat, new ChangeGuardImageEvent(this, guardImageId, visuals.getPoseName(context)));
			equipmentChanged = true;
		}

		// A negative extraZ starts the move that many beats early; beat 16 with extraZ -2 starts
		// at 14.
		float timingC = Math.min(beat+visuals.extraZ, beat);

		// Walk styles 4 and 5 defer the equipment move while the performer travels
		if (visuals.getWalkStyle() != 5 && visuals.getWalkStyle() != 4 || !moveWithinTake)
		{
			// A move held back during a walk plays on the first stationary step after it, using
			// this step's movement, and ends the call.
			if (moveLastCount == true && vLength == 0)
			{
				world.scheduleEvent(timingC, new MoveEquipmentEvent(
						this, visuals.getEquipmentMovement(), aRepeat, moveWithinTake));
				System.out.println("Running Equipment Visual:"+ visuals.getEquipmentMovement());
				
				moveLastCount = false;
				return;
			}
			if(!visuals.hasEquipmentMovement())
			{
				return; // the equipment is static for the entire action
			}
			// Spin moves are scheduled by addEquipmentRepeat instead.
			if(visuals.isSpinEquipment())
			{
				return;
			}
			// A one-time move with a count above 126 runs only at beat 0 or right after the
			// equipment changed.
			if (equipmentChanged == false &&
				visuals.isOneTimeEquipmentMove() == true && beat > 0 &&
					visuals.getEquipmentMoveCounts() > 126)
			{
				// Skip this move
				return;
			}
			// An early start that would fall before beat 0 is not scheduled.
			if (timingC >= 0)
			{
				world.scheduleEvent(timingC, new MoveEquipmentEvent(
						this, visuals.getEquipmentMovement(), aRepeat, moveWithinTake));
			}
			return;
		}

		System.out.println("move Last Count = "+ moveLastCount);
		// Travelling with walk style 4 or 5 only records that a move is owed.
		moveLastCount = true;
	}
	
	
	// prop move
	public void addPropOffset(float beat, PerformerVisuals visuals, Vector2 vPos0, Vector2 vPos1) {

		// Start and length follow the same rule as addEquipmentMove, but use extraW.
		float mC = Math.min(beat+visuals.extraW, beat);
		float aRepeat =  Math.max(Math.abs(visuals.extraW), 0.25f); 


		if (visuals != null && visuals.hasOffset() == true)
		{
			// An unchanged offset is skipped, except right after a body type change.
			if(lastTarget.equals(visuals.getOffset()) && turning == false){
				// Do nothing more
				return;
			}

			// After a body type change the offset is applied without transition
			if(turning){
				aRepeat = 0.0f;
			}

			turning = false;
			// The event receives both the previous and the new offset; lastTarget then takes the
			// visual's offset for the next comparison.
			prevTarget = lastTarget;
			lastTarget = visuals.getOffset();
			 				
			world.scheduleEvent(mC, 
				new ScalePerformerPropEvent
					(this, prevTarget, lastTarget, aRepeat));   
		}
	}
	
	
	
	// body actions
	public void addBodyMove(float beat, PerformerVisuals visuals,
			Vector2 vPos0, Vector2 vPos1)
	{
		// Skipped when there is no body movement, when its count is above 126 after beat 0, or
		// when it is an isPlieAction movement with a count above 126.
		if(visuals.hasBodyMovement() == false)
			return;
		if(beat > 0 && visuals.getBodyMoveCounts() > 126)
			return;

		if(visuals.getBodyMoveCounts() > 126 &&
				PerformerVisuals.isPlieAction(visuals.getBodyMovement()))
			return;

		boolean moveWithinTake = (vPos0.distanceTo(vPos1) != 0f);

		// Walk style 15 counts as stationary, so its body move still plays during travel.
		if(moveWithinTake && visuals.getWalkStyle() == 15)
			moveWithinTake = false;

		float mC = Math.min(beat+visuals.extraY, beat);
		float aRepeat = Math.max(Math.abs(visuals.extraY), 0.25f); 

		// While travelling the body move itself is not played, but its beat range is still
		// recorded.
		if(moveWithinTake == false) {
			world.scheduleEvent(mC, 
					new MoveBodyEvent(this, 
							visuals.getBodyMovement(), aRepeat));
		}

		// Stand events in addMovement are suppressed for beats this range contains; beat 20 with
		// extraY 0 covers 20 to 20.25.
		Range pRange = 
			new Range(this, mC, mC+aRepeat);
		
		hazards.add(pRange);
	}
	
	
	// Repeats spinning equipment moves over the given duration
	public void addEquipmentRepeat(float beat, PerformerVisuals visuals, float duration, Vector2 vPos0, Vector2 vPos1){

		if (visuals == null)
			return;
		
		boolean moveWithinTake = (vPos0.distanceTo(vPos1) != 0f);
		
		if (visuals.getWalkStyle() != 5 && visuals.getWalkStyle() != 4 || !moveWithinTake)
		{
			if (visuals.hasEquipmentMovement() == true && visuals.isSpinEquipment())
			{
				// Spin moves are split by movement code: 1031, 1032 and 1033 play 2, 3 and 4
				// back-to-back events sharing the duration; 1034 to 1036 play one event stretched
				// 2, 3 or 4 times; any other code plays once over the duration.
				short equipmentMovement = visuals.getEquipmentMovement();
				
				float durationI = duration;
				int repeats = 1;
			
				if(equipmentMovement == 1031) { 
					durationI = duration/2f;
					repeats = 2;
				}
				else if(equipmentMovement == 1032){  
					durationI = duration/3f;
					repeats = 3;
				}
				else if(equipmentMovement == 1033) { 
					durationI = duration/4f;
					repeats = 4;
				}
				else if(equipmentMovement == 1034) { 
					durationI = duration*2;
				}
				else if(equipmentMovement == 1035) { 
					durationI = duration*3;
				}
				else if(equipmentMovement == 1036) { 
					durationI = duration*4;
				}
		
				// Each repeat starts where the last ends: beat 8, duration 4 and code 1032
				// schedule three 1.333-beat events at 8, 9.333 and 10.667.
				for (int i =0; i < repeats; i++)
				{
					world.scheduleEvent(beat, new MoveEquipmentEvent(
						 this, equipmentMovement, durationI, moveWithinTake));
					beat += durationI;
				}
				return;
			}
			return;
		}

		// Travelling with walk style 4 or 5 only marks a held-back move for addEquipmentMove.
		moveLastCount = true;
	}
	
	
	/**
	 * Sets the frame at which the next walk step is played
	 */
	void setFrameCounter(int animationFrame)
	{
		// Step interval in animation frames by pace: 1 for paces 2, 9, 17 and 18; 2 for 5, 10, 13,
		// 15, 20 and any other; 3 for 11 and 19; 4 for 3, 6, 12 and 14; 6 for 7; 8 for 8 and 16.
		if(speedType == 5)
			nextStepFrame = animationFrame + 2;
		else if(speedType == 6)
			nextStepFrame = animationFrame + 4;
		else if(speedType == 7)
			nextStepFrame = animationFrame + 6;
		else if(speedType == 8)
			nextStepFrame = animationFrame + 8;
		else if(speedType == 9)
			nextStepFrame = animationFrame + 1;
		else if(speedType == 10)
			nextStepFrame = animationFrame + 2;
		else if(speedType == 11)
			nextStepFrame = animationFrame + 3;
		else if(speedType == 12)
			nextStepFrame = animationFrame + 4;
		else if(speedType == 13)
			nextStepFrame = animationFrame + 2;
		else if(speedType == 14)
			nextStepFrame = animationFrame + 4;
		else if(speedType == 15)
			nextStepFrame = animationFrame + 2;
		else if(speedType == 16)
			nextStepFrame = animationFrame + 8;
		else if(speedType == 17)
			nextStepFrame = animationFrame + 1;
		else if(speedType == 18)
			nextStepFrame = animationFrame + 1;
		else if(speedType == 19)
			nextStepFrame = animationFrame + 3;
		else if(speedType == 20)
			nextStepFrame = animationFrame + 2;
		else if(speedType == 2)
			nextStepFrame = animationFrame + 1;
		else if(speedType == 3)
			nextStepFrame = animationFrame + 4;
		else
			nextStepFrame = animationFrame + 2;		
	}

	
	/**
	 * Advances the step counter and returns whether a step is due at the current frame
	 */
	boolean advanceFrame(int animationFrame)
	{
		// Only when the frame has reached the scheduled step is the next one set, with the same
		// intervals as setFrameCounter. After setFrameCounter(10) at pace 6, frames 11 to 13
		// return false, frame 14 returns true, and the next step is 18.
		if(animationFrame >= nextStepFrame)
		{
			if(speedType == 5)
				nextStepFrame = animationFrame + 2;
			else if(speedType == 6)
				nextStepFrame = animationFrame + 4;
			else if(speedType == 7)
				nextStepFrame = animationFrame + 6;
			else if(speedType == 8)
				nextStepFrame = animationFrame + 8;
			else if(speedType == 9)
				nextStepFrame = animationFrame + 1;
			else if(speedType == 10)
				nextStepFrame = animationFrame + 2;
			else if(speedType == 11)
				nextStepFrame = animationFrame + 3;
			else if(speedType == 12)
				nextStepFrame = animationFrame + 4;
			else if(speedType == 13)
				nextStepFrame = animationFrame + 2;
			else if(speedType == 14)
				nextStepFrame = animationFrame + 4;
			else if(speedType == 15)
				nextStepFrame = animationFrame + 2;
			else if(speedType == 16)
				nextStepFrame = animationFrame + 8;
			else if(speedType == 17)
				nextStepFrame = animationFrame + 1;
			else if(speedType == 18)
				nextStepFrame = animationFrame + 1;
			else if(speedType == 19)
				nextStepFrame = animationFrame + 3;
			else if(speedType == 20)
				nextStepFrame = animationFrame + 2;
			else if(speedType == 2)
				nextStepFrame = animationFrame + 1;
			else if(speedType == 3)
				nextStepFrame = animationFrame + 4;
			else
				nextStepFrame = animationFrame + 2;
			return true;
		}
		return false;
	}

	
	/**
	 * Scales the animation duration according to the speed type
	 */
	float scaleByType(float duration)
	{
		float scaledDuration = 0.0f;
		// Factor by pace: 4 for 3, 6 and 12; 1 for 2, 9 and 18; 2 for 5, 10, 15, 20 and any other;
		// 3 for 11; 6 for 7; 8 for 8; 0.72 for 13; 1.35 for 14; 2.6 for 16; 0.54 for 17; 1.4 for
		// 19. For example pace 13 turns 2 beats into 1.44.
		if(speedType == 3)
			scaledDuration = duration * 4.0f;
		else if(speedType == 2)
			scaledDuration = duration;
		else if(speedType == 5)
			scaledDuration = duration * 2.0f;
		else if(speedType == 6)
			scaledDuration = duration * 4.0f;
		else if(speedType == 7)
			scaledDuration = duration * 6.0f;
		else if(speedType == 8)
			scaledDuration = duration * 8.0f;
		else if(speedType == 9)
			scaledDuration = duration;
		else if(speedType == 10)
			scaledDuration = duration * 2.0f;
		else if(speedType == 11)
			scaledDuration = duration * 3.0f;
		else if(speedType == 12)
			scaledDuration = duration * 4.0f;		
		else if(speedType == 13)
			scaledDuration = duration * 0.72f;
		else if(speedType == 14)
			scaledDuration = duration * 1.35f;
		else if(speedType == 15)
			scaledDuration = duration * 2.0f;
		else if(speedType == 16)
			scaledDuration = duration*2.6f;
		else if(speedType == 17)
			scaledDuration = duration * 0.54f;
		else if(speedType == 18)
			scaledDuration = duration;
		else if(speedType == 19)
			scaledDuration = duration * 1.4f;
		else if(speedType == 20)
			scaledDuration = duration * 2.0f;
		else
			scaledDuration = duration * 2.0f;
		return scaledDuration;
	}

	
	/**
	 * Picks the walk speed level for the given step distance
	 */
	int pickSpeedLevel(float distance)
	{
		// The distance is first adjusted by pace, for example doubled for paces 3, 6 and 12 and
		// halved for 2, 9 and 18; paces without a case, including the initial -1, leave it
		// unchanged.
		if(speedType == 3)
			distance = distance*2.0f;
		else if(speedType == 2)
			distance = distance/2.0f;
		else if(speedType == 5)
			distance = distance;
		else if(speedType == 6)
			distance = distance*2.0f;
		else if(speedType == 7)
			distance = distance*3.0f;
		else if(speedType == 8)
			distance = distance*4.0f;
		else if(speedType == 9)
			distance = distance/2.0f;
		else if(speedType == 10)
			distance = distance;
		else if(speedType == 11)
			distance = distance*1.0f;
		else if(speedType == 12)
			distance = distance*2.0f;
		else if(speedType == 13)
			distance = distance/3.0f;
		else if(speedType == 14)
			distance = distance*0.0f;
		else if(speedType == 15)
			distance = distance;
		else if(speedType == 16)
			distance = distance*1.0f;
		else if(speedType == 17)
			distance = distance/4.0f;
		else if(speedType == 18)
			distance = distance/2.0f;
		else if(speedType == 19)
			distance = distance*0.0f;

		// Move type 1 uses the fourteen fine thresholds and every other type uses the four coarse
		// ones; a distance at or below the lowest threshold means stand.
		if(moveType == 1)
		{
			if(distance > MID_T)
				return WalkEvent.WALK_STYLE_14;
			else if(distance > MID_U)
				return WalkEvent.WALK_STYLE_13;
			else if(distance > MID_V)
				return WalkEvent.WALK_STYLE_12;
			else if(distance > MID_W)
				return WalkEvent.WALK_STYLE_11;
			else if(distance > MID_X)
				return WalkEvent.WALK_STYLE_10;
			else if(distance > MID_Y)
				return WalkEvent.WALK_STYLE_9;
			else if(distance > MID_Z)
				return WalkEvent.WALK_STYLE_8;
			else if(distance > MID_A)
				return WalkEvent.WALK_STYLE_7;
			else if(distance > MID_B)
				return WalkEvent.WALK_STYLE_6;
			else if(distance > MID_C)
				return WalkEvent.WALK_STYLE_5;
			else if(distance > MID_D)
				return WalkEvent.WALK_STYLE_4;
			else if(distance > MID_E)
				return WalkEvent.WALK_STYLE_3;
			else if(distance > MID_F)
				return WalkEvent.WALK_STYLE_2;
			else if(distance > MID_G)
				return WalkEvent.WALK_SIZE;
			else 
				return WalkEvent.STAND;

		}
		else
		{
			// For example 0.6 is above MID_R (0.46875) but not above MID_Q (0.72915), giving
			// WALK_STYLE_10.
			if(distance > MID_P)
				return WalkEvent.WALK_STYLE_14;
			else if(distance > MID_Q)
				return WalkEvent.WALK_STYLE_12;
			else if(distance > MID_R)
				return WalkEvent.WALK_STYLE_10;
			else if(distance > MID_S)
				return WalkEvent.WALK_STYLE_4;
			else 
				return WalkEvent.STAND;
		}
		
	}

	
	/**
	 * Schedules the walk, stand, move and rotation events for a move to vPos0
	 */
	public void addMovement(float beat, PerformerVisuals visuals,
			PerformerVisuals npVisuals, Vector2 vPos0, int animationFrame, float duration, Vector2 afterPos) 
	{
		// Distance from the stored position to this step's target; zero means standing in place.
		float vLength = vPos0.distanceTo(this.position);
		boolean moveWithinTake = (vLength != 0f);

		// Measured with the upcoming visuals before any state is taken from them.
		boolean facingAway = isFacingAway(beat, npVisuals, vPos0);

		// Whether the walk animation has to be restarted
		boolean gaitMustCount = false;
		
		// The walk clip restarts at beat 0, on starting or stopping, on a change of pace or style,
		// or on turning to or from walking away. These checks compare the stored values with
		// npVisuals, so they have to run before the fields below are overwritten.
		if (beat == 0f)
			gaitMustCount = true;
		if (moveWithinTake != wasRotating)
			gaitMustCount = true;
		if (speedType != npVisuals.getWalkPace() || moveType != npVisuals.getWalkStyle())
			gaitMustCount = true;
		if (lastOpposite != facingAway)
			gaitMustCount = true;

		// A restart resets the step counter; otherwise a walk or stand event is due only when the
		// counter comes round.
		if (gaitMustCount)
			setFrameCounter(animationFrame);
		if (!gaitMustCount)
			gaitMustCount = advanceFrame(animationFrame);

		wasRotating = moveWithinTake;

		// State fields take the upcoming visuals' values only where those visuals carry one.
		if (npVisuals.hasPropCollisionStyle() == true)
			setFacing(npVisuals.getPropCollisionStyle());
		if (npVisuals.hasFaceStyle() == true)
			moveState = npVisuals.getFaceStyle();
		if (npVisuals.hasStandStyle() == true)
			gait = npVisuals.getStandStyle();
		if (npVisuals.hasBodyMovement() == true)
			animIndex = npVisuals.getBodyMovement();
		if (npVisuals.hasWalkPace() == true)
			speedType = npVisuals.getWalkPace();
		if (npVisuals.hasWalkStyle() == true)
			moveType = npVisuals.getWalkStyle();

		// Move type 3 turns stand style 2 into 3.
		if (moveType == 3 && gait == 2)
			gait = 3;

		if (!moveWithinTake)
		{
			world.scheduleEvent(beat, new MovePerformerEvent(
					this, vPos0, duration, facing));

			// Stand styles 2 and 3 are replayed only on restarts, stretched by the pace. Other
			// stands play on every stationary step outside a body-move range, and a positive
			// stored body movement takes priority over the stand style.
			if (gait == 3 | gait == 2)
			{
				if (gaitMustCount)
					world.scheduleEvent(beat, new StandEvent(this, gait, scaleByType(duration)));
			}
			else if (isOutsideHazards(beat))
			{
				if (animIndex > 0)
					world.scheduleEvent(beat, new StandEvent(this, animIndex, duration));
				else
					world.scheduleEvent(beat, new StandEvent(this, gait, duration));
			}
		}
		else
		{
			if (gaitMustCount)
			{
				// Type 2 walks as a side step in the direction from getCrabDirection; all other
				// types pass the type and the facing-away flag.
				if (moveType == 2)
					world.scheduleEvent(beat, new WalkEvent(this,
							getCrabDirection(beat, npVisuals, vPos0), pickSpeedLevel(vLength), scaleByType(duration)));
				else if (moveType == 4)
					world.scheduleEvent(beat, new WalkEvent(this,
							moveType, pickSpeedLevel(vLength), facingAway, scaleByType(duration)));
				else if (moveType == 5)
					world.scheduleEvent(beat, new WalkEvent(this,
							moveType, pickSpeedLevel(vLength), facingAway, scaleByType(duration)));
				else
					world.scheduleEvent(beat, new WalkEvent(this,
							moveType, pickSpeedLevel(vLength), facingAway, scaleByType(duration)));
			}

			world.scheduleEvent(beat, new MovePerformerEvent(
					this, vPos0, duration, facing));
		}

		// Has to run before position is replaced, because the travel angle is taken from the old
		// position.
		updateRotation(beat, visuals, npVisuals, vPos0, vLength, facingAway, duration, moveWithinTake);

		// The target becomes the starting point for the next step's distance.
		position = vPos0;
		prevMoveState = moveState;
		lastOpposite = facingAway;
	}

	
	// Initialize the performer itself
	public void startPerformer(PerformerVisuals visuals, Vector2 position, Drill data)
	{
		// Copies so later changes by the caller do not affect the event
		PerformerVisuals visualsCopy = new PerformerVisuals(visuals);
		Vector2 positionCopy = new Vector2(position);
		world.scheduleEvent(0, new StartPerformerEvent(this, positionCopy, visualsCopy, data));
		// The first addMovement measures its distance from this position.
		this.position = positionCopy;
	}
	
	
	// Plays the idle body animation
	public void applyGrade(boolean backwards)
	{
		// Types of 12000 and up skip this; bodies clear their spine twist and play the lower-body
		// idle over a near-zero duration.
		if (this.isCrawling() == true)
			return;
		resetHeading();
		body.playLowerAnim("idle", 0.001f, LoopMode.DontLoop);
	}

	
	public void playGaitAnim(int gaitL, float duration) {
		if (this.isCrawling() == true)
			return;
		// Gait codes 2 to 100 get their own clip from PerformerVisuals.walkFileFor; others play
		// the blended idle. moveType is cleared afterwards.
		if(gaitL >= 2 && gaitL <= 100) {
			body.playLowerAnim(PerformerVisuals.walkFileFor(gaitL), duration, LoopMode.DontLoop);
		}
		else {
			body.playLowerAnim("idle.blend", duration, LoopMode.DontLoop);
		}
		gait = gaitL;
		moveType = -1;
	}
	
	
	// Plays a side step or a walk animation
	public void playCrabstep(int moveStyle, int walkPace, float duration) {
		if (this.isCrawling() == true)
			return;
		// Styles 10 and 11 reuse the forward and backward walk clips. Styles 12 and 13 pick a left
		// or right side-step clip by pace, with paces 14 and 12 sharing one and any other pace
		// using the 16 clip; other styles play nothing.
		if(moveStyle == 10){
			playWalkAnim(1, walkPace, false, duration);
		}
		else if(moveStyle == 11){
			playWalkAnim(1, walkPace, true, duration);
		}
		else if(moveStyle == 12){
			if(walkPace == WalkEvent.WALK_STYLE_14)
			      body.playLowerAnim("Crabstep 6 to 5 L", duration, LoopMode.Loop);
			else if(walkPace == WalkEvent.WALK_STYLE_12)
			      body.playLowerAnim("Crabstep 6 to 5 L", duration, LoopMode.Loop);
			else if(walkPace == WalkEvent.WALK_STYLE_10)
			      body.playLowerAnim("Crabstep 8 to 5 L", duration, LoopMode.Loop);
			else
			      body.playLowerAnim("Crabstep 16 to 5 L", duration, LoopMode.Loop);
		}
		else if(moveStyle == 13)
		{
			if(walkPace == WalkEvent.WALK_STYLE_14)
			      body.playLowerAnim("Crabstep 6 to 5 R", duration, LoopMode.Loop);
			else if(walkPace == WalkEvent.WALK_STYLE_12)
			      body.playLowerAnim("Crabstep 6 to 5 R", duration, LoopMode.Loop);
			else if(walkPace == WalkEvent.WALK_STYLE_10)
			      body.playLowerAnim("Crabstep 8 to 5 R", duration, LoopMode.Loop);
			else
			      body.playLowerAnim("Crabstep 16 to 5 R", duration, LoopMode.Loop);
		}
	}

	
	public void playWalkAnim(int walkStyle, int walkPace, boolean backward, float duration)
	{  
		if (this.isCrawling() == true)
			return;

		// Backwards
		if(backward)
		{
			// Walking backwards: styles 4 and 5 drive both upper and lower body with their crawl
			// clip, and every other style picks a backward clip by pace.
			if(walkStyle == 4)
			{		
		      	  body.playUpperAnimMode("baby crawl", duration, LoopMode.Loop);
		      	  body.playLowerAnim("baby crawl", duration, LoopMode.Loop);
			}
			else if(walkStyle == 5)
			{				
		      	  body.playUpperAnimMode("army crawl", duration, LoopMode.Loop);
		      	  body.playLowerAnim("army crawl", duration, LoopMode.Loop);
			}		
			else if (walkPace == WalkEvent.WALK_STYLE_14)
				body.playLowerAnim("5 to 5 backwards L", duration, LoopMode.Loop);
			else if (walkPace == WalkEvent.WALK_STYLE_13)
				body.playLowerAnim("5 to 5 backwards L", duration, LoopMode.Loop);
			else if (walkPace == WalkEvent.WALK_STYLE_12)
				body.playLowerAnim("6 to 5 backwards L", duration, LoopMode.Loop);
			else if (walkPace == WalkEvent.WALK_STYLE_11)
				body.playLowerAnim("7 to 5 backwards L", duration, LoopMode.Loop);
			else if (walkPace == WalkEvent.WALK_STYLE_10)
				body.playLowerAnim("8 to 5 backwards L", duration, LoopMode.Loop);
			else if (walkPace == WalkEvent.WALK_STYLE_9)
				body.playLowerAnim("9 to 5 backwards L", duration, LoopMode.Loop);
			else if (walkPace == WalkEvent.WALK_STYLE_8)
				body.playLowerAnim("10 to 5 backwards L", duration, LoopMode.Loop);
			else if (walkPace == WalkEvent.WALK_STYLE_7)
				body.playLowerAnim("11 to 5 backwards L", duration, LoopMode.Loop);
			else if (walkPace == WalkEvent.WALK_STYLE_6)
				body.playLowerAnim("12 to 5 backwards L", duration, LoopMode.Loop);
			else if (walkPace == WalkEvent.WALK_STYLE_5)
				body.playLowerAnim("14 to 5 backwards L", duration, LoopMode.Loop);
			else if (walkPace == WalkEvent.WALK_STYLE_4)
				body.playLowerAnim("16 to 5 backwards L", duration, LoopMode.Loop);
			else if (walkPace == WalkEvent.WALK_STYLE_3)
				body.playLowerAnim("18 to 5 backwards L", duration, LoopMode.Loop);
			else if (walkPace == WalkEvent.WALK_STYLE_2)
				body.playLowerAnim("20 to 5 backwards L", duration, LoopMode.Loop);
			else if (walkPace == WalkEvent.WALK_SIZE)
				body.playLowerAnim("22 to 5 backwards L", duration, LoopMode.Loop);
			else 
				body.playLowerAnim("24 to 5 backwards L", duration, LoopMode.Loop);
		}
		
		// High step
		else if(walkStyle == 3)
		{
			// High step has clips for four paces; any other pace uses the 24 clip.
			if (walkPace == WalkEvent.WALK_STYLE_14)
				body.playLowerAnim("highstep 6 to 5 front L", duration, LoopMode.Loop);
			else if (walkPace == WalkEvent.WALK_STYLE_12)
				body.playLowerAnim("highstep 6 to 5 front L", duration, LoopMode.Loop);
			else if (walkPace == WalkEvent.WALK_STYLE_10)
				body.playLowerAnim("highstep 8 to 5 front L", duration, LoopMode.Loop);
			else if (walkPace == WalkEvent.WALK_STYLE_4)
				body.playLowerAnim("highstep 16 to 5 front L", duration, LoopMode.Loop);
			else 
				body.playLowerAnim("highstep 24 to 5 front L", duration, LoopMode.Loop);
		}
		else if(walkStyle == 4){			      	  
			body.playUpperAnimMode("baby crawl", duration, LoopMode.Loop);
			body.playLowerAnim("baby crawl", duration, LoopMode.Loop);
		}
		else if(walkStyle == 5)
		{
			body.playUpperAnimMode("army crawl",duration, LoopMode.Loop);
			body.playLowerAnim("army crawl", duration, LoopMode.Loop);
		}
		else if (walkPace == WalkEvent.WALK_STYLE_14)
			body.playLowerAnim("4 to 5 front L", duration, LoopMode.Loop);
		else if (walkPace == WalkEvent.WALK_STYLE_13)
			body.playLowerAnim("5 to 5 front L", duration, LoopMode.Loop);
		else if (walkPace == WalkEvent.WALK_STYLE_12)
			body.playLowerAnim("6 to 5 front L", duration, LoopMode.Loop);
		else if (walkPace == WalkEvent.WALK_STYLE_11)
			body.playLowerAnim("7 to 5 front L", duration, LoopMode.Loop);
		else if (walkPace == WalkEvent.WALK_STYLE_10)
			body.playLowerAnim("8 to 5 front L", duration, LoopMode.Loop);
		else if (walkPace == WalkEvent.WALK_STYLE_9)
			body.playLowerAnim("9 to 5 front L", duration, LoopMode.Loop);
		else if (walkPace == WalkEvent.WALK_STYLE_8)
			body.playLowerAnim("10 to 5 front L", duration, LoopMode.Loop);
		else if (walkPace == WalkEvent.WALK_STYLE_7)
			body.playLowerAnim("11 to 5 front L", duration, LoopMode.Loop);
		else if (walkPace == WalkEvent.WALK_STYLE_6)
			body.playLowerAnim("12 to 5 front L", duration, LoopMode.Loop);
		else if (walkPace == WalkEvent.WALK_STYLE_5)
			body.playLowerAnim("14 to 5 front L", duration, LoopMode.Loop);
		else if (walkPace == WalkEvent.WALK_STYLE_4)
			body.playLowerAnim("16 to 5 front L", duration, LoopMode.Loop);
		else if (walkPace == WalkEvent.WALK_STYLE_3)
			body.playLowerAnim("18 to 5 front L", duration, LoopMode.Loop);
		else if (walkPace == WalkEvent.WALK_STYLE_2)
			body.playLowerAnim("20 to 5 front L", duration, LoopMode.Loop);
		else if (walkPace == WalkEvent.WALK_SIZE)
			body.playLowerAnim("22 to 5 front L", duration, LoopMode.Loop);
		else
			body.playLowerAnim("24 to 5 front L", duration, LoopMode.Loop);

		gait = -1;
	}

	
	public void playStanceAnim(int stanceStyle, float duration, boolean forcePlay) {
		if (this.isCrawling() == true)
			return;

		// Recorded so refreshStance can replay it on a rebuilt model.
		this.stanceIndex = stanceStyle;

		// -1 is passed through unchanged; other durations get a floor of 0.15, so the 0 from
		// playStance plays over 0.15.
		if (duration == -1) {
			body.playEquipmentAnim(stanceStyle, -1, forcePlay);
		}
		else {
			body.playEquipmentAnim(stanceStyle, Math.max(duration, 0.15f), forcePlay);			
		}
	}
	
	
	public void playStance(int stanceStyle) {
		
		playStanceAnim(stanceStyle, 0, false);
	}
	
	
	public void refreshStance() {
		
		if (this.isCrawling() == true)
			return;
		
		if (this.stanceIndex == -1) return;
		
		// Replays with duration 0 and without force.
		body.playEquipmentAnim(stanceIndex, 0, false);
	}

	
	public void playHandAnim(int handStyle, float duration){
		
		if (this.isCrawling() == true)
			return;

		this.animIndex = handStyle;
		
		// -1 is passed on unchanged; other durations get a floor of 0.25, so the 0 from playHand
		// plays over 0.25.
		if (duration == -1) {
				body.playBodyAnim(handStyle, -1);
		}
		else {
			body.playBodyAnim(handStyle, Math.max(duration, 0.25f));
		}
	}
	
	
	public void playHand(int handStyle)
	{
		playHandAnim(handStyle, 0);
	}
	

	public void refreshHand() {
		
		if (this.isCrawling() == true)
			return;

		if (this.animIndex == -1) return;
		
		body.playBodyAnim(this.animIndex, 0);
	}
	
	
	// Moves the performer to the x and z components of the vector
	public void moveToVector(Vector3f dest, boolean startPosition) {
        
		// The 3D x and z become the drill point.
		Vector2 npPosition = new Vector2(dest.x, dest.z);
        
		// Does nothing when the point is unchanged and the stored drill y is 0.
		if(npPosition.equalsPoint(position) && position.y == 0f)
		{
			return;
		}
        	
		// Places the model, then the label, then recomputes level of detail from the new location.
		position = npPosition;
        
		world.placePerformer(this, dest.x, dest.z, startPosition);

		if (accessory != null){
			accessory.setPosition(dest.x, dest.z, startPosition);
		}
		
		updateLod(startPosition);
	}
	

	// Sets the position of the performer
	public void setPosition(Vector2 dest, boolean fade, boolean startNow) {
		
		// Drill y maps to world z.
		position = dest;
		
		float xDest = position.x;
		float zDest = position.y;
		
		world.placePerformer(this, xDest, zDest, startNow);

		if (accessory != null) {
			accessory.setPosition(xDest, zDest, startNow);
		}
		
		updateLod(startNow);
	}

	
	
	public void moveTo(Vector2 dest, boolean startPosition) {
		setPosition(dest, false, startPosition);
	}
	
	
	// Puts the performer at (1000,1000) off screen
	public void moveToOrigin(boolean startPosition){
		moveTo(new Vector2(1000f, 1000f), startPosition);

	}
	
	
	/**
	 * Refreshes avatar and label positions
	 * 
	 * @param fixedPosition
	 */
	public void refreshPosition(boolean fixedPosition) {

		// Like setPosition, but without changing position or level of detail, to reapply the
		// stored spot.
		float xDest = position.x;
		float zDest = position.y;
		world.placePerformer(this, xDest, zDest, fixedPosition);

		if (accessory != null)
			accessory.setPosition(xDest, zDest, fixedPosition);
	}
	

	public float getHipAngle(){
		return hipAngle;
	}
	
		
	public void setPositionXYZ(float x, float y, float z, boolean fade, boolean refine)
	{
		world.placePerformer3D(this, x, y, z, refine);
	}
	
	
	public void setHipAngleInstant(float angle, boolean smoothUpdate, boolean schedule) {
		
		// Float.MAX_VALUE marks "no angle"
		if(angle == Float.MAX_VALUE){
			if (AppContext.debugMode) System.out.println("trying to set angle to NO_ANGLE at setHipAngle (1)");
			angle = 0;
		}
	
		// smoothUpdate forces the rotation even when the angle is unchanged, which applyState
		// relies on for a fresh model.
		if((angle != hipAngle) || smoothUpdate)
		{
			world.rotatePerformer(this, angle, schedule);
			hipAngle = angle;
		}
	}
	
	
	public void setHipAngleSmooth(float angle, boolean fade) {
		
		if(angle == Float.MAX_VALUE)
		{	
			if (AppContext.debugMode) System.out.println("trying to set angle to NO_ANGLE at setHipAngle (2)");
			angle = 0;
		}
		// Rotates only on a real change, because smoothUpdate is false, with fade passed as the
		// schedule flag.
		setHipAngleInstant(angle, false, fade);
	}
	

	public float getBodyAngle(){
		return bodyAngle;
	}

	
	
	// Turns the spine so the body faces bodyAngle relative to the hips
	public void updateHipFromBody() {
		if (this.isCrawling() == true || body == null)
			return;

		// The twist is the body angle brought within half a turn of the hips, minus the hip angle:
		// body 3.0 and hips -3.0 wrap to about -3.283, giving a spine twist of about -0.283.
		float reWrap = wrapAngle(bodyAngle, hipAngle);
		float twistPart = reWrap - this.hipAngle;
		
		applyHeading(twistPart);
	}
	
	
	public void setFacing(int facing) {
		this.facing = facing;
	}
	
	
	// Sets the body angle and then calls updateHipFromBody
	public void setBodyAngle(float angle) {

		this.bodyAngle = angle;

		updateHipFromBody();
	}


	public void setHeadingAngle(float angle, boolean fade) {
		if (this.isCrawling() == true || body == null)
			return;
		// Only an unfaded, changed angle is applied; with fade true nothing happens.
		if((angle != this.headingAngle) && !fade)
		{

			body.setSpineAngle(angle);
			headingAngle = angle;
		}
	}
	
	
	void applyHeading(float angle) {
		if (this.isCrawling() == true || body == null)
			return;

		setHeadingAngle(angle, false);
	}
	
	
	public float getHeadingAngle() {
		return headingAngle;
	}

	
	/**
	 * Reapply the head angle
	 */
	public void refreshHeading() {
		if (this.isCrawling() == true || body == null)
			return;

		body.setSpineAngle(headingAngle);

	}
	
	
	public void resetHeading() {
		if (this.isCrawling() == true || body == null)
			return;

		headingAngle = 0;
		body.setSpineAngle(headingAngle);
		
	}
	
	
	public void resetBodyAngle() {

		if (this.isCrawling() == true)
			return;

		// Zeroes the stored body angle and the spine twist.
		bodyAngle = 0f;
		applyHeading(0f);
	}
	
	
	public void setTypeAndUpdate(int bodyTypeIndex, boolean schedule){

		if (this.getTypeId() == bodyTypeIndex) return;

		// A prop's spatial is detached before the performer is released, since applyState then
		// creates a new prop or body.
		if (this.isCrawling() == true && prop != null) {
			world.detachSpatial(prop.getSpatial(), schedule);
		}
		
		world.releasePerformer(this, false, schedule);
		
		setTypeId(bodyTypeIndex);
		// Rebuilds from the stored state with no visuals; the schedule flag goes in as backwards.
		applyState(null, schedule, context);
		
		world.addPerformer(this, schedule);

		// Types above 12000 get a target vector for scaling. Lower types, and 12000 itself, go
		// through refreshTypeId, which for 12000 only resets bodySize.
		if(bodyTypeIndex > 12000){
			setTargetVector(world.computeTargetVector(prop.getSpatial()));
		} else {
			refreshTypeId(schedule);
		}
	}
	
	
	public void setHandIndex(int index, boolean fade){
		
		if (this.isCrawling() == true)
			return;

		// Unchanged indices are ignored. The new equipment is fitted before its instrument images
		// are reapplied, and the stance is cleared.
		if(this.handIndex == index)
			return; 
		if (body != null)
			body.setEquipment(index, fade);
		refreshProps(fade);
		this.handIndex = index;
		this.stanceIndex = -1;
	}
	
	
	public void setHatIndex(int index, boolean schedule){

		if (this.isCrawling() == true || body == null)
			return;

		if(this.hatIndex == index)
			return; 
		
		body.setHat(index, schedule);
		this.hatIndex = index;
	}

	
	public void setAccessory1Index(int index, boolean fade){

		if (this.isCrawling() == true)
			return;

		if(this.accessory1Id == index)
			return; 
		if (body != null)
			body.setAccessory1(index, fade);
		// Accessory images are reapplied after the swap; the slot 2 and 3 setters below work the
		// same way.
		refreshAttachments(fade);
		this.accessory1Id = index;
	}
	
	
	public void setAccessory2Index(int index, boolean fade){

		if (this.isCrawling() == true)
			return;

		if(this.accessory2Id == index)
			return; 
		if (body != null)
			body.setAccessory2(index, fade);
		refreshAttachments(fade);
		this.accessory2Id = index;
	}
	
	
	public void setAccessory3Index(int index, boolean fade){

		if (this.isCrawling() == true)
			return;

		if(this.accessory3Id == index)
			return; 

		if (body != null)
			body.setAccessory3(index, fade);

		refreshAttachments(fade);

		this.accessory3Id = index;
	}
	
	

	public void setIdle(int index, String idleAnimationName, boolean schedule, boolean force){

		// The same index is skipped unless forced, and a null name leaves everything unchanged.
		if(this.getIdleIndex() == index && !force)
			return;
		
		if (idleAnimationName == null)
			return;
		
		this.setIdleIndex(index);
		this.setIdleName(idleAnimationName);

		world.setIdleAnimation(this, idleAnimationName, schedule);

	}

	
	/**
	 * Reapplies each stored instrument image path and skips those still null.
	 */
	private void refreshProps(boolean fade) {
		
		if (this.isCrawling() == true)
			return;

		if(this.woodwindImagePath != null)
			world.applyWoodwindImage(this, this.woodwindImagePath, fade);
		if(this.brassImagePath != null)
			world.applyBrassImage(this, this.brassImagePath, fade);
		if(this.percussionImagePath != null)
			world.applyPercussionImage(this, this.percussionImagePath, fade);
		if(this.guardImagePath != null)
			world.applyGuardImage(this, this.guardImagePath, fade);
	}
	
	
	private void refreshAttachments(boolean fade) {
		
		if (this.isCrawling() == true)
			return;

		if(this.accessory1ImagePath != null)
			world.applyAccessory1Image(this, this.accessory1ImagePath, fade);
		if(this.accessory2ImagePath != null)
			world.applyAccessory2Image(this, this.accessory2ImagePath, fade);
		if(this.accessory3ImagePath != null)
			world.applyAccessory3Image(this, this.accessory3ImagePath, fade);
	}
	
	
	// image setting calls
	public void setHatImage(int imageId, String imagePath, boolean fade, boolean useForce) {
		
		if (this.isCrawling() == true)
			return;

		// The same id without force only records the path. A different id with a null path changes
		// nothing. Otherwise the id and path are stored and the image is applied.
		if(this.hatImageId == imageId && !useForce)
		{
			this.hatImagePath = imagePath;
			return;
		}
		
		if (imagePath == null)
			return;
		
		this.hatImageId = imageId; 
		this.hatImagePath = imagePath; // store this for reapplying
		
		world.applyHatImage(this, imagePath, fade);
	}
	

	/**
	 * Same pattern as setHatImage for the woodwind image; refreshProps reapplies the stored path
	 * after an equipment change.
	 */
	public void setWoodwindImage(int imageId, String imagePath, boolean fade, boolean useForce) {
		
		if (this.isCrawling() == true)
			return;

		if(this.woodwindImageId == imageId && !useForce)
		{
			this.woodwindImagePath = imagePath;
			return;
		}
		
		if (imagePath == null)
			return;
		
		this.woodwindImageId = imageId; 
		this.woodwindImagePath = imagePath; // store this for reapplying
		
		world.applyWoodwindImage(this, imagePath, fade);
	}
	

	/**
	 * Same pattern as setWoodwindImage for the brass image.
	 */
	public void setBrassImage(int imageId, String imagePath, boolean fade, boolean useForce) {
		
		if (this.isCrawling() == true)
			return;

		if(this.brassImageId == imageId && !useForce)
		{
			this.brassImagePath = imagePath;
			return;
		}
		
		if (imagePath == null)
			return;
		
		this.brassImageId = imageId; 
		this.brassImagePath = imagePath; // store this for reapplying
		
		world.applyBrassImage(this, imagePath, fade);
	}
	
	
	/**
	 * Same pattern as setWoodwindImage for the percussion image.
	 */
	public void setPercussionImage(int imageId, String imagePath, boolean fade, boolean useForce) {
		
		if (this.isCrawling() == true)
			return;

		if(this.percussionImageId == imageId && !useForce)
		{
			this.percussionImagePath = imagePath;
			return;
		}
		
		if (imagePath == null)
			return;
		
		this.percussionImageId = imageId; 
		this.percussionImagePath = imagePath; // store this for reapplying
		
		world.applyPercussionImage(this, imagePath, fade);
	}
	
	
	/**
	 * Whenever the path is non-null, the guard image is stored and applied, even for an unchanged
	 * id.
	 */
	public void setGuardImage(int imageId, String imagePath, boolean fade, boolean useForce){
		
		if (this.isCrawling() == true)
			return;

		if(this.guardImageId == imageId && !useForce)
			this.guardImagePath = imagePath;
		
		if (imagePath == null)
			return;
		
		this.guardImageId = imageId; 
		this.guardImagePath = imagePath; // store this for reapplying
		
		world.applyGuardImage(this, imagePath, fade);
	}
	

	
	/**
	 * Same pattern as setHatImage for accessory 1; refreshAttachments reapplies the stored path
	 * after a model change, as for slots 2 and 3 below.
	 */
	public void setAccessory1Image(int imageId, String imagePath, boolean fade, boolean useForce){
		
		if (this.isCrawling() == true)
			return;

		if(this.accessory1ImageId == imageId && !useForce)
		{
			this.accessory1ImagePath = imagePath;
			return;
		}
		
		if (imagePath == null)
			return;
		
		this.accessory1ImageId = imageId; 
		this.accessory1ImagePath = imagePath; // store this for reapplying
		
		world.applyAccessory1Image(this, imagePath, fade);
	}
	

	public void setAccessory2Image(int imageId, String imagePath, boolean fade, boolean useForce){

		if (this.isCrawling() == true)
			return;

		if(this.accessory2ImageId == imageId && !useForce)
		{
			this.accessory2ImagePath = imagePath;
			return;
		}
		
		if (imagePath == null)
			return;
		
		this.accessory2ImageId = imageId; 
		this.accessory2ImagePath = imagePath; // store this for reapplying
		
		world.applyAccessory2Image(this, imagePath, fade);
	}
	

	public void setAccessory3Image(int imageId, String imagePath, boolean fade, boolean useForce){
		
		if (this.isCrawling() == true)
			return;

		if(this.accessory3ImageId == imageId && !useForce)
		{
			this.accessory3ImagePath = imagePath;
			return;
		}
		
		if (imagePath == null)
			return;
		
		this.accessory3ImageId = imageId; 
		this.accessory3ImagePath = imagePath; // store this for reapplying
		
		world.applyAccessory3Image(this, imagePath, fade);
	}
	

	// Compute the proximity level of this performer.
	//  Proximity level 0: near
	//  Proximity level 1: middle
	//  Proximity level 2: far
	private int computeProximity() {
		// Starts far and lowers to the nearest band among cameras whose intersects test passes for
		// the model's bounds: under 15 units gives 0, under 40 gives 1. Cameras seeing it at 20
		// and 10 give 0; no camera seeing it gives 2.
		int proximityLevel = 2; // far
			
		for (ViewCamera mainCam : (Iterable<ViewCamera>) world.getCameraManager()) {
			if (mainCam.intersects(this.getModelSpatial().getWorldBound()) == true) {
				float distance = this.getModelSpatial().getLocalTranslation().distance(mainCam.getLocation());
				
				if (distance < 15.0f) {
					proximityLevel = 0;
				} else if (distance < 40.0f) {
					proximityLevel = Math.min(proximityLevel, 1);
				} else {
					proximityLevel = Math.min(proximityLevel, 2);
				}	
			}

		}
		
		return proximityLevel;
	}


	void setLodLevel(int channelIndex, boolean fade) {
		if (this.isCrawling() == true || body == null)
			return;

		// Skips when the body is already on this channel.
		if(body.isChannel(channelIndex) == true)
		{	
			return;
		}
		
		body.setChannel(channelIndex);

		int armatureLevel = 0;
		
		// Channels 2 and 1 map to armature LOD 8 and 6, and channel 0 to 0; the level is set on
		// the model's first child.
		if (channelIndex == 2) {
			armatureLevel = 8;
		} else if (channelIndex == 1){
			armatureLevel = 6;
		} 
		
		((Node) body.getSpatial()).getChild(0).setLodLevel(armatureLevel);
	}
	
	
	/**
	 * Recomputes the proximity of this performer and sets the level of detail
	 * 
	 * @param continuation 
	 */
	void updateLod(boolean continuation) {
		
		int proximityLevel = this.computeProximity();
		setLodLevel(proximityLevel, continuation);		
	}


	public void updateMarkers(boolean schedule) {
		world.getCameraManager().updateRigTarget(this, schedule);
	}


	/**
	 * Return the name of the equipment with vertical bars '|' replaced by spaces
	 * 
	 * @return
	 */
	String getEquipmentLabel() {
		return this.equipment == null ? "" : this.equipment.getName().replace("|", " ");
	}

	
	PropLabel getAccessory() {
		return accessory;
	}


	/** Shows or hides the performer's model in the scene. */
	public void setDisplayed(boolean shown) {
		// Always-cull hides the model; Inherit shows it.
		Spatial s = getModelSpatial();
		if (s != null)
			s.setCullHint(shown ? Spatial.CullHint.Inherit : Spatial.CullHint.Always);
	}


	/**
	 * Highlights the performer's body (selection) by tinting its material; equipment stays
	 * attached (AvatarPart.setAllHighlight detaches it, so it is not the call for this).
	 */
	public void setLit(final boolean lit) {
		final Spatial s = body == null ? null : body.getSpatial();
		if (s == null)
			return;
		// The spatial is captured now and the material change runs later through world.enqueue.
		world.enqueue(new Runnable() {
			public void run() {
				s.depthFirstTraversal(new com.jme3.scene.SceneGraphVisitorAdapter() {
					@Override
					public void visit(com.jme3.scene.Geometry g) {
						com.jme3.material.Material m = g.getMaterial();
						// A material whose definition has Diffuse gets the tint with
						// UseMaterialColors on; otherwise Color is used, and materials with
						// neither are left alone. Turning the highlight off clears the parameters
						// rather than restoring earlier values.
						String key = m.getMaterialDef().getMaterialParam("Diffuse") != null ? "Diffuse" : "Color";
						if (m.getMaterialDef().getMaterialParam(key) == null)
							return;
						if (lit) {
							m.setColor(key, com.jme3.math.ColorRGBA.Yellow);
							if (key.equals("Diffuse"))
								m.setBoolean("UseMaterialColors", true);
						} else {
							m.clearParam(key);
							if (key.equals("Diffuse"))
								m.clearParam("UseMaterialColors");
						}
					}
				});
			}
		});
	}


	public void setVisibleFlag(boolean visible){
	
		this.visible = visible;
	}
	
	
	boolean visible(){
		return visible;
	}
	
	public void reset(PerformerVisuals visual) {
		
		// Clears position and every type, hand, hat, idle, accessory and stance index. It reloads
		// walk, stand, face and pace state and the hip angle from visual, and forgets the step
		// counter and turn memory; hazards and image paths are kept.
		position = null;
		
		setTypeId(-1);
		handIndex = -1;
		hatIndex = -1;
		idleIndex = -1;
		accessory1Id = -1;
		accessory2Id = -1;
		accessory3Id = -1;
		stanceIndex = -1;
		
		moveType = visual.getWalkStyle();
		gait = visual.getStandStyle();
		moveState = visual.getFaceStyle();
		speedType = visual.getWalkPace();
		
		hipAngle = visual.getFaceAngle();
		headingAngle = 0f;
		bodyAngle = 0f;
		
		nextStepFrame = -1;	
		
		lastAngle = 0f;
		lastDirection = 0;
		lastSpeed = -1;
	}
	
	
	public void dispose(boolean schedule)
	{
		// Releases the prop, body and label, then drops the references, after which isReady
		// reports true.
		if (this.prop != null)
			this.prop.unload(schedule);
		if (this.body != null)
			this.body.dispose(schedule);
		if (this.accessory != null)
			this.accessory.remove(schedule);
		
		this.prop = null;
		this.body = null;
		this.accessory = null;
	}
	
	public boolean isReady()
	{
		// A missing part counts as ready; a present one has to report disposed (prop) or released
		// (body).
		boolean isProp = true;
		boolean isBody = true;

		if(this.prop != null)
		{
			isProp = this.prop.isDisposed();
		}
		if (this.body != null)
		{
			isBody = this.body.isReleased();
		}
		
		return (isProp && isBody);
	}
	
	// Shifts targetAngle by a full turn so it lies on the same side as referenceAngle
	public float wrapAngle(float targetAngle, float referenceAngle){
		// For example a target of 3.0 with reference -3.0 becomes 3.0 - 2π ≈ -3.283. The last two
		// checks also shift the target when the reference is negative and the target above π/2, or
		// the reference is above π/2 and the target negative.
		if(referenceAngle - targetAngle > FastMath.PI){
			targetAngle = targetAngle + FastMath.TWO_PI;
		}
		if(targetAngle - referenceAngle > FastMath.PI){
			targetAngle = targetAngle - FastMath.TWO_PI;
		}
		if(referenceAngle < 0 && targetAngle > FastMath.HALF_PI){
			targetAngle = targetAngle - FastMath.TWO_PI;
		}
		if(referenceAngle > FastMath.HALF_PI && targetAngle <0){
			targetAngle = targetAngle + FastMath.TWO_PI;
		}
		return targetAngle;
	}
	
	/**
	 * Convert a position in the drill to a position in 3D space. 
	 * 
	 * @param p The position to convert
	 * @return 
	 */
	public Vector3f toWorldPosition(Vector2 p) {
		// Uses the model's own spatial when there is one, otherwise the world's default
		// conversion.
		if (this.getModelSpatial() != null) {
			return this.world.toWorldPosition(p, this.getModelSpatial());
		}
		else {
			return this.world.toDefaultWorldPosition(p);
		}
	}
	
	
	/**
	 * Set the equipment for the performer and their tag, then update the label
	 * 
	 * @param equip
	 * @param tag
	 * @param enable
	 */
	public void setEquipment(DrillRecord equip, char tag, boolean enable) {

		equipment = equip;
		// The tag is kept as a one-character string.
		this.tag = ""+tag;
		
		if (equip != null)
		{
			// Placement sets bodySize; values above 50 change the body height in applyScale and
			// refreshTypeId.
			bodySize = equip.getPlacement();
		}

		// Create the label if it was never made in the past
		if (accessory == null) {
			// A label is created only for a visible performer that has none; an existing label
			// just gets the new name.
			if (visible == true) {

				accessory = new PropLabel(this, this);
			}
		}
		else {
			accessory.setText(getEquipmentName());
		}
		
		updateMarkers(enable);
	}
	
	
	
	public void setId(long id) {
		this.id = id;
	}
	
	
	public long getId() {
		return id;
	}
	
	
	String getEquipmentName() {
		return this.equipment == null ? "" : this.equipment.getName();
	}
	
	String getTagName() {
		return tag;
	}
	
	
	public Spatial getSpatial()
	{
		return this.prop.getSpatial();
	}
	
	// Gets the state of the performer
	// -1 no prop and no body
	// 0 body
	// 1 prop
	// -2 body and prop
	public int getState(){
		int state = -1;
		if (prop == null)
		{
			if (body != null)
			{
				state = STATE_BODY;
			}
		}
		else
		{
			if(prop != null)
			{
				if (body == null)
				{
					state = STATE_PROP;
				}
				else
				{
					state = -2;
				}
			}
			else
			{
				state = -3;
			}
		}
		return state;
	}
    
	
	/**
	 * This is the model of the performer itself (if prop then the prop model and if body then the body model)
	 * 
	 * @return
	 */
	public Spatial getModelSpatial(){
		Spatial toReturn = null;

		// A prop with a type above 12000 returns its own spatial; otherwise the body is preferred
		// when present.
		if (this.prop != null)
		{	
			if (this.typeId > 12000) {
				toReturn = this.prop.getSpatial();
			}
			else {

				if (this.body != null)
				{
					toReturn = this.body.getSpatial();			
				}
				else {
					toReturn = this.prop.getSpatial();
				}
			}
		}
		else{
			toReturn = this.body.getSpatial();	
		}
		return toReturn;
	}
	
	
	public Vector3f getTargetPosition()
	{
		// Types above 12000 report their asset translation, and others report the body spatial's
		// local translation.
		return typeId > 12000 ? prop.getInfo().translation : body.getSpatial().getLocalTranslation();
	}
	
		
	/**
	 * Scales the performer model and compensates the attachments
	 * 
	 * @param bodyScale
	 * @param schedule
	 */
	public void applyScale(Vector3f bodyScale, boolean schedule){
		// Negative scales are ignored, and zeros become 1e-9 so no axis collapses.
		if (bodyScale.x < 0 || bodyScale.z < 0 || bodyScale.y < 0)
			return;
		
		// No scale of 0 in any direction allowed
		if (bodyScale.x == 0) bodyScale.x = 1e-09f;
		if (bodyScale.y == 0) bodyScale.y = 1e-09f;
		if (bodyScale.z == 0) bodyScale.z = 1e-09f;
		

		// Types of 12000 and up that pass isProp scale through world with their target vector.
		if (this.isCrawling() == true && this.isProp()) {	
			world.scalePropNode((Node) prop.getSpatial(), bodyScale, this.targetVector, true, schedule);			
		}
		else if (this.body != null)
		{
			Vector3f bodyCenter;

			// The body height factor comes from bodySize: bodySize/91.44 when above 50, otherwise
			// 1.9903761. For example 183 gives about 2.001.
			if (this.bodySize > 50)
			{
				bodyCenter = new Vector3f(1.0f, this.bodySize/91.44f, 1.0f); 
			}	
			else
			{	
				bodyCenter = new Vector3f(1.0f, 1.9903761f, 1.0f); 
			}
	    	
			world.scaleBodySpatial(this.body.getSpatial(), 
					bodyCenter, new Vector3f(0.566f, 1.993f, 0.319f), false, schedule);
	    	
			// Undo the body scale on the attachments
			if (this.body.getEquipment() != null)
			{
				// Each attachment gets a y factor of 1.993 divided by the body's, so a body y of
				// 2.001 scales attachments by about 0.996; hat and accessories below use the same
				// factor.
				Vector3f offset = this.body.getEquipment().getInfo().translation;
				        	
				if (this.body.getEquipmentSpatial() != null)
				{
					world.scaleAttachment(this.body.getEquipmentSpatial(), 
							offset, new Vector3f(bodyCenter.x, 1.993f / bodyCenter.y, bodyCenter.z), schedule);
				}
				
				if (this.body.getEquipmentAltSpatial() != null)
				{
					world.scaleAttachment(this.body.getEquipmentAltSpatial(), 
							offset, new Vector3f(bodyCenter.x, 1.993f / bodyCenter.y, bodyCenter.z), schedule);
				}
			}

			if (this.body.getHat() != null)
			{
				Vector3f offset = this.body.getHat().getInfo().translation;
				
				if (this.body.getHatSpatial() != null)
				{
					world.scaleAttachment(this.body.getHatSpatial(), 
							offset, new Vector3f(bodyCenter.x, 1.993f / bodyCenter.y, bodyCenter.z), schedule);
				}
				
				if (this.body.getHatAltSpatial() != null)
				{
					world.scaleAttachment(this.body.getHatAltSpatial(), 
							offset, new Vector3f(bodyCenter.x, 1.993f / bodyCenter.y, bodyCenter.z), schedule);
				}
			}

			if (this.body.getAccessory2() != null)
			{
				Vector3f offset = this.body.getAccessory2().getInfo().translation;

				if (this.body.getAccessory2Spatial() != null)
				{
					world.scaleAttachment(this.body.getAccessory2Spatial(), 
							offset, new Vector3f(bodyCenter.x, 1.993f / bodyCenter.y, bodyCenter.z), schedule);
				}
				
				if (this.body.getAccessory2AltSpatial() != null)
				{
					world.scaleAttachment(this.body.getAccessory2AltSpatial(), 
							offset, new Vector3f(bodyCenter.x, 1.993f / bodyCenter.y, bodyCenter.z), schedule);
				}
			}
			
			if (this.body.getAccessory1() != null)
			{
				Vector3f offset = this.body.getAccessory1().getInfo().translation;

				if (this.body.getAccessory1Spatial() != null)
				{
					world.scaleAttachment(this.body.getAccessory1Spatial(), 
							offset, new Vector3f(bodyCenter.x, 1.993f / bodyCenter.y, bodyCenter.z), schedule);
				}
				
				if (this.body.getAccessory1AltSpatial() != null)
				{
					world.scaleAttachment(this.body.getAccessory1AltSpatial(), 
							offset, new Vector3f(bodyCenter.x, 1.993f / bodyCenter.y, bodyCenter.z), schedule);
				}
			}
		}
	}
		
	
	/**
	 * Reapplies the body scale from the body size
	 * 
	 * @param schedule 
	 */
	public void refreshTypeId(boolean schedule){
		
		// This only applies to body types
		if (this.isCrawling() == true) {
			// Types of 12000 and up reset the body size to 0 and are not scaled here.
			this.bodySize = 0; // reset
			return;
		}
	
		// Same height rule as applyScale.
		if(bodySize > 50)
		{
			applyScale(new Vector3f(1f, bodySize/91.44f, 1f), schedule);
		}
		else
		{
			applyScale(new Vector3f(1f, 1.9903761f, 1f), schedule);
		}
	}
	
	
	public Vector3f getSize(){
	
		// Measures the model spatial, which the cast requires to be a Node.
		return world.measureSize((Node) this.getModelSpatial());

	}

	/**
	 * Print info about the performer
	 */
	@Override
	public String toString() {
		StringBuffer toReturn = new StringBuffer("RVPerformer: ID=" + this.id + " LOD=");
	
		if (this.body != null)
			toReturn.append(" Body= " + this.body.getName() + " Size: "+this.getSize());
		if (this.prop != null)
			toReturn.append(" Prop= " + this.prop.getTitle() + " Size: "+this.getSize());
		
		return toReturn.toString();
	}
	
	
	// True if no hazard range contains the beat
	private boolean isOutsideHazards(float beat) {
		// Scans every body-move range added since the last clearHazards.
		for(int i = 0; i < hazards.size(); i++)
		{
			if(((Range)hazards.elementAt(i)).contains(beat))
			{
				return false;
			}
		}
		return true;
	}

	
	public void clearHazards(){
		
		hazards.clear();
	}
	
	
	public void clearMarkers(){
		
		markers.clear();
	}
	
	
	private void setTypeId(int typeId){
		this.typeId = typeId;
	}
	
	private int getTypeId(){
		return this.typeId;
	}
	
	
	/**
	 * Is this performer a prop? (or body)
	 * 
	 * @return true if a prop
	 */
	public boolean isCrawling() {
		// 12000 and above selects the prop path used throughout this class.
		return (this.typeId >= 12000);
	}

	
	private boolean isProp() {
		// True for 12001 to 12199 and for 12400 and up; 12000 and 12200 to 12399 are excluded.
		if (this.typeId <= 12000)
			return false;
		return (this.typeId < 12200 || this.typeId >= 12400);
	}

	
	private int getIdleIndex() {
		return idleIndex;
	}

	
	private void setIdleIndex(int idleIndex) {
		this.idleIndex = idleIndex;
	}
	
	private String getIdleName(){
		return this.idleName;
	}
	
	private void setIdleName(String idleName){
		this.idleName = idleName;
	}
	
	/**
	 * Sets the texture of the body or the prop
	 */
	void playAnimation(String texture) {
		
		if (texture == null)
			return;
		
		// Types of 12000 and up put the texture on the prop, others on the body.
		if (this.isCrawling() == true)
		{
			if (this.prop != null) {
				prop.setTexture(texture);
			}
		}
		else
		{
			if (this.body != null) {
				body.setBodyTexture(texture);
			}
		}
	}
	
	
	void setHatTexture(String texture){
	
		if (texture == null)
			return;

		if (this.isCrawling() == true)
		{
			return;
		}
		else
		{
			if (this.body != null) {
				body.setHatTexture(texture);
			}
		}
	}
	
	
	void setEquipmentTexture(String texture){
	
		if (texture == null)
			return;

		if (this.isCrawling() == true)
		{
			return;
		}
		else
		{
			if (this.body != null) {
				body.setEquipmentTexture(texture);
			}
		}
	}


	void setEquipmentTextureAlt(String texture){
	
		if (texture == null)
			return;

		if (this.isCrawling() == true)
		{
			return;
		}
		else
		{
			if (this.body != null) {
				body.setEquipmentTexture(texture);
			}
		}
	}
	
	
	void setEquipmentTextureAlt2(String texture){
	
		if (texture == null)
			return;

		if (this.isCrawling() == true)
		{
			return;
		}
		else
		{
			if (this.body != null) {
				body.setEquipmentTexture(texture);
			}
		}
	}
	
	
	void setEquipmentTextureAlt3(String texture){
	
		if (texture == null)
			return;

		if (this.isCrawling() == true)
		{
			return;
		}
		else
		{
			if (this.body != null) {
				body.setEquipmentTexture(texture);
			}
		}
	}
	
	
	void setAccessory1Texture(String texture){
	
		if (texture == null)
			return;

		if (this.isCrawling() == true)
		{
			return;
		}
		else
		{
			if (this.body != null) {
				body.setAccessory1Texture(texture);
			}
		}
	}
	
	
	void setAccessory2Texture(String texture){
	
		if (texture == null)
			return;

		if (this.isCrawling() == true)
		{
			return;
		}
		else
		{
			if (this.body != null) {
				body.setAccessory2Texture(texture);
			}
		}
	}
	
	
	void setAccessory3Texture(String texture){
	
		if (texture == null)
			return;

		if (this.isCrawling() == true)
		{
			return;
		}
		else
		{
			if (this.body != null) {
				body.setAccessory3Texture(texture);
			}
		}
	}
	
	
	// Uses the prop's own target when it has one
	public void setTargetVector(Vector3f target){

		// The asset's own default size takes precedence over the computed vector.
		if(this.prop.getInfo().defaultSize == null)
		{
			this.targetVector = target;
		}
		else
		{
			this.targetVector = this.prop.getInfo().defaultSize;
		}
		
	}
	
	boolean isFacingFront()
	{
		return (facing == 3);
	}

	boolean isFacingBack()
	{
		return facing == 1;
	}
}
