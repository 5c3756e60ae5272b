/*
 * Item listener that sends a new combo selection to the editor's assignLocation. A deselection
 * stores the outgoing item in the box, and a refused assignment makes the box reselect it. Nothing
 * is handled while the editor is loading.
 */
package app.lordevik;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LocationSelectionListener extends Object
  implements ItemListener
  {
    final LordeVikEditor owner;
    final MemberComboBox memberComboBox;

    LocationSelectionListener(LordeVikEditor editor, MemberComboBox memberCombo)
    {
      owner = editor;
      memberComboBox = memberCombo;
    }

    public void itemStateChanged(ItemEvent ev)
    {
      // Skips the events that restoreSelection raises itself.
      if (memberComboBox.isUpdating())
        return;
      MemberComboItem cand = (MemberComboItem) ev.getItem();
      if (ev.getStateChange() == ItemEvent.DESELECTED && !owner.loading) // record previous
        ((MemberComboBox) ev.getSource()).setSelectedOption(cand);
      else if (ev.getStateChange() == ItemEvent.SELECTED && !owner.loading)
        if (!owner.assignLocation(cand))
          memberComboBox.restoreSelection();
    }
  }
