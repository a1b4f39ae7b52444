/*
 * A class or group record that carries the IAnalytics figures. Because it is also Parcelable, it
 * can be passed between Android components in a Parcel. Six flags grant highlight and note sharing
 * in three directions.
 */
package com.rentalio.reader.kitaboosdkrenderer.interfaces;

import android.os.Parcelable;

import java.util.ArrayList;

public interface IClass extends IAnalytics, Parcelable {

	boolean isHighLightStudentStudentSharing();

	void setHighLightStudentStudentSharing(boolean isHighlightStudentStudentSharing);

	boolean isHighLightTeacherStudentSharing();

	void setHighLightTeacherStudentSharing(boolean isHighlightTeacherStudentSharing);

	boolean isHighLightStudentTeacherSharing();

	void setHighLightStudentTeacherSharing(boolean isHighlightStudentTeacherSharing);

	boolean isNoteStudentStudentSharing();

	void setNoteStudentStudentSharing(boolean isNoteStudentStudentSharing);

	boolean isNoteTeacherStudentSharing();

	void setNoteTeacherStudentSharing(boolean isNoteTeacherStudentSharing);

	boolean isNoteStudentTeacherSharing();

	void setNoteStudentTeacherSharing(boolean isNoteStudentTeacherSharing);

	String getRoleName();

	void setRoleName(String roleName);

	/**
	 * The getter name says LastPageSync while the setter says LastPageSyncID; they are used here
	 * as the same property.
	 */
	String getLastPageSync();

	void setLastPageSyncID(String lastPageSyncID);

	/**
	 * The student and learner lists are separate and have no setters.
	 */
	ArrayList<IUser> getStudentList();

	ArrayList<IUser> getLearnerList();

	String getRoleID();

	void setRoleID(String roleID);

	String getSuspendData();

	void setSuspendData(String mSuspendData);

	boolean isSelected();

}
