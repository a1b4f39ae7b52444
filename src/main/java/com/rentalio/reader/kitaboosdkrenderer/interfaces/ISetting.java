/*
 * Applies UserSettingVO updates from the service, with a flag for sending them back to the server.
 * Listeners are held through SoftReference, so the garbage collector may clear them under memory
 * pressure.
 */
package com.rentalio.reader.kitaboosdkrenderer.interfaces;

import com.rentalio.kitaboocloud.listeners.SettingUpdateListener;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;

import java.lang.ref.SoftReference;

public interface ISetting {

	void updateSettingsFromService(UserSettingVO userSettingsVO, boolean isToBeSendToServer);

	void removeSettingsUpdatedDelegate(SoftReference<SettingUpdateListener> settingsUpdateEvent);

	void addSettingsUpdatedDelegate(SoftReference<SettingUpdateListener> settingsUpdatedEvent);

}
