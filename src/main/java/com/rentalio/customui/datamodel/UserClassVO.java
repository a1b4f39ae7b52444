/*
 * Holds one class record for the reader: its id, name, role and note and highlight sharing
 * switches, member lists, analytics figures, page-tracking values such as page, chapter, time
 * spent and suspend data, and a page's annotations (words, highlights, pen strokes, links and a
 * bookmark). Word geometry comes in through setWordColl, which sorts it by word id.
 * setHighlightColl then gives each highlight the words in its id range, so words must be set
 * first. Most counter setters raise a shared ugcUpdate flag. destroy empties and drops some member
 * collections, and writeToParcel writes only identity, role and sharing flags.
 */
package com.rentalio.customui.datamodel;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.database.interfaces.IPageTrackingVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.AnalyticsDataVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

public class UserClassVO implements IClass, IDestroyable, IPageTrackingVO {

	private boolean sync;
	private String ID;

	/**
	 * pageID is the only value toString prints, and it is kept apart from lastPageSync, which
	 * setLastPageSyncID writes.
	 */
	private int pageID;
	private int chapterID;
	private String resourcesJsonList;
	private String chapterName;
	private String folioID;
	private String totalPages;
	private String dateTime;
	private String suspendData;
	private String lastPageSync;
	/**
	 * Time spent and access timestamp start as the string "0" rather than null, so a read before
	 * any set still returns a value.
	 */
	private String timeSpent = "0";
	private String accessTimestamp = "0";
	private ArrayList<IUser> instructorsList;
	private ArrayList<AnalyticsDataVo> userColl;
	private boolean selected;
	private boolean bookMarked = false;
	// Set whenever one of the user generated content counters is updated
	private boolean ugcUpdate = false;

	private ArrayList<IUser> studentList;
	/**
	 * Created lazily by getLearnerList; neither destroy nor any setter touches it.
	 */
	private ArrayList<IUser> mLearnerList;
	private String startTimeOnPageDefault="";
	/**
	 * Empties and then nulls the share and receive id sets, the analytics list and the student
	 * list. The two sets are dereferenced without a null check, so they must be non-null on entry,
	 * which holds after construction unless a setter stored null. Afterwards getShareUserList and
	 * getRecieveUserList return null, while getStudentList hands out a fresh empty list. The
	 * instructor, learner, word, highlight, pen and link lists are left as they are.
	 */
	@Override
	public void destroy()
	{
		shareUserList.clear();
		shareUserList = null;

		recieveUserList.clear();
		recieveUserList = null;
		if(userColl!=null)
		{
			userColl.clear();
			userColl=null;
		}
		if(studentList!=null)
		{
			studentList.clear();
			studentList=null;
		}
	}

	/**
	 * These integer id sets back getShareUserList and getRecieveUserList. Both start empty, and
	 * their setters replace the whole set rather than merging into it.
	 */
	private HashSet<Integer> shareUserList = new HashSet<Integer>();
	private HashSet<Integer> recieveUserList = new HashSet<Integer>();

	@Override
	public String getAccessTimestamp() {
		return accessTimestamp;
	}

	/**
	 * Non-null unless setBookMarks was given null, since the field starts as a new BookMarkVO.
	 */
	public BookMarkVO getBookMark() {
		return bookMark;
	}

	public int getChapterID() {
		return chapterID;
	}

	public String getChapterName() {
		return chapterName;
	}

	@Override
	public String getDateTime() {
		return dateTime;
	}

	public String getFolioID() {
		return folioID;
	}

	/**
	 * Returns the live list, so highlights added through it skip the word matching that
	 * setHighlightColl performs.
	 */
	public ArrayList<HighlightVO> getHighlightColl() {
		return highlightColl;
	}

	@Override
	public String getID() {
		return ID;
	}

	public ArrayList<IUser> getInstructorsList() {
		return instructorsList;
	}

	@Override
	public String getLastPageSync() {
		return lastPageSync;
	}

	public ArrayList<LinkVO> getLinkCollection() {
		return linkCollection;
	}

	@Override
	public String getName() {
		return name;
	}

	public int getPageID() {
		return pageID;
	}

	public ArrayList<PentoolVO> getPenColl() {
		return penColl;
	}

	/**
	 * Returns the live set, so callers' changes show up here directly; after destroy this returns
	 * null.
	 */
	public HashSet<Integer> getRecieveUserList() {
		return recieveUserList;
	}

	public String getResourcesJsonList() {
		return resourcesJsonList;
	}

