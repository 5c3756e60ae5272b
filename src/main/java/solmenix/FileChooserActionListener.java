package solmenix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//S: ;FileChooserActionListener
//P: Class to which file chooser action evens are delegated.

  class FileChooserActionListener implements ActionListener {
    final FolderChooserDialog _dialog;


//S: ;FileChooserActionListener
//F: FileChooserActionListeneer(FolderChooserDialog) -> FileChooserActionListener
//P: Constructs the file chooser listener and gives its a reference to a folder dialog that it should pass events to.

    FileChooserActionListener(FolderChooserDialog dialog)
    {
      _dialog = dialog;
    }


//S: ;actionPerformed
//F: ActionPerformed(ActionEvent) -> [None]
//P: Passes the specified event on to the folder picker window for processing.

    public void actionPerformed(ActionEvent e) {
      // Forwards both approve and cancel commands so all handling stays in the dialog.
      _dialog.onFileChooserAction(e);
    }
  };
