/*
 * Prepares a performer for the start of playback. The constructor resets it at once, and playing
 * the event applies every stored visual setting, then the start position; the first update stops
 * the event. The event holds its own newly built PerformerVisuals and Vector2 made from the
 * arguments.
 */
package realview.events;

import app.drill.Drill;
import app.drill.PerformerVisuals;
import app.geom.Vector2;
import realview.RVPerformer;

/**
 * This event applies the initial visuals and the start position to a performer.
 * 
 */
public class StartPerformerEvent extends BaseEvent {
    
    private RVPerformer         performer = null;
    private PerformerVisuals    performerData = null;
    private Vector2             startData = null;
    private Drill               performerSet = null;
    
    public StartPerformerEvent(RVPerformer performer, Vector2 startData, PerformerVisuals performerData, Drill performerSet) {
        this.performer = performer;
        this.performerData = new PerformerVisuals(performerData);
        this.startData = new Vector2(startData);
        this.performerSet = performerSet;
        // The reset happens at construction rather than at play time, and it uses the caller's
        // visuals object, not the one held in the field.
        performer.reset(performerData);
    }
    
    @Override
    public void onPlay() {
        // After stopping, the fields are null, so this guard keeps a replay from failing on them.
        if (stopped) return;
        
        performer.setFacing(performerData.getPropCollisionStyle());
        // Body type and equipment indices are set before the image setters below; each image
        // setter takes a type id and a name obtained from the drill.
        performer.setTypeAndUpdate(performerData.getBodyTypeId(), false);
        performer.setHandIndex(performerData.getEquipmentType(), false);
        performer.setAccessory1Index(performerData.getAccessory1Id(), false);
        performer.setAccessory2Index(performerData.getAccessory2Id(), false);
        performer.setAccessory3Index(performerData.getAccessory3Id(), false);
        performer.setHatIndex(performerData.getHatType(), false);
        performer.resetHeading();
        performer.setIdle(performerData.getSpinType(), performerData.getSpinName(performerSet), false, true);
        performer.setHatImage(performerData.getTossType(), performerData.getTossName(performerSet), false, true);
        performer.setWoodwindImage(performerData.getCarveType(), performerData.getCarveName(performerSet), false, true);
        performer.setBrassImage(performerData.getPinType(), performerData.getPinName(performerSet), false, true);
        performer.setPercussionImage(performerData.getPitType(), performerData.getPitName(performerSet), false, true);
        performer.setGuardImage(performerData.getPoseType(), performerData.getPoseName(performerSet), false, true);
        performer.setAccessory1Image(performerData.getStanceType(), performerData.getStanceName(performerSet), false, true);
        performer.setAccessory2Image(performerData.getLiftType(), performerData.getLiftName(performerSet), false, true);
        performer.setAccessory3Image(performerData.getKneelType(), performerData.getKneelName(performerSet), false, true);
        // Stance and hand animations start only after every visual is set, and the position is
        // applied after them.
        performer.playStance(performerData.getEquipmentMovement());
        performer.playHand(performerData.getBodyMovement());
        performer.setPosition(startData, true, false);
        // Only visuals that carry a face angle turn the performer, and the same angle goes to both
        // the smooth hip turn and the body angle.
        if (performerData.hasFaceAngle()) {
            performer.setHipAngleSmooth(performerData.getFaceAngle(), true);
            performer.setBodyAngle(performerData.getFaceAngle());
        }
    }
    
    @Override
    public void onUpdate(float tpf) {
        stop();
    }
    
    @Override
    public void onStop() {
        stopped = true;
        // The drill reference is kept; only the performer, the visuals and the start position are
        // released.
        performer = null;
        performerData = null;
        startData = null;
    }
    
    @Override
    public String toString() {
        return padLabel("RVStartPerformerEvent");
    }
}
