/*
 * Picks which numbered message sections of an ini file apply to the current installation and
 * exposes the kept ones by index. load stores the ini, copies client facts from the credentials
 * into fields through applySettings, and then loadSections reads "Total Messages" and keeps each
 * section that passes isVisible. That order matters because isVisible reads the copied fields. The
 * accessors below look values up through the kept section names, and removeSection shifts every
 * later index down.
 */
package app.notice;

import app.ftpclient.CredentialsSettings;
import app.util.IniFile;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Vector;

public class MessageFilter 
{
	private boolean loaded=false;
	private IniFile config;
	private Vector sections;

	private String productCode;
	private String plugins[];
	private String version;
	private int beta;
	private Timestamp installDate;
	private boolean registered;
	private boolean firstRun;	
	private int encryptorId;
	private String restrictions;
	private String securityFlags; 
	private String blockedIds[];
	
	private String subjectAt(int iIndex)
	{
		String section;
		
		section=(String)sections.elementAt(iIndex);
		return(config.getValue(section,"Subject","no subject"));
	}
	
	/**
	 * Pads the number with leading zeros to at least three digits, so 7 gives "message007" while
	 * 1234 gives "message1234".
	 */
	private String messageKey(int iNum)
	{
		String key,num;
		int i;
		
		num=(new Integer(iNum)).toString();
		for(i=num.length();i<3;i++) num="0"+num;
		key="message"+num;
			
		return(key);
	}
	
	private void loadSections()
	{
		int total,i;
		String section;
		
		total=config.getInt("Options","Total Messages",0);
		sections.removeAllElements();
		
		// Sections are numbered from 1, so a total of 3 checks message001 to message003, and a
		// total of 0 leaves the list empty.
		for(i=0;i<total;i++) 
		{
			section=messageKey(i+1);
			if(isVisible(section)==true) sections.add(section);
		}
	}

	private boolean installedBefore(Timestamp ts)
	{
		return(installDate.before(ts));
	}
	
	private boolean isBlockedId(String id)
	{
		int i;
		
		for(i = 0 ; i < blockedIds.length ; i++ )
			if(blockedIds[i].compareToIgnoreCase(id) == 0) return(true);
		
		return(false);
	}
	
	private boolean isPlugin(String pluginName)
	{
		int i;
		
		if(pluginName == null) return(false);
		
		for(i = 0 ; i < plugins.length ; i++ )
			if(plugins[i].compareToIgnoreCase(pluginName) == 0) return(true);
		
		return(false);
	}
	
	/**
	 * Splits the comma list and trims each name. With allRequired true, the result turns false at
	 * the first listed plugin that is not installed. With false, it turns false at the first
	 * listed plugin that is installed, so "a, b" under Has Not Plugin passes only when neither is
	 * present.
	 */
	private boolean matchesPlugins(String pluginList,boolean allRequired)
	{
		boolean deliminatorFound,result;
		String curPlugin;
		int iStartPos,iEndPos;
		
		iEndPos=0;iStartPos=0;result=true;
		do
		{
			deliminatorFound=true;
			iEndPos=pluginList.indexOf(',',iStartPos);
			if (iEndPos==-1) deliminatorFound=false;
			if(deliminatorFound==false) curPlugin=pluginList.substring(iStartPos);
			else curPlugin=pluginList.substring(iStartPos,iEndPos);
			curPlugin=curPlugin.trim();

			if(allRequired==true)
			{
				if(isPlugin(curPlugin)==false)
				{
					result=false;
					break;
				}
			}
			else
			{
				if(isPlugin(curPlugin))
				{
					result=false;
					break;
				}
			}

			iStartPos=iEndPos+1;
		} while(deliminatorFound);

		return(result);
	}
	
