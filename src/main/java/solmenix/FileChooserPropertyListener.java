package solmenix;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

//S: ;FileChooserPropertyListener
//P: Class to which file chooser property change events are delegated.

  class FileChooserPropertyListener implements PropertyChangeListener {
    final FolderChooserDialog _dialog;


//S: ;FileChooserPropertyListener
//F: FileChooserPropertyListener(FolderChooserDialog) -> FileChooserPropertyListener
//P: Constructs the file chooser listener and gives it a reference to the folder chooser dialog.

    FileChooserPropertyListener(FolderChooserDialog dialog)
    {
      _dialog = dialog;
    }

//S: ;propertyChange
//F: PropertyChange(PropertyChangeEvent) -> [None]
//P: Passes the specified event on to the folder picker window for processing.

    public void propertyChange(PropertyChangeEvent e) {
      // Every property change is forwarded; the dialog filters for the selected-file change.
      _dialog.onSelectionChanged(e);
    }
  };
