package app.rules;

import app.model.AppClient;
import app.util.Utils;

import java.util.Vector;

public class RuleSet 
{
	private Vector rules;
	
	/**
	 * This constructor takes a collection of keys and values for the 
	 * rules, and creates rule objects to fill in the rules vector.
	 */
	public RuleSet(String k[],String v[])
	{
		int n;
		
		rules=new Vector();
		
		for(n=0;n<k.length;n++)
		{
			rules.add(new Rule(k[n],v[n]));
		}
	}
	
	private Rule ruleAt(int index)
	{
		return((Rule)rules.elementAt(index));
	}
	
	/**
	 * This method steps through the rules and stops at the first one that 
	 * matches.  It will return null if no rules match.
	 */
	public Rule findRule(ClientInfo client)
	{
		int count;
		Rule r;
		
		count=rules.size();
		
		for(int i=0;i<count;i++)
		{
			r=ruleAt(i);
			
			boolean match=true;
			
			// Look for product id matches
			if(r.productId!=null) if(("" + r.productId + ',').indexOf("" + client.productId + ',')==
				-1) match=false;
			
			// look for max version
			if(r.maxVersion!=null) if(AppClient.compareVersions(r.maxVersion,client.version)>0) match=false;

			// look for min version
			if(r.minVersion!=null) if(AppClient.compareVersions(r.minVersion,client.version)<0) match=false;

			// look for platform
			String p;
			
			if(r.platform!=null) 
			{
				p=r.platform.toUpperCase();
				// Any platform not starting with WIN or MAC places no restriction.
				if(p.startsWith("WIN"))
				{
					if(Utils.isMac()) match=false;
				}
				if(p.startsWith("MAC"))
				{
					if(Utils.isMac()==false) match=false;
				}
			}

			// look for download channel
			if(r.channel!=null) if(("" + r.channel.toUpperCase() + ',').indexOf("" + client.channel.toUpperCase() + ',')== -1) match=false;
			
			// look for locale match
			if(r.locale!=null) 
			{
				String cl=client.locale.toUpperCase();
				if(r.locale.toUpperCase().compareToIgnoreCase(cl)!=0) match=false;
			}
			
			// look for beta match
			if(r.beta!=null)
			{
				if(r.beta.equalsIgnoreCase("yes"))
				{
					if(client.beta==0) match=false;
				}
				else if(r.beta.equalsIgnoreCase("no"))
				{
					if(client.beta!=0) match=false;
				}
				else
				{
					// Other beta values must equal the client's beta number written in decimal.
					if(r.beta.equalsIgnoreCase(""+client.beta+"")==false) match=false;
				}
			}
			
			// if all match is good, return rule.  Otherwise keep looking
			if(match==true) return(r);
		}
		
		// if nothing matched, return null
		return(null);
	}
}
