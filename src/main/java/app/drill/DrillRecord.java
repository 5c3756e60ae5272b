package app.drill;

import analysis.grid.PlotModel;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.util.FileUtil;
import app.util.Utils;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Record holding a marker's label, name, notes, style and placement.
 */
public class DrillRecord
{
	private final float CM_PER_INCH = 2.54f;
	private long      id           = 0;       // marker ID
	private short     style        = 0;       // style index (0 = none)
	private String    label        = null;    // text label, optionally two parts separated by '|'
	private String    name         = null;    // name of this marker
	private String    detail       = null;    // notes on this marker
	private String    extra        = null;    // additional notes
	/**
	 * Every stream format writes this with writeShort, so only values in the short range survive a
	 * round trip.
	 */
	private int       placement    = 0;       // placement depth in cm
	
	public	boolean	visible      = true;    // visibility flag
	public	char	symbol       = 0x003F;  // symbol character
	public	boolean	highlighted  = false;   // highlight flag
	
	/**
	 * Constructs a new <code>DrillRecord</code>.
	 */
	public DrillRecord()
	{
	}

    public void init()
    {
    	// nothing to initialize
    }

	/**
	 * Constructs a new <code>DrillRecord</code> for the supplied attributes.
	 *
	 * @param id	record ID
	 */
	public DrillRecord(long id)
	{
		this.id 	   =  id;
	}	

	/**
	 * Constructs a new <code>DrillRecord</code> for the supplied attributes.
	 *
	 * @param id	record ID
	 * @param label	label string
	 * @param name	name string
	 */
	public DrillRecord(long id, String label, String name)
	{
		this.id 	   =  id;
		this.label     =  label;
		this.name      =  name;
	}

	/**
	 * Constructs a new <code>DrillRecord</code> for the supplied attributes.
	 *
	 * @param id	record ID
	 * @param label	label string
	 * @param name	name string
	 * @param detail detail notes string
	 */
	public DrillRecord(long id, String label, String name, String detail)
	{
		this.id 	   =  id;
		this.label     =  label;
		this.name      =  name;
		this.detail    =  detail;
	}

	/**
	 * Constructs a new <code>DrillRecord</code> for the supplied attributes.
	 *
	 * @param id	record ID
	 * @param label	label string
	 * @param name	name string
	 * @param detail detail notes string
	 * @param style	style index
	 */
	public DrillRecord(long id, String label, String name, String detail, short style)
	{
		this.id 	   =  id;
		this.label     =  label;
		this.name      =  name;
		this.detail    =  detail;
		this.style     =  style;
	}
	
	public DrillRecord(DrillRecord source)
	{
		// copy record contents from source
		copyFrom(source);
	}	
	
	/**
	 * Fields must be read in exactly the order writeFields writes them. Strings written for null
	 * fields come back as empty strings, not null.
	 */
	public void readFields(DataInputStream stdin) throws IOException
	{
	    // read long-format version of data record
        id			=  stdin.readLong(); 
        style		=  stdin.readShort();
        label		=  stdin.readUTF();
        name		=  stdin.readUTF();
        detail		=  stdin.readUTF();
        extra		=  stdin.readUTF();
        placement	=  stdin.readShort();
	}

	/**
	 * Null strings are written as empty so writeUTF always gets a value. Any change to the field
	 * order or types here must be mirrored in readFields and serializedSize.
	 */
	public void writeFields(DataOutputStream stdout) throws IOException
	{
    	// write long-format version of data record
        stdout.writeLong(id);
        stdout.writeShort(style);
        stdout.writeUTF((label == null)? "" : label);	
        stdout.writeUTF((name == null)? "" : name);	
        stdout.writeUTF((detail == null)? "" : detail);	
        stdout.writeUTF((extra == null)? "" : extra);		
        stdout.writeShort(placement);
	}
	
