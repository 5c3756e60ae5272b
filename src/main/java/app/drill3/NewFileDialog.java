/*
 * Lets the user either accept defaults or pick a base template, or a skin with venue, sky, ground
 * and surface, and hands the choices out through its getters. The constructor builds and wires the
 * controls, fills the combos from profile directories and session settings, loads the selected
 * skin's file through applyFile, and only then sets initialized, after which SkinFileListener
 * loads each newly selected skin. applyFile reads a GridModel and moves the ground, surface, venue
 * and sky combos to match it, falling back to matches found during population. Listeners on the
 * custom option and the base, ground and surface combos call updateEnabledState.
 */
package app.drill3;

import analysis.grid.GridModel;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.ui.LayoutPickDialog;
import app.drill.ui.PickGroundDialog;
import app.drill.ui.PickSurfaceDialog2;
import app.drill.ui.PickTemplateDialog;
import app.ui.ScaledControl;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.SmallButton;
import app.util.FileUtil;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;
import realview.AppContext;
import realview.Sky;
import realview.SkyList;
import realview.Venue;
import realview.VenueList;

/**
 * Panel for choosing the template, skin, venue, sky, ground and surface
 * of a new file.
 */
public class NewFileDialog extends SizedPanel {

  private MainController context;
  private NewFileDialog2 owner;
  private AppContext catalog;
  /**
   * Set true as the constructor's last step; SkinFileListener ignores skin changes until then, so
   * filling the combos loads nothing.
   */
  boolean initialized = false;
  /**
   * Path last passed to applyFile, compared case-insensitively so reselecting the same skin does
   * not reload it.
   */
  private String lastPath = "";
  /**
   * Model of the last file that loaded; read only inside applyFile.
   */
  private GridModel loadedFile;
  /**
   * Last layout whose file name starts with "default" in any case; getSkinPath returns its path
   * when defaults are chosen.
   */
  private FileItem defaultEntry = null;
  /**
   * Image in the grounds directory whose name starts with the session's Ground setting; applyFile
   * falls back to it when a file's ground has no match.
   */
  private FileItem groundMatch = null;
  /**
   * Same as groundMatch, for the surfaces directory and the session's Surface setting.
   */
  private FileItem surfaceMatch = null;
  /**
   * Session venue, or the list default when none matches; applyFile restores it when a file names
   * no venue.
   */
  private Venue selectedVenue = null;
  /**
   * Session sky, or the list default, restored by applyFile the same way as selectedVenue.
   */
  private Sky selectedSky = null;

  private final VerticalFlowLayout northLayout = new VerticalFlowLayout();
  private final VerticalFlowLayout listLayout = new VerticalFlowLayout();

  /**
   * Makes sure only one of the choose options is selected
   */
  private final ButtonGroup typeGroup = new ButtonGroup();
  // top-level controls
  private final ScaledLabel headerLabel = new ScaledLabel();
  private final ScaledLabel skinLabel = new ScaledLabel();
  private final ScaledLabel groundLabel = new ScaledLabel();
  private final ScaledLabel skyLabel = new ScaledLabel();
  private final ScaledLabel venueLabel = new ScaledLabel();
  private final ScaledLabel baseLabel = new ScaledLabel();
  private final ScaledLabel surfaceLabel = new ScaledLabel();
  private final ScaledToggleButton groundButton = new ScaledToggleButton();
  private final ScaledToggleButton surfaceButton = new ScaledToggleButton();
  private final ScaledToggleButton skinButton = new ScaledToggleButton();
  private final ScaledToggleButton baseButton = new ScaledToggleButton();
  private final ScaledControl baseCombo = new ScaledControl();
  /**
   * Package-visible so SkinFileListener can read the current selection.
   */
  final ScaledControl skinCombo = new ScaledControl();
  private final ScaledControl groundCombo = new ScaledControl();
  private final ScaledControl surfaceCombo = new ScaledControl();
  private final ScaledControl skyCombo = new ScaledControl();
  private final ScaledControl venueCombo = new ScaledControl();
  /**
   * The defaults and custom options, made exclusive by typeGroup.
   */
  private final SmallButton useDefaultRadio = new SmallButton();
  private final SmallButton customRadio = new SmallButton();
  private final SizedPanel topSeparator = new SizedPanel();
  private final SizedPanel bottomSeparator = new SizedPanel();
  private final SizedPanel skinRow = new SizedPanel();
  private final SizedPanel surfaceRow = new SizedPanel();
  private final SizedPanel groundRow = new SizedPanel();
  private final SizedPanel skyRow = new SizedPanel();
  private final SizedPanel venueRow = new SizedPanel();
  private final SizedPanel baseRow = new SizedPanel();

