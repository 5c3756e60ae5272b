/*
 * Shows a small dialog with buttons that open the external files folder, open the docs folder,
 * launch an external texture editor and open an EditorSetupDialog. Small listener classes pass
 * each button press and each window focus event to the dialog's package-private methods. These
 * methods read the controller, drill and infoDialog fields set by the two-argument constructor.
 * Launching tries the session's texture editor path first, then infoDialog.autoDetectGimp, and
 * otherwise shows a message and the setup dialog. Each time the window gains focus, the Done
 * button's visibility is worked out again in the same way.
 */
package app.dialogs2;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import R.MessageDialog;
import app.drill.Drill;
import app.util.FileUtil;
import app.util.Utils;
import web.BrowserLauncher;
import web.BrowserLauncher2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class EditorLauncherDialog
	extends JDialog
{
	// Source
	private Frame owner;
	private MainController controller;
	private Drill drill;
	/**
	 * Package-private because ShowInfoListener reads it to show the setup dialog; only the
	 * two-argument constructor creates it.
	 */
	EditorSetupDialog infoDialog;

	// Layout
	private final JPanel centerPanel = new JPanel();
	private final BorderLayout centerLayout = new BorderLayout();
	private final BorderLayout contentLayout = new BorderLayout();
	private final JPanel southPanel = new JPanel();
	private final JPanel eastPanel = new JPanel();
	private final JButton closeButton = new JButton();
	private final BorderLayout southLayout = new BorderLayout();

	private final VerticalFlowLayout pageLayout = new VerticalFlowLayout();
	private final JPanel page1 = new JPanel();
	private final JLabel pageHintLabel = new JLabel();
	private final JPanel launchRow = new JPanel();
	private final JButton launchButton = new JButton();
	private final JLabel launchLabel = new JLabel();

	// Install
	private final JPanel westPanel = new JPanel();
	private final JButton infoButton = new JButton();
	private final JPanel fabricRow = new JPanel();
	private final JLabel fabricLabel = new JLabel();
	private final JPanel docsRow = new JPanel();
	private final JLabel docsLabel = new JLabel();

	private final JButton fabricButton = new JButton();
	private final JButton docsButton = new JButton();
	private final JPanel spacerPanel = new JPanel();
	private final JButton doneButton = new JButton();

	// Font
	private float fontScale = 1.0f;

	public EditorLauncherDialog(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
	}

	public EditorLauncherDialog()
	{
		// Uses a new Frame that is never shown as the owner and a fixed title, and builds no
		// components.
		this(new Frame(),
			"RVEditorLauncher",
			false);
	}

	/**
	 * The no-arg dialog paths leave controller and drill null, so only this constructor gives a
	 * working dialog.
	 */
	public EditorLauncherDialog(MainController proj, Drill drill)
	{
		this(DisplayUtil.getMainFrame(), LocalizedStrings.getString("realView.RVEditorLauncher.1"), false);
		this.owner = DisplayUtil.getMainFrame();
		this.controller = proj;
		this.drill = drill;
		this.infoDialog = new EditorSetupDialog(proj);
		// Stored before buildUi, which scales every size and font by it.
		this.fontScale = DisplayUtil.limitScale(2.5f);

		try
		{
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			this.buildUi();
			proj.getDisplay();
			DisplayUtil.centerDialog(this);
			// Build errors are printed and swallowed, and the code below still runs.
			// updateFabricButton then throws if drill is null.
			Utils.installButtons(this.getRootPane(), launchButton, closeButton);
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
		// Set after buildUi, so these colors replace the pink and orange assigned there.
		centerPanel.setBackground(DisplayUtil.getBackgroundColor());
		southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());

		// Visibility
		this.updateFabricButton();
		this.updateInfoButton();
	}
	/**
 	 * The Fabric button is enabled only if the drill has sheet info and
 	 * a "Fabric" path exists under the base path.
	 */
	private void updateFabricButton()
	{
		// Disabled first, so the early return for a drill without sheet info leaves the button
		// disabled.
		fabricButton.setEnabled(false);
		if (drill.hasSheetInfo() == false)
		{
			return;
		}
		String base = this.controller.getExternalFilesMonitor().getFolderPath();
		// Example: a folder path X checks X/Fabric, and the button is enabled only when FileUtil
		// finds that path.
		String path = base + "/Fabric";
		fabricButton.setEnabled(FileUtil.fileExists(path));
	}
	private void buildUi()
	{
		if (Utils.isMac())
		{
			// When Utils.isMac returns true, the dialog is kept above other windows.
			this.setAlwaysOnTop(true);
		}
		// Example: fontScale 2 gives a window 950 by 500 pixels.
		this.setSize(new Dimension(Math.round(475f * this.fontScale), Math.round(250f * this.fontScale)));
		// The focus listener calls onWindowFocus, which checks the Done button's visibility again
		// each time the dialog gains focus.
		this.addWindowFocusListener(new app.dialogs2.LauncherFocusListener(this));
		centerPanel.setLayout(centerLayout);
		this.getContentPane().setLayout(contentLayout);
		closeButton.setMaximumSize(new java.awt.Dimension(java.lang.Math.round(100f * fontScale), java.lang.Math.round(23f * fontScale)));
		closeButton.setFocusPainted(false);
		closeButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		closeButton.setMinimumSize(new java.awt.Dimension(java.lang.Math.round(100f * fontScale), java.lang.Math.round(23f * fontScale)));
		closeButton.setPreferredSize(new java.awt.Dimension(java.lang.Math.round(100f * fontScale), java.lang.Math.round(23f * fontScale)));
		closeButton.setText(LocalizedStrings.getString("realView.RVEditorLauncher.4"));
		// The close button only hides the dialog, while closing the window disposes it because of
		// DISPOSE_ON_CLOSE.
		closeButton.addActionListener(new app.dialogs2.CloseListener2(this));
		southPanel.setLayout(southLayout);
		southPanel.setBackground(java.awt.Color.orange);
		southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		eastPanel.setOpaque(true);
		centerPanel.setBackground(java.awt.Color.pink);
		this.getContentPane().add(centerPanel, java.awt.BorderLayout.CENTER);
		// The button bar goes south; page1, added later without a constraint, takes the center.
		centerPanel.add(southPanel, java.awt.BorderLayout.SOUTH);
		eastPanel.add(closeButton);
		southPanel.add(eastPanel, BorderLayout.EAST);
		southPanel.add(westPanel, BorderLayout.WEST);
		westPanel.setOpaque(true);
		westPanel.add(infoButton);
		infoButton.setPreferredSize(new java.awt.Dimension(java.lang.Math.round(100f * fontScale), java.lang.Math.round(23f * fontScale)));
		infoButton.setFocusPainted(false);
		// ShowInfoListener shows infoDialog, and onLaunch reuses this path through
		// infoButton.doClick.
		infoButton.addActionListener(new app.dialogs2.ShowInfoListener(this));
		infoButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		infoButton.setText(LocalizedStrings.getString("realView.RVEditorLauncher.6"));
		page1.setName("page1");
		centerPanel.add(page1);
		page1.setBorder(new EmptyBorder(0, 20, 0, 20));
		fabricRow.setLayout(new BoxLayout(fabricRow, BoxLayout.X_AXIS));
		fabricRow.add(fabricLabel);
		fabricLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		fabricLabel.setText(LocalizedStrings.getString("realView.RVEditorLauncher.9"));
		fabricRow.add(fabricButton);
		// The Fabric button opens the external files folder itself through openHomePage, not the
		// Fabric subfolder that updateFabricButton checks for.
		fabricButton.addActionListener(new app.dialogs2.OpenHomePageListener(this));
		fabricButton.setFocusPainted(false);
		fabricButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		fabricButton.setText(LocalizedStrings.getString("realView.RVEditorLauncher.11"));
		docsRow.setLayout(new BoxLayout(docsRow, BoxLayout.X_AXIS));
		docsRow.add(docsLabel);
		docsLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		docsLabel.setText(LocalizedStrings.getString("realView.RVEditorLauncher.13"));
		docsRow.add(docsButton);
		docsButton.addActionListener(new app.dialogs2.OpenDocsListener(this));
		docsButton.setFocusPainted(false);
		docsButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		docsButton.setText(LocalizedStrings.getString("realView.RVEditorLauncher.15"));
		launchRow.setLayout(new BoxLayout(launchRow, BoxLayout.X_AXIS));
		launchLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		launchRow.add(launchLabel);
		launchLabel.setText(LocalizedStrings.getString("realView.RVEditorLauncher.17"));
		launchRow.add(launchButton);
		launchButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		launchButton.addActionListener(new app.dialogs2.FirstForwardingListener(this));
		launchButton.setFocusPainted(false);
		launchButton.setText(LocalizedStrings.getString("realView.RVEditorLauncher.19"));
		page1.setLayout(pageLayout);
		pageLayout.setAlignment(FlowLayout.CENTER);
		pageHintLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, java.lang.Math.round(11f * fontScale)));
		pageHintLabel.setText(LocalizedStrings.getString("realView.RVEditorLauncher.21"));
		// Rows stack centered in this order: hint, Fabric, docs, spacer, launch.
		page1.add(pageHintLabel);
		page1.add(fabricRow);
		page1.add(docsRow);
		page1.add(spacerPanel);
		page1.add(launchRow);
		// The Done button shares the launch row rather than having a row of its own, so hiding it
		// in updateInfoButton leaves the launch button in place.
		launchRow.add(doneButton);
		doneButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11f * fontScale)));
		doneButton.setFocusPainted(false);
		doneButton.addActionListener(new app.dialogs2.SecondForwardingListener(this));
		doneButton.setText(LocalizedStrings.getString("realView.RVEditorLauncher.23"));
	}
	void hideDialog(ActionEvent evt)
	{
		// Only hides the dialog, so the same dialog and its infoDialog can be shown again.
		this.setVisible(false);
	}
	/**
	 * The "Done" button is visible when no launch URL is set, or when
	 * auto-detection finds a path.
	 */
	private void updateInfoButton()
	{
		String path;

		// While a path is configured, autoDetectGimp runs on every focus gain, because
		// onWindowFocus calls this method.
		if (controller.getSessionState().getTextureEditor() == null)
		{
			doneButton.setVisible(true);
		}
		else
		{
			path = infoDialog.autoDetectGimp();
			doneButton.setVisible(path != null);
		}
	}

	final void onLaunch(ActionEvent evt)
	{
		String path;
		URI uri;

		// Open the launch URL if it exists, else try auto-detection. If nothing
		// is found, re-open the info panel.
		//
		path = controller.getSessionState().getTextureEditor();
		// A null path sends the user to the setup dialog through the info button's listener,
		// without trying auto-detection.
		if (path == null)
		{
			infoButton.doClick();
		}
		else if (FileUtil.fileExists(path))
		{
			// Both platform branches turn the path into a file URI and open it with
			// BrowserLauncher2. A failure is printed, and nothing else is shown to the user.
			if (Utils.isMac())
			{
				try
				{
					uri = web.BrowserLauncher2.toFileUri(path, "");
					new BrowserLauncher2(DisplayUtil.getMainFrame()).open(uri);
				}
				catch (Exception exc)
				{
					exc.printStackTrace();
				}
			}
			else
			{
				try
				{
					uri = web.BrowserLauncher2.toFileUri(path, "");
					new BrowserLauncher2(DisplayUtil.getMainFrame()).open(uri);
				}
				catch (Exception exc)
				{
					exc.printStackTrace();
				}
			}
		}
		else
		{
			// Reached when a path is set but no file exists there. The detected path is opened
			// without an existence check of its own.
			path = infoDialog.autoDetectGimp();
			if (path != null)
			{
				if (Utils.isMac())
				{
					try
					{
						uri = web.BrowserLauncher2.toFileUri(path, "");
						new BrowserLauncher2(DisplayUtil.getMainFrame()).open(uri);
					}
					catch (Exception exc)
					{
						exc.printStackTrace();
					}
				}
				else
				{
					try
					{
						uri = web.BrowserLauncher2.toFileUri(path, "");
						new BrowserLauncher2(DisplayUtil.getMainFrame()).open(uri);
					}
					catch (Exception exc)
					{
						exc.printStackTrace();
					}
				}
			}
			else
			{
				MessageDialog.showInfo(this, LocalizedStrings.getString("realView.RVEditorLauncher.25") + LocalizedStrings.getString("realView.RVEditorLauncher.26") + path);
				// After the message, the setup dialog opens so that a path can be entered.
				infoButton.doClick();
			}
		}
	}

		/**
	 * Opens the base path of the controller's data loader
	 */
	final void openHomePage(ActionEvent evt)
	{
		try
		{
			// Turns the folder path into a file URI before opening it; any error is only printed.
			URI uri = BrowserLauncher2.toFileUri(controller.getExternalFilesMonitor().getFolderPath(), "");
			new BrowserLauncher2(DisplayUtil.getMainFrame()).open(uri);
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}

		final void openDocs(ActionEvent evt)
	{
		try
		{
			// Same steps as openHomePage, but with the profile's docs directory.
			URI uri = BrowserLauncher2.toFileUri(controller.getProfile().getDocsDir(), "");
			new BrowserLauncher2(DisplayUtil.getMainFrame()).open(uri);
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}

		final void openLicense(ActionEvent evt)
	{
		// Opens the string from the last event with BrowserLauncher instead of converting a file
		// path. No try block surrounds it, so exceptions reach the caller.
		String urlStr = controller.getLastEvent().gimpFabricLatestUrl();
		BrowserLauncher launch = new BrowserLauncher(DisplayUtil.getMainFrame());
		launch.open(urlStr);
	}

	protected void onWindowFocus(WindowEvent evt)
	{
		// Called by LauncherFocusListener each time the dialog gains focus.
		updateInfoButton();
	}
}
