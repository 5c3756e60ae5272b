/*
 * Picks whether the file info dialog hides or shows its cancel button.
 */
package app.lordevik;

public enum ButtonMode {
  OkayButton, YesNoButtons
}
