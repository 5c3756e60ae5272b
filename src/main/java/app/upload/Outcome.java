/*
 * End states that listeners hand to the upload/export dialog's setCancelMode.
 */
package app.upload;

enum Outcome {
    ExportCancel,
    UploadCancel,
    Done
};