  private final SizedPanel northPanel = new SizedPanel();
  private final SizedPanel contentPanel = new SizedPanel();


  /**
   * Empty when nothing is selected or the selected path does not exist as a file, as decided by
   * getEntryPath.
   */
  public String getBaseName() {
    return getEntryPath(baseCombo);
  }

  /**
   * With defaults chosen the default layout wins even if the combo shows another skin, and its
   * path is returned without the existence check getEntryPath applies.
   */
  public String getSkinPath() {
    if (isDefaultSelected() && defaultEntry != null) {
      return defaultEntry.rawPath;
    }
    return getEntryPath(skinCombo);
  }

  public String getSurfaceName() {
    return getEntryPath(surfaceCombo);
  }

  public String getGroundName() {
    return getEntryPath(groundCombo);
  }

  /**
   * Use system defaults has been selected
   */
  public boolean isDefaultSelected() {
    return useDefaultRadio.isSelected();
  }

  /**
   * Base template has been selected
   */
  public boolean isBaseSelected() {
    // Index 0 is the placeholder added first in populateCombos, so only a real template counts,
    // and choosing defaults overrides even that.
    return (baseCombo.getSelectedIndex() > 0) && !isDefaultSelected();
  }

  /**
   * Builds the panel and fills its choices.
   */
  public NewFileDialog(NewFileDialog2 owner, MainController context) {
    super();
    try {
      this.context = context;
      this.owner = owner;
      // The catalog must be set before populateCombos, which reads its venues and skies; controls
      // must be built before items are added to them.
      catalog = context.getModel().getPerspectiveView().getViewport();
      buildControls();
      // Defaults is the starting option; isDefaultSelected reads this control.
      useDefaultRadio.setSelected(true);
      // Item events raised while the combos fill reach SkinFileListener, which does nothing yet
      // because initialized is still false.
      populateCombos();
      // pick up drill settings as well
      applyFile(((FileItem) skinCombo.getSelectedItem()).rawPath);
      // From here on, skin combo changes load the chosen file through SkinFileListener.
      initialized = true;
    } catch (Exception ex) {
      // Any failure during setup is printed and swallowed; initialized then stays false, so skin
      // changes never load files in this panel.
      ex.printStackTrace();
    }
  }

