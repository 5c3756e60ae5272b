package app.util;

import com.jme3.math.Vector3f;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Vector;

public class IniFile 
{
    private Vector lines;
    private URL source;
    private boolean isDirty;
    private Vector enabledSections;
    private Vector defaultSections;
    private LineFilter filter;
    private HttpHelper http;

    public IniFile()
    {
        this.lines = new Vector();
        this.source = null;
        this.isDirty = false;
        this.enabledSections = new Vector();
        this.defaultSections = new Vector();
        this.filter = null;
        this.http = null;
    }

    /**
     * Any read or URL failure is swallowed, which leaves an empty entry. mergeFile relies on this
     * to merge nothing from an unreadable file.
     */
    public IniFile(String filePath)
    {
        this();
        try
        {
            setSource(new URL("file:" + filePath));
            readLines();
        }
        catch (Exception e)
        {
        }
    }

    synchronized private void readLines() throws IOException
    {
        BufferedReader reader;
        if (this.http != null) 
        {
            reader = new BufferedReader(new InputStreamReader(this.http.openProxiedConnection(this.source).getInputStream(), StandardCharsets.UTF_8));
        }
        else
        {
            reader = new BufferedReader(new InputStreamReader(this.source.openStream(), StandardCharsets.UTF_8));
        }
        this.lines.removeAllElements();
        this.enabledSections.removeAllElements();
        this.defaultSections.removeAllElements();
        boolean inEncoded = false;
        String line;
        while ((line = reader.readLine()) != null)
        {
            String currentLine = line;
            if (this.filter != null)
            {
                currentLine = this.filter.afterRead(currentLine);
            }
            // Markers are registered before the section test. A marker therefore affects only
            // sections whose headers come after it in the file.
            registerSection(currentLine);
            // A header line switches decoding on or off for the lines after it, and the header
            // itself is never decoded. Decoding follows defaultSections, while saving follows
            // enabledSections.
            if (currentLine.trim().startsWith("["))
            {
                inEncoded = isDefaultSection(currentLine);
            }
            else if (inEncoded)
            {
                currentLine = decodeText(currentLine);
            }
            // Lines are stored trimmed, so every lookup below can compare from the start of the
            // line.
            this.lines.addElement(currentLine.trim());
        }
        // A fresh read matches the source, so the entry is no longer dirty.
        this.isDirty = false;
        reader.close();
    }

    private boolean isDefaultSection(String section)
    {
        String test = section.trim();
        for (int i = 0; i < this.defaultSections.size(); i++)
        {
            if (((String) this.defaultSections.elementAt(i)).equalsIgnoreCase(test))
            {
                return true;
            }
        }
        return false;
    }

    private boolean isEnabledSection(String section)
    {
        String test = section.trim();
        for (int i = 0; i < this.enabledSections.size(); i++)
        {
            if (((String) this.enabledSections.elementAt(i)).equalsIgnoreCase(test))
            {
                return true;
            }
        }
        return false;
    }

    // "#-" markers are dropped on save, "#+" markers are written back as "##"
    private String encodeMarker(String line)
    {
        if (line.startsWith("#-"))
        {
            return "";
        }
        if (line.startsWith("#+"))
        {
            return "##" + line.substring(2);
        }
        return line;
    }

    synchronized private void save(URL url) throws IOException
    {
        if (url == null)
        {
            return;
        }
        // When the URL has an authority, it is put back as a "//host" prefix so that the path
        // handed to FileWriter keeps the host part.
        String path = url.getPath();
        String host = url.getAuthority();
        if ((host != null) && (host.length() > 0))
        {
            path = "//" + host + path;
        }
        BufferedWriter writer = new BufferedWriter(new FileWriter(path));
        // Runs of blank lines are collapsed before writing, so a save can reshape the stored
        // lines.
        compactBlankLines();
        int count = this.lines.size();
        boolean inEncoded = false;
        for (int i = 0; i < count; i++)
        {
            String currentLine = getLine(i);
            if (this.filter != null)
            {
                currentLine = this.filter.beforeWrite(currentLine);
            }
            if (currentLine.startsWith("#"))
            {
                currentLine = encodeMarker(currentLine);
            }
            // Encoding is decided per section from enabledSections. Header lines and the "#"
            // marker lines themselves are never encoded.
            if (currentLine.trim().startsWith("["))
            {
                inEncoded = isEnabledSection(currentLine);
            }
            else if (inEncoded)
            {
                currentLine = encodeText(currentLine);
            }
            writer.write(currentLine);
            writer.newLine();
        }
        writer.close();
        this.isDirty = false;
    }

