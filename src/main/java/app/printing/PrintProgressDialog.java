package app.printing;

/**
 * A print dialog that builds its pages from panels it owns (QRCodePrintDialog); the panels are
 * handed it when they are built.
 */
interface PrintProgressDialog {
}
