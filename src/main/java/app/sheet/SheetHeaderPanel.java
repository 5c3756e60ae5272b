/*
 * Builds a printable header for a sheet as a Swing panel with three regions. The north region
 * holds the title, a right-hand stack of license labels and, on the west, either an icon or a
 * wrapped description. The center region takes whatever blocks or panels callers add. The south
 * region holds a viewpoint line, a row with counts and subtitle, and a row of up to five note
 * areas. The font setters only store a name or size, and each stored value takes effect the next
 * time the matching text setter rebuilds its font, so the font setters must be called first.
 */
package app.sheet;

import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

import app.util.Utils;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class SheetHeaderPanel extends JPanel {
	private BorderLayout mainLayout = new BorderLayout();
	private JPanel bottomPanel = new JPanel();
	private JPanel centerPanel = new JPanel();
	private ScalableLabel titleLabel = new ScalableLabel();
    private ScalableLabel subtitleLabel = new ScalableLabel();
    private BorderLayout bottomLayout = new BorderLayout();
    private ScalableLabel countsLabel = new ScalableLabel();
    private JPanel headerPanel = new JPanel();
    private ScalableLabel viewpointLabel = new ScalableLabel();
    private ScalableLabel licenseLabel1 = new ScalableLabel();
    private ScalableLabel licenseLabel2 = new ScalableLabel();
    private ScalableLabel licenseLabel3 = new ScalableLabel();
    private JPanel licensePanel = new JPanel();
    private BorderLayout headerLayout = new BorderLayout();
    private ScalableLabel iconLabel = new ScalableLabel();
    /**
     * Used only when no icon is shown; setDescription then places it in the header's west slot
     * instead of the icon label.
     */
    private ScaledTextArea descriptionArea = new ScaledTextArea() ;
    private JPanel contentPanel = new JPanel();
    /**
     * Adds 5 pixels of empty space on the right of the header only, between the title and the
     * license stack.
     */
    private Border headerBorder = BorderFactory.createEmptyBorder(0,0,0,5);
    /**
     * Holds the newline count of whichever note setter ran last; each note setter resets it to
     * zero before counting, so no value carries from one note to the next.
     */
    private int lineCount = 0;
	private final ScaledTextArea firstNoteArea = new ScaledTextArea();
	private final ScaledTextArea secondNoteArea = new ScaledTextArea();
    private final ScaledTextArea thirdNoteArea = new ScaledTextArea();
    private final ScaledTextArea fourthNoteArea = new ScaledTextArea();
    private final ScaledTextArea fifthNoteArea = new ScaledTextArea();
    private JPanel notesPanel = new JPanel();

    /**
     * Default sizes used until the matching setters are called; the note setters read
     * bodyFontSize, and setSubtitle and setCounts read subtitleFontSize.
     */
    private int bodyFontSize = 10;
    private int subtitleFontSize = 10;
    /**
     * Package-visible and read only by setDescription, so setIcon must be called before
     * setDescription for the icon to appear.
     */
    ImageIcon icon = null;
    
 
    private String mainFontName      = "arialuni";
    private String subtitleFontName  = "arialuni";
    private int titleFontSize = 10;
    private int descriptionFontSize = 10;
    private String titleFontName = "arialuni";
    private String descriptionFontName = "arialuni";
    /**
     * Stacks the three license labels top to bottom; its vertical gap is set to 0 in buildLayout
     * so the lines sit flush.
     */
    private final VerticalFlowLayout licenseLayout = new VerticalFlowLayout();

    /**
     * Any exception while building the component tree is printed and swallowed, so a failure
     * leaves a partly built panel rather than failing construction.
     */
    public SheetHeaderPanel() {
        try {
            buildLayout();
        } catch(Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Sets placeholder texts and fonts, then nests the panels; it reads mainFontName and
     * subtitleFontName as they stand at construction, so later calls to setMainFontName do not
     * change the viewpoint, license or description fonts set here.
     */
    void buildLayout() {
        licenseLabel1.setBorder(null);
        licenseLabel2.setBorder(null);
        licenseLabel3.setBorder(null);
        this.setLayout(mainLayout);
        titleLabel.setBackground(Color.white);

        // Starts at 18 point, but setTitle rebuilds the font from titleFontSize, which defaults to
        // 10, so setTitle without a prior setTitleFont shrinks the title from 18 to 10 point.
        titleLabel.setFont(new java.awt.Font(titleFontName, Font.BOLD, 18));

        titleLabel.setForeground(Color.black);
        titleLabel.setText("Title Here");
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setVerticalAlignment(SwingConstants.CENTER);
        subtitleLabel.setBackground(Color.white);
        subtitleLabel.setFont(new java.awt.Font(subtitleFontName, Font.BOLD, 18));
        subtitleLabel.setForeground(Color.black);
        subtitleLabel.setPreferredSize(new Dimension(700, 26));
        subtitleLabel.setText("Title Here");
        bottomPanel.setLayout(bottomLayout);
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.X_AXIS));
        countsLabel.setBackground(Color.white);
        countsLabel.setFont(new java.awt.Font(subtitleFontName, Font.BOLD, 18));

        countsLabel.setForeground(Color.black);
        countsLabel.setPreferredSize(new Dimension(700, 26));
        countsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        countsLabel.setText("Counts Here");
        viewpointLabel.setFont(new java.awt.Font(mainFontName, Font.PLAIN, 14));
        viewpointLabel.setHorizontalAlignment(SwingConstants.CENTER);
        viewpointLabel.setBackground(Color.white);
        viewpointLabel.setForeground(Color.black);
        viewpointLabel.setText("Viewpoint Here");
        licensePanel.setOpaque(false);
        licensePanel.setLayout(licenseLayout);
        licenseLayout.setVgap(0);
        licenseLabel1.setBackground(Color.white);
        licenseLabel1.setForeground(Color.black);
        licenseLabel1.setPreferredSize(new Dimension(300, 20));
        licenseLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        // On macOS the license labels use the font name "arial" instead of mainFontName; the other
        // platforms use mainFontName.
        if (Utils.isMac())
        	licenseLabel1.setFont(new java.awt.Font("arial", Font.PLAIN, 14));
        else
        licenseLabel1.setFont(new java.awt.Font(mainFontName, Font.PLAIN, 14));
        licenseLabel1.setText("License");
        licenseLabel2.setBackground(Color.white);
        licenseLabel2.setForeground(Color.black);
        licenseLabel2.setPreferredSize(new Dimension(300, 20));
        licenseLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        if (Utils.isMac())
        	licenseLabel2.setFont(new java.awt.Font("arial", Font.PLAIN, 14));
        else
        licenseLabel2.setFont(new java.awt.Font(mainFontName, Font.PLAIN, 14));

        licenseLabel2.setText("License");
        licenseLabel3.setBackground(Color.white);
        licenseLabel3.setForeground(Color.black);
        licenseLabel3.setPreferredSize(new Dimension(300, 20));
        licenseLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        if (Utils.isMac())
        	licenseLabel3.setFont(new java.awt.Font("arial", Font.PLAIN, 14));
        else
        licenseLabel3.setFont(new java.awt.Font(mainFontName, Font.PLAIN, 14));

        licenseLabel3.setText("License");
        headerPanel.setLayout(headerLayout);
        notesPanel.setLayout(new BoxLayout(notesPanel, BoxLayout.X_AXIS));
        notesPanel.setOpaque(false);
        descriptionArea.setOpaque(false);

        descriptionArea.setFont(new java.awt.Font(mainFontName, Font.PLAIN, 14));
         descriptionArea.setBorder(null);
        descriptionArea.setMargin(new Insets(5, 5, 5, 5));
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        // This 70-pixel height is a starting value only; setDescription replaces it with a height
        // derived from the line count.
        descriptionArea.setPreferredSize(new Dimension(400, 70));
        firstNoteArea.setFont(new java.awt.Font(mainFontName, Font.PLAIN, 18));

        // A 1-pixel black line on the left and right of each note separates neighbouring notes in
        // the horizontal notes row.
        firstNoteArea.setBorder(BorderFactory.createMatteBorder(0,1,0,1,Color.black));
        firstNoteArea.setMargin(new Insets(5, 5, 5, 5));
        firstNoteArea.setLineWrap(true);
        firstNoteArea.setWrapStyleWord(true);
        firstNoteArea.setOpaque(false);
        secondNoteArea.setFont(new java.awt.Font(mainFontName, Font.PLAIN, 18));

        secondNoteArea.setBorder(BorderFactory.createMatteBorder(0,1,0,1,Color.black));
        secondNoteArea.setMargin(new Insets(5, 5, 5, 5));
        secondNoteArea.setLineWrap(true);
        secondNoteArea.setWrapStyleWord(true);
        secondNoteArea.setOpaque(false);
        thirdNoteArea.setFont(new java.awt.Font(mainFontName, Font.PLAIN, 18));

        thirdNoteArea.setBorder(BorderFactory.createMatteBorder(0,1,0,1,Color.black));
        thirdNoteArea.setMargin(new Insets(5, 5, 5, 5));
        thirdNoteArea.setLineWrap(true);
        thirdNoteArea.setWrapStyleWord(true);
        thirdNoteArea.setOpaque(false);
        fourthNoteArea.setFont(new java.awt.Font(mainFontName, Font.PLAIN, 18));

        fourthNoteArea.setBorder(BorderFactory.createMatteBorder(0,1,0,1,Color.black));
        fourthNoteArea.setMargin(new Insets(5, 5, 5, 5));
        fourthNoteArea.setLineWrap(true);
        fourthNoteArea.setWrapStyleWord(true);
        fourthNoteArea.setOpaque(false);
        fifthNoteArea.setFont(new java.awt.Font(mainFontName, Font.PLAIN, 18));

        fifthNoteArea.setBorder(BorderFactory.createMatteBorder(0,1,0,1,Color.black));
        fifthNoteArea.setMargin(new Insets(5, 5, 5, 5));
        fifthNoteArea.setLineWrap(true);
        fifthNoteArea.setWrapStyleWord(true);
        fifthNoteArea.setOpaque(false);
        headerPanel.setOpaque(false);
        contentPanel.setOpaque(false);
        bottomPanel.setOpaque(false);
        centerPanel.setOpaque(false);
        // The panel and its subpanels are transparent, so the white backgrounds set below show
        // only if a component is made opaque again.
        setOpaque(false);
        headerPanel.setBackground(Color.white);
        headerPanel.setBorder(headerBorder);
        contentPanel.setBackground(Color.white);
        bottomPanel.setBackground(Color.white);
        centerPanel.setBackground(Color.white);
        // Assembles the tree: the bottom panel has the viewpoint at north, the counts and subtitle
        // row at center and the notes at south; the header has the license stack east and the
        // title center; callers fill contentPanel.
        add(bottomPanel, BorderLayout.SOUTH);
        add(headerPanel, BorderLayout.NORTH);
        add(contentPanel, BorderLayout.CENTER);
        bottomPanel.add(centerPanel, BorderLayout.CENTER);
        centerPanel.add(countsLabel);
        // The X-axis BoxLayout puts the counts before the subtitle; setCounts and setSubtitle fix
        // each label's size so this row does not stretch them.
        centerPanel.add(subtitleLabel);
        bottomPanel.add(notesPanel, BorderLayout.SOUTH);
        bottomPanel.add(viewpointLabel, BorderLayout.NORTH);
        licensePanel.add(licenseLabel1);
        licensePanel.add(licenseLabel2);
        licensePanel.add(licenseLabel3);
        headerPanel.add(licensePanel, BorderLayout.EAST);
        headerPanel.add(titleLabel, BorderLayout.CENTER);
        validate();
    }

    public void setMainFontName(String name) {
        this.mainFontName = name;
    }

    public void setSubtitleFontName(String name) {
        this.subtitleFontName = name;
    }
    
    public void setTitleFont(String name, int size){
    	this.titleFontName = name;
    	this.titleFontSize = size;
    }
    
    public void setDescriptionFont(String name, int size){
    	this.descriptionFontName = name;
    	this.descriptionFontSize = size;
    }
    
    public void setBodyFontSize(int size) {
        this.bodyFontSize =  size;
    }

    public void setSubtitleFontSize(int size) {
        this.subtitleFontSize =  size;
    }

    /**
     * Each added block or panel goes into contentPanel using that panel's default layout, in the
     * order of the calls.
     */
    public void addBlock(PrintGridPanel block) {
        contentPanel.add(block);
    }

    public void addPanel(JPanel panel) {
        contentPanel.add(panel);
    }

    public void setTitle(String title) {
    	// Uses the name and size stored by setTitleFont at the moment of this call; the trailing
    	// spaces pad the text on the right.
    	titleLabel.setFont(new java.awt.Font(titleFontName, Font.BOLD, titleFontSize));

        titleLabel.setText(title + "  ");
    }


    public void setSubtitle(String subtitle) {
        subtitleLabel.setFont(new java.awt.Font(subtitleFontName, Font.BOLD, subtitleFontSize));
        subtitleLabel.setText(subtitle +"  ");
        // The measurement uses the main frame's Graphics and the label's new font. The width and
        // height are copied into the minimum, preferred and maximum sizes so the BoxLayout row
        // keeps the label at exactly that size.
        Graphics g = DisplayUtil.getMainFrame().getGraphics();
        int swidth = g.getFontMetrics(subtitleLabel.getFont()).stringWidth(subtitleLabel.getText()+100);
        int height = g.getFontMetrics(subtitleLabel.getFont()).getHeight();
        subtitleLabel.setMinimumSize(new Dimension(swidth, height));
        subtitleLabel.setPreferredSize(new Dimension(swidth, height));
        subtitleLabel.setMaximumSize(new Dimension(swidth, height));
    }

    public void setCounts(String counts){
        // Shares the subtitle font name and size, so setSubtitleFontName and setSubtitleFontSize
        // affect both labels, each on its next set call.
        countsLabel.setFont(new java.awt.Font(subtitleFontName, Font.BOLD, subtitleFontSize));
        countsLabel.setText(counts +"       ");
        Graphics g = DisplayUtil.getMainFrame().getGraphics();
        int swidth = g.getFontMetrics(countsLabel.getFont()).stringWidth(countsLabel.getText()+100);
        int height = g.getFontMetrics(countsLabel.getFont()).getHeight();
        countsLabel.setMinimumSize(new Dimension(swidth, height));
        countsLabel.setPreferredSize(new Dimension(swidth, height));
        countsLabel.setMaximumSize(new Dimension(swidth, height));
    }

    public void setViewpoint(String viewpoint) {
        // Only the text changes; the font stays as buildLayout set it.
        viewpointLabel.setText(viewpoint +"   ");
    }

    public void setIcon(ImageIcon icon){
      this.icon = icon;
    }

    /**
     * Always puts the icon label in the header's west slot. When hasIcon is false or no icon was
     * set, the description area is added to the same slot afterwards, and the BorderLayout then
     * lays out the description instead of the icon.
     */
    public void setDescription(String description, Graphics g, boolean hasIcon) {
        iconLabel.setIcon(icon);
        iconLabel.setPreferredSize(new Dimension(405, 100));
        iconLabel.setMaximumSize(new Dimension(405, 100));
        iconLabel.setMinimumSize(new Dimension(405, 100));
        headerPanel.add(iconLabel, BorderLayout.WEST);
        if (!hasIcon || icon==null) {
	        // A null description keeps whatever text the area held before, but the font and height
	        // are still recomputed from it.
	        if(description!=null) {
	            // put a space before every line break
	            StringBuffer newdesc = new StringBuffer(description);
	            // Walks backwards so each inserted space shifts only characters already visited;
	            // for example "a\nb" becomes "a \nb".
	            for(int ichar = newdesc.length()-1; ichar >= 0; ichar--)
	                if (newdesc.charAt(ichar)== '\n')
	                    newdesc.insert(ichar,(char)' ');

	                descriptionArea.setText(newdesc.toString());
	            }
	        descriptionArea.setFont(new java.awt.Font(descriptionFontName, Font.PLAIN, descriptionFontSize));
	        // Line height is the font height plus 1 pixel. With a height of 14 that gives 15, so 4
	        // lines give 60 pixels and 12 lines are capped at 9 lines, or 135 pixels; the width is
	        // always 400.
	        int height = g.getFontMetrics(descriptionArea.getFont()).getHeight()+1;
	        if (descriptionArea.getLineCount() > 9)
	            descriptionArea.setPreferredSize(new Dimension(400, 9*height));
	        else descriptionArea.setPreferredSize(new Dimension(400, descriptionArea.getLineCount()*height));
            headerPanel.add(descriptionArea, BorderLayout.WEST);
        }
    }

    public void setLicenses(String license1, String license2, String license3) {
        licenseLabel1.setText(license1);
        licenseLabel2.setText(license2);
        // A third license of zero or one character removes its label from the stack. Once it is
        // removed, later calls here only set its text, and the label does not come back.
        if (license3.length()>1)
            licenseLabel3.setText(license3);
        else licensePanel.remove(licenseLabel3);
    }

    public void setFirstNote(String note, String name, boolean isSheet) {

        // The name is prefixed as "name: note" only for sheets, only when it is longer than one
        // character, and only when it differs, case-insensitively, from this slot's localized
        // default. The other note setters follow the same pattern with their own keys.
        if (isSheet && !name.equalsIgnoreCase(LocalizedStrings.getString("mideTor.ProductionPanel.16")) && name.length()>1) {
            note = name+": "+note;
        }

        StringBuffer newnote = new StringBuffer(note);
        firstNoteArea.setRows(6);
        lineCount = 0;
        // 10000 acts as the character cap when the note has fewer than 9 newlines, so a note
        // longer than 10000 characters is still cut there.
        int endPos = 10000;
        for(int ichar = 0; ichar < newnote.length(); ichar++) {
                if (newnote.charAt(ichar)== '\n') {
                lineCount++;
                // The ninth newline marks the cut, so the text keeps the first nine lines and
                // drops everything from that newline on.
                if (lineCount == 9) {
                    if (ichar != 0) {
                        endPos = ichar;
                    }
                }
            }
        }
        // Rows follow the total newline count, not the truncated text. For example, 2 newlines
        // keep the default of 6 rows, 4 newlines give 4 rows, and 15 newlines give 15 rows even
        // though only nine lines are shown.
        if (lineCount > 3)
            firstNoteArea.setRows(lineCount);
        firstNoteArea.setText(newnote.toString().substring(0,
                Math.min(newnote.length(), endPos)));
        firstNoteArea.setFont(new java.awt.Font(mainFontName, Font.PLAIN, bodyFontSize));
        // The length test uses the possibly prefixed note, so a blank note with a qualifying name
        // still appears. Swing's add moves an already present area to the end of the row instead
        // of duplicating it.
        if (note.length()>1) notesPanel.add(firstNoteArea);
    }

    public void setSecondNote(String note, String name, boolean isSheet) {
        if (isSheet && !name.equalsIgnoreCase(LocalizedStrings.getString("mideTor.ProductionPanel.17")) && name.length()>1) {
            note = name+": "+note;
        }
        StringBuffer newnote = new StringBuffer(note);
        lineCount = 0;
        secondNoteArea.setRows(6);
        int endPos = 10000;
        for(int ichar = 0; ichar < newnote.length(); ichar++) {
            if (newnote.charAt(ichar)== '\n') {
                lineCount++;
                if (lineCount == 9) {
                    if (ichar != 0) {
                        endPos = ichar;
                    }
                }
            }


        }
        if (lineCount > 3)
            secondNoteArea.setRows(lineCount);
        secondNoteArea.setText(newnote.toString().substring(0,
                Math.min(newnote.length(), endPos)));
        secondNoteArea.setFont(new java.awt.Font(mainFontName, Font.PLAIN, bodyFontSize));
        if (note.length()>1) notesPanel.add(secondNoteArea);
    }

    public  void setThirdNote(String note, String name, boolean isSheet) {
        if (isSheet && !name.equalsIgnoreCase(LocalizedStrings.getString("mideTor.ProductionPanel.18")) && name.length()>1) {
            note = name+": "+note;
        }
        StringBuffer newnote = new StringBuffer(note);
        lineCount = 0;
        thirdNoteArea.setRows(6);
        int endPos = 10000;
        for(int ichar = 0; ichar < newnote.length(); ichar++) {
            if (newnote.charAt(ichar)== '\n') {
                lineCount++;
                // The third note keeps up to twelve lines instead of nine before cutting; its
                // other steps match the first note.
                if (lineCount == 12) {
                    if (ichar != 0) {
                        endPos = ichar;
                    }
                }
            }
        }
        if (lineCount > 3)
            thirdNoteArea.setRows(lineCount);
        thirdNoteArea.setText(newnote.toString().substring(0,
                Math.min(newnote.length(), endPos)));
        thirdNoteArea.setFont(new java.awt.Font(mainFontName, Font.PLAIN, bodyFontSize));
        if (note.length()>1) notesPanel.add(thirdNoteArea);
    }

    public  void setFourthNote(String note, String name, boolean isSheet) {
        if (isSheet && !name.equalsIgnoreCase(LocalizedStrings.getString("mideTor.ProductionPanel.19")) && name.length()>1) {
            note = name+": "+note;
        }
        StringBuffer newnote = new StringBuffer(note);
        lineCount = 0;
        fourthNoteArea.setRows(6);
        int endPos = 10000;
        for(int ichar = 0; ichar < newnote.length(); ichar++) {
            if (newnote.charAt(ichar)== '\n') {
                lineCount++;
                if (lineCount == 9) {
                    if (ichar != 0) {
                        endPos = ichar;
                    }
                }
            }
        }
        if (lineCount > 3)
            fourthNoteArea.setRows(lineCount);
        fourthNoteArea.setText(newnote.toString().substring(0,
                Math.min(newnote.length(), endPos)));
        fourthNoteArea.setFont(new java.awt.Font(mainFontName, Font.PLAIN, bodyFontSize));
        if (note.length()>1) notesPanel.add(fourthNoteArea);
    }

    public  void setFifthNote(String note, String name, boolean isSheet) {
        if (isSheet && !name.equalsIgnoreCase(LocalizedStrings.getString("mideTor.ProductionPanel.20")) && name.length()>1) {
            note = name+": "+note;
        }
        StringBuffer newnote = new StringBuffer(note);
        lineCount = 0;
        fifthNoteArea.setRows(6);
        int endPos = 10000;
        for(int ichar = 0; ichar < newnote.length(); ichar++) {
            if (newnote.charAt(ichar)== '\n') {
                lineCount++;
                if (lineCount == 9) {
                    if (ichar != 0) {
                        endPos = ichar;
                    }
                }
            }
        }
        if (lineCount > 3)
            fifthNoteArea.setRows(lineCount);
        fifthNoteArea.setText(newnote.toString().substring(0,
                Math.min(newnote.length(), endPos)));
        fifthNoteArea.setFont(new java.awt.Font(mainFontName, Font.PLAIN, bodyFontSize));
        if (note.length()>1)  notesPanel.add(fifthNoteArea);
    }

    /**
     * Container.add only marks the notes row as invalid, so callers invoke this after the note
     * setters to lay out the newly added areas and their new row counts.
     */
    public void revalidateNotes() {
        notesPanel.validate();
        firstNoteArea.validate();
        secondNoteArea.validate();
        thirdNoteArea.validate();
        fourthNoteArea.validate();
        fifthNoteArea.validate();
    }
}
