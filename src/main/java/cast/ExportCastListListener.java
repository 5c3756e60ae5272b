/*
 * Relays each action event, unchanged, to the import/export dialog's exportCastList method.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportCastListListener implements ActionListener
	{
	
	final ImportExportDialog owner;
	
	
	ExportCastListListener(ImportExportDialog listenerPanel)
		{
		owner = listenerPanel;
		}
		
	
	public void actionPerformed(ActionEvent ae)
		{
		owner.exportCastList(ae);
		}

	}
