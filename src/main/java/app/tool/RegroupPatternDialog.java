/*
 * Lets the user edit a list of pattern strings held in a Vector supplied by the caller. The add
 * and remove buttons change that Vector and then call setPatterns, which copies it into the JList
 * for display. Remove is enabled only while a list row is selected, and OK only after at least one
 * add or remove. After the dialog closes, callers check isAccepted and read getPatterns. Edits go
 * into the same Vector object that was passed in, so the caller's Vector shows them whatever
 * button closes the dialog.
 */
package app.tool;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.Utils;
import app.widgets.ScaledTextArea;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.UpperCaseLetterField;

public class RegroupPatternDialog extends JDialog
{
    private boolean accepted = false;
    /**
     * The caller's Vector, held by reference; every element must be a String because setPatterns
     * copies into a String array.
     */
    private Vector patterns;
    private JPanel mainPanel = new JPanel();
    private ScaledTextArea helpArea = new ScaledTextArea();
    private VerticalFlowLayout mainLayout = new VerticalFlowLayout();
    private JPanel topPanel = new JPanel();
    private ScalableLabel helpLabel = new ScalableLabel();
    private UpperCaseLetterField patternField = new UpperCaseLetterField();
    private ScalableButton addButton = new ScalableButton();
    private JScrollPane listScroll = new JScrollPane();
    private JList patternList = new JList();
    private JPanel centerPanel = new JPanel();
    private ScalableButton removeButton = new ScalableButton();
    private BorderLayout topLayout = new BorderLayout();
    private BorderLayout centerLayout = new BorderLayout();
    private JPanel eastPanel = new JPanel();
    private VerticalFlowLayout eastLayout = new VerticalFlowLayout();
    private Border mainBorder = BorderFactory.createEmptyBorder(5, 5, 0, 5);
    private JPanel bottomPanel = new JPanel();
    private JPanel okCancelPanel = new JPanel();
    private ScalableButton cancelButton = new ScalableButton();
    private ScalableButton okButton = new ScalableButton();
    private BorderLayout bottomLayout = new BorderLayout();
    private ScalableLabel patternsLabel = new ScalableLabel() ;
    private JPanel addPanel = new JPanel();
    private VerticalFlowLayout addLayout = new VerticalFlowLayout();
    private float scale = 1.0f;

