/*
 * Modal dialog that asks where to add a new page tab and of what kind. The user either appends at
 * a page number typed into the count field or inserts at an offset past the last step's page; key
 * releases in either field switch the mode and recheck OK, which is disabled while the chosen page
 * already has a step. showDialog refreshes the labels from the drill, clears the inputs, blocks
 * until OK or cancel hides the window, and returns the page index or -1. Callers then read title,
 * measures, section and tab type through the getters.
 */
package app.mideTor;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.drill.TabLayerInfo;
import app.drill.TabLayerList;
import app.drill.TabType;
import app.ui.KeyForwardingField;
import app.ui.ScaledButton;
import app.ui.ScaledControl;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.SmallButton;
import app.ui.StyledTextField;
import app.util.Utils;
import R.MessageDialog;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

public class NewPageTabDialog extends JDialog
{
    private MainController controller;
    private Drill drill;
    /**
     * Set true only by onOk once its check passes; showDialog resets it before showing, so a
     * title-bar close also leaves it false.
     */
    private boolean accepted = false;
    
    private final VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    private final Border emptyBorder = BorderFactory.createEmptyBorder(0, 5, 0, 5);
    /**
     * Makes append and insert mutually exclusive; getInsertIndex tests only insertRadio, so
     * anything not insert counts as append.
     */
    private final ButtonGroup bg = new ButtonGroup();
    /**
     * Groups the three tab-type buttons so at most one is selected at a time.
     */
    private final ButtonGroup bgType = new ButtonGroup();
    private final ScaledToggleButton cancelButton = new ScaledToggleButton();
    private final ScaledToggleButton okButton = new ScaledToggleButton();
    /**
     * Its selected state is what isRememberChosen reports; onCancel clears it.
     */
    private final ScaledButton rememberCheck = new ScaledButton();
    private final SmallButton standardTabRadio = new SmallButton();
    private final SmallButton subTabRadio = new SmallButton();
    private final SmallButton waypointRadio = new SmallButton();
    private final SmallButton appendRadio = new SmallButton();
    private final SmallButton insertRadio = new SmallButton();
    private final StyledTextField textField = new StyledTextField();
    /**
     * Text returned by getMeasure; captioned by pageLabel in row jPanel2.
     */
    private final KeyForwardingField textField2 = new KeyForwardingField();
    /**
     * Append target: its integer is the index returned in append mode and is checked against the
     * drill's page count in onOk.
     */
    private final KeyForwardingField pageCountField = new KeyForwardingField();
    /**
     * Insert offset, added to the last step's page number in getInsertIndex.
     */
    private final KeyForwardingField pageField = new KeyForwardingField();
    /**
     * Text returned by getMeasuresText, shown beside the Measures caption.
     */
    private final StyledTextField pageField1 = new StyledTextField();
    /**
     * Filled by loadSections; its selected index picks whose last tab lengthLabel shows.
     */
    private final ScaledControl section = new ScaledControl();
    private final ScaledLabel lengthLabel2 = new ScaledLabel(); // range
    private final ScaledLabel lengthLabel = new ScaledLabel();
    private final ScaledLabel jLabel3 = new ScaledLabel();  // measuresLabel
    private final ScaledLabel titleLabel = new ScaledLabel();
    private final ScaledLabel pageLabel = new ScaledLabel();
    private final ScaledLabel countLabel = new ScaledLabel();
    private final ScaledLabel jLabel6 = new ScaledLabel();
    private final ScaledLabel lengthLabel3 = new ScaledLabel();
    private final SizedPanel jPanel3 = new SizedPanel();
    private final SizedPanel jPanel6 = new SizedPanel();
    private final SizedPanel jPanel5 = new SizedPanel();
    private final SizedPanel jPanel4 = new SizedPanel();
    private final SizedPanel jPanel2 = new SizedPanel();
    private final SizedPanel jPanel1 = new SizedPanel();
    private final SizedPanel jPanel8 = new SizedPanel();
    
