/*
 * Carries one SCORM activity record: its ID, book, class, device ID and type, sync flag and cmi
 * core data. All are set by the constructor, and each can be replaced later through its own
 * setter.
 */
package com.rentalio.database.datamodel;

import org.json.JSONObject;

public class ScormActivityResponceItem {
  private long _scormID;
  private long _bookID;
  private String _classID;
  private String _deviceID;
  private String _deviceType;
  private boolean _isSynced;
  /**
   * Typed as Object, so set_cmicore accepts any value while the constructor only takes a
   * JSONObject. Callers of get_cmicore must cast the result.
   */
  private Object _cmicore;
  

  
  
  /**
   * Argument order is scorm ID, class ID, book ID, which differs from the field order. The
   * JSONObject is kept by reference, not copied.
   */
  public ScormActivityResponceItem(long scormID, String classID, long bookID,String deviceId , String deviceType, boolean isSynced, JSONObject cmiCore) 
  {
    this._scormID = scormID;
    this._bookID = bookID;
    this._classID = classID;
    this._deviceID = deviceId;
    this._deviceType = deviceType;
    this._isSynced = isSynced;
    this._cmicore = cmiCore;
    
  }
  public Object get_cmicore()
  {
    return _cmicore;
  }
  public void set_cmicore(Object _cmicore)
  {
    this._cmicore = _cmicore;
  }
  
  public long get_scormID()
  {
    return _scormID;
  }
  public void set_scormID(long _scormID)
  {
    this._scormID = _scormID;
  }
  public long get_bookID()
  {
    return _bookID;
  }
  public void set_bookID(long _bookID)
  {
    this._bookID = _bookID;
  }
  public String get_classID()
  {
    return _classID;
  }
  public void set_classID(String _classID)
  {
    this._classID = _classID;
  }
 
  public String get_deviceID()
  {
    return _deviceID;
  }
  public void set_deviceID(String _deviceID)
  {
    this._deviceID = _deviceID;
  }
  public String get_deviceType()
  {
    return _deviceType;
  }
  public void set_deviceType(String _deviceType)
  {
    this._deviceType = _deviceType;
  }
  public boolean is_isSynced()
  {
    return _isSynced;
  }
  public void set_isSynced(boolean _isSynced)
  {
    this._isSynced = _isSynced;
  }
  
  
}
