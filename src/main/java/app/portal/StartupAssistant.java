/*
 * Recovers from graphics start-up failures by persisting a lockup trace and, on the next start or
 * on a failure, steering the user to safer display settings. saveLockupInfo records the failure
 * phase and three capability flags in the setup settings, and recover reads them back.
 * handleFailure and checkCompatibility use a live WorldStatus instead. Each path ends in
 * switchToClassic or disableGraphics, which ask for confirmation. If the user agrees, they change
 * the display settings and exit the application.
 */
package app.portal;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;

import R.MessageDialog;

import realview.AppContext;
import realview.WorldStatus;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class StartupAssistant
{
	private ViewPreferences settings;
	private JFrame frame;

	public StartupAssistant( MainController controller )
	{
		this.settings = controller.getSessionState();
		this.frame = DisplayUtil.getMainFrame();
	}

	/**
	 * Clears the trace before exiting so the next start does not run recovery again.
	 */
	private void exitApplication()
	{
		clearLockupTrace();
		MessageDialog.showInfo(
			frame, LocalizedStrings.getString( "realView.RealViewStartupAssistant.0" ) );
		System.exit( 0 );
	}

	/**
	 * On cancel nothing is changed and control returns to the caller; on OK the application exits.
	 */
	private void switchToClassic()
	{
		System.out.println( "Try Switch to Classic" );
		String message =
			LocalizedStrings.getString( "realView.RealViewStartupAssistant.1" ) +
			LocalizedStrings.getString( "realView.RealViewStartupAssistant.2" ) +
			LocalizedStrings.getString( "realView.RealViewStartupAssistant.3" ) +
			LocalizedStrings.getString( "realView.RealViewStartupAssistant.4" ) +
			LocalizedStrings.getString( "realView.RealViewStartupAssistant.5" );
		if (MessageDialog.showOkCancel( frame, message,
			LocalizedStrings.getString( "realView.RealViewStartupAssistant.6" ), 1 ) == JOptionPane.OK_OPTION)
		{
			settings.setDisplayBoolean( "PerspectiveClassicView", true );
			settings.setDisplayBoolean( "PerspectiveView", false );
			exitApplication();
		}
	}

	/**
	 * Turns off multisampling and shadows, the two settings isGraphicsOff checks.
	 */
	private void disableGraphics()
	{
		System.out.println( "Try Both Graphics Off" );
		String message =
			LocalizedStrings.getString( "realView.RealViewStartupAssistant.9" ) +
			LocalizedStrings.getString( "realView.RealViewStartupAssistant.10" ) +
			LocalizedStrings.getString( "realView.RealViewStartupAssistant.11" ) +
			LocalizedStrings.getString( "realView.RealViewStartupAssistant.12" ) +
			LocalizedStrings.getString( "realView.RealViewStartupAssistant.13" );
		if( MessageDialog.showOkCancel( frame, message,
			LocalizedStrings.getString( "realView.RealViewStartupAssistant.14" ), 1 ) == JOptionPane.OK_OPTION)
		{
			settings.setDisplayInt( "PerspectiveUseMultiSampling", 0 );
			settings.setDisplayBoolean( "PerspectiveUseShadows", false );
			exitApplication();
		}
	}

	private boolean isPerspectiveView()
	{
		boolean value = settings.getDisplayBoolean( "PerspectiveView", false );
		return value;
	}

	private boolean isMultiSampling()
	{
		return settings.getDisplayInt( "PerspectiveUseMultiSampling", 0 ) > 0;
	}

	private boolean usesShadows()
	{
		return settings.getDisplayBoolean( "PerspectiveUseShadows", true );
	}

	/**
	 * Unset settings count as graphics on, because shadows default to true.
	 */
	private boolean isGraphicsOff()
	{
		return !isMultiSampling() && !usesShadows();
	}

	/**
	 * Stores phase as the trace, and stores hasRenderer, started and complete under the three
	 * compatibility keys that recover reads after a restart.
	 */
	public void saveLockupInfo( WorldStatus status )
	{
		settings.setSetupInt( "RVLockupTrace", status.phase );
		settings.setSetupBoolean( "RVLockupCompatInfoAvail", status.hasRenderer );
		settings.setSetupBoolean( "RVLockupCompatOpenGL", status.started );
		settings.setSetupBoolean( "RVLockupCompatMultiSample", status.complete );
		settings.shouldAskUpdate();
	}

	public void clearLockupTrace()
	{
		settings.setSetupInt( "RVLockupTrace", 0 );
		settings.shouldAskUpdate();
	}

	/**
	 * A status without a renderer, or one where all three flags hold, triggers no dialog.
	 */
	public void checkCompatibility( WorldStatus status )
	{
		if( !status.hasRenderer )
			return;

		if( !status.started )
		{
			if( isPerspectiveView() )
				switchToClassic();
			return;
		}

		if( !status.complete )
		{
			if( !isGraphicsOff() )
				disableGraphics();
			return;
		}
	}

	public void handleFailure( WorldStatus status )
	{
		// Phases 1 to 3 always offer the classic view. Phase 4 offers to disable graphics only
		// when the renderer started but did not complete while graphics are still on, or when it
		// completed with multisampling on. Other phases do nothing.
		int lockupTrace = status.phase;
		System.out.println( "Failure Trace: " + lockupTrace );
		if( lockupTrace == 1 )
			switchToClassic();

		else if( lockupTrace == 2 )
			switchToClassic();

		else if( lockupTrace == 3 )
			switchToClassic();

		else if( lockupTrace == 4 )
		{
			if( !status.hasRenderer )
				switchToClassic();

			else if( !status.started )
				switchToClassic();

			else if( !status.complete )
			{
				if( !isGraphicsOff() )
					disableGraphics();
				else
					switchToClassic();
			}

			else if( isMultiSampling() )
				disableGraphics();
			else
				switchToClassic();
		}
	}

	// Returns true when a recorded lockup trace was handled; the trace is cleared afterwards.
	public boolean recover( AppContext context )
	{
		// A trace of 0 returns false at once; a trace outside 1 to 4 is cleared and also returns
		// false.
		int lockupTrace = settings.getSetupInt( "RVLockupTrace", 0 );
		boolean crashDetected = false;
		if( lockupTrace == 0 )
			return false;

		if( lockupTrace == 1 )
		{
			switchToClassic();
			crashDetected = true;
		}

		else if( lockupTrace == 2 )
		{
			switchToClassic();
			crashDetected = true;
		}

		else if( lockupTrace == 3 )
		{
			switchToClassic();
			crashDetected = true;
		}

		else if( lockupTrace == 4 )
		{
			// Mirrors handleFailure's phase 4 checks, using the flags saved by saveLockupInfo in
			// place of a live status.
			if( !settings.getSetupBoolean( "RVLockupCompatInfoAvail", false ) )
				switchToClassic();
			else if( !settings.getSetupBoolean( "RVLockupCompatOpenGL", false ) )
				switchToClassic();
			else if( !settings.getSetupBoolean( "RVLockupCompatMultiSample", false ) )
			{
				if( !isGraphicsOff() )
					disableGraphics();
				else
					switchToClassic();
			}
			else if( isMultiSampling() )
				disableGraphics();
			else
				switchToClassic();

			crashDetected = true;
		}

		// Reached only when a dialog was cancelled or none was shown, since confirming exits
		// through exitApplication.
		clearLockupTrace();

		return crashDetected;
	}
}
