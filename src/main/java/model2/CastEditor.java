/*
 * Keeps an editable list of drill records beside the bound Drill, calling host.fireLoaded after
 * each change so views refresh. bindStore must run before any method that reads store, and commit
 * writes the list back. The fill methods build records from the label layer, from page 0 or from
 * another list.
 */
package model2;

import app.core.LocalizedStrings;
import app.drill.CastList;
import app.drill.Drill;
import app.drill.DrillRecord;
import app.drill.Performer;

import java.awt.Graphics;
import java.util.Iterator;

public class CastEditor extends CastList
{
    private DocumentController host;
    /**
     * Null until bindStore copies host.document; sizeCast, sizeFormat2, syncWithStore and commit
     * all read it.
     */
    private Drill store;
    private boolean drawEnabled = false;

    public CastEditor(DocumentController host)
    {
        super();
        this.host=host;
    }

    public void bindStore()
    {
        this.store = host.document;
    }

    @Override
    public void clear()
    {
        // An empty list returns early, so clearing twice sends no extra fireLoaded.
        if(isEmpty()) return;
        super.clear();
        host.fireLoaded();
    }

    @Override
    public void reset()
    {
        clear();
        setDrawEnabled(false);
    }

    public void setDrawEnabled(boolean draw)
    {
        // An unchanged value returns without notifying, so reset on an empty, hidden list fires
        // nothing.
        if(drawEnabled==draw) return;
        this.drawEnabled=draw;
        host.fireLoaded();
    }

    @Override
    public void addEntry(DrillRecord entry)
    {
        // Each added entry fires once, so filling from 20 performers fires 20 times.
        super.addEntry(entry);
        host.fireLoaded();
    }

    public DrillRecord findEntry(long dotId)
    {
        return findByIdAuto(dotId);
    }

    public void setEntryLabel(DrillRecord entry, String label)
    {
        // An empty label is stored as null, so "" and null mean the same to the record.
        if(label!=null && label.length()==0) label=null;
        entry.setLabel(label);
        host.fireLoaded();
    }

    public void setEntryText(DrillRecord entry, String text)
    {
        if(text!=null && text.length()==0) text=null;
        entry.setName(text);
        host.fireLoaded();
    }

    public void setEntryTag(DrillRecord entry, String tag)
    {
        if(tag!=null && tag.length()==0) tag=null;
        entry.setDetail(tag);
        host.fireLoaded();
    }

    public void setEntryValue(DrillRecord entry, short value)
    {
        entry.setStyle(value);
        host.fireLoaded();
    }

    public void sizeCast()
    {
        clear();
        // After clearing, adds one record per performer in the label layer's current set, built
        // from the stored record when one exists, else holding just the id.
        Iterator<Performer> e = host.labelLayer.current.iterator();
        while(e.hasNext()) {
            Performer p = e.next();
            long dotId = p.getId();
            DrillRecord entry = store.findDot(dotId);
            if(entry==null)
                addEntry(new DrillRecord(dotId));
            else
                addEntry(new DrillRecord(entry));
        }
    }

    public void sizeFormat2()
    {
        // Unlike sizeCast, this keeps existing entries and only adds records for page 0 performers
        // that have none, giving each the performer's symbol and a localized label.
        Iterator<Performer> e = store.getPage(0).iterator();
        while(e.hasNext()) {
            Performer dot = e.next();
            DrillRecord entry = findByIdAuto(dot.getId());
            if(entry==null) {
                entry = new DrillRecord(dot.getId());
                entry.symbol=dot.symbol;
                entry.setLabel(LocalizedStrings.getString("cast.CastEditor.44"));
                addEntry(entry);
            }
        }
    }

    @Override
    public void removeInvalid()
    {
        // Walks backward so removing an entry never shifts an index not yet visited.
        for(int i=size()-1; i>=0; --i) {
            DrillRecord entry = getEntry(i);
            if(entry.isPlaceholder())
                remove(entry);
        }
    }

    public void syncWithStore()
    {
        copyFrom(store.getDotList());
    }

    public void copyFrom(CastList in)
    {
        clear();
        Iterator<DrillRecord> e = in.iterator();
        while(e.hasNext()) {
            DrillRecord entry = e.next();
            addEntry(new DrillRecord(entry));
        }
    }

    public void commit()
    {
        // Hands this list itself to the store, then flags the document as modified.
        store.setDotList(this);
        store.markModified();
    }

    public void setDrawable(boolean draw)
    {
        setDrawEnabled(draw);
    }

    public void paintEntries(Graphics g)
    {
        if(!drawEnabled) return;

        for(int i=0; i<size(); i++) {
            DrillRecord entry = getEntry(i);
            Performer dot = host.getPerformerLayer().findById(entry.getId());
            entry.drawLabel(g, host.viewport, dot, 0, host.isUndoable(), host.isShowNameLabel(), host.isShowNoteLabel());
        }

    }

}
