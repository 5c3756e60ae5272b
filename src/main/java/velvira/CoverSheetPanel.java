package velvira;

import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Production;
import app.widgets.ScalableLabel;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 *	This class provides an implementation for a page containing just one cover sheet.
 */
public class CoverSheetPanel extends JPanel
{
	// GUI elements
	private final ScalableLabel titleLabel = new ScalableLabel();
	private final JPanel linesPanel = new JPanel();
	private final VerticalFlowLayout linesLayout = new VerticalFlowLayout();
	private final BorderLayout mainLayout = new BorderLayout();
	private final ScalableLabel bookNameLabel = new ScalableLabel();
	private final ScalableLabel subtitleLabel = new ScalableLabel();
	private final Border linesBorder = BorderFactory.createEmptyBorder(20, 0, 0, 0);
	private final JPanel footerPanel = new JPanel();
	private final JPanel contentPanel = new JPanel();
	private final VerticalFlowLayout contentLayout = new VerticalFlowLayout();
	private final ScalableLabel footerCaption = new ScalableLabel();
	private final ScalableLabel printDateLabel = new ScalableLabel();
	private final JPanel printDatePanel = new JPanel();
	private final JPanel imagePanel = new JPanel();
	private final BorderLayout footerLayout = new BorderLayout();
	private final VerticalFlowLayout printDateLayout = new VerticalFlowLayout();
	private final ScalableLabel imageLabel = new ScalableLabel();
	private final VerticalFlowLayout imageLayout = new VerticalFlowLayout();
	private final GridLayout gridLayout = new GridLayout();

	// Keep reference to the image (logo to paste on the cover sheet) and hold the book data
	private ImageIcon logoIcon = null;
	private Production bookInfo = null;
	private String bookName = null;
	private String labelText = null;
	private char symbol = 0;
	// Symbol and label row of the cover sheet
	private final JLabel symbolLabel = new JLabel();
	private final JPanel symbolPanel = new JPanel();
	private final JLabel labelLabel = new JLabel();


//S: ;CoverSheetPanel
//F: CoverSheetPanel(MainController, Production, String, Font, char, String, boolean) -> p:CoverSheetPanel
//P: Creates a cover sheet panel with the appropriate text and icon to be displayed in the report/cover sheet print panels.

	/**	Creates a cover sheet panel with the appropriate text and icon
	 *	to be displayed in the report/cover sheet print panels.
	 */
	public CoverSheetPanel(MainController controller, Production production, String name, Font font, char symm, String txt, boolean report)
	{
		try
		{
			// Keep track of book information and name on loaded file
			bookInfo = production;
			bookName = name;
			symbol = symm;
			// Pipe characters are shown as spaces; a null txt throws and is caught below, leaving
			// the sheet half built.
			labelText = txt.replace('|', ' ');

			// Load the logo for this page
			logoIcon = new ImageIcon(controller.getProfile().resolveImagePath("pyware.whiteback.smallest.png"));
			buildUi();
			// Set the label with the given font
			symbolLabel.setFont(font);
			layoutPage(report);
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}


//S: ;buildUi
//F: BuildUi() -> [None].
//P: Sets the components of the record sheet panels.

	/** Build the entire CoverSheetPanel */
	private void buildUi()
	{
		// Setup the cover sheet panel
    setOpaque(false);

		// Sheet title
		titleLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 18));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setText(LocalizedStrings.getString("VelviRaCoverSheet.2"));

		// Description
		linesPanel.setLayout(linesLayout);

