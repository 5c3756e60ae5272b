/*
 * GridModel keeps an ordered list of text lines and reads and writes them in several formats;
 * keyed lines start with a four-letter key and a space (TITL, VERS, VENU, SRFC, SATV, GRND, SSKY,
 * COVR). Lines come in from a text file, from a byte-length block (readLegacy) or from a UTF block
 * (readUtfRecords). They go out as CR LF text, as a "GRD1" UTF block, or as a "GRID" byte block.
 * Getters take the first line with a key through findLine and parse it with getToken or stripKey.
 * Setters use indexOfPrefix to replace that line, append a new one or remove it. The resolve
 * methods look for a referenced file and rewrite its entry when they find it elsewhere.
 */
package analysis.grid;

import app.util.FileUtil;
import app.util.Utils;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * Extends a raw Vector, and every element is cast to String on the way out, so adding any other
 * type makes later reads throw ClassCastException.
 */
public class GridModel extends Vector {

   /**
    * Instance constants rather than static ones; loadFile uses them to write "VERS 0 0" when a
    * file has no version line.
    */
   public final int DEFAULT_MAJOR_VERSION = 0;
   public final int DEFAULT_MINOR_VERSION = 0;

   public GridModel(){
      super();
   }

   public void clearEntries(){
      clear();
   }

   public GridModel( String s ) throws IOException {
      super();
      loadFile(s);
   }

   public GridModel(GridModel other){
      super();
      for(int i=0; i<other.size(); i++){
         // Each line is copied with new String, so the two models share no list structure.
         this.addElement(new String( (String) other.elementAt(i)));
      }
   }
   public GridModel( DataInputStream in, int version ) throws IOException {

      // Both readers begin at the int byte count, so the caller must already have consumed the
      // four tag bytes that writeGrid or writeGrd put in front.
      if( version < 11 ) readLegacy( in );
      else readUtfRecords( in );
   }

   public void clear(){
      removeAllElements();
   }

   /**
    * Returns the first line with the prefix, or null when none matches; the match is by prefix
    * only, so "VERS" also matches a line such as "VERSX".
    */
   public String findLine(String prefix){

      String line;
      for( Iterator it = this.iterator(); it.hasNext();){
         line = (String) it.next();
         if(line.startsWith(prefix)) return line;
      }
      return null;
   }

   public int indexOfPrefix(String prefix){

      for(int i=0; i<size(); i++){
         if( ( (String) elementAt(i)).startsWith(prefix)) return i;
      }
      return -1;
   }

   /**
    * Reads the block that writeGrid produces: an int byte count that is ignored, a short record
    * count, then per record an unsigned length byte (0–255) followed by that many single bytes,
    * each widened to a char.
    */
   public void readLegacy( DataInputStream in ) throws java.io.IOException {

      clear();

      in.readInt(); // byte count, not used here

      // A count read as a negative short makes the loop run zero times and leaves the model empty.
      short nStrs = in.readShort();

      for( int i=0; i<nStrs; ++i ){
         int len = in.readUnsignedByte();
         StringBuffer sb = new StringBuffer( len );
         for( int j=0; j<len; ++j )
            sb.append( (char)in.readByte() );
         addElement( sb.toString() );
      }
   }

   /**
    * Reads the format that writeGrd produces. nRead starts as the byte count that follows the int.
    * The 2 bytes of the short count are taken off first, then each record's encoded length. Any
    * bytes left over are skipped, so the stream ends up just past the block. This only works if
    * Utils.encodedLengthOf counts the same bytes that readUTF consumed for that record.
    */
   public void readUtfRecords( DataInputStream in ) throws java.io.IOException {

      clear();

      int nRead = in.readInt();
      short nStrs = in.readShort();
      nRead -= 2;
      for( int i=0; i<nStrs; ++i ){
         String s = in.readUTF();
         nRead -= Utils.encodedLengthOf( s );
         addElement( s );
      }

      if( nRead > 0 ) in.skipBytes( nRead );
   }

