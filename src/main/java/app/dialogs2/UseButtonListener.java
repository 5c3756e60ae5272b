package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button listener that forwards to the editor's openManual.
 */
class UseButtonListener implements ActionListener{
	final TextureMapPanel editor;

	UseButtonListener(TextureMapPanel editor){
		this.editor=editor;
	}

	public void actionPerformed(ActionEvent e){
		// Every press calls openManual again.
		editor.openManual();
	}
	}
