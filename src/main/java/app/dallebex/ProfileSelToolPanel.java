/*
 * Builds a profile selection tool with four modes (symbol, label, color and name). The mode is
 * chosen by grouped buttons on the left, and each mode has its own card in a CardLayout center
 * area. Key releases, mode switches and color picks pass the current text or color to the ToolHost
 * through record. The Include, Exclude, All and None buttons call logEvent and then put focus back
 * on the active field. The symbol card is shown first. setPalette must run before the color combo
 * renders or setValues runs, because the renderer, selectedColor and indexOfColor all read
 * palette.
 */
package app.dallebex;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.ui.ActionBar;
import app.ui.ScaledButton;
import app.ui.ScaledControl;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SmallButton;
import app.ui.StyledTextField;
import app.ui.ToolHost;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Tool panel for selecting profiles by symbol, label, name or color. A shared
 * card area shows the input controls for the mode chosen on the left.
 */
public class ProfileSelToolPanel extends ToolPanelBase {

    /**
     * Makes the four mode buttons exclusive, so at most one of the isSelected checks in
     * focusSelectedField and setValues holds at a time.
     */
    private final ButtonGroup modeGroup     = new ButtonGroup();
    /**
     * Switches the center area between the cards added in buildUi under cardLabel, cardColor,
     * cardSymbol and cardName; every show call must use one of those names.
     */
    private final CardLayout  cardLayout    = new CardLayout();
        /**
     * Receives the messages sent from this panel.
     */
    private ToolHost             controller;
    /**
     * Colors indexed by the Integer items of colorCombo. It is package-visible so
     * ColorCellRenderer can read it, and it stays null until setPalette is called.
     */
    Color[]                   palette;
    /**
     * Built from the same controller as the panel and shown at the south-west, beside the help
     * text.
     */
    private ActionBar            previewPane;

    private final VerticalFlowLayout              westLayout    = new VerticalFlowLayout();
    private final VerticalFlowLayout              eastLayout    = new VerticalFlowLayout();
    private final VerticalFlowLayout              labelLayout   = new VerticalFlowLayout();
    private final VerticalFlowLayout              nameLayout    = new VerticalFlowLayout();
    private final VerticalFlowLayout              colorLayout   = new VerticalFlowLayout();
    private final VerticalFlowLayout              symbolLayout  = new VerticalFlowLayout();
    /**
     * Lowered bevel drawn around the column of mode buttons.
     */
    private final Border                          bevelBorder   = BorderFactory.createBevelBorder(
                                                                                 BevelBorder.LOWERED, Color.white, Color.white,
                                                                                 new Color(117, 117, 117),
                                                                                 new Color(168, 168, 168));
    private final ScaledLabel helpText      = new ScaledLabel();
    private final ScaledLabel              colorLabel    = new ScaledLabel();
    private final ScaledLabel              labelPrompt   = new ScaledLabel();
    private final ScaledLabel              namePrompt    = new ScaledLabel();
    private final ScaledLabel              symbolPrompt  = new ScaledLabel();
    private final ScaledLabel              symbolHint    = new ScaledLabel();
    private final StyledTextField              labelField    = new StyledTextField();
    private final SmallButton              symbolRadio   = new SmallButton();
    private final SmallButton              nameRadio     = new SmallButton();
    private final SmallButton              labelRadio    = new SmallButton();
    private final SmallButton              colorRadio    = new SmallButton();
    private final StyledTextField              nameField     = new StyledTextField();
    private final StyledTextField              symbolField   = new StyledTextField();
    /**
     * Holds palette indexes, not colors; ColorCellRenderer turns each index into a colored cell
     * and selectedColor maps the selection back to a Color.
     */
    private final ScaledControl           colorCombo    = new ScaledControl();
    private final ScaledToggleButton includeButton  = new ScaledToggleButton();
    private final ScaledToggleButton excludeButton  = new ScaledToggleButton();
    private final ScaledToggleButton allButton      = new ScaledToggleButton();
    private final ScaledToggleButton noneButton     = new ScaledToggleButton();
    /**
     * Its selected state is sent to the host as the SketchOnly value each time it is clicked.
     */
    private final ScaledButton sketchOnlyBox = new ScaledButton();
    private final JPanel                     labelCard     = new JPanel();
    private final JPanel                     nameCard      = new JPanel();
    private final JPanel                     symbolCard    = new JPanel();
    private final JPanel                     colorPickerRow = new JPanel();
    private final JPanel                     colorCard     = new JPanel();
    private final JPanel                     colorSwatch   = new JPanel();
    private final JPanel                     westPanel     = new JPanel();
    private final JPanel                     cardPanel     = new JPanel();
    private final JPanel                     southPanel    = new JPanel();
    private final JPanel                     eastPanel     = new JPanel();
    private final JPanel           previewHolder = new JPanel();

