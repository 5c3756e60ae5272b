/*
 * Lays out one printable page for a single performer: a header row with page title, count, note
 * and label fields and the document title, a central chart area, a notes column, a row of three
 * page previews and a ruled strip. The constructor picks the current page plus its nearest
 * previous and next neighbours, skipping pages not marked included unless showAll is set. It then
 * builds the layout and fills the header text. Callers then set copies, font size and the header
 * flag and add chart panels before printPages, which writes each page's position text into its
 * preview slot and draws the ruler.
 */
package app.velvira;

import model2.DocumentController;

import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

import app.drill.Drill;
import app.drill.DrillRecord;
import app.drill.PageTabList;
import app.drill.Performer;
import app.drill.SheetEntry;

import analysis.grid.ChartView;

import app.util.IniFile;

import app.core.LocalizedStrings;
import app.core.MainController;

import app.geom.CoordFormatter;
import app.geom.Vector2;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class VelviRaPage
  extends JPanel
{
  private final ZoomIconPanel leftSlot = new ZoomIconPanel();
  private final ZoomIconPanel middleSlot = new ZoomIconPanel();
  private final ZoomIconPanel rightSlot = new ZoomIconPanel();
  private final BorderLayout mainLayout = new BorderLayout();
  private final JPanel centerPanel = new JPanel();
  private final JPanel slotRow = new JPanel();
  private final ScalableLabel headerLabel = new ScalableLabel();
  private final VerticalFlowLayout previewFlow = new VerticalFlowLayout();
  private final VerticalFlowLayout eastFlow = new VerticalFlowLayout();
  private final JPanel northPanel = new JPanel();
  private final ScalableLabel timeLabel = new ScalableLabel();
  private final BorderLayout centerLayout = new BorderLayout();
  private final ScalableLabel titleLabel = new ScalableLabel();
  private final Border outerBorder = BorderFactory.createEmptyBorder(10, 0, 10, 0);
  private final JPanel headerPanel = new JPanel();
  private final JPanel controlPanel = new JPanel();
  private final JPanel titleRowPanel = new JPanel();
  private final JPanel widgetPanel = new JPanel();
  private final JPanel eastPanel = new JPanel();
  private final JPanel labelPanel = new JPanel();
  private final JPanel southPanel = new JPanel();
  private final ScalableLabel subtitleLabel = new ScalableLabel();
  private final ScalableLabel leftValueLabel = new ScalableLabel();
  private final ScalableLabel rightValueLabel = new ScalableLabel();
  private final ScalableLabel notesHeading = new ScalableLabel();
  private BoxLayout2 titleRowLayout = new BoxLayout2();
  private BoxLayout2 controlLayout = new BoxLayout2();
  private BoxLayout2 headerLayout = new BoxLayout2();
  private BoxLayout2 topLayout = new BoxLayout2();
  private BoxLayout2 slotLayout = new BoxLayout2();
  private BoxLayout2 southLayout = new BoxLayout2();
  private BoxLayout2 labelLayout = new BoxLayout2();
  private JLabel imageLabel = new JLabel();
  /**
   * Passed to each formatter's setPrecision in printPage; defaults to 3.
   */
  private int copies = 3;
  /**
   * When false, the neighbour lookups skip tabs whose included flag is false.
   */
  private boolean showAll = false;
  private DocumentController session;
  private model2.CoordFormatter coordinates;
  private Drill document;
  private IniFile settings;
  private DrillRecord pageInfo;
  private PageTabList pageList;
  /**
   * Slots 0, 1 and 2 hold the previous, current and next page; slot 0 or 2 is null when no such
   * page exists.
   */
  private SheetEntry[] pages = new SheetEntry[3];
  /**
   * Parallel to pages: the page in slot i is drawn into pageViews[i].
   */
  private final ZoomIconPanel[] pageViews = new ZoomIconPanel[3];
  private ScaledTextArea notesArea = new ScaledTextArea();
  private boolean showRightValue = false;
  private boolean showLeftValue = false;
  private boolean showHeader = true;
  private boolean showDuration = true;
  /**
   * Font size given to each preview icon in printPage.
   */
  private int fontSize = 22;

  public VelviRaPage(DocumentController session, MainController controller, Drill drill, DrillRecord record, int pageIndex, boolean showRightValue, boolean showLeftValue, boolean showAll, boolean showDuration)
  {
    try
    {
      this.settings = controller.getSessionState().getPrefs();
      this.document = drill;
      this.session = session;
      // The grid layer supplies every direction and line term used by the footer text and the
      // formatters.
      this.coordinates = session.getGridLayer();
      // showAll has to be set before the neighbour lookups below, which read it.
      this.showAll = showAll;
      this.pageInfo = record;

      this.pageList = drill.getStepList();
      this.pages[0] = findPreviousPage(this.pageList, pageIndex);
      // The current page is taken as is, even if it is not marked included.
      this.pages[1] = this.pageList.getTab(pageIndex);
      this.pages[2] = findNextPage(this.pageList, pageIndex);
      this.pageViews[0] = this.leftSlot;
      this.pageViews[1] = this.middleSlot;
      this.pageViews[2] = this.rightSlot;
      this.showRightValue = showRightValue;
      this.showLeftValue = showLeftValue;
      this.showDuration = showDuration;
      // buildLayout must run before updateText, which replaces the placeholder texts and resizes
      // the value labels that buildLayout sets up.
      buildLayout();
      updateText();
      updateFooter();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void buildLayout() {
    setLayout(this.mainLayout);
    this.notesArea.setOpaque(true);
    this.previewFlow.setAlignment(1);
    this.previewFlow.setHgap(0);
    this.eastPanel.setOpaque(true);
    this.eastPanel.setLayout(this.eastFlow);
    this.eastFlow.setAlignment(0);
    this.eastFlow.setHgap(0);
    // Axis 0 lays the north panel's title row, control row and document-title panel side by side;
    // their fixed widths of 350, 650 and 400 add up to 1400, the ruler's width.
    this.topLayout.setAxis(0);
    this.centerPanel.setLayout(this.centerLayout);
    this.centerPanel.setOpaque(true);
    this.slotLayout.setAxis(0);
    this.southPanel.setLayout(this.southLayout);
    // Axis 1 stacks the preview row above the ruler strip.
    this.southLayout.setAxis(1);
    this.southPanel.setOpaque(true);
    this.southPanel.add(this.slotRow);
    this.southPanel.add(this.labelPanel);
    this.labelPanel.setBorder(BorderFactory.createEmptyBorder(30, 0, 0, 0));
    this.labelPanel.setLayout(this.labelLayout);
    this.labelPanel.add(this.imageLabel);
    this.labelPanel.setOpaque(true);
    this.imageLabel.setOpaque(true);
    this.slotRow.setBorder(BorderFactory.createEmptyBorder(45, 0, 0, 0));
    this.slotRow.setOpaque(true);
    this.slotRow.setLayout(this.slotLayout);
    this.slotRow.add(this.leftSlot);
    this.slotRow.add(this.middleSlot);
    this.slotRow.add(this.rightSlot);
    this.northPanel.setLayout(this.topLayout);
    this.northPanel.setOpaque(true);
    // Only the height of 90 matters here; the border layout stretches the north panel to the full
    // width.
    this.northPanel.setPreferredSize(new Dimension(10, 90));
    this.headerPanel.setLayout(this.headerLayout);
    this.titleRowPanel.setLayout(this.titleRowLayout);
    this.controlPanel.setLayout(this.controlLayout);
    this.headerPanel.setOpaque(true);
    this.titleRowPanel.setOpaque(true);
    this.controlPanel.setOpaque(true);
    this.northPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.northPanel.add(this.titleRowPanel);
    this.northPanel.add(this.controlPanel);
    this.northPanel.add(this.headerPanel);
    this.subtitleLabel.setFont(new Font("HelveticaNeue-Medium", Font.PLAIN, 26));
    this.subtitleLabel.setText(LocalizedStrings.getString("VelviRaPage.6"));
    this.subtitleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    this.subtitleLabel.setAlignmentY(0.5F);
    // Minimum, preferred and maximum sizes are set equal so the box layout can neither stretch nor
    // shrink the label.
    this.subtitleLabel.setMinimumSize(new Dimension(400, 30));
    this.subtitleLabel.setPreferredSize(new Dimension(400, 30));
    this.subtitleLabel.setMaximumSize(new Dimension(400, 30));
    this.titleLabel.setFont(new Font("HelveticaNeue-Bold", Font.BOLD, 70));
    this.titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
    this.titleLabel.setText(LocalizedStrings.getString("VelviRaPage.10"));
    this.titleLabel.setAlignmentY(0.5F);
    this.titleLabel.setMinimumSize(new Dimension(350, 60));
    this.titleLabel.setPreferredSize(new Dimension(350, 60));
    this.titleLabel.setMaximumSize(new Dimension(350, 60));

    this.timeLabel.setFont(new Font("HelveticaNeue-Medium", Font.PLAIN, 28));
    this.timeLabel.setMinimumSize(new Dimension(175, 30));
    this.timeLabel.setPreferredSize(new Dimension(175, 30));
    this.timeLabel.setMaximumSize(new Dimension(175, 30));
    this.timeLabel.setHorizontalAlignment(SwingConstants.CENTER);
    this.timeLabel.setText(LocalizedStrings.getString("VelviRaPage.12"));
    this.timeLabel.setAlignmentY(0.5F);

    this.rightValueLabel.setFont(new Font("HelveticaNeue-Medium", Font.PLAIN, 28));
    // Time, right and left value labels default to 175, 225 and 250 wide, a 650-wide control row
    // that updateText keeps at 650 when it rebalances them.
    this.rightValueLabel.setMinimumSize(new Dimension(225, 30));
    this.rightValueLabel.setPreferredSize(new Dimension(225, 30));
    this.rightValueLabel.setMaximumSize(new Dimension(225, 30));
    this.rightValueLabel.setHorizontalAlignment(SwingConstants.CENTER);
    this.rightValueLabel.setAlignmentY(0.5F);
    this.leftValueLabel.setFont(new Font("HelveticaNeue-Medium", Font.PLAIN, 28));
    this.leftValueLabel.setMinimumSize(new Dimension(250, 30));
    this.leftValueLabel.setPreferredSize(new Dimension(250, 30));
    this.leftValueLabel.setMaximumSize(new Dimension(250, 30));
    this.leftValueLabel.setHorizontalAlignment(SwingConstants.CENTER);
    this.leftValueLabel.setAlignmentY(0.5F);
    this.notesHeading.setFont(new Font("HelveticaNeue-Medium", Font.PLAIN, 26));
    this.notesHeading.setHorizontalAlignment(SwingConstants.LEFT);
    this.notesHeading.setText("Notes:");
    this.notesArea.setFont(new Font("HelveticaNeue-Medium", Font.PLAIN, 20));
    this.notesArea.setMinimumSize(new Dimension(370, 650));
    this.notesArea.setPreferredSize(new Dimension(370, 650));
    this.notesArea.setMaximumSize(new Dimension(370, 650));
    this.notesArea.setBorder(new EmptyBorder(0, 0, 0, 5));
    this.widgetPanel.setOpaque(true);
    this.titleRowPanel.add(this.titleLabel);
    this.controlPanel.add(this.timeLabel);
    this.controlPanel.add(this.rightValueLabel);
    this.controlPanel.add(this.leftValueLabel);

    this.headerPanel.add(this.subtitleLabel);
    this.eastPanel.setMinimumSize(new Dimension(390, 600));
    this.eastPanel.setPreferredSize(new Dimension(390, 600));
    this.eastPanel.setMaximumSize(new Dimension(390, 600));
    this.eastPanel.add(this.notesHeading);
    this.eastPanel.add(this.notesArea);
    // Line border around the notes column, with a 10-pixel inner gap on the left so the text
    // clears the line.
    this.eastPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black), BorderFactory.createEmptyBorder(0, 10, 0, 0)));

    this.widgetPanel.setBorder(BorderFactory.createLineBorder(Color.black));

    // Charts go in the centre and take whatever space the fixed-size notes column, header and
    // preview strip leave.
    this.centerPanel.add(this.widgetPanel, "Center");
    this.centerPanel.add(this.eastPanel, "East");
    this.centerPanel.add(this.northPanel, "North");
    this.centerPanel.add(this.southPanel, "South");

    setBackground(Color.white);
    add(this.centerPanel, "Center");
    setBorder(this.outerBorder);
  }

  private SheetEntry findPreviousPage(PageTabList list, int index)
  {
    // Steps back one tab per call and recurses past excluded tabs: from index 4 with tab 3
    // excluded and tab 2 included it returns tab 2, with showAll it returns tab 3, and below index
    // 0 it returns null.
    index--; if (index < 0) return null;
    if ((!this.showAll) && (!list.getTab(index).included)) {
      return findPreviousPage(list, index);
    }
    return list.getTab(index);
  }

  private SheetEntry findNextPage(PageTabList list, int index) {
    // Mirror of findPreviousPage: steps forward, returning null once the index reaches
    // list.size().
    index++; if (index >= list.size()) return null;
    if ((!this.showAll) && (!list.getTab(index).included)) {
      return findNextPage(list, index);
    }
    return list.getTab(index);
  }

  private void updateText()
  {
    StringBuffer titleBuffer = new StringBuffer();
    // Untitled documents get a localized prefix before the title.
    if (this.document.isUntitled()) {
      titleBuffer.append(LocalizedStrings.getString("VelviRaPage.13"));
    }
    titleBuffer.append(this.document.getTitle());

    this.subtitleLabel.setText(titleBuffer.toString() + "  ");

    StringBuffer pageBuffer = new StringBuffer(LocalizedStrings.getString("VelviRaPage.15"));
    // The page label is looked up by the current entry's position in the list.
    pageBuffer.append(this.pageList.getLabelAt(this.pageList.indexOf(this.pages[1]), true));

    SheetEntry entry = this.pages[1];

    this.titleLabel.setText(pageBuffer.toString());
    // Cleared first so the time field shows nothing when durations are hidden, instead of the
    // placeholder set in buildLayout.
    this.timeLabel.setText("");
    if (this.showDuration) {
      StringBuffer countsBuffer = new StringBuffer("");
      countsBuffer.append(entry.getDistance(false, false, false));
      countsBuffer.append(" cts.");
      this.timeLabel.setText(countsBuffer.toString());
    }
    if (this.showRightValue) {
      StringBuffer noteBuffer = new StringBuffer("");
      // The prefix is added only for a non-empty note, so an empty note leaves the field blank.
      if (entry.note.length() > 0)
        noteBuffer.append("m. ");
      noteBuffer.append(entry.note);
      this.rightValueLabel.setText(noteBuffer.toString());
      // With only the right value shown, left shrinks to 100 and right grows to 375; 175 + 375 +
      // 100 keeps the row at 650.
      if ((!this.showLeftValue) && (this.showRightValue)) {
        this.leftValueLabel.setMinimumSize(new Dimension(100, 30));
        this.leftValueLabel.setPreferredSize(new Dimension(100, 30));
        this.leftValueLabel.setMaximumSize(new Dimension(100, 30));
        this.rightValueLabel.setMinimumSize(new Dimension(375, 30));
        this.rightValueLabel.setPreferredSize(new Dimension(375, 30));
        this.rightValueLabel.setMaximumSize(new Dimension(375, 30));
      }
    }

    if (this.showLeftValue) {
      // The mirror case: with only the left value shown, left takes 375 and right 100. With both
      // or neither shown, the 250 and 225 defaults stay.
      if (!this.showRightValue) {
        this.leftValueLabel.setMinimumSize(new Dimension(375, 30));
        this.leftValueLabel.setPreferredSize(new Dimension(375, 30));
        this.leftValueLabel.setMaximumSize(new Dimension(375, 30));
        this.rightValueLabel.setMinimumSize(new Dimension(100, 30));
        this.rightValueLabel.setPreferredSize(new Dimension(100, 30));
        this.rightValueLabel.setMaximumSize(new Dimension(100, 30));
      }
      StringBuffer labelBuffer = new StringBuffer("");
      labelBuffer.append(entry.label);
      this.leftValueLabel.setText(labelBuffer.toString());
    }
  }

  private void updateFooter()
  {
    // Each pair joins its two direction terms from the grid layer around a hyphen.
    String horizontal = this.coordinates.getLeftTerm() + '-' + this.coordinates.getRightTerm();
    String vertical = this.coordinates.getTopTerm() + '-' + this.coordinates.getBottomTerm();

    // pad the horizontal terms so the vertical ones start at a fixed column
    for (int i = horizontal.length(); i < 66; i++) {
      horizontal = horizontal + ' ';
    }
    // A 10-character horizontal pair gets 56 spaces to reach column 66; a pair already 66 or
    // longer is not trimmed, so the vertical pair then follows directly.
    this.headerLabel.setText(LocalizedStrings.getString("VelviRaPage.29") + horizontal + vertical);
  }

  private void configureFormatter(CoordFormatter fmt)
  {
    // Annotations follow showHeader, so setShowHeader must be called before printPages to take
    // effect.
    fmt.setShowAnnotations(this.showHeader);
    fmt.setDirectionLabels(this.coordinates.getLeftTerm(), this.coordinates.getRightTerm(), this.coordinates.getTopTerm(), this.coordinates.getBottomTerm());

    fmt.setLabels(this.coordinates.getStepsTerm(), this.coordinates.getHorzYardLineTerm(), this.coordinates.getVertYardLineTerm(), this.coordinates.getSideLineTerm(), this.coordinates.getInsideTerm(), this.coordinates.getOutsideTerm(), this.coordinates.getInFrontTerm(), this.coordinates.getBehindTerm(), this.coordinates.getHashTerm());

    // Precision is named by the Printing/CoordResolution setting, with "quarter" when none is
    // stored.
    fmt.setPrecisionByName(this.settings.getValue("Printing", "CoordResolution", "quarter"));
  }

  private void printPage(ChartView chartView, int slot, DrillRecord record)
  {
    SheetEntry entry = this.pages[slot];
    // A missing neighbour leaves its preview slot untouched.
    if (entry == null) return;
    CoordFormatter formatter = new CoordFormatter(chartView);

    configureFormatter(formatter);
    // Called after configureFormatter, so the copies value is applied after the named precision
    // from the settings.
    formatter.setPrecision(this.copies);

    // The performer is found by the record's id within the slot's page index.
    Performer performer = this.document.findPerformerItem(record.getId(), entry.index);

    String pageLabel = " " + this.pageList.getLabelAt(this.pageList.indexOf(entry), true);

    String xText = LocalizedStrings.getString("VelviRaPage.46");
    String yText = "";
    // Without a performer on that page the x text stays the localized default and the y text stays
    // empty.
    if (performer != null) {
      xText = formatter.formatCoord(((Vector2) performer.position).x);
      yText = formatter.formatOffset(((Vector2) performer.position).y);
    }

    this.pageViews[slot].setIconFontSize(this.fontSize);
    this.pageViews[slot].setMessage(pageLabel, xText, yText, slot);
  }

  public void printPages(ChartView chartView, DrillRecord record)
  {
    // Slots are filled previous, current, next; the ruler is redrawn on every call.
    printPage(chartView, 0, record);
    printPage(chartView, 1, record);
    printPage(chartView, 2, record);
    drawRuler();
  }

  public void setCopies(int copies) {
    this.copies = copies;
  }

  public void addWidget(int index, DrillChartPanel chartPanel)
  {
    // Chart panels are appended to the bordered centre panel in call order.
    this.widgetPanel.add(chartPanel);
  }

  public void setShowHeader(boolean showHeader)
  {
    this.showHeader = showHeader;
  }

  public void setFontSize(int fontSize) {
    this.fontSize = fontSize;
  }

  public void setNotes(String notes, int size, boolean hideHeading)
  {
    // Each call sets a new font of the given size and replaces the text; hideHeading toggles only
    // the "Notes:" caption.
    this.notesArea.setFont(new Font("HelveticaNeue-Medium", Font.PLAIN, size));
    this.notesArea.setText(notes);
    if (hideHeading)
      this.notesHeading.setVisible(false);
    else
      this.notesHeading.setVisible(true);
  }

  // renders five evenly spaced horizontal lines into the image label
  private void drawRuler()
  {
    // The strip is 1400 wide to match the header row; lines sit at y 5, 21, 37, 53 and 70, gaps of
    // 16, 16, 16 and 17, each 3 pixels thick.
    BufferedImage image = new BufferedImage(1400, 75, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2 = image.createGraphics();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
    g2.setColor(Color.black);
    g2.setStroke(new BasicStroke(3.0F));
    g2.drawLine(0, 5, 1400, 5);
    g2.drawLine(0, 21, 1400, 21);
    g2.drawLine(0, 37, 1400, 37);
    g2.drawLine(0, 53, 1400, 53);
    g2.drawLine(0, 70, 1400, 70);
    // The icon keeps the finished image; disposing the graphics afterwards only releases the
    // drawing context.
    this.imageLabel.setIcon(new ImageIcon(image));
    g2.dispose();
  }
}
