package app.printing;

import java.util.EventObject;

/**
 * This event is sent to the listeners of a print settings file after
 * the file has been saved.
 */
public class PrintSettingsEvent extends EventObject
{
  /**
   * These fields are never set by the constructor, so toString reports null for all three.
   */
  private String  section = null;
  private String  line    = null;
  private String  value   = null;

  /*
   * Constructor receives the settings file firing the event
   */
  public PrintSettingsEvent(PrintSettingsFile source)
  {
    super(source);
  }

  @Override
  public String toString() {
    return "PrintSettingsEvent: section=" + section + " line=" + line + " value=" + value;
  }
}
