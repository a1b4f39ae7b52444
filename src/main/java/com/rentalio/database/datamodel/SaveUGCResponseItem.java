/*
 * Records one save result, holding the UGC ID, local ID, UGC type and last-synced value as strings
 * set in the constructor and exposed only through getters.
 */
package com.rentalio.database.datamodel;

public class SaveUGCResponseItem
{
	
	String _ugcID;
	String _localID;
	String _ugcType;
	String _lastSyncedOn;
	
	public SaveUGCResponseItem(String ugcId,String localId,String ugcType,String lastSyncedOn)
	{
		this._ugcID = ugcId;
		this._localID = localId;
		this._ugcType = ugcType;
		this._lastSyncedOn = lastSyncedOn;
	}
	
	public String getUGCID()
	{
		return this._ugcID;
	}
	public String getLocalID()
	{
		return this._localID;
	}
	public String getUGCType()
	{
		return this._ugcType;
	}
	public String getLastSyncedOn()
	{
		return this._lastSyncedOn;
	}
}
