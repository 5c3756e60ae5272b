package R;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.PathConfig;
import app.util.FileUtil;
import app.util.Utils;
import app.widgets.NoFocusCheckBox;
import app.widgets.ScalableButton;
import app.widgets.ScalableIntegerField;
import app.widgets.ScalableLabel;

/**
 * The font chooser dialog used for choosing a Java font. Supports a special
 * "negative size" for a custom font size.
 * PyView includes some special fonts; those found in the installation's font folder
 * are listed too when they are not installed in the system.
 */
public class FontChooserDialog extends JDialog {

    public static int RESULT_APPROVED = 1;
    public static int RESULT_CANCELLED = 0;
    
    /**
     * Same order as the JList rows, so a list index indexes this array directly.
     */
    private TextItem[] fontItems;
    private int result = RESULT_CANCELLED;
    private Font selectedFont = null;
    private PathConfig fontLocator;


    private final JPanel contentPanel = new JPanel();
    private final ScalableButton okButton = new ScalableButton();
    private final ScalableButton cancelButton = new ScalableButton();
    private final JScrollPane fontListScroll = new JScrollPane();
    private final JList fontList = new JList<>();
    private final NoFocusCheckBox boldCheckBox = new NoFocusCheckBox();
    private final ScalableIntegerField sizeField = new ScalableIntegerField();
    private final ScalableLabel sizeLabel = new ScalableLabel();
    private final ScalableLabel sampleLabel = new ScalableLabel();
    private final ScalableLabel nameLabel = new ScalableLabel();
    private final ScalableLabel fontLabel = new ScalableLabel();
    private final JPanel sampleHolder = new JPanel();
    private final VerticalFlowLayout sampleLayout = new VerticalFlowLayout();
    private final JPanel southPanel = new JPanel();
    private final JPanel eastPanel = new JPanel();
    private final BorderLayout southLayout = new BorderLayout();
    private final VerticalFlowLayout eastLayout = new VerticalFlowLayout();
    private final JPanel sizePanel = new JPanel();
    private final VerticalFlowLayout sizePanelLayout = new VerticalFlowLayout();
    private final JPanel sizeInnerPanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final BorderLayout centerLayout = new BorderLayout();
    private final BorderLayout contentLayout = new BorderLayout();
    private final ScalableButton defaultButton = new ScalableButton();
    private final JPanel buttonRow = new JPanel();
    private final BorderLayout rootLayout = new BorderLayout();
    private final JPanel listPanel = new JPanel();
    private final BorderLayout listLayout = new BorderLayout();
    private final VerticalFlowLayout buttonRowLayout = new VerticalFlowLayout();
    private final ScalableButton pyjavaButton = new ScalableButton();
    private final Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private final ScalableLabel titleLabel = new ScalableLabel();
    private final JPanel styleSizePanel = new JPanel();
    private final ScalableLabel styleLabel = new ScalableLabel();
    private final ScalableLabel sizeHintLabel = new ScalableLabel();
    private final ScalableIntegerField customSizeField = new ScalableIntegerField();
    private final VerticalFlowLayout sizeInnerLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout styleSizeLayout = new VerticalFlowLayout();
    private final NoFocusCheckBox negateCheckBox = new NoFocusCheckBox();
    private final JPanel separatorPanel = new JPanel();
    private float scale = 1.0f;

