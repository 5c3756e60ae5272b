/*
 * Builds four camera rigs and keeps them in a raw Vector, where list order decides which rig wins
 * a cursor hit test. addCameras must run before any other method, because the rig fields stay null
 * until then. The orbit rig drives the application's own camera, while the other three use clones
 * of it. The orbit rig is built first because building each later rig removes the orbit rig's
 * input mappings and registers them again afterwards. The remaining methods either pass one value
 * to every rig in the list or act on the named rig fields.
 */
package realview;

import app.geom.Messages;
import com.jme3.input.InputManager;
import com.jme3.input.MouseInput;
import com.jme3.input.controls.MouseButtonTrigger;
import com.jme3.input.controls.Trigger;
import com.jme3.math.FastMath;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;
import com.jme3.scene.Spatial;

import java.util.Iterator;
import java.util.Vector;

/**
 * Manage a collection of cameras
 *
 */
public class CameraRigManager extends Vector
{
	
	/**
	 * Shared application context that supplies the main camera and the input manager.
	 */
	private AppContext state;
	/**
	 * The four rig fields are assigned only by the add methods called from addCameras.
	 */
	ViewCamera orbitRig;
	HelmetCamera helmetRig;
	GroundCamera groundRig;
	ViewCamera blimpRig;

	

	public CameraRigManager(AppContext state)
	{
		super();
		this.state = state;

	}


	/**
	 * Uses the main camera itself, not a clone, so these frustum settings change the main view.
	 * The aspect ratio comes from the screen size: at 1280x720 it is 1280/720 ≈ 1.78, with near
	 * plane 0.2 and far plane 1000.
	 */
	private void addOrbitCamera(Spatial model)
	{
		Camera theCam = state.getCamera();
		theCam.lookAt(theCam.getLocation(), new Vector3f(0,0,0));
		theCam.setName("Sky");
		theCam.setFrustumPerspective (45, (float)theCam.getWidth() / theCam.getHeight(), .2f, 1000);
		
		orbitRig = new ViewCamera(state, theCam, model, Messages.getMessage("realView.RVCameraList.1"));
		orbitRig.registerWithInput(state.getInputManager());
		orbitRig.setMinDistance(1f);
		orbitRig.setMaxDistance(300.0f);
		// 1.5697963 rad is 0.001 below π/2 (1.5707963), so the pitch stops just short of looking
		// straight down.
		orbitRig.setMaxVerticalRotation(1.5697963f);
		orbitRig.setMinVerticalRotation(.01f);
		orbitRig.setInvertVerticalAxis(true);
		orbitRig.setDefaultDistance(70);
		orbitRig.setLookAtOffset(new Vector3f(0f, 1.725f, 0f));
		orbitRig.setDefaultHorizontalRotation(FastMath.HALF_PI);
		orbitRig.setDefaultVerticalRotation(FastMath.DEG_TO_RAD * 45);
		orbitRig.setToggleRotationTrigger(new Trigger[]{new MouseButtonTrigger(MouseInput.BUTTON_LEFT)});
		orbitRig.setZoomSensitivity(.5f);
		orbitRig.saveState();

		// Added first, so the orbit rig starts at the front of the list.
		this.add(orbitRig);
	}


	private void addHelmetCamera(Spatial model)
	{
		// A clone gives this rig its own camera, so its settings leave the main view unchanged.
		Camera theCam = state.getCamera().clone();
		theCam.setFrustumPerspective (45, (float)theCam.getWidth() / theCam.getHeight(), .2f, 300);
		theCam.setLocation(new Vector3f(0f, 0f, 10f));
		theCam.setName("Helmet");
		theCam.lookAt(theCam.getLocation(), new Vector3f(0,0,0));
		// The orbit rig's mappings are removed before the helmet rig is built and registered again
		// after it. This needs orbitRig to exist already.
		orbitRig.removeMappings();
		helmetRig = new HelmetCamera(state, theCam, model);
		orbitRig.registerInput();
		helmetRig.setLookAtOffset(new Vector3f(0.0f, 1.89f, 0f));
		// Minimum, maximum and default distance are all 0, so the helmet view sits at the look-at
		// point and zoom cannot move it.
		helmetRig.setMinDistance(0.0f);
		helmetRig.setMaxDistance(0.0f);
		helmetRig.setMaxVerticalRotation(1.5697963f);
		helmetRig.setMinVerticalRotation(.01f);
		helmetRig.setDefaultDistance(0.0f);
		// Negative half pi, the opposite default heading to the ground and orbit rigs.
		helmetRig.setDefaultHorizontalRotation(-FastMath.HALF_PI);
		helmetRig.setDefaultVerticalRotation(FastMath.DEG_TO_RAD * 11.25f);  
		helmetRig.setTrailingEnabled(true);
		helmetRig.setZoomSensitivity(.5f);
		helmetRig.saveState();

		this.add(helmetRig);
	}


