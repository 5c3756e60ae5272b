/*
 * Edits how a selection of performers looks: a body type, a hat size, three accessory slots and
 * one equipment group, each row pairing a model box with a texture box and a pencil button that
 * loads a texture image. refillOptions fills the model boxes from the host's access policy and has
 * to run before showSelections, which reads the value the selected performers share for each
 * attribute, sets the boxes and clears the change flags. Handlers such as onWoodwindPressed set
 * those flags, and applySelections copies only flagged, non-placeholder choices into a
 * PerformerVisuals. Hat sizes chosen per body type are kept in hatSelections and saved to session
 * state as strings.
 */
package app.visuals;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.drill.TextureRef;
import app.ui.ScaledControl;
import app.ui.ScaledLabel;
import app.ui.SmallButton;
import app.util.FileUtil;
import R.MenuItemButton;
import R.MessageDialog;
import model2.CellSelection;
import realview.AvatarPart;
import realview.EquipmentList;
import realview.RealViewModel;
import realview.ViewList;

public class PropsPanel extends JPanel {
    /**
     * Holds the six equipment buttons that buildLayout adds (woodwind, brass, percussion, guard,
     * none and don't change), so turning one on turns the others off. The if/else chains in
     * applySelections and showSelections rely on at most one of them being selected.
     */
    private ButtonGroup typeGroup = new ButtonGroup();
    /**
     * Supplies the access policy, document, session state and owner frame that almost every method
     * reaches through. Only the one-argument constructor sets it, so it stays null with the
     * no-argument constructor.
     */
    VisualsEditorPanel host;
    /**
     * Body type list taken from the access policy by refillOptions. showSelections looks the
     * selection's common body type up in it with findById to pick the matching box item.
     */
    private ViewList sourceList;
    /**
     * Result of findByType(8), listed in hatSizeBox after the don't-change item. findSourceItem
     * searches only this array when showSelections restores the hat size.
     */
    private RealViewModel[] sizeOptions;
    /**
     * This and the next four arrays hold the findByType results for 4, 2, 3, 5 and 10, which fill
     * the percussion, woodwind, brass, guard and accessory model boxes respectively.
     */
    private RealViewModel[] fourOptions;
    private RealViewModel[] twoOptions;
    private RealViewModel[] threeOptions;
    private RealViewModel[] fiveOptions;
    /**
     * The same array fills all three accessory boxes, so item positions match across those boxes.
     */
    private RealViewModel[] tenOptions;
    /**
     * The whole equipment list from the access policy. showSelections resolves accessory and
     * equipment model ids against it rather than against the filtered arrays above.
     */
    private EquipmentList catalog;
    // each IntPair links a body type box index to a hat size box index
    final Vector hatSelections = new Vector();
    /**
     * This flag and the six after it gate applySelections: an attribute group is written only when
     * its flag is true. showSelections sets all seven back to false after loading the boxes.
     */
    boolean bodyTypeChanged = false;
    boolean sizeChanged = false;
    boolean accessory1Changed = false;
    boolean accessory2Changed = false;
    boolean accessory3Changed = false;
    /**
     * Set by the four type buttons and the none button, and cleared by the don't-change button.
     * When true, applySelections writes the equipment group, model, movement and texture.
     */
    boolean equipmentChanged = false;
    /**
     * When true, applySelections writes only the texture of the selected equipment type and leaves
     * the group and model as they are.
     */
    boolean equipmentPending = false;
    private boolean pending = false;
    private final ButtonGroup clearGroup = new ButtonGroup();
    /**
     * Stacks the rows of mainPanel one under another; buildLayout sets both gaps to 0 so the rows
     * sit directly against each other.
     */
    private final VerticalFlowLayout flowLayout = new VerticalFlowLayout();
    private final BorderLayout borderLayout = new BorderLayout();
    /**
     * Gives the whole panel a 3 pixel inset on every side.
     */
    private final Border emptyBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
    private final JPanel mainPanel = new JPanel();
    private final JPanel bodyTypeRow = new JPanel();
    private final ScaledLabel bodyTypeLabel = new ScaledLabel();
    final ScaledControl bodyTypeBox = new ScaledControl();
    private final JPanel sizeRow = new JPanel();
    private final ScaledLabel sizeLabel = new ScaledLabel();
    final ScaledControl hatSizeBox = new ScaledControl();
    /**
     * These five strings record the file path of the texture showSelections found for each row, or
     * null when the selection shares no texture for it.
     */
    private String bodyName;
    private String sizeName;
    private String accessory1Name;
    private String accessory2Name;
    private String accessory3Name;
    private final JPanel headerRow = new JPanel();
    private final JPanel headerSpacer = new JPanel();
    private final ScaledLabel headerLabelA = new ScaledLabel();
    private final ScaledLabel headerLabelB = new ScaledLabel();
    private final JPanel accessory1Row = new JPanel();
    private final ScaledLabel accessory1Label = new ScaledLabel();
    final ScaledControl accessory1Box = new ScaledControl();
    private final JPanel accessory2Row = new JPanel();
    private final ScaledLabel accessory2Label = new ScaledLabel();
    final ScaledControl accessory2Box = new ScaledControl();
    private final JPanel accessory3Row = new JPanel();
    private final ScaledLabel accessory3Label = new ScaledLabel();
    final ScaledControl accessory3Box = new ScaledControl();
    final ScaledControl bodyTextureBox = new ScaledControl();
    /**
     * Each pencil button opens the matching pick method, which loads an image and selects it in
     * the texture box next to it.
     */
    private final MenuItemButton bodyPencilButton = new MenuItemButton();
    /**
     * This and the eight ids below hold the id of the texture last loaded through the matching
     * pick method, -1 until one is loaded. Each pick method stores getEntry(index).getWidth()
     * here, the same value findById looks textures up by.
     */
    short bodyTextureId = -1;
    final ScaledControl sizeTextureBox = new ScaledControl();
    private final MenuItemButton sizePencilButton = new MenuItemButton();
    short sizeTextureId = -1;
    final ScaledControl woodwindTextureBox = new ScaledControl();
    private final MenuItemButton woodwindPencilButton = new MenuItemButton();
    short woodwindTextureId = -1;
    final ScaledControl brassTextureBox = new ScaledControl();
    private final MenuItemButton brassPencilButton = new MenuItemButton();
    short brassTextureId = -1;
    final ScaledControl percussionTextureBox = new ScaledControl();
    private final MenuItemButton percussionPencilButton = new MenuItemButton();
    short percussionTextureId = -1;
    final ScaledControl guardTextureBox = new ScaledControl();
    private final MenuItemButton guardPencilButton = new MenuItemButton();
    short guardTextureId = -1;
    final ScaledControl accessory1TextureBox = new ScaledControl();
    private final MenuItemButton accessory1PencilButton = new MenuItemButton();
    short accessory1TextureId = -1;
    final ScaledControl accessory2TextureBox = new ScaledControl();
    private final MenuItemButton accessory2PencilButton = new MenuItemButton();
    short accessory2TextureId = -1;
    final ScaledControl accessory3TextureBox = new ScaledControl();
    private final MenuItemButton accessory3PencilButton = new MenuItemButton();
    short accessory3TextureId = -1;
    /**
     * isSelected on these four buttons chooses which branch of applySelections runs, and
     * showSelections turns one of them on from the selection's common equipment group.
     */
    final SmallButton woodwindButton = new SmallButton();
    final SmallButton brassButton = new SmallButton();
    final SmallButton percussionButton = new SmallButton();
    final SmallButton guardButton = new SmallButton();
    private final SmallButton noneButton = new SmallButton();
    private final SmallButton dontChangeButton = new SmallButton();
    private final JPanel spacerRowA = new JPanel();
    private final JPanel spacerRowB = new JPanel();
    private final JPanel equipmentNoneRow = new JPanel();
    private final JPanel dontChangeRow = new JPanel();
    /**
     * UI scale factor: 1.0 with the no-argument constructor, otherwise the value from
     * DisplayUtil.getUiScale(). It goes to every scaled control and sets icon widths and the
     * height of the none and don't-change rows.
     */
    private float scale = 1.0F;
    /**
     * The four equipment model boxes; updateTypeButtons enables at most one of them at a time,
     * matching the chosen type button.
     */
    final ScaledControl woodwindBox = new ScaledControl();
    private final JPanel woodwindRow = new JPanel();
    final ScaledControl brassBox = new ScaledControl();
    private final JPanel brassRow = new JPanel();
    final ScaledControl percussionBox = new ScaledControl();
    private final JPanel percussionRow = new JPanel();
    final ScaledControl guardBox = new ScaledControl();
    private final JPanel guardRow = new JPanel();

