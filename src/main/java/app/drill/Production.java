/*
 * Manages a production, a zipped bundle of drill files described by the production.ini that this
 * IniFile reads and writes. Construction gives a working folder named after the hash code under
 * the destination folder. build unpacks the source zip into that folder's contents subfolder,
 * loads the ini from there and can create one DrillPackage per listed file. pack saves the ini,
 * rebuilds masterCastList.ini and zips the contents back over the source file. The file list is
 * stored under Wizard/3DZDrillFiles.
 */
package app.drill;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Vector;

import app.geom.Messages;
import app.util.FileUtil;
import app.util.IniFile;
import app.util.Zipper;
import app.widgets.ScalableLabel;

/**
   Production file management.
*/
public class Production extends IniFile {
	private String sourcePath=null;

	
	private String productionDir;


	private String contentsDir;


	/**
	 * Set once build has extracted and loaded, so later build calls return at once.
	 */
	private boolean packed=false;


	/**
	 * Holds a DrillPackage for each file; build with isReading false sets it to null.
	 */
	private Vector entries=new Vector();
	

	public Production(){ super(); }
	public Production(String sourceFile,String destFolder){
		super();
		removeSection("Temp");
		sourcePath=sourceFile;
		// The title is the source file name without its extension.
		setTitle(FileUtil.removeExtension(FileUtil.getFileName(sourceFile)));
		setupDirectories(destFolder);
	}
	
	/** The production's title, shown after the drill title. */
	public String getLabel(){ return getTitle(); }

	public static Production create(String sourceFile, String destFolder) {
		Production p=new Production();
		// Unlike the constructor, records the current time as StartingScriptID and leaves the
		// title unset.
		p.setLong("Wizard","StartingScriptID",System.currentTimeMillis());
		p.setupDirectories(destFolder);
		p.sourcePath=sourceFile;
		return p;
	}

	private void setupDirectories(String baseDir){
		// No separator is added after baseDir: base /tmp/ with hash 1a2b gives
		// /tmp/production.1a2b/contents/production.ini.
		productionDir = baseDir  + "production." + Integer.toHexString(hashCode())
				+ File.separator;

		contentsDir = productionDir + "contents" + File.separator;
		try { setSourcePath(contentsDir + "production.ini"); }
		catch (MalformedURLException e) { e.printStackTrace(); }
	}

	private String findFileName(IniFile ini,String contentsFile){
		String p[]=ini.getKeys("Files");
		for(int i=0;i<p.length;i++)
		if(ini.getValue("Files",p[i],"").equalsIgnoreCase(contentsFile))
		   return p[i];
		return "";
	}

	/**
	 * Removes every section starting with ':', then for each entry records its file name under
	 * Files and its title under Titles. Section ':'+key maps the placement of each non-blank
	 * record to its label.
	 */
	private void buildMasterList() throws IOException {
		IniFile masterList=getMasterList();

		//remove all entries from the master files' temp list
		String p[]=masterList.getSections();
		for(int i=0;i<p.length;i++){
			if(p[i].startsWith(":"))
			   masterList.removeSection(p[i]);
		}

		Drill dr;
		
		for(int i=0,max=getFileCount();i<max;i++){
			String filePath=getEntryPath(i);
			
			//load it up!
			String contentsFile=FileUtil.getFileName(filePath);

			dr=new Drill();
			dr.stopOnPage=true;
			dr.loadFile(filePath);

			// An unmatched file gets the first unused numeric key, so new files never share a key.
			String k=findFileName(masterList,contentsFile);
			if(k.length()==0){
				// With keys 0, 1 and 3 the count gives 3, which is taken, so the loop moves on to
				// 4.
				int n=masterList.getKeys("Files").length;
				while(masterList.getValue("Files",""+n,"").length()>0) n++;
				k=""+n;
			}
			masterList.setValue("Files",k,contentsFile);
			masterList.setValue("Titles",k,dr.getTitle());
			
			CastList cl=dr.getDotList();
			for(int j=0;j<cl.size();j++){
				DrillRecord pc=cl.getEntry(j);
				if(!pc.isBlank())
				   masterList.setValue(":"+k,pc.getPlacement()+"",pc.getLabel());
			}
		}
		masterList.save();
	}	

