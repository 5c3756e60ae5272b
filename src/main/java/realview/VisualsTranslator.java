/*
 * Builds readable text from a performer's visual settings. Most values become message keys: a
 * fixed prefix plus the raw number. Movement and face-turn texts also get a count suffix.
 * describeChanges joins every set property into one comma-separated line. Message texts come from
 * Messages.getMessage, and image changes resolve their numbers against the drill to show a file
 * name.
 */
package realview;

import app.drill.Drill;
import app.drill.PerformerVisuals;
import app.drill.TextureRef;
import app.geom.Messages;

/**
 * Translates {@link PerformerVisuals} settings and drill image references into short
 * readable descriptions, looking up the texts via {@link Messages}.
 */
public class VisualsTranslator
extends Object {

  public VisualsTranslator() {
    super();
  }

  /**
   * The raw type number is appended to the key prefix, so type 3 looks up
   * realview.VisualsTranslator.equipment.3.
   */
  public String describeEquipment(int type) {
    return Messages.getMessage(("realview.VisualsTranslator.equipment." + type));
  }

  public String describeLower(PerformerVisuals visuals) {
    short move = visuals.getBodyMovement();
    int counts = Math.abs(visuals.getBodyMoveCounts());
    StringBuffer text = new StringBuffer(Messages
        .getMessage(("realview.VisualsTranslator.lower." + move)));
    // The count's absolute value is used, so -4 and 4 both read " (over 4 counts)"; the suffix is
    // left off when no count is set or the count is zero.
    if (visuals.hasBodyMoveCounts() && (counts != 0)) {
      text.append((" (over " + counts + " counts)"));
    }
    return text.toString();
  }

  public String describeUpper(PerformerVisuals visuals) {
    short move = visuals.getEquipmentMovement();
    int counts = Math.abs(visuals.getEquipmentMoveCounts());
    StringBuffer text = new StringBuffer(Messages
        .getMessage(("realview.VisualsTranslator.upper." + move)));
    if (visuals.hasEquipmentMoveCounts() && (counts != 0)) {
      text.append((" (over " + counts + " counts)"));
    }
    return text.toString();
  }

  public String describeWalk(int style) {
    return Messages.getMessage(("realview.VisualsTranslator.walk." + style));
  }

  public String describePace(int pace) {
    return Messages.getMessage(("realview.VisualsTranslator.pace." + pace));
  }

  public String describeFaceStyle(int style) {
    return Messages.getMessage(("realview.VisualsTranslator.facestyle." + style));
  }

  /**
   * Follows the same pattern as the movement texts, keyed by the face direction byte and suffixed
   * with the face move counts.
   */
  public String describeFaceTurn(PerformerVisuals visuals) {
    byte turn = visuals.getFaceDirection();
    int counts = Math.abs(visuals.getFaceMoveCounts());
    StringBuffer text = new StringBuffer(Messages
        .getMessage(("realview.VisualsTranslator.faceturn." + turn)));
    if (visuals.hasFaceMoveCounts() && (counts != 0)) {
      text.append((" (over " + counts + " counts)"));
    }
    return text.toString();
  }

  /**
   * A separator goes before every part except the first, so parts A, B and C give "A, B, C".
   */
  private void appendPart(StringBuffer text, String part) {
    if (text.length() > 0) {
      text.append(", ");
    }
    text.append(part);
  }

  /**
   * Checks the visual properties in a fixed order and appends one part for each that is set; with
   * nothing set the result is an empty string.
   */
  public String describeChanges(Drill drill, PerformerVisuals visuals) {
    TextureRef image;
    StringBuffer text = new StringBuffer();
    if (visuals.hasBodyType()) {
      this.appendPart(text, Messages.getMessage("visualsTranslator.1"));
    }
    if (visuals.hasHatType()) {
      this.appendPart(text, Messages.getMessage("visualsTranslator.2"));
    }
    if (visuals.hasEquipmentType()) {
      this.appendPart(text, this.describeEquipment(visuals.getEquipmentType()));
    }
    // An image part is skipped when the drill returns null for the referenced number, even though
    // the property itself is set.
    if (visuals.hasCarveType() 
        && ((image = drill.getImageInfo(visuals.getCarveType())) != null)) {
      this.appendPart(text, ("Woodwind Image Change: " + image.getFileName()));
    }
    if (visuals.hasPinType() 
        && ((image = drill.getImageInfo(visuals.getPinType())) != null)) {
      this.appendPart(text, ("Brass Image Change: " + image.getFileName()));
    }
    if (visuals.hasPitType() 
        && ((image = drill.getImageInfo(visuals.getPitType())) != null)) {
      this.appendPart(text, ("Percussion Image Change: " + image.getFileName()));
    }
    if (visuals.hasPoseType() 
        && ((image = drill.getImageInfo(visuals.getPoseType())) != null)) {
      this.appendPart(text, ("Guard Image Change: " + image.getFileName()));
    }
    if (visuals.hasSpinType() 
        && ((image = drill.getImageInfo(visuals.getSpinType())) != null)) {
      this.appendPart(text, ("Body Image Change: " + image.getFileName()));
    }
    if (visuals.hasTossType() 
        && ((image = drill.getImageInfo(visuals.getTossType())) != null)) {
      this.appendPart(text, ("Hat Image Change: " + image.getFileName()));
    }
    // The offset is appended as its plain value, with no message lookup.
    if (visuals.hasOffset()) {
      this.appendPart(text, ("Prop Size Change: " + visuals.getOffset()));
    }
    // The movement and face parts come from the helpers above, which add the counts suffix where
    // it applies.
    if (visuals.hasBodyMovement()) {
      this.appendPart(text, this.describeLower(visuals));
    }
    if (visuals.hasEquipmentMovement()) {
      this.appendPart(text, this.describeUpper(visuals));
    }
    if (visuals.hasWalkStyle()) {
      this.appendPart(text, this.describeWalk(visuals.getWalkStyle()));
    }
    if (visuals.hasWalkPace()) {
      this.appendPart(text, this.describePace(visuals.getWalkPace()));
    }
    if (visuals.hasFaceStyle()) {
      this.appendPart(text, this.describeFaceStyle(visuals.getFaceStyle()));
    }
    if (visuals.hasFaceDirection()) {
      this.appendPart(text, this.describeFaceTurn(visuals));
    }
    return text.toString();
  }

}
