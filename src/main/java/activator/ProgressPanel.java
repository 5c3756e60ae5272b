/*
 * Shows a bold title over a wrapped, read-only message area for the activation dialog's progress
 * step, and setTitle and setMessage update them from outside. onShow resets the message to a
 * localized start text, turns Next off and turns Back on. The panel keeps the last LicenseFile
 * passed to setInstallState. A double click on the message area, once that file's valid CID count
 * reaches its maximum, prompts for a reset key; a matching key sends the dialog to its trial
 * panel.
 */
package activator;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.LocalizedStrings;
import app.util.Checksum;
import app.widgets.DelayedTextArea;
import app.widgets.ScalableLabel;
import teltetec.LicenseFile;
import R.MessageDialog;

public class ProgressPanel extends ActivationPanelBase
{
	private ActivationDialog host;
	private LicenseFile installState = null;
	private JPanel contentPanel = new JPanel();
	private VerticalFlowLayout contentLayout = new VerticalFlowLayout();
	private ScalableLabel titleLabel = new ScalableLabel();
	private JPanel logPanel = new JPanel();
	private Border panelBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
	private DelayedTextArea messageArea = new DelayedTextArea();
	private BorderLayout logLayout = new BorderLayout();
	private BoxLayout2 rootBoxLayout = new BoxLayout2();

	public ProgressPanel()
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

	public ProgressPanel(ActivationDialog h)
	{
		super(false);

		try
		{
			host = h;
			
			buildComponents();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void buildComponents()
	{
		messageArea.setBorder( null );
		// Every click reaches onDoubleClick, which keeps only a click count of exactly two.
		messageArea.addMouseListener(
			new MouseAdapter()
			{
				@Override
				public void mouseClicked( MouseEvent e )
				{
					onDoubleClick(e);
				}
			}
		);
		
		titleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setText( LocalizedStrings.getString("activator.ProgressPanel.1"));
		logPanel.setBackground(Color.lightGray);
		logPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		logPanel.setLayout(logLayout);
		messageArea.setFont(new Font("Dialog", Font.PLAIN, 12));
		messageArea.setOpaque(true);
		messageArea.setEditable(false);
		messageArea.setMargin(new Insets(5, 5, 5, 5));
		messageArea.setText("");
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		contentLayout.setAlignment(1);
		contentLayout.setVgap(20);
		contentPanel.setLayout(contentLayout);
		contentPanel.setBorder(panelBorder);
		// The minimum, preferred and maximum sizes pin the width at 450, while the 32767 maximum
		// height lets the Y-axis box layout stretch it vertically.
		contentPanel.setMaximumSize(new Dimension(450, 32767));
		contentPanel.setMinimumSize(new Dimension(450, 126));
		contentPanel.setOpaque(true);
		contentPanel.setPreferredSize(new Dimension(450, 126));
		rootBoxLayout.setAxis(BoxLayout.Y_AXIS);
		this.setOpaque(true);
		contentPanel.add(titleLabel);
		contentPanel.add(logPanel);
		this.setLayout(rootBoxLayout);
		logPanel.add(messageArea, "Center");
		add(contentPanel, null);
	}

	public void setMessage( String s )
	{
		messageArea.setPendingText( s );
	}

	@Override
	public void onShow()
	{
		host.setNextEnabledState( false );
		host.setBackEnabled( true );
		
		messageArea.setText( LocalizedStrings.getString("activator.ProgressPanel.4"));
	}

	public void setTitle( String s )
	{
		titleLabel.setText( s );
	}

	public void setInstallState( LicenseFile s )
	{
		installState = s;
	}
	
	/**
	 * Returns early on any click count other than two, on a missing install state, or when valid
	 * CIDs are below the maximum. Otherwise it shows the current time in upper-case hex as the
	 * code (255 ms would show FF) and derives the expected reply from that same seed.
	 */
	private void onDoubleClick(MouseEvent e)
	{
		if ( e.getClickCount() != 2 )
			return;
		
		if ( installState == null )
			return;
		
		if ( installState.getValidCidCount() < installState.getMaxCids() )
			return;
		
		long seed = System.currentTimeMillis();
		
		String seedText = Long.toHexString( seed ).toUpperCase();
		
		String codeText = Checksum.computeResetCode( 0L, seed );
		
		String input = MessageDialog.promptInput( "Reset all installs. Code=" + seedText + " \nEnter the key." );
		
		if ( input != null )
		{
			// The reply is prefixed with a hyphen and compared ignoring case; a cancelled prompt
			// returns null and does nothing.
			if ( ("-" + input).equalsIgnoreCase(codeText) )
				host.showTrialPanel();
		}
	}
}