    private final SizedPanel jPanelPageCount = new SizedPanel();
    private final SizedPanel buttonPanel = new SizedPanel();
    private final SizedPanel jPanelSouth = new SizedPanel();
    private final SizedPanel jPanelCenter = new SizedPanel();
    
    public int getSectionIndex() {
     return section.getSelectedIndex();   
    }
    
    public String getTitleText() {
      return textField.getText();
    }
    
    public String getMeasure() {
      return textField2.getText();
    }
    
    public String getMeasuresText() {
       return pageField1.getText();
    }
    
    public boolean isAccepted() {
       return accepted;
    }
    
    public boolean isRememberChosen()
    {
        return rememberCheck.isSelected();
    }        
    
    /**
     * Builds the widgets, defaults to standard tab type and append mode, fills the section list
     * from the drill's current selection, then sizes, centres and focuses.
     */
    public NewPageTabDialog(Drill drill, MainController controller)
    {
     // The third argument makes the dialog modal, which is what lets showDialog block until a
     // button hides it.
     super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("mideTor.NewPageTabCount.1"), true);
     this.drill = drill;
     this.controller = controller;;
     if (Utils.isMac())
      this.setAlwaysOnTop(true);
     
     // A title-bar close disposes the dialog with accepted still false, so showDialog returns -1
     // just as for cancel.
     setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
     Utils.installButtons(this.getRootPane(), okButton, cancelButton);
     
     // A layout failure is printed and construction continues with a partly built dialog.
     try {
      buildLayout();
     } catch(Exception x) {x.printStackTrace();}
     
