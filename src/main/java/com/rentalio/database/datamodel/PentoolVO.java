/*
 * Models one freehand pen stroke as user-generated content: its color, thickness, style and
 * ordered touch points, plus the sync flag, mode, IDs and date used through IUgc. Points are added
 * one at a time or set as a whole list. getpentoolData serializes color, width, points and tool
 * data to a JSON string, and arrayToPath turns a point list into a smoothed Android Path for
 * drawing. destroy empties and drops the point list, so serializing afterwards yields an empty
 * string.
 */
package com.rentalio.database.datamodel;

import android.graphics.Path;
import android.graphics.Point;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.customui.interfaces.IUgc;
import com.rentalio.dralanix.constants.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PentoolVO implements IDestroyable,IUgc
{
	private String mColor;
	private ArrayList<Point> pointarray = new ArrayList<Point>();
	/**
	 * Public flag that is also read and written through getSyncStatus and setSyncStatus.
	 */
	public boolean mIsSynced;
	/**
	 * Local ID and UGC ID both start at zero until assigned, and mode starts as "N"; getMode
	 * returns it unchanged.
	 */
	private long mPentoolID = 0;
	private String mMode = "N";
	private String mPageID;
	private String mDate;
	private String mFolioID;
	private boolean mIsSubmitted = false;
    private int mThickness = 0;
    private int mStyle=0;
    private String mLinkColor=null;
    /**
     * Defaults: created by this user, not submitted, Done not clicked, pen tool on.
     */
    private boolean mIsCreatedbyME=true;
    private long mUgcID=0;
    private boolean mIsDoneClicked=false;
    private String mToolData;
    private float mPentoolPathArea;
    private boolean mPentool=true;
	

	public boolean ismPentool() {
		return mPentool;
	}
	public void setmPentool(boolean mPentool) {
		this.mPentool = mPentool;
	}
	public String getmToolData() {
		return mToolData;
	}
	public void setmToolData(String mToolData) {
		this.mToolData = mToolData;
	}
	public int getThickness() {
		return mThickness;
	}
	public void setThickness(int mThickness) {
		this.mThickness = mThickness;
	}
	public String getLinkColor() {
		return mLinkColor;
	}
	public void setLinkColor(String mLinkColor) {
		this.mLinkColor = mLinkColor;
	}
	/**
	 * Appends to the current list. After destroy the list is null, so this throws a
	 * NullPointerException.
	 */
	public void addPointsToPointArray(Point p)
	{
		pointarray.add(p);
	}
	public void setPointarray(ArrayList<Point> pointarray) {
		this.pointarray = pointarray;
	}
	public ArrayList<Point> getPointarray() {
		return pointarray;
	}
	/**
	 * Nulls each slot, clears the list and drops it, then resets thickness to 0 and color to an
	 * empty string. Every other field keeps its value.
	 */
	public void destroy(){
		if(pointarray != null)
    	{
	    	for(int counter = 0 ; counter<pointarray.size() ;counter++)
	    	{
	    		pointarray.set(counter, null);
	    	}    	
	    	pointarray.clear();
	    	pointarray = null;
    	}
		this.mThickness = 0;
		this.mColor = "";
	}
	public String getPageID() {
		return mPageID;
	}

	public void setPageId(String aPageId) {
		mPageID = aPageId;
	}
	
	public int getStyle() {
        return mStyle;
    }
    public void setStyle(int aStyle) {
        mStyle = aStyle;
    }
	public void setColor(String aColor)
	{
		mColor = aColor;
	}
	public String getColor()
	{
		return mColor;
	}
	public boolean isSubmitted() {
		return mIsSubmitted;
	}
	public void setIsSubmitted(boolean aIsSubmitted) {
		this.mIsSubmitted = aIsSubmitted;
	}
	public boolean isDoneClicked() {
		return mIsDoneClicked;
	}
	public void setIsDoneClicked(boolean aIsDoneClicked) {
		this.mIsDoneClicked = aIsDoneClicked;
	}
	public float getPentoolPathArea() {
		return mPentoolPathArea;
	}
	public void setPentoolPathArea(float aPentoolPathArea) {
		this.mPentoolPathArea = aPentoolPathArea;
	}
	public String getpentoolData(){
		return makePentoolData();
	}

	/**
	 * Builds a JSON object with LineColor, LineWidth, LineStyle written as the constant string
	 * "0", PathPoints as an array of x/y objects in list order, and toolData. Its text is then
	 * passed through Utils.escapeString. Any exception, including one from a null point list,
	 * makes it return an empty string. Example: points (3,4) and (10,12) give PathPoints
	 * [{"x":3,"y":4},{"x":10,"y":12}].
	 */
	private String makePentoolData()
	{
		try
		{
			JSONObject json = new JSONObject();	
			json.put("LineColor",getColor());
			json.put("LineWidth", getThickness());
			json.put("LineStyle", "0");

			ArrayList<Point> tSavedPointArray=this.getPointarray();
			JSONArray tInnerArray = new JSONArray();
			for( int tPoint = 0 ;tPoint < tSavedPointArray.size();tPoint++)
			{
				JSONObject tPointObject = new JSONObject();
				tPointObject.put("x",(int) tSavedPointArray.get(tPoint).x);
				tPointObject.put("y",(int)  tSavedPointArray.get(tPoint).y);
				tInnerArray.put(tPointObject);
				
			}	
			json.put("PathPoints", tInnerArray);
			json.put("toolData", getmToolData());
			return Utils.escapeString(json.toString());

		}
		catch (Exception e)
		{
			return "";
		}
	}
	/**
	 * Copies each point into a new Point so the caller's list is left unchanged, then starts the
	 * path at the first point. A later point is used only if it moved at least 4 on x or y from
	 * the last used point. It then adds a quadratic curve whose control point is the last used
	 * point and whose end is the integer midpoint between the two. Example: last used (0,0) and
	 * next (10,7) add quadTo(0,0,5,3), while a next point (2,3) is skipped. The path thus ends at
	 * a midpoint, not the final point; an empty list gives an empty Path.
	 */
	public Path arrayToPath(ArrayList<Point> mSavedPointArray)
    {
        	Path tPenPath = new Path();

            ArrayList<Point> tPointArray = new ArrayList<Point>();
            for (int i = 0; i < mSavedPointArray.size(); i++)
            {
                    int x = (int) (mSavedPointArray.get(i).x) ;
                    int y = (int) (mSavedPointArray.get(i).y) ;
                    
                    tPointArray.add(new Point(x, y));
            }

            float bucket_Threshold = 4.0f;
            int old_X = 0, old_Y = 0;
            for (int j = 0; j<tPointArray.size(); j++)
            {

                    Point p = tPointArray.get(j);

                    p.x = p.x;
                    p.y = p.y;

                    if (j == 0)
                    {

                            tPenPath.moveTo(p.x, p.y);
                            old_X = p.x;
                            old_Y = p.y;
                    }
                    else
                    {
                            float x = Math.abs(p.x - old_X);
                            float y = Math.abs(p.y - old_Y);

                            if (x >= bucket_Threshold || y >= bucket_Threshold)
                            {
                                    tPenPath.quadTo(old_X, old_Y, (p.x + old_X) / 2, (p.y + old_Y) / 2);
                                    old_X = p.x;
                                    old_Y = p.y;
                            }
                    }

            }
            return tPenPath;
    }

	public boolean isCreatedbyME() {
		return mIsCreatedbyME;
	}
	public void setCreatedbyME(boolean aIsCreatedbyME) {
		this.mIsCreatedbyME = aIsCreatedbyME;
	}

	/**
	 * Returns the UGC ID set by setUgcID, which is kept apart from the local ID returned by
	 * getLocalID.
	 */
	@Override
	public long getUGCID() {
		
		return mUgcID;
	}

	public void setUgcID(long LUgcID) {
		this.mUgcID = LUgcID;
	}

	@Override
	public String getMode() {
		return mMode;
	}

	public void setMode(String aMode) {
		this.mMode = aMode;
	}

	@Override
	public boolean getSyncStatus() {
		return mIsSynced;
	}

	@Override
	public void setSyncStatus(boolean aStatus) {
		mIsSynced = aStatus;
		
	}

	@Override
	public long getLocalID() {
		return mPentoolID;
	}

	@Override
	public void setLocalID(long aID) {
		mPentoolID = aID;
		
	}

	@Override
	public String getDateTime() {
		return mDate;
	}

	@Override
	public void setDateTime(String aDateTime) {
		mDate = aDateTime;
		
	}

	@Override
	public String getFolioID() {	
		return mFolioID;
	}

	@Override
	public void setFolioID(String aFolioID) {
		mFolioID =  aFolioID;
	}
}
