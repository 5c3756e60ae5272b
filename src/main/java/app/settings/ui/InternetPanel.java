package app.settings.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.MainController;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The Internet tab of the settings dialog: the HTTP and FTP proxy panels, loaded from and saved
 * to the session preferences together.
 */
public class InternetPanel extends JPanel {
    private final HttpProxyPanel httpPanel;
    private final FtpProxyPanel ftpPanel;

    public InternetPanel(float scale) {
        // Both proxy panels are built empty here and only filled by bind.
        httpPanel = new HttpProxyPanel(scale);
        ftpPanel = new FtpProxyPanel(scale);
        setLayout(new VerticalFlowLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setOpaque(true);
        // Added in this order, so the HTTP panel shows above the FTP panel.
        add(httpPanel);
        add(ftpPanel);
    }

    /**
     * Must be called before save: both proxy panels read their settings here.
     */
    public void bind(MainController controller) {
        httpPanel.bindSettings(controller);
        ftpPanel.attachSettings(controller);
    }

    /**
     * Always writes both panels, whether or not either was edited. HTTP is written first.
     */
    public void save() {
        httpPanel.saveSettings();
        ftpPanel.saveToSettings();
    }
}
