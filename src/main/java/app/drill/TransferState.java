/*
 * Lists three transfer states: idle, downloading and uploading.
 */
package app.drill;

public enum TransferState 
{
    Idle,
    Downloading,
    Uploading
}