	/**
	 * Byte count of writeFields output: 8 for the long ID, 2 for the style, the four encoded
	 * strings, and 2 for the placement.
	 */
	public int serializedSize() throws UnsupportedEncodingException
	{
		int total = 0;
		
		// long format
		total += 8;
		total += 2;
		total += Utils.encodedLengthOf((label == null)? "" : label) +
		         Utils.encodedLengthOf((name == null)? "" : name) +
		         Utils.encodedLengthOf((detail == null)? "" : detail) +
		         Utils.encodedLengthOf((extra == null)? "" : extra);
		total += 2;
		
		return total;
	}
	
	/**
	 * Short format, in the order writeCompact uses: a 16-bit ID, then four strings each as a
	 * one-byte length and one byte per character, then the placement.
	 */
	public void readCompact(DataInputStream stdin) throws IOException
	{
        int		i, slen;
		StringBuffer sbuf;
		
		// short format
		id           =  stdin.readShort();
		// Lengths are read unsigned, so lengths 1 to 255 produce text. For a zero length
		// the field keeps whatever value it had before.
		slen         =  stdin.readUnsignedByte();
		if (slen > 0)
		{
			sbuf     =  new StringBuffer(slen);
			for (i=0; i<slen; i++)
				sbuf.append((char)stdin.readUnsignedByte());
			label    =  sbuf.toString();
		}
		slen         =  stdin.readUnsignedByte();
		if (slen > 0)
		{
			sbuf     =  new StringBuffer(slen);
			for (i=0; i<slen; i++)
				sbuf.append((char)stdin.readUnsignedByte());
			name     =  sbuf.toString();
		}
		slen         =  stdin.readUnsignedByte();
		if (slen > 0)
		{
			sbuf  =  new StringBuffer(slen);
			for (i=0; i<slen; i++)
				sbuf.append((char)stdin.readUnsignedByte());
			detail   =  sbuf.toString();
		}
		slen         =  stdin.readUnsignedByte();
		if (slen > 0)
		{
			sbuf  =  new StringBuffer(slen);
			for (i=0; i<slen; i++)
				sbuf.append((char)stdin.readUnsignedByte());
			extra    =  sbuf.toString();
		}
		placement	 = stdin.readShort();		
	}

	/**
	 * Must match writeCompact: 2 for the ID, one length byte per string plus one byte per
	 * character, and 2 for the placement. A label "AB" with the other strings null gives
	 * 2+1+2+1+1+1+2 = 10.
	 */
	public int compactSize()
	{
		int total = 0;
		
    	// short format
        total += 2;
        total += 1;
        if (label != null)
        	total += label.length();
        total += 1;
        if (name != null)
	    	total += name.length();
        total += 1;
        if (detail != null)
	    	total += detail.length();
        total += 1;
        if (extra != null)
	    	total += extra.length();
        total += 2;
        
        return total;
	}
	
	/**
	 * The ID is narrowed to 16 bits, each string carries a one-byte length prefix, and writeByte
	 * keeps only the low 8 bits of each character.
	 */
	public void writeCompact(DataOutputStream stdout) throws IOException
	{
        int		i, slen;

        // write short-format version of data record
		stdout.writeShort((short)id);
		slen 	  =  (label==null) ? 0 : label.length();
		stdout.writeByte(slen);
		for (i=0; i<slen; i++)
			stdout.writeByte(label.charAt(i));
		slen 	  =  (name==null)? 0 : name.length();
		stdout.writeByte(slen);
		for (i=0; i<slen; i++)
			stdout.writeByte(name.charAt(i));
		slen 	  =  (detail==null)? 0 : detail.length();
		stdout.writeByte(slen);
		for (i=0; i<slen; i++)
			stdout.writeByte(detail.charAt(i));
		slen 	  =  (extra==null)? 0 : extra.length();
		stdout.writeByte(slen);
		for (i=0; i<slen; i++)
			stdout.writeByte(extra.charAt(i));
		stdout.writeShort(placement);		
	}
	