    /**
     * Builds the layout with scale 1.0 and no host. Any exception from buildLayout is printed and
     * swallowed, so the panel keeps whatever was built before the failure.
     */
    public PropsPanel() {
        try {
            this.buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public PropsPanel(VisualsEditorPanel host) {
        try {
            this.host = host;
            // The scale is read before buildLayout because every setScale call there, and the icon
            // and row sizes, use it.
            this.scale = DisplayUtil.getUiScale();
            this.buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lays out a header row and the body type, hat size and accessory rows, followed by the four
     * equipment type rows and the "none" and "don't change" rows. BoxLayout axis 0 lays each row
     * out horizontally. Label alignment 0 is centred and 2 is left.
     */
    private void buildLayout() {
        this.setBorder(this.emptyBorder);
        this.setOpaque(true);
        // BorderLayout with mainPanel added without a constraint puts mainPanel in the centre, so
        // it takes all the space inside the border.
        this.setLayout(this.borderLayout);
        this.mainPanel.setLayout(this.flowLayout);
        this.flowLayout.setVgap(0);
        this.flowLayout.setHgap(0);
        this.add(this.mainPanel);
        // The header row keeps JPanel's default layout since no setLayout is called on it; it
        // shows an empty spacer and two centred 110-wide titles.
        this.mainPanel.add(this.headerRow);
        this.headerRow.add(this.headerSpacer);
        this.headerRow.add(this.headerLabelA);
        this.headerLabelA.setScale(this.scale);
        this.headerLabelA.setHorizontalAlignment(SwingConstants.CENTER);
        this.headerLabelA.setText(LocalizedStrings.getString("visualsEditor.PnlBody.14"));
        this.headerLabelA.setWidth(110);
        this.headerRow.add(this.headerLabelB);
        this.headerLabelB.setScale(this.scale);
        this.headerLabelB.setHorizontalAlignment(SwingConstants.CENTER);
        this.headerLabelB.setText(LocalizedStrings.getString("visualsEditor.PnlBody.15"));
        this.headerLabelB.setWidth(110);
        // The label is added before the row gets its BoxLayout; BoxLayout arranges whatever
        // children the row holds when it is laid out, so the order of these calls does not matter.
        this.bodyTypeRow.add(this.bodyTypeLabel);
        this.bodyTypeLabel.setScale(this.scale);
        this.bodyTypeLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.bodyTypeLabel.setText(LocalizedStrings.getString("visualsEditor.PnlBody.9"));
        this.bodyTypeLabel.setWidth(110);
        // The body type row holds, left to right, its label, the model box, the texture box and
        // the pencil button. Labels are 110 wide and every box 120.
        this.bodyTypeBox.addItemListener(new BodyTypeItemListener(this));
        this.bodyTypeBox.setScale(this.scale);
        this.bodyTypeBox.setFixedWidth(120);
        this.mainPanel.add(this.bodyTypeRow);
        this.bodyTypeRow.setLayout(new BoxLayout(this.bodyTypeRow, BoxLayout.X_AXIS));
        this.bodyTypeRow.add(this.bodyTypeBox);
        this.bodyTextureBox.addItemListener(new BodyTextureItemListener(this));
        this.bodyTextureBox.setScale(this.scale);
        this.bodyTextureBox.setFixedWidth(120);
        this.bodyTypeRow.add(this.bodyTextureBox);
        // The width is read before the button has been laid out; loadIcon replaces a width of 0 or
        // less with 20.
        this.bodyPencilButton.setIcon(this.loadIcon("pencilTool.png", this.bodyPencilButton.getWidth()));
        this.bodyPencilButton.setScale(this.scale);
        this.bodyPencilButton.addActionListener(new BodyPencilListener(this));
        this.bodyTypeRow.add(this.bodyPencilButton);
        // The size row follows the same pattern as the body type row, with its own item and action
        // listeners.
        this.hatSizeBox.addItemListener(new HatSizeItemListener(this));
        this.hatSizeBox.setScale(this.scale);
        this.hatSizeBox.setFixedWidth(120);
        this.sizeRow.setLayout(new BoxLayout(this.sizeRow, BoxLayout.X_AXIS));
        this.sizeRow.add(this.sizeLabel);
        this.sizeLabel.setScale(this.scale);
        this.sizeLabel.setWidth(110);
        this.sizeLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.sizeLabel.setText(LocalizedStrings.getString("visualsEditor.PnlBody.0"));
        this.sizeRow.add(this.hatSizeBox);
        this.mainPanel.add(this.sizeRow);
        this.sizeTextureBox.addItemListener(new SizeTextureItemListener(this));
        this.sizeTextureBox.setScale(this.scale);
        this.sizeTextureBox.setFixedWidth(120);
        this.sizeRow.add(this.sizeTextureBox);
        this.sizePencilButton.setIcon(this.loadIcon("pencilTool.png", this.sizePencilButton.getWidth()));
        this.sizePencilButton.setScale(this.scale);
        this.sizePencilButton.addActionListener(new SizePencilListener(this));
        this.sizeRow.add(this.sizePencilButton);
        // Each accessory row is built the same way: label, model box with its item listener,
        // texture box with its own listener, then a pencil button.
        this.accessory1Row.setLayout(new BoxLayout(this.accessory1Row, BoxLayout.X_AXIS));
        this.accessory1Row.add(this.accessory1Label);
        this.accessory1Label.setScale(this.scale);
        this.accessory1Label.setHorizontalAlignment(SwingConstants.LEFT);
        // The accessory labels get ": " appended to the localized text, while the body type and
        // size labels use their strings as they are.
        this.accessory1Label.setText(LocalizedStrings.getString("visualsEditor.PnlBody.11") + ": ");
        this.accessory1Label.setWidth(110);
        this.accessory1Row.add(this.accessory1Box);
        this.accessory1Box.setScale(this.scale);
        this.accessory1Box.setFixedWidth(120);
        this.accessory1Box.addItemListener(new Accessory1ItemListener(this));
        this.accessory1TextureBox.addItemListener(new Accessory1TextureItemListener(this));
        this.accessory1TextureBox.setScale(this.scale);
        this.accessory1TextureBox.setFixedWidth(120);
        this.accessory1Row.add(this.accessory1TextureBox);
        this.accessory1PencilButton.setIcon(this.loadIcon("pencilTool.png", this.accessory1PencilButton.getWidth()));
        this.accessory1PencilButton.setScale(this.scale);
        this.accessory1PencilButton.addActionListener(new Accessory1PencilListener(this));
        this.accessory1Row.add(this.accessory1PencilButton);
        this.accessory2Row.setLayout(new BoxLayout(this.accessory2Row, BoxLayout.X_AXIS));
        this.accessory2Row.add(this.accessory2Label);
        this.accessory2Label.setScale(this.scale);
        this.accessory2Label.setHorizontalAlignment(SwingConstants.LEFT);
        this.accessory2Label.setText(LocalizedStrings.getString("visualsEditor.PnlBody.12") + ": ");
        this.accessory2Label.setWidth(110);
        this.accessory2Row.add(this.accessory2Box);
        this.accessory2Box.setScale(this.scale);
        this.accessory2Box.setFixedWidth(120);
        this.accessory2Box.addItemListener(new Accessory2ItemListener(this));
        this.accessory2TextureBox.addItemListener(new Accessory2TextureItemListener(this));
        this.accessory2TextureBox.setScale(this.scale);
        this.accessory2TextureBox.setFixedWidth(120);
        this.accessory2Row.add(this.accessory2TextureBox);
        this.accessory2PencilButton.setIcon(this.loadIcon("pencilTool.png", this.accessory2PencilButton.getWidth()));
        this.accessory2PencilButton.setScale(this.scale);
        this.accessory2PencilButton.addActionListener(new Accessory2PencilListener(this));
        this.accessory2Row.add(this.accessory2PencilButton);
        this.accessory3Row.setLayout(new BoxLayout(this.accessory3Row, BoxLayout.X_AXIS));
        this.accessory3Row.add(this.accessory3Label);
        this.accessory3Label.setScale(this.scale);
        this.accessory3Label.setHorizontalAlignment(SwingConstants.LEFT);
        this.accessory3Label.setText(LocalizedStrings.getString("visualsEditor.PnlBody.13") + ": ");
        this.accessory3Label.setWidth(110);
        this.accessory3Row.add(this.accessory3Box);
        this.accessory3Box.setScale(this.scale);
        this.accessory3Box.setFixedWidth(120);
        this.accessory3Box.addItemListener(new Accessory3ItemListener(this));
        this.accessory3TextureBox.addItemListener(new Accessory3TextureItemListener(this));
        this.accessory3TextureBox.setScale(this.scale);
        this.accessory3TextureBox.setFixedWidth(120);
        this.accessory3Row.add(this.accessory3TextureBox);
        this.accessory3PencilButton.setIcon(this.loadIcon("pencilTool.png", this.accessory3PencilButton.getWidth()));
        this.accessory3PencilButton.setScale(this.scale);
        this.accessory3PencilButton.addActionListener(new Accessory3PencilListener(this));
        this.accessory3Row.add(this.accessory3PencilButton);
        // An empty panel placed in mainPanel after the size row and before the woodwind row.
        this.mainPanel.add(this.spacerRowA);
        // Each equipment row holds a 110-wide type button that joins typeGroup, a model box, a
        // texture box and a pencil button.
        this.mainPanel.add(this.woodwindRow);
        this.woodwindRow.setLayout(new BoxLayout(this.woodwindRow, BoxLayout.X_AXIS));
        this.woodwindRow.add(this.woodwindButton);
        this.woodwindButton.setScale(this.scale);
        this.woodwindButton.addActionListener(new WoodwindButtonListener(this));
        this.woodwindButton.setText(LocalizedStrings.getString("visualsEditor.PnlWind.6"));
        this.woodwindButton.setFixedWidth(110);
        // Joining typeGroup makes this button exclusive with the other five type buttons.
        this.typeGroup.add(this.woodwindButton);
        this.woodwindRow.add(this.woodwindBox);
        this.woodwindBox.setScale(this.scale);
        this.woodwindBox.setFixedWidth(120);
        this.woodwindBox.addItemListener(new WoodwindItemListener(this));
        this.woodwindTextureBox.addItemListener(new WoodwindTextureItemListener(this));
        this.woodwindTextureBox.setScale(this.scale);
        this.woodwindTextureBox.setFixedWidth(120);
        this.woodwindRow.add(this.woodwindTextureBox);
        this.woodwindPencilButton.setIcon(this.loadIcon("pencilTool.png", this.woodwindPencilButton.getWidth()));
        this.woodwindPencilButton.setScale(this.scale);
        this.woodwindPencilButton.addActionListener(new WoodwindPencilListener(this));
        this.woodwindRow.add(this.woodwindPencilButton);
        this.mainPanel.add(this.brassRow);
        this.brassRow.setLayout(new BoxLayout(this.brassRow, BoxLayout.X_AXIS));
        this.brassRow.add(this.brassButton);
        this.brassButton.setScale(this.scale);
        this.brassButton.addActionListener(new BrassButtonListener(this));
        this.brassButton.setText(LocalizedStrings.getString("visualsEditor.PnlWind.4"));
        this.brassButton.setFixedWidth(110);
        this.typeGroup.add(this.brassButton);
        this.brassRow.add(this.brassBox);
        this.brassBox.setScale(this.scale);
        this.brassBox.setFixedWidth(120);
        this.brassBox.addItemListener(new BrassItemListener(this));
        this.brassTextureBox.addItemListener(new BrassTextureItemListener(this));
        this.brassTextureBox.setScale(this.scale);
        this.brassTextureBox.setFixedWidth(120);
        this.brassRow.add(this.brassTextureBox);
        this.brassPencilButton.setIcon(this.loadIcon("pencilTool.png", this.brassPencilButton.getWidth()));
        this.brassPencilButton.setScale(this.scale);
        this.brassPencilButton.addActionListener(new BrassPencilListener(this));
        this.brassRow.add(this.brassPencilButton);
        this.mainPanel.add(this.percussionRow);
        this.percussionRow.setLayout(new BoxLayout(this.percussionRow, BoxLayout.X_AXIS));
        this.percussionRow.add(this.percussionButton);
        this.percussionButton.setScale(this.scale);
        this.percussionButton.addActionListener(new PercussionButtonListener(this));
        this.percussionButton.setText(LocalizedStrings.getString("visualsEditor.PnlEquipment.3"));
        this.percussionButton.setFixedWidth(110);
        this.typeGroup.add(this.percussionButton);
        this.percussionRow.add(this.percussionBox);
        this.percussionBox.setScale(this.scale);
        this.percussionBox.setFixedWidth(120);
        this.percussionBox.addItemListener(new PercussionItemListener(this));
        this.percussionTextureBox.addItemListener(new PercussionTextureItemListener(this));
        this.percussionTextureBox.setScale(this.scale);
        this.percussionTextureBox.setFixedWidth(120);
        this.percussionRow.add(this.percussionTextureBox);
        this.percussionPencilButton.setIcon(this.loadIcon("pencilTool.png", this.percussionPencilButton.getWidth()));
        this.percussionPencilButton.setScale(this.scale);
        this.percussionPencilButton.addActionListener(new PercussionPencilListener(this));
        this.percussionRow.add(this.percussionPencilButton);
        this.mainPanel.add(this.guardRow);
        this.guardRow.setLayout(new BoxLayout(this.guardRow, BoxLayout.X_AXIS));
        this.guardRow.add(this.guardButton);
        this.guardButton.setScale(this.scale);
        this.guardButton.addActionListener(new GuardButtonListener(this));
        this.guardButton.setText(LocalizedStrings.getString("visualsEditor.PnlEquipment.4"));
        this.guardButton.setFixedWidth(110);
        this.typeGroup.add(this.guardButton);
        this.guardRow.add(this.guardBox);
        this.guardBox.setScale(this.scale);
        this.guardBox.setFixedWidth(120);
        this.guardBox.addItemListener(new GuardItemListener(this));
        this.guardTextureBox.addItemListener(new GuardTextureItemListener(this));
        this.guardTextureBox.setScale(this.scale);
        this.guardTextureBox.setFixedWidth(120);
        this.guardRow.add(this.guardTextureBox);
        this.guardPencilButton.setIcon(this.loadIcon("pencilTool.png", this.guardPencilButton.getWidth()));
        this.guardPencilButton.setScale(this.scale);
        this.guardPencilButton.addActionListener(new GuardPencilListener(this));
        this.guardRow.add(this.guardPencilButton);
        this.mainPanel.add(this.equipmentNoneRow);
        // The preferred height is 20 scaled and rounded, for example 30 at scale 1.5 or 25 at
        // scale 1.25.
        this.equipmentNoneRow.setPreferredSize(new Dimension(0, Math.round(20.0F * this.scale)));
        this.equipmentNoneRow.setLayout(new BoxLayout(this.equipmentNoneRow, BoxLayout.X_AXIS));
        this.equipmentNoneRow.add(this.noneButton);
        this.noneButton.setScale(this.scale);
        this.noneButton.addActionListener(new NoneButtonListener(this));
        this.noneButton.setText(LocalizedStrings.getString("visualsEditor.PnlEquipment.1"));
        // The none and don't-change buttons are 160 wide and sit alone in their rows with no boxes
        // beside them.
        this.noneButton.setFixedWidth(160);
        this.typeGroup.add(this.noneButton);
        this.mainPanel.add(this.dontChangeRow);
        this.dontChangeRow.setPreferredSize(new Dimension(0, Math.round(20.0F * this.scale)));
        this.dontChangeRow.setLayout(new BoxLayout(this.dontChangeRow, BoxLayout.X_AXIS));
        this.dontChangeRow.add(this.dontChangeButton);
        this.dontChangeButton.setScale(this.scale);
        this.dontChangeButton.addActionListener(new DontChangeButtonListener(this));
        this.dontChangeButton.setText(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.dontChangeButton.setFixedWidth(160);
        // Joining typeGroup lets the don't-change button switch off whichever type button was on.
        this.typeGroup.add(this.dontChangeButton);
        // A second empty panel closes the column after the don't-change row.
        this.mainPanel.add(this.spacerRowB);
    }

    /**
     * Turns each IntPair into its formatted string and stores the array under the "HatSelections"
     * key of session state. An empty hatSelections stores an empty array.
     */
    private void saveSelections() {
        Vector formatted = new Vector();
        Iterator iterator = this.hatSelections.iterator();

        while (iterator.hasNext()) {
            IntPair pair = (IntPair) iterator.next();
            formatted.add(pair.format());
        }

        // copyInto needs an array at least as long as the vector; sizing it exactly leaves no
        // trailing nulls in the stored array.
        String[] entries = new String[formatted.size()];
        formatted.copyInto(entries);
        this.host.getContext().getSessionState().setDisplayStrings("HatSelections", entries);
    }

    /**
     * Reads the strings written by saveSelections and appends one IntPair built from each
     * non-empty entry. It does not clear hatSelections first, so pairs already held stay in front
     * of the loaded ones.
     */
    private void loadSelections() {
        String[] entries = this.host.getContext().getSessionState().getDisplayStrings("HatSelections");

        for (int index = 0; index < entries.length; ++index) {
            String entry = entries[index];
            // Empty strings are skipped instead of being turned into pairs.
            if (entry.length() > 0) {
                this.hatSelections.add(new IntPair(this, entry));
            }
        }

    }

    /**
     * Restores the hat size kept for the selected body type. The bounds check skips a stored index
     * that is beyond the current list, for example after the catalog has shrunk.
     */
    final void syncSizeSelection() {
        IntPair pair = this.findSelection(this.bodyTypeBox.getSelectedIndex());
        // With no pair for the body type, the size box keeps its current selection.
        if (pair != null && pair.minor < this.hatSizeBox.getItemCount()) {
            this.hatSizeBox.setSelectedIndex(pair.minor);
        }

    }

    /**
     * Returns the first pair whose major equals the body type index, or null if there is none.
     */
    private IntPair findSelection(int bodyTypeIndex) {
        Iterator iterator = this.hatSelections.iterator();

        while (iterator.hasNext()) {
            IntPair pair = (IntPair) iterator.next();
            if (pair.major == bodyTypeIndex) {
                return pair;
            }
        }

        return null;
    }

    /**
     * Remembers which hat size goes with the current body type. Index 0 in either box is "don't
     * change" and is never stored. An existing pair for the body type is updated in place, so each
     * body type index appears at most once.
     */
    final void storeSelection() {
        int bodyTypeIndex = this.bodyTypeBox.getSelectedIndex();
        // For example, body type index 3 with size index 2 stores the pair (3, 2); choosing size 4
        // later for the same body type changes that pair to (3, 4).
        if (bodyTypeIndex >= 1) {
            int sizeIndex = this.hatSizeBox.getSelectedIndex();
            if (sizeIndex >= 1) {
                IntPair pair = this.findSelection(bodyTypeIndex);
                if (pair == null) {
                    this.hatSelections.add(new IntPair(this, bodyTypeIndex, sizeIndex));
                } else {
                    pair.minor = sizeIndex;
                }

            }
        }
    }

    /**
     * Returns the accessory 1 id every performer in the selection shares. Any performer without a
     * shape, or two ids that differ, gives 0; an empty selection gives the value from the host's
     * base attributes. -2 marks that no value has been seen yet. For example, ids 7, 7, 7 give 7,
     * while 7, 9 give 0 as soon as 9 is read.
     */
    private short commonAccessory1Id(CellSelection selection) {
        if (selection.isEmpty()) {
            return this.host.getBaseAttributes().getAccessory1Id();
        } else {
            short common = -2;
            Iterator iterator = selection.iterator();

            while (iterator.hasNext()) {
                Performer performer = (Performer) iterator.next();
                // One performer without a shape makes the result 0 even if all the others agree.
                if (!performer.hasShape()) {
                    return 0;
                }

                short value = performer.getShape().getAccessory1Id();
                // The first value seeds common, so the comparison just below always passes for the
                // first performer.
                if (common == -2) {
                    common = value;
                }

                if (value != common) {
                    return 0;
                }
            }

            return common;
        }
    }

    /**
     * Same scan as commonAccessory1Id for the accessory 2 id, with the base attributes' value for
     * an empty selection.
     */
    private short commonAccessory2Id(CellSelection selection) {
        if (selection.isEmpty()) {
            return this.host.getBaseAttributes().getAccessory2Id();
        } else {
            short common = -2;
            Iterator iterator = selection.iterator();

            while (iterator.hasNext()) {
                Performer performer = (Performer) iterator.next();
                if (!performer.hasShape()) {
                    return 0;
                }

                short value = performer.getShape().getAccessory2Id();
                if (common == -2) {
                    common = value;
                }

                if (value != common) {
                    return 0;
                }
            }

            return common;
        }
    }

    /**
     * Same scan for the accessory 3 id, with the base attributes' value for an empty selection.
     */
    private short commonAccessory3Id(CellSelection selection) {
        if (selection.isEmpty()) {
            return this.host.getBaseAttributes().getAccessory3Id();
        } else {
            short common = -2;
            Iterator iterator = selection.iterator();

            while (iterator.hasNext()) {
                Performer performer = (Performer) iterator.next();
                if (!performer.hasShape()) {
                    return 0;
                }

                short value = performer.getShape().getAccessory3Id();
                if (common == -2) {
                    common = value;
                }

                if (value != common) {
                    return 0;
                }
            }

            return common;
        }
    }

    /**
     * Common body type id of the selection, or 0 when mixed or shapeless. applySelections compares
     * this result with 12000 before writing equipment, and showSelections selects it in
     * bodyTypeBox.
     */
    private short commonBodyTypeId(CellSelection selection) {
        if (selection.isEmpty()) {
            return this.host.getBaseAttributes().getBodyTypeId();
        } else {
            short common = -2;
            Iterator iterator = selection.iterator();

            while (iterator.hasNext()) {
                Performer performer = (Performer) iterator.next();
                if (!performer.hasShape()) {
                    return 0;
                }

                short value = performer.getShape().getBodyTypeId();
                if (common == -2) {
                    common = value;
                }

                if (value != common) {
                    return 0;
                }
            }

            return common;
        }
    }

    /**
     * Common hat type id, the value applySelections writes from hatSizeBox; showSelections
     * resolves it through findSourceItem.
     */
    private short commonHatType(CellSelection selection) {
        if (selection.isEmpty()) {
            return this.host.getBaseAttributes().getHatType();
        } else {
            short common = -2;
            Iterator iterator = selection.iterator();

            while (iterator.hasNext()) {
                Performer performer = (Performer) iterator.next();
                if (!performer.hasShape()) {
                    return 0;
                }

                short value = performer.getShape().getHatType();
                if (common == -2) {
                    common = value;
                }

                if (value != common) {
                    return 0;
                }
            }

            return common;
        }
    }

    /**
     * Same scan for the equipment group, read as a byte and returned as an int. The outer while
     * (true) runs only once, because its body ends in a return. An empty selection gives the base
     * attributes' group; a mixed one gives 0, which showSelections treats as don't change.
     */
    private int commonTypeOf(CellSelection selection) {
        if (selection.isEmpty()) {
            return this.host.getBaseAttributes().getEquipmentGroup();
        } else {
            byte common = -2;
            Iterator iterator = selection.iterator();

            while (true) {
                while (iterator.hasNext()) {
                    Performer performer = (Performer) iterator.next();
                    if (!performer.hasShape()) {
                        return 0;
                    }

                    byte value = performer.getShape().getEquipmentGroup();
                    if (common == -2) {
                        common = value;
                    } else if (value != common) {
                        return 0;
                    }
                }

                return common;
            }
        }
    }

    /**
     * Returns the equipment model id the selection shares, but only when every performer's shape
     * is in the given group. A performer in another group, without a shape, or with a different id
     * gives 0. An empty selection returns the base attributes' equipment type without a group
     * check. For example, group 3 with two brass performers both at id 41 gives 41; adding a
     * woodwind performer gives 0.
     */
    short commonSizeOf(int group, CellSelection selection) {
        if (selection.isEmpty()) {
            return this.host.getBaseAttributes().getEquipmentType();
        } else {
            short common = -2;
            Iterator iterator = selection.iterator();

            while (true) {
                while (iterator.hasNext()) {
                    Performer performer = (Performer) iterator.next();
                    if (!performer.hasShape()) {
                        return 0;
                    }

                    if (!performer.getShape().isEquipmentGroup(group)) {
                        return 0;
                    }

                    short value = performer.getShape().getEquipmentType();
                    if (common == -2) {
                        common = value;
                    } else if (value != common) {
                        return 0;
                    }
                }

                return common;
            }
        }
    }

    /**
     * Common spin type, where applySelections stores the body texture id. Unlike the model id
     * helpers, an empty selection gives 0 here rather than a base attribute.
     */
    private short commonSpinType(CellSelection selection) {
        if (selection.isEmpty()) {
            return 0;
        } else {
            short common = -2;
            Iterator iterator = selection.iterator();

            while (iterator.hasNext()) {
                Performer performer = (Performer) iterator.next();
                if (!performer.hasShape()) {
                    return 0;
                }

                short value = performer.getShape().getSpinType();
                if (common == -2) {
                    common = value;
                }

                if (value != common) {
                    return 0;
                }
            }

            return common;
        }
    }

    /**
     * Common toss type, where applySelections stores the size texture id; an empty selection gives
     * 0.
     */
    private short commonTossType(CellSelection selection) {
        if (selection.isEmpty()) {
            return 0;
        } else {
            short common = -2;
            Iterator iterator = selection.iterator();

            while (iterator.hasNext()) {
                Performer performer = (Performer) iterator.next();
                if (!performer.hasShape()) {
                    return 0;
                }

                short value = performer.getShape().getTossType();
                if (common == -2) {
                    common = value;
                }

                if (value != common) {
                    return 0;
                }
            }

            return common;
        }
    }

    /**
     * Common stance type, the field written from the accessory 1 texture box; an empty selection
     * gives 0.
     */
    private short commonStanceType(CellSelection selection) {
        if (selection.isEmpty()) {
            return 0;
        } else {
            short common = -2;
            Iterator iterator = selection.iterator();

            while (iterator.hasNext()) {
                Performer performer = (Performer) iterator.next();
                if (!performer.hasShape()) {
                    return 0;
                }

                short value = performer.getShape().getStanceType();
                if (common == -2) {
                    common = value;
                }

                if (value != common) {
                    return 0;
                }
            }

            return common;
        }
    }

    /**
     * Common lift type, the field written from the accessory 2 texture box; an empty selection
     * gives 0.
     */
    private short commonLiftType(CellSelection selection) {
        if (selection.isEmpty()) {
            return 0;
        } else {
            short common = -2;
            Iterator iterator = selection.iterator();

            while (iterator.hasNext()) {
                Performer performer = (Performer) iterator.next();
                if (!performer.hasShape()) {
                    return 0;
                }

                short value = performer.getShape().getLiftType();
                if (common == -2) {
                    common = value;
                }

                if (value != common) {
                    return 0;
                }
            }

            return common;
        }
    }

    /**
     * Common kneel type, the field written from the accessory 3 texture box; an empty selection
     * gives 0.
     */
    private short commonKneelType(CellSelection selection) {
        if (selection.isEmpty()) {
            return 0;
        } else {
            short common = -2;
            Iterator iterator = selection.iterator();

            while (iterator.hasNext()) {
                Performer performer = (Performer) iterator.next();
                if (!performer.hasShape()) {
                    return 0;
                }

                short value = performer.getShape().getKneelType();
                if (common == -2) {
                    common = value;
                }

                if (value != common) {
                    return 0;
                }
            }

            return common;
        }
    }

    /**
     * Common carve type, the field the woodwind texture is stored in. Unlike the accessory texture
     * helpers, an empty selection falls back to the base attributes.
     */
    private short commonCarveType(CellSelection selection) {
        if (selection.isEmpty()) {
            return this.host.getBaseAttributes().getCarveType();
        } else {
            short common = -2;
            Iterator iterator = selection.iterator();

            while (iterator.hasNext()) {
                Performer performer = (Performer) iterator.next();
                if (!performer.hasShape()) {
                    return 0;
                }

                short value = performer.getShape().getCarveType();
                if (common == -2) {
                    common = value;
                }

                if (value != common) {
                    return 0;
                }
            }

            return common;
        }
    }

    /**
     * Common pin type, the brass texture field, with the base attributes' value for an empty
     * selection.
     */
    private short commonPinType(CellSelection selection) {
        if (selection.isEmpty()) {
            return this.host.getBaseAttributes().getPinType();
        } else {
            short common = -2;
            Iterator iterator = selection.iterator();

            while (iterator.hasNext()) {
                Performer performer = (Performer) iterator.next();
                if (!performer.hasShape()) {
                    return 0;
                }

                short value = performer.getShape().getPinType();
                if (common == -2) {
                    common = value;
                }

                if (value != common) {
                    return 0;
                }
            }

            return common;
        }
    }

    /**
     * Common pit type, the percussion texture field, with the base attributes' value for an empty
     * selection.
     */
    private short commonPitType(CellSelection selection) {
        if (selection.isEmpty()) {
            return this.host.getBaseAttributes().getPitType();
        } else {
            short common = -2;
            Iterator iterator = selection.iterator();

            while (iterator.hasNext()) {
                Performer performer = (Performer) iterator.next();
                if (!performer.hasShape()) {
                    return 0;
                }

                short value = performer.getShape().getPitType();
                if (common == -2) {
                    common = value;
                }

                if (value != common) {
                    return 0;
                }
            }

            return common;
        }
    }

    /**
     * Common pose type, the guard texture field, with the base attributes' value for an empty
     * selection.
     */
    private short commonPoseType(CellSelection selection) {
        if (selection.isEmpty()) {
            return this.host.getBaseAttributes().getPoseType();
        } else {
            short common = -2;
            Iterator iterator = selection.iterator();

            while (iterator.hasNext()) {
                Performer performer = (Performer) iterator.next();
                if (!performer.hasShape()) {
                    return 0;
                }

                short value = performer.getShape().getPoseType();
                if (common == -2) {
                    common = value;
                }

                if (value != common) {
                    return 0;
                }
            }

            return common;
        }
    }

    /**
     * Clears clearGroup's selection and then appends the saved hat size pairs to hatSelections
     * through loadSelections.
     */
    void resetSelection() {
        this.clearGroup.clearSelection();
        this.loadSelections();
    }

    /**
     * Linear search of the findByType(8) array for the first model whose matchesId accepts the id,
     * or null. sizeOptions is set only by the refill methods, so one of them has to run first.
     */
    private RealViewModel findSourceItem(int id) {
        RealViewModel[] options = this.sizeOptions;

        for (int index = 0; index < options.length; ++index) {
            RealViewModel option = options[index];
            if (option.matchesId(id)) {
                return option;
            }
        }

        return null;
    }

    /**
     * Public entry point that writes hatSelections to session state through saveSelections.
     */
    public void persistSelections() {
        this.saveSelections();
    }

    /**
     * Rebuilds every model box from the access policy. Each box gets the "don't change" entry
     * first, so combo index i corresponds to options[i - 1]. The accessory 2 and 3 boxes reuse
     * the type-10 list that fills the accessory 1 box.
     */
    public void refillOptions() {
        this.catalog = this.host.accessPolicy.getEquipmentList();
        // Removing all items first keeps repeated calls from stacking entries, and the
        // don't-change string that follows becomes item 0.
        this.bodyTypeBox.removeAllItems();
        this.bodyTypeBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.sourceList = this.host.accessPolicy.getViewList();
        Iterator iterator = this.sourceList.iterator();

        // Item i + 1 is the i-th AvatarPart of the view list; showSelections later selects the
        // part by object, not by position.
        while (iterator.hasNext()) {
            AvatarPart part = (AvatarPart) iterator.next();
            this.bodyTypeBox.addItem(part);
        }

        this.hatSizeBox.removeAllItems();
        this.hatSizeBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.sizeOptions = this.host.accessPolicy.getEquipmentList().findByType(8);

        for (RealViewModel option : this.sizeOptions) {
            this.hatSizeBox.addItem(option);
        }

        this.percussionBox.removeAllItems();
        this.percussionBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.fourOptions = this.host.accessPolicy.getEquipmentList().findByType(4);

        for (RealViewModel option : this.fourOptions) {
            this.percussionBox.addItem(option);
        }

        this.woodwindBox.removeAllItems();
        this.woodwindBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.twoOptions = this.host.accessPolicy.getEquipmentList().findByType(2);

        for (RealViewModel option : this.twoOptions) {
            this.woodwindBox.addItem(option);
        }

        this.brassBox.removeAllItems();
        this.brassBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.threeOptions = this.host.accessPolicy.getEquipmentList().findByType(3);

        for (RealViewModel option : this.threeOptions) {
            this.brassBox.addItem(option);
        }

        this.guardBox.removeAllItems();
        this.guardBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.fiveOptions = this.host.accessPolicy.getEquipmentList().findByType(5);

        for (RealViewModel option : this.fiveOptions) {
            this.guardBox.addItem(option);
        }

        this.accessory1Box.removeAllItems();
        this.accessory1Box.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.tenOptions = this.host.accessPolicy.getEquipmentList().findByType(10);

        for (RealViewModel option : this.tenOptions) {
            this.accessory1Box.addItem(option);
        }

        this.accessory2Box.removeAllItems();
        this.accessory2Box.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));

        for (RealViewModel realViewModel : tenOptions) {
            this.accessory2Box.addItem(realViewModel);
        }

        this.accessory3Box.removeAllItems();
        this.accessory3Box.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));

        for (RealViewModel realViewModel : tenOptions) {
            this.accessory3Box.addItem(realViewModel);
        }
    }

    /**
     * Performs the same rebuild as refillOptions, step for step and from the same access policy
     * sources; this one is package-visible while refillOptions is public.
     */
    void refillOptionsAgain() {
        this.catalog = this.host.accessPolicy.getEquipmentList();
        this.bodyTypeBox.removeAllItems();
        this.bodyTypeBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.sourceList = this.host.accessPolicy.getViewList();
        Iterator iterator = this.sourceList.iterator();

        while (iterator.hasNext()) {
            AvatarPart part = (AvatarPart) iterator.next();
            this.bodyTypeBox.addItem(part);
        }

        this.hatSizeBox.removeAllItems();
        this.hatSizeBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.sizeOptions = this.host.accessPolicy.getEquipmentList().findByType(8);

        for (RealViewModel option : this.sizeOptions) {
            this.hatSizeBox.addItem(option);
        }

        this.percussionBox.removeAllItems();
        this.percussionBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.fourOptions = this.host.accessPolicy.getEquipmentList().findByType(4);

        for (RealViewModel option : this.fourOptions) {
            this.percussionBox.addItem(option);
        }

        this.woodwindBox.removeAllItems();
        this.woodwindBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.twoOptions = this.host.accessPolicy.getEquipmentList().findByType(2);

        for (RealViewModel option : this.twoOptions) {
            this.woodwindBox.addItem(option);
        }

        this.brassBox.removeAllItems();
        this.brassBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.threeOptions = this.host.accessPolicy.getEquipmentList().findByType(3);

        for (RealViewModel option : this.threeOptions) {
            this.brassBox.addItem(option);
        }

        this.guardBox.removeAllItems();
        this.guardBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.fiveOptions = this.host.accessPolicy.getEquipmentList().findByType(5);

        for (RealViewModel fiveOption : this.fiveOptions) {
            this.guardBox.addItem(fiveOption);
        }

        this.accessory1Box.removeAllItems();
        this.accessory1Box.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.tenOptions = this.host.accessPolicy.getEquipmentList().findByType(10);

        for (RealViewModel tenOption : this.tenOptions) {
            this.accessory1Box.addItem(tenOption);
        }

        this.accessory2Box.removeAllItems();
        this.accessory2Box.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));

