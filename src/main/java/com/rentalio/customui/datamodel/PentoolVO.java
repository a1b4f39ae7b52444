package com.rentalio.customui.datamodel;

import android.graphics.Path;
import android.graphics.Point;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.customui.interfaces.IUgc;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The object of this class carries the data for pen tool
 */
public class PentoolVO implements IDestroyable, IUgc {
	/**
	 * This will be true if this object is created by the me{current user}, false otherwise
	 */
	private boolean createdbyME = true;

	/**
	 * This points array is used to collect the points from where the pen has been drawn
	 */
	private ArrayList<Point> pointarray = new ArrayList<Point>();

	/**
	 * This is the unique identifier of a page
	 */
	private String pageId;

	/**
	 * The color of the pen
	 */
	private String color;

	/**
	 * The stroke thickness that should be taken while drawing pen
	 */
	private int thickness;

	/**
	 * This is the unique identifier of folio_id
	 */
	private String folioID;

	private long ugcID = 0;

	private long localID = -1;

	/**
	 * The created_on datetime of the object
	 */
	private String dateTime;

	private boolean doneClicked = false;

	private boolean mPentool = true;

	/**
	 * the representative point area on the page
	 */
	private float pentoolPathArea;

	/**
	 *  The mode in which this pentool was added
	 */
	private String mode;

	/**
	 * The sync status of the object
	 */
	public boolean mIsSynced;

	/**
	 * The tool data of the pentool
	 */
	private String mToolData;

	private boolean submitted = false;

	private int style = 0;

	private String linkColor = null;

	private ArrayList<PentoolVO> penColl;

