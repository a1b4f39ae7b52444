/*
 * Holds the app's single user session: a user value object, its settings, a book manager and the
 * currently selected book. Data from the local database or the login service is copied into the
 * existing UserVO rather than replacing it, so anyone holding the object from getUserVO sees the
 * new values. Login results and errors are routed by service type into
 * UserVO.updateUserFromService. destroy drops this state and clears the static instance unless the
 * resource flag is_voyger_client is true.
 */
package com.rentalio.kitaboocloud.controller;

import android.content.Context;

import com.rentalio.dralanix.constants.Constants;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.userlib.R;

import org.json.JSONObject;

/**
 * Controller for user interaction; provides the user data, settings and book manager.
 * 
 *
 */
public class UserController implements IDestroyable
{
	private Context 					_context;
	/**
	 * Set on the first getInstance call and reset to null by destroy, so the next getInstance
	 * builds fresh state.
	 */
	private static UserController 		_instance;

	private UserVO						_user;
	private UserSettingVO 				_settings;
	private UserBookManager				_bookManager;
	private IBook book;

	
	private UserController(Context context) {
		_context 		= context;
		_bookManager	= new UserBookManager();
		_user			= new UserVO();
		_settings		= new UserSettingVO();
	}
	
	public static UserController getInstance(Context context)
	{
		if (_instance == null) {
			_instance = new UserController(context);
		}
		return _instance;
	}
	
	public UserBookManager getBookManager()
	{
		return _bookManager;
	}
	
	public UserVO getUserVO()
	{
		return _user;
	}
	
	public UserSettingVO getUserSettings()
	{
		// Falls back to a new, unstored settings object once destroy has nulled the field. Callers
		// never get null here, but changes made to that fallback are not kept.
		return _settings == null ? new UserSettingVO() : _settings;
	}
	
	/**
	 * Copies each field of the given user into the held UserVO through setUserInformationFromDB.
	 * The argument must be non-null.
	 */
	public void fillUserVOFromDB(UserVO user){
		_user.setUserInformationFromDB(user.getUserID(), 
									   user.getFirstName(), 
									   user.getLastName(),
									   user.getEMail(),
									   user.getUserName(),
									   user.getPassword(),
									   user.getRoleID(),
									   user.getRoleName(),
									   user.getRoleDesc(),
									   user.getClientID(),
									   user.getToken(),
									   user.getColor(),
									   user.getLogoUrl(),
									   user.getProfilePic(),
									   user.getLoginTime(),
									   user.getClientUserType(),
									   user.getClientAuth(),
									   user.getStartDate(),
									   user.getExpiryDate());
	}
	/**
	 * Same field-by-field copy as fillUserVOFromDB, used for service responses.
	 */
	public void fillUserVOFromResponse(UserVO user){
		_user.setUserInformationFromDB( user.getUserID(), 
				   user.getFirstName(), 
				   user.getLastName(),
				   user.getEMail(),
				   user.getUserName(),
				   user.getPassword(),
				   user.getRoleID(),
				   user.getRoleName(),
				   user.getRoleDesc(),
				   user.getClientID(),
				   user.getToken(),
				   user.getColor(),
				   user.getLogoUrl(),
				   user.getProfilePic(),
				   user.getLoginTime(),
				   user.getClientUserType(),
				   user.getClientAuth(),
				   user.getStartDate(),
				   user.getExpiryDate());
	}
	
	/**
	 * Only login failures are acted on, by passing null data to the user. Every other service type
	 * is ignored.
	 */
	public void requestErrorFromResponse(Constants.SERVICETYPES type){
		if( type.equals(Constants.SERVICETYPES.LOGINREQUEST)){
			_user.updateUserFromService(null, true);
		}
		
	}

	/**
	 * Delegates merging to the held settings object. It throws NullPointerException if destroy has
	 * already cleared it.
	 */
	public void fillUserSettingsFromDB(UserSettingVO settingVO, boolean isFromService){
		_settings.updateSettingsFromService(settingVO, isFromService);
		
	}

	/**
	 * Without a context the resource flag cannot be read, so teardown runs unconditionally. With a
	 * context it runs only when the flag is false.
	 */
	@Override
	public void destroy() {
		// A Voyger client keeps its instance; it is not destroyed here.
		if (_context == null) {
			if(_user != null) {
				// The user's update delegate is cleared before the reference is dropped, detaching
				// it from the UserVO itself.
				_user.clearUserUpdatedDelegate();
				_user = null;
			}
			 
			if(_settings != null) {
				_settings = null;
			}
			if(_bookManager != null) {
				_bookManager = null;
			}
			_instance = null;
		} else if ( !_context.getResources().getBoolean(R.bool.is_voyger_client) ) {
			if(_user != null) {
				_user.clearUserUpdatedDelegate();
				_user = null;
			}
			 
			if(_settings != null) {
				_settings = null;
			}
			if(_bookManager != null) {
				_bookManager = null;
			}
			_instance = null;
		}
	}

	/**
	 * Only LOGINREQUEST is handled. The JSON goes straight to UserVO.updateUserFromService, with
	 * the same true flag the error paths pass alongside null.
	 */
	public void requestCompleted(Constants.SERVICETYPES type, JSONObject data) {
		if( type.equals(Constants.SERVICETYPES.LOGINREQUEST)){
			_user.updateUserFromService(data, true);
		}
		
	}

	/**
	 * Behaves like requestErrorFromResponse. The exception itself is not inspected.
	 */
	public void requestErrorOccured(Constants.SERVICETYPES type, java.lang.Exception error) {
		if( type.equals(Constants.SERVICETYPES.LOGINREQUEST)){
			_user.updateUserFromService(null, true);
		}
		
	}

	/**
	 * Holds the chosen book until it is replaced. destroy does not clear this field.
	 */
	public void setSelectedBook(IBook mBook) {
		this.book = mBook;
		
	}
	public IBook getSelectedBook() {
		return this.book;
		
	}
}
