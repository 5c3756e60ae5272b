package app.geom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import analysis.grid.ChartView;
import analysis.grid.GridModel;
import analysis.grid.PlotModel;

class CoordFormatterTest {

    @Test
    void offsetsReadInStepsOfTheGridWhateverTheZoom() {
        GridModel grid = new GridModel();
        grid.addAll(Arrays.asList("GRID 8 5 8 5 0 1 160 160 160", "BORD -50 -26.665 50 26.665 200 200 200", "VTMJ 0.0 1 50", "VTMJ 5.0 1"));
        PlotModel context = new PlotModel();
        ChartView chart = new ChartView(context);
        chart.load(grid, false);
        CoordFormatter formatter = new CoordFormatter(chart);

        // 4 yards from the 50 is 6.4 steps at 8 to 5, to the nearest quarter step 6.5.
        context.setDimensions(800, 400);
        String near = formatter.formatOffset(-1f);
        assertTrue(near.contains("1.5 "), near);
        String small = formatter.formatOffset(4f);
        context.setDimensions(1600, 800);
        assertEquals(small, formatter.formatOffset(4f), "the readout does not follow the zoom");
    }

    /** The factory field's front-to-back reference near a hash is named as the hash. */
    @Test
    void aPointBehindTheHashIsNamedByTheHash() throws Exception {
        GridModel field = new GridModel(new java.io.File(getClass().getResource("/lib/factory/forUserDocuments/Layouts/default.grd").toURI()).getPath());
        ChartView chart = new ChartView(new PlotModel());
        chart.load(field, false);
        // 9 steps (5.625 yards at 8 to 5) off the hash at -6.25
        String deep = new CoordFormatter(chart).formatOffset(-11.875f);
        assertTrue(deep.startsWith("9.0 steps") && deep.contains("Hash"), deep);
    }

    /** Read in thirds, a point whole steps off the hash shows those whole steps. */
    @Test
    void thirdsShowWholeStepsInFull() throws Exception {
        GridModel field = new GridModel(new java.io.File(getClass().getResource("/lib/factory/forUserDocuments/Layouts/default.grd").toURI()).getPath());
        ChartView chart = new ChartView(new PlotModel());
        chart.load(field, false);
        CoordFormatter formatter = new CoordFormatter(chart);
        formatter.setPrecisionByName("third");
        String deep = formatter.formatOffset(-11.875f);
        assertTrue(deep.startsWith("9.0 steps"), deep);
    }
}