  /**
   * Build the dialog
   */
  private void buildControls() {
    // Every row label gets this width, so the combos in all rows start at the same position.
    final int labelWidth = 150;
    // configure header
    headerLabel.setFont(DisplayUtil.plainFont(11));
    headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
    headerLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.29"));
    skinLabel.setFont(DisplayUtil.plainFont(11));
    skinLabel.setWidth(labelWidth);
    skinLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    skinLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.31"));
    surfaceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    surfaceLabel.setWidth(labelWidth);
    surfaceLabel.setFont(DisplayUtil.plainFont(11));
    surfaceLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.19"));
    skyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    skyLabel.setWidth(labelWidth);
    skyLabel.setFont(DisplayUtil.plainFont(11));
    skyLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.33"));
    baseLabel.setWidth(labelWidth);
    baseLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    baseLabel.setFont(DisplayUtil.plainFont(11));
    baseLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.30"));
    venueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    venueLabel.setWidth(labelWidth);
    venueLabel.setFont(DisplayUtil.plainFont(11));
    venueLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.32"));
    groundLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    groundLabel.setWidth(labelWidth);
    groundLabel.setFont(DisplayUtil.plainFont(11));
    groundLabel.setText(LocalizedStrings.getString("drill.NewFileDialog.35"));
    surfaceButton.setFont(DisplayUtil.plainFont(10));
    surfaceButton.setText(LocalizedStrings.getString("drill.NewFileDialog.22"));
    surfaceButton.addActionListener(new AddSurfaceListener(this));
    baseButton.setFont(DisplayUtil.plainFont(10));
    baseButton.setText(LocalizedStrings.getString("drill.NewFileDialog.34"));
    baseButton.addActionListener(new AddBaseListener(this));
    skinButton.setFont(DisplayUtil.plainFont(10));
    skinButton.setText(LocalizedStrings.getString("drill.NewFileDialog.34"));
    skinButton.addActionListener(new AddSkinListener(this));
    groundButton.setFont(DisplayUtil.plainFont(10));
    groundButton.setText(LocalizedStrings.getString("drill.NewFileDialog.34"));
    groundButton.addActionListener(new AddGroundListener(this));
    baseCombo.setFont(DisplayUtil.plainFont(11));
    baseCombo.setFixedWidth(300);
    // Base, ground and surface changes only recompute enabled state, while skin changes go to
    // SkinFileListener, which loads the chosen file.
    baseCombo.addItemListener(new BaseChoiceListener(this));
    groundCombo.setFixedWidth(300);
    groundCombo.setFont(DisplayUtil.plainFont(11));
    groundCombo.addItemListener(new GroundChoiceListener(this));
    skinCombo.setFont(DisplayUtil.plainFont(11));
    skinCombo.setFixedWidth(300);
    skinCombo.addItemListener(new SkinFileListener(this));
    surfaceCombo.setFixedWidth(300);
    surfaceCombo.setFont(DisplayUtil.plainFont(11));
    surfaceCombo.addItemListener(new SurfaceChoiceListener(this));
    useDefaultRadio.setText(LocalizedStrings.getString("drill.NewFileDialog.66"));
    useDefaultRadio.setFont(DisplayUtil.plainFont(11));
    useDefaultRadio.setForeground(Color.red);
    useDefaultRadio.addItemListener(new DefaultChoiceListener(this));
    customRadio.setText(LocalizedStrings.getString("drill.NewFileDialog.67"));
    customRadio.setFont(DisplayUtil.plainFont(11));
    customRadio.addItemListener(new CustomChoiceListener(this));
    // make sure the two options are exclusive
    typeGroup.add(useDefaultRadio);
    typeGroup.add(customRadio);
    // Sky and venue combos get no listeners; their selections are read only by getSkyIndex and
    // getVenueIndex and set by populateCombos and applyFile.
    skyCombo.setFixedWidth(300);
    skyCombo.setFont(DisplayUtil.plainFont(11));
    venueCombo.setFixedWidth(300);
    venueCombo.setFont(DisplayUtil.plainFont(11));
    topSeparator.setBorder(BorderFactory.createRaisedBevelBorder());
    // Each separator is a bevelled strip whose height scales with the display; its width of 0
    // leaves horizontal size to the layout.
    topSeparator.setPreferredSize(new Dimension(0, DisplayUtil.scaleInt(3)));
    bottomSeparator.setBorder(BorderFactory.createRaisedBevelBorder());
    bottomSeparator.setPreferredSize(new Dimension(0, DisplayUtil.scaleInt(3)));
    baseRow.setLayout(new BoxLayout2());
    baseRow.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
    baseRow.add(baseLabel);
    baseRow.add(baseCombo);
    baseRow.add(baseButton);
    baseRow.add(new SizedPanel());
    skinRow.setLayout(new BoxLayout2());
    skinRow.add(skinLabel);
    skinRow.add(skinCombo);
    skinRow.add(skinButton);
    skinRow.add(new SizedPanel());
    venueRow.setLayout(new BoxLayout2());
    venueRow.add(venueLabel);
    venueRow.add(venueCombo);
    venueRow.add(new SizedPanel());
    skyRow.setLayout(new BoxLayout2());
    skyRow.add(skyLabel);
    skyRow.add(skyCombo);
    skyRow.add(new SizedPanel());
    groundRow.setLayout(new BoxLayout2());
    groundRow.add(groundLabel);
    groundRow.add(groundCombo);
    groundRow.add(groundButton);
    groundRow.add(new SizedPanel());
    surfaceRow.setLayout(new BoxLayout2());
    surfaceRow.add(surfaceLabel);
    surfaceRow.add(surfaceCombo);
    surfaceRow.add(surfaceButton);
    surfaceRow.add(new SizedPanel());
    // configure general layout
    northLayout.setAlignment(0);
    northLayout.setHgap(0);
    northLayout.setVgap(DisplayUtil.scaleInt(10));
    northPanel.setLayout(northLayout);
    listLayout.setAlignment(0);
    listLayout.setHgap(0);
    listLayout.setVgap(2);
    contentPanel.setLayout(listLayout);
    // Rows stack in this order: the two options, a separator, then base, skin, venue, sky, ground,
    // surface, and a closing separator.
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    contentPanel.add(useDefaultRadio);
    contentPanel.add(customRadio);
    contentPanel.add(topSeparator);
    contentPanel.add(baseRow);
    contentPanel.add(skinRow);
    contentPanel.add(venueRow);
    contentPanel.add(skyRow);
    contentPanel.add(groundRow);
    contentPanel.add(surfaceRow);
    contentPanel.add(bottomSeparator);
    setBackground(DisplayUtil.getBackgroundColor());
    setLayout(new BorderLayout());
    add(northPanel, BorderLayout.NORTH);
    add(contentPanel, BorderLayout.CENTER);
  }

