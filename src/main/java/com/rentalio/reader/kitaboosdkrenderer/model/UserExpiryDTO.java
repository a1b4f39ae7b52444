/*
 * Gson root of UserExpiry.txt, wrapping the login and expiry record under the JSON key
 * "UserExpiry"; the field is null when that key is absent.
 */
package com.rentalio.reader.kitaboosdkrenderer.model;

import com.google.gson.annotations.SerializedName;

public class UserExpiryDTO {

    @SerializedName("UserExpiry")
    private UserLoginNExpiryData loginNExpiryData;

    public UserLoginNExpiryData getLoginNExpiryData() {
        return loginNExpiryData;
    }

    public void setLoginNExpiryData(UserLoginNExpiryData loginNExpiryData) {
        this.loginNExpiryData = loginNExpiryData;
    }
}
