/*
 * Paints ruler ticks, pin marks and stroked grid lines in a strip beside the grid designer's
 * canvas. The mode chooses what is painted, and side chooses whether the strip runs along the
 * canvas height or its width. Size and position are worked out from the canvas whenever updateSize
 * or setLocation runs, while stroke widths and colors are read from the designer at paint time.
 * Modes 0 and 1 let ShapeControl draw its shape with a chosen stroke and the foreground set by
 * updateColor; modes 2, 4 and 6 draw their marks directly in the tick color. extended takes effect
 * only on the next updateSize, setLocation or paint, while setHighlighted recolors at once.
 */
package app.grid;

import com.borland.jbcl.control.ShapeControl;

import java.awt.Color;

/**
 * Small control to display tick marks
 */
class GridTickControl extends ShapeControl {
    /**
     * Supplies the canvas, pin list, line widths and colors. The no-argument constructor leaves it
     * null, while every paint branch and update method reads it.
     */
    private GridDesignerDialog grid;
    private int mode=0;
    /**
     * 0 means the strip runs along the canvas height; any other value means it runs along the
     * canvas width.
     */
    private int side=0;
    private boolean highlighted=false;
    private boolean extended=false;

    public GridTickControl() {
        try {
            configure();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public GridTickControl(GridDesignerDialog grid,int mode,int side) {
        try {
            this.grid=grid;
            this.mode=mode;
            this.side=side;
            // Side picks the shape type, 7 for side 0 and 6 otherwise; grid has to be assigned
            // first because updateColor reads its colors.
            if (side == 0) {
                this.setType(7);
            }  else {
                this.setType(6);
            }
            configure();
            updateColor();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Shared by both constructors: the shape is filled and drawn without an edge outline.
     */
    private void configure() {
        this.setFill(true);
        this.setDrawEdge(false);
    }

    private void drawTicks(java.awt.Graphics g) {
        int center=getWidth()/2;
        int l=center;
        int r=center;
        int count=0;
        ((java.awt.Graphics2D)g).setStroke(new java.awt.BasicStroke(grid.lineWidthMark *2,java.awt.BasicStroke.CAP_BUTT,java.awt.BasicStroke.JOIN_MITER));
        g.setColor(grid.colorPanel.getTickColor());
        // ticks spread outwards from the center, one grid step apart
        while (l > 0 && r < getWidth()) {
            // count grows by one each pass. With width 100 and an X unit of 10, the pairs land at
            // 50/50, 40/60 and so on to 0/100, and the pass that reaches 0 is the last. Each tick
            // is round(6.6) = 7 pixels long. The loop only ends because px keeps growing, so it
            // needs a positive X unit.
            int px=Math.round(count++ * grid.gridModel.getXUnit());
            l=center-px;
            r=center+px;
            g.drawLine(l,0,l,Math.round(grid.gridModel.getXUnit()*.66f));
            g.drawLine(r,0,r,Math.round(grid.gridModel.getXUnit()*.66f));
        }
    }

    @Override
    public void paint(java.awt.Graphics g) {
        java.awt.Graphics2D g2 = ((java.awt.Graphics2D)g);

        if (mode==6) {
            // ruler ticks are drawn by hand, the shape itself is not painted
            drawTicks(g);

        } else if(mode==2){
            g.setColor(grid.colorPanel.getTickColor());

            for (int i=0; i< grid.panelList.size(); i++) {
                // Every panelList element is cast to PinControl, so the list must hold only pins.
                PinControl pinControl = (PinControl) grid.panelList.elementAt(i);
                if (pinControl.getPinType() == 0) {
                    if (pinControl.getOrientation() == 0) {
                        // For a pin at x 120, a control at 20 and a canvas at 30, x is 70, and the
                        // mark runs from 60 to 75 along the top edge.
                        int x=pinControl.getLocation().x-this.getLocation().x-grid.canvas.getLocation().x;
                        g2.setStroke(new java.awt.BasicStroke(grid.lineWidthMark*2,java.awt.BasicStroke.CAP_BUTT,java.awt.BasicStroke.JOIN_MITER));
                        g.drawLine(x-10,0, x+5,0);
                    }
                }
            }

        } else if(mode==4){
            g.setColor(grid.colorPanel.getTickColor());

            for (int i=0; i< grid.panelList.size(); i++) {
                PinControl pinControl = (PinControl) grid.panelList.elementAt(i);
                // Mode 4 marks type-1 pins of both orientations: horizontal pins along the top
                // edge and vertical pins along the left edge, each 12 pixels long.
                if (pinControl.getPinType() == 1) {
                    if (pinControl.getOrientation() == 0) {
                        int x=pinControl.getLocation().x-this.getLocation().x-grid.canvas.getLocation().x;
                        g2.setStroke(new java.awt.BasicStroke(grid.lineWidthMark*2,java.awt.BasicStroke.CAP_BUTT,java.awt.BasicStroke.JOIN_MITER));
                        g.drawLine(x-8,0, x+4,0);
                    }
                }
                if (pinControl.getPinType() == 1) {
                    if (pinControl.getOrientation() == 1) {
                        int y=pinControl.getLocation().y-this.getLocation().y-grid.canvas.getLocation().y;
                        g2.setStroke(new java.awt.BasicStroke(grid.lineWidthMark*2,java.awt.BasicStroke.CAP_BUTT,java.awt.BasicStroke.JOIN_MITER));
                        g.drawLine(0,y-8,0,y+4);
                    }
                }
            }

        } else {
            // An extended strip uses the minor width on side 1 and the major width on side 0; a
            // strip that is not extended uses the grid line width.
            if (mode==0) {
                if (this.extended && this.side == 1) {
                    g2.setStroke(new java.awt.BasicStroke(grid.lineWidthMinor *2,java.awt.BasicStroke.CAP_BUTT,java.awt.BasicStroke.JOIN_MITER));
                } else if (this.extended && this.side == 0) {
                    g2.setStroke(new java.awt.BasicStroke(grid.lineWidthMajor *2,java.awt.BasicStroke.CAP_BUTT,java.awt.BasicStroke.JOIN_MITER));
                } else {
                    g2.setStroke(new java.awt.BasicStroke(grid.lineWidthGrid *2,java.awt.BasicStroke.CAP_BUTT,java.awt.BasicStroke.JOIN_MITER));
                }
            }
            if (mode==1) {
                g2.setStroke(new java.awt.BasicStroke(grid.lineWidthHash*2,java.awt.BasicStroke.CAP_BUTT,java.awt.BasicStroke.JOIN_MITER));
            }
            // Modes other than 0 and 1 reach this point with whatever stroke the Graphics already
            // holds.
            super.paint(g);
        }
    }

    public void updateColor() {
        // A highlight overrides the mode color and does not read the grid colors.
        if (highlighted) {
            this.setForeground(Color.red);
            return;
        }
        // Side makes no difference here: mode 0 takes the ruler color and mode 1 the axis color,
        // and other modes keep their foreground because they paint in the tick color.
        if (side == 0) {
            if (mode == 0) {
                this.setForeground(grid.colorPanel.getRulerColor());
            } else if (mode == 1) {
                this.setForeground(grid.colorPanel.getAxisColor());
            }
        } else {
            if (mode == 0) {
                this.setForeground(grid.colorPanel.getRulerColor());
            } else if (mode == 1) {
                this.setForeground(grid.colorPanel.getAxisColor());
            }
        }
    }

    public void updateSize() {
        // Mode 6 is a 10-pixel strip spanning the canvas; the other modes are 100 pixels thick.
        if (mode==6) {
            if (side == 0) {
                this.setSize(10, grid.canvas.getSize().height);
            } else {
                this.setSize(grid.canvas.getSize().width,10);
            }
        }  else {
            if (side == 0) {
                if (this.extended) {
                    // An extended strip grows by twice the line width, for example a canvas height
                    // of 400 with a minor width of 1.5 gives 403.
                    this.setSize(100, grid.canvas.getSize().height+Math.round(grid.lineWidthMinor *2));
                } else {
                    this.setSize(100, grid.canvas.getSize().height);
                }
            } else {
                if (this.extended) {
                    this.setSize(grid.canvas.getSize().width+Math.round(grid.lineWidthMajor *2), 100);
                } else {
                    this.setSize(grid.canvas.getSize().width, 100);
                }
            }
        }
    }

    @Override
    public void setLocation(int x, int y) {
        boolean topLabel = mode==2;
        boolean bottomLabel = mode==4;
        if (topLabel|bottomLabel) {

        }
        // Side 0 keeps the requested x but always takes its y from the canvas; other sides keep y
        // and take x from the canvas.
        if (side == 0) {
            if (this.extended) {
                if (x==grid.canvas.getLocation().x ) {
                    // The strip at the canvas edge also shifts left by the major width. With the
                    // canvas at (30, 40), a major width of 2.5 and a minor width of 1.5, x = 30
                    // gives (27, 38).
                    super.setLocation(x - Math.round(grid.lineWidthMajor),grid.canvas.getLocation().y-Math.round(grid.lineWidthMinor));
                } else {
                    super.setLocation(x, grid.canvas.getLocation().y-Math.round(grid.lineWidthMinor));
                }
            } else {
                super.setLocation(x, grid.canvas.getLocation().y);
            }
        } else {
            if (this.extended) {
                if (y==grid.canvas.getLocation().y ) {
                    super.setLocation(grid.canvas.getLocation().x-Math.round(grid.lineWidthMajor),y-Math.round(grid.lineWidthMinor));
                } else {
                    super.setLocation(grid.canvas.getLocation().x-Math.round(grid.lineWidthMajor),y);
                }
            } else {
                super.setLocation(grid.canvas.getLocation().x, y);
            }
        }

    }





    public void setHighlighted(boolean b) {
        // An unchanged value returns early, so no recolor happens.
        if (highlighted==b) return;
        highlighted=b;
        updateColor();
    }

    public void setExtended(boolean b) {
        // Only stored here; it changes size, position and stroke only on the next updateSize,
        // setLocation or paint.
        extended=b;
    }
}
