/*
 * Shows a small notice whose title and text depend on the save mode, then hides it after a delay.
 * The controller-and-drill constructor registers a SavingNoticeStarter on the drill, builds the
 * layout, sizes and centers the window, and makes it modeless. showMessage fills in localized
 * strings and shows the dialog. When the drill reports an overlay change or a failed load, the
 * starter starts hideTimer, and HideTimerListener hides the dialog.
 */
package app.dialogs;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.util.Utils;
import app.widgets.ScaledTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class SavingNoticeDialog extends JDialog {
	private final JPanel contentPanel = new JPanel();
	private final ScaledTextArea messageArea = new ScaledTextArea();
	private final JPanel buttonBar = new JPanel();
	private final JPanel southPanel = new JPanel();
	private final BorderLayout southLayout = new BorderLayout();
	private final JPanel messagePanel = new JPanel();
	private final BorderLayout messageLayout = new BorderLayout();
	private final Border b1 = BorderFactory.createEmptyBorder(5,5,5,5);  
	private final Border b2 = BorderFactory.createEmptyBorder();  
	/**
	 * Puts a 5-pixel empty border inside an empty one, which pads the message text by 5 pixels on
	 * every side.
	 */
	private final Border b3 = BorderFactory.createCompoundBorder(b2,b1);;
	private final JButton dismissButton = new JButton();
	private final JPanel westPanel = new JPanel();
	/**
	 * Multiplies every pixel size and font size in the layout; at 1 the font is 11 points, while
	 * 1.5 would give Math.round(16.5) = 17.
	 */
	private float scale = 1;

	/**
	 * Package-visible so SavingNoticeStarter can start it and HideTimerListener can turn off its
	 * repeating; it first fires 500 ms after start.
	 */
	final Timer hideTimer = new Timer(500, new HideTimerListener(this));

	public SavingNoticeDialog(Frame parentFrame, String title, boolean modal) {
		// Only sizes and centers the window; initLayout is not called, so no message area or
		// button is added.
		super(parentFrame, title, modal);
		try {
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setSize(new Dimension(429,136));
			DisplayUtil.centerDialog(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public SavingNoticeDialog() {
		this(null, "SavingNotice", true);
	}

	/**
	 * Registers with the drill before building the layout, so drill events can start hideTimer as
	 * soon as the dialog exists.
	 */
	public SavingNoticeDialog(MainController controller, Drill drill) {
		// Created modal with the main frame as parent; the modality is turned off again once setup
		// succeeds.
		super(DisplayUtil.getMainFrame(), "", true);	
		drill.addListener(new SavingNoticeStarter(this));
		try {
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
			// The Dismiss button stays hidden, so the notice is hidden by hideTimer instead.
			dismissButton.setVisible(false);
			initLayout();
			// With scale 1 the window is 375 by 140 pixels.
			setSize(new Dimension(Math.round(375*scale), Math.round(140*scale)));
			controller.getDisplay();
			DisplayUtil.centerDialog(this);
			// Modeless, so the setVisible call in showMessage returns at once instead of blocking
			// until the dialog closes. Any exception in these steps is printed, and the partly
			// built dialog is kept.
			setModal(false);		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void initLayout() {
		if (Utils.isMac()) {
			setAlwaysOnTop(true);
		}
		messageArea.setBorder(b3);
		messageArea.setBackground(UIManager.getColor("Label.background"));
		messageArea.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*scale)));
		messageArea.setDisabledTextColor(Color.lightGray);
		messageArea.setEditable(false);
		messageArea.setMargin(new Insets(5,5,5,5));
		// allow word wrap
		messageArea.setLineWrap(true); 
		messageArea.setWrapStyleWord(true); 


		setResizable(false);
		southPanel.setLayout(southLayout);
		southPanel.setBorder(new EmptyBorder(5,0,0,0));
		messagePanel.setLayout(messageLayout);
		messagePanel.setBorder(BorderFactory.createLoweredBevelBorder());
		contentPanel.setLayout(new BorderLayout());
		// Added without a constraint, so BorderLayout puts messagePanel in the center, with
		// southPanel below it.
		contentPanel.add(messagePanel);
		contentPanel.add(southPanel, BorderLayout.SOUTH);
		buttonBar.setOpaque(true);
		southPanel.add(buttonBar, BorderLayout.EAST);
		buttonBar.add(dismissButton);
		dismissButton.addActionListener(new DismissListener2(this));
		dismissButton.setPreferredSize(new Dimension(Math.round(100*scale), Math.round(24*scale)));
		dismissButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*scale)));
		dismissButton.setFocusPainted(false);
		dismissButton.setText("Dismiss");

		southPanel.add(westPanel, BorderLayout.WEST);
		westPanel.setLayout(new FlowLayout());
		westPanel.setBorder(new EmptyBorder(0,0,0,0));
		westPanel.setOpaque(true);
		messagePanel.add(messageArea,BorderLayout.CENTER);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
	}

	public void showMessage(SaveMode mode) {
		// Only SaveMode.Normal uses strings 1 and 2; every other mode, null included, falls
		// through to strings 3 and 4.
		if (mode==SaveMode.Normal) {
			setTitle(LocalizedStrings.getString("prompts.SavingNotice.1"));
			messageArea.setText(LocalizedStrings.getString("prompts.SavingNotice.2"));
		} else {
			setTitle(LocalizedStrings.getString("prompts.SavingNotice.3"));
			messageArea.setText(LocalizedStrings.getString("prompts.SavingNotice.4"));
		}
		setVisible(true);
		DisplayUtil.centerDialog(this);
	}

}
