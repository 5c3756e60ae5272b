/*
 * Resolves the wording used to describe positions on the field. Each getter returns the text saved
 * in a note field of the bound Drill when it is non-empty, otherwise the session display string
 * for the term's key, which in turn defaults to a localized message. setResources and bindStore
 * must both run before any getter, and each setter stores its argument unchanged. A few getters
 * override or rewrite particular stored values.
 */
package model2;

import app.core.MainController;
import app.drill.Drill;
import app.geom.Messages;

public class CoordFormatter
{
    private DocumentController host;
    /**
     * Null until bindStore reads host.document; every getter and setter dereferences it.
     */
    private Drill store;
    /**
     * Supplies the session state used for fallback terms; null until setResources.
     */
    private MainController resources;

    public CoordFormatter(DocumentController host)
    {
        this.host=host;
    }

    public void setResources(MainController resources)
    {
        this.resources=resources;
    }

    public void bindStore()
    {
        this.store = host.document;
    }

// TOP TERM
    public String getTopTerm()
    {
        // Stored text wins: a note3 of "Upper" returns "Upper", while an empty note3 defers to the
        // session's "TopTerm" string.
        return store.note3.length()>0
                ? store.note3
                : resources.getSessionState().getDisplayString("TopTerm",Messages.getMessage("realView.CoordFormatter.2"));
    }

    public void setTopTerm(String term)
    {
        // Storing an empty string makes getTopTerm fall back to the session value again.
        store.note3=term;
    }

// BOTTOM TERM
    public String getBottomTerm()
    {
        if(store.note4.length()>0) {
            // Any stored bottom term containing "steps" is replaced by the localized default on
            // reading, without changing note4.
            if(store.note4.contains("steps"))
                return Messages.getMessage("realView.CoordFormatter.3");
            return store.note4;
        }
        return resources.getSessionState().getDisplayString("BottomTerm",Messages.getMessage("realView.CoordFormatter.3"));
    }

    public void setBottomTerm(String term)
    {
        store.note4=term;
    }

// LEFT TERM
    public String getLeftTerm()
    {
        return store.note1.length()>0
                ? store.note1
                : resources.getSessionState().getDisplayString("LeftTerm",Messages.getMessage("realView.CoordFormatter.0"));
    }

    public void setLeftTerm(String term)
    {
        store.note1=term;
    }

// RIGHT TERM
    public String getRightTerm()
    {
        return store.note2.length()>0
                ? store.note2
                : resources.getSessionState().getDisplayString("RightTerm",Messages.getMessage("realView.CoordFormatter.1"));
    }

    public void setRightTerm(String term)
    {
        store.note2=term;
    }

// SIDELINE TERM
    public String getSideLineTerm()
    {
        // Note fields do not follow the order of the getters; note8 backs the sideline term.
        return store.note8.length()>0
                ? store.note8
                : resources.getSessionState().getDisplayString("SideLineTerm",Messages.getMessage("realView.CoordFormatter.54"));
    }

    public void setSideLineTerm(String term)
    {
        store.note8=term;
    }

// VERTICAL YARD LINE TERM
    public String getVertYardLineTerm()
    {
        // Shares its default message with getHorzYardLineTerm, so both fall back to the same text
        // unless the session state holds different strings.
        return store.note7.length()>0
                ? store.note7
                : resources.getSessionState().getDisplayString("VertYardLineTerm",Messages.getMessage("realView.CoordFormatter.26"));
    }

    public void setVertYardLineTerm(String term)
    {
        store.note7=term;
    }

// HORIZONTAL YARD LINE TERM
    public String getHorzYardLineTerm()
    {
        return store.note6.length()>0
                ? store.note6
                : resources.getSessionState().getDisplayString("HorzYardLineTerm",Messages.getMessage("realView.CoordFormatter.26"));
    }

    public void setHorzYardLineTerm(String term)
    {
        store.note6=term;
    }

// STEPS TERM
    public String getStepsTerm()
    {
        return store.note5.length()>0
                ? store.note5
                : resources.getSessionState().getDisplayString("StepsTerm",Messages.getMessage("realView.CoordFormatter.23"));
    }

    public void setStepsTerm(String term)
    {
        store.note5=term;
    }

// IN FRONT TERM
    public String getInFrontTerm()
    {
        return store.note9.length()>0
                ? store.note9
                : resources.getSessionState().getDisplayString("InFrontTerm",Messages.getMessage("realView.CoordFormatter.40"));
    }

    public void setInFrontTerm(String term)
    {
        store.note9=term;
    }

// BEHIND TERM
    public String getBehindTerm()
    {
        return store.note10.length()>0
                ? store.note10
                : resources.getSessionState().getDisplayString("BehindTerm",Messages.getMessage("realView.CoordFormatter.39"));
    }

    public void setBehindTerm(String term)
    {
        store.note10=term;
    }

// INSIDE TERM
    public String getInsideTerm()
    {
        // A stored inside term matching the outside default, ignoring case, is rewritten in the
        // document before being returned, so this getter can change store.
        if(store.note12.equalsIgnoreCase(Messages.getMessage("realView.CoordFormatter.16")))
           setInsideTerm(Messages.getMessage("realView.CoordFormatter.17")); // replace a swapped term with the default
        return store.note12.length()>0
                ? store.note12
                : resources.getSessionState().getDisplayString("InsideTerm",Messages.getMessage("realView.CoordFormatter.17"));
    }

    public void setInsideTerm(String term)
    {
        store.note12=term;
    }

// OUTSIDE TERM
    public String getOutsideTerm()
    {
        // Mirrors getInsideTerm: a stored outside term equal to the inside default is replaced
        // with the outside default.
        if(store.note11.equalsIgnoreCase(Messages.getMessage("realView.CoordFormatter.17")))
           setOutsideTerm(Messages.getMessage("realView.CoordFormatter.16")); // replace a swapped term with the default
        return store.note11.length()>0
                ? store.note11
                : resources.getSessionState().getDisplayString("OutsideTerm",Messages.getMessage("realView.CoordFormatter.16"));
    }

    public void setOutsideTerm(String term)
    {
        store.note11=term;
    }

// HASH TERM
    public String getHashTerm()
    {
        if(store.note13.length()>0) {
            // A stored hash term containing "(" yields the localized default instead, leaving
            // note13 as it is.
            if(store.note13.contains("("))
                return Messages.getMessage("realView.CoordFormatter.44");
            return store.note13;
        }
        return resources.getSessionState().getDisplayString("HashTerm",Messages.getMessage("realView.CoordFormatter.44"));
    }

    public void setHashTerm(String term)
    {
        // No check happens here; the "(" rule applies only when reading.
        store.note13=term;
    }

}
