/*
 * Holds one found 3D installation: the folder it was found in, plus licensing details that
 * InstallLocatorDialog.loadSettings copies from its settings file. Both text methods add an
 * edition name only for major version 4 with a known prefix; for example, 4 with "3DJPRO" gives
 * "3D Professional v.4 …". toString adds the install date and folder, and describeWithSerial adds
 * prefix and serial.
 */
package app.purchase;

import java.sql.Timestamp;
import java.text.DateFormat;

public
class InstallInfo{
	String path;
	String snPrefix = "";
	String serialNumber;
	int majorVersion = 0;
	String installDate;
	String[] plugIns = null;
	public InstallInfo(String path){
		this.path = path;
	}
	@Override
	public String toString(){
		StringBuffer b = new StringBuffer("3D");
		if(majorVersion == 4){
			if(snPrefix.equals("3DJH")){
				b.append(" Basic");
			}
			if(snPrefix.equals("3DJIA")){
				b.append(" Interactive ");
			}
			if(snPrefix.equals("3DJPRO")){
				b.append(" Professional");
			}
		}
		b.append(" v." + majorVersion);
		b.append(" - Installed on " + installDate);
		b.append(" at \"" + path + "\"");
		return b.toString();
	}
	public String describeWithSerial(){
		StringBuffer b = new StringBuffer("3D");
		if(majorVersion == 4){
			if(snPrefix.equals("3DJH")){
				b.append(" Basic");
			}
			if(snPrefix.equals("3DJIA")){
				b.append(" Interactive ");
			}
			if(snPrefix.equals("3DJPRO")){
				b.append(" Professional");
			}
		}
		b.append(" v." + majorVersion);
		b.append("  (SN: " + snPrefix + "-" + serialNumber + ")");
		return b.toString();
	}
	/**
	 * True only once a readVersion method has stored a major version above 0; a fresh instance
	 * keeps majorVersion 0 and fails.
	 */
	public boolean isUsable(){
		return snPrefix != null && majorVersion > 0;
	}
	/**
	 * Formats the millisecond timestamp as a short date in the default locale.
	 */
	public void setInstallDate(long date){
		installDate = DateFormat.getDateInstance(
				DateFormat.SHORT).format(new
				Timestamp(date));
	}
}