  /**
   * An empty combo gives a null selection and so an empty result; placeholder rows keep their
   * localized text as rawPath and yield it only if that text names an existing file.
   */
  private String getEntryPath(final ScaledControl combo) {
    final FileItem item = (FileItem) combo.getSelectedItem();
    if (item == null) {
      return "";
    }
    return FileUtil.exists(item.rawPath) ? item.rawPath : "";
  }

  /**
   * Only files accepted here can become the session's default ground or surface in populateCombos.
   */
  private boolean isImageFile(final String fileName) {
    if (FileUtil.hasExtension(fileName, "jpg")) {
      return true;
    }
    if (FileUtil.hasExtension(fileName, "gif")) {
      return true;
    }
    if (FileUtil.hasExtension(fileName, "png")) {
      return true;
    }
    return false;
  }

  private void populateCombos() {
    // Base combo index 0 is a localized placeholder, which isBaseSelected treats as no template
    // chosen.
    baseCombo.addItem(new FileItem(this, LocalizedStrings.getString("drill.NewFileDialog.46")));
    // Paths are built by concatenating directory and file name, so the profile directory has to
    // end with a separator for them to resolve.
    String prefix = context.getProfile().getTemplatesDir();
    String[] names = FileUtil.listFiles(prefix);
    for (String name : names) {
      FileItem item = new FileItem(this, prefix + name);
      baseCombo.addItem(item);
    }
    prefix = context.getProfile().getLayoutsDir();
    names = FileUtil.listFiles(prefix);
    // The skin combo has no placeholder; when several names start with "default", the one listed
    // last wins, for example default2.drl listed after default.drl.
    defaultEntry = null;
    for (String name : names) {
      FileItem item = new FileItem(this, prefix + name);
      if (name.toLowerCase().startsWith("default")) {
        defaultEntry = item;
      }
      skinCombo.addItem(item);
    }
    if (defaultEntry != null) {
      skinCombo.setSelectedItem(defaultEntry);
    }
    groundMatch = null;
    // The session Ground setting, or "default" when unset, is cut to its lower-case display name
    // and used as a file name prefix.
    String defaultGround = context.getSessionState().getDisplayString("Ground", "default");
    defaultGround = FileUtil.getDisplayName(defaultGround).toLowerCase();
    prefix = context.getProfile().getGroundsDir();
    names = FileUtil.listFiles(prefix);
    groundCombo.addItem(new FileItem(this, LocalizedStrings.getString("drill.NewFileDialog.64")));
    for (String name : names) {
      FileItem item = new FileItem(this, prefix + name);
      if (isImageFile(name)) {
        // A blank prefix never matches; otherwise the last image file whose lower-cased name
        // starts with the prefix wins, so grass matches both grass.jpg and Grass2.png and
        // whichever is listed later is kept.
        if (!defaultGround.isBlank() && name.toLowerCase().startsWith(defaultGround)) {
          groundMatch = item;
        }
      }
      groundCombo.addItem(item);
    }
    // Without a match the placeholder at index 0 is shown; non-image files are still listed but
    // can never be the match.
    if (groundMatch == null) {
      groundCombo.setSelectedIndex(0);
    } else {
      groundCombo.setSelectedItem(groundMatch);
    }
    // Same prefix search as for grounds, against the session Surface setting and the surfaces
    // directory.
    surfaceMatch = null;
    String defaultSurface = context.getSessionState().getDisplayString("Surface", "default");
    defaultSurface = FileUtil.getDisplayName(defaultSurface).toLowerCase();
    prefix = context.getProfile().getSurfacesDir();
    names = FileUtil.listFiles(prefix);
    surfaceCombo.addItem(new FileItem(this, LocalizedStrings.getString("drill.NewFileDialog.47")));
    for (String name : names) {
      FileItem item = new FileItem(this, prefix + name);
      if (isImageFile(name)) {
        if (!defaultSurface.isBlank() && name.toLowerCase().startsWith(defaultSurface)) {
          surfaceMatch = item;
        }
      }
      surfaceCombo.addItem(item);
    }
    if (surfaceMatch == null) {
      surfaceCombo.setSelectedIndex(0);
    } else {
      surfaceCombo.setSelectedItem(surfaceMatch);
    }
    // Session venue id, -1 when unset; the list default stays selected unless an entry's matchesId
    // accepts the id, and if several do the last one wins.
    int defaultVenueIndex = context.getSessionState().getDisplayInt("Venue", -1);
    VenueList venues = catalog.getVenues();
    selectedVenue = venues.getDefault();
    for (Venue venue : (Iterable<Venue>) venues) {
      venueCombo.addItem(venue);
      if (venue.matchesId(defaultVenueIndex)) {
        selectedVenue = venue;
      }
    }
    venueCombo.setSelectedItem(selectedVenue);
    // Same selection rule as venues, using the session Sky id.
    int defaultSkyIndex = context.getSessionState().getDisplayInt("Sky", -1);
    SkyList skyList = catalog.getSkies();
    selectedSky = skyList.getDefault();
    for (Sky sky : (Iterable<Sky>) skyList) {
      skyCombo.addItem(sky);
      if (sky.matchesId(defaultSkyIndex)) {
        selectedSky = sky;
      }
    }
    skyCombo.setSelectedItem(selectedSky);
  }