    /**
     * UI scale read once in the constructor; buildUi multiplies pixel sizes by it.
     */
    private float scale = 1.0f;

    public ProfileSelToolPanel(ToolHost controller)
    {
        try
        {
            this.controller = controller;
            // The scale must be known before buildUi, which sizes the panel, swatch and east
            // column from it.
            scale = DisplayUtil.getUiScale();
            previewPane = new ActionBar(controller);
            this.buildUi();
            // The renderer is set after buildUi, once the combo is configured; it draws from
            // palette, which setPalette fills later.
            colorCombo.setRenderer(new ColorCellRenderer(this));
            // Matches symbolRadio being preselected in buildUi, so the visible card and the
            // selected mode agree at start.
            cardLayout.show(cardPanel, "cardSymbol");
            sketchOnlyBox.setSelected(false);
        }
        catch (Exception ex)
        {
            // Construction errors are printed rather than rethrown, so the caller still receives a
            // panel object.
            ex.printStackTrace();
        }
    }

    /**
     * Creates and wires every control. It places the mode buttons west, the cards in the center,
     * the action buttons east, and the preview and help text south.
     */
    private void buildUi()
    {
        int baseWidth = 386;
        int baseHeight = 135;

        // Scaled sizes are rounded: at scale 1.25, 386 becomes 482.5 and rounds to 483, and 135
        // becomes 168.75 and rounds to 169.
        int width = Math.round(baseWidth * scale);
        int height = Math.round(baseHeight * scale);

        this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        this.setOpaque(true);
        this.setSize(new java.awt.Dimension(width, height));
        this.setLayout(new BorderLayout());
        helpText.setScale(scale);
        helpText.setText(app.core.LocalizedStrings.getString("dalleBex.ProfileSelToolPanel.2"));
        colorLabel.setScale(scale);
        colorLabel.setText(app.core.LocalizedStrings.getString("dalleBex.ProfileSelToolPanel.17"));
        labelPrompt.setScale(scale);
        labelPrompt.setText(app.core.LocalizedStrings.getString("dalleBex.ProfileSelToolPanel.18"));
        namePrompt.setScale(scale);
        namePrompt.setText(app.core.LocalizedStrings.getString("dalleBex.ProfileSelToolPanel.19"));
        symbolPrompt.setScale(scale);
        symbolPrompt.setText(app.core.LocalizedStrings.getString("dalleBex.ProfileSelToolPanel.20"));
        symbolHint.setScale(scale);
        symbolHint.setText(app.core.LocalizedStrings.getString("dalleBex.ProfileSelToolPanel.22"));
        labelField.setScale(scale);
        labelField.setCellWidth(120);
        labelField.addKeyListener(new LabelKeyListener(this));
        sketchOnlyBox.setScale(scale);
        sketchOnlyBox.setOpaque(true);
        sketchOnlyBox.setText(app.core.LocalizedStrings.getString("dalleBex.ProfileSelToolPanel.21"));
        sketchOnlyBox.addActionListener(new SketchOnlyListener(this));
        symbolRadio.setScale(scale);
        symbolRadio.setOpaque(true);
        // Symbol mode starts selected, matching the card the constructor shows.
        symbolRadio.setSelected(true);
        symbolRadio.setText(app.core.LocalizedStrings.getString("dalleBex.ProfileSelToolPanel.3"));
        symbolRadio.addActionListener(new SymbolCardListener(this));
        nameRadio.setScale(scale);
        nameRadio.setOpaque(true);
        nameRadio.setText(app.core.LocalizedStrings.getString("dalleBex.ProfileSelToolPanel.4"));
        nameRadio.addActionListener(new NameCardListener(this));
        labelRadio.setScale(scale);
        labelRadio.setOpaque(true);
        labelRadio.setText(app.core.LocalizedStrings.getString("dalleBex.ProfileSelToolPanel.5"));
        labelRadio.addActionListener(new LabelCardListener(this));
        nameField.setScale(scale);
        nameField.setCellWidth(120);
        nameField.setText("");
        nameField.addKeyListener(new NameKeyListener2(this));
        symbolField.setScale(scale);
        symbolField.setCellWidth(120);
        symbolField.setText("");
        symbolField.addKeyListener(new SymbolKeyListener2(this));
        colorRadio.setScale(scale);
        colorRadio.setOpaque(true);
        colorRadio.setText(app.core.LocalizedStrings.getString("dalleBex.ProfileSelToolPanel.8"));
        colorRadio.addActionListener(new ColorCardListener(this));
        includeButton.setScale(scale);
        includeButton.setToolTipText(app.core.LocalizedStrings.getString("dalleBex.ProfileSelToolPanel.9"));
        includeButton.setFixedWidth(120);
        includeButton.setText(app.core.LocalizedStrings.getString("dalleBex.ProfileSelToolPanel.10"));
        includeButton.addActionListener(new IncludeListener(this));
        excludeButton.setScale(scale);
        excludeButton.setToolTipText(app.core.LocalizedStrings.getString("dalleBex.ProfileSelToolPanel.11"));
        excludeButton.setFixedWidth(120);
        excludeButton.setText(app.core.LocalizedStrings.getString("dalleBex.ProfileSelToolPanel.12"));
        excludeButton.addActionListener(new ExcludeListener(this));
        allButton.setScale(scale);
        allButton.setToolTipText(app.core.LocalizedStrings.getString("dalleBex.ProfileSelToolPanel.13"));
        allButton.setFixedWidth(120);
        allButton.setText(app.core.LocalizedStrings.getString("dalleBex.ProfileSelToolPanel.14"));
        allButton.addActionListener(new AllListener(this));
        noneButton.setScale(scale);
        noneButton.setToolTipText(app.core.LocalizedStrings.getString("dalleBex.ProfileSelToolPanel.15"));
        noneButton.setFixedWidth(120);
        noneButton.setText(app.core.LocalizedStrings.getString("dalleBex.ProfileSelToolPanel.16"));
        noneButton.addActionListener(new NoneListener(this));
        colorCombo.setScale(scale);
        colorCombo.addItemListener(new ColorItemListener(this));
        westLayout.setAlignment(1);
        westLayout.setHgap(0);
        westLayout.setVgap(0);
        eastLayout.setHgap(0);
        eastLayout.setVgap(0);
        labelLayout.setAlignment(1);
        nameLayout.setAlignment(1);
        colorLayout.setAlignment(1);
        symbolLayout.setAlignment(1);
        previewHolder.setLayout(new BorderLayout());
        labelCard.setLayout(labelLayout);
        nameCard.setLayout(nameLayout);
        colorCard.setLayout(colorLayout);
        symbolCard.setLayout(symbolLayout);
        cardPanel.setLayout(cardLayout);
        westPanel.setLayout(westLayout);
        eastPanel.setLayout(eastLayout);
        southPanel.setLayout(new BorderLayout());
        previewHolder.setOpaque(true);
        labelCard.setOpaque(true);
        colorCard.setOpaque(true);
        colorPickerRow.setOpaque(true);
        symbolCard.setOpaque(true);
        nameCard.setOpaque(true);
        cardPanel.setOpaque(true);
        eastPanel.setOpaque(true);
        southPanel.setOpaque(true);
        colorSwatch.setBorder(BorderFactory.createEtchedBorder());
        // The swatch is 20 pixels square at scale 1, for example 30 by 30 at scale 1.5.
        colorSwatch.setPreferredSize(new java.awt.Dimension(Math.round(20 * scale), Math.round(20 * scale)));
        westPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
        westPanel.setBorder(bevelBorder);
        eastPanel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
        // The east column of action buttons gets a fixed scaled size, 110 by 84 at scale 1.
        eastPanel.setPreferredSize(new java.awt.Dimension(Math.round(110 * scale), Math.round(84 * scale)));
        southPanel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
        // Only these four buttons share the group; the toggle buttons on the east side act
        // independently.
        modeGroup.add(symbolRadio);
        modeGroup.add(labelRadio);
        modeGroup.add(colorRadio);
        modeGroup.add(nameRadio);
        previewHolder.add(previewPane, BorderLayout.CENTER);
        westPanel.add(symbolRadio);
        westPanel.add(labelRadio);
        westPanel.add(colorRadio);
        westPanel.add(nameRadio);
        // These names are the keys every cardLayout.show call relies on; renaming one here
        // requires changing the matching show call.
        cardPanel.add(labelCard, "cardLabel");
        cardPanel.add(colorCard, "cardColor");
        cardPanel.add(symbolCard, "cardSymbol");
        cardPanel.add(nameCard, "cardName");
        colorPickerRow.add(colorLabel);
        colorPickerRow.add(colorSwatch);
        colorPickerRow.add(colorCombo);
        labelCard.add(labelPrompt);
        labelCard.add(labelField);
        nameCard.add(namePrompt);
        nameCard.add(nameField);
        symbolCard.add(symbolPrompt);
        symbolCard.add(symbolField);
        symbolCard.add(symbolHint);
        colorCard.add(colorPickerRow);
        eastPanel.add(includeButton);
        eastPanel.add(excludeButton);
        eastPanel.add(allButton);
        eastPanel.add(noneButton);
        eastPanel.add(sketchOnlyBox);
        southPanel.add(previewHolder, BorderLayout.WEST);
        southPanel.add(helpText, BorderLayout.CENTER);
        this.add(westPanel, BorderLayout.WEST);
        this.add(cardPanel, BorderLayout.CENTER);
        this.add(eastPanel, BorderLayout.EAST);
        this.add(southPanel, BorderLayout.SOUTH);
    }


