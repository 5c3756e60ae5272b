package velvira;

import app.widgets.ScalableLabel;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 *	Contains a table which displays the UD and LR readouts, as well as
 *	three data readouts on the left.
 */
public class ReadoutPanel extends JPanel
{
	// The left part of the table
	private ScalableLabel _headerLabel = new ScalableLabel();
	private ScalableLabel _secondLabel = new ScalableLabel();
	private ScalableLabel _firstValueLabel = new ScalableLabel();

	// The right part of the table
	private ScalableLabel _lrLabel = new ScalableLabel();
	private ScalableLabel _udLabel = new ScalableLabel();

	// The sub-panels
	private JPanel _leftPanel = new JPanel();
	private JPanel _rightPanel = new JPanel();

	// Layouts
	private BorderLayout _mainLayout = new BorderLayout();
	private GridLayout _axisLayout = new GridLayout();
	private BoxLayout2 _leftLayout = new BoxLayout2();



//S: ;ReadoutPanel
//F: ReadoutPanel() -> p:ReadoutPanel
//P: Constructs the readout panel and its components.

	public ReadoutPanel()
	{
		try {
			buildUi();
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}


//S: ;buildUi
//F: BuildUi() -> [None].
//P: Assembles the panel's components to provide its complete user interface.

	/** Build the entire ReadoutPanel User-Interface */
	private void buildUi()
	{
		setLayout(_mainLayout);
		setOpaque(false);

		// Setup data readouts
		_headerLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 16));
		// Preferred, maximum and minimum are all 70x24 so the box layout cannot stretch or squeeze
		// the column.
		_headerLabel.setPreferredSize(new Dimension(70, 24));
		_headerLabel.setMaximumSize(new Dimension(70, 24));
		_headerLabel.setMinimumSize(new Dimension(70, 24));
		_headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
		_headerLabel.setText("XXX");
		_headerLabel.setOpaque(false);

		_firstValueLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 16));
		_firstValueLabel.setPreferredSize(new Dimension(50, 24));
		_firstValueLabel.setMaximumSize(new Dimension(50, 24));
		_firstValueLabel.setMinimumSize(new Dimension(50, 24));
		_firstValueLabel.setHorizontalAlignment(SwingConstants.CENTER);
		_firstValueLabel.setText("0000");
		_firstValueLabel.setOpaque(false);

		_secondLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 16));
		_secondLabel.setPreferredSize(new Dimension(70, 24));
		_secondLabel.setMaximumSize(new Dimension(70, 24));
		_secondLabel.setMinimumSize(new Dimension(70, 24));
		_secondLabel.setHorizontalAlignment(SwingConstants.CENTER);
		_secondLabel.setText("0000");
		_secondLabel.setOpaque(false);

		_lrLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 16));
		_lrLabel.setText("LR");
		_lrLabel.setOpaque(false);

		_udLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 16));
		_udLabel.setText("UD");
		_udLabel.setOpaque(false);

		// Set axis layout
		_axisLayout.setColumns(2);
		// Two columns with LR and UD side by side in one row.
		_rightPanel.setLayout(_axisLayout);
		_rightPanel.setOpaque(false);
		_rightPanel.add(_lrLabel);
		_rightPanel.add(_udLabel);

		_leftPanel.setOpaque(false);
		// 190 is the sum of the fixed label widths: 70 + 70 + 50.
		_leftPanel.setPreferredSize(new Dimension(190, 30));
		_leftPanel.setLayout(_leftLayout);
		// The order here sets the columns on screen: header, then depth, then the
		// specialDifficulty value.
		_leftPanel.add(_headerLabel);
		_leftPanel.add(_secondLabel);
		_leftPanel.add(_firstValueLabel);

		setOpaque(false);
		add(_leftPanel, BorderLayout.WEST);
		add(_rightPanel, BorderLayout.CENTER);
	}


//S: ;setValues
//F: SetValues(ImageIcon, String, String, String, String, String) -> [None].
//P: Sets the text labels and icon on the readout panel to the parameters specified.

	/**
	 *	Sets the text labels and icon on the readout panel to the parameters specified
	 */
	public void setValues(ImageIcon icon, String diameter, String specialDifficulty, String depth, String lr, String ud)
	{
		// Set the readouts
		_headerLabel.setIcon(icon);
		_headerLabel.setText(diameter);

		_firstValueLabel.setText(specialDifficulty);

		// Show at most 9 characters
		_secondLabel.setText(depth.substring(0, Math.min(depth.length(), 9)));

		_lrLabel.setText(lr);
		_udLabel.setText(ud);
	}
}
