/*
 * Shows a titled TextureMapPanel2 of favourite textures in a scaled centre area above an empty
 * south strip. The constructor only lays out the containers around a placeholder view.
 * loadFavorites must run next: it stores the controller, builds the real view from a Drill and
 * adds it. useSelectedFavorite then pushes the view's entries into the session's real-view
 * settings when the view reports changes.
 */
package app.settings.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.dialogs2.TextureMapPanel2;
import app.drill.Drill;

public class FavoriteTexturesPanel extends JPanel {
    private MainController context;
    private TextureMapPanel2 favoritesView;
    private final JPanel centerPanel = new JPanel();
    private final JPanel southPanel = new JPanel();
    private float scale = 1F;

    public FavoriteTexturesPanel(float scaleRatio) {
        try {
            scale = scaleRatio;
            favoritesView = new TextureMapPanel2();
            layoutPanels();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void layoutPanels() {
        setLayout(new BorderLayout());
        add(southPanel, "South");
        southPanel.setOpaque(true);
        southPanel.setLayout(new BorderLayout());
        // A width of 0 leaves the width to BorderLayout. The height scales from 275, so a ratio of
        // 1.5 gives 412.5, which rounds to 413.
        centerPanel.setPreferredSize(new Dimension(0, Math.round(275F * scale)));
        centerPanel.setOpaque(true);
        centerPanel.setLayout(new BorderLayout());
        add(centerPanel, "Center");
    }

    public void loadFavorites(MainController controller, Drill source) {
        context = controller;
        // Replaces the constructor's placeholder with a view bound to the controller and the
        // drill.
        favoritesView = new TextureMapPanel2(controller, source);
        favoritesView.setTitle(LocalizedStrings.getString("PnlFavoriteTextures.0"));
        centerPanel.add(favoritesView);
        favoritesView.setOpaque(true);
        setBackground(DisplayUtil.getBackgroundColor());
    }

    /**
     * Needs loadFavorites first, because that call sets the controller used below.
     */
    public void useSelectedFavorite() {
        if (!favoritesView.isModified())
            return;
        context.getSessionState().applyRealViewSettings(favoritesView.getEntries());
    }
}
