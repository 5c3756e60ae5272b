package app.upload;

import udb.UDBManager;

import model2.DocumentController;

import app.drill.Drill;

import app.util.Utils;

import app.core.MainController;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import render3d.MainPanelManager;

// Tabbed dialog holding the upload/export page and the coordinate printer page.
public class UploadDialog extends JDialog {
    private MainController _context;
    private UDBManager _nav;
    private long _whenTime = 0;
    private UploadExportDialog _uploadPanel;
    private CoordinatePrinterPanel _pointerPanel;
    private final JPanel _contentPanel = new JPanel();
    private final JTabbedPane _tabbedPane = new JTabbedPane();
    private final BorderLayout _contentLayout = new BorderLayout();
    private float _ui = 1.0F;
    private boolean _finalUploadDisabled = false;
    private String _subDir = null;

    /**
     * Any exception during construction is printed and swallowed, so the dialog can come back half
     * built.
     */
    public UploadDialog(final MainController context, Drill drill, final String title, final boolean isModal, final DocumentController ctr, 
                          final MainPanelManager glPanel, final boolean isUploadDisabled, final String subdir) {
        super(DisplayUtil.getMainFrame(), title, isModal);

        try {
            _subDir = subdir;
            _finalUploadDisabled = isUploadDisabled;
            _context = context;
            _nav = context.getNav();
            // Both pages must exist before layoutComponents, which adds them to the tabs, and
            // before installButtons, which takes the upload page's cancel button.
            _uploadPanel = new UploadExportDialog(context, drill, this, isUploadDisabled, subdir);
            _pointerPanel = new CoordinatePrinterPanel(this, context, drill, ctr);
            // The scale is read before layout and sizing, which both multiply by it; left at 1.0,
            // every size would stay unscaled.
            _ui = DisplayUtil.getUiScale();

            // Window events must be enabled for processWindowEvent to see the opened and closing
            // events that start and stop the upload page.
            this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            layoutComponents();
            pack();
            // Base size 700x550 is scaled by the UI factor, e.g. a scale of 1.5 gives 1050x825;
            // this overrides the size from pack().
            setSize(new Dimension(Math.round(700 * _ui), Math.round(550 * _ui)));
            context.getDisplay();
            // Centering comes after setSize, so it uses the final size and not the packed one.
            DisplayUtil.centerDialog(this);

            // The Escape/default key bindings go to the upload page's cancel button.
            Utils.installButtons(this.getRootPane(), null, _uploadPanel.getCancelButton());
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }


    /**
     * Modal version with the localized default title.
     */
    public UploadDialog(final MainController context, Drill drill, final DocumentController ctr, final MainPanelManager glPanel, 
                          final boolean isUploadDisabled, final String subdir) {
        // This form is always modal and takes its title from the UDBActivateDialog.0 string.
        this(context, drill, LocalizedStrings.getString("UDBActivateDialog.0"), true, ctr, glPanel, isUploadDisabled, subdir);
    }

    private void layoutComponents() {
        if (Utils.isMac())
        	this.setAlwaysOnTop(true);
        
        _contentPanel.setLayout(_contentLayout);
        getContentPane().add(_contentPanel);

        _contentPanel.add(_tabbedPane);
        _tabbedPane.add(_uploadPanel, LocalizedStrings.getString("udb.UDBUploadExportDialog.29"));
        _tabbedPane.add(_pointerPanel, LocalizedStrings.getString("printer.CoordinatePrinter.11"));
        // Preferred sizes are scaled the same way as the dialog, e.g. 472x290 at scale 2 becomes
        // 944x580.
        _tabbedPane.setPreferredSize(new Dimension(Math.round(472 * _ui), Math.round(290 * _ui)));
        _tabbedPane.setRequestFocusEnabled(false);

        // At the same scale the upload page asks for more room than the tab pane, e.g. 480x380
        // against 472x290 at scale 1. The size set after pack decides the final window either way.
        _uploadPanel.setPreferredSize(new Dimension(Math.round(480 * _ui), Math.round(380 * _ui)));
    }

    /**
     * The upload page is started when the window opens and stopped when it starts closing, before
     * the default close handling disposes it.
     */
    @Override
    protected void processWindowEvent(final WindowEvent evt) {
        if (evt.getID() == WindowEvent.WINDOW_CLOSING)
            _uploadPanel.stop();

        // The opened event comes only the first time the dialog is shown, so start runs once for
        // each dialog.
        if (evt.getID() == WindowEvent.WINDOW_OPENED)
            _uploadPanel.start();
        super.processWindowEvent(evt);
    }

    public void setUploadMode(final boolean isUploadMode) {
        this._uploadPanel.setUploadMode(isUploadMode);
    }

    public void showCoordinates() {
        _pointerPanel.saveTerms();
    }

}// UploadDialog
