/*
 * Builds a Swing panel that shows the team's file sync state: a left column with restart and
 * settings buttons, a status row with title, status text and two action buttons, and a table fed
 * by MemberTableModel. The full constructor loads the animation frames, builds the layout and sets
 * the first button states. It then registers TeamSyncListener, SyncSessionListener and
 * RefreshListener, which change the syncing, sessionActive and paused flags and call updateButtons
 * or refresh. Each button's clicks reach an on…Click method through its own small ActionListener
 * class. IconAnimator and AnimationTickListener read syncIcons, restartImage, restartButton and
 * tableModel directly.
 */
package app.console;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.lordevik.LordeVikManager;
import app.lordevik.ProductTier;
import app.lordevik.SyncRestoreDialog;
import app.drill.Drill;
import app.drill.TeamGroup;
import app.ui.ScaledLabel;
import app.ui.SizedPanel;
import R.MenuItemButton;
import R.MessageDialog;

public class LordeVikPanel extends JPanel {

    private MainController context;
    /**
     * Source of the table rows: MemberTableModel reads team.getSketchData() on every call rather
     * than keeping a copy.
     */
    Drill team;
    /**
     * Taken from the controller; its enabled, running and session states decide the toggle label,
     * status text and what the sync click does.
     */
    LordeVikManager account;
    /**
     * True while the tool view's settings notifier is shown; TeamSyncListener sets and clears it.
     */
    boolean syncing = false;
    /**
     * True from SyncSessionListener.onConnected until onDisconnected or onInitialized.
     */
    boolean sessionActive = false;
    /**
     * True between onUpdatedFiles and onUpdatedFilesEnd; while it is set, a disconnect leaves the
     * animation running.
     */
    boolean paused = false;

    /**
     * Holds no rows of its own and reads panel.team whenever the table asks for them.
     */
    final MemberTableModel tableModel = new MemberTableModel(this);
    /**
     * Its timer does not run until SyncSessionListener.onConnected calls start.
     */
    IconAnimator iconAnimator = new IconAnimator(this);
    /**
     * Five animation frames: index i holds "Sync (5 - i).png", so frame 0 shows Sync 5 and frame 4
     * shows Sync 1.
     */
    ImageIcon[] syncIcons = new ImageIcon[5];
    /**
     * Still restart icon source, put back on the button when the animation stops.
     */
    Image restartImage;
    private final VerticalFlowLayout flowLayout = new VerticalFlowLayout();
    private ScaledLabel titleLabel = new ScaledLabel();
    private ScaledLabel statusLabel = new ScaledLabel();

    final MenuItemButton restartButton = new MenuItemButton();
    private final MenuItemButton settingsButton = new MenuItemButton();
    private final MenuItemButton userButton = new MenuItemButton();
    private final MenuItemButton toggleButton = new MenuItemButton();
    private final MenuItemButton dialogButton = new MenuItemButton();
    private final JScrollPane tableScroll = new JScrollPane();
    private final JTable memberTable = new JTable();

    private final SizedPanel leftPanel = new SizedPanel();
    private final SizedPanel titlePanel = new SizedPanel();
    private final SizedPanel statusPanel = new SizedPanel();
    private final SizedPanel buttonPanel = new SizedPanel();
    private final SizedPanel centerPanel = new SizedPanel();

