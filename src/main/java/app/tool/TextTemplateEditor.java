/*
 * Dialog for editing a text template and keeping named copies of it as .txtt files in the
 * profile's templates directory. The list on the left shows those files as TemplateEntry items.
 * Selecting an item loads its text and makes its FloatProp the working template; clearing the
 * selection shows the working template's text again. All tag buttons share one InsertTagListener,
 * which splices the button's action command into the text at the caret. The modified flag, the
 * working template and the list selection together decide, in updateEnabledState, which of Save,
 * Overwrite and Delete are enabled, and each action recomputes that state afterwards.
 */
package app.tool;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.FloatProp;
import app.util.FileUtil;
import app.util.Utils;
import app.widgets.ScaledTextArea;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import R.HelperButton;
import R.MessageDialog;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class TextTemplateEditor extends JDialog {
    /**
     * Owner of the confirm, input and info prompts. Only the controller constructor sets it, so it
     * stays null when the dialog is built through the frame constructors.
     */
    private Frame parentFrame;
    /**
     * Supplies the profile (templates and images directories) and the clock. It is package-private
     * because TemplateEntry reads it to build file paths.
     */
    MainController context;
    /**
     * Set by typing or by inserting a tag, and cleared whenever a template is shown. Overwrite is
     * enabled only while this is true and a list item is selected.
     */
    private boolean modified = false;
    /**
     * Working FloatProp that receives the text on save and overwrite. It starts as the object
     * passed in, which may be null, and is replaced by the selected entry's document on each
     * selection, so later saves write through that entry's object.
     */
    private FloatProp template = null;
    /**
     * Created in the controller constructor before buildLayout runs, because buildLayout sets its
     * font, adds a listener and places it in the east panel.
     */
    private HelperButton helpLink = null;
    private final JPanel mainPanel = new JPanel();
    private final BorderLayout mainLayout = new BorderLayout();
    private final JPanel centerPanel = new JPanel();
    private final ScalableButton saveButton = new ScalableButton();
    private final ScalableButton closeButton = new ScalableButton();
    private final JScrollPane templateScroll = new JScrollPane();
    private final BorderLayout listLayout = new BorderLayout();
    /**
     * Holds TemplateEntry items in single-selection mode. Whether anything is selected drives
     * which text is shown and which buttons are enabled.
     */
    private final JList templateListBox = new JList<>();
    private final Border listBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    private final ScalableButton deleteButton = new ScalableButton();
    private final JPanel textAreaPanel = new JPanel();
    private final ScalableButton overwriteButton = new ScalableButton();
    private final ScaledTextArea hintArea = new ScaledTextArea();
    private final JPanel southPanel = new JPanel();
    private final JPanel eastPanel = new JPanel();
    private final BorderLayout southLayout = new BorderLayout();
    private final VerticalFlowLayout eastLayout = new VerticalFlowLayout();
    private final JPanel westPanel = new JPanel();
    private final VerticalFlowLayout westLayout = new VerticalFlowLayout();
    private final BorderLayout textAreaLayout = new BorderLayout();
    private final JPanel editorPanel = new JPanel();
    private final JPanel tagPanel = new JPanel();
    /**
     * Editable template text. Save, overwrite and tag insertion each read its whole document from
     * offset 0 to its length.
     */
    private final JTextPane textArea = new JTextPane();
    private final BorderLayout editorLayout = new BorderLayout();
    private final ScalableButton note1Button = new ScalableButton();
    private final VerticalFlowLayout tagLayout = new VerticalFlowLayout();
    private final ScalableButton note2Button = new ScalableButton();
    private final ScalableButton note3Button = new ScalableButton();
    private final ScalableButton note4Button = new ScalableButton();
    private final ScalableButton note5Button = new ScalableButton();
    private final ScalableButton countButton = new ScalableButton();
    private final ScalableButton transitionButton = new ScalableButton();
    private final ScalableButton titleButton = new ScalableButton();
    private final ScalableButton measuresButton = new ScalableButton();
    private final ScalableButton pageButton = new ScalableButton();
    private final ScalableButton tempoButton = new ScalableButton();
    private final ScalableLabel titleLabel = new ScalableLabel();
    private final ScalableLabel hintLabel = new ScalableLabel();
    private final JPanel scrollPanel = new JPanel();
    private final BorderLayout scrollLayout = new BorderLayout();
    private final ScalableLabel listHeaderLabel = new ScalableLabel();
    private final Border scrollBorder = BorderFactory.createEmptyBorder(0, 0, 0, 10);
    private final ScalableLabel tagsHeaderLabel = new ScalableLabel();
    private final Border editorBorder = BorderFactory.createEmptyBorder(0, 0, 0, 5);
    /**
     * A single instance is shared by all tag buttons. The action command of the clicked button
     * decides which text gets inserted.
     */
    private ActionListener commonListener = new InsertTagListener(this);
    /**
     * A plain JButton rather than a ScalableButton, but wired the same way through commonListener.
     */
    private final JButton dateTimeButton = new JButton();

    /**
     * Exceptions thrown during setup are printed rather than rethrown, so the constructor still
     * returns a dialog even if the layout failed part way.
     */
    public TextTemplateEditor(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            buildLayout();
            DisplayUtil.centerDialog(this);

            Utils.installButtons(getRootPane(), closeButton, closeButton);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Convenience constructor that uses a new empty Frame as owner, a fixed title and a non-modal
     * dialog.
     */
    public TextTemplateEditor() {
        this(new Frame(), "TextTemplateListEditor", false);
    }

    /**
     * Main constructor: it stores the template and controller, seeds the text, fills the list,
     * then builds the layout. If the template is null, the text starts empty and, with nothing
     * selected, both Save and the text area end up disabled.
     */
    public TextTemplateEditor(MainController context, FloatProp template) {
        super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.1"), true);
        try {
            this.template = template;
            parentFrame = DisplayUtil.getMainFrame();
            this.context = context;
            mainPanel.setBackground(DisplayUtil.getBackgroundColor());

            saveButton.setEnabled(template != null);
            // Must come before buildLayout, which dereferences helpLink.
            helpLink = new HelperButton(context.getProfile().getImagesDir(), DisplayUtil.getUiScale(), 25);
            if (template != null) {
                textArea.setText(template.getText());
            }

            // The list is filled before any selection can exist, so the following
            // updateEnabledState call sees an empty selection.
            reloadTemplates();
            updateEnabledState();

            this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

            // buildLayout disables Save again, so the enabled state is computed once more after
            // it.
            buildLayout();
            updateEnabledState();
            context.getDisplay();
            DisplayUtil.centerDialog(this);

            Utils.installButtons(getRootPane(), closeButton, closeButton);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets fonts, texts, action commands and listeners on each control, then assembles the panels.
     * The template list goes west, the text editor in the center, the tag buttons east, and Save,
     * Overwrite, Delete, help and Close along the bottom. Listeners are added every time it runs,
     * so a second call would register duplicate handlers; each constructor calls it once.
     */
    private void buildLayout() {
        if (Utils.isMac()) {
            // When Utils.isMac reports true, the dialog is kept above other windows.
            this.setAlwaysOnTop(true);
        }
        hintArea.setBorder(null);
        this.setSize(new Dimension(600, 500));
        this.addWindowListener(new EditorWindowListener(this));
        pageButton.addActionListener(commonListener);
        pageButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        measuresButton.addActionListener(commonListener);
        measuresButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        titleButton.addActionListener(commonListener);
        titleButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        transitionButton.addActionListener(commonListener);
        transitionButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        countButton.addActionListener(commonListener);
        countButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        tempoButton.addActionListener(commonListener);
        tempoButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        note3Button.addActionListener(commonListener);
        note3Button.setFont(new Font("Dialog", Font.PLAIN, 11));
        note4Button.addActionListener(commonListener);
        note4Button.setFont(new Font("Dialog", Font.PLAIN, 11));
        note5Button.setFont(new Font("Dialog", Font.PLAIN, 11));
        note5Button.addActionListener(commonListener);
        note2Button.addActionListener(commonListener);
        note2Button.setFont(new Font("Dialog", Font.PLAIN, 11));
        note1Button.addActionListener(commonListener);
        note1Button.setFont(new Font("Dialog", Font.PLAIN, 11));
        mainPanel.setLayout(mainLayout);
        // Save, Delete and Overwrite all start disabled here; the controller constructor
        // recomputes them through updateEnabledState afterwards.
        saveButton.setEnabled(false);
        saveButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        saveButton.setFocusPainted(false);
        saveButton.setText(LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.13"));
        saveButton.addActionListener(new SaveListener(this));
        closeButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        closeButton.setFocusPainted(false);
        closeButton.setText(LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.0"));
        closeButton.addActionListener(new CloseListener(this));
        centerPanel.setLayout(listLayout);
        centerPanel.setBorder(listBorder);
        centerPanel.setOpaque(true);
        deleteButton.setEnabled(false);
        deleteButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        deleteButton.setFocusPainted(false);
        deleteButton.setText(LocalizedStrings.getString("dalleBex.TextToolPanelV6.1"));
        deleteButton.addActionListener(new DeleteTemplateListener(this));
        textAreaPanel.setLayout(textAreaLayout);
        overwriteButton.setEnabled(false);
        overwriteButton.setFont(new Font("Dialog", Font.PLAIN, 11));
        overwriteButton.setFocusPainted(false);
        overwriteButton.setText(LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.19"));
        overwriteButton.addActionListener(new OverwriteTemplateListener(this));
        hintArea.setFont(new Font("Dialog", Font.PLAIN, 10));
        hintArea.setBorder(null);
        hintArea.setOpaque(true);
        hintArea.setEditable(false);
        hintArea.setMargin(new Insets(0, 10, 0, 0));
        hintArea.setText(LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.21") + LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.22") + LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.23"));
        hintArea.setLineWrap(true);
        hintArea.setWrapStyleWord(true);
        helpLink.setFont(new Font("Dialog", Font.PLAIN, 11));
        helpLink.addMouseListener(new HelpClickListener(this));
        southPanel.setLayout(southLayout);
        eastPanel.setLayout(eastLayout);
        eastLayout.setAlignment(2);
        westPanel.setLayout(westLayout);
        templateListBox.setFont(new Font("Dialog", Font.PLAIN, 11));
        templateListBox.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        templateListBox.addListSelectionListener(new TemplateSelectionListener(this));
        editorPanel.setLayout(editorLayout);
        editorPanel.setBorder(editorBorder);
        editorPanel.setOpaque(true);
        // Each tag button's action command is the literal tag text, for example "<note 1>", which
        // insertTag splices into the template unchanged.
        note1Button.setActionCommand("<note 1>");
        note1Button.setFocusPainted(false);
        note1Button.setText(LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.27"));
        tagPanel.setLayout(tagLayout);
        tagLayout.setVgap(0);
        note2Button.setActionCommand("<note 2>");
        note2Button.setFocusPainted(false);
        note2Button.setText(LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.29"));
        note3Button.setActionCommand("<note 3>");
        note3Button.setFocusPainted(false);
        note3Button.setText(LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.31"));
        note4Button.setActionCommand("<note 4>");
        note4Button.setFocusPainted(false);
        note4Button.setText(LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.33"));
        note5Button.setActionCommand("<note 5>");
        note5Button.setFocusPainted(false);
        note5Button.setText(LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.35"));
        dateTimeButton.setFont(new Font("", Font.PLAIN, 11));
        dateTimeButton.setText(LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.11"));
        dateTimeButton.setActionCommand("<date/time>");
        dateTimeButton.setFocusPainted(false);
        dateTimeButton.addActionListener(commonListener);
        countButton.setActionCommand("<count>");
        countButton.setFocusPainted(false);
        countButton.setText(LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.37"));
        transitionButton.setActionCommand("<transition>");
        transitionButton.setFocusPainted(false);
        transitionButton.setText(LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.39"));
        titleButton.setActionCommand("<title>");
        titleButton.setFocusPainted(false);
        titleButton.setText(LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.41"));
        tempoButton.setActionCommand("<tempo>");
        tempoButton.setFocusPainted(false);
        tempoButton.setText(LocalizedStrings.getString("menuTools.PageTabEditor.19"));
        measuresButton.setActionCommand("<measures>");
        measuresButton.setFocusPainted(false);
        measuresButton.setText(LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.43"));
        pageButton.setActionCommand("<page>");
        pageButton.setFocusPainted(false);
        pageButton.setText(LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.45"));
        templateScroll.setPreferredSize(new Dimension(200, 132));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText(LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.46"));
        tagPanel.setBorder(BorderFactory.createEtchedBorder());
        tagPanel.setOpaque(true);
        hintLabel.setHorizontalAlignment(SwingConstants.LEFT);
        hintLabel.setText(LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.47"));
        scrollPanel.setLayout(scrollLayout);
        listHeaderLabel.setHorizontalAlignment(SwingConstants.LEFT);
        listHeaderLabel.setText(LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.48"));
        scrollPanel.setBorder(scrollBorder);
        scrollPanel.setOpaque(true);
        southPanel.setOpaque(true);
        eastPanel.setOpaque(true);
        westPanel.setOpaque(true);
        textAreaPanel.setOpaque(true);
        tagsHeaderLabel.setHorizontalAlignment(SwingConstants.CENTER);
        tagsHeaderLabel.setText(LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.49"));
        // Typing in the text area marks the text as modified through TypedTextListener.
        textArea.addKeyListener(new TypedTextListener(this));
        this.getContentPane().add(mainPanel);
        mainPanel.add(centerPanel, "Center");
        mainPanel.add(southPanel, "South");
        southPanel.add(textAreaPanel, "Center");
        southPanel.add(eastPanel, "East");
        eastPanel.add(helpLink);
        eastPanel.add(closeButton);
        southPanel.add(westPanel, "West");
        westPanel.add(saveButton);
        westPanel.add(overwriteButton);
        westPanel.add(deleteButton);
        textAreaPanel.add(hintArea, "Center");
        centerPanel.add(editorPanel, "Center");
        centerPanel.add(tagPanel, "East");
        tagPanel.add(titleLabel);
        tagPanel.add(tagsHeaderLabel);
        tagPanel.add(pageButton);
        tagPanel.add(titleButton);
        tagPanel.add(countButton);
        tagPanel.add(measuresButton);
        tagPanel.add(tempoButton);
        tagPanel.add(transitionButton);
        tagPanel.add(note1Button);
        tagPanel.add(note2Button);
        tagPanel.add(note3Button);
        tagPanel.add(note4Button);
        tagPanel.add(note5Button);
        tagPanel.add(dateTimeButton);
        // The list sits in the scroll pane's viewport, inside scrollPanel, which becomes the west
        // side of centerPanel.
        templateScroll.getViewport().add(templateListBox);
        editorPanel.add(textArea, "Center");
        editorPanel.add(hintLabel, "North");
        centerPanel.add(scrollPanel, "West");
        scrollPanel.add(templateScroll, "Center");
        scrollPanel.add(listHeaderLabel, "North");
    }

    /**
     * Logs the window opening under "TextTemplateEdit" through the controller's clock, so it
     * depends on context having been set by the controller constructor.
     */
    void logOpen(WindowEvent event) {
        context.getClock().log("TextTemplateEdit");
    }

    /**
     * Derives every enable flag from three facts: whether a working template exists, whether a
     * list item is selected, and whether the text was modified. Example: with a template and
     * nothing selected, only Save is on. After selecting an entry, Save goes off and Delete on,
     * and Overwrite turns on only after an edit.
     */
    private void updateEnabledState() {
        saveButton.setEnabled(template != null && templateListBox.isSelectionEmpty());
        overwriteButton.setEnabled(!templateListBox.isSelectionEmpty() && modified);
        deleteButton.setEnabled(!templateListBox.isSelectionEmpty());
        // The text is editable only when there is either a working template or a selected entry to
        // receive it.
        textArea.setEnabled(template != null | !templateListBox.isSelectionEmpty());
        hintLabel.setEnabled(textArea.isEnabled());
    }

    /**
     * Rebuilds the list from the templates directory, keeping names that end in .txtt in any
     * letter case; for example "Intro.TXTT" is kept and "intro.txt" is not. An entry whose
     * construction throws is printed and left out, so one bad file does not empty the list.
     * Replacing the list data clears any selection, which then runs onSelectionChanged.
     */
    private void reloadTemplates() {
        Vector entries = new Vector();
        String[] files = FileUtil.listFiles(context.getProfile().getTemplatesDir());
        for (int i = 0; i < files.length; i++) {
            if (files[i].toLowerCase().endsWith(".txtt")) {
                try {
                    entries.addElement(new TemplateEntry(this, files[i]));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        templateListBox.setListData(entries);
    }

    /**
     * Returns null rather than casting when nothing is selected.
     */
    private TemplateEntry getSelectedTemplate() {
        return templateListBox.isSelectionEmpty() ? null : ((TemplateEntry) templateListBox.getSelectedValue());
    }

    /**
     * With no selection, shows the working template's text. Otherwise, loads the entry's text and
     * makes the entry's FloatProp the working template. Either way, the shown text counts as
     * unmodified.
     */
    private void showSelectedTemplate() {
        TemplateEntry lt = getSelectedTemplate();

        if (lt == null) {
            textArea.setText(template.getText());
        } else {
            textArea.setText(lt.readText());
            template = lt.document;
        }
        modified = false;
    }

    /**
     * Skips intermediate events while the selection is still being adjusted, so the text is
     * reloaded once per final change.
     */
    void onSelectionChanged(ListSelectionEvent event) {
        if (event.getValueIsAdjusting()) {
            return;
        }
        // These settings are provisional: updateEnabledState at the end overrides all three
        // buttons, so Overwrite ends up off until the text is modified.
        deleteButton.setEnabled(!templateListBox.isSelectionEmpty());
        overwriteButton.setEnabled(!templateListBox.isSelectionEmpty());
        saveButton.setEnabled(templateListBox.isSelectionEmpty());
        showSelectedTemplate();
        updateEnabledState();
    }

    /**
     * Only hides the dialog without disposing it, so the caller can still read getText and
     * isModified afterwards.
     */
    void hideDialog(ActionEvent event) {
        this.setVisible(false);
    }

    /**
     * Assumes a selected entry, since Delete is only enabled with one. If the file is already
     * gone, the list is only refreshed. Otherwise the user sees the name and path, and only a Yes
     * answer deletes the file and reloads the list.
     */
    final void deleteTemplate(ActionEvent event) {
        TemplateEntry tpe = (TemplateEntry) templateListBox.getSelectedValue();
        if (!tpe.exists()) {
            reloadTemplates();
        } else if (MessageDialog.showConfirm(parentFrame, LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.52") + tpe.displayName + LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.53") + tpe.filePath, LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.54"), 1, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
            tpe.deleteFile();
            reloadTemplates();
        }
        // Runs on every branch, including a declined confirmation, so the buttons match the list
        // afterwards.
        updateEnabledState();
    }

    /**
     * Asks for a name, copies the current text into the working template and saves it as that name
     * plus ".txtt" in the templates directory. It returns without changes when there is no
     * template, the prompt is cancelled, or the name is blank.
     */
    final void saveAsTemplate(ActionEvent event) {
        if (template == null) {
            return;
        }
        try {
            String input = MessageDialog.showInputWithValue(parentFrame, LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.55"), "");
            if (input == null) {
                return;
            }
            String name = input.trim();
            // The sanitized name is computed before the blank check, but it is used only when it
            // differs from the trimmed input.
            String sanitized = FileUtil.sanitizeName(name);
            if (name.length() == 0) {
                return;
            }
            // The comparison ignores case, so a name that sanitizing changes only in letter case
            // is kept as typed. Any other change needs the user's Yes, and then the sanitized name
            // replaces the input.
            if (!name.equalsIgnoreCase(sanitized)) {
                if (MessageDialog.showConfirm(parentFrame, LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.57"), LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.58"), 1, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                    return;
                }
                name = sanitized;
            }
            // For example, the name "Opening" gives the templates directory followed by
            // "Opening.txtt". An existing file at that path is replaced only after a Yes.
            String path = context.getProfile().getTemplatesDir() + name + ".txtt";
            if (new File(path).exists() && MessageDialog.showConfirm(parentFrame, LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.60") + name + "?", LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.62"), 1, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                return;
            }
            try {
                final Document doc = textArea.getDocument();
                // The working template object itself receives the text before being written to the
                // new path, so after a selection it is the entry's FloatProp that changes.
                template.setText(doc.getText(0, doc.getLength()));
                template.saveToFile(context.getProfile().getTemplatesDir() + name + ".txtt");
            } catch (BadLocationException ex) {

            }
        } catch (IOException ex) {
            // Only an IOException reaches this message; the list is still reloaded afterwards.
            MessageDialog.showInfo(parentFrame, "Unable to save template.");
        }
        // Reached after a successful save or an IOException, but not after the early returns,
        // which leave the list and buttons as they were.
        reloadTemplates();
        updateEnabledState();
    }

    /**
     * Logs help clicks under the same "TextTemplateEdit" name as logOpen, so the log cannot tell
     * the two apart.
     */
    void logHelpClick(MouseEvent event) {
        context.getClock().log("TextTemplateEdit");
    }

    /**
     * Writes the current text through the working template to the selected entry's path. A
     * confirmation is asked only while the file still exists; a file that has vanished is
     * recreated without asking. Any exception, not only I/O, shows the save error, and the list is
     * reloaded either way.
     */
    final void overwriteTemplate(ActionEvent event) {
        TemplateEntry lt = (TemplateEntry) templateListBox.getSelectedValue();
        if (lt.exists()) {
            if (MessageDialog.showConfirm(parentFrame, LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.66") + lt.displayName + "?", LocalizedStrings.getString("toolUtils.TextTemplateEditorV5.68"), 1, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                return;
            }
        }

        try {
            final Document doc = textArea.getDocument();
            template.setText(doc.getText(0, doc.getLength()));
            template.saveToFile(lt.filePath);
        } catch (Exception ex) {
            MessageDialog.showInfo(parentFrame, "Unable to save template.");

        }
        reloadTemplates();
        updateEnabledState();
    }

    /**
     * Any typed key counts as a modification, even one that leaves the text unchanged, and the
     * enabled buttons are recomputed at once.
     */
    void onTextTyped(KeyEvent event) {
        modified = true;
        updateEnabledState();
    }

    /**
     * Inserts the clicked button's action command at the caret by rebuilding the whole text.
     * Example: text "Page " with the caret at 5 and command "<page>" gives "Page <page>" with the
     * caret at 11, just after the tag.
     */
    final void insertTag(ActionEvent event) {
        try {
            final Document doc = textArea.getDocument();
            StringBuffer buffer = new StringBuffer(doc.getText(0, doc.getLength()));
            int caretPosition = textArea.getCaretPosition();
            buffer.insert(caretPosition, event.getActionCommand());
            textArea.setText(buffer.toString());
            modified = true;
            updateEnabledState();
            textArea.requestFocus();
            // The caret is set explicitly after the text is replaced, so typing continues right
            // after the inserted tag.
            textArea.setCaretPosition(caretPosition + event.getActionCommand().length());
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True after typing or a tag insertion since the last template was shown.
     */
    public boolean isModified() {
        return modified;
    }

    /**
     * Returns the full editor text, or an empty string if the document cannot be read.
     */
    public String getText() {
        try {
            Document doc = textArea.getDocument();
            return doc.getText(0, doc.getLength());
        } catch (BadLocationException ex) {
        }
        return "";
    }

}
