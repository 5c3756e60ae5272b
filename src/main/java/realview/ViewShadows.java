package realview;

import com.jme3.post.FilterPostProcessor;
import com.jme3.renderer.ViewPort;
import com.jme3.shadow.CompareMode;
import com.jme3.shadow.DirectionalLightShadowFilter;
import com.jme3.shadow.DirectionalLightShadowRenderer;
import com.jme3.shadow.EdgeFilteringMode;

class ViewShadows {

    private ViewPort view;
    private DirectionalLightShadowRenderer shadowRenderer;
    private DirectionalLightShadowFilter shadowFilter;
    private boolean enabled;
    final ViewCamera owner;
        
    
    public ViewShadows(ViewCamera owner) {
        this.owner = owner;
        view = null;
        shadowRenderer = null;
        shadowFilter = null;
        this.enabled =false;
    }
        
    private DirectionalLightShadowRenderer createShadowRenderer() {
        // This uses a 4096 shadow map with a single split, and CompareMode.Hardware relies on GPU
        // depth comparison.
        shadowRenderer = new DirectionalLightShadowRenderer(owner.app.getAssetManager(), 4096, 1);
        shadowRenderer.setEdgeFilteringMode(EdgeFilteringMode.PCF4);
        shadowRenderer.setLambda(0.65f);
        shadowRenderer.setShadowIntensity(0.4f);
        shadowRenderer.setLight(owner.app.getSun());
        shadowRenderer.setShadowCompareMode(CompareMode.Hardware);
        return shadowRenderer;
    }

    private DirectionalLightShadowFilter createShadowFilter() {
        shadowFilter = new DirectionalLightShadowFilter(owner.app.getAssetManager(), 4096, 1);
        shadowFilter.setLight(owner.app.getSun());
        shadowFilter.setLambda(0.55f);
        shadowFilter.setShadowIntensity(0.8f);
        shadowFilter.setEdgeFilteringMode(EdgeFilteringMode.Nearest);
        // The filter is built disabled; it is an alternative to the renderer for the same sun
        // light.
        shadowFilter.setEnabled(false);
        return shadowFilter;
    }

    /**
     * Creates the shadow renderer if necessary and adds it to this view,
     * else removes the existing shadow renderer
     * @param enableShadows if true the shadow renderer is attached to this view
     */
    private void applyShadows(boolean enableShadows) {
        // The wanted setting is recorded even while detached, so updateShadows can compare against
        // it later.
        enabled = enableShadows;
        if (!isAttached()) {
            return;
        }

        if (enableShadows) {
            if (shadowRenderer == null) {
                shadowRenderer = createShadowRenderer();
                view.addProcessor(shadowRenderer);
            }
            // shadowRenderer was assigned just above, so this branch does not run on this path.
            if (shadowRenderer == null) {
                shadowFilter = createShadowFilter();
                FilterPostProcessor processor = new FilterPostProcessor(owner.app.getAssetManager());
                processor.addFilter(shadowFilter);
                view.addProcessor(processor);
            }
        } else {
            // Only the renderer is removed here; a filter processor added by the branch above
            // would stay on the viewport.
            if (shadowRenderer != null) {
                view.removeProcessor(shadowRenderer);
                shadowRenderer = null;
            }
        }
    }
    
    /**
     *  Attach the viewport to the AppContext's RenderManager
     * @param enableShadows show shadows in the ViewCamera?
     */
    void attach(boolean enableShadows) {
        if (isAttached()) {
            return;
        }
        // The main view is registered under the camera's name, which deactivate uses again to
        // remove it.
        view = owner.app.getRenderManager().createMainView(owner.getCameraName(), owner.getCamera());
        // This clears color, depth and stencil each frame, so side-by-side views never show each
        // other's pixels.
        view.setClearFlags(true, true, true);
        view.attachScene(owner.app.scene);
        applyShadows(enableShadows);
    }

    /**
     *  Remove shadows and detach the scene from the viewport
     */
    void detach() {
        if (!isAttached()) {
            return;
        }
               
        // Shadows are removed while view is still set; applyShadows returns early once view is
        // null.
        applyShadows(false);
        view.detachScene(owner.app.scene);
        view.clearScenes();
        // Setting view to null is what marks this object as detached for isAttached.
        view = null;
    }

    /**
     * Add or remove the shadow renderer if the setting changed
     * @param enableShadows enable shadow processor?
     */
    void updateShadows(boolean enableShadows) {
        if (!isAttached()) {
            return;
        }
        if (enabled == enableShadows) {
            return;
        }
        applyShadows(enableShadows);
    }
    
    /**
     * @return is this view attached to be rendered in the scene?
     */
    boolean isAttached() {
        return view != null;
    }
}
