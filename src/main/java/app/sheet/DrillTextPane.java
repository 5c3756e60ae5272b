/*
 * Builds a styled text pane whose document holds named character styles and a row of left-aligned
 * tab stops, so callers can lay text out in columns with tab characters and choose a style by name
 * for each run. The constructor stores the font settings and column widths, installs the pane's
 * own document, then picks one setup routine by display mode. The symbol and coordinate routines
 * register all eight style names at the given font size. The plain routine registers seven at
 * fixed sizes, leaving out the symbol style. The routines also differ in the trailing tab stops
 * they add after the columns. Text then goes in through appendText and newLine, which add at the
 * end of the document.
 */
package app.sheet;

import app.util.Utils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

public class DrillTextPane extends JTextPane {

	/**
	 * Display modes for the constructor; any value other than SYMBOL_MODE or COORD_MODE falls
	 * through to the plain setup, so PLAIN_MODE is only one of the values that selects it.
	 */
	public static int SYMBOL_MODE=0;
  public static int PLAIN_MODE=1;
	public static int COORD_MODE=2;

	/**
	 * Names under which styles are registered on the document; callers pass one of these to
	 * appendText to choose the style of a run.
	 */
	public static String SYMBOL_STYLE="SYMBOL";
	public static String PERFORMER_STYLE="PERFORMER";
	public static String DRILL_TITLE_STYLE="DRILL_TITLE";
	public static String COORD_HDR_STYLE="COORD_HDR";
	public static String COORD_LINE_STYLE="COORD_LINE";
	public static String COORD_LINE2_STYLE="COORD_LINE2";
	
	/**
	 * Underlined variants of COORD_LINE and COORD_LINE2, with the same size and background as
	 * their partners.
	 */
	public static String COORD_LINE_SET_REF_STYLE="COORD_LINE_SET_REF";
	public static String COORD_LINE2_SET_REF_STYLE="COORD_LINE2_SET_REF";
	
	/**
	 * Point size for every style in the symbol and coordinate modes; the plain mode uses fixed
	 * sizes of 10 and 9 instead, and the constructor replaces this initial value.
	 */
	public int fontSize=11;
	/**
	 * Widths, in points, of the leading columns, turned into cumulative tab-stop positions by each
	 * setup routine; the array must not be null, because each routine loops over it, and the stops
	 * rise in order only if no width is negative.
	 */
	private int[] columnWidths;
	private String fontName="Arialuni";
  private int extraWidth=11;

	/**
	 * Filled from a fresh StyleContext in the symbol and coordinate modes; it stays null in the
	 * plain mode.
	 */
	private Style defaultStyle;
  /**
   * Created with the field so that every setup routine adds its styles to this same document.
   */
  private StyledDocument document = new DefaultStyledDocument();
  /**
   * Shading for COORD_LINE2 and its underlined variant, which differ from their partners only by
   * this background.
   */
  private Color lightGray = new Color(232,232,232);

  public DrillTextPane(int displayMode, int[] columnWidths, int symbolFontSize, String symbolFontName, int symbolFontExtra)
  {
    super();
    this.fontName=symbolFontName; this.extraWidth=symbolFontExtra; this.fontSize=symbolFontSize; this.columnWidths=columnWidths;
    // The document must be installed before setup runs: the routines read and set the logical
    // style through the pane, which acts on its current document, so the tab stops end up in the
    // same document as the named styles.
    this.setDocument(document);
		if(displayMode==SYMBOL_MODE)
			this.initSymbolStyles();
		else if(displayMode==COORD_MODE)
			this.initCoordStyles();
		else
			this.initPlainStyles();
  }
  
