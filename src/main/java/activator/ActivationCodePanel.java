/*
 * Collects an activation code and key for the activation dialog, and keeps the dialog's Next
 * button in step with whether a key has been entered. buildComponents lays out the warning, info,
 * note, code, key and status rows, plus a read-only field showing the machine id and version.
 * Listener objects route events back into onRequest, onKeyTyped and onTypeEffectDone. onShow first
 * refreshes state, then tries to prefill from an activation code text file in the user's documents
 * folder and, failing that, from an autofill tag file. A prefill disables the inputs and types the
 * key with an animated effect; when that effect reports it has finished, the panel re-enables the
 * inputs and advances the dialog itself.
 */
package activator;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.util.FileUtil;
import app.util.LicenseKey;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;
import app.widgets.TypewriterTextField;
import app.setup.AppBrand;
import R.MessageDialog;
import web.BrowserLauncher2;
import app.util.IniFile;

public class ActivationCodePanel extends ActivationPanelBase
{
	/**
	 * Fires every 500 ms while no key is entered. refreshState starts and stops it, and onHide
	 * stops it so it does not keep running after the panel is hidden.
	 */
	private Timer blinkTimer = new Timer( 500, new BlinkListener(this) );
	
	/**
	 * Owning dialog, used for configuration, navigation and button state. It stays null with the
	 * no-argument constructor, which only builds the layout.
	 */
	private ActivationDialog host;
	private ScaledTextArea infoArea = new ScaledTextArea();
	private ScaledTextArea noteArea = new ScaledTextArea();
	private JTextField codeField = new JTextField();
	private ScalableLabel firstLabel = new ScalableLabel();
	private ScalableLabel secondLabel = new ScalableLabel();
	private ScalableLabel codeLabel = new ScalableLabel();
	/**
	 * Key entry field that can also type text into itself as an animation; prefills go through
	 * startTyping rather than setText.
	 */
	private TypewriterTextField keyField = new TypewriterTextField();
	ScalableLabel keyLabel = new ScalableLabel();
	private ScaledTextArea warningArea = new ScaledTextArea();
	private ScalableLabel sideLabel = new ScalableLabel();
	private ScalableLabel errorLabel = new ScalableLabel();
	
	/**
	 * Read-only display of the machine id joined to the version number with a dot. Only the
	 * constructor that receives a host fills it.
	 */
	JTextField machineIdField = new JTextField();
	
	private JPanel statusPanel = new JPanel();
	private JPanel topRowPanel = new JPanel();
	private JPanel headerPanel = new JPanel();
	
	private JPanel footerPanel = new JPanel();
	private BorderLayout footerLayout = new BorderLayout();
	private BorderLayout headerLayout = new BorderLayout();
	private BorderLayout topRowLayout = new BorderLayout();
	private JPanel footerBottomPanel = new JPanel();
	private JPanel keyPanel = new JPanel();
	private VerticalFlowLayout keyPanelLayout = new VerticalFlowLayout();
	private VerticalFlowLayout footerBottomLayout = new VerticalFlowLayout();
	private BorderLayout statusLayout = new BorderLayout();
	private ScalableLabel keyHintLabel = new ScalableLabel();
	private ScalableLabel statusLabel = new ScalableLabel();
	private ScalableLabel statusDetailLabel = new ScalableLabel();
	private JPanel statusCenterPanel = new JPanel();
	private BoxLayout2 statusCenterLayout = new BoxLayout2();
	private VerticalFlowLayout rootLayout = new VerticalFlowLayout();
	private JPanel inputPanel = new JPanel();
	private BoxLayout2 inputLayout = new BoxLayout2();
	private JPanel keyRowPanel = new JPanel();
	private BoxLayout2 keyRowLayout = new BoxLayout2();
	
