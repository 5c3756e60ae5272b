package app.drill;

import app.util.FileUtil;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/*
* ExportedResource holds a list of time points together with an optional
* source reference (usually a "file:" path), and can be stored as a SYNC chunk.
*/
public class ExportedResource extends Vector {
    private Drill project;
    private int position = 0;
    private String source = null;
    private int step = 0;
    private boolean enabled = false;
    private boolean recording = false;
    private boolean dirty = false;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean hasSource() {
        return source != null;
    }

    public ExportedResource(Drill project) {
        this.project = project;
    }

    public ExportedResource(Drill project, DataInputStream inputStream) throws IOException {
        this(project);
        // Skips the 4-byte size that writeChunk puts after the tag; the tag itself is not read
        // here.
        inputStream.readInt();
        read(inputStream);
    }

    public void release() {
        clear();
        project = null;
    }

    public void readSource(DataInputStream inputStream) throws IOException {
        short length = inputStream.readShort();
        if (length == 0) {
            source = null;
        } else {
            StringBuffer buffer = new StringBuffer(length);
            for (int i=0; i<length; ++i)
                buffer.append( inputStream.readChar() );
            source = buffer.toString();
        }
    }

    public void read(DataInputStream inputStream) throws IOException {
        readSource(inputStream);
        removeAllElements();
        // Counts are stored as 16-bit shorts, so only lists of up to 32767 points survive a write
        // and read.
        short length = inputStream.readShort();
        for (int i=0; i<length; ++i)
            addElement(inputStream.readDouble());
    }

    void writeSource(DataOutputStream outputStream) throws IOException {
        if (source == null) {
            outputStream.writeShort(0);
        } else {
            int length = source.length();
            outputStream.writeShort(length);
            for (int i=0; i<length; ++i)
                outputStream.writeChar( source.charAt(i) );
        }
    }

    public void write(DataOutputStream outputStream) throws IOException {
        writeSource(outputStream);
        // zero points after the first are written as the mean of their neighbours
        outputStream.writeShort(size());
        // valueAt returns 0 past the end, so a zero in the last slot is written as half its left
        // neighbour.
        for (int i=0; i<size(); ++i)
            if (i>0 && valueAt(i)==0)
                outputStream.writeDouble((valueAt(i-1)+valueAt(i+1))/2);
            else
                outputStream.writeDouble(valueAt(i));
    }

    public void writeChunk(DataOutputStream outputStream) throws IOException {
        if (isEmpty())
            return;
        outputStream.writeBytes("SYNC");
        outputStream.writeInt(byteSize());
        write(outputStream);
    }

    /**
     * Must match what write emits, because writeChunk stores this as the chunk size: 2 bytes
     * source length, 2 per char, 2 bytes count, 8 per double. Source "file:a" with 3 points gives
     * 2+12+2+24 = 40.
     */
    private int byteSize() {
        int len = 0;
        len += 2;
        if (source != null)
            len += source.length()*2;
        len += 2;
        len += size()*8;
        return len;
    }

    private boolean resolveSource( String sourceFile ) {
        if (!hasSource())
            return true;
        // strip the "file:" prefix and keep the base name for lookups
        String media = source.substring(5, source.length());
        String finder = FileUtil.fileName(media);
        if (sourceFile != null) {
            // look for adjacent files by default
            String fullPath = FileUtil.join( FileUtil.parentOf(sourceFile), finder);
            if (FileUtil.exists(fullPath)) {
                source = "file:"+fullPath;
                return true;
            }
        }
        if (FileUtil.exists(media))
            return true;
        // fall back to the configured Audio and Drills folders
        media = project.getSettings().getPathSuffixed("Audio",finder);
        if (FileUtil.exists(media)) {
            source = "file:" + media;
            return true;
        }
        media = project.getSettings().getPathSuffixed("Drills",finder);
        if (FileUtil.exists(media)) {
            source = "file:" + media;
            return true;
        }
        return false;
    }

    /**
     * Try building source as an absolute path, looking first in the folder of the given file.
     */
    public boolean attachSource( String sourceFile ) {
        if (!resolveSource(sourceFile))
            return false;
        project.notifyResourceChanged(this);
        return true;
    }

    public void reset() {
        clearPoints();
        source = null;
        project.registerResource(this);
        project.notifyResourceChanged(this);
    }

    public void copyFrom( ExportedResource resource ) {
        if (resource == null)
            return;
        clearPoints();
        source = resource.source;
        for (Object o : resource)
            append2((Double)o);
        project.registerResource(this);
        project.notifyResourceChanged(this);
    }

    public boolean isSameAs( ExportedResource resource ) {
        if (resource == null)
            return false;
        if (size() != resource.size())
            return false;
        for (int i=0; i<size(); ++i)
            if (valueAt(i) != resource.valueAt(i))
                return false;
        return true;
    }

    public void clearPoints() {
        if (!isEmpty())
            project.modified = true;
        removeAllElements();
        position = -1;
    }

    public void setLength(int length)  {
        // An empty list is left alone, since padding copies lastElement.
        if (length < 0 || isEmpty())
            return;
        if (length < size())
            removeRange(length, size());
        else
        for (int i=0,max=length-size(); i<max; ++i)
            addElement((Double)lastElement());
        position = length;
        project.modified = true;
    }

    public void setEnabled(boolean state) {
        enabled = state;
    }

    public double valueAt( int p ) {
        if (p < 0 || p >= size())
            return 0;
        return (Double)elementAt(p);
    }

    public double append2( double value ) {
        addElement(value);
        project.modified = true;
        return value;
    }

    public double rewind() {
        position = 0;
        step = 0;
        return valueAt(0);
    }

