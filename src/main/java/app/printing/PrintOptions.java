package app.printing;

/**
 * The window that holds the option panels of a print package (PrintDialog); the panels are handed
 * it when they are built.
 */
interface PrintOptions {
}