	/**
	 * Returns everything after the first newline, later newlines included, or null when there is
	 * none.
	 */
	private static String tailAfterNewline(String source)
	{
		int						j;
		String					cp;
		
		j =  source.indexOf('\n');
		if (j == -1)
			return null;
		else
		{
			cp = source.substring(j+1);
			return cp;
		}
	}

	/**
	 * Returns the text before the first newline, or the whole string when there is none.
	 */
	private static String headBeforeNewline(String source)
	{
		int						j;
		String					cp;
		
		j =  source.indexOf('\n');
		if (j == -1)
			return source;
		else
		{
			cp = source.substring(0, j);
			return cp;
		}
	}

	/**
	 * Builds the combined legacy field. The newline is added only when detail is set. Name "Bo"
	 * with detail "x" gives "Bo\nx"; a null name with detail "x" gives "\nx", which readLegacy
	 * splits back into an empty name and "x".
	 */
	private String joinNameDetail()
	{
		String buf = "";
		if (name != null)
			buf = name;
		if (detail != null)
		{
			buf += '\n';
			buf += detail;
		}
		return buf;
	}
	
	/**
	 * Legacy format is a 16-bit ID, the label, then name and detail joined by a newline in one
	 * field. Style, extra notes and placement are not stored and keep their defaults.
	 */
	public static DrillRecord readLegacy(DataInputStream stdin) throws IOException
	{
		DrillRecord 	sr;
        int				i, slen;
		StringBuffer	sbuf;
		String			cp;
		
    	sr = new DrillRecord();
        sr.id 	  =  stdin.readShort();
		slen 	  =  stdin.readUnsignedByte();
		if (slen > 0)
		{	
			sbuf     =  new StringBuffer(slen);
			for (i=0; i<slen; i++)
				sbuf.append((char)stdin.readUnsignedByte());
			sr.label  =  sbuf.toString();
		}
		slen 	  =  stdin.readUnsignedByte();
		if (slen > 0)
		{
			sbuf  	 =  new StringBuffer(slen);
			for (i=0; i<slen; i++)
				sbuf.append((char)stdin.readUnsignedByte());
			cp 	      =  sbuf.toString();
			// Only the first newline separates name from detail; any later newlines stay in the
			// detail.
			sr.name   =  headBeforeNewline(cp);
			sr.detail =  tailAfterNewline(cp);
		}
		
		return sr;
	}

	/**
	 * Must match writeLegacy. The 4 covers the 2-byte ID and the two length bytes, and a detail
	 * adds one byte for the joining newline. Label "A", name "Bo" and detail "x" give 4+1+2+1+1 =
	 * 9.
	 */
	public int legacySize()
	{
		int total = 0;

		total += 4;
		if (label != null)
		{
			total += label.length();
		}
		if (name != null)
		{
	    	total += name.length();
		}
		if (detail != null)
		{
	    	total += 1 + detail.length();
		}
        
		return total;
	}
	
	/**
	 * Style, extra notes and placement are not written, so a write and read in this format drops
	 * them.
	 */
	public void writeLegacy(DataOutputStream stdout) throws IOException
    {
        int		i, slen;
		String 	catnot;

		// write legacy version of data record
		stdout.writeShort((short)id);
		slen 	  =  (label==null) ? 0 : label.length();
		stdout.writeByte(slen);
		for (i=0; i<slen; i++)
			stdout.writeByte(label.charAt(i));
		catnot    =  joinNameDetail();
		slen 	  =  catnot.length();
		stdout.writeByte(slen);
		for (i=0; i<slen; i++)
			stdout.writeByte(catnot.charAt(i));
	}