    public RegroupPatternDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
    }

    public RegroupPatternDialog(Frame parent, Vector patterns,
        MainController mainController)
    {
        this(parent, LocalizedStrings.getString("toolUtils.RegroupPatternEditor.1"), true);
        // Set after the chained constructor but before buildLayout, so the fonts and panel sizes
        // pick it up; unlike the paste dialog, no upper cap is applied.
        scale=DisplayUtil.getUiScale();
        try
        { 
            this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            buildLayout();
            // Sized after layout from a base of 350x395; at scale 2.0 that is 700x790.
            this.setSize(new Dimension(Math.round(350*scale), Math.round(395*scale)));
            mainController.getDisplay();
            DisplayUtil.centerDialog(this);
        }catch(Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try block, so a null Vector makes the constructor throw when
        // setPatterns calls size on it.
        setPatterns(patterns);
        // Remove waits for a selection, and OK waits for the first edit.
        removeButton.setEnabled(false);
        okButton.setEnabled(false);
    }

    private void buildLayout()
    {
        if (Utils.isMac()) {
            this.setAlwaysOnTop(true);
        }
        helpArea.setBorder(null);
        mainPanel.setLayout(mainLayout);
        helpArea.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*scale)));
        helpArea.setOpaque(true);
        helpArea.setEditable(false);
        helpArea.setText(LocalizedStrings.getString("toolUtils.RegroupPatternEditor.3")+
                         LocalizedStrings.getString("toolUtils.RegroupPatternEditor.4")+
                         LocalizedStrings.getString("toolUtils.RegroupPatternEditor.5")+
                         LocalizedStrings.getString("toolUtils.RegroupPatternEditor.6")+
                         LocalizedStrings.getString("toolUtils.RegroupPatternEditor.7"));
        helpArea.setLineWrap(true);
        helpArea.setWrapStyleWord(true);
        helpLabel.setText(LocalizedStrings.getString("toolUtils.RegroupPatternEditor.8"));
        
        patternField.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*scale)));
        patternField.setText("");
        addButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*scale)));
        addButton.setFocusPainted(false);
        addButton.setText(LocalizedStrings.getString("toolUtils.RegroupPatternEditor.12"));
        addButton.addActionListener(new RegroupAddListener(this));
        removeButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*scale)));
        removeButton.setFocusPainted(false);
        removeButton.setText(LocalizedStrings.getString("toolUtils.RegroupPatternEditor.14"));
        removeButton.addActionListener(new RegroupRemoveListener(this));
        topPanel.setLayout(topLayout);
        centerPanel.setLayout(centerLayout);
        eastPanel.setLayout(eastLayout);
        eastLayout.setAlignment(1);
        mainPanel.setBorder(mainBorder);
        cancelButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*scale)));
        cancelButton.setFocusPainted(false);
        cancelButton.setText(LocalizedStrings.getString("toolUtils.RegroupPatternEditor.16"));
        cancelButton.addActionListener(new RegroupCancelListener(this));
        okButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*scale)));
        okButton.setFocusPainted(false);
        okButton.setText(LocalizedStrings.getString("toolUtils.RegroupPatternEditor.18"));
        okButton.addActionListener(new RegroupOkListener(this));
        bottomPanel.setLayout(bottomLayout);
        patternsLabel.setText(LocalizedStrings.getString("toolUtils.RegroupPatternEditor.19"));
        // Selection changes reach onSelectionChanged, which keeps the Remove button in step with
        // the list.
        patternList.addListSelectionListener(new RegroupSelectionListener(this));
        addPanel.setLayout(addLayout);
        addLayout.setHgap(5);
        addLayout.setVgap(0);
        // The add and remove columns share the same scaled width of 85, so the two buttons line
        // up.
        addPanel.setPreferredSize(new Dimension(Math.round(scale*85), Math.round(scale*22)));
        eastPanel.setPreferredSize(new Dimension(Math.round(scale*85), Math.round(scale*32)));
        patternList.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*scale)));
        this.getContentPane().add(mainPanel);
        mainPanel.add(helpArea, null);
        mainPanel.add(helpLabel);
        mainPanel.add(topPanel);
        mainPanel.add(patternsLabel);
        mainPanel.add(centerPanel);
        mainPanel.add(bottomPanel);
        okCancelPanel.add(okButton);
        okCancelPanel.add(cancelButton);
        // Adding to the viewport makes the list the scroll pane's view.
        listScroll.getViewport().add(patternList);
        eastPanel.add(removeButton);
        centerPanel.add(listScroll, BorderLayout.CENTER);
        centerPanel.add(eastPanel, BorderLayout.EAST);
        bottomPanel.add(okCancelPanel, BorderLayout.EAST);
        addPanel.add(addButton);
        topPanel.add(addPanel, BorderLayout.EAST);
        topPanel.add(patternField, BorderLayout.CENTER);
    }
    
    void onCancel(ActionEvent e) {
        accepted = false;
        this.setVisible(false);
    }

    final void onOk(ActionEvent e) {
        accepted = true;
        this.setVisible(false);
    }

    final void onAdd(ActionEvent e) {
        // The field text is appended as it is, with no check for empty or repeated entries.
        patterns.add(patternField.getText());
        // Rebuilding the list data clears the selection, which fires the selection listener and
        // disables Remove again.
        setPatterns(patterns);
        okButton.setEnabled(true);
    }

    final void onRemove(ActionEvent e) {
        // Relies on Remove being enabled only with a selection; with no selection getSelectedIndex
        // returns -1 and removeElementAt throws.
        patterns.removeElementAt(patternList.getSelectedIndex());
        setPatterns(patterns);
        okButton.setEnabled(true);
    }

    void onSelectionChanged(ListSelectionEvent e) {
        // Remove is enabled exactly when a row is selected.
        removeButton.setEnabled(!(patternList.isSelectionEmpty()));
    }
    
    public boolean isAccepted() {
        return accepted;
    }

    /**
     * Keeps the reference and shows a String array snapshot; later changes to the Vector appear
     * only after another call.
     */
    public void setPatterns(Vector patterns) {
        this.patterns = patterns;
        String[] s = new String[patterns.size()];
        patterns.copyInto(s);
        patternList.setListData(s);
    }

    /**
     * Returns the same Vector object the dialog edits, not a copy.
     */
    public Vector getPatterns() {
        return patterns;
    }
}
