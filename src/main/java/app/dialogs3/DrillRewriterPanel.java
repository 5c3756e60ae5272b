/*
 * Shows a two-tab panel inside the main model's misc dock panel, lets the user pick performers on
 * the stage and then runs a RewriteTool over that choice. The constructor builds the widgets and
 * adds a stage click listener and a plan-view track listener. It then calls open(), which turns
 * the toolbar tools off, refreshes the layers and offers to save a modified drill; if the user
 * declines, the panel closes at once. Clicks go through onRowClicked, track range changes reset
 * selectedIndex and call refresh(), and apply or cancel end in close(), which restores the tools
 * and removes both listeners.
 */
package app.dialogs3;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.geom.Vector2;
import app.stride.ui.StageMouseEvent;
import app.stride.ui.ToolEventListener;
import app.tools.RewriteTool;
import app.track.TrackAdapter;
import app.track.TrackEvent;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SmallButton;
import app.util.Utils;
import app.widgets.ScaledTextArea;
import model2.AnchorList;
import model2.DocumentController;
import model2.SelectionManager;
import R.DockPanel;
import R.MessageDialog;
import render3d.MainPanelManager;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class DrillRewriterPanel extends JPanel {

	private final JTabbedPane tabs = new JTabbedPane();
	private final JPanel firstPanel = new JPanel();
	/**
	 * These three buttons join optionGroup in initComponents, and getSelectedOption turns them
	 * into 0, 1 or 2 for the rewrite tool.
	 */
	private final SmallButton defaultRadio = new SmallButton();
	private final SmallButton firstRadio = new SmallButton();
	private final ScaledToggleButton applyButton = new ScaledToggleButton();
	private final SmallButton secondRadio = new SmallButton();
	private final JPanel listPanel = new JPanel();
	private final ScaledToggleButton cancelButton = new ScaledToggleButton();
	private final ScaledLabel firstHint = new ScaledLabel();
	private final ScaledLabel secondHint = new ScaledLabel();
	private final JPanel buttonPanel = new JPanel();
	private final BorderLayout firstLayout = new BorderLayout();
	private final BorderLayout buttonLayout = new BorderLayout();
	private final VerticalFlowLayout firstFlowLayout = new VerticalFlowLayout();
	/**
	 * Both hint labels are indented 25 pixels on the left so they sit under the default option.
	 */
	private final Border firstBorder = BorderFactory.createEmptyBorder(0, 25, 0, 0);
	private final Border secondBorder = BorderFactory.createEmptyBorder(0, 25, 0, 0);
	private final VerticalFlowLayout listFlowLayout = new VerticalFlowLayout();
	private final ScaledTextArea infoArea = new ScaledTextArea();
	private final ScaledTextArea listInfoArea = new ScaledTextArea();

	private final ButtonGroup optionGroup = new ButtonGroup();
	/**
	 * This is the misc dock panel borrowed from the main panel manager; close() does not dispose
	 * it but takes this panel out and moves the dock off-screen.
	 */
	private DockPanel dialog=null;
	private ToolEventListener clickListener = null;
	private TrackAdapter selectionListener=null;
	private DocumentController document=null;
	private SelectionManager drillContext;
	private MainPanelManager project=null;
	private Drill figurineSet=null;
	private MainController session=null;
	/**
	 * Starts as the index passed to the constructor and is later replaced by the left count of
	 * each track range event; refresh() selects the performer group at this index.
	 */
	private int selectedIndex=-1;
	private RewriteTool rewriter=null;
	/**
	 * The UI scale multiplies pixel sizes and font sizes; for example 345 by 200 at scale 1.5
	 * becomes 518 by 300 after rounding.
	 */
	private float scale=1.0f;

	public DrillRewriterPanel(MainController session, Drill figureSet, DocumentController document, int selectedIndex)
	{
		// Any exception during setup is printed and swallowed, so the constructor returns normally
		// even if the listeners were never registered.
		try {
			this.session=session;
			this.figurineSet=figureSet;
			this.document=document;
			this.selectedIndex=selectedIndex;
			// The label layer's selection manager; its current list is the selection this panel
			// clears, fills and toggles.
			this.drillContext=document.getLabelLayer();
			this.project=session.getModel();
			this.scale=DisplayUtil.getUiScale();
			this.rewriter =new RewriteTool(document,session);

			// This must run before getSize() below, because initComponents is what gives the panel
			// its size.
			initComponents();
			dialog=project.getMiscPanel();
			dialog.setCenterPanel(this);
			dialog.setSide(0);
			setBackground(DisplayUtil.getBackgroundColorAlt());
			firstPanel.setBackground(DisplayUtil.getBackgroundColor());
			listPanel.setBackground(DisplayUtil.getBackgroundColor());
			tabs.setBackground(DisplayUtil.getBackgroundColor());
			// The dock is sized from the panel plus a margin; at scale 1 that is 345 by 200 grown
			// to 347 by 212.
			Dimension size=getSize();
			setLocation(0, 10);
			size.height+=12;
			size.width+=2;
			dialog.setSize(size);
			dialog.setLocation(30, 60);
			dialog.setHeaderTitle(LocalizedStrings.getString("menuTools.DrillRewriter.0"));
			// The listeners are kept in fields so that close() can remove exactly these instances.
			this.selectionListener=new RewriteEventListener(this);
			this.clickListener=new RowClickListener(this);
			project.getScrollView().addStageListener(clickListener);
			project.getPlanView().addListener(selectionListener);
			// open() may call close() right away when the save prompt is declined, so the
			// listeners have to be registered before this call for close() to remove them.
			open();
            Utils.installButtons(getRootPane(), applyButton, cancelButton);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}   // DrillRewriterPanel()

	private void initComponents()
	{
		infoArea.setBorder(null);
		setLayout(firstLayout);
		// This size is read back by the constructor to size the dock.
		setSize(new Dimension(Math.round(345*scale), Math.round(200*scale)));
		applyButton.setScale(scale);
		applyButton.setText(LocalizedStrings.getString("menuTools.DrillRewriter.1"));
		applyButton.setFixedWidth(120);
		applyButton.addActionListener(new MainActionListener(this));
		cancelButton.setScale(scale);
		cancelButton.setText(LocalizedStrings.getString("menuTools.DrillRewriter.2"));
		cancelButton.setFixedWidth(120);
		cancelButton.addActionListener(new SecondaryActionListener(this));
		defaultRadio.setScale(scale);
		defaultRadio.setOpaque(true);
		// The default option starts selected, so getSelectedOption returns 0 until the user picks
		// another option.
		defaultRadio.setSelected(true);
		defaultRadio.setText(LocalizedStrings.getString("menuTools.DrillRewriter.3"));
		firstRadio.setScale(scale);
		firstRadio.setOpaque(true);
		firstRadio.setText(LocalizedStrings.getString("menuTools.DrillRewriter.4"));
		secondRadio.setScale(scale);
		secondRadio.setOpaque(true);
		secondRadio.setText(LocalizedStrings.getString("menuTools.DrillRewriter.5"));
		listPanel.setLayout(listFlowLayout);
		firstHint.setScale(scale);
		firstHint.setBorder(firstBorder);
		firstHint.setHorizontalAlignment(SwingConstants.LEFT);
		firstHint.setText(LocalizedStrings.getString("menuTools.DrillRewriter.6"));
		secondHint.setScale(scale);
		secondHint.setBorder(secondBorder);
		secondHint.setHorizontalAlignment(SwingConstants.LEFT);
		secondHint.setText(LocalizedStrings.getString("menuTools.DrillRewriter.7"));
		listInfoArea.setText(LocalizedStrings.getString("menuTools.DrillRewriter.20"));
		tabs.addChangeListener(new StateChangeForwarder(this));
		// This orange is replaced by the constructor, which sets the tab background again after
		// initComponents returns.
		tabs.setBackground(Color.orange);
		tabs.setRequestFocusEnabled(false);
		buttonPanel.setLayout(buttonLayout);
		firstPanel.setLayout(firstFlowLayout);
		firstFlowLayout.setAlignment(FlowLayout.CENTER);
		firstFlowLayout.setHgap(0);
		firstFlowLayout.setVgap(3);
		infoArea.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*scale)));
		infoArea.setOpaque(true);
		infoArea.setEditable(false);
		infoArea.setMargin(new Insets(2, 2, 2, 2));
		infoArea.setText(LocalizedStrings.getString("menuTools.DrillRewriter.11")+
				LocalizedStrings.getString("menuTools.DrillRewriter.12"));
		infoArea.setLineWrap(true);
		infoArea.setWrapStyleWord(true);
		listFlowLayout.setAlignment(FlowLayout.CENTER);
		buttonPanel.setOpaque(true);
		// The settings panel is added first and becomes tab 0, which is what isFirstTabSelected
		// tests for; the list panel added later is tab 1.
		tabs.add(firstPanel, LocalizedStrings.getString("menuTools.DrillRewriter.13"));
		tabs.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*scale)));
		firstPanel.add(infoArea);
		firstPanel.add(defaultRadio);
		firstPanel.add(firstHint);
		firstPanel.add(secondHint);
		firstPanel.add(firstRadio);
		firstPanel.add(secondRadio);
		tabs.add(listPanel, LocalizedStrings.getString("menuTools.DrillRewriter.14"));
		listPanel.add(listInfoArea);
		listInfoArea.setMargin(new Insets(2, 2, 2, 2));
		listInfoArea.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*scale)));
		listInfoArea.setEditable(false);
		listInfoArea.setLineWrap(true);
		listInfoArea.setWrapStyleWord(true);
		add(tabs, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		buttonPanel.add(applyButton, BorderLayout.WEST);
		buttonPanel.add(cancelButton, BorderLayout.EAST);
		tabs.setSelectedIndex(0);
		// The button group makes the three options exclusive, so only one of the checks in
		// getSelectedOption can be true.
		optionGroup.add(defaultRadio);
		optionGroup.add(firstRadio);
		optionGroup.add(secondRadio);
	}   // initComponents()

	private void open()
	{
		// The palette ends the running tool here, and that tool's reset empties the layers
		// refresh() fills, so the tools are held back first.
		project.getToolBar().setToolsEnabled(false);
		// refresh() runs once the tools are off and the panel is visible, and it leaves the
		// selection silent, so notifications are turned back on right after it.
		this.setVisible(true);
		refresh();
		drillContext.current.setAllActive(true);
		this.drillContext.current.setSilent(false);
		// The save prompt comes after the layers are filled; declining it runs close(), which
		// undoes everything open() and the constructor set up.
		if (!confirmRewrite()) {
			close();
			return;
		}
	}   // open()

	private void close()
	{
		// This refresh resets the selection and the layers for the chosen index before the tools
		// are turned back on.
		refresh();
		// refresh() leaves the selection silent; as in open(), it fires again for the tools that follow it.
		this.drillContext.current.setSilent(false);
		project.getToolBar().setToolsEnabled(true);
		project.getScrollView().removeStageListener(clickListener);
		project.getPlanView().removeListener(selectionListener);
		// The panel is taken out of the dock, and the dock is parked far off-screen instead of
		// being hidden.
		dialog.getCenterPanel().remove(this);
		dialog.setLocation(20000,20000);
	}   // close()

	/**
	 * Called from open(), close() and onIndexChanged. It replaces the selection with the group at
	 * selectedIndex, silences it and disables apply until a click picks something. It then
	 * prepares the layer for the active tab: the first tab marks every performer failed, and the
	 * second highlights only performers that have no valid partner.
	 */
	final void refresh()
	{
		drillContext.current.clear();
		drillContext.current.setIndex(selectedIndex);
		document.getPerformerLayer().selectGroupAt(selectedIndex);
		this.drillContext.current.setSilent(true);
		applyButton.setEnabled(false);
		if (isFirstTabSelected()){
			applyAll();
		}
		else {
			applySelected();
		}
	}   // refresh()

	private void applyAll()
	{
		document.getPerformerLayer().markAllFailed();
	}   // applyAll()

	/**
	 * Selects every performer and sets the partial flags, then clears the highlight on both
	 * members of each valid adjacent pair. isValidPair is passed true here, so invalid pairs are
	 * skipped without an error dialog.
	 */
	private void applySelected()
	{
		AnchorList seed=document.getPerformerLayer();
		seed.selectAll();
		seed.setFlagsPartial(true, false);
		for(final Performer item : seed){
			final Performer partner = findPartner(item);
			if (isValidPair(item, partner, true)){
				final Performer first=seed.findMatching(item);
				final Performer second=seed.findMatching(partner);
				if (first!=null){
					first.setHighlighted(false);
				}
				if (second!=null){
					second.setHighlighted(false);
				}
			}
		}
	}   // applySelected()

	private boolean isFirstTabSelected()
	{
		return (tabs.getSelectedIndex()==0);
	}   // isFirstTabSelected()

	/**
	 * The first option maps to 1, the second to 2, and otherwise the result is 0.
	 */
	private int getSelectedOption()
	{
		if (firstRadio.isSelected()){
			return 1;
		}
		if (secondRadio.isSelected()){
			return 2;
		}
		return 0;
	}   // getSelectedOption()

	/**
	 * The selection is copied to the clipboard before the tool runs; the panel closes once the
	 * tool has started, and the tool's own panel carries on (Equalize, Fill hole, Cancel).
	 */
	void onApply(ActionEvent event)
	{
		drillContext.copyToClipboard();
		// The tool gets the active tab, the chosen option, the drill and the current index, so any
		// change made after this point does not reach it.
		rewriter.configure(isFirstTabSelected(), getSelectedOption(), figurineSet, selectedIndex);
		project.getToolBar().runTool(rewriter,false);
		close();
	}   // onApply()

	void onCancel(ActionEvent e)
	{
		close();
	}   // onCancel()


	void onIndexChanged(TrackEvent event)
	{
		// The track's left count becomes the new group index, and refresh() rebuilds the selection
		// and the layer marks for it.
		selectedIndex=event.getLeftCount();
		refresh();
	}   // onIndexChanged()

	/**
	 * Looks for a neighbour in the performer layer with the same current shape, compared with ==.
	 * The previous performer is checked before the next one, so it wins when both match. The
	 * result is null for a null item or when neither neighbour matches.
	 */
	private Performer findPartner(Performer item)
	{
		if (item==null){
			return null;
		}
		Performer partner = document.getPerformerLayer().previousOf(item);
		Performer other = document.getPerformerLayer().nextOf(item);
		if ((partner!=null)&&(partner.getCurrentShape()==item.getCurrentShape())){
			return partner;
		}
		if ((other!=null)&&(other.getCurrentShape()==item.getCurrentShape())){
			return other;
		}
		return null;
	}   // findPartner()

	private void onItemSelected(StageMouseEvent event)
	{
		// Any hit toggles that performer's membership in the current selection and enables apply,
		// even if the toggle removes the last selected performer.
		Vector2 hitPosition=event.getHitPosition();
		final Performer item =document.getPerformerLayer().findByFirstMatch(hitPosition);
		if (item!=null){
			applyButton.setEnabled(true);
			if (this.drillContext.current.findMatching(item)==null){
				this.drillContext.current.addItem(item);
			}
			else {
				this.drillContext.current.remove(item);
			}
		}
	}   // onItemSelected()

	/*
	 * Two performers form a valid pair unless, on some page where they share
	 * the same shape, their ranks are not adjacent.
	 */
	private boolean isValidPair(Performer first, Performer second, boolean newPair)
	{
		// The non-short-circuit | is harmless here because both operands are plain null checks.
		if(first==null|second==null){
			return false;
		}
		// Each page index below the document's page count is looked up in the drill, and the pair
		// is compared on that page.
		int count= document.getPageCount();
		for(int i=0; i<count; i++){
			final Page page = figurineSet.getPage(i);
			final Performer item1 = page.findMatching(first);
			final Performer item2 = page.findMatching(second);
			// Pages where the two performers have different shapes are skipped. On a shared shape,
			// ranks 3 and 4 pass, while ranks 3 and 5 fail the whole pair.
			if (item1.getCurrentShape()==item2.getCurrentShape()){
				if (Math.abs(item1.getCurrentRank()-item2.getCurrentRank())!=1){
					// The error dialog appears only for a pair picked by a click; applySelected
					// passes true and stays silent.
					if (!newPair){
						new MessageDialog(DisplayUtil.getMainFrame());
						MessageDialog.showMessage(DisplayUtil.getMainFrame(),
								LocalizedStrings.getString("menuTools.DrillRewriter.15"), LocalizedStrings.getString("menuTools.DrillRewriter.16"),
					            JOptionPane.ERROR_MESSAGE);
					}
					return false;
				}
			}
		}
		return true;
	}   // isValidPair()

	private void updateSelection(StageMouseEvent event)
	{
		// The selection is cleared first, so a click that does not yield a valid pair leaves it
		// empty and apply disabled.
		this.drillContext.current.clear();
		Vector2 hitPosition=event.getHitPosition();
		final Performer item1 =document.getPerformerLayer().findByFirstMatch(hitPosition);
		final Performer item2 = findPartner(item1);
		if ((isValidPair(item1, item2, false)))
		{
			this.drillContext.current.addItem(item1);
			this.drillContext.current.addItem(item2);
		}
		applyButton.setEnabled(this.drillContext.current.size()>0);
	}   // updateSelection()

	final void onRowClicked(StageMouseEvent event)
	{
		// The first tab toggles single performers, and the second replaces the selection with one
		// adjacent pair.
		if (isFirstTabSelected()){
			onItemSelected(event);
		}
		else {
			updateSelection(event);
		}
		// Focus returns to the panel after each stage click.
		this.requestFocus();
	}   // onRowClicked()

	private boolean confirmRewrite()
	{
		new MessageDialog(DisplayUtil.getMainFrame());
		// An unmodified drill passes straight through. A modified one is saved when the user
		// presses OK, and any other answer returns false so open() closes the panel.
		if (figurineSet.modified){
			int btn= MessageDialog.showOkCancel(DisplayUtil.getMainFrame(),
					LocalizedStrings.getString("menuTools.DrillRewriter.17"), LocalizedStrings.getString("menuTools.DrillRewriter.18"),
			            1);
			if(btn == JOptionPane.OK_OPTION){
				session.getBoardView().saveDrill(figurineSet);
			}
			else {
				return false;
			}
		}
		return true;
	}   // confirmRewrite()
}   // class DrillRewriterPanel
