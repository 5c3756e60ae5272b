/*
 * Combo entry wrapping one team file, shown by its label and matched through matchesLabel; its
 * missing flag is fixed when it is built.
 */
package app.lordevik;

import app.drill.TeamFile;

class MemberComboItem
  {
    TeamFile member;
    boolean missing;
    final LordeVikEditor owner;

    public String getName()
    {
      return member.getLabel();
    }
    public TeamFile getMember()
    {
      return member;
    }
    public boolean matchesName(String s)
    {
      return member.matchesLabel(s);
    }
    public boolean isMissing()
    {
      return missing;
    }

    public MemberComboItem(LordeVikEditor owner, TeamFile memberAsNonsentinel)
    {
      this.owner = owner;
      missing = false;
      member = memberAsNonsentinel;
      // Only an online editor can mark an item missing: its key is not the current user's and its
      // file is not current.
      if (owner.syncOnline)
      {
        missing = (!owner.syncSession.isCurrentUser(memberAsNonsentinel.getKey())
          && !memberAsNonsentinel.isCurrent());
      }
    }
    @Override
    public String toString()
    {
      return member.getLabel();
    }
  }
