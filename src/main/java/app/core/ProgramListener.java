package app.core;

import catalog.JobAdapter;
import teltetec.JobEvent;
import teltetec.LicenseFile;

 /**
  * Sends job events from the FTP job manager back to MainController as dialogs and licence
  * updates.
  */
 class ProgramListener extends JobAdapter
{
    final MainController owner;

    ProgramListener(MainController controller)
    {
        super();
        owner = controller;
    }

    @Override public void onFailure(JobEvent event)
    {   owner.showFailure(event.getMessage());    }

    /**
     * The non-short-circuit | operator means all three checks always run.
     */
    @Override public void onComplete(JobEvent event)
    {   if(owner.gameWindow.hasBlockDate() | owner.gameWindow.isBlockNone() |
                    owner.gameWindow.needsFactoryFileUpdate())
            owner.reportStats();	
    	// The update check runs after every completion, whether or not stats were reported.
    	owner.lastEvent.checkForUpdates();	
    }

    @Override public void onProgress(JobEvent event)
    {   if(event.matches(999L))
        {   LicenseFile aFile = owner.engine.getAccountPrefs();
            // A null account prefs object leaves the prefix unchanged.
            if(aFile != null)
                owner.gameWindow.setSNPrefix(aFile.compactBlankLines());    }   }

    @Override public void onCancel(JobEvent event){}

	@Override public void onStatus(JobEvent aEvent) 
	{	owner.showMessage(aEvent.getDetail());	}
}
