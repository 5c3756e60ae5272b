/*
 * Holds connection and logging options for one TeamGroup's sync, starting from fixed defaults and
 * stored as a flat binary record. read and write walk the fields in the same order, with no
 * version or length header. Any added, removed or reordered field must therefore change read,
 * write and byteSize together, or older data will be misread.
 */
package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import app.util.Utils;

public class SyncSettings
{
	final TeamGroup owner;
	public SyncSettings(TeamGroup owner)
	{
		this.owner=owner;
		// 300000 ms is five minutes; the poll interval below is 120000 ms, two minutes.
		timeoutMs=300000;
		pollIntervalMs=120000;
		autoStart=false;
		verbose=false;
		secure=false;
		compress=false;
		serverHost="";
		serverPath="";
		proxyHost="";
		userName="";
		retry=false;
		password="";
		cacheDir="";
		logDir="";
		debug=false;
		locale="";
	}
	void read(DataInputStream dis) throws IOException 
	{
		timeoutMs=dis.readInt();
		pollIntervalMs=dis.readInt();
		autoStart=dis.readBoolean();
		verbose=dis.readBoolean();
		secure=dis.readBoolean();
		compress=dis.readBoolean();
		serverHost=dis.readUTF();
		serverPath=dis.readUTF();
		proxyHost=dis.readUTF();
		// retry sits between proxyHost and userName in the stream, not where it is declared, and
		// read and write must keep it in this position.
		retry=dis.readBoolean();
		userName=dis.readUTF();
		password=dis.readUTF();
		cacheDir=dis.readUTF();
		logDir=dis.readUTF();
		debug=dis.readBoolean();
		locale=dis.readUTF();
	}
	void write(DataOutputStream dos)throws IOException
	{
		dos.writeInt(this.timeoutMs);
		dos.writeInt(this.pollIntervalMs);
		dos.writeBoolean
		(this.autoStart);
		dos.writeBoolean(this.verbose);
		dos.writeBoolean(this.secure);
		dos.writeBoolean(this.compress);
		dos.writeUTF(this.serverHost);
		dos.writeUTF(this.serverPath);
		dos.writeUTF(this.proxyHost);
		dos.writeBoolean(this.retry);
		dos.writeUTF(this.userName);
		dos.writeUTF(this.password);
		dos.writeUTF(this.cacheDir);
		dos.writeUTF(this.logDir);
		dos.writeBoolean(this.debug);
		dos.writeUTF(this.locale);
	}
	/**
	 * Sums 14 fixed bytes (two 4-byte ints and six 1-byte booleans) and the eight strings; the
	 * order of the additions doesn't affect the total.
	 */
	int byteSize() throws UnsupportedEncodingException
	{
		int dim=0;
		dim+=4; //size of an int
		dim+=4; //size of an int
		dim++; //size of a boolean
		dim++; //size of a boolean
		dim++; //size of a boolean
		dim++; //size of a boolean
		dim+=Utils.encodedLengthOf(serverHost);
		dim+=Utils.encodedLengthOf(serverPath);
		dim+=Utils.encodedLengthOf(userName);
		dim++; //size of a boolean
		dim+=Utils.encodedLengthOf(proxyHost);
		dim+=Utils.encodedLengthOf(password);
		dim+=Utils.encodedLengthOf(cacheDir);
		dim+=Utils.encodedLengthOf(logDir);
		dim++; //size of a boolean
		dim+=Utils.encodedLengthOf(locale);
		return dim;
	}
	public int timeoutMs;
	public int pollIntervalMs;
	public boolean autoStart;
	public boolean verbose;
	public boolean secure;
	public boolean compress;
	public String serverHost;
	public String serverPath;
	public String proxyHost;
	public String userName;
	public boolean retry;
	public String password;
	public String cacheDir;
	public String logDir;
	public boolean debug;
	public String locale;
}
