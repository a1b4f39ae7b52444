/*
 * Holds one class's data for the reader's IClass contract: its ID, name and role, reading and
 * annotation statistics (mostly strings), student and instructor lists, sets of user IDs for
 * sharing and receiving, and six note/highlight sharing flags. Every method only reads or assigns
 * a field, so no call order is required. Several fields can be reached through two accessor names,
 * such as getClassID and getID for classID, so a write through either pair is seen by both.
 * Collection getters return the stored objects themselves, so callers that add to them change this
 * object's state directly.
 */
package com.rentalio.database.datamodels;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.rentalio.customui.sharingSetting.AnalyticsDataVo;

import java.util.ArrayList;
import java.util.HashSet;

public class UserClassVO implements IClass {
    /**
     * Most counters are strings, so any arithmetic on them has to happen in callers after parsing;
     * only totalTime and avgSessionTime are ints, and they default to 0.
     */
    private String pagesRead;
    private String avgPageReadPerSession;
    private String resourcesViewed;
    private String resourcesCreated;
    private String noteShared;
    private String highLightCreated;
    private String highLightShared;
    /**
     * Written by setIsSelected and read by isSelected.
     */
    private boolean selected;
    private String classID;
    private String classname;
    private boolean sync;
    /**
     * Written by setLastPageSyncID and read by getLastPageSync.
     */
    private String lastPageSync;
    /**
     * Both member lists start empty rather than null, so callers can iterate them before any
     * setter runs. setStudentList and setInstructorsList replace the list reference, so passing
     * null there makes the matching getter return null.
     */
    private ArrayList<IUser> studentList = new ArrayList<IUser>();
    /**
     * Instructors use the customui UserVO type, not IUser as studentList does, and not the UserVO
     * in this package.
     */
    private ArrayList<com.rentalio.customui.datamodel.UserVO> instructorsList=new ArrayList<com.rentalio.customui.datamodel.UserVO>();
    private String suspendData;
    private String totalPages;
    private String noteCreated;
    private String totalSession;
    private int totalTime;
    private int avgSessionTime;
    private String bookOpened;
    private String bookAssigned;
    private String roleID;
    private String roleName;
    /**
     * These are sets of integer user IDs, so adding the same ID twice keeps one entry.
     * setShareUserList and setRecieveUserList store the caller's set itself rather than a copy.
     */
    private HashSet<Integer> shareUserList=new HashSet<Integer>();
    private HashSet<Integer> receiveUserList=new HashSet<Integer>();

    /**
     * All six sharing flags start false and stay off until their setter enables them.
     */
    private boolean noteStudentTeacherSharing = false;
    private boolean noteStudentStudentSharing = false;
    private boolean noteTeacherStudentSharing = false;

    private boolean highLightStudentTeacherSharing = false;
    private boolean highLightStudentStudentSharing = false;
    private boolean highLightTeacherStudentSharing = false;
    
    /**
     * Unlike the other collections, userColl has no initializer and stays null until setUserColl
     * runs, so callers of getUserColl must handle null.
     */
    private ArrayList<AnalyticsDataVo> userColl;

    public String getBookAssigned() {
        return bookAssigned;
    }

    public String getBookOpened() {
        return bookOpened;
    }

    public String getClassID() {
        return classID;
    }

    public String getClassname() {
        return classname;
    }

    /**
     * Returns the same field as getClassID, and setID writes the same field as setClassID.
     */
    @Override
    public String getID() {
        return classID;
    }

    public ArrayList<com.rentalio.customui.datamodel.UserVO> getInstructorsList() {
        return instructorsList;
    }

    @Override
    public String getLastPageSync() {
        return lastPageSync;
    }

    /**
     * Same field as getClassname; setName and setClassname can be used interchangeably.
     */
    @Override
    public String getName() {
        return classname;
    }

    public HashSet<Integer> getRecieveUserList() {
        return receiveUserList;
    }

    @Override
    public String getRoleID() {
        return roleID;
    }

    @Override
    public String getRoleName() {
        return roleName;
    }

    public HashSet<Integer> getShareUserList() {
        return shareUserList;
    }

    @Override
    public ArrayList<IUser> getStudentList() {
        return studentList;
    }

    @Override
    public String getSuspendData() {
        return suspendData;
    }

    @Override
    public String getTotalPages() {
        return totalPages;
    }

    @Override
    public ArrayList<AnalyticsDataVo> getUserColl() {
        return userColl;
    }

    @Override
    public String getavgPageReadPerSession() {
        return avgPageReadPerSession;
    }

    @Override
    public int getavgSessionTime() {
        return avgSessionTime;
    }

    /**
     * Same field as getBookAssigned, and getbookOpened shares its field with getBookOpened in the
     * same way. Both spellings of each setter also write the same field.
     */
    @Override
    public String getbookAssigned() {
        return bookAssigned;
    }

    @Override
    public String getbookOpened() {
        return bookOpened;
    }

    @Override
    public String gethighLightCreated() {
        return highLightCreated;
    }

    @Override
    public String gethighLightShared() {
        return highLightShared;
    }

    @Override
    public String getnoteCreated() {
        return noteCreated;
    }

    @Override
    public String getnoteShared() {
        return noteShared;
    }

    @Override
    public String getpagesRead() {
        return pagesRead;
    }