    /**
     * Puts the caret in the symbol field without selecting its text, for callers outside the
     * panel.
     */
    public void focusSymbolField()
    {
        symbolField.requestFocus();
    }

    /**
     * Focuses the active mode's text field and selects its start, so the next typing replaces it.
     * In color mode there is no text field, so focus is left where it is.
     */
    private void focusSelectedField()
    {
        if (symbolRadio.isSelected())
        {
            symbolField.requestFocus();
            symbolField.setSelectionStart(0);
            // Selection runs from offset 0 to 16.
            symbolField.setSelectionEnd(16);
        }

        if (labelRadio.isSelected())
        {
            labelField.requestFocus();
            labelField.setSelectionStart(0);
            labelField.setSelectionEnd(16);
        }

        if (nameRadio.isSelected())
        {
            nameField.requestFocus();
            nameField.setSelectionStart(0);
            nameField.setSelectionEnd(16);
        }
    }

    /**
     * Maps the combo selection to its palette color. The -1 index that setPalette sets yields
     * null, so callers must check for null.
     */
    private Color selectedColor()
    {
        return colorCombo.getSelectedIndex() == -1 ? null
            : palette[colorCombo.getSelectedIndex()];
    }

    /**
     * Linear search by equals, where the first match wins if the palette repeats a color. An
     * unmatched color falls back to index 0, and the argument must not be null because equals is
     * called on it.
     */
    private int indexOfColor(Color color)
    {
        for (int i = 0; i < palette.length; i++)
            if (color.equals(palette[i])) return i;
        return 0;
    }

