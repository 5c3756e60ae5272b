/*
 * Extracts zip archives into a folder and writes zip archives from file lists, reporting progress
 * to registered ZipListener objects. extract checks that each entry's resolved path stays inside
 * the destination, writes it and queues start, per-entry and finish events. compress and its two
 * wrappers store each file as a flat entry named by its file name. Each notify method schedules a
 * Swing timer, so listeners run on the event dispatch thread. extractInBackground stores the paths
 * in shared fields and runs extract on a new thread through run.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;

public class Zipper implements Runnable {


 /**
  * Public, static and not final, so a change here alters the suffix stripped by extract and added
  * by compress for every Zipper.
  */
 static public String zipExtension=".zip";

 private String skipPrefix=null;

 /**
  * The notifiers read this Vector when their timer fires, so delivery uses the listeners
  * registered then, not at scheduling time.
  */
 Vector listeners=new Vector();
 private int entryCount=-1;
 private int processedCount=0;
 private Thread worker=null;
 private boolean running=true;
 private String sourcePath;
 private String targetPath;
 private boolean overwrite=true;

 private boolean isDirectoryName(String name){
  // Both separators are tested because zip entry names end folders with '/' while a local path may
  // end with the platform separator.
  return name.endsWith("/")| name.endsWith(File.separator);
 } //  private boolean isDirectoryName(String name){

 /**
  * Canonical paths resolve '..' and symbolic links, so entry '../x' under base /data/out resolves
  * to /data/x and fails; the separator is appended first so a sibling such as /data/out2 does not
  * pass as inside /data/out.
  */
 private static boolean isInsideFolder(String baseDir, String path) throws java.io.IOException{
  String base=new File(baseDir).getCanonicalPath();
  String resolved=new File(path).getCanonicalPath();
  String prefix=base.endsWith(File.separator) ? base : base+File.separator;
  return resolved.equals(base) || resolved.startsWith(prefix);
 } // private static boolean isInsideFolder(String baseDir, String path){



 public void setSkipPrefix(String prefix){
  skipPrefix=prefix;
 } // public void setSkipPrefix(String prefix){

 /**
  * Runs on the caller's thread and returns written entry names in archive order; any failure is
  * rethrown after the archive closes, and then no finish event is sent.
  */
 public String[] extract(String sourcePath, String targetPath){
  // extracts a zip file to a target folder
  this.sourcePath=sourcePath;
  this.targetPath=targetPath;
  running=true;
  processedCount=0;
  // Queued before the archive opens, so listeners get a start event even when the source cannot be
  // read.
  notifyStart();
  Vector extracted=new Vector();
  java.util.zip.ZipFile zipFile=null;
  java.io.InputStream inputStream=null;
  java.io.OutputStream outputStream=null;
  Exception error=null;
  String baseFilePath=FileUtil.stripSuffix(targetPath,zipExtension);
  try{
   zipFile=new java.util.zip.ZipFile(sourcePath);
   entryCount=zipFile.size();
   java.util.Enumeration entries = zipFile.entries();
   while( entries.hasMoreElements() ){
    // Counted before the entry is handled, so the first entry event reports 1 of entryCount.
    processedCount++;
    java.util.zip.ZipEntry entry  = (java.util.zip.ZipEntry)entries.nextElement();
    inputStream  = zipFile.getInputStream( entry );
    byte[] buffer=new byte[2048];
    String filePath=null;
    String baseDir=null;
    // If the target path, after FileUtil.stripSuffix removes the zip extension, is an existing
    // folder, entries go into it; otherwise they go into its parent.
    if(FileUtil.isDirectory(baseFilePath)){
     baseDir=baseFilePath;
    }else{
     baseDir=FileUtil.parentPath(baseFilePath);
    } //    if(FileUtil.isDirectory(baseFilePath)){
    filePath=baseDir+File.separator+entry.getName();
    // The first escaping entry aborts the whole archive; entries already written stay on disk.
    if( ! isInsideFolder(baseDir, filePath)){
     throw new java.io.IOException("Zip entry outside of target folder: "+entry.getName());
    } // if( ! isInsideFolder(baseDir, filePath)){
    FileUtil.clean(filePath);
    File zipEntry=null;
    boolean skip=false;
    if(isDirectoryName(filePath) ){
     zipEntry=new File(filePath);
     zipEntry.mkdirs();
    }else{
     if(overwrite || ! FileUtil.exists(filePath)){
      File target=new File(filePath);
      // Creates missing parent folders, since an archive need not hold an entry for each folder.
      target.getParentFile().mkdirs();
      zipEntry=new File(filePath);
      if( ! zipEntry.exists()){
       zipEntry.createNewFile();
      } // if( ! zipEntry.exists())
      FileOutputStream fileOutput=new FileOutputStream( zipEntry );
      int read=0;
      while( (read=inputStream.read(buffer, 0, 2048)) != -1){
       fileOutput.write(buffer,0,read);
      } // while( (read=inputStream.read(buffer, 0, 2048)) != -1){
      fileOutput.flush();
      fileOutput.close();
      fileOutput=null;
      zipEntry.setLastModified(entry.getTime());
     }else{
      skip=true;
     } //     if(overwrite || ! FileUtil.exists(filePath)){
    } //    if(isDirectoryName(filePath) ){
    inputStream.close();
    inputStream=null;
    outputStream=null;
    // Folder entries are listed and notified too, with the created folder as the event's file.
    if( ! skip ){
     extracted.addElement(entry.getName());
     notifyEntry(zipEntry);
    } // if( ! skip)
   } // while( entries.hasMoreElements() ){
  }catch(Exception e){
   error=e;
  }finally{
   try{
    if( zipFile != null ) zipFile.close();
    if( outputStream != null ) outputStream.close();
    if( inputStream != null ) inputStream.close();
   }catch( Exception e ){}
   // Rethrows the stored exception unchanged, letting checked exceptions escape a method that
   // declares none.
   if(error != null) throw sneakyThrow(error);
  } //  try{
  String extractedFiles[]=new String[extracted.size()];
  for(int i=0;i<extractedFiles.length;i++){
   extractedFiles[i]=(String)extracted.elementAt(i);
  } // for(int i=0;i<extractedFiles.length;i++){
  notifyFinish(extractedFiles);
  return extractedFiles;
 } // public String[] extract(String sourcePath, String targetPath){

 /**
  * Every element must be a String, or the cast throws ClassCastException before anything is
  * written.
  */
 public void compressList(Vector files, String targetPath){
  String fileList[]=new String[files.size()];
  for(int i=0;i<fileList.length;i++){
   fileList[i]=(String)files.elementAt(i);
  } // for(int i=0;i<fileList.length;i++){
  compress(fileList,targetPath);
 } // public void compressList(Vector files, String targetPath){

 /**
  * A path that is not a folder is compressed as a single file; a folder contributes the names
  * FileUtil.listNames returns, joined back onto dirPath.
  */
 public void compressDirectory(String dirPath, String targetPath){
  String fileList[]={dirPath};
  if(FileUtil.isDirectory(dirPath)){
   fileList=FileUtil.listNames(dirPath);
   for(int i=0;i<fileList.length;i++) fileList[i]=dirPath+File.separator+fileList[i];
  } // if(FileUtil.isDirectory(dirPath)){
  compress(fileList,targetPath);  
 } // public void compressDirectory(String dirPath, String targetPath){

 public void compress(String fileList[], String targetPath){
  try{
  java.io.FileInputStream fileInput=null;
  java.io.FileOutputStream fileOutput=null;
  java.util.zip.ZipOutputStream zipOutput=null;
  java.io.InputStream input = null;
  // Entries keep only the file name, so folder structure is dropped; two listed files sharing a
  // name make putNextEntry throw a duplicate-entry ZipException.
  targetPath=FileUtil.addSuffix(targetPath, zipExtension);
  File zipFile=new File(targetPath);

  if(! zipFile.exists()) zipFile.createNewFile();
  fileOutput =  new java.io.FileOutputStream(targetPath);
  zipOutput= new java.util.zip.ZipOutputStream(fileOutput);
  Exception error=null;
  // The loop stops at the first failing file; the archive is still finished and closed, then
  // passed to FileUtil.clean before the error is rethrown.
  for(int i=0;i<fileList.length && error == null;i++){
   try{
    String filePath=fileList[i];
    input=null;
    boolean skip=false;
    if( skipPrefix != null) skip=FileUtil.fileName(filePath).startsWith( skipPrefix);
    if( ! skip){
     String fileName=FileUtil.fileName(filePath);
     String fullName=fileName;
     File inputFile=new File(filePath);
     fileInput=new FileInputStream(inputFile);
     ZipEntry zipEntry=new ZipEntry(fullName);
     zipEntry.setTime(inputFile.lastModified());
     zipOutput.putNextEntry(zipEntry);
     byte[] compBuffer=new byte[2048];
     int numRead=0;
     while((numRead = fileInput.read(compBuffer, 0, 2048)) != -1){
      zipOutput.write(compBuffer,0,numRead);
     } // while((numRead = fileInput.read(compBuffer, 0, 2048)) != -1){
    } // if( ! skip)
   }catch(Exception e){
    error=e;
   }finally{
    try{
     if( input != null) input.close();
     if( fileInput != null) fileInput.close();
    }catch(Exception ee){}
   } // try{
  } // for(int i=0;i<fileList.length && error == null;i++){
  if(zipOutput != null){
   zipOutput.finish();
   zipOutput.close();
  } // if(zipOutput != null){
  if(fileOutput != null) fileOutput.close();
  if(error != null){
   FileUtil.clean(targetPath);
   throw error;
  } // if(error != null){
  }catch(Exception e){
   throw sneakyThrow(e);
  } // try{

 } // public void compress(String fileList[], String targetPath){

 /**
  * Vector.add keeps duplicates, so a listener added twice is called twice per event.
  */
 public void addListener(ZipListener listener){
  listeners.add(listener);
 } // public void addListener(ZipListener listener){

 public void removeListener(ZipListener listener){
  listeners.remove(listener);
 } // public void removeListener(ZipListener listener){

 /**
  * A one-shot one-millisecond Swing timer posts the callback to the event dispatch thread, so
  * listeners may run after extract has already returned.
  */
 public void notifyStart(){
  ZipEvent event=ZipEvent.createStart(this);
  javax.swing.Timer timer= new javax.swing.Timer(1, new StartNotifier(this, event) );
  timer.setRepeats(false);
  timer.start();
 } // public void notifyStart(){

 public void notifyFinish(String files[]){
  ZipEvent event=ZipEvent.createForFiles(this,files);
  javax.swing.Timer timer= new javax.swing.Timer(1, new FinishNotifier(this, event) ); // one millisecond
  timer.setRepeats(false);
  timer.start();
 } // public void notifyFinish(String files[]){

 public void notifyEntry(File file){
  ZipEvent event=ZipEvent.createForEntry(this,file,processedCount,entryCount);
  javax.swing.Timer timer= new javax.swing.Timer(1, new EntryNotifier(this, event) ); // one millisecond
  timer.setRepeats(false);
  timer.start();
 } // public void notifyEntry(File file){

 public void run(){
  // A failed background extraction is printed and still ends with a finish event, listing no files.
  if(running) try{
   extract(sourcePath, targetPath);
  }catch(Exception e){
   e.printStackTrace();
   notifyFinish(new String[0]);
  }
  worker=null;
 } // public void run(){

 /**
  * Returns at once; the names reach listeners only through the finish event. A second call before
  * the first ends overwrites the shared paths and counters.
  */
 public void extractInBackground(String sourcePath, String targetPath){
  running=true;
  this.sourcePath=sourcePath;
  this.targetPath=targetPath;
  worker=new Thread(this);
  worker.setName("Zipper");
  worker.start();
 } // public void extractInBackground(String sourcePath, String targetPath){

 // rethrows a checked exception without declaring it
 @SuppressWarnings("unchecked")
 private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T{
  // The cast to T is erased, so nothing is checked at run time; the RuntimeException return type
  // lets callers write throw sneakyThrow(e).
  throw (T)thrown;
 } // private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T{

}