  /**
   * Uses Arial on Mac and Arialuni elsewhere, as all three routines do. There is no style named
   * SYMBOL_STYLE in this mode, so appending with that name finds nothing to apply.
   */
  private void initPlainStyles()
  {
    Style performer = document.addStyle(PERFORMER_STYLE, null);
    StyleConstants.setBold(performer, true);
    StyleConstants.setBackground(performer, Color.WHITE);
    if(Utils.isMac())
	    StyleConstants.setFontFamily(performer, "Arial");
    else
	    StyleConstants.setFontFamily(performer, "Arialuni");
    StyleConstants.setFontSize(performer, 10);

    Style drillTitle = document.addStyle(DRILL_TITLE_STYLE, null);
    StyleConstants.setBold(drillTitle, true);
    if(Utils.isMac())
	    StyleConstants.setFontFamily(drillTitle, "Arial");
    else
	    StyleConstants.setFontFamily(drillTitle, "Arialuni");
    StyleConstants.setFontSize(drillTitle, 10);

    Style coordhdr = document.addStyle(COORD_HDR_STYLE, null);
    StyleConstants.setBold(coordhdr, true);
    if(Utils.isMac())
	    StyleConstants.setFontFamily(coordhdr, "Arial");
    else
	    StyleConstants.setFontFamily(coordhdr, "Arialuni");
    StyleConstants.setFontSize(coordhdr, 9);

    Style coordline = document.addStyle(COORD_LINE_STYLE, null);
    StyleConstants.setBold(coordline, false);
    if(Utils.isMac())
	    StyleConstants.setFontFamily(coordline, "Arial");
    else
	    StyleConstants.setFontFamily(coordline, "Arialuni");
    StyleConstants.setFontSize(coordline, 9);

    Style coordline2 = document.addStyle(COORD_LINE2_STYLE, null);
    StyleConstants.setBold(coordline2, false);
    if(Utils.isMac())
	    StyleConstants.setFontFamily(coordline2, "Arial");
    else
	    StyleConstants.setFontFamily(coordline2, "Arialuni");
    StyleConstants.setFontSize(coordline2, 9);
    StyleConstants.setBackground(coordline2, lightGray);

    Style coordline1Setrefine = document.addStyle(COORD_LINE_SET_REF_STYLE, null);
    StyleConstants.setBold(coordline1Setrefine, false);
    StyleConstants.setUnderline(coordline1Setrefine, true);
    if(Utils.isMac())
	    StyleConstants.setFontFamily(coordline1Setrefine, "Arial");
    else
	    StyleConstants.setFontFamily(coordline1Setrefine, "Arialuni");
    StyleConstants.setFontSize(coordline1Setrefine, 9);

    Style coordline2SetrefineStyle = document.addStyle(COORD_LINE2_SET_REF_STYLE, null);
    StyleConstants.setBold(coordline2SetrefineStyle, false);
    StyleConstants.setUnderline(coordline2SetrefineStyle, true);
    if(Utils.isMac())
	    StyleConstants.setFontFamily(coordline2SetrefineStyle, "Arial");
    else
	    StyleConstants.setFontFamily(coordline2SetrefineStyle, "Arialuni");
    StyleConstants.setFontSize(coordline2SetrefineStyle, 9);
    StyleConstants.setBackground(coordline2SetrefineStyle, lightGray);
    
    // Each column adds a stop at its running start. For widths {30, 50}, the loop adds stops at 0
    // and 30 and ends with the offset at 80.
    List tabList=new ArrayList();
    int tabOffset=0;
    for(int column:columnWidths)
    {
    	tabList.add(new TabStop(tabOffset,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE));
    	tabOffset+=column;
    }
    tabList.add(new TabStop(tabOffset,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE));
    // One column or none gets a wider last field of 250 points, and two or more columns get 200.
    // With {30, 50} the stops are 0, 30, 80 and 80 + 200 = 280.
    if(columnWidths.length<2)
    	tabOffset+=250;
    else
    	tabOffset+=200;
    tabList.add(new TabStop(tabOffset,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE));
    TabStop[] tabStopArray=(TabStop[])tabList.toArray(new TabStop[0]);
    TabSet tabs=new TabSet(tabStopArray);
    // None of the named styles sets a tab set, so paragraphs take their stops from the logical
    // style set here. It is set while the document is still empty.
    Style styl=this.getLogicalStyle();
    StyleConstants.setTabSet(styl,tabs);
    this.setLogicalStyle(styl);
  }
  
