package model2;

import app.core.MainController;
import app.drill.Drill;
import app.geom.Messages;

/**
 * Each term is read from a drill field when non-empty, else from the session property, else from
 * the message default.
 */
public class CoordFormatter
{
    private DocumentController host;
    private Drill store;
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
        return store.strideLayout.length()>0
                ? store.strideLayout
                : resources.getSessionState().getProperty("TopTerm",Messages.getMessage("realView.CoordFormatter.2"));
    }

    public void setTopTerm(String term)
    {
        store.strideLayout=term;
    }

// BOTTOM TERM
    public String getBottomTerm()
    {
        // A stored value containing "steps" is replaced by the default bottom term.
        if(store.toolBarPanel.length()>0) {
            if(store.toolBarPanel.contains("steps"))
                return Messages.getMessage("realView.CoordFormatter.3");
            return store.toolBarPanel;
        }
        return resources.getSessionState().getProperty("BottomTerm",Messages.getMessage("realView.CoordFormatter.3"));
    }

    public void setBottomTerm(String term)
    {
        store.toolBarPanel=term;
    }

// LEFT TERM
    public String getLeftTerm()
    {
        return store.note1.length()>0
                ? store.note1
                : resources.getSessionState().getProperty("LeftTerm",Messages.getMessage("realView.CoordFormatter.0"));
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
                : resources.getSessionState().getProperty("RightTerm",Messages.getMessage("realView.CoordFormatter.1"));
    }

    public void setRightTerm(String term)
    {
        store.note2=term;
    }

// SIDELINE TERM
    public String getSideLineTerm()
    {
        return store.toolBarOptionsPanel.length()>0
                ? store.toolBarOptionsPanel
                : resources.getSessionState().getProperty("SideLineTerm",Messages.getMessage("realView.CoordFormatter.54"));
    }

    public void setSideLineTerm(String term)
    {
        store.toolBarOptionsPanel=term;
    }

// VERTICAL YARD LINE TERM
    public String getVertYardLineTerm()
    {
        return store.editHandlePanel.length()>0
                ? store.editHandlePanel
                : resources.getSessionState().getProperty("VertYardLineTerm",Messages.getMessage("realView.CoordFormatter.26"));
    }

    public void setVertYardLineTerm(String term)
    {
        store.editHandlePanel=term;
    }

// HORIZONTAL YARD LINE TERM
    public String getHorzYardLineTerm()
    {
        // Shares its default message with the vertical yard line term.
        return store.toolBarSizePanel.length()>0
                ? store.toolBarSizePanel
                : resources.getSessionState().getProperty("HorzYardLineTerm",Messages.getMessage("realView.CoordFormatter.26"));
    }

    public void setHorzYardLineTerm(String term)
    {
        store.toolBarSizePanel=term;
    }

// STEPS TERM
    public String getStepsTerm()
    {
        return store.toolBarSettingsPanel.length()>0
                ? store.toolBarSettingsPanel
                : resources.getSessionState().getProperty("StepsTerm",Messages.getMessage("realView.CoordFormatter.23"));
    }

    public void setStepsTerm(String term)
    {
        store.toolBarSettingsPanel=term;
    }

// IN FRONT TERM
    public String getInFrontTerm()
    {
        return store.consolePanel.length()>0
                ? store.consolePanel
                : resources.getSessionState().getProperty("InFrontTerm",Messages.getMessage("realView.CoordFormatter.40"));
    }

    public void setInFrontTerm(String term)
    {
        store.consolePanel=term;
    }

// BEHIND TERM
    public String getBehindTerm()
    {
        return store.behindTerm.length()>0
                ? store.behindTerm
                : resources.getSessionState().getProperty("BehindTerm",Messages.getMessage("realView.CoordFormatter.39"));
    }

    public void setBehindTerm(String term)
    {
        store.behindTerm=term;
    }

// INSIDE TERM
    public String getInsideTerm()
    {
        // If the inside term equals the outside default, it is rewritten to the inside default
        // before returning, so the read also modifies the drill.
        if(store.inSetup.equalsIgnoreCase(Messages.getMessage("realView.CoordFormatter.16")))
           setInsideTerm(Messages.getMessage("realView.CoordFormatter.17")); // replace a swapped term with the default
        return store.inSetup.length()>0
                ? store.inSetup
                : resources.getSessionState().getProperty("InsideTerm",Messages.getMessage("realView.CoordFormatter.17"));
    }

    public void setInsideTerm(String term)
    {
        store.inSetup=term;
    }

// OUTSIDE TERM
    public String getOutsideTerm()
    {
        // The reverse of the inside check: an outside term equal to the inside default is
        // rewritten to the outside default.
        if(store.detachedPanel.equalsIgnoreCase(Messages.getMessage("realView.CoordFormatter.17")))
           setOutsideTerm(Messages.getMessage("realView.CoordFormatter.16")); // replace a swapped term with the default
        return store.detachedPanel.length()>0
                ? store.detachedPanel
                : resources.getSessionState().getProperty("OutsideTerm",Messages.getMessage("realView.CoordFormatter.16"));
    }

    public void setOutsideTerm(String term)
    {
        store.detachedPanel=term;
    }

// HASH TERM
    public String getHashTerm()
    {
        if(store.groupPanel.length()>0) {
            // A stored value containing "(" is replaced by the default hash term.
            if(store.groupPanel.contains("("))
                return Messages.getMessage("realView.CoordFormatter.44");
            return store.groupPanel;
        }
        return resources.getSessionState().getProperty("HashTerm",Messages.getMessage("realView.CoordFormatter.44"));
    }

    public void setHashTerm(String term)
    {
        store.groupPanel=term;
    }

}
