/*
 * Relays each action event, unchanged, to the import/export dialog's importCastList method.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportCastListListener implements ActionListener
	{
	
	final ImportExportDialog owner;
	
	
	ImportCastListListener(ImportExportDialog listenerPanel)
		{
		owner = listenerPanel;
		}
		
	
	public void actionPerformed(ActionEvent ae)
		{
		owner.importCastList(ae);
		}

	}
