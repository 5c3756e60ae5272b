/*
 * The four outcomes a SaveFirstDialog button press can record.
 */
package app.drill2;

public enum SaveChoice
{
    Save, SaveAndSync, DontSave, Cancel
}