	/**
	 * Tests if this <code>DrillRecord</code> is the same thing as the supplied record.
	 * Records are the same if ID, label, name, detail, extra notes and placement match
	 * (text ignoring case).
	 *
	 * @param b  object to test for equivalence with
	 * @param testStylesToo  if true, include styling in comparison for equivalence
	 * @return   boolean
	 */
	public boolean sameAs(DrillRecord b, boolean testStylesToo)
	{
		if (b == null)
		{
			return false;
		}
		if (id != b.getId())
		{
			return false;
		}
		if (testStylesToo)
		{
			if (style != b.getStyle())
			{
				return false;
			}
		}
		// The getters map null to an empty string, so a null field equals an empty one here.
		// Visible, highlighted and symbol are never compared.
		if (getLabel().equalsIgnoreCase(b.getLabel()) == false)
		{
			return false;
		}
		if (getName().equalsIgnoreCase(b.getName()) == false)
		{
			return false;
		}
		if (getDetail().equalsIgnoreCase(b.getDetail()) == false)
		{
			return false;
		}
		if (getExtra().equalsIgnoreCase(b.getExtra()) == false)
		{
			return false;
		}
		if (placement != b.placement)
		{
			return false;
		}
		return true;
	}

	public void copyFrom(DrillRecord b)
	{
		copyFields(b, true);
	}

	/**
	 * Copies ID, text, placement and symbol. Visible and highlighted are not copied, and style is
	 * copied only when alsoStyles is set. A null source leaves this record unchanged.
	 */
	public void copyFields(DrillRecord b, boolean alsoStyles)
	{
		if (b == null)
		{
			return;
		}

		id        = b.id;
		label     = null;
		name      = null;
		detail    = null;
		extra     = null;
		// Empty source strings become null rather than being copied.
		if (b.label != null)
			if (b.label.length() == 0)
				label = null;
			else
				label    = new String(b.label);
		if (b.name != null)
			if (b.name.length() == 0)
				name = null;
			else
				name     = new String(b.name);
		if (b.detail != null)
			if (b.detail.length() == 0)
				detail = null;
			else
				detail   = new String(b.detail);
		if (b.extra != null)
			if (b.extra.length() == 0)
				extra = null;
			else
				extra   = new String(b.extra);
		placement = b.placement;
		symbol    = b.symbol;

		// copy style details iff specified
		if (alsoStyles)
		{
			style = b.style;
		}
	}

	/**
	 * Returns the ID for this <code>DrillRecord</code>
	 *
	 * @return   ID of record
	 */
	public long getId()
	{
		return id;
	}

	/**
	 * Sets the ID of the <code>DrillRecord</code>
	 *
	 * @param	id			record ID
	 */
	public void setId(short id)
	{
		// The short ID is widened to long. The long constructors and readFields can still set IDs
		// outside the short range.
		this.id = (long)id;
	}

	/**
	 * Returns the style index for this <code>DrillRecord</code>
	 *
	 * @return   style index of record
	 */
	public short getStyle()
	{
		return style;
	}

	/**
	 * Sets the style index of the <code>DrillRecord</code>
	 *
	 * @param	style index
	 */
	public void setStyle(short style)
	{
		this.style = style;
	}

	/**
	 * Returns the label for this <code>DrillRecord</code>
	 *
	 * @return   label of record
	 */
	public String getLabel()
	{
		return (label==null)? "" : label;
	}

	/**
	 * Returns the extra notes for this <code>DrillRecord</code>
	 *
	 * @return   notes of record
	 */
	public String getExtra()
	{
		return (extra==null)? "" : extra;
	}

	/**
	 * Sets the extra notes of the <code>DrillRecord</code>
	 *
	 * @param	extra notes string
	 */
	public void setExtra(String extra)
	{
		this.extra = extra;
	}

	/**
	 * Returns the name for this <code>DrillRecord</code>
	 *
	 * @return   name of record
	 */
	public String getName()
	{
		return (name==null)? "" : name;
	}

