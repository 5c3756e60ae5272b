/*
 * Plain holder of client facts: every text field starts null and beta starts at zero until a
 * caller sets them.
 */
package app.rules;

public class ClientInfo 
{
	public String productId;
	public String version;
	public String locale;
	public String channel;
	public int beta;
	
	public ClientInfo()
	{
		productId=null;
		version=null;
		locale=null;
		channel=null;
		beta=0;
	}
}
