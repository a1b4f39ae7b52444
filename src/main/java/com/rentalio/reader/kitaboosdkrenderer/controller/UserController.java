/*
 * Holds the current user's data, settings, book manager and selected book in a lazily created
 * singleton whose context is fixed by the first getInstance call. User data from a stored record
 * or a login response is copied field by field into the one held UserVO. Login service callbacks
 * pass the response, or null on error, to that same UserVO. Settings are updated in place on the
 * held UserSettingVO. destroy clears this state only when no context is held or the client
 * resource flag is false; otherwise the singleton and its data survive.
 */
package com.rentalio.reader.kitaboosdkrenderer.controller;

import android.content.Context;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.kitaboocloud.controller.UserBookManager;
import com.rentalio.reader.kitaboosdkrenderer.R;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.UserVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.dralanix.constants.Constants.SERVICETYPES;

import org.json.JSONObject;

public class UserController implements IDestroyable {

    private Context _context;

    private static UserController _instance;

    private UserBookManager _bookManager;

    /** The user's information */
    private UserVO _user;

    /**The user's settings */
    private UserSettingVO _settings;

    private IBook book;

    private UserController(Context context) {

        _context = context;

        _bookManager = new UserBookManager();
        _user = new UserVO();
        _settings = new UserSettingVO();
    }

    public static UserController getInstance(Context context) {

        if (_instance == null) {

            _instance = new UserController(context);
        }

        return _instance;
    }

    public UserBookManager getBookManager() {

        return _bookManager;
    }

    public UserVO getUserVO() {

        return _user;
    }



    /**
     * After destroy has cleared the field on an instance that is still referenced, each call
     * returns a new, unstored UserSettingVO.
     */
    public UserSettingVO getUserSettings() {

        if(_settings != null)
            return _settings;

        return  new UserSettingVO();
    }

    /**
     * Fill UserVO from DB.
     */
    public void fillUserVOFromDB(UserVO user)
    {

        // Copies into the existing _user rather than replacing it, so references already handed
        // out by getUserVO see the new values.
        _user.setUserInformationFromDB(user.getUserID(), user.getFirstName(), user.getLastName(),
                user.getEMail(), user.getUserName(), user.getPassword(), user.getRoleID(),
                user.getRoleName(), user.getRoleDesc(), user.getClientID(), user.getToken(),
                user.getColor(), user.getLogoUrl(), user.getProfilePic(), user.getLoginTime(),
                user.getClientUserType(), user.getClientAuth(), user.getStartDate(), user.getExpiryDate());

    }

    /**
     * Fill UserVO from the login response.
     */
    public void fillUserVOFromResponse(UserVO user) {


        // Uses the same copy as fillUserVOFromDB, so both sources end in the same held object.
        _user.setUserInformationFromDB(user.getUserID(), user.getFirstName(), user.getLastName(),
                user.getEMail(), user.getUserName(), user.getPassword(), user.getRoleID(),
                user.getRoleName(), user.getRoleDesc(), user.getClientID(), user.getToken(),
                user.getColor(), user.getLogoUrl(), user.getProfilePic(), user.getLoginTime(),
                user.getClientUserType(), user.getClientAuth(), user.getStartDate(), user.getExpiryDate());
    }

    public void requestErrorFromResponse(Constants.SERVICETYPES serviceType){


        // Only a login failure reaches the user object; errors from other service types are
        // ignored here.
        if(serviceType.equals(SERVICETYPES.LOGINREQUEST)){
            _user.updateUserFromService(null, true);
        }

    }

    /**
     * Update the user settings from the given UserSettingVO.
     */
    public void fillUserSettingsFromDB(UserSettingVO settingVO,boolean isFromService){

        // isFromService is passed through unchanged, and the held object is mutated, not replaced.
        _settings.updateSettingsFromService(settingVO, isFromService);

    }



    @Override
    public void destroy() {

        // Without a context the resource flag cannot be read, so all state is cleared.
        if(_context == null) {
            if (_user != null) {

                _user.clearUserUpdatedDelegate();
                _user = null;
            }
            if (_settings != null) {

                _settings = null;
            }
            if (_bookManager != null) {

                _bookManager = null;
            }
            _instance = null;
        }else{
            boolean isVoyger = _context.getResources().getBoolean(R.bool.is_voyger_client);
            // When is_voyger_client is true, destroy does nothing, so user data and the singleton
            // outlive it.
            if (!isVoyger) {

                if (_user != null) {

                    _user.clearUserUpdatedDelegate();
                    _user = null;
                }
                if (_settings != null) {

                    _settings = null;
                }
                if (_bookManager != null) {

                    _bookManager = null;
                }
                _instance = null;
            }
        }
    }

    public void requestCompleted(Constants.SERVICETYPES serviceType, JSONObject response) {


        if (serviceType.equals(SERVICETYPES.LOGINREQUEST)) {

            // A successful login passes the response with the same true flag that the error paths
            // use with null.
            _user.updateUserFromService(response, true);


        }
    }

    public void requestErrorOccured(Constants.SERVICETYPES serviceType, Exception e) {


        if (serviceType.equals(SERVICETYPES.LOGINREQUEST)) {

            _user.updateUserFromService(null, true);


        }
    }

    /**
     * destroy does not clear this field; the book is dropped only along with the discarded
     * instance.
     */
    public void setSelectedBook(IBook mBook){
        book = mBook;
    }

    public IBook getSelectedBook(){
        return book;
    }



}
