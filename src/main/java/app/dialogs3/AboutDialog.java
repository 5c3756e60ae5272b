package app.dialogs3;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.util.AppVersion;
import web.BrowserLauncher;

/**
 * The about box: logo, version, serial number and the program's folders. A click on the logo
 * opens the home page; pressing on it shows the Java and system details instead of the folders.
 */
public class AboutDialog extends JDialog
{
    private final MainController app;
    private final JLabel logoLabel = new JLabel();
    private final ScaledLabel versionLabel = new ScaledLabel();
    private final ScaledLabel serialLabel = new ScaledLabel();
    private final ScaledLabel detailLabel = new ScaledLabel();
    private final ScaledToggleButton okButton = new ScaledToggleButton();

    public AboutDialog(Frame owner, MainController app)
    {
        // The true flag makes the dialog modal, so setVisible(true) blocks the caller until the
        // dialog is hidden.
        super(owner, LocalizedStrings.getString("menuHelp.About.1"), true);
        this.app = app;
        buildLayout();
    }

    private void buildLayout()
    {
        // Closing through the window frame disposes the dialog. OK only hides it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        logoLabel.setIcon(new ImageIcon(app.getProfile().resolveImagePath("logo.3d.100x64.png")));
        logoLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // Press and click are separate listeners. A press arrives first and swaps in the system
        // details, then the click opens the home page.
        logoLabel.addMouseListener(new MouseClickAdapter(this));
        logoLabel.addMouseListener(new MousePressAdapter(this));

        versionLabel.setText("Version " + AppVersion.getVersion());
        serialLabel.setText("SN: " + app.getGameWindow().getFormattedSerial(true));
        detailLabel.setText(app.getProfile().getAppRootLib());

        okButton.setText(LocalizedStrings.getString("track.PageTabOptions.9"));
        okButton.addActionListener(new OuterOkListener(this));
        // Enter triggers OK, because it is the root pane's default button.
        getRootPane().setDefaultButton(okButton);
        // The binding applies to the whole window, so Escape works whichever control has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "hide");
        getRootPane().getActionMap().put("hide", new HideDialogAction(this));

        JPanel textPanel = new JPanel(new VerticalFlowLayout());
        textPanel.add(versionLabel);
        textPanel.add(serialLabel);
        textPanel.add(detailLabel);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        JPanel content = new JPanel(new BorderLayout(10, 10));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        content.add(logoLabel, BorderLayout.WEST);
        content.add(textPanel, BorderLayout.CENTER);
        content.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(content);
        // pack sizes the dialog to the texts set above. Any later text change needs another pack.
        pack();
    }

    /** Shows the dialog, centred on the main frame when asked to. */
    public void showDialog(boolean center)
    {
        if (center)
            DisplayUtil.centerDialog(this);
        setVisible(true);
    }

    final void onOkClicked(ActionEvent evt)
    {
        // The dialog is hidden, not disposed, so the same instance can be shown again.
        setVisible(false);
    }

    final void onLogoClicked(MouseEvent evt)
    {
        try
        {
            // Any failure to open the browser is printed and swallowed, and the dialog stays open.
            new BrowserLauncher(DisplayUtil.getMainFrame()).open(app.getLastEvent().homeUrl());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    final void onLogoPressed(MouseEvent evt)
    {
        detailLabel.setText("Java " + System.getProperty("java.version") + ", "
                + System.getProperty("os.name") + " " + System.getProperty("os.version"));
        // Repacks so the dialog fits the width of the new detail line.
        pack();
    }
}
