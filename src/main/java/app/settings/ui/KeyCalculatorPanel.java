/*
 * Builds a customer-service panel where the operator types the hexadecimal code the user reads off
 * their screen, presses a button, and gets a key back in the same text field. initComponents sets
 * up the layout: the instructions go above, the button to the right and the text field in the
 * middle of an inner BorderLayout panel. It also wires the button to calculateKey, which turns the
 * typed code into the key through KeyGenerator2.Checksum.compute. updateTheme only refreshes the
 * background color and clears the keyCalculated flag.
 */
package app.settings.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.MainController;
import app.drill.Drill;
import app.util.KeyGenerator2;
import app.widgets.ScaledTextArea;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Maintenance panel with tools to be used by the customer service.
 */
public class KeyCalculatorPanel extends JPanel {

    private boolean keyCalculated = false;
    private VerticalFlowLayout layout = new VerticalFlowLayout();
    private Border panelBorder = BorderFactory.createEmptyBorder( 0, 20, 0, 20 );
    private final JPanel contentPanel = new JPanel();
    private ScaledTextArea instructionsLabel = new ScaledTextArea();
    private final JButton calculateButton = new JButton();
    private final JTextField keyField = new JTextField();

    /**
     * Constructor.
     */
    public KeyCalculatorPanel() {

        // An exception thrown while building the components is printed, not rethrown, so the panel
        // is still created but may be only partly laid out.
        try {
            initComponents();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Sets up the components on the layout.
     */
    private void initComponents() {

        // set layout manager, border and background
        setOpaque( true );
        setLayout(layout);
        setBorder(panelBorder);
        layout.setAlignment(1);
        

        instructionsLabel.setText(
        		
        		"1) Have the user <Alt> - double click on the Window that says \"There are already X installations in the account.\"\n"
        		
        		+ "2) Have the user read the code from the screen on their computer.\n"
        		+ "3) You type the code in the box below.\n"
        		+ "4) Press the Calculate button.\n"
        		+ "5) Give the User the key provided.\n"
        		+ "6) The user will need to restart the software and activate using the serial number.\n"
              );
        this.add(contentPanel);
        contentPanel.setLayout(new BorderLayout());
        this.instructionsLabel.setFont(new Font("Dialog", Font.BOLD, 20));
        this.keyField.setFont(new Font("Dialog", Font.BOLD, 20));
        this.calculateButton.setFont(new Font("Dialog", Font.BOLD, 20));
        contentPanel.add(this.instructionsLabel, BorderLayout.NORTH);
        contentPanel.add(this.calculateButton, BorderLayout.EAST);
        calculateButton.addActionListener(new java.awt.event.ActionListener()
        {
        		public void actionPerformed(ActionEvent e)
        		{
	        			calculateKey(e);
        		}
        }
        );
        calculateButton.setText("Calculate Key");
        
        // Added with no constraint, so BorderLayout puts the field in CENTER, where it takes the
        // space left between the instructions above and the button on the right.
        contentPanel.add(this.keyField);
        keyField.setText("");
    }

    /**
     * Parses the field as a hexadecimal long (for example "1A" gives 26) and computes a key with
     * version 0. It drops the key's first character and writes the rest back into the same field,
     * so the typed code is replaced by the key. Empty or non-hex text, or a value above
     * 7FFFFFFFFFFFFFFF, makes parseLong throw. That exception is printed to standard output and
     * the field keeps the typed text.
     */
    final void calculateKey(ActionEvent e)
    {
    	  long version = 0;
	      try
	      {
	    	  	String newKey = KeyGenerator2.Checksum.compute(version, Long.parseLong(keyField.getText(),16));
	    	  	String partialKey = newKey.substring(1);
	    	    keyField.setText(partialKey);
	      }
	      catch ( Exception ex )
	      {
	    	System.out.println(ex);
	      }
    }
    
    /**
     * Perform global updates to layout and skin.
     * 
     */
    public void updateTheme( MainController settings, Drill parent ) {

        setBackground( DisplayUtil.getBackgroundColor() );
       
        this.keyCalculated = false;
    }
}
