package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button listener that forwards to the editor's openWebsite.
 */
class BrowseButtonListener implements ActionListener{
	final TextureMapPanel editor;

	BrowseButtonListener(TextureMapPanel editor){
		this.editor=editor;
	}

	public void actionPerformed(ActionEvent e){
		// Every press calls openWebsite again.
		editor.openWebsite();
	}
	}
