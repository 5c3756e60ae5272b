package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button listener that forwards to the editor's openManual.
 */
class ImportFabricListener implements ActionListener{
	final TextureMapPanel editor;

	ImportFabricListener(TextureMapPanel editor){
		this.editor=editor;
	}

	public void actionPerformed(ActionEvent e){
		editor.openManual();
	}
	}