	private Border headerBorder = BorderFactory.createEmptyBorder(30, 0, 0, 0);
	private Border footerBorder = BorderFactory.createEmptyBorder(30, 0, 0, 0);
	private Border statusBorder = BorderFactory.createEmptyBorder(30, 0, 0, 0);
	private ScalableButton requestButton = new ScalableButton();
	private JPanel buttonPanel = new JPanel();
	private VerticalFlowLayout buttonPanelLayout = new VerticalFlowLayout();
	/**
	 * Bevel around the machine id block, with 5 pixels of empty space below it.
	 */
	private Border keyPanelBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(1, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168)), BorderFactory.createEmptyBorder(0, 0, 5, 0));
	
	public ActivationCodePanel()
	{
		try
		{
			buildComponents();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public ActivationCodePanel(ActivationDialog h)
	{
		try
		{
			host = h;
			
			buildComponents();

			machineIdField.setText(LicenseKey.getMachineId() + '.' + AppBrand.versionNumber() );

			keyPanel.setBackground( DisplayUtil.getBackgroundColorAlt() );
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Configures each widget and nests them. The panel stacks, top to bottom: the warning row with
	 * the machine id block on its right, the info row with the request button on its right, the
	 * note row, the code row, the key row and the status row.
	 */
	void buildComponents()
	{
		infoArea.setBorder( null );
		noteArea.setBorder( null );
		warningArea.setBorder( null );
		infoArea.setWrapStyleWord(true);
		infoArea.setLineWrap(true);
		infoArea.setBackground(Color.lightGray);
		infoArea.setFont(new Font("Dialog", Font.PLAIN, 12));
		infoArea.setOpaque(true);
		infoArea.setEditable(false);
		infoArea.setText( LocalizedStrings.getString("activator.ActivationCodePanel.1") + "800-555-0100" + LocalizedStrings.getString("activator.ActivationCodePanel.2") + LocalizedStrings.getString("activator.ActivationCodePanel.3") + LocalizedStrings.getString("activator.ActivationCodePanel.4") );
	
		noteArea.setBackground(Color.lightGray);
		noteArea.setFont(new Font("Dialog", Font.PLAIN, 12));
		noteArea.setOpaque(true);
		noteArea.setEditable(false);
		noteArea.setText( LocalizedStrings.getString("activator.ActivationCodePanel.6") + LocalizedStrings.getString("activator.ActivationCodePanel.7") + LocalizedStrings.getString("activator.ActivationCodePanel.8") );
		noteArea.setLineWrap(true);
		noteArea.setWrapStyleWord(true);
		firstLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		firstLabel.setPreferredSize(new Dimension(20, 15));
		firstLabel.setText( LocalizedStrings.getString("activator.ActivationCodePanel.10"));
		firstLabel.setVerticalAlignment(SwingConstants.TOP);
		secondLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		secondLabel.setPreferredSize(new Dimension(20, 15));
		secondLabel.setText( LocalizedStrings.getString("activator.ActivationCodePanel.12"));
		secondLabel.setVerticalAlignment(SwingConstants.TOP);
		codeLabel.setFont(new Font("Dialog", 0, 12));
		codeLabel.setPreferredSize(new Dimension(130, 16));
		codeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		codeLabel.setText( LocalizedStrings.getString("activator.ActivationCodePanel.14"));

		keyField.setFont(new Font("Monospaced", Font.BOLD, 12));
		// These two listeners receive the key field's property changes and keystrokes, which is
		// how the typing-effect finish event and key edits reach this panel.
		keyField.addPropertyChangeListener(new TypeEffectListener(this));
		keyField.addKeyListener(new KeyInputListener(this));
		keyLabel.setFont(new Font("Dialog", 0, 12));
		keyLabel.setPreferredSize(new Dimension(130, 16));
		keyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		keyLabel.setText( LocalizedStrings.getString("activator.ActivationCodePanel.17"));
		warningArea.setWrapStyleWord(true);
		warningArea.setLineWrap(true);
		
		warningArea.setText( LocalizedStrings.getString("activator.ActivationCodePanel.18") + LocalizedStrings.getString("activator.ActivationCodePanel.19") + LocalizedStrings.getString("activator.ActivationCodePanel.20") + LocalizedStrings.getString("activator.ActivationCodePanel.21") );
		warningArea.setEditable(false);
		warningArea.setBackground(Color.lightGray);
		warningArea.setFont(new Font("Dialog", Font.PLAIN, 12));
		warningArea.setOpaque(true);
		sideLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		sideLabel.setPreferredSize(new Dimension(20, 15));
		sideLabel.setText( LocalizedStrings.getString("activator.ActivationCodePanel.24"));
		sideLabel.setVerticalAlignment(SwingConstants.TOP);
		errorLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		errorLabel.setForeground(Color.red);
		errorLabel.setHorizontalAlignment(SwingConstants.CENTER);
		errorLabel.setText( LocalizedStrings.getString("activator.ActivationCodePanel.26"));
		
		machineIdField.setFont(new Font("Monospaced", Font.BOLD, 16));
		machineIdField.setForeground(Color.red);
		// Clicking does not request focus and editing is off, so the id can be shown but not
		// changed.
		machineIdField.setRequestFocusEnabled(false);
		machineIdField.setEditable(false);
		machineIdField.setHorizontalAlignment(SwingConstants.CENTER);

		footerPanel.setLayout(footerLayout);
		headerPanel.setLayout(headerLayout);
		topRowPanel.setLayout(topRowLayout);
		keyPanel.setLayout(keyPanelLayout);
		footerBottomPanel.setLayout(footerBottomLayout);
		statusPanel.setLayout(statusLayout);
		keyHintLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		keyHintLabel.setForeground(Color.red);
		keyHintLabel.setHorizontalAlignment(SwingConstants.CENTER);
		keyHintLabel.setText( LocalizedStrings.getString("activator.ActivationCodePanel.29"));
		keyPanelLayout.setVgap(0);
		footerBottomLayout.setHgap(20);
		statusLabel.setFont(new Font("Dialog", 0, 11));
		statusLabel.setPreferredSize(new Dimension(20, 15));
		statusLabel.setText( LocalizedStrings.getString("activator.ActivationCodePanel.31"));
		statusDetailLabel.setFont(new Font("Dialog", 0, 12));
		statusDetailLabel.setText( LocalizedStrings.getString("activator.ActivationCodePanel.33"));
		statusCenterPanel.setLayout(statusCenterLayout);
		this.setLayout(rootLayout);
		rootLayout.setAlignment(1);
		rootLayout.setHgap(10);
		rootLayout.setVgap(5);
		inputPanel.setLayout(inputLayout);
		keyRowPanel.setLayout(keyRowLayout);
		headerPanel.setBorder(headerBorder);
		headerPanel.setOpaque(true);
		footerPanel.setBorder(footerBorder);
		footerPanel.setOpaque(true);
		statusPanel.setBorder(statusBorder);
		statusPanel.setOpaque(true);
		codeField.setFont(new Font("Monospaced", Font.BOLD, 12));
		requestButton.setFont(new Font("Dialog", 0, 11));
		requestButton.setText( LocalizedStrings.getString("activator.ActivationCodePanel.36"));
		requestButton.addActionListener(new RequestListener(this));
		buttonPanel.setLayout(buttonPanelLayout);
		buttonPanelLayout.setAlignment(1);
		this.setOpaque(true);
		topRowPanel.setOpaque(true);
		keyPanel.setBorder(keyPanelBorder);
		buttonPanel.setOpaque(true);
		footerBottomPanel.setOpaque(true);
		inputPanel.setOpaque(true);
		keyRowPanel.setOpaque(true);
		statusCenterPanel.setOpaque(true);
		headerPanel.add(secondLabel, "West");
		headerPanel.add(infoArea, "Center");
		keyPanel.add(keyHintLabel);
		keyPanel.add(errorLabel);
		keyPanel.add(machineIdField);
		
		topRowPanel.add(firstLabel, "West");
		topRowPanel.add(warningArea, "Center");
		topRowPanel.add(keyPanel, "East");
		footerPanel.add(noteArea, "Center");
		footerPanel.add(sideLabel, "West");
		footerPanel.add(footerBottomPanel, "South");
		statusPanel.add(statusLabel, "West");
		statusPanel.add(statusCenterPanel, "Center");
		statusCenterPanel.add(statusDetailLabel);
		keyRowPanel.add(keyLabel);
		keyRowPanel.add(keyField);
		inputPanel.add(codeLabel);
		inputPanel.add(codeField);
		
		this.add(topRowPanel);
		this.add(headerPanel);
		this.add(footerPanel);
		this.add(inputPanel);
		this.add(keyRowPanel);
		this.add(statusPanel);
		buttonPanel.add(requestButton);
		// The button panel fills the header's east slot last; BorderLayout accepts it even though
		// the header was already added to this panel.
		headerPanel.add(buttonPanel, "East");
	}

	/**
	 * Opens the purchase page for the dialog's last recorded event in the system browser. Any
	 * exception along the way, including a null config or event, is swallowed and replaced by a
	 * localized info message.
	 */
	void onRequest( ActionEvent e )
	{
		BrowserLauncher2 bl = null;

		try
		{
			bl = new BrowserLauncher2(null);

			String url = host.getActivatorConfig().getLastEvent().purchaseUrl();

			bl.openLocation(url);
		}
		catch (Exception ex)
		{
			MessageDialog.showInfo(host, LocalizedStrings.getString("activator.ActivationCodePanel.37") );
		}
	}
	
	void onKeyTyped( KeyEvent e )
	{
		refreshState();
	}

	/**
	 * Counts the key as present only when its trimmed text is non-empty, so a key of three spaces
	 * counts as absent. In that case the status labels grey out, both Next flags go false and the
	 * blink timer starts. Any real key enables them and stops the timer.
	 */
	private void refreshState()
	{
		boolean keyExists = getKey().length() > 0;

		statusDetailLabel.setEnabled( keyExists );
		statusLabel.setEnabled( keyExists );
		host.setNextEnabledState( keyExists );
		host.setNextEnabled( keyExists );
	
		if (keyExists)
			blinkTimer.stop();
		else
			blinkTimer.start();
	}
	
	/**
	 * Looks for an autofill tag file under the profile's library path; when there is none it
	 * returns false and changes nothing. When one exists it locks the inputs, reads the key from
	 * the AUTOFILL section, starts typing it and clears the code field, so only the key is
	 * prefilled.
	 */
	private boolean tryAutoFill()
	{
		String tagFile = host.getActivatorConfig().getProfile().resolveLibPath( "autoFill.ActCode.tag" );

		if ( !FileUtil.fileExists( tagFile ) )
			return false;

		requestButton.setEnabled(false);
		codeField.setEnabled(false);
		keyField.setEnabled(false);

		IniFile tagIni = new IniFile( tagFile );
		
		// Deleting the tag means a later onShow finds nothing here and falls through to normal
		// entry.
		FileUtil.deleteFile( tagFile );
		
		// An absent ActCode entry yields an empty string, which is still passed to the typing
		// effect.
		String actKey = tagIni.getValue( "AUTOFILL", "ActCode", "" );
		
		keyField.startTyping( actKey );
		
		codeField.setText("");
		
		return true;
	}

	/**
	 * Scans each line of the activation code text file for two alternative localized code labels
	 * and one key label. Both values are required; if either is missing, or on any exception, it
	 * returns false. On success it fills the code field, starts typing the key, and renames the
	 * file to a localized name so it is not picked up again.
	 */
	private boolean tryLoadCodeFile()
	{
		String fileName = host.getActivatorConfig().getProfile().getUserDocumentsPath() + "Example App Activation Code.txt" ;

		if ( !FileUtil.fileExists(fileName) )
			return false;

		// The inputs are locked before reading so the user cannot edit while the prefill runs;
		// onTypeEffectDone unlocks them.
		requestButton.setEnabled(false);
		codeField.setEnabled(false);
		keyField.setEnabled(false);

		try
		{
			BufferedReader reader = new BufferedReader( new FileReader(fileName) );
			
			String line;
			
			String actCode = null;
			String actKey = null;
			
			// Later matches overwrite earlier ones, so if a label appears on several lines, the
			// last one wins.
			while ( (line = reader.readLine() ) != null)
			{
				int i;
				
				i = line.indexOf( LocalizedStrings.getString("activator.ActivationCodePanel.42") );

				// The second code label is tried only when the first does not occur on the line.
				if ( i == -1 )
					i = line.indexOf( LocalizedStrings.getString("activator.ActivationCodePanel.43") );
				
				int j = line.indexOf( LocalizedStrings.getString("activator.ActivationCodePanel.44") );

				// the value follows its label on the same line
				if ( i != -1 )
					actCode = line.substring( i + 15 );
				
				if ( j != -1 )
					actKey = line.substring( j + 16 );
			}
			
			if ( actCode == null | actKey == null )
				return false;
			
			reader.close();
			
			codeField.setText( actCode );
			keyField.startTyping( actKey );
			
			File renameToFile = new File( host.getActivatorConfig().getProfile().getUserDocumentsPath() + LocalizedStrings.getString("activator.ActivationCodePanel.0") );
			
			// Any file already at the target name is removed first, since File.renameTo may fail
			// when the destination exists.
			renameToFile.delete();
			
			new File(fileName).renameTo( renameToFile );
			
			return true;
		}
		catch (Exception nfe)
		{
			return false;
		}		
	}

	/**
	 * Reacts only when the key field's TypeEffect property changes to Finished, compared
	 * case-insensitively; other property events pass through. It enables Next, clicks it on the
	 * user's behalf, then re-enables the inputs that a prefill locked.
	 */
	void onTypeEffectDone( PropertyChangeEvent e )
	{
		if ( e.getPropertyName().equalsIgnoreCase("TypeEffect") )
		{
			if ( ((String)e.getNewValue()).equalsIgnoreCase("Finished") )
			{
				host.setNextEnabledState(true);

				host.clickNext();

				codeField.setEnabled(true);
				keyField.setEnabled(true);
				requestButton.setEnabled(true);
			}
		}
	}

	/**
	 * Both getters trim, so surrounding whitespace never reaches callers or the empty-key check in
	 * refreshState.
	 */
	public String getCode()
	{
		return codeField.getText().trim();
	}

	public String getKey()
	{
		return keyField.getText().trim();
	}

	/**
	 * Order matters: refreshState sets Next and the blink timer from the current key before any
	 * prefill starts. The || short-circuits, so the autofill tag is consulted only when no code
	 * file was loaded. The if body is empty because both methods act through their side effects.
	 */
	@Override
	public void onShow()
	{
		refreshState();
		
		host.setBackEnabled( true );
		
		requestFocus();
		
		if ( tryLoadCodeFile() || tryAutoFill() )
		{
		}
	}

	/**
	 * Stops the blinking and disables Next so neither carries over to the next panel.
	 */
	@Override
	public void onHide()
	{
		blinkTimer.stop();

		host.setNextEnabled( false );
	}

	/**
	 * Focus for the panel goes to the code field; onShow relies on this.
	 */
	@Override
	public void requestFocus()
	{
		codeField.requestFocus();
	}
}