	/**
	 * Returns the detail notes for this <code>DrillRecord</code>
	 *
	 * @return   detail of record
	 */
	public String getDetail()
	{
		return (detail==null)? "" : detail;
	}

	public void assignStyle(short value)
	{
		style = value;
	}

	/**
	 * Sets the label for the <code>DrillRecord</code>
	 *
	 * @param	label string
	 */
	public void setLabel(String label)
	{
		this.label = label;
	}

	/**
	 * Sets the name of the <code>DrillRecord</code>
	 *
	 * @param	name string
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Returns true if there's a formally assigned name.
	 *
	 * @return   true if there's an assigned name
	 */
	public boolean hasName()
	{
		return (getName().length() > 0);
	}

	/**
	 * Sets the detail notes for the <code>DrillRecord</code>
	 *
	 * @param	detail notes string
	 */
	public void setDetail(String detail)
	{
		this.detail = detail;
	}

	/**
	 * Returns the placement depth in cm for this <code>DrillRecord</code>.
	 *
	 * @return   placement depth in cm of record
	 */
	public int getPlacement()
	{
		return placement;
	}

	/**
	 * Sets the placement depth in cm for the <code>DrillRecord</code>
	 *
	 * @param	placement depth, cm
	 */
	public void setPlacement(int value)
	{
		placement = value;
	}

	/**
	 * Returns the placement depth in localized text for this <code>DrillRecord</code>.
	 *
	 * @return   placement depth text of record
	 */
	public String getPlacementText()
	{
		return DisplayUtil.formatHeight(placement, true);
	}

	/**
	 * Sets the placement depth in localized text for the <code>DrillRecord</code>
	 *
	 * @param	placement depth text
	 */
	public void setPlacementText(String value)
	{
		setPlacement(DisplayUtil.parseHeightToCm(value));
	}
	
	/**
	 * Tests if label, name, detail and extra notes are all unset and no style is assigned.
	 * 
	 * @return	true if the record holds no content
	 */
	public boolean isBlank()
	{
		boolean bool = (Utils.isNull(label)) && 
					   (Utils.isNull(name)) && 
					   (Utils.isNull(detail)) && 
					   (Utils.isNull(extra)) && 
					   (style == 0);
		return bool;
	}
	
	/**
	 * Tests if the marker is a "placeholder" marker: its label equals the localized
	 * placeholder label and no other content or style is set.
	 * 
	 * @return	true if the marker state and content indicate a placeholder marker
	 */
	public boolean isPlaceholder()
	{
		// The label match ignores case and uses the localized placeholder text, so the result
		// follows the active locale.
		if (label == null)
			return false;
		else if (label.equalsIgnoreCase(LocalizedStrings.getString("cast.CastEditor.44")))
			return (Utils.isNull(name)) && 
				   (Utils.isNull(detail)) && 
				   (Utils.isNull(extra)) && 
				   (style == 0);
		else
			return false;
	}
	