   /**
    * An empty model writes nothing, not even the tag. The byte count comes from contentLength so
    * that readUtfRecords can subtract the same amounts.
    */
   public void writeGrd( DataOutputStream out ) throws java.io.IOException {

      if( isEmpty() ) return;

      out.writeBytes( "GRD1" );

      out.writeInt( contentLength() );

      // writeShort keeps only the low 16 bits of the size.
      out.writeShort( size() );
      for( Iterator it = iterator(); it.hasNext(); ) {
         String s = (String)it.next();
         out.writeUTF( s );
      }
   }

   /**
    * Two bytes for the short count, plus Utils.encodedLengthOf for each record, in the same order
    * readUtfRecords subtracts them.
    */
   private int contentLength() throws java.io.UnsupportedEncodingException {

      int len = 0;
      len += 2; // the short encoding count;

      for( Iterator it = iterator(); it.hasNext(); )
         len += Utils.encodedLengthOf( (String) it.next() );

      return len;
   }

   /**
    * Writes the block readLegacy reads, and nothing when empty. Each char is written as its low
    * byte.
    */
   public void writeGrid( DataOutputStream out ) throws java.io.IOException {

	  if( isEmpty() ) return;

      out.writeBytes( "GRID" );

      int size = size();

      // Example: lines "TITL a" (6 chars) and "VERS 0 0" (8 chars) give 2 + 7 + 9 = 18.
      int byteCount = 2; // Short record count, then one length byte plus the chars per record
      for( int i=0; i< size; ++i )
         byteCount += 1 + ((String)elementAt(i)).length();

      out.writeInt( byteCount );

	  out.writeShort( size );
	  for( int i=0; i< size; ++i ){

	     String s = (String)elementAt(i);
	     int ct = s.length();

	     // Same value as (byte) ct; only the low 8 bits of the length are kept.
	     out.writeByte( new Integer( ct ).byteValue() );
  	     for( int j=0; j<ct; ++j ){
	        out.writeByte( (byte)s.charAt(j) );
	     }
      }
   }

   /**
    * Same layout as writeGrid, but it still writes the tag, a count of 2 and a zero record count
    * when empty. It also rewrites lines that start with "UNIT 2".
    */
   public void writeGridNormalized( DataOutputStream out ) throws java.io.IOException {

      out.writeBytes( "GRID" );

      int size = size();

      int byteCount = 2; // Short record count, then one length byte plus the chars per record
      for( int i=0; i< size; ++i )
         byteCount += 1 + ((String)elementAt(i)).length();

      out.writeInt( byteCount );

      out.writeShort( size );
      for( int i=0; i< size; ++i ){

         String s = (String)elementAt(i);
         // "UNIT 2" and "UNIT 0" have the same length, so the byteCount computed from the
         // unchanged lines stays correct. The prefix test also rewrites "UNIT 25" to "UNIT 05",
         // and replace changes every occurrence in the line.
         if (s.startsWith("UNIT 2"))
             s = s.replace("UNIT 2","UNIT 0");
         int ct = s.length();

         out.writeByte( new Integer( ct ).byteValue() );

         for( int j=0; j<ct; ++j ){
            out.writeByte( (byte)s.charAt(j) );
         }
      }
   }

   public void writeGridDefault( DataOutputStream out ) throws java.io.IOException {
      // The default binary form is the normalized one.
      writeGridNormalized(out);
   }

   public GridModel loadFile( String path ) throws java.io.IOException {
      // Replaces any current lines with those read from the file; readLine drops the line
      // terminators.
      clear();
      BufferedReader in = null;
      if (FileUtil.exists(path)) {
	      in = new BufferedReader( new FileReader(path) );
      } else {
    	  // Only prints a message; the FileReader below then throws FileNotFoundException for a
    	  // missing file.
    	  System.out.println("The file does not exist, Path: " + path);
    	  in = new BufferedReader(new FileReader( path ));
      }
      String line;
      while( (line=in.readLine()) != null ) addElement( line );

      // A "TITL " line with nothing after the key yields "" rather than null, so it blocks this
      // insertion.
      if ( getTitle() == null ){
         insertElementAt("TITL " + path, 0);
      }

      // Inserted at index 0 after the title, so a file lacking both ends up with VERS first and
      // TITL second. A VERS line whose first token is not an integer makes getVersion throw
      // NumberFormatException here.
      if ( getVersion() == -1 ){
         insertElementAt("VERS "+Integer.toString(DEFAULT_MAJOR_VERSION)+" "+Integer.toString(DEFAULT_MINOR_VERSION), 0);
      }

      return this;
   }

