/*
 * Carries a Drill source plus one optional payload, chosen by which constructor is used: a page
 * tab list, an object with a tab layer list, an exported resource, a grid model or an element
 * group. Every other constructor chains to the single-argument one, so the source is stored both
 * in EventObject and in the typed field that getSource returns. Index, page count and page limit
 * are set after construction. Fields the chosen constructor doesn't set stay null or zero, and the
 * page limit stays -1.
 */
package app.drill;

import analysis.grid.GridModel;
import java.util.EventObject;

public class ClientEvent extends EventObject
{
    private Object payload;
	private int index=0;
    private int pageCount=0;
    private String message=null;
    /**
     * -1 means no page limit has been set.
     */
    private int pageLimit=-1;
    private Drill source;
    private PageTabList task=null;
    private ExportedResource resource=null;
    private GridModel gridModel=null;
    private TrackList info;
    private long selectedId;
    private ElementGroup result;
    private TabLayerList detail;
    /**
     * EventObject rejects a null source with an IllegalArgumentException, so every constructor
     * here needs a non-null Drill.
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
    public ClientEvent(Drill source,Object payload,TabLayerList detail)
    {
        this(source);
        this.payload=payload;
        this.detail=detail;
    }
    public ClientEvent(Drill source,ExportedResource resource)
    {
        this(source);
        this.resource=resource;
    }
    public ClientEvent(Drill source,GridModel gridModel)
    {
        this(source);
        this.gridModel=gridModel;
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
    public GridModel getGridModel()
    {
        return gridModel;
    }
    public ExportedResource getResource()
    {
        return resource;
    }
    /**
     * Returns the typed field rather than EventObject's Object-typed source, so callers get a
     * Drill without a cast.
     */
    public Drill getSource()
    {
        return source;
    }
	public int getIndex()
	{
		return index;
	}
	public void setIndex(int index)
	{
		this.index=index;
	}
    public void setSelectedId(long selectedId)
    {
        this.selectedId=selectedId;
    }
    public void setInfo(TrackList info)
    {
        this.info=info;
    }
    public void setPageCount(int pageCount)
    {
        this.pageCount=pageCount;
    }
    public int getPageCount()
    {
        return pageCount;
    }
    public void setPageLimit(int pageLimit)
    {
        this.pageLimit=pageLimit;
    }
    public int getPageLimit()
    {
        return pageLimit;
    }
}