	/**
	 * Draws nothing for a null, empty or placeholder label, or for a parent that is not drawable.
	 * The label splits at '|' into a first and second line, and name and detail follow only when
	 * their flags are set.
	 */
	public void drawLabel(Graphics g, PlotModel info, Performer parent, int dotSize, boolean light, boolean showName, boolean showNote)
	{
		Point pt;
		int owid, ewid, nwid, lwid, off, gap;

		if (parent == null || label == null)
		{
			return;
		}
		if (label.length() <= 0)
		{
			return;
		}
		if (isPlaceholder())
		{
			return;
		}
		if (!parent.isDrawable())
		{
			return;
		}

		// get label and linefeed parts
		String olab = splitPart(label, 0);
		String elab = splitPart(label, 1);

		String nlab = "";
		if (name != null)
		{
			if (showName)
			{
				nlab += name;
			}
		}

		String llab = "";
		if (detail != null)
		{
			if (showNote)
			{
				llab += detail;
			}
		}
		
		FontMetrics	fm = g.getFontMetrics();

		owid =  fm.stringWidth(olab)/2;
		ewid =  fm.stringWidth(elab)/2;
		nwid =  fm.stringWidth(nlab)/2;
		lwid =  fm.stringWidth(llab)/2;
		// Half the font ascent sets the line step, and each following line moves by 2*off. With
		// ascent 12 and offsetY >= 0, off is 6, and baselines fall at y1+6 for the first part,
		// y1+18 for the second, y1+30 for the name and y1+42 for the detail.
		gap  =  fm.getAscent()/2;

		// With offsetY < 0 and a second part present, off turns negative. For ascent 12 the first
		// part then sits at y1-6 and the second at y1+6.
		if (parent.offsetY < 0)
			if (elab.length() > 0)
				off = -gap;
			else
				off =  gap;
		else
			off =  gap;

		// draw the label leader
		g.setColor(Color.lightGray);
		pt = parent.getPointFor(info, dotSize);
		int x0 = pt.x;
		int y0 = pt.y;
		int x1 = x0 + parent.offsetX;
		int y1 = y0 + parent.offsetY;
		g.drawLine(x0, y0, x1, y1);

		// draw the label text
		if (!light)
		{
			// Four white copies shifted one pixel left, right, up and down form an outline behind
			// the black text drawn afterwards. Light mode skips the outline and draws the text
			// itself in white.
			g.setColor(Color.white);
			g.drawString(olab, x0-owid+parent.offsetX-1, y0+off+parent.offsetY);
			g.drawString(olab, x0-owid+parent.offsetX+1, y0+off+parent.offsetY);
			g.drawString(olab, x0-owid+parent.offsetX, y0+off+parent.offsetY-1);
			g.drawString(olab, x0-owid+parent.offsetX, y0+off+parent.offsetY+1);

			if (elab.length() > 0)
				if (parent.offsetY < 0)
				{
					g.drawString(elab, x0-ewid+parent.offsetX-1, y0+off+parent.offsetY+(-2*off));
					g.drawString(elab, x0-ewid+parent.offsetX+1, y0+off+parent.offsetY+(-2*off));
					g.drawString(elab, x0-ewid+parent.offsetX, y0+off+parent.offsetY-1+(-2*off));
					g.drawString(elab, x0-ewid+parent.offsetX, y0+off+parent.offsetY+1+(-2*off));
				}
				else
				{
					g.drawString(elab, x0-ewid+parent.offsetX-1, y0+off+parent.offsetY+(2*off));
					g.drawString(elab, x0-ewid+parent.offsetX+1, y0+off+parent.offsetY+(2*off));
					g.drawString(elab, x0-ewid+parent.offsetX, y0+off+parent.offsetY-1+(2*off));
					g.drawString(elab, x0-ewid+parent.offsetX, y0+off+parent.offsetY+1+(2*off));
				}

			if (nlab.length() > 0)
			{
				int now = off;
				if (olab.length() > 0)
					now += off;
				if (elab.length() > 0)
					now += off+off;
				if (parent.offsetY < 0)
				{
					g.drawString(nlab, x0-nwid+parent.offsetX-1, y0+off+parent.offsetY+(-now));
					g.drawString(nlab, x0-nwid+parent.offsetX+1, y0+off+parent.offsetY+(-now));
					g.drawString(nlab, x0-nwid+parent.offsetX, y0+off+parent.offsetY-1+(-now));
					g.drawString(nlab, x0-nwid+parent.offsetX, y0+off+parent.offsetY+1+(-now));
				}
				else
				{
					g.drawString(nlab, x0-nwid+parent.offsetX-1, y0+off+parent.offsetY+(now));
					g.drawString(nlab, x0-nwid+parent.offsetX+1, y0+off+parent.offsetY+(now));
					g.drawString(nlab, x0-nwid+parent.offsetX, y0+off+parent.offsetY-1+(now));
					g.drawString(nlab, x0-nwid+parent.offsetX, y0+off+parent.offsetY+1+(now));
				}
			}

			if (llab.length() > 0)
			{
				int now = off;
				if (olab.length() > 0)
				{
					now += off;
				}
				if (elab.length() > 0)
				{
					now += off+off;
				}
				if (nlab.length() > 0)
				{
					now += off+off;
				}
				if (parent.offsetY < 0)
				{
					g.drawString(llab, x0-lwid+parent.offsetX-1, y0+off+parent.offsetY+(-now));
					g.drawString(llab, x0-lwid+parent.offsetX+1, y0+off+parent.offsetY+(-now));
					g.drawString(llab, x0-lwid+parent.offsetX, y0+off+parent.offsetY-1+(-now));
					g.drawString(llab, x0-lwid+parent.offsetX, y0+off+parent.offsetY+1+(-now));
				}
				else
				{
					g.drawString(llab, x0-lwid+parent.offsetX-1, y0+off+parent.offsetY+(now));
					g.drawString(llab, x0-lwid+parent.offsetX+1, y0+off+parent.offsetY+(now));
					g.drawString(llab, x0-lwid+parent.offsetX, y0+off+parent.offsetY-1+(now));
					g.drawString(llab, x0-lwid+parent.offsetX, y0+off+parent.offsetY+1+(now));
				}
			}
		}

		if (light)
			g.setColor(Color.white);
		else
			g.setColor(Color.black);
			
		g.drawString(olab, x0-owid+parent.offsetX, y0+off+parent.offsetY);

		if (elab.length() > 0)
			if (parent.offsetY < 0)
				g.drawString(elab, x0-ewid+parent.offsetX, y0+off+parent.offsetY+(-2*off));
			else
				g.drawString(elab, x0-ewid+parent.offsetX, y0+off+parent.offsetY+(2*off));

		if (nlab.length() > 0)
		{
			int now = off;
			if (olab.length() > 0)
				now += off;
			if (elab.length() > 0)
				now += off+off;
			if (parent.offsetY < 0)
				g.drawString(nlab, x0-nwid+parent.offsetX, y0+off+parent.offsetY+(-now));
			else
				g.drawString(nlab, x0-nwid+parent.offsetX, y0+off+parent.offsetY+(now));
		}

		if (llab.length() > 0)
		{
			int now = off;
			if (olab.length() > 0)
				now += off;
			if (elab.length() > 0)
				now += off+off;
			if (nlab.length() > 0)
				now += off+off;
			if (parent.offsetY < 0)
				g.drawString(llab, x0-lwid+parent.offsetX, y0+off+parent.offsetY+(-now));
			else
				g.drawString(llab, x0-lwid+parent.offsetX, y0+off+parent.offsetY+(now));
		}
	}