  /**
   * Registers all eight styles at the constructor's font size, then adds tab stops at the column
   * starts followed by two or four trailing stops.
   */
  private void initSymbolStyles()
  {
  	// The style comes from a new StyleContext, not from this pane's document.
  	StyleContext sc=new StyleContext();
  	defaultStyle=sc.getStyle(StyleContext.DEFAULT_STYLE);
  	
    Style symbol = document.addStyle(SYMBOL_STYLE, null);
    StyleConstants.setBold(symbol, true);
    StyleConstants.setBackground(symbol, Color.WHITE);
    if(Utils.isMac())
    	StyleConstants.setFontFamily(symbol, "Arial");
    else
    	StyleConstants.setFontFamily(symbol, "Arialuni");
    StyleConstants.setFontSize(symbol, this.fontSize);

    Style performer = document.addStyle(PERFORMER_STYLE, null);
    StyleConstants.setBold(performer, true);
    if(Utils.isMac())
    	StyleConstants.setFontFamily(performer, "Arial");
    else
    	StyleConstants.setFontFamily(performer, "Arialuni");
    StyleConstants.setFontSize(performer, this.fontSize);

    Style drillTitle = document.addStyle(DRILL_TITLE_STYLE, null);
    StyleConstants.setBold(drillTitle, true);
    if(Utils.isMac())
    	StyleConstants.setFontFamily(drillTitle, "Arial");
    else
    	StyleConstants.setFontFamily(drillTitle, "Arialuni");
    StyleConstants.setFontSize(drillTitle, this.fontSize);

    Style coordhdr = document.addStyle(COORD_HDR_STYLE, null);
    StyleConstants.setBold(coordhdr, true);
    if(Utils.isMac())
    	StyleConstants.setFontFamily(coordhdr, "Arial");
    else
	    StyleConstants.setFontFamily(coordhdr, "Arialuni");
    StyleConstants.setFontSize(coordhdr, this.fontSize);

    Style coordline = document.addStyle(COORD_LINE_STYLE, null);
    StyleConstants.setBold(coordline, false);
    if(Utils.isMac())
      StyleConstants.setFontFamily(coordline, "Arial");
    else
	    StyleConstants.setFontFamily(coordline, "Arialuni");
    StyleConstants.setFontSize(coordline, this.fontSize);

    Style coordline2 = document.addStyle(COORD_LINE2_STYLE, null);
    StyleConstants.setBold(coordline2, false);
    if(Utils.isMac())
	    StyleConstants.setFontFamily(coordline2, "Arial");
    else
	    StyleConstants.setFontFamily(coordline2, "Arialuni");
    StyleConstants.setFontSize(coordline2, this.fontSize);
    StyleConstants.setBackground(coordline2, lightGray);

    Style coordline1Setrefine = document.addStyle(COORD_LINE_SET_REF_STYLE, null);
    StyleConstants.setBold(coordline1Setrefine, false);
    StyleConstants.setUnderline(coordline1Setrefine, true);
    if(Utils.isMac())
	    StyleConstants.setFontFamily(coordline1Setrefine, "Arial");
    else
	    StyleConstants.setFontFamily(coordline1Setrefine, "Arialuni");
    StyleConstants.setFontSize(coordline1Setrefine, this.fontSize);

    Style coordline2SetrefineStyle = document.addStyle(COORD_LINE2_SET_REF_STYLE, null);
    StyleConstants.setBold(coordline2SetrefineStyle, false);
    StyleConstants.setUnderline(coordline2SetrefineStyle, true);
    if(Utils.isMac())
	    StyleConstants.setFontFamily(coordline2SetrefineStyle, "Arial");
    else
	    StyleConstants.setFontFamily(coordline2SetrefineStyle, "Arialuni");
    StyleConstants.setFontSize(coordline2SetrefineStyle, this.fontSize);
    StyleConstants.setBackground(coordline2SetrefineStyle, lightGray);

    List tabList=new ArrayList();
    int tabOffset=0;
    for(int column:columnWidths)
    {
    	tabList.add(new TabStop(tabOffset,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE));
    	tabOffset+=column;
    }
    tabList.add(new TabStop(tabOffset,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE));
    // If the array is empty or all widths are zero, the trailing stops are measured from 80
    // instead of 0. An empty array gives stops 0, 295 and 320.
    if(tabOffset==0)
    	tabOffset=80;
    // Up to three columns get two trailing stops, at +215 and a further +25. More columns get one
    // stop at +170, then three stops 7 points apart. Widths {40, 40, 40, 40} give 0, 40, 80, 120,
    // 160, then 330, 337, 344 and 351.
    if(columnWidths.length<=3)
    {
    	tabOffset+=215;
    	tabList.add(new TabStop(tabOffset,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE));
    	tabOffset+=25;
    	tabList.add(new TabStop(tabOffset,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE));
    }
    else
    {
    	tabOffset+=170;
    	tabList.add(new TabStop(tabOffset,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE));
    	tabOffset+=7;
    	tabList.add(new TabStop(tabOffset,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE));
    	tabOffset+=7;
    	tabList.add(new TabStop(tabOffset,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE));
    	tabOffset+=7;
    	tabList.add(new TabStop(tabOffset,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE));
    }
    TabStop[] tabStopArray=(TabStop[])tabList.toArray(new TabStop[0]);
    TabSet tabs=new TabSet(tabStopArray);
    Style styl=this.getLogicalStyle();
    StyleConstants.setTabSet(styl,tabs);
    this.setLogicalStyle(styl);
  }

