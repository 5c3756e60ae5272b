package app.drill;

import analysis.grid.GridModel;
import java.util.EventObject;

/**
 * Carries whichever one item the chosen constructor sets; getters for the others return null, or
 * the default for ints.
 */
public class ClientEvent extends EventObject
{
    private Object payload;
	private int progress=0;
    private int retryCount=0;
    private String message=null;
    /**
     * -1 means no error code has been set.
     */
    private int errorCode=-1;
    private Drill source;
    private PageTabList task=null;
    private ExportedResource job=null;
    private GridModel record=null;
    private TrackList info;
    private long timestamp;
    private ElementGroup result;
    private TabLayerList detail;
    /**
     * Every constructor goes through this one, so source is always the Drill passed in.
     */
    public ClientEvent(Drill source)
    {
        super(source);
        this.source=source;
    }
    public ClientEvent(Drill source,PageTabList task)
    {
    	this(source);
    	this.task=task;
    }
    /**
     * Sets both payload and detail; no getter returns payload.
     */
    public ClientEvent(Drill source,Object payload,TabLayerList detail)
    {
        this(source);
        this.payload=payload;
        this.detail=detail;
    }
    public ClientEvent(Drill source,ExportedResource job)
    {
        this(source);
        this.job=job;
    }
    public ClientEvent(Drill source,GridModel record)
    {
        this(source);
        this.record=record;
    }
    public ClientEvent(Drill source,ElementGroup result)
    {
        this(source);
        this.result=result;
    }
    public ElementGroup getResult()
    {
        return result;
    }
    public PageTabList getTask()
    {
    	return task;
    }
    public TabLayerList getDetail()
    {
    	return detail;
    }
    public GridModel getRecord()
    {
        return record;
    }
    public ExportedResource getJob()
    {
        return job;
    }
    /**
     * Returns the Drill itself rather than the Object kept by EventObject.
     */
    public Drill getSource()
    {
        return source;
    }
	public int getProgress()
	{
		return progress;
	}
	public void setProgress(int progress)
	{
		this.progress=progress;
	}
    public void setTimestamp(long timestamp)
    {
        this.timestamp=timestamp;
    }
    public void setInfo(TrackList info)
    {
        this.info=info;
    }
    public void setRetryCount(int retryCount)
    {
        this.retryCount=retryCount;
    }
    public int getRetryCount()
    {
        return retryCount;
    }
    public void setErrorCode(int errorCode)
    {
        this.errorCode=errorCode;
    }
    public int getErrorCode()
    {
        return errorCode;
    }
}