  /**
   * Update the enabled state of controls in group after user interaction
   */
  final void updateEnabledState() {
    // Defaults disable every custom control; a real base template also disables every row but its
    // own, for example custom with a template chosen leaves only the base combo and button
    // enabled.
    boolean defaultsSelected = isDefaultSelected();
    boolean baseSelected = isBaseSelected();
    baseCombo.setEnabled(!defaultsSelected);
    skinCombo.setEnabled(!baseSelected && !defaultsSelected);
    surfaceCombo.setEnabled(!baseSelected && !defaultsSelected);
    groundCombo.setEnabled(!baseSelected && !defaultsSelected);
    venueCombo.setEnabled(!baseSelected && !defaultsSelected);
    skyCombo.setEnabled(!baseSelected && !defaultsSelected);
    baseButton.setEnabled(!defaultsSelected);
    skinButton.setEnabled(!baseSelected && !defaultsSelected);
    surfaceButton.setEnabled(!baseSelected && !defaultsSelected);
    groundButton.setEnabled(!baseSelected && !defaultsSelected);
  }

  /**
   * User wants to create a new field base
   */
  final void createBaseEntry() {
    // The picker opens at the current valid template path, or empty; cancelling changes nothing,
    // and accepting appends the picked path as a new entry even if it is already listed, then
    // selects it.
    PickTemplateDialog dialog = new PickTemplateDialog(context);
    final String search = getEntryPath(baseCombo);
    boolean result = dialog.showDialog(search);
    if (!result) {
      return;
    }
    FileItem item = new FileItem(this, dialog.getFullTemplatePath());
    baseCombo.addItem(item);
    baseCombo.setSelectedItem(item);
  }

