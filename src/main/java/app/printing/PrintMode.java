/*
 * Output modes; NoPrinterJob marks a dialog that waits for the user's clicks.
 */
package app.printing;

public enum PrintMode {
  NoPrinterJob, PreviewPrint, Print, PDF
}