    /**
     * After writing, defaultSections is replaced with a copy of enabledSections. Reads from then
     * on decode exactly the sections that this save encoded.
     */
    synchronized private void commit() throws IOException
    {
        save(this.source);
        this.defaultSections.removeAllElements();
        for (int i = 0; i < this.enabledSections.size(); i++)
        {
            this.defaultSections.addElement(new String((String) this.enabledSections.elementAt(i)));
        }
    }

    // Marker lines name sections whose content is stored encoded
    private void registerSection(String line)
    {
        if (!line.startsWith("#") || (line.length() < 2))
        {
            return;
        }
        if (!line.startsWith("#-"))
        {
            this.enabledSections.add("[" + line.substring(2) + ']');
        }
        if (!line.startsWith("#+"))
        {
            this.defaultSections.add("[" + line.substring(2) + ']');
        }
    }

    // Each character is shifted by a position-dependent offset and written as three hex digits
    public static String encodeText(String input)
    {
        StringBuffer encoded = new StringBuffer(input);
        StringBuffer result = new StringBuffer();
        for (int position = 0; position < encoded.length(); position++)
        {
            int shift = (position + 5) % 10;
            String part = Integer.toHexString(encoded.charAt(position) + shift);
            // Left padding keeps every character exactly three digits wide, which decodeText
            // relies on to split the input. A shifted value above 0xfff would produce four digits
            // and break that layout.
            while (part.length() < 3)
            {
                part = "0" + part;
            }
            result.append(part);
        }
        return result.toString();
    }

    /**
     * This reverses encodeText. It reads three hex digits per character and subtracts the same
     * (index + 5) % 10 shift, where the index is position / 3. The input length must be a multiple
     * of three. A null input gives an empty string.
     */
    public static String decodeText(String input)
    {
        StringBuffer result = new StringBuffer();
        if (input != null)
        {
            int length = input.length();
            for (int position = 0; position < length; position += 3)
            {
                // Here position advances in steps of three, so position / 3 is the index of the
                // original character. "046048" decodes back to "AB".
                int shift = ((position / 3) + 5) % 10;
                int value = Integer.parseInt("" + input.charAt(position) + input.charAt(position + 1) + input.charAt(position + 2), 16);
                result.append((char) (value - shift));
            }
        }
        return result.toString();
    }

    /**
     * The walk runs from the end so that removing index i + 1 never shifts lines still to be
     * visited. Each run of blank lines keeps only its first line.
     */
    private void compactBlankLines()
    {
        boolean previousBlank = false;
        for (int i = this.lines.size() - 1; i >= 0; i--)
        {
            boolean isBlank = getLine(i).trim().length() == 0;
            if (previousBlank && isBlank)
            {
                this.lines.removeElementAt(i + 1);
                this.isDirty = true;
            }
            previousBlank = isBlank;
        }
        // A single empty first line is also removed, so the output does not start with a blank
        // line.
        if ((this.lines.size() > 0) && (getLine(0).length() == 0))
        {
            this.lines.removeElementAt(0);
        }
    }

    private String getLine(int index)
    {
        return (String) this.lines.elementAt(index);
    }

    /**
     * Matching is case-insensitive against "key=", so "Name" also finds "name=x". Both bounds are
     * inclusive, and either one set to -1, or no key, means not found.
     */
    private int findLine(String key, int start, int end)
    {
        if ((key == null) || (start == -1) || (end == -1))
        {
            return -1;
        }
        String searchPrefix = keyPrefix(key).toLowerCase();
        for (int i = start; i <= end; i++)
        {
            if (getLine(i).toLowerCase().startsWith(searchPrefix))
            {
                return i;
            }
        }
        return -1;
    }