	/**
	 * Splits on a literal '|'; the brackets make it a character class rather than regex
	 * alternation. Part 1 is the text after the first '|', or "" when there is none; any further
	 * parts are ignored.
	 */
	private String splitPart(String source, int part)
	{
		String str;
		String[] split =  source.split("[|]");
		
		if ((part == 1) && (split.length > 1))
		{
			str = split[1];
		}
		else if ((part == 1) && (split.length < 2))
		{
			str = "";
		}
		else
		{
			str = (split.length > 0) ? split[0] : "";
		}
		return str;
	}
	
	/**
	 * Draws the label of the <code>DrillRecord</code> onto the supplied graphic surface.
	 *
	 * @param g   the graphics context
	 * @param light "true" to draw the text in white without an outline
	 * @param info the plot info for the plot pane
	 * @param parent the performer this record belongs to
	 */
	public void drawCallout(Graphics g, PlotModel info, Performer parent, boolean light)
	{
		Point pt;
		int owid, ewid, off, gap;

		if (parent == null)
		{
			return;
		}
		if (label == null)
		{
			return;
		}
		// Unlike drawLabel, this skips a label of "unlabeled" in any case rather than the
		// localized placeholder, and its line offsets never flip sign.
		if ((label.length() <= 0) || (label.equalsIgnoreCase("unlabeled")))
		{
			return;
		}
		if (!parent.isDrawable())
		{
			return;
		}

		// get label and linefeed parts
		String olab = splitPart(label, 0);
		String elab = splitPart(label, 1);

		FontMetrics	fm = g.getFontMetrics();

		owid =  fm.stringWidth(olab)/2;
		ewid =  fm.stringWidth(elab)/2;
		gap  =  fm.getAscent()/2;

		off =  gap;

		// draw the label leader
		g.setColor(Color.darkGray);
		pt = parent.getPoint(info);
		int x0 = pt.x;
		int y0 = pt.y;
		int x1 = x0 + parent.offsetX;
		int y1 = y0 + parent.offsetY;
		// The cast requires a Graphics2D context. The 1-pixel stroke stays set on g after this
		// method returns.
		Graphics2D g2d = (Graphics2D)g;
		int csize = BasicStroke.CAP_BUTT;
		int ssize = BasicStroke.JOIN_MITER;
		float lwid = 1.0f;
		BasicStroke krave = new BasicStroke(lwid, csize, ssize, lwid);
		g2d.setStroke(krave);		
		g.drawLine(x0, y0, x1, y1);

		// draw the label text
		if (!light)
		{
			g.setColor(Color.white);
			g.drawString(olab, x0-owid+parent.offsetX-1, y0+off+parent.offsetY);
			g.drawString(olab, x0-owid+parent.offsetX+1, y0+off+parent.offsetY);
			g.drawString(olab, x0-owid+parent.offsetX, y0+off+parent.offsetY-1);
			g.drawString(olab, x0-owid+parent.offsetX, y0+off+parent.offsetY+1);

			if (elab.length() > 0)
				if (parent.offsetY < 0)
				{
					g.drawString(elab, x0-ewid+parent.offsetX-1, y0+off+parent.offsetY+(-2*off));
					g.drawString(elab, x0-ewid+parent.offsetX+1, y0+off+parent.offsetY+(-2*off));
					g.drawString(elab, x0-ewid+parent.offsetX, y0+off+parent.offsetY-1+(-2*off));
					g.drawString(elab, x0-ewid+parent.offsetX, y0+off+parent.offsetY+1+(-2*off));
				}
				else
				{
					g.drawString(elab, x0-ewid+parent.offsetX-1, y0+off+parent.offsetY+(2*off));
					g.drawString(elab, x0-ewid+parent.offsetX+1, y0+off+parent.offsetY+(2*off));
					g.drawString(elab, x0-ewid+parent.offsetX, y0+off+parent.offsetY-1+(2*off));
					g.drawString(elab, x0-ewid+parent.offsetX, y0+off+parent.offsetY+1+(2*off));
				}
		}

		if (light)
			g.setColor(Color.white);
		else
			g.setColor(Color.black);
		g.drawString(olab, x0-owid+parent.offsetX, y0+off+parent.offsetY);
		if (elab.length() > 0)
			if (parent.offsetY < 0)
				g.drawString(elab, x0-ewid+parent.offsetX, y0+off+parent.offsetY+(-2*off));
			else
				g.drawString(elab, x0-ewid+parent.offsetX, y0+off+parent.offsetY+(2*off));
	}

	/**
	 * Short description listing name, label and ID.
	 * 
	 * @return String
	 */
	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		if (name != null)
		{
			buf.append("Nm=" + FileUtil.toDisplayText(name) + " ");
		}
		if (label != null)
		{
			// The '|' separating the two label parts is shown as a space.
			buf.append("Lbl=" + label.replace("|", " ") + " ");
		}
		buf.append("ID=" + id);
		return buf.toString();
	}
}
