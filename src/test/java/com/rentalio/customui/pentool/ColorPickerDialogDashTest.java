/*
 * Opens the pen colour popup with three colours and black preselected, clicks one cell of its
 * grid, and checks that the listener gets that cell's colour.
 */
package com.rentalio.customui.pentool;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.GridView;

import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pen's colour popup: the colour tapped in the grid is the one the pen gets. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogDashTest {

    @Test
    public void tappedColourIsTheOneChosen() {
        int[] colors = {Color.BLACK, Color.RED, Color.BLUE};
        ColorPickerDialogDash popup = ColorPickerDialogDash.newInstance(RuntimeEnvironment.getApplication(), 0,
                colors, Color.BLACK, 3, new ThemeUserSettingVo());
        // A one-element array lets the anonymous listener write its result. It starts at 0, which
        // equals none of the three colours, so a click that never reaches the listener fails the
        // check.
        final int[] chosen = {0};
        popup.setOnColorSelectedListener(new ColorPickerDialogDash.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color, boolean selected) {
                chosen[0] = color;
            }

            @Override
            public void onDismiss() {
            }
        });
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.color_grid);
        // The grid has one cell per entry of the colours array: three here.
        assertEquals(3, grid.getAdapter().getCount());
        // Clicking position 2 must report colors[2], which is blue.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals(Color.BLUE, chosen[0]);
    }
}