    public double endValue() {
        return isEmpty() ? 0 : valueAt(size()-1);
    }


    public double advance() {
        ++step;
        // Moves between stored points in stepLength steps, blending linearly. With stepLength 4,
        // points 10 and 18 and step 1, this returns 12; at step 4 it lands exactly on the next
        // point.
        if (step >= project.stepLength) {
            step = 0;
            ++position;
            return valueAt(position);
        } else {
            double from = valueAt(position);
            return from+(valueAt(position+1)-from)*((double)step/project.stepLength);
        }
    }

    public String getSource() {
        if (source == null)
            return "";
        return source;
    }

    public double deltaBetween( int start, int end ) {
        double startValue = valueAt( Math.min(start, end) );
        double endValue = valueAt( Math.max(start,end) );
        // A zero end point counts as unset, so the delta becomes 0.
        if (endValue == 0)
            endValue = startValue;
        return start >= end ? -(endValue-startValue) : endValue-startValue;
    }

    public boolean setSource( String source, boolean discard ) {
        if (discard)
            clearPoints();
        this.source = source;
        // a music file without time points needs a sync (AnimationPanel opens the sync dialog)
        if (source != null && isEmpty())
            dirty = true;
        project.notifyResourceChanged(this);
        project.modified = true;
        return true;
    }

    /**
     * A startFrom of -1 means the range starts from 0 before the first point. A position of -1
     * keeps the range length; any other value becomes the new distance from startFrom to endAt,
     * with zeros inserted or points removed after startFrom. The points in between are then filled
     * on a straight line.
     */
    public boolean interpolateRange( int position, int startFrom, int endAt ) {
        if (endAt <= startFrom || startFrom < -1 || endAt >= size())
            return false;
        // resize the range between the end points and fill it linearly
        int initialOffset = endAt - startFrom;
        int targetOffset = position==-1 ? 0 : position - initialOffset;
        double initialValue = startFrom==-1 ? 0 : valueAt(startFrom);
        double valueT = valueAt(endAt) - initialValue;
        if (targetOffset > 0)
            for (int i=0; i<targetOffset; ++i)
                add(startFrom+1,0.0);
        else if (targetOffset < 0)
            for (int i=targetOffset; i<0; ++i)
                remove(startFrom+1);
        int rangeSize = initialOffset+targetOffset;
        int index = Math.max(startFrom+1,0);
        for (int i=1; i<rangeSize; ++i) {
            setElementAt( initialValue + ((float)i)/rangeSize * valueT, index++ );
            if (index >= size())
                break;
        }
        return true;
    }

    /**
     * If startFrom equals endAt, every point from there on moves by the full offset. Otherwise
     * later points move in proportion to their rise over the start value, capped at the full
     * offset. For start 10, end 20 and offset 2, a point at 15 moves by 1 and points at 20 or more
     * move by 2.
     */
    public boolean offsetRange( float offset, int startFrom, int endAt ) {
        if (offset == 0)
            return false;
        if (startFrom < 0 || endAt >= size())
            return false;
        if (startFrom > endAt)
            return false;
        if (startFrom == endAt) {
            for (int i=startFrom; i<size(); ++i)
                setElementAt(valueAt(i)+offset,i);
            return true;
        }
        double initialValue = valueAt(startFrom);
        double valueT = valueAt( endAt ) - initialValue;
        for (int i=startFrom+1; i<size(); ++i) {
            double value = valueAt( i );
            double ratio = valueT == 0 ? (value > initialValue ? 1.0 : 0.0) : (value-initialValue)/valueT;
            setElementAt(value+offset*Math.min(ratio,1.0),i);
        }
        return true;
    }

    public boolean replaceSource( String source ) {
        return setSource( source, true );
    }

    /**
     * The array is at least as long as the performer count. Missing or decreasing times give a
     * zero delta, which is replaced by the previous delta. Times 0,2,5 with 5 performers give
     * 0,2,3,3,3.
     */
    public float[] toDeltaArray() {
        int length = Math.max(size(), project.getPageCount());
        float[] timep = new float[length];
        float previous = 0;
        for (int p=0; p<length; ++p) {
            float timeT = (float)valueAt(p);
            timep[p] = Math.max( timeT-previous, 0.f );
            // Fill intermediate missing delays by replication
            if (timep[p]==0 && p>0)
                timep[p] = timep[p-1];
            previous = timeT;
        }
        return timep;
    }



    /** True while a sync of the audio file is pending: the next play with sound taps the times in. */
    public boolean isReady() {
        return hasSource() && dirty;
    }

    /** The audio file's location as the source holds it ("file:" and the path); "" when there is none. */
    public String getFileName() {
        if (source == null)
            return "";
        return source;
    }

    /** Uses the audio file at <i>location</i> ("file:" and the path, as Drill Options' chooser gives it); an empty one removes it. */
    public boolean setAudioFile(String location, boolean discard) {
        return setSource((location == null || location.length() == 0) ? null : location, discard);
    }

    public void clearAudioFile() {
        setSource(null, true);
    }

    /**
     * Starts tapping the counts in from count <i>beat</i> on: the points from there on are dropped
     * and the ones tapped next are appended.
     */
    public void startRecordingAt(int beat) {
        while (size() > Math.max(beat, 0))
            removeElementAt(size() - 1);
        position = Math.max(beat, 0);
        step = 0;
        recording = true;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
        // the taps are in: later plays follow the times, and the drill has changed
        if (!recording) {
            dirty = false;
            if (project != null)
                project.modified = true;
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /** Marks a sync of the audio file as pending (AudioFileSyncDialog.onApply); the drill has changed. */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
        if (dirty && project != null)
            project.modified = true;
    }

    public boolean needsSave() {
        return dirty && !recording;
    }
}