	public DrillPackage getEntry(int i){  return (DrillPackage)entries.elementAt(i); }

	@Override
	public void save() throws IOException {
		// Stamps version 1.0, which build checks after loading.
		setInt("Wizard","MajorVersion",1);
		setInt("Wizard","MinorVersion",0);
		super.save();
	}

	/**
	 * Extraction or load failures are rethrown with a localized prefix, and a MajorVersion above 1
	 * is rejected. Both escape unchecked through rethrow.
	 */
	public void build(ScalableLabel progress,boolean isReading) {
		try {
			if(packed) return;

			try{
				//create directories
				new File(contentsDir).mkdirs();
				
				//extract zip file to new location
				Zipper ez = new Zipper();
				ez.extract(sourcePath, contentsDir);
				
				//LOAD PRODUCTION-FILE - FROM NEW TEMP LOCATION!!
				IniFile p = this;
				p.loadFile(contentsDir + "production.ini");
				removeSection("Temp");
	
				if(isReading) createEntries(progress);
				else entries=null;
				
				packed=true;
			}
			catch(Exception e){
	                throw new Exception(Messages.getMessage("drill.Production.21") + e.getMessage());
			}
	
			int toDo=getInt("Wizard", "MajorVersion",0);
			if(toDo>1){
				throw new Exception(Messages.getMessage("drill.Production.24") +
													 Messages.getMessage("drill.Production.25"));
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public DrillPackage findEntry(String file){
		// A .3dj name is looked up as .3dz; returns the first entry whose hasExtension accepts it,
		// or null.
		if(FileUtil.endsWithIgnoreCase(file,".3dj")){ //map .3dj to .3dz
			file=FileUtil.changeExtension(file,".3dz"); 
		}
		
		for(int i=0;i<entries.size();i++)
		   if(this.getEntry(i).hasExtension(file))
		   		return this.getEntry(i);
		return null;
	}

	public DrillPackage[] createEntries(ScalableLabel progress){
		// Replaces entries with new packages built from the full path of each file and shows each
		// name on progress when one is given.
		Vector vec=new Vector();

		String p[]=getFileList();
		//need to add them from scratch...
		for(int i=0,max=getFileCount();i<max;i++){
			if(progress!=null) progress.setText(Messages.getMessage("drill.Production.26")+p[i]);
			DrillPackage pk=new DrillPackage(getFullPath(i),productionDir);
			vec.add(pk);
		}
		DrillPackage retVal[]=new DrillPackage[vec.size()];
		vec.copyInto(retVal);
		entries=vec;
		return retVal;
	}

	/**
	 * Saving comes first, so buildMasterList and the zip see the current ini. The zip goes into
	 * productionDir under a '~' name made from the time in hex and is then copied over sourcePath.
	 */
	public void pack() {
		try {
	
			System.out.print("      Production.pack: 1");
			save();
			
			System.out.print("2");
			buildMasterList();
			
			System.out.print("3");
			
			//create zip of entire production production with new zip-name
			String sDestZip= 
				productionDir + "~" + Long.toHexString(System.currentTimeMillis()) + ".zip";
	
			System.out.print("4");
			Zipper pack = new Zipper();
			pack.setSkipPrefix("~");
			
			System.out.print("5");
			pack.compressDirectory(getContentsDir(), sDestZip);
			
			System.out.print("6");	
			
			//overwrite original production file with new zip-compressed file
			System.out.println("7");
			if(!FileUtil.copyFile(sDestZip,sourcePath))
			 throw new Exception("Unable to write to production file.\nTry disabling anti-virus\"real-time scanning\".");

			System.out.print("      Production.pack: 8");
			
			System.out.println("9");
		} catch (Throwable t) {
			throw rethrow(t);
		}
		
	}

	public DrillPackage[] getEntries(){
		// The array holds null wherever no package matches a listed file's full path.
		Vector v=new Vector();
		
		for(int i=0;i<this.getFileCount();i++){
			DrillPackage pkg=findEntry(getFullPath(i));
			v.add(pkg);
		}
		DrillPackage[] r=new DrillPackage[v.size()];
		v.copyInto(r);
		return r;
	}

	public String getEntryPath(int i){  return getEntry(i).getFullPath(); }

	public int getFileCount(){  return getFileList().length; }
	/**
	 * @param i - zero based index of fileList, or -1 if no fileList exists
	 * @return path of the drill file
	 */
	public String getFullPath(int i){
		String list[] = getFileList();
		if (list.length == 0) {
			return null;
		}
		if (i == -1) {
			return null;
		}
		String retVal = getContentsDir() + list[i];
		return retVal;
	}

	public int indexOfFile(String file){
		String p[]=getFileList();
		for(int i=0;i<p.length;i++) if(p[i].equalsIgnoreCase(file)) return i;
		return -1;
	}

	public void setFileList(String list[]){
		setStringArray("Wizard","3DZDrillFiles",list);
	}
	public String[] getFileList(){
		return getStringArray("Wizard","3DZDrillFiles");
	}

	public void removeFile(String fileName){
		String filePath=getContentsDir()+fileName;
		
		// Clears and drops the matching package, if there is one, then deletes the file from the
		// contents folder.
		DrillPackage p=findEntry(fileName);
		if(p!=null){
			p.clearFolder();
			entries.remove(p);
		}
		
		File f=new File(filePath);
		f.delete();
	}

	/**
	 * Copies the file into the contents folder and adds a package for the copy; the ini's file
	 * list is left unchanged, so setFileList must be called separately.
	 */
	public DrillPackage addFile(String filePath){
		String fileName=FileUtil.getFileName(filePath);
		String dest=contentsDir+fileName;
		
		FileUtil.copyFile(filePath,dest); //copy into the contents folder
		
		DrillPackage pk=new DrillPackage(dest,getProductionDir());
		entries.add(pk);
		return pk;
	}

	public void clearEntries(){
		for(int i=0;i<entries.size();i++){
			DrillPackage pk=getEntry(i);
			pk.clearFolder();
		}
		entries.removeAllElements();
	}

	public String getProductionDir(){ return productionDir; }
	public String getContentsDir(){   return contentsDir; }
	public String[] listContentFiles(String ext){
		return FileUtil.listFiles(getContentsDir(),ext);
	}
	public String getSourcePath() { return sourcePath; }

	public IniFile getMasterList(){
		// Returns a new IniFile on each call, so changes must be saved, as buildMasterList does.
		return new IniFile(getContentsDir()+ "masterCastList.ini");
	}
	public long getStartingScriptId() {
		// Falls back to the current time when no ID is stored, so repeated calls can differ.
		return getLong("Wizard", "StartingScriptID",System.currentTimeMillis());
	}

	public void setTitle(String v){ setValue("Wizard", "Title", v.trim()); }
	public String getTitle(){ 		return getValue("Wizard","Title","untitled"); }

	public void setDescription(String v) {    setValue("Wizard", "Description", v.trim()); }
	public String getDescription() {    return getValue("Wizard", "Description", ""); }

	public boolean isLeaderBoard(){ return getBoolean("Wizard","LeaderBoard",true); }
	public boolean isPrinting(){ return getBoolean("Wizard","Printing",true); }

	@Override
	public String toString() { return getTitle(); }

	//rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets the original throwable leave unchanged; the RuntimeException
		// return type only lets callers write throw rethrow(t).
		throw (T) thrown;
	}
}
