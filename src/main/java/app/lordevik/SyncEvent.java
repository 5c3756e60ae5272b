package app.lordevik;

import java.util.EventObject;

/**
 * Event carrying a numeric type code and an optional text payload.
 */

  public class SyncEvent extends EventObject
  {
    /**
     * -1 until set by the constructor; isType compares against the code given there.
     */
    private int eventType = -1;
    private String payload = null;

    public SyncEvent(Object source, int type)
    {
      super(source);
      eventType = type;
    }
    public boolean isType(int eventType)
    {
      return (this.eventType == eventType);
    }
    public String getPayload()
    {
      // Returns "" rather than null when no payload is set.
      return (payload == null ? "" : payload);
    }
  }