    /**
     * The main constructor for the FontChooserDialog. Should be called with a Frame and a PathConfig
     * to ensure that special fonts are found for this PyView installation.
     * @param _fontLocator the PathConfig for this PyView installation. Used to find special PyView fonts
     * @param _frame the parent frame of this font chooser
     * @param _title the title to display for this font chooser
     * @param _modal should the font chooser be modal?
     * @param _scale the scaling factor for this font chooser's UI
     */
    public FontChooserDialog(PathConfig _fontLocator, Frame _frame, String _title, boolean _modal, float _scale) {
        // Must run before anything that needs fontLocator: loadFontFamilies fails with a null
        // locator.
        super(_frame, _title, _modal);
        try {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            fontLocator = _fontLocator;
            scale = _scale;
            if (Utils.isMac()) 
                setAlwaysOnTop(true);
            if (scale > 2.5) {
                float MAX_SCALE = 2.5f;
            }
            initComponents();
            loadFontFamilies();
            DisplayUtil.centerDialog(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The default constructor for the FontChooserDialog, without a PathConfig and non-modal.
     */
    public FontChooserDialog() {
        // Passes a null PathConfig, so loadFontFamilies throws; the constructor's catch only
        // prints it.
        this(null, null, LocalizedStrings.getString("utils.PyFontChooserII.0"), false, 1f);
    }

    private void initComponents() {
        // Sizes scale with the UI factor: at 1.5 the dialog is 743 x 660.
        setSize(new Dimension(Math.round(495 * scale), Math.round(440 * scale)));
        contentPanel.setLayout(contentLayout);

        okButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        okButton.setText(LocalizedStrings.getString("utils.PyFontChooserII.2"));
        okButton.addActionListener(new ParentActionListener(this));
        cancelButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        cancelButton.setText(LocalizedStrings.getString("utils.PyFontChooserII.4"));

        cancelButton.addActionListener(new ParentAltActionListener(this));
        sizeInnerPanel.add(titleLabel, BorderLayout.NORTH);
        titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        titleLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(11 * scale)));
        titleLabel.setText(LocalizedStrings.getString("utils.PyFontChooserII.42"));

        sizeLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        sizeLabel.setText(LocalizedStrings.getString("utils.PyFontChooserII.8"));
        sampleLabel.setText("...");
        fontList.addListSelectionListener(new ParentSelectionListener(this));
        sizeField.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        sizeField.setPreferredSize(new Dimension(Math.round(30 * scale), Math.round(20 * scale)));
        // Font size starts at 12; getFontSize parses this text and throws on a non-number.
        sizeField.setText("12");
        sizeField.addKeyListener(new ParentKeyReleaseListener(this));
        customSizeField.addKeyListener(new ParentKeyReleaseAltListener(this));
        customSizeField.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        customSizeField.setPreferredSize(new Dimension(Math.round(30 * scale), Math.round(20 * scale)));
        customSizeField.setText("12");
        nameLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(13 * scale)));
        nameLabel.setText("...");
        fontLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        fontLabel.setText(LocalizedStrings.getString("utils.PyFontChooserII.1"));