	/**
	 * This method will form the url encoded json with the color, width, style, path points and tool data
	 * @return The encoded json string, or an empty string on failure
	 */
	private String buildJson() {
		try {
			JSONObject jsonObj = new JSONObject();

			jsonObj.put("LineColor", getColor());
			jsonObj.put("LineWidth", getThickness());
			jsonObj.put("LineStyle", String.valueOf(getStyle()));

			ArrayList<Point> points = getPointarray();
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < points.size(); i++) {
				JSONObject pointObject = new JSONObject();
				pointObject.put("x", points.get(i).x);
				pointObject.put("y", points.get(i).y);
				jsonArray.put(pointObject);
			}
			jsonObj.put("PathPoints", jsonArray);

			jsonObj.put("toolData", getmToolData());

			String pentoolData = jsonObj instanceof JSONObject ? JSONObjectInstrumentation
				.toString(jsonObj) : jsonObj.toString();

			// The JSON is returned URL-encoded, not raw.
			return escapeString(pentoolData);

		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Adds a point to the point array
	 *
	 * @param point
	 */
	public void addPointsToPointArray(Point point) {
		pointarray.add(point);
	}

	/**
	 * This method is used to convert the points given by the user while drawing into the Path displayed on the page
	 * @param myArray
	 * @return the smoothed path
	 */
	public Path arrayToPath(ArrayList<Point> myArray) {
		Path path = new Path();
		int lastX = 0, lastY = 0;

		// The points are copied so the caller's list is never modified by this method.
		ArrayList<Point> localPointArray = new ArrayList<Point>();

		for (int index = 0; index < myArray.size(); index++) {
			localPointArray.add(new Point(myArray.get(index).x, myArray.get(index).y));
		}

		for (int iii = 0; iii < localPointArray.size(); iii++) {
			Point point = localPointArray.get(iii);
			point.x = point.x;
			point.y = point.y;
			if (iii == 0) {
				path.moveTo(point.x, point.y);
				lastX = point.x;
				lastY = point.y;
			} else {
				// A point is dropped unless it moved at least 4 units on one axis from the last
				// accepted point. For example, going from (10,10) to (13,12) is skipped, while
				// going to (16,10) is kept.
				float threshold = 4;

				float dx = Math.abs(point.x - lastX);
				float dy = Math.abs(point.y - lastY);

				if (dx >= threshold || dy >= threshold) {
					// The last accepted point is the control point, and the curve ends at the
					// integer midpoint. For example, (10,10) and (16,11) give quadTo(10,10,13,10).
					// The path therefore ends short of the final point, and an empty list gives an
					// empty path.
					path.quadTo(lastX, lastY, (point.x + lastX) / 2,
							(point.y + lastY) / 2);
					lastX = point.x;
					lastY = point.y;
				}
			}
		}

		return path;
	}

	/**
	 * This method is used to destroy the object of this class
	 */
	@Override
	public void destroy() {
		if (pointarray != null) {
			for (int i = 0; i < pointarray.size(); i++) {
				pointarray.set(i, null);
			}
			pointarray.clear();
			pointarray = null;
		}
		if (penColl != null) {
			penColl.clear();
		}
		thickness = 0;
		color = "";
	}

	public String getColor() {
		return color;
	}

	@Override
	public String getDateTime() {
		return dateTime;
	}

	@Override
	public String getFolioID() {
		return folioID;
	}

	public String getLinkColor() {
		return linkColor;
	}

	@Override
	public long getLocalID() {
		return localID;
	}

	@Override
	public String getMode() {
		return mode;
	}

	public String getPageID() {
		return pageId;
	}

	public ArrayList<PentoolVO> getPenColl() {
		return penColl;
	}

	public float getPentoolPathArea() {
		return pentoolPathArea;
	}

	public ArrayList<Point> getPointarray() {
		return pointarray;
	}

	public int getStyle() {
		return style;
	}

	@Override
	public boolean getSyncStatus() {
		return mIsSynced;
	}

	public int getThickness() {
		return thickness;
	}

	@Override
	public long getUGCID() {
		return ugcID;
	}

	public String getmToolData() {
		return mToolData;
	}

	public String getpentoolData() {
		return buildJson();
	}

	public boolean isCreatedbyME() {
		return createdbyME;
	}

	public boolean isDoneClicked() {
		return doneClicked;
	}

	public boolean isSubmitted() {
		return submitted;
	}

	public boolean ismPentool() {
		return mPentool;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setCreatedbyME(boolean createdbyME) {
		this.createdbyME = createdbyME;
	}

	@Override
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	@Override
	public void setFolioID(String folioID) {
		this.folioID = folioID;
	}

	public void setIsDoneClicked(boolean doneClicked) {
		this.doneClicked = doneClicked;
	}

	public void setIsSubmitted(boolean submitted) {
		this.submitted = submitted;
	}

	public void setLinkColor(String linkColor) {
		this.linkColor = linkColor;
	}

	@Override
	public void setLocalID(long localID) {
		this.localID = localID;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public void setPenColl(ArrayList<PentoolVO> penColl) {
		this.penColl = penColl;
	}

	public void setPentoolPathArea(float pentoolPathArea) {
		this.pentoolPathArea = pentoolPathArea;
	}

	public void setPointarray(ArrayList<Point> pointarray) {
		this.pointarray = pointarray;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	@Override
	public void setSyncStatus(boolean isServerEntity) {
		this.mIsSynced = isServerEntity;
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
	}

	public void setUgcID(long ugcID) {
		this.ugcID = ugcID;
	}

	public void setmPentool(boolean pentool) {
		this.mPentool = pentool;
	}

	public void setmToolData(String toolData) {
		this.mToolData = toolData;
	}

	/**
	 * URLEncoder turns spaces into "+", which is then replaced by "%20". A literal "+" is already
	 * encoded as "%2B", so only spaces are affected. For example, "a b+c" becomes "a%20b%2Bc". Any
	 * exception gives "".
	 */
	public static String escapeString(String str) {
		String s = "";
		try {
			s = URLEncoder.encode(str, "UTF-8").replaceAll("\\+", "%20");
		} catch (Exception e) {
		}
		return s;
	}
}