	/**
	 * Add a Ground camera to the scene.
	 *
	 */
	private void addGroundCamera(Spatial model)
	{
		Camera theCam = state.getCamera().clone();
		// The near plane is 1 here, not the orbit rig's 0.2, and the far plane is 300.
		theCam.setFrustumPerspective (45, (float)theCam.getWidth() / theCam.getHeight(), 1, 300);
		theCam.setLocation(new Vector3f(0f, 0f, 10f));
		theCam.setName("Ground");
		theCam.lookAt(theCam.getLocation(), new Vector3f(0,0,0));
		orbitRig.removeMappings();
		groundRig = new GroundCamera(state, theCam, model);
		orbitRig.registerInput();
		groundRig.setLookAtOffset(new Vector3f(0f, 1.75f, 0f));
		// Zoom is kept between 2 and 10 units and starts at 7.
		groundRig.setMinDistance(2.0f);
		groundRig.setMaxDistance(10.0f);
		groundRig.setMaxVerticalRotation(1.5697963f);
		groundRig.setMinVerticalRotation(.01f);
		groundRig.setDefaultDistance(7.0f);
		groundRig.setDefaultHorizontalRotation(FastMath.HALF_PI);
		groundRig.setDefaultVerticalRotation(FastMath.DEG_TO_RAD * 11.25f);
		groundRig.setTrailingEnabled(true);
		groundRig.setZoomSensitivity(.5f);
		groundRig.saveState();

		this.add(groundRig);
	}


	private void addBlimpCamera(Spatial model)
	{
		Camera theCam = state.getCamera().clone();
		theCam.setFrustumPerspective (45, (float)theCam.getWidth() / theCam.getHeight(), 1, 500);
		theCam.setLocation(new Vector3f(0f, 0f, 10f));
		theCam.setName("Blimp");
		theCam.lookAt(theCam.getLocation(), new Vector3f(0,0,0));
		orbitRig.removeMappings();
		// Built on blimpModel rather than the shared model passed to the other rigs.
		this.blimpRig = new ViewCamera(state, theCam, model, Messages.getMessage("realView.RVCameraList.5"));
		orbitRig.registerInput();
		blimpRig.setMinDistance(30.0f);
		blimpRig.setMaxDistance(100.0f);
		blimpRig.setMaxVerticalRotation(1.5697963f);
		// Minimum, maximum and default vertical rotation are all 1.5697963, which fixes the blimp
		// view at a near-overhead pitch.
		blimpRig.setMinVerticalRotation(1.5697963f);
		blimpRig.setDefaultDistance(75.0f);
		blimpRig.setDefaultHorizontalRotation(FastMath.HALF_PI);
		blimpRig.setDefaultVerticalRotation(1.5697963f);
		blimpRig.setZoomSensitivity(.5f);
		blimpRig.saveState();

		this.add(blimpRig);
	}


	/**
	 * Is the prop label near its camera such that it should be visible on the screen?
	 *
	 */
	private boolean isNearRig(PropLabel label)
	{

		// Checks are made in order ground, helmet, orbit, and the first active rig within range
		// returns true. The blimp rig is never checked. For example, a label 20 units from an
		// active ground rig, with the helmet and orbit rigs inactive, stays hidden. A label 30
		// units from an active orbit rig is shown.
		if (this.groundRig.isViewActive())
		{
			float distance = label.distanceTo(this.groundRig.getLocation());
			if (distance < 15.0f)
			{
				return true;
			}
		}

		if (this.helmetRig.isViewActive())
		{
			float distance = label.distanceTo(this.helmetRig.getLocation());
			if (distance < 15.0f)
			{
				return true;
			}
		}

		if (this.orbitRig.isViewActive())
		{
			float distance = label.distanceTo(this.orbitRig.getLocation());
			if (distance < 40.0f)
			{
				return true;
			}
		}

		return false;
	}


	/**
	 * Order matters: the orbit rig must come first, and the list ends up as orbit, ground, helmet,
	 * blimp.
	 */
	void addCameras(Spatial model, Spatial blimpModel)
	{
		addOrbitCamera(model);
		this.addGroundCamera(model);
		this.addHelmetCamera(model);
		this.addBlimpCamera(blimpModel);
	}


	/**
	 * Get the camera rig under the current cursor position.
	 *
	 */
	ViewCamera getRigAtCursor()
	{
		InputManager inputManager = state.getInputManager();
		return getRigAtPosition(inputManager.getCursorPosition());
	}


	/**
	 * Find the active Camera Rig whose view contains the point.
	 *
	 * @return the ViewCamera that the position lies within or null if it is not inside any of them.
	 */
	ViewCamera getRigAtPosition(Vector2f loc)
	{
		// Where views overlap, the earliest rig in the list wins. moveRigToFront changes that
		// order.
		for (Iterator iter = this.iterator(); iter.hasNext(); )
		{
			ViewCamera r = (ViewCamera) iter.next();
			if (r.isViewActive() && r.containsPoint(loc))
			{
				return r;
			}
		}

		return null;
	}


