/*
 * Modal text box for editing a longer command text: the session constructor builds the layout,
 * restores the last saved position and loads the given text. OK saves the window position and
 * marks the dialog confirmed before hiding it; Cancel hides it without doing either. Callers check
 * isConfirmed and then read getText. Because the dialog is modal, setVisible(true) returns only
 * after it is hidden, so the caller can read the result right away.
 */
package app.print;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;

import app.util.Utils;

import app.widgets.ScalableButton;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextInputDialog extends JDialog
{
	private ViewPreferences preferences;
	private boolean confirmed = false;

	private final JPanel contentPanel = new JPanel();
	private final BorderLayout contentLayout = new BorderLayout();

	private final JPanel southPanel = new JPanel();
	private final JPanel centerPanel = new JPanel();
	private final JPanel buttonPanel = new JPanel();

	private final ScalableButton okButton = new ScalableButton();
	private final ScalableButton cancelButton = new ScalableButton();

	private final BoxLayout2 buttonLayout = new BoxLayout2();
	private final BorderLayout southLayout = new BorderLayout();

	private final JScrollPane textScroll = new JScrollPane();
	private final BorderLayout centerLayout = new BorderLayout();
	private final JTextArea textArea = new JTextArea();

	private float scale = 1.f;
	/**
	 * Creates a bare dialog; only the session constructor below adds the text area, the buttons
	 * and the saved position.
	 */
	public TextInputDialog(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
	}

	public TextInputDialog()
	{
		this(new Frame(), "TextInputDialog", false);
	}

	public TextInputDialog(MainController session, String title, String currentText)
	{
		this(DisplayUtil.getMainFrame(), title, true);

		this.preferences = session.getSessionState();
		// Scale is set before buildUi because every font size there is multiplied by it.
		scale = DisplayUtil.limitScale(2.5f);
		try
		{
			// Closing from the title bar disposes the dialog without setting confirmed, which the
			// caller treats as a cancel.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);

			buildUi();
			Utils.installButtons(getRootPane(), cancelButton, okButton);
			
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}

		setSize(new Dimension(Math.round(600*scale),Math.round(200*scale)));
		// Opens where OK last left it, or at (50, 50) when no position is stored under
		// TransitionTextBox.
		setLocation(preferences.getPanelLocation("TransitionTextBox", new Point(50, 50)));

		textArea.setText(currentText);
		confirmed = false;
	}

	private void buildUi()
	{
		if (Utils.isMac())
			setAlwaysOnTop(true);

		okButton.setFont(new Font("", Font.PLAIN, Math.round(11*scale)));
		contentPanel.setLayout(contentLayout);

		okButton.setText(LocalizedStrings.getString("TextInputDialog.3"));
		okButton.addActionListener(new OkButtonListener(this));
		cancelButton.setFont(new Font("", Font.PLAIN, Math.round(11*scale)));
		cancelButton.setText(LocalizedStrings.getString("TextInputDialog.4"));
		cancelButton.addActionListener(new CancelButtonListener(this));
		buttonPanel.setLayout(buttonLayout);
		southPanel.setLayout(southLayout);
		centerPanel.setLayout(centerLayout);

		getContentPane().add(contentPanel);
		contentPanel.add(southPanel, BorderLayout.SOUTH);
		buttonPanel.add(cancelButton);
		buttonPanel.add(okButton);

		contentPanel.add(centerPanel, BorderLayout.CENTER);
		southPanel.add(buttonPanel, BorderLayout.EAST);

		centerPanel.add(textScroll, BorderLayout.CENTER);
		textArea.setFont(new Font("",Font.PLAIN, Math.round(11*scale)));
		textArea.setMargin(new Insets(5, 5, 5, 5));
		textScroll.getViewport().add(textArea);
	}

	final void onCancel(ActionEvent e)
	{
		// Hides without touching confirmed, so isConfirmed stays false.
		this.setVisible(false);
	}

	final void onOk(ActionEvent e)
	{
		// Only OK stores the position, so moving the box and then cancelling is not remembered.
		preferences.setPanelLocation("TransitionTextBox", this.getLocation());
		confirmed = true;
		this.setVisible(false);
	}

	public boolean isConfirmed()
	{
		return confirmed;
	}

	public String getText()
	{
		return textArea.getText();
	}
}
