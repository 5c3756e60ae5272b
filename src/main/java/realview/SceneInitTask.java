/*
 * Builds the scene once as a task. It checks graphics capabilities, registers asset locators and
 * image loaders, reads realViewAssets.ini, and creates the key, ambient and four spot lights. It
 * then makes the focus marker and spotlight disc, loads bodies, equipment, props, parts, venues
 * and sky from the INI, applies settings and marks the scene ready. Most of what it creates is
 * stored in AppContext fields. Any exception stops the sequence, still starts the engine and shows
 * the error, and the diagnostic dumps run in either case.
 */
package realview;

import com.jme3.asset.plugins.FileLocator;
import com.jme3.asset.plugins.ZipLocator;
import com.jme3.light.AmbientLight;
import com.jme3.light.DirectionalLight;
import com.jme3.light.SpotLight;
import com.jme3.material.Material;
import com.jme3.material.RenderState.BlendMode;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue.Bucket;
import com.jme3.renderer.queue.RenderQueue.ShadowMode;
import com.jme3.scene.Geometry;
import com.jme3.scene.shape.Box;
import com.jme3.scene.shape.Cylinder;
import com.jme3.scene.shape.Sphere;
import com.jme3.texture.plugins.AWTLoader;

import app.util.IniFile;

import java.util.concurrent.Callable;

import javax.swing.JPopupMenu;

class SceneInitTask implements Callable
{
    final AppContext scene;

    SceneInitTask( AppContext s )
    {
        scene = s;
    }