        for (RealViewModel realViewModel : tenOptions) {
            this.accessory2Box.addItem(realViewModel);
        }

        this.accessory3Box.removeAllItems();
        this.accessory3Box.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));

        for (RealViewModel realViewModel : tenOptions) {
            this.accessory3Box.addItem(realViewModel);
        }
    }

    /**
     * Writes the flagged choices into assistant. A box at index 0, don't change, is skipped, so an
     * attribute changes only when its flag is set and a real item is chosen. The body type that
     * gates equipment is the selection's common body type read before any writes, not the one
     * picked in bodyTypeBox; a mixed selection gives 0, which passes the check.
     */
    void applySelections(PerformerVisuals assistant, CellSelection selection) {
        if (this.pending) {
        }

        short bodyType = this.commonBodyTypeId(selection);
        if (this.bodyTypeChanged) {
            if (this.bodyTypeBox.getSelectedIndex() > 0) {
                // The AvatarPart cast holds because every item past index 0 was added from the
                // view list.
                assistant.setBodyTypeId(((AvatarPart) this.bodyTypeBox.getSelectedItem()).getId());
            }
            if (this.bodyTextureBox.getSelectedIndex() > 0) {
                // The body texture goes into the spin type, using the TextureRef width as its id;
                // showSelections reads it back through commonSpinType.
                assistant.setSpinType(((TextureRef) this.bodyTextureBox.getSelectedItem()).getWidth());
            }
        }

        if (this.sizeChanged) {
            if (this.hatSizeBox.getSelectedIndex() > 0) {
                // The hat size model id goes into the hat type and its texture into the toss type,
                // which commonTossType reads back.
                assistant.setHatType(((RealViewModel) this.hatSizeBox.getSelectedItem()).getId());
            }
            if (this.sizeTextureBox.getSelectedIndex() > 0) {
                assistant.setTossType(((TextureRef) this.sizeTextureBox.getSelectedItem()).getWidth());
            }
        }

        // body types from 12000 upwards do not take equipment
        if (this.equipmentChanged && bodyType < 12000) {
            // Only one type button can be on in typeGroup, so at most one branch runs. Each type
            // keeps its texture in its own field (woodwind carve, brass pin, percussion pit, guard
            // pose); when a texture is chosen, the other three fields are set to -1 so only the
            // chosen type's texture remains.
            if (this.woodwindButton.isSelected()) {
                assistant.setEquipmentGroup((byte) 2);
                // With the model box at don't change, the group and movement are still written but
                // the equipment type keeps its earlier value.
                if (this.woodwindBox.getSelectedIndex() > 0) {
                    assistant.setEquipmentType(((RealViewModel) this.woodwindBox.getSelectedItem()).getId());
                }
                // Movement is 1 for woodwind and brass, 3000 for percussion and 1000 for guard;
                // the value is written whether or not a model was chosen.
                assistant.setEquipmentMovement((short) 1);
                if (this.woodwindTextureBox.getSelectedIndex() > 0) {
                    assistant.setCarveType(((TextureRef) this.woodwindTextureBox.getSelectedItem()).getWidth());
                    assistant.setPoseType((short) -1);
                    assistant.setPinType((short) -1);
                    assistant.setPitType((short) -1);
                }
            } else if (this.brassButton.isSelected()) {
                assistant.setEquipmentGroup((byte) 3);
                if (this.brassBox.getSelectedIndex() > 0) {
                    assistant.setEquipmentType(((RealViewModel) this.brassBox.getSelectedItem()).getId());
                }
                assistant.setEquipmentMovement((short) 1);
                if (this.brassTextureBox.getSelectedIndex() > 0) {
                    assistant.setPinType(((TextureRef) this.brassTextureBox.getSelectedItem()).getWidth());
                    assistant.setPoseType((short) -1);
                    assistant.setCarveType((short) -1);
                    assistant.setPitType((short) -1);
                }
            } else if (this.percussionButton.isSelected()) {
                assistant.setEquipmentGroup((byte) 4);
                if (this.percussionBox.getSelectedIndex() > 0) {
                    assistant.setEquipmentType(((RealViewModel) this.percussionBox.getSelectedItem()).getId());
                }
                assistant.setEquipmentMovement((short) 3000);
                if (this.percussionTextureBox.getSelectedIndex() > 0) {
                    assistant.setPitType(((TextureRef) this.percussionTextureBox.getSelectedItem()).getWidth());
                    assistant.setPoseType((short) -1);
                    assistant.setCarveType((short) -1);
                    assistant.setPinType((short) -1);
                }
            } else if (this.guardButton.isSelected()) {
                assistant.setEquipmentGroup((byte) 5);
                if (this.guardBox.getSelectedIndex() > 0) {
                    assistant.setEquipmentType(((RealViewModel) this.guardBox.getSelectedItem()).getId());
                }
                assistant.setEquipmentMovement((short) 1000);
                if (this.guardTextureBox.getSelectedIndex() > 0) {
                    assistant.setPoseType(((TextureRef) this.guardTextureBox.getSelectedItem()).getWidth());
                    assistant.setCarveType((short) -1);
                    assistant.setPinType((short) -1);
                    assistant.setPitType((short) -1);
                }
            } else if (this.noneButton.isSelected()) {
                // The none choice sets group 1 and type 1 and clears all four equipment texture
                // fields without reading any box.
                assistant.setEquipmentGroup((byte) 1);
                assistant.setEquipmentType((short) 1);
                assistant.setPoseType((short) -1);
                assistant.setCarveType((short) -1);
                assistant.setPinType((short) -1);
                assistant.setPitType((short) -1);
            } else {
                assistant.setEquipmentGroup((byte) 0);
                assistant.setPoseType((short) -1);
                assistant.setCarveType((short) -1);
                assistant.setPinType((short) -1);
                assistant.setPitType((short) -1);
            }
        }

        // equipmentPending applies only the selected type's texture, without touching the group
        // or the model.
        if (this.equipmentPending && bodyType < 12000) {
            // None and don't change have no branch here, so a pending update with either of them
            // selected writes nothing.
            if (this.woodwindButton.isSelected()) {
                if (this.woodwindTextureBox.getSelectedIndex() > 0) {
                    assistant.setCarveType(((TextureRef) this.woodwindTextureBox.getSelectedItem()).getWidth());
                    assistant.setPoseType((short) -1);
                    assistant.setPinType((short) -1);
                    assistant.setPitType((short) -1);
                }
            } else if (this.brassButton.isSelected()) {
                if (this.brassTextureBox.getSelectedIndex() > 0) {
                    assistant.setPinType(((TextureRef) this.brassTextureBox.getSelectedItem()).getWidth());
                    assistant.setPoseType((short) -1);
                    assistant.setCarveType((short) -1);
                    assistant.setPitType((short) -1);
                }
            } else if (this.percussionButton.isSelected()) {
                if (this.percussionTextureBox.getSelectedIndex() > 0) {
                    assistant.setPitType(((TextureRef) this.percussionTextureBox.getSelectedItem()).getWidth());
                    assistant.setPoseType((short) -1);
                    assistant.setCarveType((short) -1);
                    assistant.setPinType((short) -1);
                }
            } else if (this.guardButton.isSelected()) {
                if (this.guardTextureBox.getSelectedIndex() > 0) {
                    assistant.setPoseType(((TextureRef) this.guardTextureBox.getSelectedItem()).getWidth());
                    assistant.setCarveType((short) -1);
                    assistant.setPinType((short) -1);
                    assistant.setPitType((short) -1);
                }
            }
        }

        // The three accessories each write their model id and their texture width
        // independently, and each is skipped when its box is at "don't change".
        if (this.accessory1Changed) {
            if (this.accessory1Box.getSelectedIndex() > 0) {
                assistant.setAccessory1Id(((RealViewModel) this.accessory1Box.getSelectedItem()).getId());
            }

            if (this.accessory1TextureBox.getSelectedIndex() > 0) {
                // Accessory textures go into the stance, lift and kneel types for slots 1, 2 and
                // 3, the fields commonStanceType, commonLiftType and commonKneelType read back.
                assistant.setStanceType(((TextureRef) this.accessory1TextureBox.getSelectedItem()).getWidth());
            }
        }

        if (this.accessory2Changed) {
            if (this.accessory2Box.getSelectedIndex() > 0) {
                assistant.setAccessory2Id(((RealViewModel) this.accessory2Box.getSelectedItem()).getId());
            }

            if (this.accessory2TextureBox.getSelectedIndex() > 0) {
                assistant.setLiftType(((TextureRef) this.accessory2TextureBox.getSelectedItem()).getWidth());
            }
        }

        if (this.accessory3Changed) {
            if (this.accessory3Box.getSelectedIndex() > 0) {
                assistant.setAccessory3Id(((RealViewModel) this.accessory3Box.getSelectedItem()).getId());
            }

            if (this.accessory3TextureBox.getSelectedIndex() > 0) {
                assistant.setKneelType(((TextureRef) this.accessory3TextureBox.getSelectedItem()).getWidth());
            }
        }

    }

    /**
     * Loads the panel from the selection. Every texture box is refilled from the document, then
     * each attribute's common value is looked up and selected, with index 0 when no match is
     * found. The equipment group decides which type button is on and which model box is set; the
     * other three model boxes go to index 0. All change flags are cleared at the end, so
     * applySelections writes nothing until a later change. sourceList and catalog must already be
     * set by refillOptions.
     */
    void showSelections(CellSelection selection) {
        // Refilling first puts the current document textures into the boxes, so the textures
        // looked up below are among their items.
        this.refillBodyFabrics();
        this.refillSizeFabrics();
        this.refillWoodwindFabrics();
        this.refillBrassFabrics();
        this.refillPercussionFabrics();
        this.refillGuardFabrics();
        this.refillAccessory1Fabrics();
        this.refillAccessory2Fabrics();
        this.refillAccessory3Fabrics();
        TextureRef bodyTexture = this.host.getDocument().findById(this.commonSpinType(selection));
        // When no common texture is found, the box is left as the refill set it.
        if (bodyTexture != null) {
            this.bodyTextureBox.setSelectedItem(bodyTexture);
        }

        this.bodyName = bodyTexture == null ? null : bodyTexture.getPath();
        // A mixed or shapeless selection gives body type 0; if findById finds no part for the id,
        // the box shows don't change.
        AvatarPart view = this.sourceList.findById(this.commonBodyTypeId(selection));
        if (view == null) {
            this.bodyTypeBox.setSelectedIndex(0);
        } else {
            this.bodyTypeBox.setSelectedItem(view);
        }

        TextureRef sizeTexture = this.host.getDocument().findById(this.commonTossType(selection));
        if (sizeTexture != null) {
            this.sizeTextureBox.setSelectedItem(sizeTexture);
        }

        this.sizeName = sizeTexture == null ? null : sizeTexture.getPath();
        // The hat size id is resolved in sizeOptions, the same array that filled hatSizeBox.
        RealViewModel sizeModel = this.findSourceItem(this.commonHatType(selection));
        if (sizeModel == null) {
            this.hatSizeBox.setSelectedIndex(0);
        } else {
            this.hatSizeBox.setSelectedItem(sizeModel);
        }

        TextureRef accessory1Texture = this.host.getDocument().findById(this.commonStanceType(selection));
        if (accessory1Texture != null) {
            this.accessory1TextureBox.setSelectedItem(accessory1Texture);
        }

        this.accessory1Name = accessory1Texture == null ? null : accessory1Texture.getPath();
        short accessory1Id = this.commonAccessory1Id(selection);
        // Passing "" disables all four model boxes and calls host.enableApply; the equipment
        // branch further down sets the final enabled state.
        this.updateTypeButtons("");
        // The three accessory ids are looked up in the whole catalog, not just in the
        // type-10 list that fills their boxes.
        RealViewModel accessory1Model = this.catalog.findById(accessory1Id);
        if (accessory1Model == null) {
            this.accessory1Box.setSelectedIndex(0);
        } else {
            this.accessory1Box.setSelectedItem(accessory1Model);
        }

        TextureRef accessory2Texture = this.host.getDocument().findById(this.commonLiftType(selection));
        if (accessory2Texture != null) {
            this.accessory2TextureBox.setSelectedItem(accessory2Texture);
        }

        this.accessory2Name = accessory2Texture == null ? null : accessory2Texture.getPath();
        short accessory2Id = this.commonAccessory2Id(selection);
        this.updateTypeButtons("");
        RealViewModel accessory2Model = this.catalog.findById(accessory2Id);
        if (accessory2Model == null) {
            this.accessory2Box.setSelectedIndex(0);
        } else {
            this.accessory2Box.setSelectedItem(accessory2Model);
        }

        TextureRef accessory3Texture = this.host.getDocument().findById(this.commonKneelType(selection));
        if (accessory3Texture != null) {
            this.accessory3TextureBox.setSelectedItem(accessory3Texture);
        }

        this.accessory3Name = accessory3Texture == null ? null : accessory3Texture.getPath();
        short accessory3Id = this.commonAccessory3Id(selection);
        this.updateTypeButtons("");
        RealViewModel accessory3Model = this.catalog.findById(accessory3Id);
        if (accessory3Model == null) {
            this.accessory3Box.setSelectedIndex(0);
        } else {
            this.accessory3Box.setSelectedItem(accessory3Model);
        }

        // The four equipment texture boxes go back to the placeholder before the lookups, so a
        // type with no common texture shows don't change rather than whatever was selected after
        // the refill.
        this.woodwindTextureBox.setSelectedIndex(0);
        this.brassTextureBox.setSelectedIndex(0);
        this.percussionTextureBox.setSelectedIndex(0);
        this.guardTextureBox.setSelectedIndex(0);
        TextureRef woodwindTexture = this.host.getDocument().findById(this.commonCarveType(selection));
        if (woodwindTexture != null) {
            this.woodwindTextureBox.setSelectedItem(woodwindTexture);
        }

        TextureRef brassTexture = this.host.getDocument().findById(this.commonPinType(selection));
        if (brassTexture != null) {
            this.brassTextureBox.setSelectedItem(brassTexture);
        }

        TextureRef percussionTexture = this.host.getDocument().findById(this.commonPitType(selection));
        if (percussionTexture != null) {
            this.percussionTextureBox.setSelectedItem(percussionTexture);
        }

        TextureRef guardTexture = this.host.getDocument().findById(this.commonPoseType(selection));
        if (guardTexture != null) {
            this.guardTextureBox.setSelectedItem(guardTexture);
        }

        // A mixed selection gives 0, which, like any value outside 1 to 5, selects the
        // don't-change button. For example, two performers in group 3 select brass, while one in
        // group 2 and one in group 3 give 0 and select don't change.
        int type = this.commonTypeOf(selection);
        short sizeId;
        if (type == 1) {
            this.noneButton.setSelected(true);
            this.updateTypeButtons("");
            this.woodwindBox.setSelectedIndex(0);
            this.brassBox.setSelectedIndex(0);
            this.percussionBox.setSelectedIndex(0);
            this.guardBox.setSelectedIndex(0);
        } else {
            RealViewModel model;
            if (type == 2) {
                this.woodwindButton.setSelected(true);
                // commonSizeOf checks group 2 membership as well as the id, so one performer
                // outside the group gives id 0.
                sizeId = this.commonSizeOf(2, selection);
                model = this.catalog.findById(sizeId);
                if (model == null) {
                    this.woodwindBox.setSelectedIndex(0);
                } else {
                    this.woodwindBox.setSelectedItem(model);
                }

                this.brassBox.setSelectedIndex(0);
                this.percussionBox.setSelectedIndex(0);
                this.guardBox.setSelectedIndex(0);
                // Passing the button's own text enables only the woodwind model box and disables
                // the other three.
                this.updateTypeButtons(this.woodwindButton.getText());
            } else if (type == 3) {
                this.brassButton.setSelected(true);
                sizeId = this.commonSizeOf(3, selection);
                model = this.catalog.findById(sizeId);
                if (model == null) {
                    this.brassBox.setSelectedIndex(0);
                } else {
                    this.brassBox.setSelectedItem(model);
                }

                this.woodwindBox.setSelectedIndex(0);
                this.percussionBox.setSelectedIndex(0);
                this.guardBox.setSelectedIndex(0);
                this.updateTypeButtons(this.brassButton.getText());
            } else if (type == 4) {
                this.percussionButton.setSelected(true);
                sizeId = this.commonSizeOf(4, selection);
                model = this.catalog.findById(sizeId);
                if (model == null) {
                    this.percussionBox.setSelectedIndex(0);
                } else {
                    this.percussionBox.setSelectedItem(model);
                }

                this.woodwindBox.setSelectedIndex(0);
                this.brassBox.setSelectedIndex(0);
                this.guardBox.setSelectedIndex(0);
                this.updateTypeButtons(this.percussionButton.getText());
            } else if (type == 5) {
                this.guardButton.setSelected(true);
                sizeId = this.commonSizeOf(5, selection);
                model = this.catalog.findById(sizeId);
                if (model == null) {
                    this.guardBox.setSelectedIndex(0);
                } else {
                    this.guardBox.setSelectedItem(model);
                }

                this.woodwindBox.setSelectedIndex(0);
                this.brassBox.setSelectedIndex(0);
                this.percussionBox.setSelectedIndex(0);
                this.updateTypeButtons(this.guardButton.getText());
            } else {
                this.dontChangeButton.setSelected(true);
                this.updateTypeButtons("");
                this.woodwindBox.setSelectedIndex(0);
                this.brassBox.setSelectedIndex(0);
                this.percussionBox.setSelectedIndex(0);
                this.guardBox.setSelectedIndex(0);
            }
        }

        this.accessory1Changed = false;
        this.accessory2Changed = false;
        this.accessory3Changed = false;
        this.sizeChanged = false;
        this.bodyTypeChanged = false;
        this.equipmentChanged = false;
        this.equipmentPending = false;
    }

    /**
     * Enables only the woodwind model box, marks the equipment as changed and opens the box's list
     * so a model can be picked straight away.
     */
    protected void onWoodwindPressed(ActionEvent event) {
        this.updateTypeButtons(this.woodwindButton.getText());
        this.equipmentChanged = true;
        this.woodwindBox.showPopup();
    }

    /**
     * Brass counterpart of onWoodwindPressed: enables only brassBox, sets equipmentChanged and
     * opens the brass list.
     */
    protected void onBrassPressed(ActionEvent event) {
        this.updateTypeButtons(this.brassButton.getText());
        this.equipmentChanged = true;
        this.brassBox.showPopup();
    }

    /**
     * Percussion counterpart: enables only percussionBox, sets equipmentChanged and opens its
     * list.
     */
    protected void onPercussionPressed(ActionEvent event) {
        this.updateTypeButtons(this.percussionButton.getText());
        this.equipmentChanged = true;
        this.percussionBox.showPopup();
    }

    /**
     * Guard counterpart: enables only guardBox, sets equipmentChanged and opens its list.
     */
    protected void onGuardPressed(ActionEvent event) {
        this.updateTypeButtons(this.guardButton.getText());
        this.equipmentChanged = true;
        this.guardBox.showPopup();
    }

    /**
     * The none text matches none of the four type texts, so every model box is disabled;
     * equipmentChanged makes applySelections write group 1 and type 1.
     */
    protected void onNonePressed(ActionEvent event) {
        this.updateTypeButtons(this.noneButton.getText());
        this.equipmentChanged = true;
    }

    /**
     * Clears both equipment flags, so applySelections leaves the group, model and textures
     * untouched; all four model boxes end up disabled.
     */
    protected void onDontChangePressed(ActionEvent event) {
        this.updateTypeButtons(this.dontChangeButton.getText());
        this.equipmentChanged = false;
        this.equipmentPending = false;
    }

    /**
     * Enables the model box whose type button text equals text, ignoring case, and disables the
     * other three; any other text, including "", disables all four. It always calls
     * host.enableApply first, including when showSelections calls it.
     */
    public void updateTypeButtons(String text) {
        this.host.enableApply();
        if (text.equalsIgnoreCase(this.woodwindButton.getText())) {
            this.woodwindBox.setEnabled(true);
            this.brassBox.setEnabled(false);
            this.percussionBox.setEnabled(false);
            this.guardBox.setEnabled(false);
        } else if (text.equalsIgnoreCase(this.brassButton.getText())) {
            this.woodwindBox.setEnabled(false);
            this.brassBox.setEnabled(true);
            this.percussionBox.setEnabled(false);
            this.guardBox.setEnabled(false);
        } else if (text.equalsIgnoreCase(this.percussionButton.getText())) {
            this.woodwindBox.setEnabled(false);
            this.brassBox.setEnabled(false);
            this.percussionBox.setEnabled(true);
            this.guardBox.setEnabled(false);
        } else if (text.equalsIgnoreCase(this.guardButton.getText())) {
            this.woodwindBox.setEnabled(false);
            this.brassBox.setEnabled(false);
            this.percussionBox.setEnabled(false);
            this.guardBox.setEnabled(true);
        } else {
            this.woodwindBox.setEnabled(false);
            this.brassBox.setEnabled(false);
            this.percussionBox.setEnabled(false);
            this.guardBox.setEnabled(false);
        }

    }

    /**
     * Asks the user for an image and loads it as a body texture (CODE_2). The dialog starts in the
     * last "Fabric" directory and falls back to the last used file.
     */
    void pickBodyFabric(ActionEvent event) {
        FileDialog dialog = new FileDialog(this.host.floatingWindow.getOwnerFrame(), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.35"), FileDialog.LOAD);
        // FileDialog filename filters are not applied on every platform, so the chosen name is
        // tested with the same filter again after the dialog closes.
        ImageFileFilter filter = new ImageFileFilter(this);
        dialog.setFilenameFilter(filter);
        // A stored Fabric entry, when there is one, fills in the file name field.
        if (this.host.getContext().getSessionState().getRecentPath("Fabric", null) != null) {
            dialog.setFile(this.host.getContext().getSessionState().getRecentPath("Fabric", null));
        }

        // The fallback argument repeats the same lookup with a null default, so the directory is
        // the stored Fabric path or null.
        dialog.setDirectory(this.host.getContext().getSessionState().getRecentPath("Fabric", this.host.getContext().getSessionState().getRecentPath("Fabric", null)));
        // A FileDialog is modal, so this call returns only after the user closes it.
        dialog.setVisible(true);
        String file = dialog.getFile();
        // getFile is null when the dialog is cancelled, and nothing changes then.
        if (file == null) {
            return;
        }

        // A name the filter rejects shows the filter's title in a message and returns without
        // loading anything.
        if (!filter.accept(null, file)) {
            MessageDialog.showInfo(this.host.floatingWindow.getOwnerFrame(), filter.getTitle());
            return;
        }

        String path = dialog.getDirectory() + file;
        // If no file exists at the path, the box is only refilled.
        if (FileUtil.exists(path)) {
            // addOrFind returns a document index for the path under CODE_2; the width of the entry
            // at that index is the id used to find the texture again.
            short index = this.host.getDocument().addOrFind(path, TextureRef.CODE_2, this.host.floatingWindow.getOwnerFrame());
            this.bodyTextureId = this.host.getDocument().getEntry(index).getWidth();
            TextureRef texture = this.host.getDocument().findById(this.bodyTextureId);
            // Refilling after the load makes the new texture one of the box items, and it is then
            // selected by object.
            this.refillBodyFabrics();
            this.bodyTextureBox.setSelectedItem(texture);
            // The Fabric directory is stored only after a file was found at the path.
            this.host.getContext().getSessionState().setRecentPath("Fabric", dialog.getDirectory());
        } else {
            this.refillBodyFabrics();
        }

    }

    /**
     * Rebuilds the body texture box. The first item is a placeholder with ids of -1 labelled "don't
     * change". After it come only the document textures that have an image and a file path and
     * whose height equals CODE_2.
     */
    private void refillBodyFabrics() {
        this.bodyTextureBox.removeAllItems();
        this.bodyTextureBox.addItem(new TextureRef(null, (short) -1, (short) -1, LocalizedStrings.getString("visualsEditor.DontChange"), this.host.floatingWindow.getOwnerFrame()));
        Iterator iterator = this.host.getDocument().iterator();

        while (iterator.hasNext()) {
            TextureRef texture = (TextureRef) iterator.next();
            // Textures whose image did not load or that have no path are left out, whatever their
            // code.
            if (texture.getImage() != null && texture.getPath() != null && texture.getHeight() == TextureRef.CODE_2) {
                this.bodyTextureBox.addItem(texture);
            }
        }

    }

    /**
     * Same picker steps as pickBodyFabric, loading with CODE_3, storing the id in sizeTextureId
     * and selecting the texture in the size box by object.
     */
    void pickSizeFabric(ActionEvent event) {
        FileDialog dialog = new FileDialog(this.host.floatingWindow.getOwnerFrame(), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.35"), FileDialog.LOAD);
        ImageFileFilter filter = new ImageFileFilter(this);
        dialog.setFilenameFilter(filter);
        if (this.host.getContext().getSessionState().getRecentPath("Fabric", null) != null) {
            dialog.setFile(this.host.getContext().getSessionState().getRecentPath("Fabric", null));
        }

        dialog.setDirectory(this.host.getContext().getSessionState().getRecentPath("Fabric", this.host.getContext().getSessionState().getRecentPath("Fabric", null)));
        dialog.setVisible(true);
        String file = dialog.getFile();
        if (file == null) {
            return;
        }

        if (!filter.accept(null, file)) {
            MessageDialog.showInfo(this.host.floatingWindow.getOwnerFrame(), filter.getTitle());
            return;
        }

        String path = dialog.getDirectory() + file;
        if (FileUtil.exists(path)) {
            short index = this.host.getDocument().addOrFind(path, TextureRef.CODE_3, this.host.floatingWindow.getOwnerFrame());
            this.sizeTextureId = this.host.getDocument().getEntry(index).getWidth();
            TextureRef texture = this.host.getDocument().findById(this.sizeTextureId);
            this.refillSizeFabrics();
            if (index + 1 <= this.sizeTextureBox.getItemCount()) {
                this.sizeTextureBox.setSelectedItem(texture);
            } else {
                this.sizeTextureBox.setSelectedItem(texture);
            }

            this.host.getContext().getSessionState().setRecentPath("Fabric", dialog.getDirectory());
        } else {
            this.refillSizeFabrics();
        }

    }

    /**
     * Rebuilds the size texture box: a don't-change placeholder with ids of -1, then each document
     * texture that has an image, a path and height CODE_3. showSelections and pickSizeFabric call
     * it before selecting.
     */
    private void refillSizeFabrics() {
        this.sizeTextureBox.removeAllItems();
        this.sizeTextureBox.addItem(new TextureRef(null, (short) -1, (short) -1, LocalizedStrings.getString("visualsEditor.DontChange"), this.host.floatingWindow.getOwnerFrame()));
        Iterator iterator = this.host.getDocument().iterator();

        while (iterator.hasNext()) {
            TextureRef texture = (TextureRef) iterator.next();
            if (texture.getImage() != null && texture.getPath() != null && texture.getHeight() == TextureRef.CODE_3) {
                this.sizeTextureBox.addItem(texture);
            }
        }

    }

    /**
     * Picks an image for the woodwind texture box using CODE_4. An index of -1 from loadTexture is
     * only logged, and the id is left unchanged.
     */
    void pickWoodwindFabric(ActionEvent event) {
        FileDialog dialog = new FileDialog(this.host.floatingWindow.getOwnerFrame(), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.35"), FileDialog.LOAD);
        ImageFileFilter filter = new ImageFileFilter(this);
        dialog.setFilenameFilter(filter);
        if (this.host.getContext().getSessionState().getRecentPath("Fabric", null) != null) {
            dialog.setFile(this.host.getContext().getSessionState().getRecentPath("Fabric", null));
        }

        dialog.setDirectory(this.host.getContext().getSessionState().getRecentPath("Fabric", this.host.getContext().getSessionState().getRecentPath("Fabric", null)));
        dialog.setVisible(true);
        String file = dialog.getFile();
        if (file == null) {
            return;
        }

        if (!filter.accept(null, file)) {
            MessageDialog.showInfo(this.host.floatingWindow.getOwnerFrame(), filter.getTitle());
            return;
        }

        String path = dialog.getDirectory() + file;
        if (FileUtil.exists(path)) {
            short index = this.host.getDocument().addOrFind(path, TextureRef.CODE_4, this.host.floatingWindow.getOwnerFrame());
            if (index == -1) {
                System.out.println("PnlProp.btnPickImage: this shouldnt happen");
            } else {
                this.woodwindTextureId = this.host.getDocument().getEntry(index).getWidth();
            }

            this.refillWoodwindFabrics();
            // The document index plus one is used as the box position, and past the end the last
            // item is chosen. For example, index 2 selects position 3 when the box has 4 items;
            // with 3 items it selects position 2.
            if (index + 1 < this.woodwindTextureBox.getItemCount()) {
                this.woodwindTextureBox.setSelectedIndex(index + 1);
            } else {
                this.woodwindTextureBox.setSelectedIndex(this.woodwindTextureBox.getItemCount() - 1);
            }

            // The Fabric directory is stored on every load of an existing file, including when
            // addOrFind returned -1.
            this.host.getContext().getSessionState().setRecentPath("Fabric", dialog.getDirectory());
        } else {
            this.refillWoodwindFabrics();
        }

    }

    /**
     * Rebuilds the woodwind texture box with CODE_4 textures after a "don't change" placeholder.
     */
    private void refillWoodwindFabrics() {
        this.woodwindTextureBox.removeAllItems();
        this.woodwindTextureBox.addItem(new TextureRef(null, (short) -1, (short) -1, LocalizedStrings.getString("visualsEditor.DontChange"), this.host.floatingWindow.getOwnerFrame()));
        Iterator iterator = this.host.getDocument().iterator();

        while (iterator.hasNext()) {
            TextureRef texture = (TextureRef) iterator.next();
            if (texture.getImage() != null && texture.getPath() != null && texture.getHeight() == TextureRef.CODE_4) {
                this.woodwindTextureBox.addItem(texture);
            }
        }

    }

    /**
     * Picks an image for the brass texture box using CODE_5. It selects by position, and the + 1
     * skips the placeholder at index 0.
     */
    void pickBrassFabric(ActionEvent event) {
        FileDialog dialog = new FileDialog(this.host.floatingWindow.getOwnerFrame(), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.35"), FileDialog.LOAD);
        ImageFileFilter filter = new ImageFileFilter(this);
        dialog.setFilenameFilter(filter);
        if (this.host.getContext().getSessionState().getRecentPath("Fabric", null) != null) {
            dialog.setFile(this.host.getContext().getSessionState().getRecentPath("Fabric", null));
        }

        dialog.setDirectory(this.host.getContext().getSessionState().getRecentPath("Fabric", this.host.getContext().getSessionState().getRecentPath("Fabric", null)));
        dialog.setVisible(true);
        String file = dialog.getFile();
        if (file == null) {
            return;
        }

        if (!filter.accept(null, file)) {
            MessageDialog.showInfo(this.host.floatingWindow.getOwnerFrame(), filter.getTitle());
            return;
        }

        String path = dialog.getDirectory() + file;
        if (FileUtil.exists(path)) {
            short index = this.host.getDocument().addOrFind(path, TextureRef.CODE_5, this.host.floatingWindow.getOwnerFrame());
            // With -1, brassTextureId keeps its previous value, and index + 1 is 0, so the
            // placeholder ends up selected.
            if (index == -1) {
                System.out.println("PnlProp.btnPickImage: this shouldnt happen");
            } else {
                this.brassTextureId = this.host.getDocument().getEntry(index).getWidth();
            }

            this.refillBrassFabrics();
            if (index + 1 < this.brassTextureBox.getItemCount()) {
                this.brassTextureBox.setSelectedIndex(index + 1);
            } else {
                this.brassTextureBox.setSelectedIndex(this.brassTextureBox.getItemCount() - 1);
            }

            this.host.getContext().getSessionState().setRecentPath("Fabric", dialog.getDirectory());
        } else {
            this.refillBrassFabrics();
        }

    }

    /**
     * Rebuilds the brass texture box with CODE_5 textures.
     */
    private void refillBrassFabrics() {
        this.brassTextureBox.removeAllItems();
        this.brassTextureBox.addItem(new TextureRef(null, (short) -1, (short) -1, LocalizedStrings.getString("visualsEditor.DontChange"), this.host.floatingWindow.getOwnerFrame()));
        Iterator iterator = this.host.getDocument().iterator();

        while (iterator.hasNext()) {
            TextureRef texture = (TextureRef) iterator.next();
            if (texture.getImage() != null && texture.getPath() != null && texture.getHeight() == TextureRef.CODE_5) {
                this.brassTextureBox.addItem(texture);
            }
        }

    }

    /**
     * Picks an image for the percussion texture box using CODE_6.
     */
    void pickPercussionFabric(ActionEvent event) {
        FileDialog dialog = new FileDialog(this.host.floatingWindow.getOwnerFrame(), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.35"), FileDialog.LOAD);
        ImageFileFilter filter = new ImageFileFilter(this);
        dialog.setFilenameFilter(filter);
        if (this.host.getContext().getSessionState().getRecentPath("Fabric", null) != null) {
            dialog.setFile(this.host.getContext().getSessionState().getRecentPath("Fabric", null));
        }

        dialog.setDirectory(this.host.getContext().getSessionState().getRecentPath("Fabric", this.host.getContext().getSessionState().getRecentPath("Fabric", null)));
        dialog.setVisible(true);
        String file = dialog.getFile();
        if (file == null) {
            return;
        }

        if (!filter.accept(null, file)) {
            MessageDialog.showInfo(this.host.floatingWindow.getOwnerFrame(), filter.getTitle());
            return;
        }

        String path = dialog.getDirectory() + file;
        if (FileUtil.exists(path)) {
            short index = this.host.getDocument().addOrFind(path, TextureRef.CODE_6, this.host.floatingWindow.getOwnerFrame());
            if (index == -1) {
                System.out.println("PnlProp.btnPickImage: this shouldnt happen");
            } else {
                this.percussionTextureId = this.host.getDocument().getEntry(index).getWidth();
            }

            this.refillPercussionFabrics();
            // For example, index 0 selects position 1, the first texture after the placeholder,
            // when the box has at least two items.
            if (index + 1 < this.percussionTextureBox.getItemCount()) {
                this.percussionTextureBox.setSelectedIndex(index + 1);
            } else {
                this.percussionTextureBox.setSelectedIndex(this.percussionTextureBox.getItemCount() - 1);
            }

            this.host.getContext().getSessionState().setRecentPath("Fabric", dialog.getDirectory());
        } else {
            this.refillPercussionFabrics();
        }

    }

    /**
     * Rebuilds the percussion texture box with CODE_6 textures.
     */
    private void refillPercussionFabrics() {
        this.percussionTextureBox.removeAllItems();
        this.percussionTextureBox.addItem(new TextureRef(null, (short) -1, (short) -1, LocalizedStrings.getString("visualsEditor.DontChange"), this.host.floatingWindow.getOwnerFrame()));
        Iterator iterator = this.host.getDocument().iterator();

        while (iterator.hasNext()) {
            TextureRef texture = (TextureRef) iterator.next();
            if (texture.getImage() != null && texture.getPath() != null && texture.getHeight() == TextureRef.CODE_6) {
                this.percussionTextureBox.addItem(texture);
            }
        }

    }

    /**
     * Picks an image for the guard texture box using CODE_7.
     */
    void pickGuardFabric(ActionEvent event) {
        FileDialog dialog = new FileDialog(this.host.floatingWindow.getOwnerFrame(), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.35"), FileDialog.LOAD);
        ImageFileFilter filter = new ImageFileFilter(this);
        dialog.setFilenameFilter(filter);
        if (this.host.getContext().getSessionState().getRecentPath("Fabric", null) != null) {
            dialog.setFile(this.host.getContext().getSessionState().getRecentPath("Fabric", null));
        }

        dialog.setDirectory(this.host.getContext().getSessionState().getRecentPath("Fabric", this.host.getContext().getSessionState().getRecentPath("Fabric", null)));
        dialog.setVisible(true);
        String file = dialog.getFile();
        if (file == null) {
            return;
        }

        if (!filter.accept(null, file)) {
            MessageDialog.showInfo(this.host.floatingWindow.getOwnerFrame(), filter.getTitle());
            return;
        }

        String path = dialog.getDirectory() + file;
        if (FileUtil.exists(path)) {
            // Guard textures use CODE_7, the code refillGuardFabrics filters on, so the loaded
            // texture can appear in this box.
            short index = this.host.getDocument().addOrFind(path, TextureRef.CODE_7, this.host.floatingWindow.getOwnerFrame());
            if (index == -1) {
                System.out.println("PnlProp.btnPickImage: this shouldnt happen");
            } else {
                this.guardTextureId = this.host.getDocument().getEntry(index).getWidth();
            }

            this.refillGuardFabrics();
            if (index + 1 < this.guardTextureBox.getItemCount()) {
                this.guardTextureBox.setSelectedIndex(index + 1);
            } else {
                this.guardTextureBox.setSelectedIndex(this.guardTextureBox.getItemCount() - 1);
            }

            this.host.getContext().getSessionState().setRecentPath("Fabric", dialog.getDirectory());
        } else {
            this.refillGuardFabrics();
        }

    }

    /**
     * Rebuilds the guard texture box with CODE_7 textures.
     */
    private void refillGuardFabrics() {
        this.guardTextureBox.removeAllItems();
        this.guardTextureBox.addItem(new TextureRef(null, (short) -1, (short) -1, LocalizedStrings.getString("visualsEditor.DontChange"), this.host.floatingWindow.getOwnerFrame()));
        Iterator iterator = this.host.getDocument().iterator();

        while (iterator.hasNext()) {
            TextureRef texture = (TextureRef) iterator.next();
            if (texture.getImage() != null && texture.getPath() != null && texture.getHeight() == TextureRef.CODE_7) {
                this.guardTextureBox.addItem(texture);
            }
        }

    }

    /**
     * Picks an image for the accessory 1 texture box using CODE_8.
     */
    void pickAccessory1Fabric(ActionEvent event) {
        FileDialog dialog = new FileDialog(this.host.floatingWindow.getOwnerFrame(), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.35"), FileDialog.LOAD);
        ImageFileFilter filter = new ImageFileFilter(this);
        dialog.setFilenameFilter(filter);
        if (this.host.getContext().getSessionState().getRecentPath("Fabric", null) != null) {
            dialog.setFile(this.host.getContext().getSessionState().getRecentPath("Fabric", null));
        }

        dialog.setDirectory(this.host.getContext().getSessionState().getRecentPath("Fabric", this.host.getContext().getSessionState().getRecentPath("Fabric", null)));
        dialog.setVisible(true);
        String file = dialog.getFile();
        if (file == null) {
            return;
        }

        if (!filter.accept(null, file)) {
            MessageDialog.showInfo(this.host.floatingWindow.getOwnerFrame(), filter.getTitle());
            return;
        }

        String path = dialog.getDirectory() + file;
        if (FileUtil.exists(path)) {
            // All three accessory pickers load with CODE_8, so a texture loaded for one slot is
            // listed in every accessory texture box after its next refill.
            short index = this.host.getDocument().addOrFind(path, TextureRef.CODE_8, this.host.floatingWindow.getOwnerFrame());
            if (index == -1) {
                System.out.println("PnlProp.btnPickImage: this shouldnt happen");
            } else {
                this.accessory1TextureId = this.host.getDocument().getEntry(index).getWidth();
            }

            this.refillAccessory1Fabrics();
            if (index + 1 < this.accessory1TextureBox.getItemCount()) {
                this.accessory1TextureBox.setSelectedIndex(index + 1);
            } else {
                this.accessory1TextureBox.setSelectedIndex(this.accessory1TextureBox.getItemCount() - 1);
            }

            this.host.getContext().getSessionState().setRecentPath("Fabric", dialog.getDirectory());
        } else {
            this.refillAccessory1Fabrics();
        }

    }

    /**
     * Rebuilds the accessory 1 texture box with CODE_8 textures.
     */
    private void refillAccessory1Fabrics() {
        this.accessory1TextureBox.removeAllItems();
        this.accessory1TextureBox.addItem(new TextureRef(null, (short) -1, (short) -1, LocalizedStrings.getString("visualsEditor.DontChange"), this.host.floatingWindow.getOwnerFrame()));
        Iterator iterator = this.host.getDocument().iterator();

        while (iterator.hasNext()) {
            TextureRef texture = (TextureRef) iterator.next();
            if (texture.getImage() != null && texture.getPath() != null && texture.getHeight() == TextureRef.CODE_8) {
                this.accessory1TextureBox.addItem(texture);
            }
        }

    }

    /**
     * Picks an image for the accessory 2 texture box using CODE_8.
     */
    void pickAccessory2Fabric(ActionEvent event) {
        FileDialog dialog = new FileDialog(this.host.floatingWindow.getOwnerFrame(), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.35"), FileDialog.LOAD);
        ImageFileFilter filter = new ImageFileFilter(this);
        dialog.setFilenameFilter(filter);
        if (this.host.getContext().getSessionState().getRecentPath("Fabric", null) != null) {
            dialog.setFile(this.host.getContext().getSessionState().getRecentPath("Fabric", null));
        }

        dialog.setDirectory(this.host.getContext().getSessionState().getRecentPath("Fabric", this.host.getContext().getSessionState().getRecentPath("Fabric", null)));
        dialog.setVisible(true);
        String file = dialog.getFile();
        if (file == null) {
            return;
        }

        if (!filter.accept(null, file)) {
            MessageDialog.showInfo(this.host.floatingWindow.getOwnerFrame(), filter.getTitle());
            return;
        }

        String path = dialog.getDirectory() + file;
        if (FileUtil.exists(path)) {
            short index = this.host.getDocument().addOrFind(path, TextureRef.CODE_8, this.host.floatingWindow.getOwnerFrame());
            if (index == -1) {
                System.out.println("PnlProp.btnPickImage: this shouldnt happen");
            } else {
                // Only accessory2TextureId changes here; the other slots keep their ids.
                this.accessory2TextureId = this.host.getDocument().getEntry(index).getWidth();
            }

            this.refillAccessory2Fabrics();
            if (index + 1 < this.accessory2TextureBox.getItemCount()) {
                this.accessory2TextureBox.setSelectedIndex(index + 1);
            } else {
                this.accessory2TextureBox.setSelectedIndex(this.accessory2TextureBox.getItemCount() - 1);
            }

            this.host.getContext().getSessionState().setRecentPath("Fabric", dialog.getDirectory());
        } else {
            this.refillAccessory2Fabrics();
        }

    }

    /**
     * Rebuilds the accessory 2 texture box with CODE_8 textures, the same filter the accessory 1
     * and 3 boxes use.
     */
    private void refillAccessory2Fabrics() {
        this.accessory2TextureBox.removeAllItems();
        this.accessory2TextureBox.addItem(new TextureRef(null, (short) -1, (short) -1, LocalizedStrings.getString("visualsEditor.DontChange"), this.host.floatingWindow.getOwnerFrame()));
        Iterator iterator = this.host.getDocument().iterator();

        while (iterator.hasNext()) {
            TextureRef texture = (TextureRef) iterator.next();
            if (texture.getImage() != null && texture.getPath() != null && texture.getHeight() == TextureRef.CODE_8) {
                this.accessory2TextureBox.addItem(texture);
            }
        }

    }

    /**
     * Picks an image for the accessory 3 row's texture box. It follows the same steps as the other
     * picker methods and records the new id in accessory3TextureId.
     */
    final void pickAccessory3Fabric(ActionEvent event) {
        FileDialog dialog = new FileDialog(this.host.floatingWindow.getOwnerFrame(), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.35"), FileDialog.LOAD);
        ImageFileFilter filter = new ImageFileFilter(this);
        dialog.setFilenameFilter(filter);
        if (this.host.getContext().getSessionState().getRecentPath("Fabric", null) != null) {
            dialog.setFile(this.host.getContext().getSessionState().getRecentPath("Fabric", null));
        }

        dialog.setDirectory(this.host.getContext().getSessionState().getRecentPath("Fabric", this.host.getContext().getSessionState().getRecentPath("Fabric", null)));
        dialog.setVisible(true);
        String file = dialog.getFile();
        if (file == null) {
            return;
        }

        if (!filter.accept(null, file)) {
            MessageDialog.showInfo(this.host.floatingWindow.getOwnerFrame(), filter.getTitle());
            return;
        }

        String path = dialog.getDirectory() + file;
        if (FileUtil.exists(path)) {
            short index = this.host.getDocument().addOrFind(path, TextureRef.CODE_8, this.host.floatingWindow.getOwnerFrame());
            if (index == -1) {
                System.out.println("PnlProp.btnPickImage: this shouldnt happen");
            } else {
                this.accessory3TextureId = this.host.getDocument().getEntry(index).getWidth();
            }

            this.refillAccessory3Fabrics();
            // Selection is by position, as in the other pickers: index + 1 when it is in range,
            // otherwise the last item.
            if (index + 1 < this.accessory3TextureBox.getItemCount()) {
                this.accessory3TextureBox.setSelectedIndex(index + 1);
            } else {
                this.accessory3TextureBox.setSelectedIndex(this.accessory3TextureBox.getItemCount() - 1);
            }

            this.host.getContext().getSessionState().setRecentPath("Fabric", dialog.getDirectory());
        } else {
            this.refillAccessory3Fabrics();
        }

    }

    /**
     * Rebuilds the accessory 3 texture box with CODE_8 textures.
     */
    private void refillAccessory3Fabrics() {
        this.accessory3TextureBox.removeAllItems();
        this.accessory3TextureBox.addItem(new TextureRef(null, (short) -1, (short) -1, LocalizedStrings.getString("visualsEditor.DontChange"), this.host.floatingWindow.getOwnerFrame()));
        Iterator iterator = this.host.getDocument().iterator();

        while (iterator.hasNext()) {
            TextureRef texture = (TextureRef) iterator.next();
            if (texture.getImage() != null && texture.getPath() != null && texture.getHeight() == TextureRef.CODE_8) {
                this.accessory3TextureBox.addItem(texture);
            }
        }

    }

    /**
     * Loads a named image through the profile's image path and returns it as an icon scaled to
     * three quarters of size times scale, keeping the aspect ratio. For example, size 20 at scale
     * 1.0 gives a 15 pixel wide icon, and at scale 2.0 a 30 pixel one.
     */
    private ImageIcon loadIcon(String name, int size) {
        // Widths of 0 or less, as buttons report before layout, become 20.
        if (size <= 0) {
            size = 20;
        }

        // Toolkit.getImage loads the image lazily, so a missing file is not reported at this
        // point.
        Image image = Toolkit.getDefaultToolkit().getImage(this.host.getContext().getProfile().resolveImagePath(name));
        // A height of -1 makes getScaledInstance keep the aspect ratio, and SCALE_SMOOTH favours
        // image quality over speed.
        return this.host.getContext().getAutoSaver() == null ? null : new ImageIcon(image.getScaledInstance((int) Math.round(size * this.scale * 0.75), -1, Image.SCALE_SMOOTH));
    }
}