  /**
   * Registers the same eight styles with the same fonts and colours as the symbol setup; only the
   * trailing tab stops differ, being set further apart.
   */
  private void initCoordStyles()
  {
  	StyleContext sc=new StyleContext();
  	defaultStyle=sc.getStyle(StyleContext.DEFAULT_STYLE);
  	
    Style symbol = document.addStyle(SYMBOL_STYLE, null);
    StyleConstants.setBold(symbol, true);
    StyleConstants.setBackground(symbol, Color.WHITE);
    if(Utils.isMac())
    	StyleConstants.setFontFamily(symbol, "Arial");
    else
    	StyleConstants.setFontFamily(symbol, "Arialuni");
    StyleConstants.setFontSize(symbol, this.fontSize);

    Style performer = document.addStyle(PERFORMER_STYLE, null);
    StyleConstants.setBold(performer, true);
    if(Utils.isMac())
    	StyleConstants.setFontFamily(performer, "Arial");
    else
    	StyleConstants.setFontFamily(performer, "Arialuni");
    StyleConstants.setFontSize(performer, this.fontSize);

    Style drillTitle = document.addStyle(DRILL_TITLE_STYLE, null);
    StyleConstants.setBold(drillTitle, true);
    if(Utils.isMac())
    	StyleConstants.setFontFamily(drillTitle, "Arial");
    else
    	StyleConstants.setFontFamily(drillTitle, "Arialuni");
    StyleConstants.setFontSize(drillTitle, this.fontSize);

    Style coordhdr = document.addStyle(COORD_HDR_STYLE, null);
    StyleConstants.setBold(coordhdr, true);
    if(Utils.isMac())
    	StyleConstants.setFontFamily(coordhdr, "Arial");
    else
	    StyleConstants.setFontFamily(coordhdr, "Arialuni");
    StyleConstants.setFontSize(coordhdr, this.fontSize);

    Style coordline = document.addStyle(COORD_LINE_STYLE, null);
    StyleConstants.setBold(coordline, false);
    if(Utils.isMac())
      StyleConstants.setFontFamily(coordline, "Arial");
    else
	    StyleConstants.setFontFamily(coordline, "Arialuni");
    StyleConstants.setFontSize(coordline, this.fontSize);

    Style coordline2 = document.addStyle(COORD_LINE2_STYLE, null);
    StyleConstants.setBold(coordline2, false);
    if(Utils.isMac())
	    StyleConstants.setFontFamily(coordline2, "Arial");
    else
	    StyleConstants.setFontFamily(coordline2, "Arialuni");
    StyleConstants.setFontSize(coordline2, this.fontSize);
    StyleConstants.setBackground(coordline2, lightGray);

    Style coordline1Setrefine = document.addStyle(COORD_LINE_SET_REF_STYLE, null);
    StyleConstants.setBold(coordline1Setrefine, false);
    StyleConstants.setUnderline(coordline1Setrefine, true);
    if(Utils.isMac())
	    StyleConstants.setFontFamily(coordline1Setrefine, "Arial");
    else
	    StyleConstants.setFontFamily(coordline1Setrefine, "Arialuni");
    StyleConstants.setFontSize(coordline1Setrefine, this.fontSize);

    Style coordline2SetrefineStyle = document.addStyle(COORD_LINE2_SET_REF_STYLE, null);
    StyleConstants.setBold(coordline2SetrefineStyle, false);
    StyleConstants.setUnderline(coordline2SetrefineStyle, true);
    if(Utils.isMac())
	    StyleConstants.setFontFamily(coordline2SetrefineStyle, "Arial");
    else
	    StyleConstants.setFontFamily(coordline2SetrefineStyle, "Arialuni");
    StyleConstants.setFontSize(coordline2SetrefineStyle, this.fontSize);
    StyleConstants.setBackground(coordline2SetrefineStyle, lightGray);

    List tabList=new ArrayList();
    int tabOffset=0;
    for(int column:columnWidths)
    {
    	tabList.add(new TabStop(tabOffset,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE));
    	tabOffset+=column;
    }
    tabList.add(new TabStop(tabOffset,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE));
    if(tabOffset==0)
    	tabOffset=80;
    // Up to three columns get trailing stops at +200 and a further +200. More columns get stops at
    // +160 and a further +200. Widths {50, 50, 50} give stops at 0, 50, 100, 150, 350 and 550.
    if(columnWidths.length<=3)
    {
    	tabOffset+=200;
    	tabList.add(new TabStop(tabOffset,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE));
    	tabOffset+=200;
    	tabList.add(new TabStop(tabOffset,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE));
    }
    else
    {
    	tabOffset+=160;
    	tabList.add(new TabStop(tabOffset,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE));
    	tabOffset+=200;
    	tabList.add(new TabStop(tabOffset,TabStop.ALIGN_LEFT,TabStop.LEAD_NONE));
    }
    TabStop[] tabStopArray=(TabStop[])tabList.toArray(new TabStop[0]);
    TabSet tabs=new TabSet(tabStopArray);
    Style styl=this.getLogicalStyle();
    StyleConstants.setTabSet(styl,tabs);
    this.setLogicalStyle(styl);
  }

  /**
   * Inserts at the current length, so runs appear in the order of the calls. A null name, or a
   * name the chosen setup routine did not register, inserts the text with no named attributes.
   */
  public void appendText(String string, String style) {
    try {
      if(style==null)
        document.insertString(document.getLength(), string, null);
      else
        document.insertString(document.getLength(), string, document.getStyle(style));
    } catch(BadLocationException e) {
    }
  }
  
  /**
   * Ends the current paragraph, so the next appended run starts on a new line at the left margin.
   */
  public void newLine() {
    appendText("\n",null);
  }
}