	@Override
	public ArrayList<LinkVO> getResourcesOpened() {
		return resourcesOpened;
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
	/**
	 * Reads startTimeOnPageDefault, the field that setStartTimeOnPage writes.
	 */
	public String getStartTimeOnPage() {
		return startTimeOnPageDefault;
	}

	/**
	 * Creates the list on the first call so the result is never null, then returns that same
	 * instance each time, so callers can add to it directly.
	 */
	@Override
	public ArrayList<IUser> getLearnerList() {
		if (mLearnerList == null) {
			mLearnerList = new ArrayList<IUser>();
		}
		return mLearnerList;
	}

	/**
	 * Uses the same lazy creation as the learner list. After destroy, or after
	 * setStudentList(null), the next call starts a new empty list.
	 */
	@Override
	public ArrayList<IUser> getStudentList() {
		if(studentList==null)
		{
			studentList=new ArrayList<IUser>();
		}
		return studentList;
	}

	@Override
	public String getSuspendData() {
		return suspendData;
	}

	@Override
	public String getTimeSpent() {
		return timeSpent;
	}

	@Override
	public int getTotalHighlightsReceived() {
		return totalHighlightsReceived;
	}

	@Override
	public int getTotalHighlightsShared() {
		return totalHighlightsShared;
	}

	@Override
	public int getTotalImpHighlightsReceived() {
		return totalImpHighlightsReceived;
	}

	@Override
	public int getTotalImpHighlightsShared() {
		return totalImpHighlightsShared;
	}

	@Override
	public int getTotalImpHightlightCreated() {
		return totalImpHightlightCreated;
	}

	public int getTotalImpHightlightDeleted() {
		return totalImpHightlightDeleted;
	}

	@Override
	public int getTotalNormalHightlightCreated() {
		return totalNormalHightlightCreated;
	}

	public int getTotalNormalHightlightDeleted() {
		return totalNormalHightlightDeleted;
	}

	@Override
	public int getTotalNotesCreated() {
		return totalNotesCreated;
	}

	public int getTotalNotesDeleted() {
		return totalNotesDeleted;
	}

	@Override
	public int getTotalNotesReceived() {
		return totalNotesReceived;
	}

	@Override
	public int getTotalNotesShared() {
		return totalNotesShared;
	}

	@Override
	public String getTotalPages() {
		return totalPages;
	}
	/**
	 * Unlike the student list, this can return null: before setUserColl is called and after
	 * destroy.
	 */
	@Override
	public ArrayList<AnalyticsDataVo> getUserColl() {
		return userColl;
	}

	/**
	 * Returns the list as setWordColl sorted it; words added through this reference are not
	 * re-sorted.
	 */
	public ArrayList<WordRectVO> getWordColl() {
		return wordColl;
	}

	@Override
	public String getavgPageReadPerSession() {
		return avgPageReadPerSession;
	}

	@Override
	public int getavgSessionTime() {
		return avgSessionTime;
	}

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
	/**
	 * This flag is separate from the BookMarkVO held in bookMark; setting one does not change the
	 * other.
	 */
	public boolean isBookMarked() {
		return bookMarked;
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

	/**
	 * True after any counter setter that raises the flag. No method in this class sets it back to
	 * false, so once raised it stays true for the object's life.
	 */
	public boolean isUGCUpdate() {
		return ugcUpdate;
	}

	public void setAccessTimestamp(String accessTimestamp) {
		this.accessTimestamp = accessTimestamp;
	}

	public void setBookMarked(boolean bookMarked) {
		this.bookMarked = bookMarked;
	}

	/**
	 * Replaces the single bookmark object that getBookMark returns.
	 */
	public void setBookMarks(BookMarkVO bookMark) {
		this.bookMark = bookMark;
	}
	public void setChapterID(int chapterID) {
		this.chapterID = chapterID;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setFolioID(String folioID) {
		this.folioID = folioID;
	}
	@Override
	public void setHighLightStudentStudentSharing(
			boolean highLightStudentStudentSharing) {
		this.highLightStudentStudentSharing = highLightStudentStudentSharing;
	}

	@Override
	public void setHighLightStudentTeacherSharing(
			boolean highLightStudentTeacherSharing) {
		this.highLightStudentTeacherSharing = highLightStudentTeacherSharing;
	}
	@Override
	public void setHighLightTeacherStudentSharing(
			boolean highLightTeacherStudentSharing) {
		this.highLightTeacherStudentSharing = highLightTeacherStudentSharing;
	}

	// Attaches to every highlight the words that fall inside its word range
	public void setHighlightColl(ArrayList<HighlightVO> highlightColl) {
		// Stores the caller's own list. wordColl must already be filled; with the initial empty
		// list no words are attached. A null argument throws at the loop below, after the field
		// has been set.
		this.highlightColl = highlightColl;
		// Every word is scanned for every highlight, so cost grows with highlights times words.
		// The range is inclusive at both ends: a highlight from id 4 to id 6 over words 1 to 10
		// gets words 4, 5 and 6, in wordColl order.
		for (HighlightVO vo : highlightColl) {
			for (WordRectVO vo1 : wordColl) {
				if (vo1.getWordID() >= vo.getStartWordId()
						&& vo1.getWordID() <= vo.getEndWordId()) {
					// Appends to each highlight's existing list, so calling this again with the
					// same highlights adds the same words a second time.
					vo.getWordRectVos().add(vo1);
				}
			}
		}

	}
	@Override	public void setID(String iD) {
		ID = iD;
	}

	public void setInstructorsList(ArrayList<IUser> instructorsList) {
		this.instructorsList = instructorsList;
	}

	/**
	 * Writes lastPageSync, which getLastPageSync reads back; the pageID field is not changed
	 * despite the parameter's name.
	 */
	@Override
	public void setLastPageSyncID(String pageID) {
		lastPageSync = pageID;
	}

	public void setLinkCollection(ArrayList<LinkVO> collection) {
		linkCollection = collection;
	}

	@Override
	public void setName(String name) {
		this.name = name;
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

	public void setPageID(int pageID) {
		this.pageID = pageID;
	}

	public void setPenColl(ArrayList<PentoolVO> penColl) {
		this.penColl = penColl;
	}

	public void setRecieveUserList(HashSet<Integer> recieveUserList) {
		this.recieveUserList = recieveUserList;
	}

	public void setResourcesJsonList(String resourcesJsonList) {
		this.resourcesJsonList = resourcesJsonList;
	}

	public void setResourcesOpened(ArrayList<LinkVO> resourcesOpened) {
		this.resourcesOpened = resourcesOpened;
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
	
	public void setStartTimeOnPage(String startTimeOnPage) {
		this.startTimeOnPageDefault = startTimeOnPage;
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

	public void setTimeSpent(String timeSpent) {
		this.timeSpent = timeSpent;
	}

	/**
	 * The value replaces the count rather than adding to it, and ugcUpdate is raised even when the
	 * new count equals the old one.
	 */
	public void setTotalHighlightsReceived(int totalHighlightsReceived) {
		ugcUpdate = true;
		this.totalHighlightsReceived = totalHighlightsReceived;
	}

	public void setTotalHighlightsShared(int totalHighlightsShared) {
		ugcUpdate = true;
		this.totalHighlightsShared = totalHighlightsShared;
	}

	public void setTotalImpHighlightsReceived(int totalImpHighlightsReceived) {
		this.totalImpHighlightsReceived = totalImpHighlightsReceived;
		ugcUpdate = true;
	}

	public void setTotalImpHighlightsShared(int totalImpHighlightsShared) {
		this.totalImpHighlightsShared = totalImpHighlightsShared;
		ugcUpdate = true;
	}

	public void setTotalImpHightlightCreated(int totalImpHightlightCreated) {
		ugcUpdate = true;
		this.totalImpHightlightCreated = totalImpHightlightCreated;
	}

	/**
	 * Unlike most counter setters, this one and setTotalNormalHightlightDeleted store the count
	 * without raising ugcUpdate.
	 */
	public void setTotalImpHightlightDeleted(int totalImpHightlightDeleted) {
		this.totalImpHightlightDeleted = totalImpHightlightDeleted;
	}

	public void setTotalNormalHightlightCreated(int totalNormalHightlightCreated) {
		ugcUpdate = true;
		this.totalNormalHightlightCreated = totalNormalHightlightCreated;
	}

	/**
	 * Leaves ugcUpdate unchanged, as setTotalImpHightlightDeleted does.
	 */
	public void setTotalNormalHightlightDeleted(int totalNormalHightlightDeleted) {
		this.totalNormalHightlightDeleted = totalNormalHightlightDeleted;
	}

	public void setTotalNotesCreated(int totalNotesCreated) {
		ugcUpdate = true;
		this.totalNotesCreated = totalNotesCreated;
	}

	/**
	 * Raises ugcUpdate, unlike the two highlight-deleted setters.
	 */
	public void setTotalNotesDeleted(int totalNotesDeleted) {
		ugcUpdate = true;
		this.totalNotesDeleted = totalNotesDeleted;
	}

	public void setTotalNotesReceived(int totalNotesReceived) {
		ugcUpdate = true;
		this.totalNotesReceived = totalNotesReceived;
	}

	public void setTotalNotesShared(int totalNotesShared) {
		ugcUpdate = true;
		this.totalNotesShared = totalNotesShared;
	}

	public void setTotalPages(String totalPages) {
		this.totalPages = totalPages;
	}

	public void setUserColl(ArrayList<AnalyticsDataVo> userColl) {
		this.userColl = userColl;
	}

	// Keeps the words ordered by their word id
	public void setWordColl(ArrayList<WordRectVO> wordColl) {
		// Stores the caller's list and sorts it in place, so the caller's own list is reordered
		// too.
		this.wordColl = wordColl;
		// Sorts ascending by word id, so ids 7, 2, 5 come out as 2, 5, 7. Collections.sort is
		// stable, so words sharing an id keep their input order. A null list throws here after the
		// field has already been set.
		Collections.sort(wordColl, new Comparator<WordRectVO>() {
			@Override
			public int compare(WordRectVO object1, WordRectVO object2) {
				return (object1.getWordID() - object2.getWordID());
			}
		});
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
	 * Prints only the page id, so a record with pageID 42 prints as "42"; no other field appears.
	 */
	@Override
	public String toString(){
		return ""+pageID;
	}

	/**
	 * Stores the value that the no-argument getavgPageReadPerSession returns.
	 */
	public void getavgPageReadPerSession(String avgPageReadPerSession) {
		this.avgPageReadPerSession = avgPageReadPerSession;
	}

	/**
	 * Stores the value that the no-argument getnoteShared returns.
	 */
	public void getnoteShared(String noteShared) {
		this.noteShared = noteShared;
	}

	/**
	 * Stores the flag that isSelected() returns; it is also written first in the parcel's boolean
	 * array.
	 */
	public void isSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * These analytics figures back the lowercase-named accessors. All are strings except totalTime
	 * and avgSessionTime, and this class does no arithmetic on any of them.
	 */
	private String bookOpened;
	private String bookAssigned;
	private String totalSession;
	private String noteCreated;
	private String noteShared;
	private int totalTime;
	private int avgSessionTime;
	private String highLightCreated;
	private String highLightShared;
	private String pagesRead;
	private String avgPageReadPerSession;
	private String resourcesViewed;
	private String resourcesCreated;
	private String roleID;
	private String roleName;
	private String name;
	/**
	 * These six sharing switches each have a getter and setter; together with selected they make
	 * up the boolean array in writeToParcel.
	 */
	private boolean noteStudentTeacherSharing;
	private boolean noteStudentStudentSharing;
	private boolean noteTeacherStudentSharing;
	private boolean highLightStudentTeacherSharing;
	private boolean highLightStudentStudentSharing;
	private boolean highLightTeacherStudentSharing;

	/**
	 * Counters start at zero, and their setters replace the value rather than incrementing it.
	 */
	private int totalNotesCreated = 0;

	private int totalImpHightlightCreated = 0;
	private int totalNormalHightlightCreated = 0;

	private int totalNotesShared = 0;
	private int totalNotesReceived = 0;
	private int totalHighlightsShared = 0;
	private int totalHighlightsReceived = 0;

	private int totalImpHighlightsShared = 0;
	private int totalImpHighlightsReceived = 0;

	private int totalImpHightlightDeleted = 0;
	private int totalNormalHightlightDeleted = 0;

	private int totalNotesDeleted = 0;

	/**
	 * Annotation collections start empty, so their getters return non-null until a setter stores
	 * null.
	 */
	private ArrayList<PentoolVO> penColl = new ArrayList<PentoolVO>();

	private ArrayList<LinkVO> linkCollection = new ArrayList<LinkVO>();

	private ArrayList<HighlightVO> highlightColl = new ArrayList<HighlightVO>();

	private ArrayList<WordRectVO> wordColl = new ArrayList<WordRectVO>();

	private BookMarkVO bookMark = new BookMarkVO();

	private ArrayList<LinkVO> resourcesOpened = new ArrayList<LinkVO>();

	/**
	 * Zero means the parcel carries no file descriptors, which holds because only strings and
	 * booleans are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/** IClass is Parcelable: the class record's id, name, role and sharing settings. */
	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		// A reader must take the four strings in this order and then one seven-element boolean
		// array. Lists, counters, page-tracking values and analytics are not written.
		dest.writeString(ID);
		dest.writeString(name);
		dest.writeString(roleID);
		dest.writeString(roleName);
		// The array order is fixed: selected, then note student-teacher, student-student and
		// teacher-student, then the same three for highlights. Any reordering here must be matched
		// by whatever reads the parcel, or every flag shifts.
		dest.writeBooleanArray(new boolean[] { selected, noteStudentTeacherSharing, noteStudentStudentSharing,
				noteTeacherStudentSharing, highLightStudentTeacherSharing, highLightStudentStudentSharing, highLightTeacherStudentSharing });
	}
}