	private boolean matchesOs(String pOSList)
	{
		boolean deliminatorFound;
		String curOS,myOs;
		int iStartPos,iEndPos;
		int iMatches;
		
		iEndPos=0;iStartPos=0;iMatches=0;
		
		// get normalized os
		myOs=System.getProperty("os.name").toLowerCase();
		
		do
		{
			deliminatorFound=true;
			iEndPos=pOSList.indexOf(',',iStartPos);
			if (iEndPos==-1) deliminatorFound=false;
			if(deliminatorFound==false) curOS=pOSList.substring(iStartPos);
			else curOS=pOSList.substring(iStartPos,iEndPos);
			curOS=curOS.toLowerCase();
			curOS=curOS.trim();

			// "any win" and "any mac" match by substring of os.name. Other entries must equal the
			// whole lowercased name, and one match anywhere in the list is enough.
			if(curOS.compareToIgnoreCase("any win")==0)
			{
				if(myOs.indexOf("win")!=-1) iMatches++;
			}
			else if(curOS.compareToIgnoreCase("any mac")==0)
			{
				if(myOs.indexOf("mac")!=-1) iMatches++;
			}
			else
			{
				if(myOs.compareToIgnoreCase(curOS)==0) iMatches++;
			}

			iStartPos=iEndPos+1;
		} while(deliminatorFound);

		if(iMatches>0) return(true);
		return(false);
	}
	
	
	/**
	 * Every filter key is optional and an empty value skips that test. The first failing test
	 * hides the message; only a message that passes all of them is shown.
	 */
	private boolean isVisible(String section)
	{
		String prodCode,minVer,maxVer,os,restrictions,security,expires,id,plugin_yes,plugin_no,beta,encryptor;
		
		int expireDays;
		int betaBuild,encryptorFlag;
		Timestamp entryExpired;
		
		// get filters
		prodCode=config.getValue(section,"ProdCode","");
		minVer=config.getValue(section,"Min Version","");
		maxVer=config.getValue(section,"Max Version","");
		os=config.getValue(section,"OS","");
		restrictions=config.getValue(section,"Restrictions","");
		security=config.getValue(section,"Security","");
		expires=config.getValue(section,"Expiration","");
		expireDays=config.getInt(section,"Expiration",0);
		id=config.getValue(section,"ID","");
		plugin_yes=config.getValue(section,"Has Plugin","");
		plugin_no=config.getValue(section,"Has Not Plugin","");
		beta=config.getValue(section,"Beta Build","").toLowerCase();
		betaBuild=config.getInt(section,"Beta Build",0);
		encryptor=config.getValue(section,"Encryptor","");
		encryptorFlag=config.getInt(section,"Encryptor",0);
		
		// apply filters
		if(           prodCode.length()>0 && prodCode.indexOf(productCode)==-1 ) return(false);
		// Versions compare as plain strings, which orders them correctly only when both have the
		// same padded width, such as "05.02.00".
		if(           minVer.length()>0   && minVer.compareTo(version)>0       ) return(false);
		if(           maxVer.length()>0   && maxVer.compareTo(version)<0       ) return(false);
		if(           os.length()>0       && matchesOs(os)==false              ) return(false);		
		if(           restrictions.length()>0)
		{
			// Each of eight positions is checked: a '0' needs the client flag to be '0', a '1'
			// needs it to be anything but '0', and any other character leaves that position
			// unchecked. The section value needs at least eight characters, or charAt throws.
			for(int i=0;i<8;i++)
			{
				if(restrictions.charAt(i)=='0')
				{
					if(this.restrictions.charAt(i)!='0') return(false);
				}
				if(restrictions.charAt(i)=='1')
				{
					if(this.restrictions.charAt(i)=='0') return(false);
				}
			}
		}
		if(           security.length()>0)
		{
			for(int i=0;i<8;i++)
			{
				if(security.charAt(i)=='0')
				{
					if(this.securityFlags.charAt(i)!='0') return(false);
				}
				if(security.charAt(i)=='1')
				{
					if(this.securityFlags.charAt(i)=='0') return(false);
				}
			}
		}
		if(           plugin_yes.length()>0  && matchesPlugins(plugin_yes,true)==false) return(false);
		if(           plugin_no.length()>0   && matchesPlugins(plugin_no,false)==false) return(false);
		if(           expires.length()>0)
		{
			// The Expiration number picks the test. A positive N shows the message only if the
			// install date lies before now plus N days. 0 shows it only on first run, -1 only when
			// unregistered and -2 only when registered.
			entryExpired=new Timestamp(System.currentTimeMillis()+(expireDays*86400000L));
			
			if(expireDays>0){if(installedBefore(entryExpired)==false) return(false);}
			if(expireDays==0){if(firstRun==false) return(false);}
			if(expireDays==-1){if(registered==true) return(false);}
			if(expireDays==-2){if(registered==false) return(false);}
		}
	 	if(           beta.length()>0)
		{
	 		// "yes" and "no" require or forbid a beta client. A positive number N needs a beta
	 		// build from 1 to N, so 12 admits builds 1 through 12.
	 		if(beta.compareToIgnoreCase("yes")==0) if(this.beta==0) return(false);
	 		if(beta.compareToIgnoreCase("no")==0) if(this.beta!=0) return(false);
	 		if(betaBuild>0)
	 		{
	 			if(this.beta==0) return(false);
	 			if(this.beta>betaBuild) return(false);
	 		}

		}
	 	if(           encryptor.length()>0)
		{
	 		// Needs an exact numeric match with the client's encryptor flag.
	 		if(encryptorFlag!=encryptorId) return(false);
		}
	 	
	 	if(           isBlockedId(id)==true) return(false);
	 	
	 	return(true);
	}
	