    /**
     * Sends the whole field text, not the key pressed. The event is ignored, which lets setValues
     * call this with null.
     */
    void handleNameTyped(KeyEvent event)
    {
        controller.record("NameTyped", nameField.getText());
    }

    void handleLabelTyped(KeyEvent event)
    {
        controller.record("LabelTyped", labelField.getText());
    }

    /**
     * Same pattern as the name and label handlers, for the symbol field.
     */
    void handleSymbolTyped(KeyEvent event)
    {
        controller.record("SymbolTyped", symbolField.getText());
    }

    /**
     * Reports a color and paints the swatch background only while color mode is active and
     * something is selected. Selection changes made in other modes, or the -1 reset from
     * setPalette, send nothing.
     */
    void handleColorPicked(ItemEvent event)
    {
        final Color color = selectedColor();
        if (colorRadio.isSelected() && color != null)
        {
            controller.record("ColorPicked", color);
            colorSwatch.setBackground(color);
        }
    }


    /**
     * Shows the label card and resends its current text, so the host gets the label criterion as
     * soon as the mode changes, then focuses the field.
     */
    void onLabelCardSelected(ActionEvent event)
    {
        cardLayout.show(cardPanel, "cardLabel");
        controller.record("LabelTyped", labelField.getText());
        labelField.requestFocus();
    }