     standardTabRadio.setSelected(true);
     loadSections();
     this.setSize(DisplayUtil.scaleDimensionLimited(425, 270, 2.5f));
     DisplayUtil.centerDialog(this);
     // Insert is not selected yet, so this focuses the count field.
     focusInput();  
     
    }
    
    /**
     * Configures each widget and its listener, then stacks rows in jPanelCenter top to bottom:
     * append, insert, a bevelled divider, tab type, title, measures, measure, section; buttons and
     * remember go in jPanelSouth.
     */
    private void buildLayout()
    {
        verticalFlowLayout1.setAlignment(VerticalFlowLayout.CENTER);

        bg.add(appendRadio);
        bg.add(insertRadio);
        bgType.add(standardTabRadio);
        bgType.add(subTabRadio);
        bgType.add(waypointRadio);
        // bottom  
        cancelButton.setFixedWidth(75);
        cancelButton.setFocusPainted(false);
        cancelButton.setText(LocalizedStrings.getString("mideTor.NewPageTabCount.2"));

        cancelButton.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        cancelButton.addActionListener(new CancelActionListener(this));
        okButton.setFixedWidth(75);
        okButton.setFocusPainted(false);
        okButton.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        okButton.setText(LocalizedStrings.getString("mideTor.NewPageTabCount.3"));
        okButton.addActionListener(new OkActionListener(this));
        // Mode and type buttons do not take focus, so clicking them leaves the caret in the number
        // field.
        appendRadio.setFocusable(false);
        appendRadio.setSelected(true);
        appendRadio.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        appendRadio.setText(LocalizedStrings.getString("mideTor.NewPageTabCount.4"));
        // Clicking append reruns showDialog, which empties the inputs and resets accepted; the
        // listener drops the index it returns.
        appendRadio.addActionListener(new ReshowDialogListener(this));
        insertRadio.setFocusable(false);
        insertRadio.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        insertRadio.setText(LocalizedStrings.getString("mideTor.NewPageTabCount.8"));
        insertRadio.addActionListener(new ReshowDialogOnSelectListener(this));
        pageCountField.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        pageCountField.setWidth(40);
        // These 0 defaults last only until showDialog, whose clearInputs empties both number
        // fields.
        pageCountField.setText("0");
        pageCountField.addKeyListener(new PageCountKeyListener(this));
        rememberCheck.setFocusPainted(false);
        rememberCheck.setText(LocalizedStrings.getString("mideTor.NewPageTabCount.7"));
        rememberCheck.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        // Clicking remember hands focus back to whichever number field matches the current mode.
        rememberCheck.addActionListener(new FocusInputListener(this));
        pageField.setText("0");
        pageField.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        pageField.setWidth(40);
        pageField.addKeyListener(new MeasureKeyListener(this));
        textField2.setWidth(40);
        textField2.setText("");
        textField2.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        textField.setCellWidth(200);
        textField.setText("");
        textField.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        pageField1.setCellWidth(200);
        pageField1.setText("");
        pageField1.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        standardTabRadio.setFocusPainted(false);
        standardTabRadio.setText(LocalizedStrings.getString("menuTools.PageTabEditor.23"));
        standardTabRadio.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        subTabRadio.setFocusPainted(false);
        subTabRadio.setText(LocalizedStrings.getString("menuTools.PageTabEditor.16"));
        subTabRadio.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        waypointRadio.setFocusPainted(false);
        waypointRadio.setText(LocalizedStrings.getString("menuTools.PageTabEditor.24"));
        waypointRadio.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        // Disabled and selected nowhere in this class, so from the dialog getTabType yields only
        // StandardTab or SubTab.
        waypointRadio.setEnabled(false);
        section.setFocusable(false);
        section.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        section.setFixedWidth(200);
        section.addItemListener(new SectionChangeListener(this));
        lengthLabel2  .setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        // Placeholder until showDialog writes the real 0..pageCount-1 range.
        lengthLabel2  .setText(" (0..0)");
        // Shared width keeps the right-aligned captions of the type, title, measures, measure and
        // section rows in one column.
        int w = 125;
        countLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        countLabel.setWidth(w);
        countLabel.setText(LocalizedStrings.getString("menuTools.PageTabEditor.13")+" ");
        countLabel.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        lengthLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        lengthLabel3.setWidth(w);
        lengthLabel3.setText(LocalizedStrings.getString("menuTools.PageTabEditor.25")+" ");
        lengthLabel3.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        pageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        pageLabel.setWidth(w);
        pageLabel.setText(LocalizedStrings.getString("menuTools.PageTabEditor.20")+" ");
        pageLabel.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        titleLabel.setWidth(w);
        titleLabel.setText(LocalizedStrings.getString("menuTools.PageTabEditor.11")+": "); 
        // Caption comes from the session state's display string for ProductionTitleLabel, given
        // the localized title string as second argument.
        titleLabel.setText(controller.getSessionState().getDisplayString("ProductionTitleLabel", LocalizedStrings.getString("menuTools.PageTabEditor.11"))+": ");        
        titleLabel.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setWidth(w);
        jLabel3.setText("Measures: ");
        jLabel3.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        lengthLabel.setText("0");
        lengthLabel.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        jLabel6.setText(LocalizedStrings.getString("menuTools.PageTabEditor.26"));
        jLabel6.setFont(DisplayUtil.plainFontLimited(11, 2.5f));
        this.jPanel8.setBorder(BorderFactory.createRaisedBevelBorder());
        this.jPanel8.setPreferredSize(new Dimension(0,DisplayUtil.scaleInt(3)));
        jPanel5.setLayout(new BoxLayout2());
        jPanel5.add(appendRadio);
        jPanel5.add(pageCountField);
        jPanel5.add(lengthLabel2);
        jPanel5.add(new SizedPanel());
        jPanel3.setLayout(new BoxLayout2());
        jPanel3.add(lengthLabel3);
        jPanel3.add(standardTabRadio);
        jPanel3.add(subTabRadio);
        jPanel3.add(waypointRadio);
        jPanel3.add(new SizedPanel());
        jPanel6.setLayout(new BoxLayout2());
        jPanel6.add(insertRadio);
        jPanel6.add(pageField);
        jPanel6.add(jLabel6);
        jPanel6.add(lengthLabel);
        jPanel6.add(new SizedPanel());
        jPanel1.setLayout(new BoxLayout2());
        jPanel1.add(titleLabel);
        jPanel1.add(textField);
        jPanel1.add(new SizedPanel());
        jPanel4.setLayout(new BoxLayout2());
        jPanel4.add(jLabel3);
        jPanel4.add(pageField1);
        jPanel4.add(new SizedPanel());
        jPanel2.setLayout(new BoxLayout2());
        jPanel2.add(pageLabel);
        jPanel2.add(textField2);
        jPanel2.add(new SizedPanel());
        jPanelPageCount.setLayout(new BoxLayout2());
        jPanelPageCount.add(countLabel);
        jPanelPageCount.add(section);
        jPanelPageCount.add(new SizedPanel());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        jPanelCenter.setLayout(verticalFlowLayout1);
        jPanelCenter.setBorder(emptyBorder);
        jPanelCenter.add(jPanel5);
        jPanelCenter.add(jPanel6);
        jPanelCenter.add(jPanel8);
        jPanelCenter.add(jPanel3);
        jPanelCenter.add(jPanel1);
        jPanelCenter.add(jPanel4);
        jPanelCenter.add(jPanel2);
        jPanelCenter.add(jPanelPageCount);
        jPanelSouth.setLayout(new BorderLayout());
       
        jPanelSouth.add(buttonPanel, BorderLayout.EAST);
        jPanelSouth.add(rememberCheck, BorderLayout.WEST);
        getContentPane().add(jPanelCenter, BorderLayout.CENTER);
        getContentPane().add(jPanelSouth, BorderLayout.SOUTH);
    }
    
    /**
     * Replaces the section list with each entry of the drill's current selection; removeAllItems
     * first keeps repeated loads from duplicating entries.
     */
    private void loadSections()
    {
       TabLayerList tll = drill.getCurrentSelection();
       section.removeAllItems();
       for(TabLayerInfo li : (Iterable<TabLayerInfo>) tll)
         section.addItem(li);
    }
    
    /**
     * Shows the label of the selected section's last tab; with no last tab, lengthLabel keeps its
     * previous text.
     */
    void onSectionChanged(ItemEvent evt)
    {
      if(drill.getStepList().copyForSectionIndex(section.getSelectedIndex()).getLastTab() != null)
      lengthLabel.setText(drill.getStepList().copyForSectionIndex(section.getSelectedIndex()).getLastTab().getLabel());
    }
    
    /**
     * True when a step already sits on that page number; updateOkEnabled uses it to block adding
     * onto an occupied page.
     */
    private boolean isValidIndex(int index)
    {
        return (drill.getStepList().findByPageNumber(index) != null);
    }

    final void focusInput()
    {
      if (insertRadio.isSelected())
        pageField.requestFocus();
      else
        pageCountField.requestFocus();
    }
    
    /**
     * Empties both number fields and the title but leaves measure and measures text as they were,
     * then refocuses.
     */
    private void clearInputs()
    {
        pageCountField.setText("");
        pageField.setText("");
        textField.setText("");
        focusInput();
    }
    
    /**
     * Example: steps on pages 0, 4 and 9; append count 4 disables OK, count 5 enables it.
     */
    private void updateOkEnabled()
    {
        okButton.setEnabled(!isValidIndex(getInsertIndex()));
    }
    
    /**
     * Typing in the count field implies append; selecting by code rather than by click sends no
     * action event, so showDialog is not rerun and the field is not cleared.
     */
    void onPageCountKey(KeyEvent evt)
    {
        this.appendRadio.setSelected(true);
        updateOkEnabled();
    }

    /**
     * Same as onPageCountKey, for the insert offset field and insert mode.
     */
    void onMeasureKey(KeyEvent evt)
    {
        this.insertRadio.setSelected(true);
        updateOkEnabled();
    }
    
    /**
     * Insert mode is accepted without a range check here; getInsertIndex maps a sum past the
     * performer sets to 0 instead.
     */
    void onOk(ActionEvent evt)
    {
        // Append only: the count must not exceed performers minus one. Example: with 8 performers,
        // 7 passes and 8 is rejected. An empty count reads as 0, as getInsertIndex reads it.
        if (appendRadio.isSelected())
            if (pageCountField.getIntValue() > drill.getPageCount() - 1)
            {   
                // The message is the first localized part, the typed count padded with spaces,
                // then the second part; returning keeps the dialog open and accepted unchanged.
                String msg1 = LocalizedStrings.getString("mideTor.NewPageTabCount.12");
                msg1 += " "+pageCountField.getText()+" ";
                msg1 += LocalizedStrings.getString("mideTor.NewPageTabCount.13");
                MessageDialog.showMessage(this, msg1, LocalizedStrings.getString("mideTor.NewPageTabCount.14"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        accepted = true;
        // Hiding ends the modal wait in showDialog, which then reads getInsertIndex.
        setVisible(false);
    }

    void onCancel(ActionEvent evt)
    {
        // Clearing remember means isRememberChosen reports false after any cancel.
        rememberCheck.setSelected(false);
        accepted = false;      
        this.setVisible(false);
    }

    /**
     * Insert mode yields 0 for an empty step list, else the last listed step's page number plus
     * the offset while that stays below the performer set count, else 0; append mode returns the
     * count field's value unchecked.
     */
    public int getInsertIndex()
    {
        if (insertRadio.isSelected())
        {
            if (drill.getStepList().size() == 0)
                return 0;
            // Example: last step on page 6, offset 3, 12 sets gives 9; offset 6 gives 12, not
            // below 12, so 0, and if page 0 has a step OK is then disabled.
            if (drill.getStepList().getPageNumberAt(drill.getStepList().size()-1) + pageField.getIntValue() < drill.getPerformerSets().size())
                return drill.getStepList().getPageNumberAt(drill.getStepList().size()-1) + pageField.getIntValue();
            else return 0;
        }
        else
        
            return pageCountField.getIntValue();
    }
    
    /**
     * Checks sub tab first, then waypoint, and falls back to standard, so an empty selection also
     * gives StandardTab.
     */
    public TabType getTabType() {
      if(subTabRadio.isSelected())
        return TabType.SubTab;
      else if(waypointRadio.isSelected())
       return TabType.Waypoint;
      else
       return TabType.StandardTab;
    }
    
    public int showDialog()
    {
        // Example: page count 10 shows " (0..9)  ", the same bound onOk enforces for append.
        lengthLabel2.setText(" (0.." + (drill.getPageCount() - 1) + ")  "); 
        // The size test short-circuits so copyForSectionIndex is not called on an empty step list;
        // without a last tab the label shows 0.
        if(drill.getStepList().size() > 0 && drill.getStepList().copyForSectionIndex(section.getSelectedIndex()).getLastTab() != null)
         lengthLabel.setText(drill.getStepList().copyForSectionIndex(section.getSelectedIndex()).getLastTab().getLabel());
        else
         lengthLabel.setText("0");
        updateOkEnabled();
        // With remember on, cancel takes its caption from key 11 instead.
        if (rememberCheck.isSelected())
          this.cancelButton.setText(LocalizedStrings.getString("mideTor.NewPageTabCount.11")); 
        clearInputs();
        // Reset so an earlier OK cannot make this call return an index.
        accepted = false;
        // Modal show: returns only after onOk, onCancel or a window close hides the dialog.
        this.setVisible(true);
        // The index is computed after hiding, from the field values as they were when OK was
        // pressed.
        return (accepted ? getInsertIndex() : -1);
    }
}
