package app.dialogs;

import R.MessageDialog;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.lordevik.LordeVikManager;
import app.drill.TaskCategory;

/*
 * This class is used to check if we should show the page tab lock warning.
 */
public class PageTabLockChecker {
  /**
   * The sketch whose designer file and sharing state decide which warnings appear.
   */
  private LordeVikManager sketch;

  public PageTabLockChecker(LordeVikManager sketch) {
    this.sketch = sketch;
  }

  /**
   * Shows the page tab lock warnings that apply.
   * Returns true if the sketch has an online designer file, false otherwise.
   */
  public boolean showLockWarnings() {
    // The labelled block lets the online case skip the return false and reach return true.
    processWarning:
    {
      // Lock warnings only apply to a designer file that is online.
      if(sketch.hasDesignerFile() && sketch.isOnline()) {
        // A shared file shows the designer file's label, with an extra suffix when the main page
        // tabs are assigned to someone else.
        if(sketch.isSharedWithOthers()) {
          String teamMateName = sketch.getDesignerFile().getLabel();

          if(!sketch.isLabelOwner(TaskCategory.MainPageTabs)) {
            teamMateName = teamMateName + LocalizedStrings.getString("track.PageTabLockButton.4");
          }

          MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("track.PageTabLockButton.1") + teamMateName + LocalizedStrings.getString("track.PageTabLockButton.2"));
        }

        // The owner notice is independent of the shared notice, so both can show one after the
        // other.
        if(sketch.isOwner()) {
          MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("track.PageTabLockButton.3"));
        }
        break processWarning;
      }

      return false;
    }

    return true;
  }
}
