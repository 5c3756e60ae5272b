/*
 * Shows a dialog with a message line, four option checkboxes and OK/Cancel buttons, and reports
 * whether the user accepted. showDialog first snapshots the checkbox states and then shows the
 * dialog. onOk or onCancel (reached through the two listener classes) set the accepted flag and
 * hide it, and onCancel rolls the boxes back to the snapshot. The constructor that takes a
 * PasteTool sets a capped UI scale before building the layout, applies theme colours and fills the
 * message with a page range. Callers read the options through the isOptionNSelected getters after
 * showDialog returns.
 */
package app.tool;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.tools.PasteTool;
import app.util.Utils;
import app.widgets.NoFocusCheckBox;
import app.widgets.ScalableButton;
import app.widgets.ScaledTextArea;

public class PasteToolDialog extends JDialog 
{
    /**
     * Written by onOk and onCancel and returned by showDialog.
     */
    private boolean accepted = false;
    private final JPanel contentPanel=new JPanel();
      
    private final ScalableButton okButton=new ScalableButton();
    private final ScalableButton cancelButton=new ScalableButton();
    private final NoFocusCheckBox option1Box=new NoFocusCheckBox();
    private final NoFocusCheckBox option2Box=new NoFocusCheckBox();
    private final NoFocusCheckBox option3Box=new NoFocusCheckBox();
    private final NoFocusCheckBox option4Box=new NoFocusCheckBox();

    private final JPanel optionsPanel=new JPanel();
    private final JPanel buttonPanel=new JPanel();
    private final JPanel spacerPanel=new JPanel();
    
    private final BorderLayout buttonLayout=new BorderLayout();
    private final BorderLayout contentLayout=new BorderLayout();
    private final VerticalFlowLayout optionsLayout=new VerticalFlowLayout();
    
    private final Border optionsBorder=BorderFactory.createEmptyBorder(3,3,3,3);
    private final Border buttonBorder=BorderFactory.createCompoundBorder(
        BorderFactory.createBevelBorder(
            BevelBorder.LOWERED,
            Color.white,
            Color.white,
            new Color(117,117,117),
            new Color(168,168,168)),
        BorderFactory.createEmptyBorder(5,5,5,5));
    private final ScaledTextArea messageField=new ScaledTextArea();
    private final JPanel labelPanel=new JPanel();
    /**
     * Multiplies every pixel and font size in buildLayout; it stays 1.0 unless the PasteTool
     * constructor sets it first.
     */
    private float scale=1.0f;

    /**
     * Checkbox states captured by showDialog so that onCancel can undo any toggling done while the
     * dialog was open.
     */
    private boolean savedOption2,savedOption1,savedOption3,savedOption4;
    
    public boolean isOption1Selected()
    {
        return option1Box.isSelected();
    }
    
    public boolean isOption2Selected()
    {
        return option2Box.isSelected();
    }
    
    public boolean isOption3Selected()
    {
        return option3Box.isSelected();
    }
    
    public boolean isOption4Selected()
    {
        return option4Box.isSelected();
    }
    
