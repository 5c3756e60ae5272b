package app.core;

import app.drill.ClientEvent;
import app.drill.ClientListener;
import app.drill.Drill;

/**
 * Runs the licence manager's security check each time a drill has been loaded.
 */
class ConnectionHandler extends ClientListener
{
	final LicenseManager owner;
	final Drill drill;

	ConnectionHandler(LicenseManager owner, Drill drill)
	{
		this.owner = owner;
		this.drill = drill;
	}

	@Override
	public void onLoaded(ClientEvent e)
	{
		// Only the loaded event triggers the check; other drill events pass by.
		owner.checkSecurity(e);
	}
}
