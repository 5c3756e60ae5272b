package app.printing;

import java.util.EventListener;

/**
*
*  This listener is notified by the print settings file whenever it has been saved
*
**/
public class PrintSettingsListener implements EventListener
{
  /**
   * Does nothing by default; subclasses override it to react after a save.
   */
  public void onSettingChanged(PrintSettingsEvent event)
  {
  }
}