    public PasteToolDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);

        // Any exception during setup is printed and swallowed, so construction still returns a
        // dialog.
        try { 
            this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            buildLayout();
            DisplayUtil.centerDialog(this);
            Utils.installButtons(this.getRootPane(),okButton,cancelButton);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public PasteToolDialog()
    {
        // Creates the dialog with no owner frame and an empty title, and not modal, so showDialog
        // will not block on this instance.
        this(null,"",false);
    }
    
    public PasteToolDialog(PasteTool tool) 
    {
        super(DisplayUtil.getMainFrame(),
        LocalizedStrings.getString("dalleBex.PasteToolPanel.26"),
        true);
        try {        
            // The scale must be set before buildLayout runs, because every size there is computed
            // from it.
            scale=DisplayUtil.getUiScale();
            // Caps large scales: a UI scale of 3.0 becomes 2.5, so the dialog is 875x650 instead
            // of 1050x780.
            if (scale>2.5d)
            {
                scale=2.5f;
            }
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            buildLayout();
            // Runs after buildLayout, so the theme colours replace the red background set there.
            applyTheme(tool.workspace.getDisplay());
            tool.workspace.getDisplay();
            DisplayUtil.centerDialog(this);
            Utils.installButtons(this.getRootPane(),okButton,cancelButton);
            int startIndex=tool.anchorIndex;
            // The end index is the anchor plus the workspace's layout span, clamped to 0 and the
            // editor's page count. For example, anchor 10, span 7-3=4 and 12 pages give
            // min(14,12)=12. A negative span is possible too: anchor 2 with span -4 gives
            // max(-2,0)=0.
            int endIndex=Math.min(
                Math.max(
                    startIndex+tool.workspace.getLayoutState().getEndIndex()-tool.workspace.getLayoutState().getStartIndex(),0),
                    tool.editor.getPageCount());
            // The two ends are ordered so the message always reads low to high; in the second
            // example above that is 0 and 2.
            int low = Math.min(startIndex,endIndex);
            int high = Math.max(startIndex,endIndex);
            String s = LocalizedStrings.getString("dalleBex.PasteToolPanel.11");
            // The xxx and yyy markers in the localized template are replaced with the low and high
            // numbers.
            messageField.setText(s.replace("xxx",low+"").replace("yyy",high+""));
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Both colours come from DisplayUtil's static getters: the content panel gets the main
     * background and the button strip the alternate one.
     */
    public void applyTheme(DisplayUtil ds) 
    {
        contentPanel.setBackground(DisplayUtil.getBackgroundColor());
        buttonPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
    }
    
    void buildLayout() 
    {
        if (Utils.isMac()) {
            this.setAlwaysOnTop(true);
        }
        // Scales the base 350x260 size; at scale 1.5 the dialog is 525x390.
        this.setSize(new Dimension(Math.round(350*scale),Math.round(260*scale)));
        optionsLayout.setVgap(4);
        optionsLayout.setAlignment(1);
        optionsLayout.setHgap(2);
        okButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*scale)));
        okButton.setPreferredSize(new Dimension(Math.round(100*scale),Math.round(23*scale)));
        okButton.setText(LocalizedStrings.getString("common.Okay"));
        // Each button gets its own listener object that calls back into onOk or onCancel on this
        // dialog.
        okButton.addActionListener(new PasteOkListener(this));
        cancelButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*scale)));
        cancelButton.setPreferredSize(new Dimension(Math.round(100*scale),Math.round(23*scale)));
        cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
        cancelButton.addActionListener(new PasteCancelListener(this));
        labelPanel.setOpaque(true);
        labelPanel.setLayout(new BoxLayout(labelPanel,BoxLayout.X_AXIS));
        labelPanel.add(messageField);
        messageField.setPreferredSize(new Dimension(Math.round(150*scale),Math.round(50*scale)));
        messageField.setFont(new Font("", Font.PLAIN, Math.round(10*scale)));
        option1Box.setMargin(new Insets(2,10,2,0));
        option1Box.setFont(new Font("", Font.PLAIN, Math.round(10*scale)));
        option1Box.setOpaque(true);
        option1Box.setRequestFocusEnabled(false);
        option1Box.setFocusPainted(false);
        // option1 starts checked and the other three start unchecked; these are the states the
        // first showDialog snapshots.
        option1Box.setSelected(true);
        option1Box.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.13"));
        option2Box.setFocusPainted(false);
        option2Box.setMargin(new Insets(2,10,2,2));
        option2Box.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*scale)));
        option2Box.setOpaque(true);
        option2Box.setRequestFocusEnabled(false);
        option2Box.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.15"));
        option3Box.setFocusPainted(false);
        option3Box.setMargin(new Insets(2,10,2,2));
        option3Box.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*scale)));
        option3Box.setOpaque(true);
        option3Box.setRequestFocusEnabled(false);
        option3Box.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.17"));
        option4Box.setFocusPainted(false);
        option4Box.setMargin(new Insets(2,10,2,2));
        option4Box.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*scale)));
        option4Box.setOpaque(true);
        option4Box.setRequestFocusEnabled(false);
        option4Box.setText(LocalizedStrings.getString("dalleBex.PasteToolPanel.18"));
        optionsPanel.setLayout(optionsLayout);
        optionsPanel.setBorder(optionsBorder);
        optionsPanel.setOpaque(true);
        // Stacked top to bottom: message, options 1 and 2, an empty spacer panel, then options 3
        // and 4.
        optionsPanel.add(labelPanel);
        optionsPanel.add(option1Box);
        optionsPanel.add(option2Box);
        optionsPanel.add(spacerPanel);
        optionsPanel.add(option3Box);
        optionsPanel.add(option4Box);
        buttonPanel.setLayout(buttonLayout);
        buttonPanel.setBorder(buttonBorder);
        // OK sits at the left edge of the button strip and Cancel at the right.
        buttonPanel.add(okButton, BorderLayout.WEST);
        buttonPanel.add(cancelButton, BorderLayout.EAST);
        contentPanel.setLayout(contentLayout);
        contentPanel.setBackground(Color.red);
        contentPanel.add(optionsPanel, BorderLayout.CENTER);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        this.getContentPane().add(contentPanel);
    }

    void onCancel(ActionEvent e) 
    {
        // Restores the states saved by showDialog; this must happen before hiding so that callers
        // reading the getters afterwards see the pre-dialog values.
        option1Box.setSelected(savedOption1);
        option2Box.setSelected(savedOption2);
        option3Box.setSelected(savedOption3);
        option4Box.setSelected(savedOption4);
        accepted=false;
        this.setVisible(false);
    }

    final void onOk(ActionEvent e) 
    {
        // The checkboxes keep whatever the user set.
        accepted=true;
        this.setVisible(false);
    }

    /**
     * Snapshots the four boxes, then shows the dialog. On a modal dialog setVisible blocks until
     * onOk or onCancel hides it, so the returned flag reflects that choice.
     */
    public boolean showDialog()
    {
        savedOption1 = option1Box.isSelected();
        savedOption2 = option2Box.isSelected();
        savedOption3 = option3Box.isSelected();
        savedOption4 = option4Box.isSelected();
        this.setVisible(true);

        return accepted;
    }

}