	/**
	 * Returns the first rig whose hasName accepts nameStr, or null if none does.
	 */
	public ViewCamera getRigByName(String nameStr)
	{
		for (Iterator iter = this.iterator(); iter.hasNext(); )
		{
			ViewCamera r = (ViewCamera) iter.next();
			if (r.hasName(nameStr))
			{
				return r;
			}
		}

		return null;
	}
	

	
	/**
	 * Interrogate if any of the active Rig viewports has moved.
	 *
	 *
	 */
	boolean isAnyRigActive()
	{
		// True as soon as one rig is both active and reports hasMoved. Inactive rigs are ignored.
		for (Iterator iter = this.iterator(); iter.hasNext(); )
		{
			ViewCamera r = (ViewCamera) iter.next();
			if (r.isViewActive()  &&
					r.hasMoved())
			{
				return true;
			}

		}
		return false;
	}

	
	/**
	 * Swaps the rig with index 0 instead of shifting the others. For example, [A,B,C,D] with C
	 * becomes [C,B,A,D]. A rig already at index 0 swaps with itself, and a rig not in the list
	 * leaves the list unchanged.
	 */
	void moveRigToFront(ViewCamera theRig)
	{
		for (int n = 0;n<this.size();n++)
		{
			if (this.elementAt(n) == theRig)
			{
				ViewCamera tmp = (ViewCamera) this.elementAt(0); // swap with the current front rig
				this.setElementAt(theRig, 0);
				this.setElementAt(tmp, n);
				return;
			}
		}
	}


	/**
	 * Passes val to each rig's refresh.
	 */
	void setRotationLocked(boolean val)
	{

		for (Iterator iter = this.iterator(); iter.hasNext(); )
		{
			ViewCamera r = (ViewCamera) iter.next();
			r.refresh(val);

		}
	}


	/**
	 * Passes val to each rig's deactivate.
	 */
	void setZoomLocked(boolean val)
	{

		for (Iterator iter = this.iterator(); iter.hasNext(); )
		{
			ViewCamera r = (ViewCamera) iter.next();
			r.deactivate(val);

		}
	}



	/**
	 * Change  the target of the current ViewCamera.
	 *
	 */
	void updateRigTarget(RVPerformer selectionTarget, boolean enableTrailing)
	{
		// The label may be null, and each branch below checks it before use.
		PropLabel myLabel = selectionTarget.getAccessory();

		// A hidden target always hides its label, whatever the camera positions.
		if (!selectionTarget.visible())
		{
			if (myLabel != null)
			{
				myLabel.setVisible(false, enableTrailing);
			}
		}
		else if (myLabel != null)
		{
			// Takes the label angle from the first rig whose view intersects the target's world
			// bound: ground, then helmet, else orbit. myLabel is only used here when it is not
			// null, as in the hidden branch.
			if (this.groundRig.intersects(selectionTarget.getModelSpatial().getWorldBound()))
			{
				myLabel.setAngle(groundRig.getHorizontalRotation());
			}
			else if (this.helmetRig.intersects(selectionTarget.getModelSpatial().getWorldBound()))
			{
				myLabel.setAngle(helmetRig.getHorizontalRotation());
			}
			else
			{
				myLabel.setAngle(orbitRig.getHorizontalRotation());
			}

			// The label is shown only when an active rig is close enough to it, as decided by
			// isNearRig.
			myLabel.setVisible(this.isNearRig(myLabel), enableTrailing);
		}

	}



	/**
	 * Passes enable to each rig's setShadowsEnabled.
	 */
	void setDragEnabled(boolean enable)
	{

		for (Iterator iter = this.iterator(); iter.hasNext(); )
		{
			ViewCamera r = (ViewCamera) iter.next();
			r.setShadowsEnabled(enable);
		}
	}


	/**
	 * Only the helmet, ground and blimp rigs are told about the performer. The orbit rig is left
	 * alone.
	 */
	void clearTarget(RVPerformer thePerformer)
	{
		this.helmetRig.refreshIfMatches(thePerformer);
		this.groundRig.refreshIfMatches(thePerformer);
		this.blimpRig.refreshIfMatches(thePerformer);
	}

	
	/**
	 * The same three rigs as clearTarget receive the selection. The orbit rig does not follow
	 * targets.
	 */
	public void followTarget(RVPerformer selectionTarget, boolean visible)
	{
		this.helmetRig.setSelection(selectionTarget, visible);
		this.groundRig.setSelection(selectionTarget, visible);
		this.blimpRig.setSelection(selectionTarget, visible);

	}


	/**
	 * Passes enabled to each rig's setShowName.
	 */
	void setInputEnabled(boolean enabled)
	{
		for (Iterator iter = this.iterator(); iter.hasNext(); )
		{
			ViewCamera r = (ViewCamera) iter.next();
			r.setShowName(enabled);
		}
	}


	public int getVerticalAngleDegrees()
	{
		// Converts the orbit rig's pitch from radians to whole degrees. The default π/4 gives 45.
		// Math.round returns a long, which is then narrowed to int.
		return (int) Math.round(Math.toDegrees(this.orbitRig.getVerticalRotation()));
	}

}
