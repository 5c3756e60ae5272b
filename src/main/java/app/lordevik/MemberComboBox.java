/*
 * Combo box of members in plain font size 9, bound to one slot of the editor's team: a view key
 * looked up in the performer root, or a task role looked up among assigned files. Selection
 * listeners record the last item with setSelectedOption and put it back with restoreSelection when
 * an assignment is refused.
 */
package app.lordevik;

import app.core.DisplayUtil;
import app.drill.TaskCategory;
import app.drill.TeamFile;
import app.drill.ViewMode;
import app.widgets.StringComboBox;

public class MemberComboBox extends StringComboBox
{
  final LordeVikEditor owner;
  private boolean usesMemberKey = false;
  private ViewMode memberKey;
  TaskCategory role = TaskCategory.Unassigned;
  private MemberComboItem selectedOption;
  private boolean updatingSelection = false;
  public MemberComboBox(LordeVikEditor dte, TaskCategory forRole)
  {
    super();
    owner = dte;
    usesMemberKey = false;
    role = forRole;
    setFont(DisplayUtil.plainFont(9));
  }
  public MemberComboBox(LordeVikEditor dte, ViewMode forKey)
  {
    super();
    owner = dte;
    usesMemberKey = true;
    memberKey = forKey;
    setFont(DisplayUtil.plainFont(9));
  }
  private int indexOfMember(String name)
  {
    for (int i = 0; i < getItemCount(); i++)
      if (((MemberComboItem) getItemAt(i)).matchesName(name))
        return i;
    return -1;
  }
  public void refreshSelection()
  {
    // The constructor used decides which lookup runs. With no member found the selection stays as
    // it is, and a label that matches no item gives index -1.
    TeamFile member = usesMemberKey ? owner.team.getPerformerRoot().getRecord(memberKey)
      : owner.team.getAssignedFile(role);
    if (member != null)
      setSelectedIndex(indexOfMember(member.getLabel()));
  }
  public void setSelectedOption(MemberComboItem s)
  {
    selectedOption = s;
  }
  public void restoreSelection()
  {
    // Listeners check this flag and ignore the events that setSelectedItem raises here.
    updatingSelection = true;
    setSelectedItem(selectedOption);
    updatingSelection = false;
  }
  public boolean isUpdating()
  {
    return updatingSelection;
  }
}