    @Override
    public String getresourcesCreated() {
        return resourcesCreated;
    }

    @Override
    public String getresourcesViewed() {
        return resourcesViewed;
    }

    @Override
    public String gettotalSession() {
        return totalSession;
    }

    @Override
    public int gettotalTime() {
        return totalTime;
    }

    @Override
    public boolean isHighLightStudentStudentSharing() {
        return highLightStudentStudentSharing;
    }

    @Override
    public boolean isHighLightStudentTeacherSharing() {
        return highLightStudentTeacherSharing;
    }

    @Override
    public boolean isHighLightTeacherStudentSharing() {
        return highLightTeacherStudentSharing;
    }

    @Override
    public boolean isNoteStudentStudentSharing() {
        return noteStudentStudentSharing;
    }

    @Override
    public boolean isNoteStudentTeacherSharing() {
        return noteStudentTeacherSharing;
    }

    @Override
    public boolean isNoteTeacherStudentSharing() {
        return noteTeacherStudentSharing;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean isSync() {
        return sync;
    }

    public void setBookAssigned(String bookAssigned) {
        this.bookAssigned = bookAssigned;
    }

    public void setBookOpened(String bookOpened) {
        this.bookOpened = bookOpened;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    @Override
    public void setHighLightStudentStudentSharing(boolean highLightStudentStudentSharing) {
        this.highLightStudentStudentSharing = highLightStudentStudentSharing;
    }

    @Override
    public void setHighLightStudentTeacherSharing(boolean highLightStudentTeacherSharing) {
        this.highLightStudentTeacherSharing = highLightStudentTeacherSharing;
    }

    @Override
    public void setHighLightTeacherStudentSharing(boolean highLightTeacherStudentSharing) {
        this.highLightTeacherStudentSharing = highLightTeacherStudentSharing;
    }

    /**
     * The IClass ID setter; it writes classID just as setClassID does.
     */
    @Override
    public void setID(String classID) {
        this.classID = classID;
    }

    public void setInstructorsList(ArrayList<com.rentalio.customui.datamodel.UserVO> instructorsList) {
        this.instructorsList = instructorsList;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The value is stored in lastPageSync, which getLastPageSync returns.
     */
    @Override
    public void setLastPageSyncID(String lastPageSyncID) {
        this.lastPageSync = lastPageSyncID;
    }

    @Override
    public void setName(String classname) {
        this.classname = classname;
    }

    @Override
    public void setNoteStudentStudentSharing(boolean noteStudentStudentSharing) {
        this.noteStudentStudentSharing = noteStudentStudentSharing;
    }

    @Override
    public void setNoteStudentTeacherSharing(boolean noteStudentTeacherSharing) {
        this.noteStudentTeacherSharing = noteStudentTeacherSharing;
    }

    @Override
    public void setNoteTeacherStudentSharing(boolean noteTeacherStudentSharing) {
        this.noteTeacherStudentSharing = noteTeacherStudentSharing;
    }

    public void setRecieveUserList(HashSet<Integer> receiveUserList) {
        this.receiveUserList = receiveUserList;
    }

    @Override
    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    @Override
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setShareUserList(HashSet<Integer> shareUserList) {
        this.shareUserList = shareUserList;
    }

    public void setStudentList(ArrayList<IUser> studentList) {
        this.studentList = studentList;
    }

    @Override
    public void setSuspendData(String suspendData) {
        this.suspendData = suspendData;
    }

    @Override
    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public void setTotalPages(String totalPages) {
        this.totalPages = totalPages;
    }

    public void setUserColl(ArrayList<AnalyticsDataVo> userColl) {
        this.userColl = userColl;
    }

    public void setavgSessionTime(int avgSessionTime) {
        this.avgSessionTime = avgSessionTime;
    }

    public void setbookAssigned(String bookAssigned) {
        this.bookAssigned = bookAssigned;
    }

    public void setbookOpened(String bookOpened) {
        this.bookOpened = bookOpened;
    }

    public void sethighLightCreated(String highLightCreated) {
        this.highLightCreated = highLightCreated;
    }

    public void sethighLightShared(String highLightShared) {
        this.highLightShared = highLightShared;
    }

    public void setnoteCreated(String noteCreated) {
        this.noteCreated = noteCreated;
    }

    public void setpagesRead(String pagesRead) {
        this.pagesRead = pagesRead;
    }

    public void setresourcesCreated(String resourcesCreated) {
        this.resourcesCreated = resourcesCreated;
    }

    public void setresourcesViewed(String resourcesViewed) {
        this.resourcesViewed = resourcesViewed;
    }

    public void settotalSession(String totalSession) {
        this.totalSession = totalSession;
    }

    public void settotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

	/**
	 * This overload takes an argument, assigns it to avgPageReadPerSession and returns nothing. It
	 * is the only method here that writes that field, and the no-argument getavgPageReadPerSession
	 * reads it back.
	 */
	public void getavgPageReadPerSession(
			String avgPageReadPerSession2) {
		  this.avgPageReadPerSession=avgPageReadPerSession2;
	}

	/**
	 * In the same way, this assigns noteShared and is that field's only writer. For example,
	 * getnoteShared("4") followed by getnoteShared() yields "4".
	 */
	public void getnoteShared(String totalNotesShared) {
		this.noteShared= totalNotesShared;
	}
}