  /**
   * User wants to create a new skin
   */
  final void createSkinEntry() {
    // Unlike the other pickers, selecting the new skin triggers applyFile, which can move the
    // ground, surface, venue and sky combos.
    LayoutPickDialog dialog = new LayoutPickDialog(context);
    final String search = getEntryPath(skinCombo);
    boolean result = dialog.showDialog(search);
    if (!result) {
      return;
    }
    FileItem item = new FileItem(this, dialog.getSelectedPath());
    skinCombo.addItem(item);
    skinCombo.setSelectedItem(item);
  }

  /**
   * User wants to create a new ground image
   */
  final void createGroundEntry() {
    // Same flow as the template picker but through chooseGround; the new entry skips the image
    // extension check used in populateCombos.
    PickGroundDialog dialog = new PickGroundDialog(context);
    final String search = getEntryPath(groundCombo);
    boolean result = dialog.chooseGround(search);
    if (!result) {
      return;
    }
    FileItem item = new FileItem(this, dialog.getSelectedPath());
    groundCombo.addItem(item);
    groundCombo.setSelectedItem(item);
  }

  /**
   * User wants to create a new surface image
   */
  final void createSurfaceEntry() {
    PickSurfaceDialog2 dialog = new PickSurfaceDialog2(context);
    final String search = getEntryPath(surfaceCombo);
    boolean result = dialog.showDialog(search);
    if (!result) {
      return;
    }
    FileItem item = new FileItem(this, dialog.getSelectedPath());
    surfaceCombo.addItem(item);
    surfaceCombo.setSelectedItem(item);
  }

  /**
   * Find the first entry whose lower case name starts with the
   * search string. Null if not found.
   */
  private FileItem findEntryByPrefix(final ScaledControl control,
                                     final String search) {
    // Scans in combo order, so the placeholder at index 0 is tested too; only the display name is
    // lower-cased, so callers must pass a lower-case search.
    for (int i = 0; i < control.getItemCount(); i++) {
      FileItem item = (FileItem) control.getItemAt(i);
      if (item.displayName.toLowerCase().startsWith(search)) {
        return item;
      }
    }
    return null;
  }