   /**
    * Writes the low byte of each char and ends every line with CR LF, so loadFile reads the same
    * lines back. The stream is closed even when a write fails.
    */
   public void saveFile(String path) throws java.io.IOException {

	   DataOutputStream out = new DataOutputStream( new FileOutputStream(path) );
	   try {

	   int count = size();

	   for( int i=0; i<count; ++i ){
          String s = (String)elementAt(i);
          int ct = s.length();
          for( int j=0; j<ct; ++j ){
             out.writeByte( (byte)s.charAt(j) );
          }
          out.writeByte(13);     // cr
          out.writeByte(10);     // lf
       }
	   } finally { out.close(); }
   }

   public String lineAt( int i ){ return (String)this.elementAt(i); }

   public String getTitle(){
      String line = findLine("TITL");
      // Only the first space-delimited token after the key is returned, so a title holding spaces
      // comes back cut at the first space.
      return line != null ? getToken( line, 1) : null;
   }

   public int getVersion(){
      String line = findLine("VERS");
      return line != null ? getIntToken(line,1) : -1;
   }

   /**
    * -1 removes the first VENU line; any other value replaces the first one in place or appends a
    * new line at the end. The other setters follow the same pattern.
    */
   public void setVenue(int venue) {
      int j = indexOfPrefix("VENU");
      String line = "VENU "+venue;
      if( venue == -1 ){
         if( j != -1)
            removeElementAt(j);
      }
      else{
         if ( j == -1 )
            addElement(line);
         else
            setElementAt(line, j);
      }
   }

   public boolean hasVenue(){ return getVenue() != -1; }
   public void clearVenue(){ setVenue(-1); }
   public int getVenue(){
      String line = findLine("VENU");
      // Returns -1 when absent; a VENU line whose token is not an integer throws
      // NumberFormatException.
      return line == null ? -1 : getIntToken( line, 1);
   }

   /**
    * A source that Utils.isNull accepts removes the SRFC entry instead of writing one.
    */
   public void setSource(String source) {
      int j = indexOfPrefix("SRFC");
      String line = "SRFC "+source;
      if( Utils.isNull(source) ){
         if( j != -1)
            removeElementAt(j);
      }
      else{
         if ( j == -1 )
            addElement(line);
         else
            setElementAt(line, j);
      }
   }

   public boolean hasSource(){ return indexOfPrefix("SRFC") != -1; }

   /**
    * True when the source ends in jpg, png, jpeg or gif, in any letter case, even if no such file
    * exists. Otherwise true only when the source path exists. No source gives false.
    */
   public boolean isImageSource() {

      String path = getSource();

      String extension = "";
      if (path != null) {
         extension = getSource().toLowerCase();
      }

      if (   extension.endsWith("jpg")
          || extension.endsWith("png")
          || extension.endsWith("jpeg")
          || extension.endsWith("gif")) {
         return true;
      }

      return path == null ? false : FileUtil.exists(path);

   }

   public void clearSource(){ setSource( (String) null ); }
   public String getSource(){
      String line = findLine("SRFC");
      // stripKey drops the four-letter key and its space and keeps the rest, spaces included.
      return line == null ? null : stripKey(line);
   }

   // Resolves the source file location using the given dirs.
   // Returns:
   //   0  if the source field does not exist.
   //   1  if the source file path is valid.
   //   2  if resolved to a file in the runs dir or grd dir.
   //   -1 if it could not be resolved.
   public int resolveSource( String grdDir, String altRunsDir ){

      // altRunsDir is tried first, so a same-named file there replaces a source path that already
      // exists. grdDir is joined by plain concatenation, so it needs a trailing separator.
      // Example: source "/old/a.jpg" with "/new/a.jpg" present and altRunsDir "/new" rewrites SRFC
      // to the joined path and returns 2.
      String path = getSource();
      if( path == null ) return 0;

      String fileName = FileUtil.getFileName( path );

      if( altRunsDir != null ){
         String hypPath = FileUtil.joinPath( FileUtil.normalizeDir( altRunsDir ), fileName );
         if( FileUtil.exists(hypPath) ){
            setSource( hypPath );
            return 2;
         }
      }
      if( FileUtil.exists( path ) ){
         return 1;
      }
      else {
         String hypPath = grdDir + fileName;
         if( FileUtil.exists(hypPath) ){
            setSource( hypPath );
            return 2;
         }
   }
      return -1;
   }

