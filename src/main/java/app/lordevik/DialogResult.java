/*
 * Records which button closed the file info dialog; both show methods return it.
 */
package app.lordevik;

public enum DialogResult {
  OkayPressed, CancelPressed
}
