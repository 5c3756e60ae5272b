/*
 * Builds a panel with a test-charge button, a URL field, a file picker with an upload button, a
 * Clear Visuals button, and action, email and password fields with two secure-connection buttons.
 * Each button delegates through its own small listener class, which reaches into this panel's
 * package-visible fields and methods. ChooseFileListener fills selectedFile and selectedFileLabel
 * and then re-evaluates whether uploadButton is enabled; SecureTestListener reads the three text
 * fields at click time. The controller constructor sets the controller, owner frame and client
 * before jbInit, while the no-argument constructor leaves them null.
 */
package app.settings.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.MainController;
import app.drill.Drill;
import app.model.AppClient;

public class UploadPanel extends JPanel {
    /**
     * Read by ClearVisualsListener, which calls refreshAll on it.
     */
    Drill uploader;
	private VerticalFlowLayout panelLayout = new VerticalFlowLayout();
	private Border paddingBorder = BorderFactory.createEmptyBorder(0, 20, 0, 20);
	private final JPanel uploadPanel = new JPanel();
	private final JLabel urlLabel = new JLabel();
	private final JTextField urlField = new JTextField();
    /**
     * Package-visible so that ChooseFileListener can enable it after a file is chosen.
     */
    final JButton uploadButton = new JButton();
    /**
     * Its text doubles as state: the placeholder set in jbInit means no file is chosen, and both
     * jbInit and ChooseFileListener compare against it.
     */
    final JLabel selectedFileLabel = new JLabel();
	private final JButton chooseFileButton = new JButton();

	private final JButton testChargeButton = new JButton();

	private final JPanel clearPanel = new JPanel();

	private final JButton clearVisualsButton = new JButton();
	private final JButton secureTestButton = new JButton();

    private final JButton prepareSecureButton = new JButton();
    private final JLabel actionLabel = new JLabel();
    private final JLabel emailLabel = new JLabel();
    private final JLabel passwordLabel = new JLabel();
    
    /**
     * These three fields are read by SecureTestListener, which passes the action, email and
     * password texts to testSecureConnection in that order.
     */
    final JTextField actionField = new JTextField();
    final JTextField emailField = new JTextField();
    final JTextField passwordField = new JTextField();
    
	private boolean dirty = false;
	private JFileChooser fileChooser = new JFileChooser();


    private MainController settings;
    private AppClient client;
    /**
     * Set by ChooseFileListener when a chosen path passes FileUtil.isValidFile; it stays null
     * until then.
     */
    File selectedFile = null;

    /**
     * Parent for the file dialog and the test-charge dialog; only the controller constructor
     * assigns it.
     */
    Frame ownerFrame;

	//Construction
    public UploadPanel() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public UploadPanel(MainController controller) {
        try {
        	settings = controller;
        	ownerFrame = DisplayUtil.getMainFrame();
        	// The owner frame and client are assigned before jbInit, so they are in place before
        	// any listener can run.
        	client = settings.getAudio();

            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() {
        this.setOpaque(true);
        this.setLayout(panelLayout);
        this.setBorder(paddingBorder);
        panelLayout.setAlignment(1);
        this.add(uploadPanel, null);
        uploadPanel.setLayout(new VerticalFlowLayout(1, 0, 0, true, true));
        uploadPanel.add(testChargeButton, null);
        testChargeButton.setText("Test Charge");
        testChargeButton.addActionListener(new TestChargeListener(this));
        urlLabel.setText("URL to upload file to:");
        uploadPanel.add(urlLabel, null);
        uploadPanel.add(urlField, null);
        selectedFileLabel.setText("No File Chosen to Upload");
        uploadPanel.add(selectedFileLabel, null);
        uploadPanel.add(chooseFileButton, null);
        chooseFileButton.setText("Choose file to upload");
        chooseFileButton.addActionListener(new ChooseFileListener(this));
        uploadButton.setText("Upload File");
        uploadPanel.add(uploadButton, null);
        // Starts disabled because the label was just set to the placeholder; the comparison
        // ignores case.
        uploadButton.setEnabled(!selectedFileLabel.getText().equalsIgnoreCase("No File Chosen to Upload"));
        uploadButton.addActionListener(new UploadListener(this));
        // Clear Visuals sits on the west edge of its own BorderLayout panel, below the upload
        // controls.
        this.add(clearPanel, null);
        clearPanel.setOpaque(true);
        clearPanel.setLayout(new BorderLayout());
        clearPanel.add(clearVisualsButton, BorderLayout.WEST);
        clearVisualsButton.addActionListener(new ClearVisualsListener(this));
        clearVisualsButton.setText("Clear Visuals");
    	secureTestButton.setText("Test Secure Connection");
        secureTestButton.addActionListener(new SecureTestListener(this));
    	prepareSecureButton.setText("Prepare Secure Connection");
        prepareSecureButton.addActionListener(new PrepareSecureListener(this));
        actionLabel.setText("Action: ");
        emailLabel.setText("Email: ");
        passwordLabel.setText("Password: ");
        // The secure-connection labels, fields and buttons are added directly to this panel, after
        // the two sub-panels.
        this.add(actionLabel, null);
        this.add(actionField, null);
        this.add(emailLabel, null);
        this.add(emailField, null);
        this.add(passwordLabel, null);
        this.add(passwordField, null);
        this.add(prepareSecureButton, null);
        this.add(secureTestButton, null);
    }

	final void uploadFile() {
		try {
			String productName = "Sample Product";
			String email = "user@mail.example";
			String password = "<password>";

			// the reader is never opened, so reading fails and ends in the catch below
			BufferedReader in = null;
			String header = "";
	        String data = "";
	        String str;
			// readLine strips line terminators, so the lines are joined into data with no
			// separator.
			while ((str = in.readLine()) != null) {
	            data += str;
	        }
	        in.close();
		}
		catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
		}
 	}

	/**
	 * Invoked by PrepareSecureListener.
	 */
	final void clearVisuals() {
		
	}
	
	/**
	 * Receives the action, email and password texts that SecureTestListener reads from the panel's
	 * fields.
	 */
	final void testSecureConnection(String action, String email, String password) {
		
	}
}
