/*
 * Refers to a texture image by path, width and height, stores these through the drill's string
 * encoding, and loads the image with the AWT toolkit. The write and size methods come in three
 * matching levels: path only, path plus width, and path plus width and height. resolveFile tries a
 * series of folders until one load succeeds.
 */
package app.drill;

import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.util.FileUtil;

public class TextureRef {
	public static short CODE_1=(short)1;
	public static short CODE_2=(short)2;
	public static short CODE_3=(short)3;
	public static short CODE_4=(short)4;
	public static short CODE_5=(short)5;
	public static short CODE_6=(short)6;
	public static short CODE_7=(short)7;
	public static short CODE_8=(short)8;
	public static short CODE_9=(short)9;
	public static short CODE_10=(short)10;
	 
	Drill drill;
	/**
	 * False for a null or empty path; then writing and measuring use null instead of the path.
	 */
	boolean bHasFile=false;

	TextureRef(Drill val){ drill=val; }
	public TextureRef(Drill val, short rc, short fc, String name, Frame frame){
		this(val);
		width = rc;
		height = fc;
		load(name,frame);
		bHasFile=true;
	}

	TextureRef(Drill val,DataInputStream in, int streamKind)throws IOException {
		this(val);
		
		String s=drill.readString(in); 
		path=s;
		if(path==null)  bHasFile=false;
		else {
			if(path.length()==0) bHasFile=false;
			else bHasFile=true;
		}

		// Kind 11 or later reads width and height, kinds 9 and 10 read width only, and older kinds
		// leave both at -1.
		if(streamKind>=11)
		{ 
			width=in.readShort();		  
			height=in.readShort();
		}
		else
		if(streamKind>=9)
		{
			width=in.readShort();
		}
	}

	public void dispose() {
		if(imag!=null) imag.flush();
		imag=null;
		drill=null;
	}
	/**
	 * Paths are compared by file name only, ignoring folder and case: a/Tex.png equals b/tex.png
	 * when the sizes agree.
	 */
	public boolean equals(TextureRef o){
		if(o==null) return false;
		if(path==null&&o.path!=null) return false;
		if(path!=null&&o.path==null) return false;
		if(path!=null&&o.path!=null)
		if(!FileUtil.getFileName(path).equalsIgnoreCase(FileUtil.getFileName(o.path)))
 			return false;
		if(width!=o.width) return false;
		if(height!=o.height) return false;
		return true;
	}
	public TextureRef copy(){
		// Shares the drill but not the loaded image, which the copy must load itself.
		TextureRef r=new TextureRef(drill);
		r.path=path;
		r.width=width;
		r.height=height;
		r.bHasFile=bHasFile;
		return r;
	}

	void writeFile(DataOutputStream out) throws IOException {
		drill.writeString(out,bHasFile?path:null);
	}
	void writeFileAndWidth(DataOutputStream out) throws IOException {
		writeFile(out);
		out.writeShort(width);
	}
	void writeFileWidthAndHeight(DataOutputStream out) throws IOException {
		writeFileAndWidth(out);  out.writeShort(height);
	}

	/**
	 * Byte counts match the write methods, adding 2 for each short written.
	 */
	int getFileSize(){ return bHasFile?drill.measureString(path):drill.measureString(null); }
	int getFileSizeWithWidth(){ return bHasFile?drill.measureString(path)+2:drill.measureString(null)+2; }
	int getFileSizeWithSize(){ return bHasFile?drill.measureString(path)+2+2:drill.measureString(null)+2+2; }

	boolean matchesFile(String imageFileName){
		if(path!=null)
		{
			if(bHasFile)
		 		return imageFileName.endsWith(path);
			else return false;
		}
		else
		 return false;
	}

	void unload(){ if(imag!=null) imag.flush(); imag=null; bHasFile=false; }
	/**
	 * Blocks until MediaTracker finishes; on error the image is flushed and dropped, so the result
	 * tells whether imag is usable.
	 */
	boolean load(Frame frame){
		if(path==null) return false;
		if(imag!=null) imag.flush();
		imag=null;

		MediaTracker myMediaTracker=new MediaTracker(frame);
		imag=frame.getToolkit().createImage(path);
		myMediaTracker.addImage(imag,0);

		boolean success=true;
		try {
			myMediaTracker.waitForID(0);
			if(myMediaTracker.isErrorID(0))  
			   success=false;
		}
		catch (Exception e) {success=false;}
		myMediaTracker.removeImage(imag);
		if(!success){
			imag.flush();
			imag=null;
		}
		
		return (imag!=null);
	}
	boolean load(String path,Frame frame){
		this.path=path;
		return load(frame);
	}

	/**
	 * Each attempt overwrites this.path through load, and the first one that succeeds is kept.
	 * Only the first and second attempts can use a full path; the rest combine a folder with the
	 * bare file name. If every attempt fails, the original path is restored.
	 */
	boolean resolveFile(String imageFolder,String dph,Frame frame){
		String localPath=path;
		String path=FileUtil.getFileName(localPath);
		
		if(imageFolder!=null)
		if(load(FileUtil.joinPath(FileUtil.folderPath(imageFolder),path),frame)) return true;
		if(load(localPath,frame)) return true; //local file
		if(load(drill.getSettings().getPathSuffixed("Props",path),frame)) return true;
		if(load(drill.getSettings().getPathSuffixed("PropModels",path),frame)) return true;
		if(load(drill.getSettings().getPathSuffixed("PropSolids",path),frame)) return true;
		if(load(drill.getSettings().getPathSuffixed("Fabrics",path),frame)) return true;
		if(load(drill.getSettings().getPathSuffixed("FabricsUniforms",path),frame)) return true;

		if(dph!=null)
		if(load(FileUtil.joinPath(FileUtil.folderPath(dph),path),frame)) return true;
		
		this.path = localPath;
		return false;
	}

	public String getPath(){ return path; }
	public String getFileName(){ return FileUtil.getFileName(path); }

	public short getWidth(){ return width; }
	public void setWidth(short s) { width=s; }

	public Image getImage(){ return imag; }
	public short getHeight(){ return height; }

	@Override
	public String toString(){ return getFileName(); }

	private String path=null;
	/**
	 * -1 marks a size that was never read or set.
	 */
	private short width=-1;
	private short height=-1;
	private Image imag=null;   
}