    private int findKey(String section, String key)
    {
        int sectionStart = findSection(section);
        // The end index is either the next header or the last line. It is inclusive, which is
        // harmless here because a header never starts with "key=".
        int sectionEnd = findSectionEnd(sectionStart);
        return findLine(key, sectionStart, sectionEnd);
    }

    private String keyPrefix(String key)
    {
        String result = key.trim();
        if (!result.endsWith("="))
        {
            result = result + "=";
        }
        return result;
    }

    private String sectionHeader(String section)
    {
        String result = section.trim();
        if (!result.startsWith("["))
        {
            result = "[" + result;
        }
        if (!result.endsWith("]"))
        {
            result = result + "]";
        }
        return result;
    }

    /**
     * The header match is a case-insensitive prefix test, and the first matching line wins. "a"
     * and "[a]" look up the same section.
     */
    private int findSection(String section)
    {
        String header = sectionHeader(section).toLowerCase();
        for (int i = 0; i < this.lines.size(); i++)
        {
            String currentLine = getLine(i).toLowerCase();
            if (currentLine.startsWith(header))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * A new section is appended after a blank separator line. The return value is the index of its
     * header.
     */
    private int addSection(String section)
    {
        this.lines.addElement("");
        this.lines.addElement(sectionHeader(section));
        return this.lines.size() - 1;
    }

    /**
     * Returns the index of the next header line, or the last line index when no header follows.
     * Returns -1 when sectionStart is -1.
     */
    private int findSectionEnd(int sectionStart)
    {
        if (sectionStart == -1)
        {
            return -1;
        }
        for (int i = sectionStart + 1; i < this.lines.size(); i++)
        {
            String currentLine = getLine(i).toLowerCase();
            if (currentLine.startsWith("["))
            {
                return i;
            }
        }
        return this.lines.size() - 1;
    }

    /**
     * Fields that fail to parse do not advance the index. For example, "x,5" yields x = 5, y = 0.
     * Missing fields stay 0, and text after the second number is ignored.
     */
    private Point parsePoint(String input)
    {
        Point result;
        if (input == null)
        {
            return null;
        }
        int x = 0;
        int y = 0;
        int index = 0;
        int start = 0;
        String padded = input + ",";
        int length = padded.length();
        for (int position = 0; position < length; position++)
        {
            char ch = padded.charAt(position);
            if (ch == ',')
            {
                String part = padded.substring(start, position);
                start = position + 1;
                try
                {
                    if (index == 0)
                    {
                        x = new Integer(part).intValue();
                    }
                    if (index == 1)
                    {
                        y = new Integer(part).intValue();
                    }
                    index += 1;
                }
                catch (Exception exception)
                {
                }
            }
        }
        result = new Point(x, y);
        return result;
    }

    private String formatPoint(Point input)
    {
        if (input == null)
        {
            return null;
        }
        return input.x + "," + input.y;
    }

    /**
     * Parsing works like parsePoint, but with three fields. A field that fails to parse is skipped
     * without advancing the index, and missing fields stay 0. new Color rejects components outside
     * 0 to 255.
     */
    public static Color parseColor(String input)
    {
        int r = 0;
        int g = 0;
        int b = 0;
        int index = 0;
        int start = 0;
        String padded = input + ",";
        int length = padded.length();
        for (int position = 0; position < length; position++)
        {
            char ch = padded.charAt(position);
            if (ch == ',')
            {
                String part = padded.substring(start, position);
                start = position + 1;
                try
                {
                    if (index == 0)
                    {
                        r = Integer.parseInt(part);
                    }
                    if (index == 1)
                    {
                        g = Integer.parseInt(part);
                    }
                    if (index == 2)
                    {
                        b = Integer.parseInt(part);
                    }
                    index += 1;
                }
                catch (Exception exception)
                {
                }
            }
        }
        return new Color(r, g, b);
    }

    public static String formatColor(Color input)
    {
        if (input == null)
        {
            return null;
        }
        return input.getRed() + "," + input.getGreen() + "," + input.getBlue();
    }

    public boolean isDirty()
    {
        return this.isDirty;
    }

    public void setSourcePath(String filePath) throws MalformedURLException
    {
        setSource(new URL("file:" + filePath));
    }

    public void setSource(URL url)
    {
        this.source = url;
        this.isDirty = true;
    }

    public URL getSource()
    {
        return this.source;
    }

    public void reload() throws IOException
    {
        readLines();
    }

    public void loadFrom(URL url) throws IOException
    {
        setSource(url);
        readLines();
    }

    public void loadFile(String filePath) throws IOException
    {
        setSource(new URL("file:" + filePath));
        readLines();
    }

    public void save() throws IOException
    {
        commit();
    }

    public void saveIfDirty() throws IOException
    {
        if (this.isDirty)
        {
            commit();
        }
    }

    public boolean trySave()
    {
        try
        {
            saveIfDirty();
            return true;
        }
        catch (IOException exception)
        {
            return false;
        }
    }

    public void saveToFile(String filePath) throws IOException
    {
        setSource(new URL("file:" + filePath));
        commit();
    }

    public void copyFrom(IniFile source) throws MalformedURLException
    {
        replaceAllFrom(source);
        // The source URL is rebuilt from its protocol, host and file parts rather than shared with
        // the other entry.
        this.source = new URL(source.source.getProtocol(), source.source.getHost(), source.source.getFile());
    }

    public void replaceAllFrom(IniFile source)
    {
        clear();
        this.lines.addAll(source.lines);
        this.isDirty = true;
    }

    public void mergeFrom(IniFile source, boolean overwrite)
    {
        String[] sections = source.getSections();
        for (int s = 0; s < sections.length; s++)
        {
            String sectionName = sections[s];
            String[] keys = source.getKeys(sectionName);
            for (int k = 0; k < keys.length; k++)
            {
                String key = keys[k];
                // Values that are merged are copied in raw form, without decoding.
                String value = source.getValue(sectionName, key, null);
                if (value != null)
                {
                    if (overwrite)
                    {
                        setValue(sectionName, key, value);
                    }
                    else if (getValue(sectionName, key, null) == null)
                    {
                        setValue(sectionName, key, value);
                    }
                }
            }
        }
    }

    public void mergeFile(String filePath, boolean overwrite)
    {
        mergeFrom(new IniFile(filePath), overwrite);
    }

    public void removeSection(String section)
    {
        int start = findSection(section);
        if (start == -1)
        {
            return;
        }
        int end = findSectionEnd(start);
        // When the section runs to the end of the file, end points at its last line rather than at
        // a following header. Bumping it by one makes the loop below delete that line too.
        if ((end == this.lines.size() - 1) && !getLine(end).startsWith("["))
        {
            end += 1;
        }
        // Deletion runs backwards so that earlier indices stay valid. The range is from the header
        // up to, but not including, the next header.
        for (int i = end - 1; i >= start; i--)
        {
            this.lines.removeElementAt(i);
            this.isDirty = true;
        }
    }

    public void removeKey(String section, String key)
    {
        int index = findKey(section, key);
        if (index == -1)
        {
            return;
        }
        this.lines.removeElementAt(index);
        this.isDirty = true;
    }

    public boolean hasKey(String section, String key)
    {
        return findKey(section, key) != -1;
    }

    public void clear()
    {
        if (this.lines.size() == 0)
        {
            return;
        }
        this.lines.removeAllElements();
        this.isDirty = true;
    }

    /**
     * The value as setValue stored it; encoded sections are decoded line by line when loaded.
     */
    public String getString(String section, String key, String defaultValue)
    {
        String fallback = null;
        String value = getValue(section, key, fallback);
        return (value == null) ? defaultValue : value;
    }

    public String getValue(String section, String key, String defaultValue)
    {
        int index = findKey(section, key);
        if (index == -1)
        {
            return defaultValue;
        }
        String currentLine = getLine(index);
        // The value is whatever follows "key=", trimmed. An empty value returns "" rather than the
        // default.
        return currentLine.substring(keyPrefix(key).length(), currentLine.length()).trim();
    }

    public short getShort(String section, String key, short defaultValue)
    {
        try
        {
            // The fallback "err" is not a number, so a missing key fails to parse and ends in the
            // catch, which returns defaultValue.
            String fallback = "err";
            String value = getValue(section, key, fallback);
            return new Short(value).shortValue();
        }
        catch (Exception exception)
        {
            return defaultValue;
        }
    }

    public int getInt(String section, String key, int defaultValue)
    {
        try
        {
            String fallback = "err";
            String value = getValue(section, key, fallback);
            return new Integer(value).intValue();
        }
        catch (Exception exception)
        {
            return defaultValue;
        }
    }

    public long getLong(String section, String key, long defaultValue)
    {
        try
        {
            String fallback = "err";
            String value = getValue(section, key, fallback);
            return new Long(value).longValue();
        }
        catch (Exception exception)
        {
            return defaultValue;
        }
    }

    public double getDouble(String section, String key, double defaultValue)
    {
        try
        {
            String fallback = "err";
            String value = getValue(section, key, fallback);
            return new Double(value).doubleValue();
        }
        catch (Exception exception)
        {
            return defaultValue;
        }
    }

    public float getFloat(String section, String key, float defaultValue)
    {
        try
        {
            String fallback = "err";
            String value = getValue(section, key, fallback);
            return new Float(value).floatValue();
        }
        catch (Exception exception)
        {
            return defaultValue;
        }
    }

    public Timestamp getTimestamp(String section, String key, Timestamp defaultValue)
    {
        try
        {
            long defaultMillis = 0L;
            long value = getLong(section, key, defaultMillis);
            // A stored 0, or a missing key, counts as absent and returns defaultValue.
            return (value == 0L) ? defaultValue : new Timestamp(value);
        }
        catch (Exception exception)
        {
            return defaultValue;
        }
    }

    public boolean getBoolean(String section, String key, boolean defaultValue)
    {
        String truth = "false";
        if (defaultValue)
        {
            truth = "true";
        }
        // Only "true", "yes" and "1" count as true, in any case. A missing key falls back to the
        // text form of defaultValue.
        String value = getValue(section, key, truth).toLowerCase();
        return value.equals("true") | value.equals("yes") | value.equals("1");
    }

    public Color getColor(String section, String key, Color defaultValue)
    {
        String text = formatColor(defaultValue);
        return parseColor(getValue(section, key, text));
    }

    public Point getPoint(String section, String key, Point defaultValue)
    {
        String text = formatPoint(defaultValue);
        return parsePoint(getValue(section, key, text));
    }

    /**
     * Every separator yields a field, and empty fields are kept. For example, "a;;b" gives {"a",
     * "", "b"}, and an empty value gives {""}. A missing key gives an empty array.
     */
    public String[] getSplitValues(String section, String key, char separator)
    {
        String fallback = null;
        String value = getValue(section, key, fallback);
        if (value == null)
        {
            return new String[0];
        }
        Vector parts = new Vector();
        String text = value + separator;
        int boundary = text.indexOf(separator);
        int start = 0;
        // Using the appended trailing separator as a sentinel, the loop collects the final field.
        // The boundary == 0 case handles a value that starts with the separator.
        while ((boundary > 0) | ((boundary == 0) && (start == 0)))
        {
            parts.addElement(text.substring(start, boundary));
            start = boundary + 1;
            boundary = text.indexOf(separator, start);
        }
        String[] result = new String[parts.size()];
        for (int i = 0; i < parts.size(); i++)
        {
            result[i] = (String) parts.elementAt(i);
        }
        return result;
    }

    public String[] getStringArray(String section, String key)
    {
        return getSplitValues(section, key, ';');
    }

    public void setStringArray(String section, String key, String[] values)
    {
        StringBuffer combined = new StringBuffer();
        for (int i = 0; i < values.length; i++)
        {
            if (i > 0)
            {
                combined.append(';');
            }
            combined.append(values[i]);
        }
        setValue(section, key, combined.toString());
    }

    public void setVector(String section, String key, Vector values)
    {
        String[] array = new String[values.size()];
        values.copyInto(array);
        setStringArray(section, key, array);
    }

    private String getFontName(String section, String key, Font defaultValue)
    {
        String defaultName = "";
        if (defaultValue != null)
        {
            defaultName = defaultValue.getName();
        }
        return getValue(section, key + ".name", defaultName);
    }

    private int getFontStyle(String section, String key, Font defaultValue)
    {
        int defaultStyle = 0;
        if (defaultValue != null)
        {
            defaultStyle = defaultValue.getStyle();
        }
        return getInt(section, key + ".style", defaultStyle);
    }

    private int getFontSize(String section, String key, Font defaultValue)
    {
        int defaultSize = 12;
        if (defaultValue != null)
        {
            defaultSize = defaultValue.getSize();
        }
        return getInt(section, key + ".size", defaultSize);
    }

    private Font getFontFromParts(String section, String key, Font defaultValue)
    {
        String name = getFontName(section, key, defaultValue);
        int style = getFontStyle(section, key, defaultValue);
        int size = getFontSize(section, key, defaultValue);
        Font result = new Font(name, style, size);
        return (result == null) ? defaultValue : result;
    }

    /**
     * Reads the three-field "family;style;size" form written by setFont. Any other field count
     * falls back to separate key.name, key.style and key.size entries, with size defaulting to 12.
     */
    public Font getFont(String section, String key, Font defaultValue)
    {
        String[] values = getStringArray(section, key);
        if (values.length != 3)
        {
            return getFontFromParts(section, key, defaultValue);
        }
        Font result = new Font(values[0], Integer.parseInt(values[1]), Integer.parseInt(values[2]));
        return (result == null) ? defaultValue : result;
    }

    public boolean hasSection(String section)
    {
        return findSection(section) != -1;
    }

    public String[] getKeys(String section)
    {
        int start = findSection(section);
        if (start == -1)
        {
            return new String[0];
        }
        int end = findSectionEnd(start);
        Vector keys = new Vector();
        // The range includes the end index, which can be the next header, so header lines are
        // skipped explicitly. Non-blank lines without '=' are also reported as keys.
        for (int i = start + 1; i <= end; i++)
        {
            String currentLine = getLine(i);
            int equals = currentLine.indexOf('=');
            if (equals != -1)
            {
                keys.add(currentLine.substring(0, equals));
            }
            else if ((currentLine.length() > 0) && (!currentLine.startsWith("[")))
            {
                keys.add(currentLine);
            }
        }
        String[] result = new String[keys.size()];
        for (int i = 0; i < keys.size(); i++)
        {
            result[i] = (String) keys.elementAt(i);
        }
        return result;
    }

    /**
     * The keys of every section, in file order, each name once.
     */
    public String[] getKeys()
    {
        Vector keys = new Vector();
        String[] sections = getSections();
        for (int s = 0; s < sections.length; s++)
        {
            String[] sectionKeys = getKeys(sections[s]);
            for (int k = 0; k < sectionKeys.length; k++)
            {
                if (!keys.contains(sectionKeys[k]))
                {
                    keys.addElement(sectionKeys[k]);
                }
            }
        }
        String[] result = new String[keys.size()];
        keys.copyInto(result);
        return result;
    }

    public String[] getSections()
    {
        Vector sections = new Vector();
        for (int i = 0; i < this.lines.size(); i++)
        {
            String currentLine = getLine(i);
            if (currentLine.startsWith("["))
            {
                // The first and last characters are dropped, on the assumption that header lines
                // are stored as "[name]".
                sections.addElement(currentLine.substring(1, currentLine.length() - 1));
            }
        }
        String[] result = new String[sections.size()];
        for (int i = 0; i < sections.size(); i++)
        {
            result[i] = (String) sections.elementAt(i);
        }
        return result;
    }

    /**
     * Creates the section if it is missing. A new key goes directly after the header, or at the
     * end when the header is the last line. An existing key is replaced in place.
     */
    public void setValue(String section, String key, String value)
    {
        int sectionStart = findSection(section);
        if (sectionStart == -1)
        {
            sectionStart = addSection(section);
        }
        int sectionEnd = findSectionEnd(sectionStart);
        int index = findLine(key, sectionStart, sectionEnd);
        String text = keyPrefix(key) + value;
        if (index != -1)
        {
            this.lines.setElementAt(text, index);
        }
        else if (sectionStart == this.lines.size() - 1)
        {
            this.lines.addElement(text);
        }
        else
        {
            this.lines.insertElementAt(text, sectionStart + 1);
        }
        this.isDirty = true;
    }

    public void setInt(String section, String key, int value)
    {
        setValue(section, key, new Integer(value).toString());
    }

    public void setLong(String section, String key, long value)
    {
        setValue(section, key, new Long(value).toString());
    }

    public void setDouble(String section, String key, double value)
    {
        setValue(section, key, new Double(value).toString());
    }

    public void setFloat(String section, String key, float value)
    {
        setValue(section, key, new Float(value).toString());
    }

    public void setTimestamp(String section, String key, Timestamp value)
    {
        if (value == null)
        {
            setValue(section, key, null);
        }
        else
        {
            setValue(section, key, Long.toString(value.getTime()));
        }
    }

    public void setBoolean(String section, String key, boolean value)
    {
        if (value)
        {
            setValue(section, key, "true");
        }
        else
        {
            setValue(section, key, "false");
        }
    }

    public void setColor(String section, String key, Color value)
    {
        setValue(section, key, formatColor(value));
    }

    public void setPoint(String section, String key, Point value)
    {
        setValue(section, key, formatPoint(value));
    }

    public Vector3f getVector(String section, String key, Vector3f defaultValue)
    {
        try
        {
            String[] parts = getValue(section, key, "").split(",");
            return new Vector3f(Float.parseFloat(parts[0]), Float.parseFloat(parts[1]), Float.parseFloat(parts[2]));
        }
        catch (Exception exception)
        {
        }
        return defaultValue;
    }

    public void setFont(String section, String key, Font value)
    {
        if (value == null)
        {
            return;
        }
        String[] parts = 
        {
            value.getFamily(), Integer.toString(value.getStyle()), Integer.toString(value.getSize()) 
        };
        setStringArray(section, key, parts);
    }

    public String toText()
    {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < this.lines.size(); i++)
        {
            buffer.append((String) this.lines.elementAt(i));
            buffer.append('\n');
        }
        return buffer.toString();
    }

    public boolean isEmpty()
    {
        return this.lines.isEmpty();
    }

    /**
     * Finds the last "#" line, removes every "##name", "#+name" or "#-name" marker at or above it
     * along with that name's registrations, and then puts a fresh "#+" or "#-" marker at the top of
     * the file.
     * restoreOnCommit chooses "#+", which means encoded on the next save.
     */
    public void setSectionEnabled(String sectionName, boolean restoreOnCommit)
    {
        String cleanName = sectionName.trim();
        int markerIndex = -1;
        for (int i = 0; i < this.lines.size(); i++)
        {
            if (getLine(i).startsWith("#"))
            {
                markerIndex = i;
            }
        }
        for (int i = markerIndex; i >= 0; i--)
        {
            String current = getLine(i);
            if (current.equalsIgnoreCase("##" + cleanName) || current.equalsIgnoreCase("#+" + cleanName) || current.equalsIgnoreCase("#-" + cleanName))
            {
                this.lines.remove(i);
                // The char '[' plus a String concatenates into a String, so these calls remove the
                // "[name]" entries by equality.
                this.enabledSections.remove('[' + cleanName + ']');
                this.defaultSections.remove('[' + cleanName + ']');
            }
        }
        String marker = restoreOnCommit ? ("#+" + cleanName) : ("#-" + cleanName);
        this.lines.add(0, marker);
        registerSection(marker);
        this.isDirty = true;
    }

    public void setFilter(LineFilter filter)
    {
        this.filter = filter;
    }

    @Override
    public String toString()
    {
        return toText();
    }
}
