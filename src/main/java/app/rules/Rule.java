package app.rules;

/**
 * Rule objects hold the keys from one section in the ini file
 * that describe a rule
 */
public class Rule 
{
	String productId=null;
	String maxVersion=null;
	String minVersion=null;
	String platform=null;
	String locale=null;
	String channel=null;
	String beta=null;
	String extra=null;
	String text=null;
	int flags=0;
	String note=null;
	String enabled;
	
	public Rule(String k,String v)
	{
		String chopped[];
		
		// The value must hold at least eight ';' separated fields or construction throws; locale
		// and channel are never set here, so those checks are always skipped.
		chopped=v.split(";");
		productId=chopped[0];
		platform=chopped[1];
		maxVersion=chopped[2];
		minVersion=chopped[3];
		beta=chopped[4];
		extra=chopped[5];
		text=chopped[6];
		// Stored text uses '|' for line breaks.
		text=text.replace('|','\n');		// put the linefeeds back in
		enabled=chopped[7];
		
	}
	public boolean isEnabled()
	{
		if(enabled.equalsIgnoreCase("yes")) return(true);
		return(false);
	}
}
