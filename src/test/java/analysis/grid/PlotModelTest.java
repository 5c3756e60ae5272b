package analysis.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;

import app.geom.Vector2;

import org.junit.jupiter.api.Test;

class PlotModelTest {

    @Test
    void plotAndScreenCoordinatesConvertBothWays() {
        PlotModel plot = new PlotModel();
        plot.setDimensions(300, 200);
        plot.setSize(150);
        // 300 px show 150 units: 2 px a unit, origin in the middle.
        assertEquals(new Point(150, 100), plot.toPixelCoords(new Vector2(0f, 0f)));
        // x 150 + 10·2 = 170, y 100 + (−5)·2 = 90.
        assertEquals(new Point(170, 90), plot.toPixelCoords(new Vector2(10f, -5f)));
        Vector2 back = plot.toPlotCoords(new Point(170, 90));
        assertEquals(10f, back.x, 1e-4);
        assertEquals(-5f, back.y, 1e-4);
        plot.setPan(5, 0);
        // A pan of 5 units is 10 px: 150 + 10 = 160.
        assertEquals(new Point(160, 100), plot.toPixelCoords(new Vector2(0f, 0f)));
        plot.setInverted(true);
        // Inverting flips both axes about the panned centre: x 160 − 10·2 = 140, y 100 + 5·2 =
        // 110.
        assertEquals(new Point(140, 110), plot.toPixelCoords(new Vector2(10f, -5f)));
    }

    @Test
    void snappingRoundsToTheNearestGridStepOfThePrecision() {
        PlotModel plot = new PlotModel();
        plot.setGrid(8, 5, 8, 5); // 1.6 grid lines a unit: a step of 0.625
        // Precision 2 halves the 0.625 step to 0.3125; 0.7 rounds to two steps, 0.625.
        Vector2 snapped = plot.snapToGrid(new Vector2(0.7f, -0.7f), 2, true, true);
        assertEquals(0.625f, snapped.x, 1e-5);
        assertEquals(-0.625f, snapped.y, 1e-5);
        snapped = plot.snapToGrid(new Vector2(0.2f, 0.9f), 1, true, false);
        assertEquals(0f, snapped.x, 1e-5);
        assertEquals(0.9f, snapped.y, 1e-5, "an axis not snapped keeps its value");
        snapped = plot.snapToGrid(new Vector2(0.1f, 0f), 4, true, true);
        // Precision 4 gives a step of 0.625 / 4 = 0.15625; 0.1 rounds to one step.
        assertEquals(0.15625f, snapped.x, 1e-5);
    }

    @Test
    void listenersHearChangesButNotSoftOnes() {
        PlotModel plot = new PlotModel();
        // Array so the anonymous listener can count.
        int[] heard = {0};
        plot.addListener(new PlotListener() {
            public void plotChanged(PlotEvent e) { heard[0]++; }
        });
        plot.setSize(5);
        assertEquals(10, plot.getSize(), "the plot is never smaller than 10 units");
        assertEquals(1, heard[0]);
        // The true flag makes these soft changes, which fire no event.
        plot.setMarkerSize(4, true);
        plot.setPan(3, 3, true);
        assertEquals(1, heard[0]);
        plot.setXGridNum(8);
        assertEquals(1, heard[0], "an unchanged value fires nothing");
    }
}
