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
    private ButtonGroup typeGroup = new ButtonGroup();
    /**
     * The owning editor, which supplies settings, the document, the access policy and the base
     * attributes. It is null when the no-argument constructor is used.
     */
    VisualsEditorPanel host;
    private ViewList sourceList;
    private RealViewModel[] sizeOptions;
    private RealViewModel[] fourOptions;
    private RealViewModel[] twoOptions;
    private RealViewModel[] threeOptions;
    private RealViewModel[] fiveOptions;
    private RealViewModel[] tenOptions;
    private EquipmentList catalog;
    // each IntPair links a hat box index to a size box index
    final Vector hatSelections = new Vector();
    /**
     * Each flag is set by edits to its row and cleared by showSelections. applySelections writes
     * only the parts whose flag is set.
     */
    boolean hatChanged = false;
    boolean sizeChanged = false;
    boolean wallChanged = false;
    boolean frameChanged = false;
    boolean floorChanged = false;
    boolean windowChanged = false;
    boolean windowPending = false;
    private boolean pending = false;
    private final ButtonGroup clearGroup = new ButtonGroup();
    private final VerticalFlowLayout flowLayout = new VerticalFlowLayout();
    private final BorderLayout borderLayout = new BorderLayout();
    private final Border emptyBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
    private final JPanel mainPanel = new JPanel();
    private final JPanel hatRow = new JPanel();
    private final ScaledLabel hatLabel = new ScaledLabel();
    final ScaledControl hatBox = new ScaledControl();
    private final JPanel sizeRow = new JPanel();
    private final ScaledLabel sizeLabel = new ScaledLabel();
    final ScaledControl hatSizeBox = new ScaledControl();
    private String hatName;
    private String sizeName;
    private String trimName;
    private String frameName;
    private String floorName;
    private final JPanel headerRow = new JPanel();
    private final JPanel headerSpacer = new JPanel();
    private final ScaledLabel headerLabelA = new ScaledLabel();
    private final ScaledLabel headerLabelB = new ScaledLabel();
    private final JPanel wallRow = new JPanel();
    private final ScaledLabel wallLabel = new ScaledLabel();
    final ScaledControl wallBox = new ScaledControl();
    private final JPanel frameRow = new JPanel();
    private final ScaledLabel frameLabel = new ScaledLabel();
    final ScaledControl frameBox = new ScaledControl();
    private final JPanel floorRow = new JPanel();
    private final ScaledLabel floorLabel = new ScaledLabel();
    final ScaledControl floorBox = new ScaledControl();
    final ScaledControl hatTextureBox = new ScaledControl();
    private final MenuItemButton hatPencilButton = new MenuItemButton();
    /**
     * The texture id is stored from the texture width after a pick, and is -1 until an image is
     * picked.
     */
    short hatTextureId = -1;
    final ScaledControl sizeTextureBox = new ScaledControl();
    private final MenuItemButton sizePencilButton = new MenuItemButton();
    short sizeTextureId = -1;
    final ScaledControl windowTextureBox = new ScaledControl();
    private final MenuItemButton windowPencilButton = new MenuItemButton();
    short windowTextureId = -1;
    final ScaledControl doorTextureBox = new ScaledControl();
    private final MenuItemButton doorPencilButton = new MenuItemButton();
    short doorTextureId = -1;
    final ScaledControl equipmentTextureBox = new ScaledControl();
    private final MenuItemButton equipmentPencilButton = new MenuItemButton();
    short equipmentTextureId = -1;
    final ScaledControl furnitureTextureBox = new ScaledControl();
    private final MenuItemButton furniturePencilButton = new MenuItemButton();
    short furnitureTextureId = -1;
    final ScaledControl trimTextureBox = new ScaledControl();
    private final MenuItemButton trimPencilButton = new MenuItemButton();
    short trimTextureId = -1;
    final ScaledControl frameTextureBox = new ScaledControl();
    private final MenuItemButton framePencilButton = new MenuItemButton();
    short frameTextureId = -1;
    final ScaledControl floorTextureBox = new ScaledControl();
    private final MenuItemButton floorPencilButton = new MenuItemButton();
    short floorTextureId = -1;
    final SmallButton windowButton = new SmallButton();
    final SmallButton doorButton = new SmallButton();
    final SmallButton equipmentButton = new SmallButton();
    final SmallButton furnitureButton = new SmallButton();
    private final SmallButton noneButton = new SmallButton();
    private final SmallButton dontChangeButton = new SmallButton();
    private final JPanel spacerRowA = new JPanel();
    private final JPanel spacerRowB = new JPanel();
    private final JPanel equipmentNoneRow = new JPanel();
    private final JPanel dontChangeRow = new JPanel();
    /**
     * The UI scale applied to every control, and 1.0 unless the host supplies one.
     */
    private float scale = 1.0F;
    final ScaledControl windowBox = new ScaledControl();
    private final JPanel windowRow = new JPanel();
    final ScaledControl doorBox = new ScaledControl();
    private final JPanel doorRow = new JPanel();
    final ScaledControl equipmentBox = new ScaledControl();
    private final JPanel equipmentRow = new JPanel();
    final ScaledControl furnitureBox = new ScaledControl();
    private final JPanel furnitureRow = new JPanel();

    /**
     * Builds without a host or settings, at scale 1.0.
     */
    public PropsPanel() {
        try {
            this.buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the host settings and reads the UI scale before building, because every control is
     * sized with that scale. Any exception is printed and the panel may be left partly built.
     */
    public PropsPanel(VisualsEditorPanel host) {
        try {
            this.host = host;
            this.scale = DisplayUtil.getUiScale();
            this.buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lays out a header row and the hat, size, wall, frame and floor rows, followed by the four
     * equipment type rows and the "none" and "don't change" rows. BoxLayout axis 0 lays each row
     * out horizontally. Label alignment 0 is centred and 2 is left.
     */
    private void buildLayout() {
        this.setBorder(this.emptyBorder);
        this.setOpaque(true);
        this.setLayout(this.borderLayout);
        this.mainPanel.setLayout(this.flowLayout);
        this.flowLayout.setVgap(0);
        this.flowLayout.setHgap(0);
        this.add(this.mainPanel);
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
        this.hatRow.add(this.hatLabel);
        this.hatLabel.setScale(this.scale);
        this.hatLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.hatLabel.setText(LocalizedStrings.getString("visualsEditor.PnlBody.9"));
        this.hatLabel.setWidth(110);
        this.hatBox.addItemListener(new HatItemListener(this));
        this.hatBox.setScale(this.scale);
        this.hatBox.setFixedWidth(120);
        this.mainPanel.add(this.hatRow);
        this.hatRow.setLayout(new BoxLayout(this.hatRow, BoxLayout.X_AXIS));
        this.hatRow.add(this.hatBox);
        this.hatTextureBox.addItemListener(new HatTextureItemListener(this));
        this.hatTextureBox.setScale(this.scale);
        this.hatTextureBox.setFixedWidth(120);
        this.hatRow.add(this.hatTextureBox);
        // getWidth is still 0 here, so loadIcon falls back to its default size.
        this.hatPencilButton.setIcon(this.loadIcon("pencilTool.png", this.hatPencilButton.getWidth()));
        this.hatPencilButton.setScale(this.scale);
        this.hatPencilButton.addActionListener(new HatPencilListener(this));
        this.hatRow.add(this.hatPencilButton);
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
        this.wallRow.setLayout(new BoxLayout(this.wallRow, BoxLayout.X_AXIS));
        this.wallRow.add(this.wallLabel);
        this.wallLabel.setScale(this.scale);
        this.wallLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.wallLabel.setText(LocalizedStrings.getString("visualsEditor.PnlBody.11") + ": ");
        this.wallLabel.setWidth(110);
        this.wallRow.add(this.wallBox);
        this.wallBox.setScale(this.scale);
        this.wallBox.setFixedWidth(120);
        this.wallBox.addItemListener(new WallItemListener(this));
        this.trimTextureBox.addItemListener(new TrimTextureItemListener(this));
        this.trimTextureBox.setScale(this.scale);
        this.trimTextureBox.setFixedWidth(120);
        this.wallRow.add(this.trimTextureBox);
        this.trimPencilButton.setIcon(this.loadIcon("pencilTool.png", this.trimPencilButton.getWidth()));
        this.trimPencilButton.setScale(this.scale);
        this.trimPencilButton.addActionListener(new TrimPencilListener(this));
        this.wallRow.add(this.trimPencilButton);
        this.frameRow.setLayout(new BoxLayout(this.frameRow, BoxLayout.X_AXIS));
        this.frameRow.add(this.frameLabel);
        this.frameLabel.setScale(this.scale);
        this.frameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.frameLabel.setText(LocalizedStrings.getString("visualsEditor.PnlBody.12") + ": ");
        this.frameLabel.setWidth(110);
        this.frameRow.add(this.frameBox);
        this.frameBox.setScale(this.scale);
        this.frameBox.setFixedWidth(120);
        this.frameBox.addItemListener(new FrameItemListener(this));
        this.frameTextureBox.addItemListener(new FrameTextureItemListener(this));
        this.frameTextureBox.setScale(this.scale);
        this.frameTextureBox.setFixedWidth(120);
        this.frameRow.add(this.frameTextureBox);
        this.framePencilButton.setIcon(this.loadIcon("pencilTool.png", this.framePencilButton.getWidth()));
        this.framePencilButton.setScale(this.scale);
        this.framePencilButton.addActionListener(new FramePencilListener(this));
        this.frameRow.add(this.framePencilButton);
        this.floorRow.setLayout(new BoxLayout(this.floorRow, BoxLayout.X_AXIS));
        this.floorRow.add(this.floorLabel);
        this.floorLabel.setScale(this.scale);
        this.floorLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.floorLabel.setText(LocalizedStrings.getString("visualsEditor.PnlBody.13") + ": ");
        this.floorLabel.setWidth(110);
        this.floorRow.add(this.floorBox);
        this.floorBox.setScale(this.scale);
        this.floorBox.setFixedWidth(120);
        this.floorBox.addItemListener(new FloorItemListener(this));
        this.floorTextureBox.addItemListener(new FloorTextureItemListener(this));
        this.floorTextureBox.setScale(this.scale);
        this.floorTextureBox.setFixedWidth(120);
        this.floorRow.add(this.floorTextureBox);
        this.floorPencilButton.setIcon(this.loadIcon("pencilTool.png", this.floorPencilButton.getWidth()));
        this.floorPencilButton.setScale(this.scale);
        this.floorPencilButton.addActionListener(new FloorPencilListener(this));
        this.floorRow.add(this.floorPencilButton);
        this.mainPanel.add(this.spacerRowA);
        this.mainPanel.add(this.windowRow);
        this.windowRow.setLayout(new BoxLayout(this.windowRow, BoxLayout.X_AXIS));
        this.windowRow.add(this.windowButton);
        this.windowButton.setScale(this.scale);
        this.windowButton.addActionListener(new WindowButtonListener(this));
        this.windowButton.setText(LocalizedStrings.getString("visualsEditor.PnlWind.6"));
        this.windowButton.setFixedWidth(110);
        // All six type buttons join typeGroup, so only one of them can be selected at a time.
        this.typeGroup.add(this.windowButton);
        this.windowRow.add(this.windowBox);
        this.windowBox.setScale(this.scale);
        this.windowBox.setFixedWidth(120);
        this.windowBox.addItemListener(new WindowItemListener(this));
        this.windowTextureBox.addItemListener(new WindowTextureItemListener(this));
        this.windowTextureBox.setScale(this.scale);
        this.windowTextureBox.setFixedWidth(120);
        this.windowRow.add(this.windowTextureBox);
        this.windowPencilButton.setIcon(this.loadIcon("pencilTool.png", this.windowPencilButton.getWidth()));
        this.windowPencilButton.setScale(this.scale);
        this.windowPencilButton.addActionListener(new WindowPencilListener(this));
        this.windowRow.add(this.windowPencilButton);
        this.mainPanel.add(this.doorRow);
        this.doorRow.setLayout(new BoxLayout(this.doorRow, BoxLayout.X_AXIS));
        this.doorRow.add(this.doorButton);
        this.doorButton.setScale(this.scale);
        this.doorButton.addActionListener(new DoorButtonListener(this));
        this.doorButton.setText(LocalizedStrings.getString("visualsEditor.PnlWind.4"));
        this.doorButton.setFixedWidth(110);
        this.typeGroup.add(this.doorButton);
        this.doorRow.add(this.doorBox);
        this.doorBox.setScale(this.scale);
        this.doorBox.setFixedWidth(120);
        this.doorBox.addItemListener(new DoorItemListener(this));
        this.doorTextureBox.addItemListener(new DoorTextureItemListener(this));
        this.doorTextureBox.setScale(this.scale);
        this.doorTextureBox.setFixedWidth(120);
        this.doorRow.add(this.doorTextureBox);
        this.doorPencilButton.setIcon(this.loadIcon("pencilTool.png", this.doorPencilButton.getWidth()));
        this.doorPencilButton.setScale(this.scale);
        this.doorPencilButton.addActionListener(new DoorPencilListener(this));
        this.doorRow.add(this.doorPencilButton);
        this.mainPanel.add(this.equipmentRow);
        this.equipmentRow.setLayout(new BoxLayout(this.equipmentRow, BoxLayout.X_AXIS));
        this.equipmentRow.add(this.equipmentButton);
        this.equipmentButton.setScale(this.scale);
        this.equipmentButton.addActionListener(new EquipmentButtonListener(this));
        this.equipmentButton.setText(LocalizedStrings.getString("visualsEditor.PnlEquipment.3"));
        this.equipmentButton.setFixedWidth(110);
        this.typeGroup.add(this.equipmentButton);
        this.equipmentRow.add(this.equipmentBox);
        this.equipmentBox.setScale(this.scale);
        this.equipmentBox.setFixedWidth(120);
        this.equipmentBox.addItemListener(new EquipmentItemListener(this));
        this.equipmentTextureBox.addItemListener(new EquipmentTextureItemListener(this));
        this.equipmentTextureBox.setScale(this.scale);
        this.equipmentTextureBox.setFixedWidth(120);
        this.equipmentRow.add(this.equipmentTextureBox);
        this.equipmentPencilButton.setIcon(this.loadIcon("pencilTool.png", this.equipmentPencilButton.getWidth()));
        this.equipmentPencilButton.setScale(this.scale);
        this.equipmentPencilButton.addActionListener(new EquipmentPencilListener(this));
        this.equipmentRow.add(this.equipmentPencilButton);
        this.mainPanel.add(this.furnitureRow);
        this.furnitureRow.setLayout(new BoxLayout(this.furnitureRow, BoxLayout.X_AXIS));
        this.furnitureRow.add(this.furnitureButton);
        this.furnitureButton.setScale(this.scale);
        this.furnitureButton.addActionListener(new FurnitureButtonListener(this));
        this.furnitureButton.setText(LocalizedStrings.getString("visualsEditor.PnlEquipment.4"));
        this.furnitureButton.setFixedWidth(110);
        this.typeGroup.add(this.furnitureButton);
        this.furnitureRow.add(this.furnitureBox);
        this.furnitureBox.setScale(this.scale);
        this.furnitureBox.setFixedWidth(120);
        this.furnitureBox.addItemListener(new FurnitureItemListener(this));
        this.furnitureTextureBox.addItemListener(new FurnitureTextureItemListener(this));
        this.furnitureTextureBox.setScale(this.scale);
        this.furnitureTextureBox.setFixedWidth(120);
        this.furnitureRow.add(this.furnitureTextureBox);
        this.furniturePencilButton.setIcon(this.loadIcon("pencilTool.png", this.furniturePencilButton.getWidth()));
        this.furniturePencilButton.setScale(this.scale);
        this.furniturePencilButton.addActionListener(new FurniturePencilListener(this));
        this.furnitureRow.add(this.furniturePencilButton);
        this.mainPanel.add(this.equipmentNoneRow);
        // A width of 0 with a height of 20 times the scale keeps this row short. For example,
        // scale 1.25 gives 25 pixels.
        this.equipmentNoneRow.setPreferredSize(new Dimension(0, Math.round(20.0F * this.scale)));
        this.equipmentNoneRow.setLayout(new BoxLayout(this.equipmentNoneRow, BoxLayout.X_AXIS));
        this.equipmentNoneRow.add(this.noneButton);
        this.noneButton.setScale(this.scale);
        this.noneButton.addActionListener(new NoneButtonListener(this));
        this.noneButton.setText(LocalizedStrings.getString("visualsEditor.PnlEquipment.1"));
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
        this.typeGroup.add(this.dontChangeButton);
        this.mainPanel.add(this.spacerRowB);
    }

    /**
     * Stores every pair under the "HatSelections" key in its formatted string form, which
     * loadSelections reads back.
     */
    private void saveSelections() {
        Vector formatted = new Vector();
        Iterator iterator = this.hatSelections.iterator();

        while (iterator.hasNext()) {
            IntPair pair = (IntPair) iterator.next();
            formatted.add(pair.format());
        }

        String[] entries = new String[formatted.size()];
        formatted.copyInto(entries);
        this.host.getContext().getSessionState().setDisplayStrings("HatSelections", entries);
    }

    /**
     * Appends the stored pairs to hatSelections and skips empty entries. Entries already in the
     * vector are kept.
     */
    private void loadSelections() {
        String[] entries = this.host.getContext().getSessionState().getDisplayStrings("HatSelections");

        for (int index = 0; index < entries.length; ++index) {
            String entry = entries[index];
            if (entry.length() > 0) {
                this.hatSelections.add(new IntPair(this, entry));
            }
        }

    }

    /**
     * Restores the size remembered for the selected hat. The bounds check skips a stored index
     * that is beyond the current list, for example after the catalog has shrunk.
     */
    final void syncSizeSelection() {
        IntPair pair = this.findSelection(this.hatBox.getSelectedIndex());
        if (pair != null && pair.minor < this.hatSizeBox.getItemCount()) {
            this.hatSizeBox.setSelectedIndex(pair.minor);
        }

    }

    /**
     * Returns the first pair whose major equals the hat index, or null if there is none.
     */
    private IntPair findSelection(int hatIndex) {
        Iterator iterator = this.hatSelections.iterator();

        while (iterator.hasNext()) {
            IntPair pair = (IntPair) iterator.next();
            if (pair.major == hatIndex) {
                return pair;
            }
        }

        return null;
    }

    /**
     * Remembers which size goes with the current hat. Index 0 in either box is "don't change" and
     * is never stored. An existing pair for the hat is updated in place, so each hat index appears
     * at most once.
     */
    final void storeSelection() {
        int hatIndex = this.hatBox.getSelectedIndex();
        if (hatIndex >= 1) {
            int sizeIndex = this.hatSizeBox.getSelectedIndex();
            if (sizeIndex >= 1) {
                IntPair pair = this.findSelection(hatIndex);
                if (pair == null) {
                    this.hatSelections.add(new IntPair(this, hatIndex, sizeIndex));
                } else {
                    pair.minor = sizeIndex;
                }

            }
        }
    }

    /**
     * Returns the accessory-1 id that every selected performer shares. Any mismatch or any
     * performer without a shape gives 0, which the caller treats as "mixed". An empty selection
     * falls back to the base attributes. For example, values 5, 5 and 7 return 0, and values 5 and
     * 5 return 5.
     */
    private short minHatLevel(CellSelection selection) {
        if (selection.isEmpty()) {
            return this.host.getBaseAttributes().getAccessory1Id();
        } else {
            // -2 means "no value read yet", so the first performer's value becomes the one every
            // later performer is compared against.
            short common = -2;
            Iterator iterator = selection.iterator();

            while (iterator.hasNext()) {
                Performer performer = (Performer) iterator.next();
                // One performer without a shape is enough to make the whole selection count as
                // mixed.
                if (!performer.hasShape()) {
                    return 0;
                }

                short value = performer.getShape().getAccessory1Id();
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

    private short minFloorLevel(CellSelection selection) {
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

    private short minWallLevel(CellSelection selection) {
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

    private short minRoofLevel(CellSelection selection) {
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

    private short minPaintLevel(CellSelection selection) {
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
     * Returns the equipment group that every performer in the selection shares. It returns 0 when
     * the groups differ or any performer has no shape, and the base attributes' group when the
     * selection is empty. -2 marks that no performer has been read yet, so the first value is
     * always taken. The outer while(true) runs once, because the inner loop's end always reaches
     * the return.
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
     * Returns the equipment type shared by the selection, but only if every performer is also in
     * the given group. A performer outside the group or without a shape gives 0. For example, with
     * group 2 and types 7, 7 and 7, the result is 7. If one performer is in group 3, the result is
     * 0.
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
     * Unlike the accessory helpers, an empty selection gives 0 here rather than a base-attribute
     * value. The same holds for the toss, stance, lift and kneel helpers below.
     */
    private short minTrimLevel(CellSelection selection) {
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

    private short minFrameLevel(CellSelection selection) {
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

    private short minLightLevel(CellSelection selection) {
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

    private short minDoorLevel(CellSelection selection) {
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

    private short minFenceLevel(CellSelection selection) {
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

    private short minCarveLevel(CellSelection selection) {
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

    private short minPinLevel(CellSelection selection) {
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

    private short minPitLevel(CellSelection selection) {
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

    private short minPoseLevel(CellSelection selection) {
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
     * Clears the button group and then adds the stored pairs again.
     */
    void resetSelection() {
        this.clearGroup.clearSelection();
        this.loadSelections();
    }

    /**
     * Returns the first type-8 model that matches the id, or null if none does.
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

    public void persistSelections() {
        this.saveSelections();
    }

    /**
     * Rebuilds every model box from the access policy. Each box gets the "don't change" entry
     * first, so combo index i corresponds to options[i - 1]. The frame and floor boxes reuse the
     * type-10 list that fills the wall box.
     */
    public void refillOptions() {
        this.catalog = this.host.accessPolicy.getEquipmentList();
        this.hatBox.removeAllItems();
        this.hatBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.sourceList = this.host.accessPolicy.getViewList();
        Iterator iterator = this.sourceList.iterator();

        while (iterator.hasNext()) {
            AvatarPart part = (AvatarPart) iterator.next();
            this.hatBox.addItem(part);
        }

        this.hatSizeBox.removeAllItems();
        this.hatSizeBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.sizeOptions = this.host.accessPolicy.getEquipmentList().findByType(8);

        for (RealViewModel option : this.sizeOptions) {
            this.hatSizeBox.addItem(option);
        }

        this.equipmentBox.removeAllItems();
        this.equipmentBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.fourOptions = this.host.accessPolicy.getEquipmentList().findByType(4);

        for (RealViewModel option : this.fourOptions) {
            this.equipmentBox.addItem(option);
        }

        this.windowBox.removeAllItems();
        this.windowBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.twoOptions = this.host.accessPolicy.getEquipmentList().findByType(2);

        for (RealViewModel option : this.twoOptions) {
            this.windowBox.addItem(option);
        }

        this.doorBox.removeAllItems();
        this.doorBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.threeOptions = this.host.accessPolicy.getEquipmentList().findByType(3);

        for (RealViewModel option : this.threeOptions) {
            this.doorBox.addItem(option);
        }

        this.furnitureBox.removeAllItems();
        this.furnitureBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.fiveOptions = this.host.accessPolicy.getEquipmentList().findByType(5);

        for (RealViewModel option : this.fiveOptions) {
            this.furnitureBox.addItem(option);
        }

        this.wallBox.removeAllItems();
        this.wallBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.tenOptions = this.host.accessPolicy.getEquipmentList().findByType(10);

        for (RealViewModel option : this.tenOptions) {
            this.wallBox.addItem(option);
        }

        this.frameBox.removeAllItems();
        this.frameBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));

        for (RealViewModel realViewModel : tenOptions) {
            this.frameBox.addItem(realViewModel);
        }

        this.floorBox.removeAllItems();
        this.floorBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));

        for (RealViewModel realViewModel : tenOptions) {
            this.floorBox.addItem(realViewModel);
        }
    }

    /**
     * Does the same rebuild as refillOptions.
     */
    void refillOptionsAgain() {
        this.catalog = this.host.accessPolicy.getEquipmentList();
        this.hatBox.removeAllItems();
        this.hatBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.sourceList = this.host.accessPolicy.getViewList();
        Iterator iterator = this.sourceList.iterator();

        while (iterator.hasNext()) {
            AvatarPart part = (AvatarPart) iterator.next();
            this.hatBox.addItem(part);
        }

        this.hatSizeBox.removeAllItems();
        this.hatSizeBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.sizeOptions = this.host.accessPolicy.getEquipmentList().findByType(8);

        for (RealViewModel option : this.sizeOptions) {
            this.hatSizeBox.addItem(option);
        }

        this.equipmentBox.removeAllItems();
        this.equipmentBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.fourOptions = this.host.accessPolicy.getEquipmentList().findByType(4);

        for (RealViewModel option : this.fourOptions) {
            this.equipmentBox.addItem(option);
        }

        this.windowBox.removeAllItems();
        this.windowBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.twoOptions = this.host.accessPolicy.getEquipmentList().findByType(2);

        for (RealViewModel option : this.twoOptions) {
            this.windowBox.addItem(option);
        }

        this.doorBox.removeAllItems();
        this.doorBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.threeOptions = this.host.accessPolicy.getEquipmentList().findByType(3);

        for (RealViewModel option : this.threeOptions) {
            this.doorBox.addItem(option);
        }

        this.furnitureBox.removeAllItems();
        this.furnitureBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.fiveOptions = this.host.accessPolicy.getEquipmentList().findByType(5);

        for (RealViewModel fiveOption : this.fiveOptions) {
            this.furnitureBox.addItem(fiveOption);
        }

        this.wallBox.removeAllItems();
        this.wallBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));
        this.tenOptions = this.host.accessPolicy.getEquipmentList().findByType(10);

        for (RealViewModel tenOption : this.tenOptions) {
            this.wallBox.addItem(tenOption);
        }

        this.frameBox.removeAllItems();
        this.frameBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));

        for (RealViewModel realViewModel : tenOptions) {
            this.frameBox.addItem(realViewModel);
        }

        this.floorBox.removeAllItems();
        this.floorBox.addItem(LocalizedStrings.getString("visualsEditor.DontChange"));

        for (RealViewModel realViewModel : tenOptions) {
            this.floorBox.addItem(realViewModel);
        }
    }

    /**
     * Writes only the parts whose change flag is set. In every box, index 0 is the "don't change"
     * entry, so only indexes above 0 are written. bodyType comes from the selection as it was
     * before this call.
     */
    void applySelections(PerformerVisuals assistant, CellSelection selection) {
        if (this.pending) {
        }

        short bodyType = this.minRoofLevel(selection);
        if (this.hatChanged) {
            if (this.hatBox.getSelectedIndex() > 0) {
                assistant.setBodyTypeId(((AvatarPart) this.hatBox.getSelectedItem()).getId());
            }
            if (this.hatTextureBox.getSelectedIndex() > 0) {
                assistant.setSpinType(((TextureRef) this.hatTextureBox.getSelectedItem()).getWidth());
            }
        }

        if (this.sizeChanged) {
            if (this.hatSizeBox.getSelectedIndex() > 0) {
                assistant.setHatType(((RealViewModel) this.hatSizeBox.getSelectedItem()).getId());
            }
            if (this.sizeTextureBox.getSelectedIndex() > 0) {
                assistant.setTossType(((TextureRef) this.sizeTextureBox.getSelectedItem()).getWidth());
            }
        }

        // body types from 12000 upwards do not take equipment
        if (this.windowChanged && bodyType < 12000) {
            if (this.windowButton.isSelected()) {
                assistant.setEquipmentGroup((byte) 2);
                if (this.windowBox.getSelectedIndex() > 0) {
                    assistant.setEquipmentType(((RealViewModel) this.windowBox.getSelectedItem()).getId());
                }
                assistant.setEquipmentMovement((short) 1);
                if (this.windowTextureBox.getSelectedIndex() > 0) {
                    assistant.setCarveType(((TextureRef) this.windowTextureBox.getSelectedItem()).getWidth());
                    assistant.setPoseType((short) -1);
                    assistant.setPinType((short) -1);
                    assistant.setPitType((short) -1);
                }
            } else if (this.doorButton.isSelected()) {
                assistant.setEquipmentGroup((byte) 3);
                if (this.doorBox.getSelectedIndex() > 0) {
                    assistant.setEquipmentType(((RealViewModel) this.doorBox.getSelectedItem()).getId());
                }
                assistant.setEquipmentMovement((short) 1);
                if (this.doorTextureBox.getSelectedIndex() > 0) {
                    assistant.setPinType(((TextureRef) this.doorTextureBox.getSelectedItem()).getWidth());
                    assistant.setPoseType((short) -1);
                    assistant.setCarveType((short) -1);
                    assistant.setPitType((short) -1);
                }
            } else if (this.equipmentButton.isSelected()) {
                assistant.setEquipmentGroup((byte) 4);
                if (this.equipmentBox.getSelectedIndex() > 0) {
                    assistant.setEquipmentType(((RealViewModel) this.equipmentBox.getSelectedItem()).getId());
                }
                assistant.setEquipmentMovement((short) 3000);
                if (this.equipmentTextureBox.getSelectedIndex() > 0) {
                    assistant.setPitType(((TextureRef) this.equipmentTextureBox.getSelectedItem()).getWidth());
                    assistant.setPoseType((short) -1);
                    assistant.setCarveType((short) -1);
                    assistant.setPinType((short) -1);
                }
            } else if (this.furnitureButton.isSelected()) {
                assistant.setEquipmentGroup((byte) 5);
                if (this.furnitureBox.getSelectedIndex() > 0) {
                    assistant.setEquipmentType(((RealViewModel) this.furnitureBox.getSelectedItem()).getId());
                }
                assistant.setEquipmentMovement((short) 1000);
                if (this.furnitureTextureBox.getSelectedIndex() > 0) {
                    assistant.setPoseType(((TextureRef) this.furnitureTextureBox.getSelectedItem()).getWidth());
                    assistant.setCarveType((short) -1);
                    assistant.setPinType((short) -1);
                    assistant.setPitType((short) -1);
                }
            } else if (this.noneButton.isSelected()) {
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

        // windowPending applies only the texture of the selected type, without touching the group
        // or the model.
        if (this.windowPending && bodyType < 12000) {
            if (this.windowButton.isSelected()) {
                if (this.windowTextureBox.getSelectedIndex() > 0) {
                    assistant.setCarveType(((TextureRef) this.windowTextureBox.getSelectedItem()).getWidth());
                    assistant.setPoseType((short) -1);
                    assistant.setPinType((short) -1);
                    assistant.setPitType((short) -1);
                }
            } else if (this.doorButton.isSelected()) {
                if (this.doorTextureBox.getSelectedIndex() > 0) {
                    assistant.setPinType(((TextureRef) this.doorTextureBox.getSelectedItem()).getWidth());
                    assistant.setPoseType((short) -1);
                    assistant.setCarveType((short) -1);
                    assistant.setPitType((short) -1);
                }
            } else if (this.equipmentButton.isSelected()) {
                if (this.equipmentTextureBox.getSelectedIndex() > 0) {
                    assistant.setPitType(((TextureRef) this.equipmentTextureBox.getSelectedItem()).getWidth());
                    assistant.setPoseType((short) -1);
                    assistant.setCarveType((short) -1);
                    assistant.setPinType((short) -1);
                }
            } else if (this.furnitureButton.isSelected()) {
                if (this.furnitureTextureBox.getSelectedIndex() > 0) {
                    assistant.setPoseType(((TextureRef) this.furnitureTextureBox.getSelectedItem()).getWidth());
                    assistant.setCarveType((short) -1);
                    assistant.setPinType((short) -1);
                    assistant.setPitType((short) -1);
                }
            }
        }

        // Walls, frames and floors each write their model id and their texture width
        // independently, and each is skipped when its box is at "don't change".
        if (this.wallChanged) {
            if (this.wallBox.getSelectedIndex() > 0) {
                assistant.setAccessory1Id(((RealViewModel) this.wallBox.getSelectedItem()).getId());
            }

            if (this.trimTextureBox.getSelectedIndex() > 0) {
                assistant.setStanceType(((TextureRef) this.trimTextureBox.getSelectedItem()).getWidth());
            }
        }

        if (this.frameChanged) {
            if (this.frameBox.getSelectedIndex() > 0) {
                assistant.setAccessory2Id(((RealViewModel) this.frameBox.getSelectedItem()).getId());
            }

            if (this.frameTextureBox.getSelectedIndex() > 0) {
                assistant.setLiftType(((TextureRef) this.frameTextureBox.getSelectedItem()).getWidth());
            }
        }

        if (this.floorChanged) {
            if (this.floorBox.getSelectedIndex() > 0) {
                assistant.setAccessory3Id(((RealViewModel) this.floorBox.getSelectedItem()).getId());
            }

            if (this.floorTextureBox.getSelectedIndex() > 0) {
                assistant.setKneelType(((TextureRef) this.floorTextureBox.getSelectedItem()).getWidth());
            }
        }

    }

    /**
     * Loads the current state of the selection into every control, then clears all change flags.
     * After this, applySelections writes only what the user alters later.
     */
    void showSelections(CellSelection selection) {
        // The texture boxes are rebuilt before the lookups below, so that setSelectedItem can find
        // the document's current textures among their items.
        this.refillHatFabrics();
        this.refillSizeFabrics();
        this.refillWindowFabrics();
        this.refillDoorFabrics();
        this.refillEquipmentFabrics();
        this.refillFurnitureFabrics();
        this.refillTrimFabrics();
        this.refillFrameFabrics();
        this.refillFloorFabrics();
        // When no texture matches, the box keeps whatever it had after the refill. The refill
        // leaves the "don't change" entry first.
        TextureRef hatTexture = this.host.getDocument().findById(this.minTrimLevel(selection));
        if (hatTexture != null) {
            this.hatTextureBox.setSelectedItem(hatTexture);
        }

        this.hatName = hatTexture == null ? null : hatTexture.getPath();
        // A null view means the selection is mixed or the id is unknown, so the box falls back to
        // index 0, the "don't change" entry.
        AvatarPart view = this.sourceList.findById(this.minRoofLevel(selection));
        if (view == null) {
            this.hatBox.setSelectedIndex(0);
        } else {
            this.hatBox.setSelectedItem(view);
        }

        TextureRef sizeTexture = this.host.getDocument().findById(this.minFrameLevel(selection));
        if (sizeTexture != null) {
            this.sizeTextureBox.setSelectedItem(sizeTexture);
        }

        this.sizeName = sizeTexture == null ? null : sizeTexture.getPath();
        // findSourceItem searches sizeOptions, so refillOptions must already have run.
        RealViewModel sizeModel = this.findSourceItem(this.minPaintLevel(selection));
        if (sizeModel == null) {
            this.hatSizeBox.setSelectedIndex(0);
        } else {
            this.hatSizeBox.setSelectedItem(sizeModel);
        }

        TextureRef trimTexture = this.host.getDocument().findById(this.minLightLevel(selection));
        if (trimTexture != null) {
            this.trimTextureBox.setSelectedItem(trimTexture);
        }

        this.trimName = trimTexture == null ? null : trimTexture.getPath();
        short wallId = this.minHatLevel(selection);
        this.updateTypeButtons("");
        // The wall, frame and floor ids are looked up in the whole catalog, not just in the
        // type-10 list that fills their boxes.
        RealViewModel wallModel = this.catalog.findById(wallId);
        if (wallModel == null) {
            this.wallBox.setSelectedIndex(0);
        } else {
            this.wallBox.setSelectedItem(wallModel);
        }

        TextureRef frameTexture = this.host.getDocument().findById(this.minDoorLevel(selection));
        if (frameTexture != null) {
            this.frameTextureBox.setSelectedItem(frameTexture);
        }

        this.frameName = frameTexture == null ? null : frameTexture.getPath();
        short frameId = this.minFloorLevel(selection);
        this.updateTypeButtons("");
        RealViewModel frameModel = this.catalog.findById(frameId);
        if (frameModel == null) {
            this.frameBox.setSelectedIndex(0);
        } else {
            this.frameBox.setSelectedItem(frameModel);
        }

        TextureRef floorTexture = this.host.getDocument().findById(this.minFenceLevel(selection));
        if (floorTexture != null) {
            this.floorTextureBox.setSelectedItem(floorTexture);
        }

        this.floorName = floorTexture == null ? null : floorTexture.getPath();
        short floorId = this.minWallLevel(selection);
        this.updateTypeButtons("");
        RealViewModel floorModel = this.catalog.findById(floorId);
        if (floorModel == null) {
            this.floorBox.setSelectedIndex(0);
        } else {
            this.floorBox.setSelectedItem(floorModel);
        }

        // The four equipment texture boxes are reset first, so a texture that has no match does
        // not leave an earlier selection showing.
        this.windowTextureBox.setSelectedIndex(0);
        this.doorTextureBox.setSelectedIndex(0);
        this.equipmentTextureBox.setSelectedIndex(0);
        this.furnitureTextureBox.setSelectedIndex(0);
        TextureRef windowTexture = this.host.getDocument().findById(this.minCarveLevel(selection));
        if (windowTexture != null) {
            this.windowTextureBox.setSelectedItem(windowTexture);
        }

        TextureRef doorTexture = this.host.getDocument().findById(this.minPinLevel(selection));
        if (doorTexture != null) {
            this.doorTextureBox.setSelectedItem(doorTexture);
        }

        TextureRef equipmentTexture = this.host.getDocument().findById(this.minPitLevel(selection));
        if (equipmentTexture != null) {
            this.equipmentTextureBox.setSelectedItem(equipmentTexture);
        }

        TextureRef furnitureTexture = this.host.getDocument().findById(this.minPoseLevel(selection));
        if (furnitureTexture != null) {
            this.furnitureTextureBox.setSelectedItem(furnitureTexture);
        }

        // The shared equipment group picks the type button, and only that group's box gets a
        // model. The other three boxes go back to "don't change". Group 1 selects "none". Any
        // other value, including 0 for a mixed selection, selects "don't change".
        int type = this.commonTypeOf(selection);
        short sizeId;
        if (type == 1) {
            this.noneButton.setSelected(true);
            this.updateTypeButtons("");
            this.windowBox.setSelectedIndex(0);
            this.doorBox.setSelectedIndex(0);
            this.equipmentBox.setSelectedIndex(0);
            this.furnitureBox.setSelectedIndex(0);
        } else {
            RealViewModel model;
            if (type == 2) {
                this.windowButton.setSelected(true);
                sizeId = this.commonSizeOf(2, selection);
                model = this.catalog.findById(sizeId);
                if (model == null) {
                    this.windowBox.setSelectedIndex(0);
                } else {
                    this.windowBox.setSelectedItem(model);
                }

                this.doorBox.setSelectedIndex(0);
                this.equipmentBox.setSelectedIndex(0);
                this.furnitureBox.setSelectedIndex(0);
                this.updateTypeButtons(this.windowButton.getText());
            } else if (type == 3) {
                this.doorButton.setSelected(true);
                sizeId = this.commonSizeOf(3, selection);
                model = this.catalog.findById(sizeId);
                if (model == null) {
                    this.doorBox.setSelectedIndex(0);
                } else {
                    this.doorBox.setSelectedItem(model);
                }

                this.windowBox.setSelectedIndex(0);
                this.equipmentBox.setSelectedIndex(0);
                this.furnitureBox.setSelectedIndex(0);
                this.updateTypeButtons(this.doorButton.getText());
            } else if (type == 4) {
                this.equipmentButton.setSelected(true);
                sizeId = this.commonSizeOf(4, selection);
                model = this.catalog.findById(sizeId);
                if (model == null) {
                    this.equipmentBox.setSelectedIndex(0);
                } else {
                    this.equipmentBox.setSelectedItem(model);
                }

                this.windowBox.setSelectedIndex(0);
                this.doorBox.setSelectedIndex(0);
                this.furnitureBox.setSelectedIndex(0);
                this.updateTypeButtons(this.equipmentButton.getText());
            } else if (type == 5) {
                this.furnitureButton.setSelected(true);
                sizeId = this.commonSizeOf(5, selection);
                model = this.catalog.findById(sizeId);
                if (model == null) {
                    this.furnitureBox.setSelectedIndex(0);
                } else {
                    this.furnitureBox.setSelectedItem(model);
                }

                this.windowBox.setSelectedIndex(0);
                this.doorBox.setSelectedIndex(0);
                this.equipmentBox.setSelectedIndex(0);
                this.updateTypeButtons(this.furnitureButton.getText());
            } else {
                this.dontChangeButton.setSelected(true);
                this.updateTypeButtons("");
                this.windowBox.setSelectedIndex(0);
                this.doorBox.setSelectedIndex(0);
                this.equipmentBox.setSelectedIndex(0);
                this.furnitureBox.setSelectedIndex(0);
            }
        }

        // The flags are cleared last so that the programmatic selections above do not count as
        // user edits when applySelections runs.
        this.wallChanged = false;
        this.frameChanged = false;
        this.floorChanged = false;
        this.sizeChanged = false;
        this.hatChanged = false;
        this.windowChanged = false;
        this.windowPending = false;
    }

    /**
     * Choosing a type marks the equipment as changed and opens that type's model list right away.
     */
    protected void onWindowPressed(ActionEvent event) {
        this.updateTypeButtons(this.windowButton.getText());
        this.windowChanged = true;
        this.windowBox.showPopup();
    }

    protected void onDoorPressed(ActionEvent event) {
        this.updateTypeButtons(this.doorButton.getText());
        this.windowChanged = true;
        this.doorBox.showPopup();
    }

    protected void onEquipmentPressed(ActionEvent event) {
        this.updateTypeButtons(this.equipmentButton.getText());
        this.windowChanged = true;
        this.equipmentBox.showPopup();
    }

    protected void onFurniturePressed(ActionEvent event) {
        this.updateTypeButtons(this.furnitureButton.getText());
        this.windowChanged = true;
        this.furnitureBox.showPopup();
    }

    protected void onNonePressed(ActionEvent event) {
        this.updateTypeButtons(this.noneButton.getText());
        this.windowChanged = true;
    }

    /**
     * Clearing both flags makes applySelections leave the equipment fields untouched.
     */
    protected void onDontChangePressed(ActionEvent event) {
        this.updateTypeButtons(this.dontChangeButton.getText());
        this.windowChanged = false;
        this.windowPending = false;
    }

    /**
     * Enables only the model box whose button text matches, ignoring case. Any other text,
     * including "", disables all four. This makes the button labels work as identifiers, so they
     * must stay distinct. It also enables Apply on every call.
     */
    public void updateTypeButtons(String text) {
        this.host.enableApply();
        if (text.equalsIgnoreCase(this.windowButton.getText())) {
            this.windowBox.setEnabled(true);
            this.doorBox.setEnabled(false);
            this.equipmentBox.setEnabled(false);
            this.furnitureBox.setEnabled(false);
        } else if (text.equalsIgnoreCase(this.doorButton.getText())) {
            this.windowBox.setEnabled(false);
            this.doorBox.setEnabled(true);
            this.equipmentBox.setEnabled(false);
            this.furnitureBox.setEnabled(false);
        } else if (text.equalsIgnoreCase(this.equipmentButton.getText())) {
            this.windowBox.setEnabled(false);
            this.doorBox.setEnabled(false);
            this.equipmentBox.setEnabled(true);
            this.furnitureBox.setEnabled(false);
        } else if (text.equalsIgnoreCase(this.furnitureButton.getText())) {
            this.windowBox.setEnabled(false);
            this.doorBox.setEnabled(false);
            this.equipmentBox.setEnabled(false);
            this.furnitureBox.setEnabled(true);
        } else {
            this.windowBox.setEnabled(false);
            this.doorBox.setEnabled(false);
            this.equipmentBox.setEnabled(false);
            this.furnitureBox.setEnabled(false);
        }

    }

    /**
     * Asks the user for an image and loads it as a hat texture (CODE_2). The dialog starts in the
     * last "Fabric" directory and falls back to the last used file.
     */
    void pickHatFabric(ActionEvent event) {
        FileDialog dialog = new FileDialog(this.host.floatingWindow.getOwnerFrame(), LocalizedStrings.getString("dalleBex.PropsToolPanelV7.35"), FileDialog.LOAD);
        ImageFileFilter filter = new ImageFileFilter(this);
        dialog.setFilenameFilter(filter);
        if (this.host.getContext().getSessionState().getRecentPath("Fabric", null) != null) {
            dialog.setFile(this.host.getContext().getSessionState().getRecentPath("Fabric", null));
        }

        dialog.setDirectory(this.host.getContext().getSessionState().getRecentPath("Fabric", this.host.getContext().getSessionState().getRecentPath("Fabric", null)));
        dialog.setVisible(true);
        String file = dialog.getFile();
        // getFile returns null when the dialog is cancelled.
        if (file == null) {
            return;
        }

        // A name the filter rejects shows the filter's message and loads nothing.
        if (!filter.accept(null, file)) {
            MessageDialog.showInfo(this.host.floatingWindow.getOwnerFrame(), filter.getTitle());
            return;
        }

        String path = dialog.getDirectory() + file;
        if (FileUtil.exists(path)) {
            // The returned index points into the document's texture list, and the id kept is that
            // texture's width.
            short index = this.host.getDocument().addOrFind(path, TextureRef.CODE_2, this.host.floatingWindow.getOwnerFrame());
            this.hatTextureId = this.host.getDocument().getEntry(index).getWidth();
            TextureRef texture = this.host.getDocument().findById(this.hatTextureId);
            // The box is rebuilt before selecting, so the new texture is among its items.
            this.refillHatFabrics();
            this.hatTextureBox.setSelectedItem(texture);
            // The directory is saved only after a successful load, so the next dialog opens there.
            this.host.getContext().getSessionState().setRecentPath("Fabric", dialog.getDirectory());
        } else {
            this.refillHatFabrics();
        }

    }

    /**
     * Rebuilds the hat texture box. The first item is a placeholder with ids of -1 labelled "don't
     * change". After it come only the document textures that have an image and a file path and
     * whose height equals CODE_2.
     */
    private void refillHatFabrics() {
        this.hatTextureBox.removeAllItems();
        this.hatTextureBox.addItem(new TextureRef(null, (short) -1, (short) -1, LocalizedStrings.getString("visualsEditor.DontChange"), this.host.floatingWindow.getOwnerFrame()));
        Iterator iterator = this.host.getDocument().iterator();

        while (iterator.hasNext()) {
            TextureRef texture = (TextureRef) iterator.next();
            if (texture.getImage() != null && texture.getPath() != null && texture.getHeight() == TextureRef.CODE_2) {
                this.hatTextureBox.addItem(texture);
            }
        }

    }

    /**
     * Picks an image for the size texture box, loading it with CODE_3 and selecting it by
     * reference.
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
     * Rebuilds the size texture box with CODE_3 textures after a "don't change" placeholder.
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
     * Picks an image for the window texture box using CODE_4. An index of -1 from loadTexture is
     * only logged, and the id is left unchanged.
     */
    void pickWindowFabric(ActionEvent event) {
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
                this.windowTextureId = this.host.getDocument().getEntry(index).getWidth();
            }

            this.refillWindowFabrics();
            if (index + 1 < this.windowTextureBox.getItemCount()) {
                this.windowTextureBox.setSelectedIndex(index + 1);
            } else {
                this.windowTextureBox.setSelectedIndex(this.windowTextureBox.getItemCount() - 1);
            }

            this.host.getContext().getSessionState().setRecentPath("Fabric", dialog.getDirectory());
        } else {
            this.refillWindowFabrics();
        }

    }

    /**
     * Rebuilds the window texture box with CODE_4 textures after a "don't change" placeholder.
     */
    private void refillWindowFabrics() {
        this.windowTextureBox.removeAllItems();
        this.windowTextureBox.addItem(new TextureRef(null, (short) -1, (short) -1, LocalizedStrings.getString("visualsEditor.DontChange"), this.host.floatingWindow.getOwnerFrame()));
        Iterator iterator = this.host.getDocument().iterator();

        while (iterator.hasNext()) {
            TextureRef texture = (TextureRef) iterator.next();
            if (texture.getImage() != null && texture.getPath() != null && texture.getHeight() == TextureRef.CODE_4) {
                this.windowTextureBox.addItem(texture);
            }
        }

    }

    /**
     * Picks an image for the door texture box using CODE_5. It selects by position, and the + 1
     * skips the placeholder at index 0.
     */
    void pickDoorFabric(ActionEvent event) {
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
            if (index == -1) {
                System.out.println("PnlProp.btnPickImage: this shouldnt happen");
            } else {
                this.doorTextureId = this.host.getDocument().getEntry(index).getWidth();
            }

            this.refillDoorFabrics();
            // When the position is past the end, the last item is selected instead.
            if (index + 1 < this.doorTextureBox.getItemCount()) {
                this.doorTextureBox.setSelectedIndex(index + 1);
            } else {
                this.doorTextureBox.setSelectedIndex(this.doorTextureBox.getItemCount() - 1);
            }

            this.host.getContext().getSessionState().setRecentPath("Fabric", dialog.getDirectory());
        } else {
            this.refillDoorFabrics();
        }

    }

    /**
     * Rebuilds the door texture box with CODE_5 textures.
     */
    private void refillDoorFabrics() {
        this.doorTextureBox.removeAllItems();
        this.doorTextureBox.addItem(new TextureRef(null, (short) -1, (short) -1, LocalizedStrings.getString("visualsEditor.DontChange"), this.host.floatingWindow.getOwnerFrame()));
        Iterator iterator = this.host.getDocument().iterator();

        while (iterator.hasNext()) {
            TextureRef texture = (TextureRef) iterator.next();
            if (texture.getImage() != null && texture.getPath() != null && texture.getHeight() == TextureRef.CODE_5) {
                this.doorTextureBox.addItem(texture);
            }
        }

    }

    /**
     * Picks an image for the equipment texture box using CODE_6.
     */
    void pickEquipmentFabric(ActionEvent event) {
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
                this.equipmentTextureId = this.host.getDocument().getEntry(index).getWidth();
            }

            this.refillEquipmentFabrics();
            if (index + 1 < this.equipmentTextureBox.getItemCount()) {
                this.equipmentTextureBox.setSelectedIndex(index + 1);
            } else {
                this.equipmentTextureBox.setSelectedIndex(this.equipmentTextureBox.getItemCount() - 1);
            }

            this.host.getContext().getSessionState().setRecentPath("Fabric", dialog.getDirectory());
        } else {
            this.refillEquipmentFabrics();
        }

    }

    /**
     * Rebuilds the equipment texture box with CODE_6 textures.
     */
    private void refillEquipmentFabrics() {
        this.equipmentTextureBox.removeAllItems();
        this.equipmentTextureBox.addItem(new TextureRef(null, (short) -1, (short) -1, LocalizedStrings.getString("visualsEditor.DontChange"), this.host.floatingWindow.getOwnerFrame()));
        Iterator iterator = this.host.getDocument().iterator();

        while (iterator.hasNext()) {
            TextureRef texture = (TextureRef) iterator.next();
            if (texture.getImage() != null && texture.getPath() != null && texture.getHeight() == TextureRef.CODE_6) {
                this.equipmentTextureBox.addItem(texture);
            }
        }

    }

    /**
     * Picks an image for the furniture texture box using CODE_7.
     */
    void pickFurnitureFabric(ActionEvent event) {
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
            short index = this.host.getDocument().addOrFind(path, TextureRef.CODE_7, this.host.floatingWindow.getOwnerFrame());
            if (index == -1) {
                System.out.println("PnlProp.btnPickImage: this shouldnt happen");
            } else {
                this.furnitureTextureId = this.host.getDocument().getEntry(index).getWidth();
            }

            this.refillFurnitureFabrics();
            if (index + 1 < this.furnitureTextureBox.getItemCount()) {
                this.furnitureTextureBox.setSelectedIndex(index + 1);
            } else {
                this.furnitureTextureBox.setSelectedIndex(this.furnitureTextureBox.getItemCount() - 1);
            }

            this.host.getContext().getSessionState().setRecentPath("Fabric", dialog.getDirectory());
        } else {
            this.refillFurnitureFabrics();
        }

    }

    /**
     * Rebuilds the furniture texture box with CODE_7 textures.
     */
    private void refillFurnitureFabrics() {
        this.furnitureTextureBox.removeAllItems();
        this.furnitureTextureBox.addItem(new TextureRef(null, (short) -1, (short) -1, LocalizedStrings.getString("visualsEditor.DontChange"), this.host.floatingWindow.getOwnerFrame()));
        Iterator iterator = this.host.getDocument().iterator();

        while (iterator.hasNext()) {
            TextureRef texture = (TextureRef) iterator.next();
            if (texture.getImage() != null && texture.getPath() != null && texture.getHeight() == TextureRef.CODE_7) {
                this.furnitureTextureBox.addItem(texture);
            }
        }

    }

    /**
     * Picks an image for the trim texture box using CODE_8.
     */
    void pickTrimFabric(ActionEvent event) {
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
                this.trimTextureId = this.host.getDocument().getEntry(index).getWidth();
            }

            this.refillTrimFabrics();
            if (index + 1 < this.trimTextureBox.getItemCount()) {
                this.trimTextureBox.setSelectedIndex(index + 1);
            } else {
                this.trimTextureBox.setSelectedIndex(this.trimTextureBox.getItemCount() - 1);
            }

            this.host.getContext().getSessionState().setRecentPath("Fabric", dialog.getDirectory());
        } else {
            this.refillTrimFabrics();
        }

    }

    /**
     * Rebuilds the trim texture box with CODE_8 textures.
     */
    private void refillTrimFabrics() {
        this.trimTextureBox.removeAllItems();
        this.trimTextureBox.addItem(new TextureRef(null, (short) -1, (short) -1, LocalizedStrings.getString("visualsEditor.DontChange"), this.host.floatingWindow.getOwnerFrame()));
        Iterator iterator = this.host.getDocument().iterator();

        while (iterator.hasNext()) {
            TextureRef texture = (TextureRef) iterator.next();
            if (texture.getImage() != null && texture.getPath() != null && texture.getHeight() == TextureRef.CODE_8) {
                this.trimTextureBox.addItem(texture);
            }
        }

    }

    /**
     * Picks an image for the frame texture box using CODE_8.
     */
    void pickFrameFabric(ActionEvent event) {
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
                this.frameTextureId = this.host.getDocument().getEntry(index).getWidth();
            }

            this.refillFrameFabrics();
            if (index + 1 < this.frameTextureBox.getItemCount()) {
                this.frameTextureBox.setSelectedIndex(index + 1);
            } else {
                this.frameTextureBox.setSelectedIndex(this.frameTextureBox.getItemCount() - 1);
            }

            this.host.getContext().getSessionState().setRecentPath("Fabric", dialog.getDirectory());
        } else {
            this.refillFrameFabrics();
        }

    }

    /**
     * Rebuilds the frame texture box with CODE_8 textures, the same filter the trim and floor
     * boxes use.
     */
    private void refillFrameFabrics() {
        this.frameTextureBox.removeAllItems();
        this.frameTextureBox.addItem(new TextureRef(null, (short) -1, (short) -1, LocalizedStrings.getString("visualsEditor.DontChange"), this.host.floatingWindow.getOwnerFrame()));
        Iterator iterator = this.host.getDocument().iterator();

        while (iterator.hasNext()) {
            TextureRef texture = (TextureRef) iterator.next();
            if (texture.getImage() != null && texture.getPath() != null && texture.getHeight() == TextureRef.CODE_8) {
                this.frameTextureBox.addItem(texture);
            }
        }

    }

    /**
     * Picks an image for the floor row's texture box. It follows the same steps as the other
     * picker methods and records the new id in floorTextureId.
     */
    final void pickFloorFabric(ActionEvent event) {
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
                this.floorTextureId = this.host.getDocument().getEntry(index).getWidth();
            }

            this.refillFloorFabrics();
            if (index + 1 < this.floorTextureBox.getItemCount()) {
                this.floorTextureBox.setSelectedIndex(index + 1);
            } else {
                this.floorTextureBox.setSelectedIndex(this.floorTextureBox.getItemCount() - 1);
            }

            this.host.getContext().getSessionState().setRecentPath("Fabric", dialog.getDirectory());
        } else {
            this.refillFloorFabrics();
        }

    }

    /**
     * Rebuilds the floor texture box with CODE_8 textures.
     */
    private void refillFloorFabrics() {
        this.floorTextureBox.removeAllItems();
        this.floorTextureBox.addItem(new TextureRef(null, (short) -1, (short) -1, LocalizedStrings.getString("visualsEditor.DontChange"), this.host.floatingWindow.getOwnerFrame()));
        Iterator iterator = this.host.getDocument().iterator();

        while (iterator.hasNext()) {
            TextureRef texture = (TextureRef) iterator.next();
            if (texture.getImage() != null && texture.getPath() != null && texture.getHeight() == TextureRef.CODE_8) {
                this.floorTextureBox.addItem(texture);
            }
        }

    }

    /**
     * Loads a named icon and scales it to 0.75 of the button size times the UI scale. A size of 0
     * or less, as before layout, is treated as 20. For example, size 20 at scale 1.5 gives
     * round(22.5) = 23 pixels wide. A height of -1 keeps the aspect ratio, and hint 4 is
     * Image.SCALE_SMOOTH.
     */
    private ImageIcon loadIcon(String name, int size) {
        if (size <= 0) {
            size = 20;
        }

        Image image = Toolkit.getDefaultToolkit().getImage(this.host.getContext().getProfile().resolveImagePath(name));
        return this.host.getContext().getAutoSaver() == null ? null : new ImageIcon(image.getScaledInstance((int) Math.round(size * this.scale * 0.75), -1, Image.SCALE_SMOOTH));
    }
}