        setResizable(false);
        getContentPane().setLayout(rootLayout);
        sampleHolder.setLayout(sampleLayout);
        southPanel.setLayout(southLayout);
        eastPanel.setLayout(eastLayout);
        eastLayout.setAlignment(FlowLayout.RIGHT);
        sizePanel.setLayout(sizePanelLayout);
        centerPanel.setLayout(centerLayout);
        defaultButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        defaultButton.setText(LocalizedStrings.getString("utils.PyFontChooserII.19"));
        defaultButton.addActionListener(new ParentCommandListener(this));
        listPanel.setLayout(listLayout);
        listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        contentPanel.setBorder(emptyBorder);
        buttonRow.setPreferredSize(new Dimension(Math.round(179 * scale), Math.round(80 * scale)));
        buttonRow.setLayout(buttonRowLayout);
        buttonRowLayout.setAlignment(FlowLayout.CENTER);
        buttonRowLayout.setVgap(5);
        pyjavaButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        pyjavaButton.setText(LocalizedStrings.getString("utils.PyFontChooserII.21"));
        pyjavaButton.addActionListener(new ParentFilterListener(this));
        fontList.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        fontListScroll.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        sampleHolder.setBorder(BorderFactory.createLoweredBevelBorder());
        eastPanel.add(cancelButton);
        eastPanel.add(okButton);
        southPanel.add(sampleHolder, BorderLayout.CENTER	 );
        sampleHolder.add(fontLabel);
        sampleHolder.add(nameLabel);
        sampleHolder.add(sampleLabel);
        sizePanel.add(sizeInnerPanel);
        sizeInnerPanel.setLayout(sizeInnerLayout);
        sizeInnerLayout.setVgap(0);
        sizeInnerLayout.setHgap(0);
        sizeInnerPanel.add(sizeLabel);
        sizeInnerPanel.add(sizeField, BorderLayout.SOUTH);
        boldCheckBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        sizeInnerPanel.add(boldCheckBox);
        boldCheckBox.setText(LocalizedStrings.getString("utils.PyFontChooserII.3"));
        boldCheckBox.addChangeListener(new ParentChangeListener(this));
        southPanel.add(eastPanel, BorderLayout.EAST);
        contentPanel.add(centerPanel, BorderLayout.CENTER);
        contentPanel.add(sizePanel, BorderLayout.EAST);
        sizePanel.add(separatorPanel);
        sizePanel.add(styleSizePanel);
        styleSizePanel.setLayout(styleSizeLayout);
        styleSizeLayout.setVgap(0);
        styleSizeLayout.setHgap(0);
        styleSizePanel.add(styleLabel, BorderLayout.NORTH);
        styleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        styleLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(11 * scale)));
        styleLabel.setText(LocalizedStrings.getString("utils.PyFontChooserII.27"));
        styleSizePanel.add(sizeHintLabel);
        sizeHintLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        sizeHintLabel.setText(LocalizedStrings.getString("utils.PyFontChooserII.29"));
        styleSizePanel.add(customSizeField, BorderLayout.SOUTH);
        styleSizePanel.add(negateCheckBox);
        negateCheckBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
        negateCheckBox.setText(LocalizedStrings.getString("utils.PyFontChooserII.31"));
        separatorPanel.setPreferredSize(new Dimension(0, Math.round(2 * scale)));
        separatorPanel.setBorder(new javax.swing.border.BevelBorder(BevelBorder.RAISED));
        contentPanel.add(southPanel, BorderLayout.SOUTH);
        buttonRow.add(pyjavaButton);
        buttonRow.add(defaultButton);
        fontListScroll.getViewport().add(fontList, null);
        centerPanel.add(buttonRow, BorderLayout.SOUTH);
        centerPanel.add(listPanel, BorderLayout.CENTER);
        listPanel.add(fontListScroll, BorderLayout.CENTER);
        getContentPane().add(contentPanel, BorderLayout.CENTER);

    }

    private void loadFontFamilies() {
        // Family names that equal "pyview", ignoring case, are left out of the list.
        String fonts[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        Vector items = new Vector();
        for (int f = 0; f < fonts.length; f++) {
            if (! fonts[f].equalsIgnoreCase("pyview"))      // exclude PyView application font from font list
                items.addElement(new TextItem(this, fonts[f]));    
        }
        String fontFiles[] = FileUtil.listFiles(fontLocator.getFontsDir());
        for (int ff = 0; ff < fontFiles.length; ff++) {
            String fontFileName = fontFiles[ff];
            // Only files with a TTF extension are considered; other files in the font folder are
            // skipped.
            if (FileUtil.hasExtension(fontFileName, "TTF")){ 
                if (! fontFileName.toLowerCase().startsWith("pyview"))  {  // exclude PyView application font from font list
                    String fontName = FileUtil.baseName(fontFileName);
                    // is it already installed in the system?
                    boolean isSystemInstalled = false;
                    // Compares ignoring case, so a file counts as installed if its base name
                    // matches any system family name.
                    for (int g = 0; g< fonts.length; g++) {
                        if (fontName.equalsIgnoreCase(fonts[g])) {
                            isSystemInstalled = true;
                        }
                    }
                    if (! isSystemInstalled) {
                        try {
                            // The path is rebuilt from the base name plus ".TTF", not from the
                            // file name as listed.
                            FileInputStream fontFileStream = new FileInputStream(fontLocator.resolveFontPath(fontName) + ".TTF");
                            Font font = Font.createFont(Font.TRUETYPE_FONT, fontFileStream);
                            fontFileStream.close();
                            GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);
                            // Style and size come from the controls as they are at load time, so
                            // 12 plain unless already changed.
                            Font derivedFont = font.deriveFont(isBold(), getFontSize());
                            items.addElement(new TextItem(this, fontName, derivedFont));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        // Fixed here, so fontItems and the list rows share the same indices.
        fontItems = new TextItem[items.size()];
        items.copyInto(fontItems);     
        fontList.setListData(fontItems);
    }

    private void updateSample() {
        // Calls this class's getName, the selected font's name; nothing is updated when no font is
        // selected.
        String fontName = getName();
        if (fontName == null)
            return;
        sampleLabel.setText("ABCDEFGabcdefg  1234567890");
        sampleLabel.setFont(createSelectedFont());
        nameLabel.setText(fontName);
    }

    private int indexOfFontName(String name) {
        // handle custom look for bold font name
        if (name.endsWith(".bold"))
            name = name.substring(0, name.length()-5);
        for (int c = 0; c < fontItems.length; c++) {
            if (fontItems[c].getText().equalsIgnoreCase(name))
                return c;
        }
        // -1 means no match; callers must check before using it as an index.
        return -1;
    }

    private int indexOfFont(Font font) {
        return indexOfFontName(font.getName());
    }

    private int findPyjavaIndex() {
        return indexOfFontName("pyjava");
    }

    private int findPyjava2Index() {
        return indexOfFontName("pyjava2");
    }

    void onFontSelected(ListSelectionEvent evt) {
        updateSample();
    }

    void onBoldChanged(ChangeEvent evt) {
        updateSample();
    }

    void onSizeTyped(KeyEvent evt) {
        updateSample();
    }

    void onCustomSizeTyped(KeyEvent evt) {
        // Negate is enabled only while the custom size field has non-blank text.
        negateCheckBox.setEnabled(customSizeField.getText().trim().length() > 0);
    }

    void onCancel(ActionEvent evt) {
        result = RESULT_CANCELLED;
        setVisible(false);
    }

    void onOk(ActionEvent evt) {
        result = RESULT_APPROVED;
        setVisible(false);
    }

    public void processWindowEvent(WindowEvent e) 
    {
        // Calls super so normal window handling still happens.
        super.processWindowEvent(e);
        // scroll the current font into view when the dialog is activated
        if (e.getID() == (WindowEvent.WINDOW_ACTIVATED) && selectedFont != null) {
            int index = indexOfFont(selectedFont);
            if (index != -1) {
                fontList.ensureIndexIsVisible(index);
            }
        }
    }

    /**
     * Returns a Font style constant, Font.BOLD or Font.PLAIN, not a boolean.
     */
    public int isBold() {
        return (boldCheckBox.isSelected()) ? Font.BOLD: Font.PLAIN;
    }

    public int getFontSize() {
        // Throws NumberFormatException on empty or non-numeric text, which bubbles up to sample
        // updates.
        return new Integer(sizeField.getText()).intValue();
    }

    public int getCustomSize() {
        int customSize;
        try {
            customSize = Integer.parseInt(customSizeField.getText());
        } catch (NumberFormatException nfe) {
            // A blank or bad custom size falls back to the normal size, then is negated if
            // requested.
            customSize = getFontSize();
        }
        // Negate checked with 14 in the field gives -14.
        return (negateCheckBox.isSelected()) ? -customSize: customSize;
    }

    /**
     * Check the result of the font selection dialog.
     * @return whether the user chose the font or cancelled
     */
    public int getResult() {
        return result;
    }

    /**
     * Find the Java name of the font that was selected using the dialog
     * @return the Java name of the selected font
     */
    public String getName() {
        // Overrides Component.getName to return the selected font name; null when nothing is
        // selected.
        if (fontList == null)
            return null;
        int i = fontList.getSelectedIndex();
        if (i == -1) 
            return null;
        return fontItems[i].getText();
    }

    /**
     * Create a Java font using the settings selected with the dialog
     * @return the chosen font's Java logical representation
     */
    public Font createSelectedFont() {
        // Faces loaded from the font folder are registered when listed, so one whose file is named
        // after the face is found by name.
        return new Font(getName(), isBold(), getFontSize());
    }

    /**
     * Highlight the currently selected font in the font list
     * @param _font the font which is currently in use. This will be selected in the
     * font list if its name is found there
     */
    public void setSelectedFont(Font _font) {
        // Kept even when not listed, so activation can still look it up later.
        selectedFont = _font;
        int i = indexOfFont(_font);
        if (i == -1) 
            return;
        fontList.setSelectedIndex(i);
        // Bold only for exactly Font.BOLD; bold italic unchecks the box.
        boldCheckBox.setSelected(_font.getStyle() == Font.BOLD);
        sizeField.setText(Integer.toString(_font.getSize()));
        fontList.ensureIndexIsVisible(i);
    }

    /**
     * Use this property to set the custom font size.
     * This can be a negative font size
     * @param size the point size for the new custom font 
     * @param isNegativeSize should the custom font be negated?
     */
    public void setCustomSize(int size, boolean isNegativeSize) {
        negateCheckBox.setSelected(isNegativeSize);
        // Zero means no custom size and clears the field. Otherwise the sign is dropped here and
        // carried only by the checkbox.
        if (size == 0) 
            customSizeField.setText("");
        else 
            customSizeField.setText(Math.abs(size)+ "");
    }

    /**
     * Toggle visibility of the "PyJava" and "Default" buttons
     * @param isVisible should the buttons be shown?
     */
    public void setDefaultButtonsVisible(boolean isVisible) {
        pyjavaButton.setVisible(isVisible);
        defaultButton.setVisible(isVisible);
    }

    /**
     * Toggle whether the user can change the font size
     * @param isVisible can the user change the font size?
     */
    public void setSizeSectionVisible(boolean isVisible) {
        sizeInnerPanel.setVisible(isVisible);
        styleSizePanel.setVisible(isVisible);
    }

    /**
     * Toggle the font size section while always hiding the custom size section
     * @param isVisible can the user change the font size?
     */
    public void setSizeOnlyVisible(boolean isVisible) {
        sizeInnerPanel.setVisible(isVisible);
        styleSizePanel.setVisible(false);
    }

    /**
     * Toggle whether or not the user should be able to see the boldness option
     * @param isVisible can the user see the bold option?
     */
    public void setBoldVisible(boolean isVisible) {
        boldCheckBox.setVisible(isVisible);
    }

    /**
     * Handle the clicking of the standard PyJava button
     * @param evt a button-click event
     */
    public void selectPyjava(ActionEvent evt) {
        int i = findPyjavaIndex();
        if (i == -1) 
            MessageDialog.showInfo(this, LocalizedStrings.getString("utils.PyFontChooserII.39")+LocalizedStrings.getString("utils.PyFontChooserII.40"));
        
        else {
            fontList.setSelectedIndex(i);
            boldCheckBox.setSelected(false);
            // Chooses the pyjava font, plain, at 40 points.
            sizeField.setText(Integer.toString(40));
            updateSample();
            fontList.ensureIndexIsVisible(i);
        }
    }

    /**
     * Handle the clicking of the alternate PyJava button
     * @param evt a button-click event
     */
    public void selectPyjava2(ActionEvent evt) {
        int i = findPyjava2Index();
        if (i == -1)
            MessageDialog.showInfo(this, LocalizedStrings.getString("utils.PyFontChooserII.41"));
        else {
            fontList.setSelectedIndex(i);
            boldCheckBox.setSelected(false);
            // Chooses the pyjava2 font, plain, at 24 points.
            sizeField.setText(Integer.toString(24));
            updateSample();
            fontList.ensureIndexIsVisible(i);
        }
    }   
    
}