   public void setSatellite(String path) {
      int j = indexOfPrefix("SATV");
      String line = "SATV "+path;
      // Utils.isNull decides removal, as in setSource.
      if( Utils.isNull(path) ){
         if( j != -1)
            removeElementAt(j);
      }
      else{
         if ( j == -1 )
            addElement(line);
         else
            setElementAt(line, j);
      }
   }
   public boolean hasSatellite(){ return indexOfPrefix("SATV") != -1; }
   public boolean hasSatelliteFile(){
      String file = getSatellite();
      // False when the entry is missing; otherwise true only when the path exists.
      return file == null ? false : FileUtil.exists(file);
   }
   public void clearSatellite(){ setSatellite( (String) null ); }
   public String getSatellite(){
      String line = findLine("SATV");
      return line == null ? null : stripKey(line);
   }


   /*
    Fills in the entries that are not set yet. Does nothing and returns false
    if a ground entry already exists.
   */
   public boolean fillMissing( String ground, String source, int venue, int skylevel, String satellite){
      
      // A null ground is stored as "GRND " with an empty path, so hasGround becomes true and
      // resolveGround later returns 0. Source and satellite are set only when absent and non-null.
      // A venue or skylevel of -1 leaves that entry unset, because the setters treat -1 as
      // removal.
      if (this.hasGround()){
         return false;
      }

      if (ground!=null){
         this.setGround(ground);
      } else {
         this.setGround("");
      }

      if ( ( ! this.hasSource() ) && ( source != null ) ){
         this.setSource(source);
      }

      if ( ( ! this.hasSatellite() ) && ( satellite != null ) ){
         this.setSatellite(satellite);
      }

      if( ! hasVenue() ){
         setVenue(venue);
      }

      if( ! hasSkyLevel() ){
         setSkyLevel(skylevel);
      }

      return true;
   }

   public void setGround(String path) {
      int j = indexOfPrefix("GRND");
      String line = "GRND "+path;
      // Only null removes the entry; "" writes "GRND ", which getGround returns as "".
      if( path == null ){
         if( j != -1 )
            removeElementAt(j);
      }
      else{
         if ( j == -1 )
            addElement(line);
         else
            setElementAt(line, j);
      }
   }
   public boolean hasGround(){ return indexOfPrefix("GRND") != -1; }
   public boolean hasGroundFile(){
      String file = getGround();
      return file == null ? false : FileUtil.exists(file);
   }

   public void clearGround(){ setGround( (String) null ); }
   public String getGround(){
      String line = findLine("GRND");
      return line == null ? null : stripKey(line);
   }
   // Resolves the ground file location using the given dirs.
   // Returns:
   //   0  if the ground field does not exist or is empty.
   //   1  if the ground file path is valid.
   //   2  if resolved to a file in the runs dir or grd dir.
   //   -1 if it could not be resolved.
   public int resolveGround( String grdDir, String altRunsDir ){
      String path = getGround();
      if( path == null ) return 0;
      // An empty path, as fillMissing writes for a null ground, counts as absent.
      if( path.length() == 0 ) return 0;

      String fileName = FileUtil.getFileName( path );

      if( altRunsDir != null ){
         String hypPath = FileUtil.joinPath( FileUtil.normalizeDir( altRunsDir ), fileName );
         if( FileUtil.exists(hypPath) ){
            setGround( hypPath );
            return 2;
         }
      }
      if( FileUtil.exists( path ) ){
         return 1;
    }
    else {
         String hypPath = grdDir + fileName;
         if( FileUtil.exists(hypPath) ){
            setGround( hypPath );
            return 2;
         }
      }
      return -1;
   }


   public void setSkyLevel(int level) {
      int j = indexOfPrefix("SSKY");
      String line = "SSKY "+level;
      // -1 removes the entry, so getSkyLevel returns -1 both for a missing entry and for a cleared
      // one.
      if( level == -1 ){
         if( j != -1)
            removeElementAt(j);
      }
      else{
         if ( j == -1 )
            addElement(line);
         else
            setElementAt(line, j);
      }
   }