    public Void initScene()
    {
        try
        {
            // Switches Swing popups to heavyweight windows; lightweight ones are painted inside
            // their parent and can be hidden behind a native canvas.
            JPopupMenu.setDefaultLightWeightPopupEnabled( false );

            // The engine is configured three times: these values before loading, a 60000 timeout
            // just before the loaders, and new values once the scene is ready.
            scene.engine.configure( 4, 10000 );



            // Failing the capability check throws before any asset or light is created, so the
            // catch branch reports it.
            if ( scene.hasRequiredCaps() == false )
            {
                throw new Exception("Insufficient graphics card capabilities.");
            }
            

            // Leaves only the floor and wall under the root; the same reset is repeated before the
            // avatars are set up.
            scene.sceneRoot.detachAllChildren();
            scene.sceneRoot.attachChild(scene.floorSpatial);
            scene.sceneRoot.attachChild(scene.wallSpatial);

            /* Setup engine functions */
            scene.inputManager = scene.getInputManager();
            scene.assetManager = scene.getAssetManager();
            // Assets resolve from the zip in the data directory and from the asset folder, and
            // JPG, PNG and GIF images go through the AWT image loader.
            scene.assetManager.registerLocator(scene.dataPath + "realViewAssets.zip", ZipLocator.class );
            scene.assetManager.registerLocator( scene.assetPath, FileLocator.class );
            scene.assetManager.registerLoader( AWTLoader.class, "jpg" );
            scene.assetManager.registerLoader( AWTLoader.class, "png" );
            scene.assetManager.registerLoader( AWTLoader.class, "gif" );

            // The INI file is read once here and then handed to every loader below.
            scene.iniFile = new IniFile(scene.dataPath + "realViewAssets.ini" );
            

            /* Setup initial lighting rig */
            float intensity = 0.6f;
            scene.keyLight = new DirectionalLight();
            Vector3f p1= new Vector3f(0, 50, 50);
            Vector3f p2= new Vector3f(0, -50, -50);
            // The direction is p2 minus p1, which is (0,-100,-100): down and toward negative z at
            // 45 degrees.
            scene.keyLight.setDirection(p2.subtract(p1));
            scene.keyLight.setColor(ColorRGBA.White.mult(intensity));
            scene.sceneRoot.addLight( scene.keyLight );

            intensity = 0.8f;
            scene.fillLight = new DirectionalLight();
            p1= new Vector3f(0, 50, -105);
            p2= new Vector3f(0, 0, 0);
            // From (0,50,-105) toward the origin gives the direction (0,-50,105).
            scene.fillLight.setDirection(p2.subtract(p1));
            scene.fillLight.setColor(ColorRGBA.White.mult(intensity));

            intensity = 0.3f;
            scene.ambientLight = new AmbientLight();
            scene.ambientLight.setColor( ColorRGBA.White.mult( intensity ));
            scene.sceneRoot.addLight( scene.ambientLight );

            Sphere sphere = new Sphere(30, 30, 1);
            Geometry spotGeo = new Geometry("Spotlight", sphere);
            Material spotMat = new Material( scene.assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
            spotMat.setColor("Color", new ColorRGBA(1.0f, 1.0f, 0.0f, 0.25f));
            spotGeo.setMaterial(spotMat);
            spotGeo.setLocalTranslation(-42, 50, -105);

            scene.spotLight1 = new SpotLight();
            scene.spotLight1.setSpotRange( scene.spotRange );
            // All four spot lights share the scene's range and angles. The angles are held in
            // degrees and converted to radians here, so 30 degrees becomes about 0.524.
            scene.spotLight1.setSpotInnerAngle( scene.spotInnerAngle * ((float) Math.PI / 180));
            scene.spotLight1.setSpotOuterAngle( scene.spotOuterAngle * ((float) Math.PI / 180));
            scene.spotLight1.setColor(ColorRGBA.White.mult(4.0f));
            scene.spotLight1.setPosition( new Vector3f( -42, 50, 105 ));
            // Each direction is target minus position, so (-35,0,15) - (-42,50,105) = (7,-50,-90).
            // The four lights mirror this at x = ±42 and z = ±105.
            scene.spotLight1.setDirection( new Vector3f( -35, 0, 15 ).subtract( new Vector3f( -42, 50, 105 )));

            scene.spotLight2 = new SpotLight();
            scene.spotLight2.setSpotRange( scene.spotRange );
            scene.spotLight2.setSpotInnerAngle( scene.spotInnerAngle * ((float) Math.PI / 180));
            scene.spotLight2.setSpotOuterAngle( scene.spotOuterAngle * ((float) Math.PI / 180));
            scene.spotLight2.setColor(ColorRGBA.White.mult(4.0f));
            scene.spotLight2.setPosition( new Vector3f( -42, 50, -105 ));
            scene.spotLight2.setDirection( new Vector3f( -35, 0, -15 ).subtract( new Vector3f( -42, 50, -105 )));

            scene.spotLight3 = new SpotLight();
            scene.spotLight3.setSpotRange( scene.spotRange );
            scene.spotLight3.setSpotInnerAngle( scene.spotInnerAngle * ((float) Math.PI / 180));
            scene.spotLight3.setSpotOuterAngle( scene.spotOuterAngle * ((float) Math.PI / 180));
            scene.spotLight3.setColor(ColorRGBA.White.mult(4.0f));
            scene.spotLight3.setPosition( new Vector3f( 42, 50, 105 ));
            scene.spotLight3.setDirection( new Vector3f( 35, 0, 15 ).subtract( new Vector3f( 42, 50, 105 )));

            scene.spotLight4 = new SpotLight();
            scene.spotLight4.setSpotRange( scene.spotRange );
            scene.spotLight4.setSpotInnerAngle( scene.spotInnerAngle * ((float) Math.PI / 180));
            scene.spotLight4.setSpotOuterAngle( scene.spotOuterAngle * ((float) Math.PI / 180));
            scene.spotLight4.setColor(ColorRGBA.White.mult(4.0f));
            scene.spotLight4.setPosition( new Vector3f( 42, 50, -105 ));
            scene.spotLight4.setDirection( new Vector3f( 35, 0, -15 ).subtract( new Vector3f( 42, 50, -105 )));
            

            // The root is reset again so that only floor and wall sit under it when initAvatars
            // runs.
            scene.sceneRoot.detachAllChildren();
            scene.sceneRoot.attachChild(scene.floorSpatial);
            scene.sceneRoot.attachChild(scene.wallSpatial);
            scene.initAvatars();


            // Box takes half-extents, so this is a 0.2-unit cube marking the focus point, and the
            // near-zero box below is the focus target. Both are bound to the focus control, whose
            // node becomes the scene's focus node.
            Box bx = new Box(0.1f, 0.10f, 0.1f);
            scene.focusPoint = new Geometry("focusPoint", bx);        
            scene.focusPoint.setMaterial(new Material(scene.assetManager, "Common/MatDefs/Misc/Unshaded.j3md"));
            scene.focusPoint.setShadowMode(ShadowMode.Off);
            scene.setupPickable(scene.focusPoint, false);

            Box ax = new Box(0.00001f, 0.00001f, 0.00001f);
            Geometry focusTarget = new Geometry("focusPoint", ax);        
            focusTarget.setMaterial(new Material(scene.assetManager, "Common/MatDefs/Misc/Unshaded.j3md"));
            focusTarget.setShadowMode(ShadowMode.Off);
            scene.setupPickable(focusTarget, false);

            scene.focusControl.bind( scene.focusPoint, focusTarget );
            scene.focusNode = scene.focusControl.node;

            scene.setCameraEnabled(false);

            // Only the wall receives shadows; the root and floor have shadows off.
            scene.sceneRoot.setShadowMode(ShadowMode.Off);
            scene.floorSpatial.setShadowMode(ShadowMode.Off);
            scene.wallSpatial.setShadowMode(ShadowMode.Receive);

            // A disc of radius 1 and near-zero height, turned a quarter turn about x so that it
            // lies flat at (20, 0.02, 20).
            Cylinder cyl = new Cylinder(30, 30, 1, 0.00001f, true);
            scene.spotlightCylinder = new Geometry("Spotlight", cyl);
            Material cylMat = new Material( scene.assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
            cylMat.setColor("Color", new ColorRGBA(1.0f, 1.0f, 0.0f, 0.25f));
            scene.spotlightCylinder.setMaterial(cylMat);
            scene.spotlightCylinder.setLocalTranslation(20f, 0.02f, 20f);
            scene.spotlightCylinder.rotate((float) Math.PI / 2.0f, 0, 0);
            // Alpha blending plus the translucent bucket lets the 0.25-alpha yellow disc draw
            // see-through after the opaque geometry.
            cylMat.getAdditionalRenderState().setBlendMode( BlendMode.Alpha );
            scene.spotlightCylinder.setShadowMode( ShadowMode.Off );
            scene.spotlightCylinder.setQueueBucket( Bucket.Translucent );

            scene.initPanels();

            scene.initControls();

            scene.engine.setTimeout( 60000 );
            // The loaders run in this fixed order against the same INI file, and settings are
            // applied only after all of them finish.
            scene.bodyLoader.load( scene.iniFile );
            scene.equipmentLoader.loadEquipment( scene.iniFile );
            scene.propLoader.loadAll( scene.iniFile );
            scene.partLoader.load( scene.iniFile );
            scene.venueLoader.load( scene.iniFile );
            scene.skyLoader.load( scene.iniFile );

            scene.applySettings( scene.settings );
            // Ready is set both through setReady and directly on the field.
            scene.setReady(true);
            scene.ready = true;

            scene.engine.configure( 5, 5000 );

            scene.engine.start();
            scene.finishInit();
        }
        catch( Exception e )
        {
            e.printStackTrace();
            // Stops at the first failure, keeps whatever was built before it, and still starts the
            // engine as the success path does.
            scene.engine.start();
            scene.showError(e);
        }


        /*Use to obtain animation names */
        if( scene.checkOption("DumpAnimations"))
        {
            // Prints the name of animation 0 when the DumpAnimations option is set, whether or not
            // initialisation succeeded.
            System.out.println( "Animation Name: " + scene.getAnimName(0 ) );
        }
        
        /*Use to obtain the graphics card model */
        if( scene.checkOption("DumpGraphicsCard"))
        {
            System.out.println( scene.getGraphicsCardInfo() );
        }

        return null;
    }

    @Override
    public Object call()
    {
        return initScene();
    }
}
