/*
 * Upload outcome: a success flag plus one String-to-Integer report entry.
 */
package com.rentalio.reader.kitaboosdkrenderer.interfaces;

import java.util.Map;

public interface ProfilePicStatus {
	   public void profilePicUploadStatus(boolean isSuccess,Map.Entry<String, Integer> report);
}