	/**
	 * plugins and blockedIds are set only here, so isVisible cannot run before this method.
	 */
	private void applySettings(CredentialsSettings cred)
	{
		version=cred.getAppPaddedVersion();
		beta=cred.getBetaBuild();
		productCode=cred.getSerialNumberPrefix();
		installDate=cred.getInstallDate();
		registered=cred.getRegistered();
		firstRun=cred.getFirstRun();
		restrictions=cred.getRestrictions();
		securityFlags=cred.getSecurity();
		plugins=cred.getPlugIns();
		encryptorId=cred.getEncryptorFlag();
		// A deleted or snoozed id is stored with the time it may show again.
		Vector blocked=new Vector();
		String keys[]=cred.getMessageKeys();
		Timestamp now=new Timestamp(System.currentTimeMillis());
		for(int i=0;i<keys.length;i++)
			if(cred.getStore().getTimestamp("Pygraphics Messages",keys[i],now).after(now)) blocked.add(keys[i]);
		blockedIds=(String[])blocked.toArray(new String[blocked.size()]);
	}
	
	/**
	 * These defaults describe a client with no credentials: every flag is '0' and the install date
	 * is the epoch.
	 */
	public MessageFilter()
	{
		sections=new Vector();
		productCode="";
		version="00.00.00";
		beta=0;
		installDate=new Timestamp(0);
		registered=false;
		firstRun=false;
		encryptorId=0;
		restrictions="00000000";
		securityFlags="00000000";
	}
	
	/**
	 * Any exception is printed and swallowed. That leaves loaded false and the section list
	 * possibly partial.
	 */
	public void load(IniFile iniFile,CredentialsSettings credentials)
	{
		try
		{
			config=iniFile;
			applySettings(credentials);
			loadSections();
			loaded=true;
		}
		catch(Exception e){e.printStackTrace();}	
	}
	
	public int getCount()
	{
		return(sections.size());
	}
	
	/**
	 * Later entries move down one index, so callers walking by index must adjust.
	 */
	public void removeSection(int iIndex)
	{
		sections.remove(iIndex);
	}
	
	public Vector getSubjects()
	{
		int i;
		String subject;
		Vector subjects;
		
		subjects=new Vector();
		for(i=0;i<getCount();i++)
		{
			subject=subjectAt(i);
			subjects.add(subject);
		}
		
		return(subjects);
	}
	
	public String getId(int index)
	{
		String section;
		String id;
		
		// An index outside the kept sections returns null instead of throwing.
		if(index<0|index>=getCount()) return(null);
		
		section=(String)sections.elementAt(index);
		id=config.getValue(section,"ID","");
		return(id);
	}
	
	public URL getUrl(int index)
	{
		String section;
		String url;
		URL address;		
		
		if(index<0|index>=getCount()) return(null);
		
		section=(String)sections.elementAt(index);
		url=config.getValue(section,"URL","");
		
		// A malformed or absent URL value returns null.
		try
		{
			//check url
			address=new URL(url);
			return(address);
		}
		catch(MalformedURLException e){return(null);}
	}

	public int getReminder(int index)
	{
		String section;
		int days;
		
		if(index<0|index>=getCount()) return(0);
		
		section=(String)sections.elementAt(index);
		// Uses 20 days when the section sets no Reminder. An out-of-range index gives 0.
		days=config.getInt(section,"Reminder",20);
		return(days);
	}
	
	public boolean isLoaded()
	{
		return(loaded);
	}

}
