/*
 * Tells DesignFileUtils.parseNamePart which piece of a design file name to return.
 */
package app.lordevik;

public enum FileNamePart {
   FileFamily,
   UserName,
   UserSection,
   Suffix;
}