  /**
   * Try to load the drill at the specified path. If successful,
   * select the matching ground, surface, venue and sky.
   */
  final void applyFile(final String path) {
    // A case-insensitive repeat is ignored, for example a.DRL right after A.drl returns
    // immediately.
    if (path.equalsIgnoreCase(lastPath)) {
      return;
    }
    // Recorded before loading, so a path that fails to load is not tried again until a different
    // path has been applied in between.
    lastPath = path;
    try {
      // If building the model throws, no combo changes and the previous loadedFile stays in place.
      loadedFile = new GridModel(path);

    } catch (Exception ex) {
      return;
    }
    // update other UI as well
    context.getBoardView().applyDisplaySettings(loadedFile);
    FileItem item;
    // Ground fallback order: a prefix match on the file's ground display name, then groundMatch
    // from the session, then the placeholder at index 0.
    if (loadedFile.hasGroundFile()) {
      String first = loadedFile.getGround();
      first = FileUtil.getDisplayName(first).toLowerCase();
      item = findEntryByPrefix(groundCombo, first);
      if (item == null) {
        item = groundMatch;
      }
      if (item == null) {
        groundCombo.setSelectedIndex(0);
      } else {
        groundCombo.setSelectedItem(item);
      }
    }
    // The surface is synced only for an image source, with the same fallback order through
    // surfaceMatch and index 0.
    if (loadedFile.isImageSource()) {
      String first = loadedFile.getSource();
      first = FileUtil.getDisplayName(first).toLowerCase();
      item = findEntryByPrefix(surfaceCombo, first);
      if (item == null) {
        item = surfaceMatch;
      }
      if (item == null) {
        surfaceCombo.setSelectedIndex(0);
      } else {
        surfaceCombo.setSelectedItem(item);
      }
    }
    // Venue and sky are synced only while the real-view environment is active; otherwise both
    // combos keep their current selection.
    if (catalog.isRealViewActive()) {
      // see if we have specific sky or venue properties
      if (loadedFile.hasVenue()) {
        int old = loadedFile.getVenue();
        VenueList venues = catalog.getVenues();
        // Each matching venue is selected in turn, so the last match wins; with no match the combo
        // keeps its current item instead of falling back to selectedVenue.
        for (Venue venue : (Iterable<Venue>) venues) {
          if (venue.matchesId(old)) {
            venueCombo.setSelectedItem(venue);
          }
        }
      } else {
        // A file with no venue gets the session or list default chosen in populateCombos.
        venueCombo.setSelectedItem(selectedVenue);
      }
      if (loadedFile.hasSkyLevel()) {
        int old = loadedFile.getSkyLevel();
        SkyList skyList = catalog.getSkies();
        for (Sky sky : (Iterable<Sky>) skyList) {
          if (sky.matchesId(old)) {
            skyCombo.setSelectedItem(sky);
          }
        }
      } else {
        skyCombo.setSelectedItem(selectedSky);
      }
    }
  }

  /**
   * Return true if the OK button can be enabled.
   */
  protected boolean isOkEnabled() {
    // Always true, so nothing in this panel holds back confirmation.
    return true;
  }

  /**
   * Return the index of the chosen sky, or -1 when the environment is off.
   */
  protected int getSkyIndex() {
    // With defaults chosen or nothing selected the sky list's default id is returned; otherwise
    // the selected sky's getSkyId is returned.
    if (!catalog.isRealViewActive()) {
      return -1;
    }
    if (skyCombo.getSelectedIndex() != -1 && !isDefaultSelected()) {
      return ((Sky) skyCombo.getSelectedItem()).getSkyId();
    } else {
      return catalog.getSkies().getDefault().getSkyId();
    }
  }

  /**
   * Return the index of the chosen venue, or -1 when the environment is off.
   */
  protected int getVenueIndex() {
    // Same rule as getSkyIndex, using the venue list and getId.
    if (!catalog.isRealViewActive()) {
      return -1;
    }
    if (venueCombo.getSelectedIndex() != -1 && !isDefaultSelected()) {
      return ((Venue) venueCombo.getSelectedItem()).getId();
    } else {
      return catalog.getVenues().getDefault().getId();
    }
  }
}
