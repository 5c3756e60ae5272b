/*
 * Passes engine job events on to the MainController. A banned installation shows a failure. An
 * approved one shows the stats message only when one of three license checks holds, and always
 * runs the update check. When task 999 finishes, the serial prefix is refreshed. Status events
 * become messages, and aborted jobs are ignored.
 */
package app.core;

import teltetec.FtpEventAdapter;
import teltetec.JobEvent;
import teltetec.LicenseFile;

 class ProgramListener extends FtpEventAdapter
{
    final MainController owner;

    ProgramListener(MainController controller)
    {
        super();
        owner = controller;
    }

    @Override public void onInstallationBanned(JobEvent event)
    {   owner.showFailure(event.getDescription());    }

    /**
     * The single | operator evaluates all three checks every time.
     */
    @Override public void onInstallationApproved(JobEvent event)
    {   if(owner.gameWindow.hasBlockDate() | owner.gameWindow.isBlockNone() |
                    owner.gameWindow.needsFactoryFileUpdate())
            owner.reportStats();	
    	owner.lastEvent.checkForUpdates();	
    }

    @Override public void onTaskFinished(JobEvent event)
    {   if(event.matchesTask(999L))
        {   LicenseFile aFile = owner.engine.getAccountPrefs();
            // The account prefs can be null here, and the prefix is then left unchanged.
            if(aFile != null)
                owner.gameWindow.setSNPrefix(aFile.compactBlankLines());    }   }

    @Override public void onJobAborted(JobEvent event){}

	@Override public void onInstallationStatus(JobEvent aEvent) 
	{	owner.showMessage(aEvent.getDescription());	}
}
