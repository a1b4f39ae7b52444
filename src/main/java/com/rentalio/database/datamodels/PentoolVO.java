/*
 * Holds one pen-tool stroke: its points, color, thickness, style, mode, ids and sync flags. Points
 * are gathered with addPointsToPointArray or replaced with setPointarray. arrayToPath turns a list
 * of points into a smoothed Android Path, and getpentoolData serializes color, thickness and
 * points into an escaped JSON string through buildJson. destroy releases the point list; after it
 * getPointarray returns null, getpentoolData returns "" and no points can be added until
 * setPointarray supplies a new list.
 */
package com.rentalio.database.datamodels;

import android.graphics.Path;
import android.graphics.Point;

import com.rentalio.epubreader.Utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PentoolVO {

	private String folioID, color, pageID,dateTime;
	/**
	 * The initializer starts an empty list; setPointarray swaps in the caller's list by reference,
	 * so later additions land in that list.
	 */
	private ArrayList<Point> pointarray;
	private float pentoolPathArea;
	private long ugcID;
	private long localID;
	private String mode,linkColor;
	private boolean createdbyME,isSubmitted;
	private int thickness,style;
	/**
	 * Public and also read through getSyncStatus; false until setSyncStatus or a direct write
	 * changes it.
	 */
	public boolean mIsSynced;
	{
		this.ugcID = 0;
		this.pointarray = new ArrayList<Point>();
		this.localID = 0;
		// A new stroke starts in mode "N", marked as created by this user, with thickness and
		// style 0.
		this.mode = "N";
		this.isSubmitted = false;
		this.thickness = 0;
		this.style = 0;
		this.linkColor = null;
		this.createdbyME = true;
	}

	public void addPointsToPointArray(Point Pt1) {
		pointarray.add(Pt1);
	}

	/**
	 * Works only on the list passed in, not on this object's points, and copies each point first
	 * so the caller's Point objects are left alone. The first point starts the path; each later
	 * point at least 4 in x or y from the current anchor adds a quadratic curve and becomes the
	 * new anchor, and nearer points are skipped. An empty list gives an empty Path.
	 */
	public Path arrayToPath(ArrayList<Point> array) {
		Path tPath = new Path();
		int tempfirstMovePointX = 0;
		int tempfirstMovePointY = 0;
		ArrayList<Point> tTempArray = new ArrayList<Point>();
		for (int i = 0; i < array.size(); i++)
		{
			tTempArray.add(new Point(array.get(i).x, array.get(i).y));
		}
		for (int j = 0; j < tTempArray.size(); j++)
		{
			Point p1 = tTempArray.get(j);
			p1.x =  p1.x;
			p1.y =  p1.y;
			if (j == 0)
			{
				tempfirstMovePointX = p1.x;
				tempfirstMovePointY = p1.y;
				tPath.moveTo(p1.x, p1.y);
			}
			else
			{
				int dx = (int) Math.abs(p1.x - tempfirstMovePointX);
				int dy = (int) Math.abs(p1.y - tempfirstMovePointY);
				// smooth with a quadratic curve only once the point has moved far enough
				if (dx >= 4 || dy >= 4) 
				{ 
					// The curve uses the old anchor as control and ends at the integer midpoint:
					// anchor (0,0), point (2,3) is skipped, point (11,0) gives a curve to (5,0)
					// and (11,0) becomes the anchor, so the path stops at the last midpoint, never
					// at the last point.
					tPath.quadTo(tempfirstMovePointX, tempfirstMovePointY, (p1.x + tempfirstMovePointX) / 2, (p1.y + tempfirstMovePointY) / 2);
					tempfirstMovePointX = p1.x;
					tempfirstMovePointY = p1.y;
				}
			}
		}
		return tPath;
	}

	/**
	 * Nulls each entry, then clears and drops the list, and resets thickness and color; ids, mode
	 * and the other fields keep their values.
	 */
	public void destroy() {
		if (null != pointarray) {
			for ( int i = 0; i < pointarray.size(); i++ ) {
				pointarray.set(i, null);
			}
			pointarray.clear();
			pointarray = null;
		}

		thickness = 0;
		color = "";
	}

	/**
	 * @return the color
	 */
	public String getColor() {
		return color;
	}

	public String getDateTime() {
		return dateTime;
	}

	/**
	 * @return the folioID
	 */
	public String getFolioID() {
		return folioID;
	}

	public String getLinkColor() {
		return linkColor;
	}

	public long getLocalID() {
		return localID;
	}

	/**
	 * @return the mode
	 */
	public String getMode() {
		return mode;
	}

	/**
	 * @return the pageID
	 */
	public String getPageID() {
		return pageID;
	}

	/**
	 * @return the pentoolPathArea
	 */
	public float getPentoolPathArea()
	{
		return pentoolPathArea;
	}

	/**
	 * @return the pointarray
	 */
	public ArrayList<Point> getPointarray() {
		return pointarray;
	}

	public int getStyle() {
		return style;
	}

	public boolean getSyncStatus() {
		return mIsSynced;
	}

	/**
	 * @return the thickness
	 */
	public int getThickness() {
		return thickness;
	}

	public long getUGCID()
	{
		return ugcID;
	}

	public boolean isCreatedbyME() {
		return createdbyME;
	}

	public boolean isSubmitted() {
		return isSubmitted;
	}

	/**
	 * LineStyle is always the string "0" whatever style holds; each point becomes an object with x
	 * and y inside PathPoints. Any exception, such as the null point list after destroy, is
	 * swallowed and "" is returned.
	 */
	private String buildJson( ) {

		try {
			JSONObject json = new JSONObject();
			json.put("LineColor", getColor());
			json.put("LineWidth", getThickness());
			//cross check 0 is valid or not
			json.put(  "LineStyle", "0" );
			ArrayList< Point > tPointsarray = getPointarray();
			JSONArray tPathPointArray = new JSONArray();
			JSONObject number ;
			for ( int i = 0; i < tPointsarray.size(); i++ ) {
				number = new JSONObject();
				number.put("x", tPointsarray.get(i).x);
				number.put("y", tPointsarray.get(i).y);
				tPathPointArray.put( number );
			}
			json.put("PathPoints", tPathPointArray);
			String jsonString = json.toString();
			jsonString = Utils.escapeString( jsonString );

			return jsonString;
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Builds the JSON again on each call, so it reflects the current color, thickness and points.
	 */
	public String getpentoolData() {
		return buildJson();
	}

	/**
	 * @param color the color to set
	 */
	public void setColor(String color) {
		this.color = color;
	}

	public void setCreatedbyME(boolean createdbyME) {
		this.createdbyME = createdbyME;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * @param folioID the folioID to set
	 */
	public void setFolioID(String folioID) {
		this.folioID = folioID;
	}

	public void setIsSubmitted(boolean isSubmitted) {
		this.isSubmitted = isSubmitted;
	}

	public void setLinkColor(String linkColor) {
		this.linkColor = linkColor;
	}

	public void setLocalID(long localID) {
		this.localID = localID;
	}

	/**
	 * @param mode the mode to set
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * @param pageID the pageID to set
	 */
	public void setPageId(String pageID) {
		this.pageID = pageID;
	}

	/**
	 * @param pentoolPathArea the pentoolPathArea to set
	 */
	public void setPentoolPathArea(float pentoolPathArea) {
		this.pentoolPathArea = pentoolPathArea;
	}

	/**
	 * @param pointarray the pointarray to set
	 */
	public void setPointarray(ArrayList<Point> pointarray) {
		this.pointarray = pointarray;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setSyncStatus( boolean isSynced ) {
		mIsSynced = isSynced;
	}

	/**
	 * @param thickness the thickness to set
	 */
	public void setThickness(int thickness) {
		this.thickness = thickness;
	}

	public void setUgcID(long ugcID) {
		this.ugcID = ugcID;
	}



}