   public boolean hasSkyLevel(){ return getSkyLevel() != -1; }
   public void clearSkyLevel(){ setSkyLevel(-1); }
   public int getSkyLevel(){
      String line = findLine("SSKY");
      return line == null ? -1 : getIntToken(line,1);
   }
   public boolean hasCover(){ return getCover() != null; }
   /**
    * Private, so COVR changes only through clearCover and resolveCover.
    */
   private void setCover(String path) {
      int j = indexOfPrefix("COVR");
      String line = "COVR "+path;
      if( path == null | path == "" ){
         if( j != -1)
            removeElementAt(j);
      }
      else{
         if ( j == -1 )
            addElement(line);
         else
            setElementAt(line, j);
      }
   }

   public void clearCover(){ setCover( null ); }
   public String getCover(){
      String line = findLine("COVR");
      return line == null ? null : stripKey(line);
   }

   // Resolves the cover file location using the given dirs.
   // Returns:
   //   0  if the cover field does not exist.
   //   1  if the cover file path is valid.
   //   2  if resolved to a file in the runs dir or grd dir.
   //   -1 if it could not be resolved.
   public int resolveCover( String grdDir, String altRunsDir ){
      // Searches in the same order as resolveSource, but the grdDir step is skipped when grdDir is
      // null, which then yields -1.
      String path = getCover();
      if( path == null ) return 0;

      String fileName = FileUtil.getFileName( path );

      if( altRunsDir != null ){
         String hypPath = FileUtil.joinPath( FileUtil.normalizeDir( altRunsDir ), fileName );
         if( FileUtil.exists(hypPath) ){
            setCover( hypPath );
            return 2;
         }
      }
      if( FileUtil.exists( path ) ){
         return 1;
      }
      else if( grdDir != null ) {
         String hypPath = grdDir + fileName;
         if( FileUtil.exists(hypPath) ){
            setCover( hypPath );
            return 2;
         }
      }
      return -1;
   }


   /**
    * Tokens are split on single spaces, and the appended space lets the last token end. Example:
    * getToken("VERS 0 0", 2) gives start 5 and end 6, then start 7 and end 8, and returns "0". A
    * token number of 0 or one past the last token returns "", and so does each gap between double
    * spaces.
    */
   public static String getToken(String s, int tokenNum ){
      int start=0, end=0;
      s = s + ' ';
      for( int i=0; i<tokenNum; i++ ){
         start = s.indexOf( " ", start ) + 1;
         end = s.indexOf( " ", start );
         if (end < 0)
            return "";
      }
      return start == end | end <= 0 ? "" : s.substring( start, end );
   }

   public static int getIntToken(String s, int tokenNum){
      // An empty or non-numeric token throws NumberFormatException.
      return Integer.parseInt( getToken(s, tokenNum) );
   }

   public static float getFloatToken(String s, int tokenNum){
      return Float.valueOf( getToken(s, tokenNum) ).floatValue();
   }

   /**
    * Reads three consecutive tokens; "COLR 255 0 128" with tokenNum 1 gives Color(255, 0, 128).
    * Values outside 0–255 make Color throw IllegalArgumentException.
    */
   public static Color getColorToken(String s, int tokenNum){

      int r = getIntToken( s, tokenNum++ );
      int g = getIntToken( s, tokenNum++ );
      int b = getIntToken( s, tokenNum );

      return new Color(r,g,b);
   }

   public static String stripKey(String line){
      // Null gives ""; a line shorter than five chars, such as a bare "SRFC", throws
      // StringIndexOutOfBoundsException.
      return line == null ? "" : line.substring(5,line.length());
   }

   /**
    * Lists every line indented by two spaces, followed by the line count.
    */
   public String toString(){

      StringBuffer b = new StringBuffer();

      b.append( "GridModel Dump\n" );
      for( int i=0; i<this.size(); ++i ){
         b.append( "  "+(String)elementAt(i)+'\n' );
      }

      b.append( "Total lines: " + size() + '\n');
      return b.toString();
   }

}