    /**
     * Exceptions from buildLayout are printed and swallowed, so this constructor does not throw
     * them.
     */
    public LordeVikPanel() {
        super();
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: context, team and account are assigned first because buildLayout resolves
     * image paths through context and updateButtons reads team and account. The listeners are
     * attached last. Exceptions are printed, not thrown.
     */
    public LordeVikPanel(MainController context, Drill team) {
        super();
        try {
            this.context = context;
            this.team = team;
            this.account = context.getLordeVikManager();

            // Builds the five frames as squares of scaleConsole(15); reloadIcons later rebuilds
            // them at scaleConsole(20).
            for (int i = 0; i < 5; i++) {
                String filename = "Sync " + (5 - i) + ".png";
                Image image1 = getToolkit().createImage(context.getProfile().resolveImagePath(filename));
                Image thumb = image1.getScaledInstance(Math.round(DisplayUtil.scaleConsole(15)), Math.round(DisplayUtil.scaleConsole(15)), Image.SCALE_SMOOTH);
                syncIcons[i] = new ImageIcon(thumb);
            }

            if (DisplayUtil.isDarkTheme())
                restartImage = Toolkit.getDefaultToolkit().getImage(context.getProfile().resolveImagePath("manualSyncRestart.dark.png"));
            else
                restartImage = Toolkit.getDefaultToolkit().getImage(context.getProfile().resolveImagePath("manualSyncRestart.png"));

            buildLayout();

            // The three flags are all still false here, so the table starts enabled.
            updateButtons();

            context.getModel().getToolView().addListener(new TeamSyncListener(this));
            account.addListener(new SyncSessionListener(this));
            team.addListener(new RefreshListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the fonts, icons, fixed sizes and listeners, then nests the components: leftPanel
     * goes on the west, and centerPanel holds statusPanel above the scrolling table. Reads context
     * for image paths, so a controller must be set first.
     */
    private void buildLayout() {

        // The trailing space keeps the title apart from statusLabel, which sits to its right in
        // statusPanel.
        titleLabel.setText(LocalizedStrings.getString("console.LordeVikPanel.10") + " ");
        titleLabel.setFont(DisplayUtil.consoleBoldFont(10));
        statusLabel.setForeground(Color.red);
        statusLabel.setFont(DisplayUtil.consoleBoldFont(12));
        statusLabel.setHorizontalAlignment(SwingConstants.LEFT);

        if (DisplayUtil.isDarkTheme())
            restartImage = Toolkit.getDefaultToolkit().getImage(context.getProfile().resolveImagePath("manualSyncRestart.dark.png"));
        else
            restartImage = Toolkit.getDefaultToolkit().getImage(context.getProfile().resolveImagePath("manualSyncRestart.png"));

        restartButton.setOpaque(false);
        // Icon width is three quarters of the button size: if scaleConsole(20) gives 20, the width
        // is 15 and height -1 keeps the aspect ratio. AnimationTickListener restores the icon with
        // the same formula, so change both together.
        restartButton.setIcon(new ImageIcon(restartImage.getScaledInstance((int) Math.round(Math.round(DisplayUtil.scaleConsole(20)) * 0.75), -1, Image.SCALE_SMOOTH)));
        restartButton.setToolTipText(LocalizedStrings.getString("console.LordeVikPanel.11"));
        // Equal minimum, preferred and maximum sizes pin the button to a scaleConsole(20) square
        // in the vertical flow.
        restartButton.setMinimumSize(new Dimension(Math.round(DisplayUtil.scaleConsole(20)), Math.round(DisplayUtil.scaleConsole(20))));
        restartButton.setPreferredSize(new Dimension(Math.round(DisplayUtil.scaleConsole(20)), Math.round(DisplayUtil.scaleConsole(20))));
        restartButton.setMaximumSize(new Dimension(Math.round(DisplayUtil.scaleConsole(20)), Math.round(DisplayUtil.scaleConsole(20))));
        restartButton.addActionListener(new SyncToggleListener(this));

        Image image2;
        if (DisplayUtil.isDarkTheme())
            image2 = Toolkit.getDefaultToolkit().getImage(context.getProfile().resolveImagePath("rvSettings.dark.png"));
        else
            image2 = Toolkit.getDefaultToolkit().getImage(context.getProfile().resolveImagePath("rvSettings.png"));

        settingsButton.setOpaque(false);
        settingsButton.setIcon(new ImageIcon(image2.getScaledInstance((int) Math.round(Math.round(DisplayUtil.scaleConsole(20)) * 0.75), -1, Image.SCALE_SMOOTH)));
        settingsButton.setToolTipText(LocalizedStrings.getString("console.LordeVikPanel.12"));
        settingsButton.setMinimumSize(new Dimension(Math.round(DisplayUtil.scaleConsole(20)), Math.round(DisplayUtil.scaleConsole(20))));
        settingsButton.setPreferredSize(new Dimension(Math.round(DisplayUtil.scaleConsole(20)), Math.round(DisplayUtil.scaleConsole(20))));
        settingsButton.setMaximumSize(new Dimension(Math.round(DisplayUtil.scaleConsole(20)), Math.round(DisplayUtil.scaleConsole(20))));
        settingsButton.addActionListener(new app.console.SettingsClickListener(this));

        userButton.setOpaque(false);
        userButton.setFont(DisplayUtil.consolePlainFont(7));
        userButton.setMinimumSize(new Dimension(Math.round(DisplayUtil.scaleConsole(22)), Math.round(DisplayUtil.scaleConsole(12))));
        userButton.setPreferredSize(new Dimension(Math.round(DisplayUtil.scaleConsole(22)), Math.round(DisplayUtil.scaleConsole(12))));
        userButton.setMaximumSize(new Dimension(Math.round(DisplayUtil.scaleConsole(22)), Math.round(DisplayUtil.scaleConsole(12))));
        userButton.addActionListener(new app.console.UserButtonListener(this));

        toggleButton.setOpaque(false);
        toggleButton.setFont(DisplayUtil.consolePlainFont(10));
        // Text and colour are set later by updateButtons, from the account's enabled state.
        toggleButton.addActionListener(new ToggleEnabledListener(this));

        dialogButton.setOpaque(false);
        dialogButton.setFont(DisplayUtil.consolePlainFont(10));
        dialogButton.setText(LocalizedStrings.getString("console.LordeVikPanel.13"));
        dialogButton.addActionListener(new OpenDialogListener(this));

        tableScroll.setFont(DisplayUtil.consolePlainFont(10));

        tableScroll.getViewport().add(memberTable, null);
        memberTable.setFont(DisplayUtil.consolePlainFont(9));
        // reloadIcons reapplies this row height and the fonts after a scale change.
        memberTable.setRowHeight(DisplayUtil.scaleConsole(12));
        memberTable.setModel(tableModel);

        leftPanel.setLayout(flowLayout);
        leftPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        leftPanel.setOpaque(false);

        // The vertical flow stacks restart above settings.
        leftPanel.add(restartButton);
        leftPanel.add(settingsButton);

        titlePanel.setLayout(new BorderLayout());
        titlePanel.setOpaque(false);

        titlePanel.add(titleLabel, BorderLayout.CENTER);


        // Dialog button, then toggle button, left to right at the east end of the status row.
        buttonPanel.setLayout(new BoxLayout2());
        buttonPanel.setOpaque(false);
        buttonPanel.add(dialogButton);
        buttonPanel.add(toggleButton);

        statusPanel.setLayout(new BorderLayout());
        statusPanel.setOpaque(false);
        // BorderLayout gives the north slot its preferred height, so this fixes the status row at
        // a scaled 20.
        statusPanel.setPreferredSize(DisplayUtil.consoleDimension(400, 20));

        statusPanel.add(titlePanel, BorderLayout.WEST);
        statusPanel.add(statusLabel, BorderLayout.CENTER);
        statusPanel.add(buttonPanel, BorderLayout.EAST);



        centerPanel.setLayout(new BorderLayout());
        centerPanel.setOpaque(false);

        centerPanel.add(statusPanel, BorderLayout.NORTH);
        centerPanel.add(tableScroll, BorderLayout.CENTER);


        setBackground(DisplayUtil.getBackgroundColor());
        setLayout(new BorderLayout());

        add(leftPanel, BorderLayout.WEST);
        add(centerPanel, BorderLayout.CENTER);

    }

    /**
     * Applies the flag-driven states without touching the status text. The table is usable only
     * when none of syncing, sessionActive or paused is set. The restart and settings buttons are
     * always disabled here.
     */
    final void updateButtons() {
        TeamGroup g = team.getSketchData();

        restartButton.setEnabled(false);
        memberTable.setEnabled( ( ! syncing ) && ( ! sessionActive ) && ( ! paused ) );
        settingsButton.setEnabled(false);
        statusLabel.setEnabled(g.hasName());

        // Red with key 14 while the account is enabled, black with key 15 otherwise.
        toggleButton.setForeground(account.isEnabled() ? Color.RED : Color.BLACK);
        toggleButton.setText(account.isEnabled() ? LocalizedStrings.getString("console.LordeVikPanel.14") : LocalizedStrings.getString("console.LordeVikPanel.15"));

    }

    /**
     * Full update that every sync, team and drill listener calls after an event: button states,
     * then table rows, then status text and title visibility.
     */
    final void refresh() {
        updateButtons();
        tableModel.fireTableDataChanged();

        // The first match wins: running, then enabled, then the sketch data's timestamp. A running
        // account shows key 16 even when it is also enabled.
        if (account.isRunning())
            statusLabel.setText(LocalizedStrings.getString("console.LordeVikPanel.16"));
        else if (account.isEnabled())
            statusLabel.setText(LocalizedStrings.getString("console.LordeVikPanel.17"));
        else
            statusLabel.setText(team.getSketchData().getFormattedTimestamp());

        // The title shows only while the account is not enabled.
        titleLabel.setVisible(!account.isEnabled());

        boolean active = false;
        toggleButton.setEnabled(account.isOnline() && account.isOwner() && active);
        dialogButton.setEnabled(account.isSessionActive() && active);
        restartButton.setEnabled(account.isSessionActive() && active);
        settingsButton.setEnabled(active);

    }

    /**
     * Without a session, only an information message appears. With a session, files are synced
     * first, and if showTeamDialog returns false the account is deactivated with activate(false).
     */
    final void onSyncClick(ActionEvent e) {
        if ( ! account.isSessionActive()) {
            MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("console.LordeVikPanel.18"));
        } else {
            account.syncGroupFiles();
            if (!account.showTeamDialog())
                account.activate(false);
        }

    }

    /**
     * Reads the static currentDesigner after cycleDesigner, so the button shows the new value: a
     * single letter for each of three recognised tiers, or empty text for any other value.
     */
    final void onUserClick(ActionEvent e) {
        account.cycleDesigner();
        if (LordeVikManager.currentDesigner == ProductTier.Dustin)
            userButton.setText("D");
        else if (LordeVikManager.currentDesigner == ProductTier.Py)
            userButton.setText("P");
        else if (LordeVikManager.currentDesigner == ProductTier.Tate)
            userButton.setText("T");
        else
            userButton.setText("");

    }

    /**
     * Opens the restore dialog for this team with the account's current designer file.
     */
    final void onDialogClick(ActionEvent e) {
        SyncRestoreDialog dlg = new SyncRestoreDialog(context, team, account.getDesignerFile());
        dlg.showDialog();
    }

    /**
     * Enabling needs confirmation of a four-part message (paragraphs joined by blank lines, title
     * key 23), while disabling happens at once. setActive receives the inverse of the enabled
     * state, and updateButtons then relabels the toggle.
     */
    final void onToggleClick(ActionEvent e) {
        if ( ! account.isEnabled()) {
            int n = MessageDialog.showOkCancel(DisplayUtil.getMainFrame(),
                LocalizedStrings.getString("console.LordeVikPanel.19") +
                "\n\n" + LocalizedStrings.getString("console.LordeVikPanel.20") +
                "\n\n" + LocalizedStrings.getString("console.LordeVikPanel.21") +
                "\n\n" + LocalizedStrings.getString("console.LordeVikPanel.22"),
                LocalizedStrings.getString("console.LordeVikPanel.23"), 1);
            // Cancel, closing the dialog, or any answer other than OK leaves the account
            // unchanged.
            if (n != JOptionPane.OK_OPTION)
                return;

            // The designer is registered only on the enabling path, before the flag flips.
            account.registerDesigner();

        }
        account.setActive(!account.isEnabled());
        updateButtons();
    }

    /**
     * Opens the team dialog through the controller's manager and ignores its result, unlike
     * onSyncClick, which deactivates on false.
     */
    final void onSettingsClick(ActionEvent e) {
        context.getLordeVikManager().showTeamDialog();
    }

    /**
     * Reapplies the scaled fonts and row height, and rebuilds the five sync frames at
     * scaleConsole(20) in the same file order as the constructor.
     */
    void reloadIcons() {
        tableScroll.setFont(DisplayUtil.consolePlainFont(10));
        memberTable.setFont(DisplayUtil.consolePlainFont(9));
        memberTable.setRowHeight(DisplayUtil.scaleConsole(12));
        titleLabel.setFont(DisplayUtil.consoleBoldFont(10));
        statusLabel.setFont(DisplayUtil.consoleBoldFont(10));
        toggleButton.setFont(DisplayUtil.consolePlainFont(10));
        dialogButton.setFont(DisplayUtil.consolePlainFont(10));

        for (int i = 0; i < 5; i++) {
            String filename = "Sync " + (5 - i) + ".png";
            Image image1 = getToolkit().createImage(context.getProfile().resolveImagePath(filename));
            Image thumb = image1.getScaledInstance(Math.round(DisplayUtil.scaleConsole(20)), Math.round(DisplayUtil.scaleConsole(20)), Image.SCALE_SMOOTH);
            syncIcons[i] = new ImageIcon(thumb);
        }

    }

}
