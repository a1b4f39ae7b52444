/*
 * Builds a pen stroke with a colour, thickness, tool text and two points, then checks the stored
 * form. That form is a URL-encoded JSON object with LineColor, LineWidth, toolData and a
 * PathPoints array of x/y objects.
 */
package com.rentalio.customui.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Point;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A pen stroke is stored as the URL-encoded JSON that the database's metadata column and the server read. */
@RunWith(RobolectricTestRunner.class)
public class PentoolVOTest {

    @Test
    public void strokeIsStoredAsEncodedJsonOfColourWidthAndPoints() throws Exception {
        PentoolVO stroke = new PentoolVO();
        stroke.setColor("#FF0000");
        stroke.setThickness(6);
        // The tool text holds a space and an '&', and both must come back after decoding. The "+"
        // check shows that spaces are encoded as %20.
        stroke.setmToolData("pen & ink");
        stroke.addPointsToPointArray(new Point(10, 20));
        stroke.addPointsToPointArray(new Point(15, 28));

        String stored = stroke.getpentoolData();
        assertFalse("spaces are %20, not +", stored.contains("+"));
        // Decoding with UTF-8 and then parsing must give back JSON whose values match what was
        // set.
        JSONObject json = new JSONObject(URLDecoder.decode(stored, "UTF-8"));
        assertEquals("#FF0000", json.getString("LineColor"));
        assertEquals(6, json.getInt("LineWidth"));
        assertEquals("pen & ink", json.getString("toolData"));
        // Points keep the order they were added in, so entry 1 is (15, 28).
        JSONArray points = json.getJSONArray("PathPoints");
        assertEquals(2, points.length());
        assertEquals(15, points.getJSONObject(1).getInt("x"));
        assertEquals(28, points.getJSONObject(1).getInt("y"));
    }
}
