package analysis.grid;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

/**
 * Draws a ChartView into an off-screen buffer and copies that buffer to the screen in paint,
 * re-rendering only when marked dirty.
 */
public class RenderPanel extends JPanel
{
public ChartView figures;			// Main grid-drawing object.
public PlotModel figure = null;		// Main Grid object.
public Image buffer = null;			// Buffer for smooth drawing.
public Graphics bufferGraphics = null;
private Image image = null;
private boolean dirty = true;
private int units = 0;

// Class constructor.
public RenderPanel()
{	try { initialize(); } 
	catch(Exception e) { e.printStackTrace(); }
}

public RenderPanel(PlotModel grid)
{	try
	{	figure = grid;
		figures = new ChartView(grid);
		initialize(); 
	}
	catch(Exception e) { e.printStackTrace(); }
}

// Set up GUI.
private void initialize()
{
  // Swing double buffering is turned off because this panel keeps its own buffer image.
  setDoubleBuffered(false);

  addComponentListener(
    new ComponentAdapter(){ @Override public void componentResized(ComponentEvent e){ onResize(e); }} );
}

// Recreate the double-buffer.
private void onResize(ComponentEvent e)
{
  if( getWidth()<=0 | getHeight()<=0 ) return;
  
  // The model is resized before the buffer is created, because createBuffer sizes the image from
  // figure.getDimensions().
  figure.setDimensions(getWidth(), getHeight());
  createBuffer();
  figures.updatePixels();
  markDirty();
}

// Create a new double-buffer to draw on.
public void createBuffer()
{
  if( figure==null ) return;
  
  if(bufferGraphics!=null) bufferGraphics.dispose();
  if(buffer!=null) buffer.flush();

  // The buffer follows the model's dimensions, not the panel's, so the two can differ if they are
  // set separately.
  buffer = createImage( figure.getDimensions().width, figure.getDimensions().height );
  bufferGraphics = buffer.getGraphics();
}

// Destroy the double-buffer.
public void disposeBuffer()
{  if(bufferGraphics!=null) bufferGraphics.dispose();
   bufferGraphics = null;
   if(buffer!=null) buffer.flush();
   buffer = null;
}

//////////////////////////////////////////
// Draw related functions
//////////////////////////////////////////

// Load a Grid model into the renderer, including optional cover image.
public void loadFigure(GridModel grid, boolean mode)
{
   if (grid==null) return;

   figures.load(grid, mode);

	// See if extra properties are there that only concern the renderer.
   for(int n=0; n<grid.size(); n++)
   {  String line = (String)grid.elementAt(n);

		if (line.startsWith("UNIT")==true)
		{
			// When several UNIT lines are present, the last one read sets the value.
			units = GridModel.getIntToken(line, 2);
		}
   }

   // Set cover image, if any.
	if (grid.hasCover() == true)
	{
		figures.setImage(getToolkit().createImage(grid.getCover()),new MediaTracker(this));
		image = getToolkit().getImage(grid.getCover());
	}
	else
		figures.clearImages();
}

// Paint the diagram.
@Override
public void paint(Graphics g)
{
  if(dirty) render();		// Re-render the surface to double-buffer before drawing it.
  // The buffer can still be null if no model was set, because createBuffer returns early when
  // figure is null.
  g.drawImage(buffer,0,0,this);		// Paint the buffer to the screen.
}

 public void markDirty()
 {	dirty = true;
	repaint();
 }
 
 public boolean isDirty()
 {
 	return dirty;
 }

//////////////////////////////////////////
// Render related functions
//////////////////////////////////////////

/**
Re-renders the chart components into the double-buffer.
*/
public void render()
{
  // A buffer is created here on the first render, before any resize has happened.
  if(bufferGraphics==null) createBuffer();
  
  figures.updatePixels();
  figures.redrawGrid();

  figures.paintBackground(bufferGraphics);
  figures.paintLabels(bufferGraphics);

  // The flag is cleared only after both paint passes have run, so a failing paint leaves the panel
  // dirty for the next repaint.
  dirty = false;
}

 public void setScale(float scale)
 {
    figures.setScaleFixed(scale);
 }

 public float getScale()
 {
		return figures.maxY;
 }

 /**
  * Returns the label tick of the given orientation closest to refVal on one side, or null if there
  * is none. With units 0 it takes the smallest value at or above a non-negative refVal; with units
  * 1 it takes the largest value at or below it. Negative refVal reverses the side. Other unit
  * values always give null.
  */
 public Tick findNearest(int orientation, float refVal)
 {
	Tick nearestVal = null;
	float candidateVal;
	// With proximity at zero, the comparisons are plain inclusive bounds on refVal.
	float proximity = 0;

	/* Find the nearest label tick of the given orientation. */
	for(int n=0; n<figures.size(); n++)
	{	Tick obj = figures.getLabel(n);
		
		candidateVal = obj.getValue();

		if (obj.isType(Tick.TYPE_LABEL) == true)
		{
 			if (obj.getOrientation() == orientation  && (units==0))
			{
				if ((refVal < 0) && (candidateVal <= (refVal + proximity)))
				{
					if (nearestVal==null)
						nearestVal = obj;
					else
						if (candidateVal > nearestVal.getValue()) nearestVal = obj;				
				}
				else if ((refVal >= 0) && (candidateVal >= (refVal - proximity)))
				{
					if (nearestVal==null)
						nearestVal = obj;
					else
						if (candidateVal < nearestVal.getValue()) nearestVal = obj;
				}
			}

			if (obj.getOrientation() == orientation && (units==1))
			{
				if ((refVal < 0) && (candidateVal >= (refVal - proximity)))
				{
					if (nearestVal==null)
						nearestVal = obj;
					else
						if (candidateVal < nearestVal.getValue()) nearestVal = obj;				
				}
				else if ((refVal >= 0) && (candidateVal <= (refVal + proximity)))
				{
					if (nearestVal==null)
						nearestVal = obj;
					else
						if (candidateVal > nearestVal.getValue()) nearestVal = obj;
				}
			}
		}
	}

	return nearestVal;
 }

public Image getBuffer()
{
	return buffer;
}

public Image getImage()
{
	return image;
}

}
