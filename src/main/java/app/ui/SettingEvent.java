/*
 * Carries one changed setting from a sender to its listeners as a key plus a value. The value is
 * held in whichever typed field the chosen constructor fills. Each constructor chains to the
 * sender-only one and leaves the other value fields at their defaults, so readers must call the
 * getter that matches the constructor used. The other getters return false, 0, 0F or null. Only
 * the int constructors can also set the extended, committed and index fields.
 */
package app.ui;

import java.util.EventObject;

import model2.Axis;

/**
 * The SettingEvent class is used to propagate information about changes in settings.
 */
public class SettingEvent extends EventObject
{
    String key = null;              //  Identifier of the setting updated.
    boolean boolValue = false;      //  Boolean value of the setting, if applicable.
    /**
     * Three constructors fill this field: the plain int one, the one with extended, and the one
     * with committed and index.
     */
    int intValue = 0;
    float floatValue = 0F;
    String stringValue = null;
    Object objectValue = null;

    boolean extended = false;
    boolean committed = false;
    int index = 0;
    /**
     * Starts as Axis.None, and no constructor takes an axis.
     */
    Axis axis = Axis.None;

    public SettingEvent(Object sender)
    {
        super(sender);
    }

    public SettingEvent(Object sender, String key, int value)
    {
        this(sender);
        this.key = key;
        this.intValue = value;
    }

    public SettingEvent(Object sender, String key, float value)
    {
        this(sender);
        this.key = key;
        this.floatValue = value;
    }

    public SettingEvent(Object sender, String key, boolean value)
    {
        this(sender);
        this.key = key;
        this.boolValue = value;
    }

    /**
     * A null literal passed as the value resolves to this overload rather than the Object one,
     * because String is the more specific type.
     */
    public SettingEvent(Object sender, String key, String value)
    {
        this(sender);
        this.key = key;
        this.stringValue = value;
    }

    /**
     * An Integer argument resolves here and not to the int overload, because Java prefers
     * reference widening to unboxing. The number then ends up in objectValue.
     */
    public SettingEvent(Object sender, String key, Object value)
    {
        this(sender);
        this.key = key;
        this.objectValue = value;
    }

    public SettingEvent(Object sender, String key, int value, boolean extended)
    {
        this(sender);
        this.key = key;
        this.extended = extended;
        this.intValue = value;
    }

    /**
     * This is the only constructor that sets committed and index; all the others leave them at
     * false and 0.
     */
    public SettingEvent(Object sender, String key, int value, boolean extended, boolean committed, int index)
    {
        this(sender);
        this.key = key;
        this.extended = extended;
        this.intValue = value;
        this.committed = committed;
        this.index = index;
    }

    public String getKey()
    {
        return key;
    }

    public boolean isExtended()
    {
        return extended;
    }

    public boolean isCommitted()
    {
        return committed;
    }

    public int getIndex()
    {
        return index;
    }

    public int getIntValue()
    {
        return intValue;
    }

    public float getFloatValue()
    {
        return floatValue;
    }

    public String getStringValue()
    {
        return this.stringValue;
    }

    public Object getObjectValue()
    {
        return objectValue;
    }

    public boolean getBoolValue()
    {
        return boolValue;
    }

    /**
     * Casts the source, so this throws ClassCastException unless the event was created with a
     * ToolHost as sender.
     */
    public ToolHost getPanel()
    {
        return (ToolHost)getSource();
    }
}
