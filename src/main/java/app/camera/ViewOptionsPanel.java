/*
 * Shows four view checkboxes stacked vertically and copies their state to and from the session
 * preferences as an array of view names. The context constructor builds the boxes and then loads
 * the saved names. Each box has its own listener that calls ensureDefaultSelection after a click,
 * so clearing the last ticked box turns Sky back on. saveSelection writes the current ticks back.
 */
package app.camera;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ViewOptionsPanel extends JPanel {
    
    /**
     * Set only by the context constructor; loadSelection and saveSelection both dereference it, so
     * they need that constructor.
     */
    private ViewPreferences settings;
    
    
    public ViewOptionsPanel() {
        try { initComponents(); } 
        catch (Exception ex) { ex.printStackTrace(); }
    }
    
    public ViewOptionsPanel(MainController appContext) {
        settings = appContext.getSessionState();
        try {
            initComponents();
            // setSelected does not fire the action listeners, so loadSelection applies the Sky
            // default itself rather than relying on the listeners.
            loadSelection();
        } catch (Exception ex) { ex.printStackTrace(); }
    }
    
    private final VerticalFlowLayout layout = new VerticalFlowLayout();
    
    private final JCheckBox groundBox = new JCheckBox();
    private final JCheckBox helmetBox = new JCheckBox();
    private final JCheckBox blimpBox = new JCheckBox();
    private final JCheckBox skyBox = new JCheckBox();

    private void initComponents() {

        setLayout(layout);

        // The order of the add calls fixes the top-to-bottom order: Sky, Ground, Helmet, Blimp.
        add(skyBox);
        skyBox.addActionListener(new SkyCheckListener(this));
        skyBox.setFocusPainted(false);
        skyBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        skyBox.setText(LocalizedStrings.getString("realView.ViewOptionsPanel.1"));

        add(groundBox);
        groundBox.addActionListener(new GroundCheckListener(this));
        groundBox.setFocusPainted(false);
        groundBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        groundBox.setText(LocalizedStrings.getString("realView.ViewOptionsPanel.3"));
        
        add(helmetBox);
        helmetBox.addActionListener(new HelmetCheckListener(this));
        helmetBox.setFocusPainted(false);
        helmetBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        helmetBox.setText(LocalizedStrings.getString("realView.ViewOptionsPanel.5"));

        add(blimpBox);
        blimpBox.addActionListener(new BlimpCheckListener(this));
        blimpBox.setFocusPainted(false);
        blimpBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        blimpBox.setText(LocalizedStrings.getString("realView.ViewOptionsPanel.7"));
    }
    
    
    /**
     *  Utility method - returns true if none of the checkboxes is selected.
     */
    private boolean noneSelected() {
        // Any one ticked box is enough to return false, so the order of the checks does not change
        // the result.
        if (skyBox.isSelected()) return false;
        else if (helmetBox.isSelected()) return false;
        else if (groundBox.isSelected()) return false;
        else if (blimpBox.isSelected())  return false;
        return true;
    }

    
    /**
     *  If all checkboxes are off, turn on the Sky view.
     */
    final void ensureDefaultSelection() {
        // This only ever ticks Sky and never clears a box. For example, if Ground was the only
        // ticked box and the user clears it, all four read false and Sky becomes ticked.
        if (noneSelected()) skyBox.setSelected(true);
    }
    
    
    /**
    *  Loads the Preferences to determine the state of the checkboxes.
    */
   void loadSelection() {
       String[] vals = settings.getRealViewViews();
       // Names match case-insensitively, so {"helmet", "Blimp"} ticks Helmet and Blimp. Unknown
       // names are ignored, and duplicates just tick the same box again. An empty array leaves
       // every box clear, and the call below then ticks Sky.
       for (String val : vals) {
           if (val.equalsIgnoreCase("Sky")) skyBox.setSelected(true);
           if (val.equalsIgnoreCase("Helmet")) helmetBox.setSelected(true);
           if (val.equalsIgnoreCase("Ground")) groundBox.setSelected(true);
           if (val.equalsIgnoreCase("Blimp")) blimpBox.setSelected(true);
       }
       ensureDefaultSelection();
   }
   
    
    /**
     *  Saves the state of the checkboxes to the session state.
     */
    void saveSelection() {
        // Names are written in the fixed order Sky, Ground, Blimp, Helmet, whatever order the
        // boxes were clicked in. For example, Sky and Helmet ticked gives {"Sky", "Helmet"}.
        // loadSelection accepts the names in any order.
        Vector<String> vals = new Vector<String>();
        if (skyBox.isSelected())  vals.add("Sky");
        if (groundBox.isSelected()) vals.add("Ground");
        if (blimpBox.isSelected()) vals.add("Blimp");
        if (helmetBox.isSelected()) vals.add("Helmet");
        String[] viewNames = new String[vals.size()];
        vals.copyInto(viewNames);
        settings.setRealViewViews(viewNames);
    }
    
}