		// Placeholder for the book name
		bookNameLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 18));
		bookNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
		bookNameLabel.setText("name");
		subtitleLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
		subtitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		subtitleLabel.setText(LocalizedStrings.getString("VelviRaCoverSheet.6"));

		// Main Cover Sheet Panel
		setOpaque(false);
		setPreferredSize(new Dimension(720, 540));
		linesPanel.setBorder(linesBorder);
		linesPanel.setOpaque(false);
		contentPanel.setLayout(contentLayout);
		contentLayout.setAlignment(FlowLayout.CENTER);

		// Footer
		footerCaption.setFont(new java.awt.Font("Dialog", Font.ITALIC, 10));
		footerCaption.setHorizontalAlignment(SwingConstants.CENTER);
		footerCaption.setText(LocalizedStrings.getString("VelviRaCoverSheet.8"));
		footerPanel.setLayout(footerLayout);
		printDateLabel.setFont(new java.awt.Font("Dialog", Font.ITALIC, 10));
		printDateLabel.setHorizontalAlignment(SwingConstants.CENTER);
		printDateLabel.setText("print date");
		printDatePanel.setLayout(printDateLayout);
		imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		imageLabel.setText("");
		imageLabel.setIcon(logoIcon);
		imagePanel.setLayout(imageLayout);
		imageLayout.setAlignment(FlowLayout.CENTER);

		// Set opacity
		contentPanel.setOpaque(false);
		footerPanel.setOpaque(false);
		printDatePanel.setOpaque(false);
		imagePanel.setOpaque(false);

		// Set the layout for "book-info" mode
		gridLayout.setColumns(2);
		gridLayout.setHgap(80);

		contentPanel.add(titleLabel);
		contentPanel.add(subtitleLabel);
		contentPanel.add(bookNameLabel);
		contentPanel.add(symbolPanel);
		contentPanel.add(linesPanel);

		// Populate the symbol panel above the description
		symbolPanel.add(symbolLabel);
		symbolLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Replaced in the constructor by the caller's font once buildUi has run.
		symbolLabel.setFont(new java.awt.Font("", Font.BOLD, 18));
		symbolLabel.setText("<symbol>");
		symbolPanel.add(labelLabel);
		labelLabel.setFont(new java.awt.Font("", Font.BOLD, 18));
		labelLabel.setText("<label>");

		// Footer with print date and logo
		printDatePanel.add(printDateLabel);
		printDatePanel.add(footerCaption);
		footerPanel.add(printDatePanel, BorderLayout.SOUTH);
		footerPanel.add(imagePanel, BorderLayout.CENTER);
		imagePanel.add(imageLabel);
	}


//S: ;addLine
//F: AddLine(String) -> [None].
//P: Adds a line to the description on the cover sheet.

	/** Create a new line and add it to the panel */
	private void addLine(String text)
	{
		ScalableLabel newLine = new ScalableLabel();
		newLine.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
		newLine.setHorizontalAlignment(SwingConstants.CENTER);
		newLine.setText(text);

		linesPanel.add(newLine);
	}


//S: ;layoutPage
//F: LayoutPage(boolean) -> [None].
//P: Enters the data from the loaded production into the record sheet panels.

	/** Enter all the production information into the panel */
	private void layoutPage(boolean report)
	{
		// Update the print date to today
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
		printDateLabel.setText(LocalizedStrings.getString("VelviRaCoverSheet.13") + df.format(new Date(System.currentTimeMillis())));

		// set the book title
		titleLabel.setText(bookInfo.getTitle());

		// Set the description lines
		String description = bookInfo.getDescription();
		// Each newline-separated part becomes a line, including any text after the last '\n'.
		int index = 0;
		int lastindex = description.indexOf('\n');
		while (lastindex != -1)
		{
			String line = description.substring(index, lastindex);
			index = lastindex + 1;
			lastindex = description.indexOf('\n', index);

			addLine(line);
		}
		if (index < description.length())
			addLine(description.substring(index));

		// Set the book name
		bookNameLabel.setText(bookName);

		// Set the symbol label and data label
		symbolLabel.setText(symbol + "");
		labelLabel.setText("  " + labelText);

		// Determine wether we use report or cover sheet mode
		if (report)
		{
			setLayout(mainLayout);
			add(contentPanel, BorderLayout.CENTER);
			add(footerPanel, BorderLayout.SOUTH);
		}
		else
		{
			setLayout(gridLayout);
			add(contentPanel);
			add(footerPanel);
		}
	}
}
