/*
 * Builds a Swing panel for stepping through the rows of the sheet on the project's cursor layer,
 * and refreshes its labels and buttons from that sheet. The constructor stores the host and lays
 * out every widget once. Each button gets its own small listener that keeps a reference to this
 * panel and reaches the host through the package-private app field. refreshState is the only
 * method here that reads project data: it takes the sheet name, the row count and the chart's
 * selected index, and sets the label texts and the enabled state of each button from them.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.chart.ChartView;
import app.drill.SheetEntry;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.ToolHost;
import app.util.Utils;
import model2.CellSelection;
import model2.SketchController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.SwingConstants;

public class SketchLibToolPanel extends ToolPanelBase {
    /**
     * Preferred height of the page label in pixels. refreshState halves it to 13 whenever a note
     * has to share that row.
     */
    private int rowHeight = 26;
    /**
     * Set in the constructor before buildComponents runs. Every SketchLib listener reads it as
     * panel.app only when a click happens, so it must be non-null by then.
     */
    ToolHost app = null;
    /**
     * Stacks the six rows of centerPanel top to bottom. Its vertical gap is set to 4 in
     * buildComponents.
     */
    private final VerticalFlowLayout layout = new VerticalFlowLayout();
    private final ScaledLabel nameLabel = new ScaledLabel();
    private final ScaledLabel pageLabel = new ScaledLabel();
    private final ScaledLabel noteLabel = new ScaledLabel();
    private final ScaledLabel segmentLabel = new ScaledLabel();
    private final ScaledLabel lengthLabel = new ScaledLabel();
    private final ScaledLabel countLabel = new ScaledLabel();
    private final ScaledLabel statusLabel = new ScaledLabel();
    private final ScaledToggleButton browseButton = new ScaledToggleButton();
    private final ScaledToggleButton prevButton = new ScaledToggleButton();
    private final ScaledToggleButton nextButton = new ScaledToggleButton();
    private final ScaledToggleButton firstButton = new ScaledToggleButton();
    private final ScaledToggleButton lastButton = new ScaledToggleButton();
    private final ScaledToggleButton addButton = new ScaledToggleButton();
    private final ScaledToggleButton deleteButton = new ScaledToggleButton();
    private final ScaledToggleButton addAllButton = new ScaledToggleButton();
    private final ScaledToggleButton useButton = new ScaledToggleButton();
    private final ScaledToggleButton doneButton = new ScaledToggleButton();
    private final ScaledToggleButton goToManagerButton = new ScaledToggleButton();
    private final SizedPanel listHolder = new SizedPanel();
    private final SizedPanel navPanel = new SizedPanel();
    private final SizedPanel rightButtonsPanel = new SizedPanel();
    private final SizedPanel leftButtonsPanel = new SizedPanel();
    private final SizedPanel infoPanel = new SizedPanel();
    private final SizedPanel addPanel = new SizedPanel();
    private final SizedPanel addAllPanel = new SizedPanel();
    private final SizedPanel deletePanel = new SizedPanel();
    private final SizedPanel usePanel = new SizedPanel();
    private final SizedPanel centerPanel = new SizedPanel();
    private final SizedPanel bottomPanel = new SizedPanel();
    private final SizedPanel rootPanel = new SizedPanel();

    /**
     * Creates a new sketch library tool panel.
     */
    public SketchLibToolPanel(ToolHost app) {
        // Any exception thrown while building is printed and then swallowed. The panel is still
        // constructed, but it may be only partly laid out.
        super();
        try {
            // Assigned before the listeners are created. The listeners do not read app until an
            // event fires.
            this.app = app;
            buildComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void buildComponents() {
        // Shared width for the four navigation buttons. The add, add-all, delete and use buttons
        // use 55 instead.
        int buttonWidth = 45;
        browseButton.setText("...");
        browseButton.addActionListener(new SketchLibBrowseListener(this));
        
        nextButton.setText(">");
        nextButton.setFixedWidth(buttonWidth);
        nextButton.addActionListener(new SketchLibNextListener(this));
        
        prevButton.setText("<");
        prevButton.setFixedWidth(buttonWidth);
        prevButton.addActionListener(new SketchLibPrevListener(this));
        
        firstButton.setText("|<");
        firstButton.setFixedWidth(buttonWidth);
        firstButton.addActionListener(new SketchLibFirstListener(this));
        lastButton.setText(">|");
        lastButton.setFixedWidth(buttonWidth);
        lastButton.addActionListener(new SketchLibLastListener(this));
        
        addButton.setText("+");
        // The add button gets matching preferred and maximum sizes instead of a fixed width. The
        // X_AXIS BoxLayout in addPanel respects the maximum, so the button stays at 55x20 while
        // segmentLabel takes the rest of the row.
        addButton.setPreferredSize(new Dimension(55, 20));
        addButton.setMaximumSize(new Dimension(55, 20));
        addButton.addActionListener(new SketchLibAddListener(this));
        
        addAllButton.setText("+++");
        addAllButton.setFixedWidth(55);
        addAllButton.addActionListener(new SketchLibAddAllListener(this));
        
        deleteButton.setText("x");
        deleteButton.setFixedWidth(55);
        deleteButton.addActionListener(new SketchLibDeleteListener(this));
        
        useButton.setText(LocalizedStrings.getString("dalleBex.SketchLibToolPanel.1"));
        useButton.setFixedWidth(55);
        useButton.addActionListener(new SketchLibUseListener(this));
        
        doneButton.setText(LocalizedStrings.getString("Common.Done"));
        doneButton.addActionListener(new SketchLibDoneListener(this));
        
        goToManagerButton.setText(LocalizedStrings.getString("dalleBex.SketchLibToolPanel.11"));
        goToManagerButton.addActionListener(new SketchLibGoToManagerListener(this));
        
        // The page label shows the "n of count" text. It uses a 9-point bold font and a width of
        // 100, which matches the preferred width that refreshState sets.
        pageLabel.setFont(DisplayUtil.boldFont(9));
        pageLabel.setWidth(100);
        noteLabel.setHorizontalAlignment(SwingConstants.CENTER);
        segmentLabel.setWidth(200);
        // The 5-pixel empty left border on this label and the three below keeps their text from
        // touching the button beside it. The two trailing spaces add padding on the right.
        segmentLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        segmentLabel.setText(LocalizedStrings.getString("dalleBex.SketchLibToolPanel.2") + "  ");
        segmentLabel.setHorizontalAlignment(SwingConstants.LEFT);
        lengthLabel.setWidth(200);
        lengthLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        lengthLabel.setText(LocalizedStrings.getString("dalleBex.SketchLibToolPanel.3") + "  ");
        lengthLabel.setHorizontalAlignment(SwingConstants.LEFT);
        countLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        countLabel.setText(LocalizedStrings.getString("dalleBex.SketchLibToolPanel.4") + "  ");
        countLabel.setHorizontalAlignment(SwingConstants.LEFT);
        statusLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
        
        // Now assemble the panels prior to display
        listHolder.setLayout(new BorderLayout());
        // Top row: the sheet name fills the centre of a lowered bevel, with the browse button
        // pinned to its east edge.
        listHolder.setBorder(BorderFactory.createLoweredBevelBorder());
        listHolder.add(nameLabel, BorderLayout.CENTER);
        listHolder.add(browseButton, BorderLayout.EAST);
        // Next sits west of last on the right and first sits west of prev on the left, so the
        // navigation row reads |< < info > >|.
        rightButtonsPanel.setLayout(new BorderLayout());
        rightButtonsPanel.add(nextButton, BorderLayout.WEST);
        rightButtonsPanel.add(lastButton, BorderLayout.EAST);
        leftButtonsPanel.setLayout(new BorderLayout());
        leftButtonsPanel.add(firstButton, BorderLayout.WEST);
        leftButtonsPanel.add(prevButton, BorderLayout.EAST);
        // The info box puts the page label on top and the note label at the bottom. refreshState
        // hides the note label unless the current entry has a note.
        infoPanel.setLayout(new BorderLayout());
        infoPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        infoPanel.add(pageLabel, BorderLayout.NORTH);
        infoPanel.add(noteLabel, BorderLayout.SOUTH);
        navPanel.setLayout(new BorderLayout());
        navPanel.add(rightButtonsPanel, BorderLayout.EAST);
        navPanel.add(infoPanel, BorderLayout.CENTER);
        navPanel.add(leftButtonsPanel, BorderLayout.WEST);
        addPanel.setLayout(new BoxLayout(addPanel, BoxLayout.X_AXIS));
        addPanel.add(addButton);
        addPanel.add(segmentLabel);
        addAllPanel.setLayout(new BoxLayout(addAllPanel, BoxLayout.X_AXIS));
        addAllPanel.add(addAllButton);
        addAllPanel.add(lengthLabel);
        deletePanel.setLayout(new BoxLayout2());
        deletePanel.add(deleteButton, BorderLayout.WEST);
        deletePanel.add(countLabel, BorderLayout.CENTER);
        usePanel.setLayout(new BoxLayout2());
        usePanel.add(useButton, BorderLayout.WEST);
        usePanel.add(statusLabel, BorderLayout.CENTER);
        layout.setVgap(4);
        
        // Create the center panel from the labeled panels
        centerPanel.setLayout(layout);
        // The order of these adds sets the row order on screen: name, navigation, add, add-all,
        // delete, use.
        centerPanel.add(listHolder);
        centerPanel.add(navPanel);
        centerPanel.add(addPanel);
        centerPanel.add(addAllPanel);
        centerPanel.add(deletePanel);
        centerPanel.add(usePanel);

        // Done sits at the bottom left and go-to-manager at the bottom right, outside the vertical
        // flow of the centre rows.
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(doneButton, BorderLayout.WEST);
        bottomPanel.add(goToManagerButton, BorderLayout.EAST);
        rootPanel.setLayout(new BorderLayout());
        rootPanel.add(centerPanel, BorderLayout.CENTER);
        rootPanel.add(bottomPanel, BorderLayout.SOUTH);

        // Display assembled UI
        this.setSize(DisplayUtil.scaleDimension(300, 200));
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        this.add(rootPanel, BorderLayout.CENTER);
    }
    
    /**
     * Updates labels and buttons for the current sheet. A non-null selection only gates the add
     * button.
     */
    public void refreshState(CellSelection selection) {
        // With no sheet on the cursor layer, the eight editing and navigation buttons are disabled
        // and the status label keeps its old text. Browse, done and go-to-manager are left
        // untouched, so the user can still pick a sheet or leave.
        if (!this.app.getProject().getCursorLayer().hasSheet()) {
            this.nameLabel.setText(LocalizedStrings.getString("dalleBex.SketchLibToolPanel.5"));
            this.pageLabel.setText("");
            this.addButton.setEnabled(false);
            this.addAllButton.setEnabled(false);
            this.deleteButton.setEnabled(false);
            this.useButton.setEnabled(false);
            this.firstButton.setEnabled(false);
            this.lastButton.setEnabled(false);
            this.prevButton.setEnabled(false);
            this.nextButton.setEnabled(false);
            // Restores the full row height, in case an earlier refresh halved it for a note.
            this.pageLabel.setPreferredSize(new Dimension(100, this.rowHeight));
            this.noteLabel.setVisible(false);
            return;
        }
        
        ChartView chart = this.app.getController().getModel().getPlanCanvas();
        SketchController controller = this.app.getProject().getCursorLayer();
        String docName = controller.getSheetName();
        int count = controller.getRowCount();
        // The chart's selected index is used as a zero-based row position within the sheet.
        int index = chart.getSelectedIndex();
        this.nameLabel.setText(" " + LocalizedStrings.getString("dalleBex.SketchLibToolPanel.6") +" " + docName);
        // Shows a one-based position. For example, index 2 with count 5 gives "3 <word> 5", and
        // count 0 shows a fixed message instead.
        this.pageLabel.setText((count == 0) ? LocalizedStrings.getString("dalleBex.SketchLibToolPanel.7") : (index + 1) + " " + LocalizedStrings.getString("dalleBex.SketchLibToolPanel.8") + " " +
                count);
        // The chart's start index is shown as it comes, without the +1 applied to the page number.
        this.statusLabel.setText(LocalizedStrings.getString("dalleBex.SketchLibToolPanel.9") + " " + chart.getStartIndex() + LocalizedStrings.getString("dalleBex.SketchLibToolPanel.10") + "  ");
        this.pageLabel.setPreferredSize(new Dimension(100, this.rowHeight));
        // The note label is hidden first, so a note from the previously shown entry disappears
        // when the new entry has none.
        this.noteLabel.setVisible(false);
        this.addButton.setEnabled(selection != null);
        // Add-all is always enabled once a sheet exists, even if the sheet has no rows.
        this.addAllButton.setEnabled(true);
        this.deleteButton.setEnabled(count > 0);
        this.useButton.setEnabled(count > 0);
        // Worked case with count 5: at index 0, first and prev are off while next and last are on.
        // At index 4, next and last are off. With count 0, next and last are always off.
        this.firstButton.setEnabled(index > 0);
        // Prev copies first's state and last copies next's state, so each pair always switches
        // together.
        this.prevButton.setEnabled(this.firstButton.isEnabled());
        this.nextButton.setEnabled((index + 1 < count) && (count > 0));
        this.lastButton.setEnabled(this.nextButton.isEnabled());
        // getEntry may return null for this index. In that case the note stays hidden.
        SheetEntry currentEntry = controller.getEntry(index);
        if (currentEntry != null) {
            String note = currentEntry.note;
            // Only a note that is neither null nor empty is shown. The page label's height then
            // drops to 13 so the page line and the note fit in one 26-pixel row.
            if (!Utils.isNullOrEmpty(note)) {
                this.pageLabel.setPreferredSize(new Dimension(100, this.rowHeight / 2));
                this.noteLabel.setText(note);
                this.noteLabel.setVisible(true);
            }
        }
    }
}
