/*
 * Holds eight paste-visual switches plus a sequence count and an invert flag, and keeps them in
 * step with three places: the owner panel's checkboxes and spinner, a VisualPreset, and the
 * display settings store. The constructor's defaults are replaced at once by readFromControls, so
 * the on-screen state wins. loadFrom and loadSettings copy values in and then push them to the
 * controls through updateControls. storeTo and saveSettings copy the fields out as they stand and
 * never read the controls, so a caller who wants the on-screen choices calls readFromControls
 * first.
 */
package app.dallebex;

import app.core.ViewPreferences;
import app.visuals.VisualPreset;

public class ApplyOptions {

   /**
    * Settings store used only by loadSettings and saveSettings; every key they use starts with
    * "Apply".
    */
   private ViewPreferences settings;
   public boolean applyUniformChanges;
   public boolean applyHatChanges;
   public boolean applyEquipmentChanges;
   public boolean applyEquipmentMoves;
   public boolean applyBodyMoves;
   public boolean applyFacingChanges;
   public boolean applyMarchingChanges;
   public boolean applyHoldingChanges;
   public boolean invertSequence;
   /**
    * Number of steps taken from countSpinner; 0 stands for no sequence, which readFromControls
    * stores whenever the include box is clear or owner.modified is false.
    */
   public int sequence;
   /**
    * Panel whose controls are read and written; the constructor reads its checkboxes straight
    * away, so they must already exist when an ApplyOptions is made.
    */
   final PasteVisualsToolPanel owner;


   public ApplyOptions(PasteVisualsToolPanel owner, ViewPreferences settings) {
      this.owner = owner;
      // Every default assigned here is overwritten by the readFromControls call at the end, which
      // reads all ten fields from the owner's controls.
      this.applyUniformChanges = true;
      this.applyHatChanges = true;
      this.applyEquipmentChanges = true;
      this.applyEquipmentMoves = true;
      this.applyBodyMoves = true;
      this.applyFacingChanges = true;
      this.applyMarchingChanges = true;
      this.applyHoldingChanges = true;
      this.invertSequence = false;
      this.sequence = 0;
      this.settings = settings;
      this.readFromControls();
   }

   public void loadFrom(VisualPreset visual) {
      // A null preset is ignored: no field changes and the controls are left untouched.
      if(visual != null) {
         this.applyUniformChanges = visual.uniform;
         this.applyHatChanges = visual.hat;
         this.applyEquipmentChanges = visual.equipment;
         this.applyEquipmentMoves = visual.equipmentMoves;
         this.applyBodyMoves = visual.bodyMoves;
         this.applyFacingChanges = visual.facing;
         this.applyMarchingChanges = visual.marching;
         this.applyHoldingChanges = visual.holding;
         this.sequence = visual.sequence;
         this.invertSequence = visual.invertSequence;
         // Pushes the loaded values into the owner's checkboxes and spinner so the panel shows the
         // preset.
         this.updateControls();
      }
   }

   public void storeTo(VisualPreset visual) {
      // Writes all ten fields into the preset; null does nothing.
      if(visual != null) {
         visual.uniform = this.applyUniformChanges;
         visual.hat = this.applyHatChanges;
         visual.equipment = this.applyEquipmentChanges;
         visual.equipmentMoves = this.applyEquipmentMoves;
         visual.bodyMoves = this.applyBodyMoves;
         visual.facing = this.applyFacingChanges;
         visual.marching = this.applyMarchingChanges;
         visual.holding = this.applyHoldingChanges;
         visual.sequence = this.sequence;
         visual.invertSequence = this.invertSequence;
      }
   }

   /**
    * The checkbox order is not the field order: bodyMovesCheckBox, the eighth box, feeds
    * applyBodyMoves, while the fifth to seventh feed facing, marching and holding.
    */
   public void readFromControls() {
      this.applyUniformChanges = this.owner.uniformCheckBox.isSelected();
      this.applyHatChanges = this.owner.hatCheckBox.isSelected();
      this.applyEquipmentChanges = this.owner.equipmentCheckBox.isSelected();
      this.applyEquipmentMoves = this.owner.equipmentMovesCheckBox.isSelected();
      this.applyBodyMoves = this.owner.bodyMovesCheckBox.isSelected();
      this.applyFacingChanges = this.owner.facingCheckBox.isSelected();
      this.applyMarchingChanges = this.owner.marchingCheckBox.isSelected();
      this.applyHoldingChanges = this.owner.holdingCheckBox.isSelected();
      // Example: include ticked, owner.modified true and spinner at 3 gives sequence 3; include
      // ticked but modified false gives 0 whatever the spinner shows.
      this.sequence = this.owner.includeCheckBox.isSelected() && this.owner.modified?this.owner.countSpinner.getIntValue():0;
      this.invertSequence = this.owner.indentCheckBox.isSelected();
   }