    /**
     * Shows the symbol card, resends its text and focuses it, the same way the label and name
     * cards are handled.
     */
    void onSymbolCardSelected(ActionEvent event)
    {
        cardLayout.show(cardPanel, "cardSymbol");
        controller.record("SymbolTyped", symbolField.getText());
        symbolField.requestFocus();
    }

    /**
     * Shows the color card and resends the selected color, if there is one; the color card has no
     * text field to focus.
     */
    void onColorCardSelected(ActionEvent event)
    {
        cardLayout.show(cardPanel, "cardColor");
        final Color color = selectedColor();
        if (color != null)
        {
            controller.record("ColorPicked", color);
            colorSwatch.setForeground(color);
        }
    }

    /**
     * Shows the name card, resends its text and focuses it.
     */
    final void onNameCardSelected(ActionEvent event)
    {
        cardLayout.show(cardPanel, "cardName");
        controller.record("NameTyped", nameField.getText());
        nameField.requestFocus();
    }

    /**
     * Each action button logs a fixed event name with the host, then returns focus to the active
     * field so the next criterion can be typed straight away.
     */
    final void onIncludeSelected(ActionEvent event)
    {
        controller.logEvent("Include");
        focusSelectedField();
    }

    final void onExcludeSelected(ActionEvent event)
    {
        controller.logEvent("Exclude");
        focusSelectedField();
    }

    final void onAllSelected(ActionEvent event)
    {
        controller.logEvent("All");
        focusSelectedField();
    }

    final void onNoneSelected(ActionEvent event)
    {
        controller.logEvent("None");
        focusSelectedField();
    }

    /**
     * Sends the toggle's new selected state as a boolean, then refocuses the active field.
     */
    final void onSketchOnlySelected(ActionEvent event)
    {
        controller.record("SketchOnly", sketchOnlyBox.isSelected());
        focusSelectedField();
    }

    /**
     * Sets the colors offered in the color combo.
     *
     * @param newPalette The color palette.
     */
    public void setPalette(Color[] newPalette)
    {
        palette = newPalette;

        // Each item is its own index boxed as an Integer: a three-color palette adds 0, 1 and 2,
        // which the renderer resolves through palette.
        for (int i = 0; i < palette.length; i++)
            colorCombo.addItem(new Integer(i));
        // Starts with no selection, so selectedColor returns null until the user or setValues
        // picks a color.
        colorCombo.setSelectedIndex(-1);
    }

    /**
     * Shows the given symbol, name, label and color in the panel.
     */
    public void setValues(char symbol, String name, String label,
                          Color color)
    {
        // Appending an empty string turns the char into a one-character string.
        symbolField.setText(symbol+"");
        nameField.setText(name);
        labelField.setText(label);

        // Only the active mode's text is resent to the host, as if typed. The other fields are
        // just updated on screen, and the modes are exclusive, so at most one call runs.
        if (labelRadio.isSelected()) handleLabelTyped(null);
        if (nameRadio.isSelected()) handleNameTyped(null);
        if (symbolRadio.isSelected()) handleSymbolTyped(null);

        // An unmatched color selects index 0, while the swatch below still shows the given color
        // itself.
        colorCombo.setSelectedIndex(indexOfColor(color));
        colorSwatch.setBackground(color);
    }

}
