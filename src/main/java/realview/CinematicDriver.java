/*
 * Wraps a jME Cinematic in a small state machine. The states run NEW, then INITIALIZED (set by
 * CinematicInitWatcher once the cinematic reports itself initialized), then BUILDING
 * (setPlaying(true)), then BUILT (setPlaying(false)). addEvent is allowed only while BUILDING and
 * play only when BUILT. Outside BUILT, pause, resume and stopAndDetach return without doing
 * anything.
 */
package realview;

import com.jme3.cinematic.Cinematic;
import com.jme3.cinematic.events.CinematicEvent;
import lombok.SneakyThrows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prepare and play cinematics.
 *
 */
public class CinematicDriver
{
	/**
	 * These values are also sent as the id of each ActionEvent passed to the listener.
	 */
	public static int STATE_NEW = 0;
	public static int STATE_INITIALIZED = 1;
	public static int STATE_BUILDING = 2;
	public static int STATE_BUILT = 3;
	private int state = STATE_NEW;

	/**
	 * The cinematic time captured by pause and restored by resume.
	 */
	private float savedTime = 0.0f;

	AppContext appState;
	Cinematic cinematic;
	/**
	 * Cleared by stopAndDetach. The init watcher's timer treats a null listener as an abandoned
	 * cinematic and stops polling.
	 */
	ActionListener listener = null;


	/**
	 * Inform listeners of state changes as its initializing
	 *
	 */
	void setState(int newState)
	{
		// Setting the same state again sends no notification.
		if (state == newState)
		{
			return;
		}

		state = newState;
		listener.actionPerformed(new ActionEvent(this, newState, ""));
	}


	public CinematicDriver(AppContext appState, ActionListener listener)
	{
		// The cinematic runs on the root node with an initial duration of 1800.
		this.cinematic = new Cinematic(appState.rootNode, 1800.0f);
		this.appState = appState;

		// initialize cinematic
		cinematic.initialize(appState.getStateManager(), appState);
		this.listener = listener;

		// monitor phases of loading progress
		new CinematicInitWatcher(this);
	}


	// let the cinematic driver know when its okay to start building cinematics
	@SneakyThrows
	public void setPlaying(boolean val)
	{
		// true is accepted only from INITIALIZED and throws otherwise. false moves to BUILT from
		// any state.
		if (val)
		{
			if (state != STATE_INITIALIZED)
			{
				throw new Exception("RVCinematic is not initialized.");
			}
			setState(STATE_BUILDING);
		}
		else
		{
			setState(STATE_BUILT);
		}
	}


	@SneakyThrows
	public void play()
	{
		if (state != STATE_BUILT)
		{
			throw new Exception("RVCinematic is not built.");
		}

		// The cinematic is attached to the state manager before play so that it receives updates.
		appState.getStateManager().attach(this.cinematic);
		cinematic.play();
	}


	public void stopAndDetach()
	{

		if (state != STATE_BUILT)
		{
			return;
		}

		// Clearing the listener tells a watcher that is still polling to stop.
		listener = null;
		appState.getStateManager().detach(this.cinematic);
		cinematic.stop();
	}


	public void pause()
	{
		if (state != STATE_BUILT)
		{
			return;
		}

		savedTime = cinematic.getTime();
		cinematic.pause();
	}


	public void resume()
	{
		if (state != STATE_BUILT)
		{
			return;
		}

		// Restores the time saved by pause before playing again, so playback continues from that
		// point.
		cinematic.setTime(savedTime);
		cinematic.play();
	}


	@SneakyThrows
	public void addEvent(float t, CinematicEvent ev)
	{
		if (state != STATE_BUILDING)
		{
			throw new Exception("RVCinematic is not ready to build.");
		}

		cinematic.addCinematicEvent(t, ev);
	}

}