   public void loadSettings() {
      // The fallback arguments match the constructor's defaults: true for the eight switches, 0
      // for the sequence and false for invert.
      this.applyUniformChanges = this.settings.getDisplayBoolean("ApplyUniformChanges", true);
      this.applyHatChanges = this.settings.getDisplayBoolean("ApplyHatChanges", true);
      this.applyEquipmentChanges = this.settings.getDisplayBoolean("ApplyEquipmentChanges", true);
      this.applyEquipmentMoves = this.settings.getDisplayBoolean("ApplyEquipmentMoves", true);
      this.applyBodyMoves = this.settings.getDisplayBoolean("ApplyBodyMoves", true);
      this.applyFacingChanges = this.settings.getDisplayBoolean("ApplyFacingChanges", true);
      this.applyMarchingChanges = this.settings.getDisplayBoolean("ApplyMarchingChanges", true);
      this.applyHoldingChanges = this.settings.getDisplayBoolean("ApplyHoldingChanges", true);
      this.sequence = this.settings.getDisplayInt("ApplySequence", 0);
      this.invertSequence = this.settings.getDisplayBoolean("ApplyInvertSequence", false);
      this.updateControls();
   }

   private void updateControls() {
      this.owner.uniformCheckBox.setSelected(this.applyUniformChanges);
      this.owner.hatCheckBox.setSelected(this.applyHatChanges);
      this.owner.equipmentCheckBox.setSelected(this.applyEquipmentChanges);
      this.owner.equipmentMovesCheckBox.setSelected(this.applyEquipmentMoves);
      this.owner.bodyMovesCheckBox.setSelected(this.applyBodyMoves);
      this.owner.facingCheckBox.setSelected(this.applyFacingChanges);
      this.owner.marchingCheckBox.setSelected(this.applyMarchingChanges);
      this.owner.holdingCheckBox.setSelected(this.applyHoldingChanges);
      // The include box is ticked only when sequence is above 0 and owner.modified holds. Example:
      // sequence 4 with modified false leaves the box clear, while the spinner still shows 4 and
      // is disabled.
      this.owner.includeCheckBox.setSelected(this.sequence > 0 && this.owner.modified);
      this.owner.countSpinner.setIntValue(this.sequence);
      // Enablement follows the include box set just above, so these two lines must stay in this
      // order.
      this.owner.countSpinner.setEnabled(this.owner.includeCheckBox.isSelected());
      // owner.allChecked() is called only after all eight boxes have been set.
      this.owner.selectAllCheckBox.setSelected(this.owner.allChecked());
      this.owner.indentCheckBox.setSelected(this.invertSequence);
   }

   public void saveSettings() {
      // Uses the same keys that loadSettings reads, so a save followed by a load restores all ten
      // values; the controls are not touched.
      this.settings.setDisplayBoolean("ApplyUniformChanges", this.applyUniformChanges);
      this.settings.setDisplayBoolean("ApplyHatChanges", this.applyHatChanges);
      this.settings.setDisplayBoolean("ApplyEquipmentChanges", this.applyEquipmentChanges);
      this.settings.setDisplayBoolean("ApplyEquipmentMoves", this.applyEquipmentMoves);
      this.settings.setDisplayBoolean("ApplyBodyMoves", this.applyBodyMoves);
      this.settings.setDisplayBoolean("ApplyFacingChanges", this.applyFacingChanges);
      this.settings.setDisplayBoolean("ApplyMarchingChanges", this.applyMarchingChanges);
      this.settings.setDisplayBoolean("ApplyHoldingChanges", this.applyHoldingChanges);
      this.settings.setDisplayInt("ApplySequence", this.sequence);
      this.settings.setDisplayBoolean("ApplyInvertSequence", this.invertSequence);
   }
}
