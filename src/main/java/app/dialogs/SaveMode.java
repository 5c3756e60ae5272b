/*
 * Two modes a save can run in: a normal save or an automatic one.
 */
package app.dialogs;

public enum SaveMode {Normal, AutoSave};
