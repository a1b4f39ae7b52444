/*
 * Turns a JSON string of reader events into one "trackings" payload string. The public
 * getDralanixAnalytics entry point reads deletions, then creations and shares, then resource
 * clicks into counter maps held in fields. getPagetrackingModel then builds one PageTrackingVO2
 * per page id from those maps, and createTrackingPostJSON serializes the pages that pass a filter
 * while storing totals in shared preferences and SDKManager. Nothing in this class clears the
 * maps, the page map or mTotalTimeSpent, so repeated calls on one instance accumulate.
 */
package com.rentalio.Analytics;

import android.content.Context;
import android.util.Log;

import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.Utils;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import com.rentalio.Analytics.PageTrackingVO2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DralanixAnalytics {
	/**
	 * Keys used when reading input events and writing the payload; PAGEIDTAG and PAGEID hold the
	 * same text.
	 */
	private final String ACEESSTIMESTAMPTAG = "accessTimestamp";
	private final String USERSESSIONID = "userSessionId";
	private final String BOOKIDTAG = "bookID";
	private final String CLASSIDTAG = "classID";
	private final String TIMESPENTTAG = "timeSpent";
	private final String PAGEIDTAG = "pageID";
	private final String CHAPTERNAME = "chapterName";
	private final String CHAPTERID = "chapterID";
	private final String TOTALNOTESCREATEDTAG = "totalNotesCreated";
	private final String TOTALIMPHIGHTLIGHTCREATEDTAG = "totalImpHightlightCreated";
	private final String TOTALNORMALHIGHTLIGHTCREATEDTAG = "totalNormalHightlightCreated";
	private final String TOTALHIGHTLIGHTCREATEDTAG = "totalHightlightCreated";
	private final String TOTALNOTESSHAREDTAG = "totalNotesShared";
	private final String TOTALNOTESRECEIVEDTAG = "totalNotesReceived";
	private final String TOTALHIGHLIGHTSSHAREDTAG = "totalHighlightsShared";
	private final String TOTALHIGHLIGHTSRECEIVEDTAG = "totalHighlightsReceived";
	private final String PAGETRACKINGTAG = "pageTracking";
	private final String TRACKINGTAG = "trackings";
	private final String LASTPAGEFOLIOTAG = "lastPageFolio";
	private final String SUSPENDDATATAG = "SuspendData";
	private final String TOTALNORMALHIGHLIGHTDELETED = "totalNormalHighlightDeleted";
	private final String TOTALIMPHIGHLIGHTDELETED = "totalImpHighlightDeleted";
	private final String UGCTAG = "ugc";
	private final String UGC_TYPE_TAG = "type";
	private final String UGC_TYPE_NOTE_VALUE = "note";
	private final String UGC_TYPE_HIGHLIGHT_IMPORTANT_VALUE = "important-highlight";
	private final String UGC_TYPE_HIGHLIGHT_NORMAL_VALUE = "normal-highlight";
	private final String UGC_TYPE_HIGHLIGHT_VALUE = "highlight";
	private final String UGC_TYPE_CREATED_TAG = "created";
	private final String UGC_TYPE_SHARED_TAG = "shared";
	private final String UGC_TYPE_RECEIVED_TAG = "received";
	private final String UGC_TYPE_DELETED_TAG = "deleted";
	private final String PAGEID = "pageID";
	private final String OPENTIMESTAMPTAG = "bookOpenTimestamp";
	public static final String PAGE_TRACKING_RESOURCE_TAG = "resources";

	/**
	 * One entry per page id, in order of first appearance, so pages in the payload follow the
	 * order they were first seen; a local variable in createTrackingPostJSON shadows this name.
	 */
	LinkedHashMap<String, PageTrackingVO2> pagetrackObj = new LinkedHashMap<String, PageTrackingVO2>();
	/**
	 * Per page id, the number of creations not cancelled by a deletion of the same local id in the
	 * counter maps.
	 */
	HashMap<String, Integer> normalHighlightCreated = new HashMap<String, Integer>();
	HashMap<String, Integer> impHighlightCreated = new HashMap<String, Integer>();
	HashMap<String, Integer> noteCreated = new HashMap<String, Integer>();
	HashMap<String, Integer> noteShared = new HashMap<String, Integer>();
	HashMap<String, Integer> normalHighlightShared = new HashMap<String, Integer>();
	HashMap<String, Integer> impHighlightShared = new HashMap<String, Integer>();
	/**
	 * Ids of every created or shared note, duplicates included; highlight-created entries carrying
	 * one of these ids are dropped and not counted.
	 */
	ArrayList<String> noteLocalids = new ArrayList<String>();
	/**
	 * Deletions keyed by local id; an entry is removed when a creation with that id cancels it,
	 * and the rest are counted per page by getDeleteCount.
	 */
	HashMap<String, Event> noteDeleted = new HashMap<String, Event>();
	HashMap<String, Event> normalHighlightDeleted = new HashMap<String, Event>();
	HashMap<String, Event> impHighlightDeleted = new HashMap<String, Event>();
	/**
	 * Per page id, an array of clicked-resource objects, attached to that page's payload entry.
	 */
	HashMap<String, JSONArray> resourcedata = new HashMap<>();
	/**
	 * An empty value means createTrackingPostJSON falls back to the class id or last page folio
	 * read from the book-open event.
	 */
	String mClassid = "";
	String mCurrFolioId = "";
	/**
	 * Summed over the included pages of every createTrackingPostJSON call on this instance, and
	 * not reset between calls.
	 */
	private int mTotalTimeSpent = 0;
	/**
	 * Set only by the four-argument getDralanixAnalytics overload, and used as the context for the
	 * shared-preference writes.
	 */
	private Context mContext;

	public DralanixAnalytics() {

	}

	/**
	 * One deleted note or highlight, keeping its page (folio) id, local id and raw eventInfo text.
	 */
	public class Event {
		private String folioId;
		private String localId;
		private String eventInfo;

		public String getEventInfo() {
			return eventInfo;
		}

		public String getFolioId() {
			return folioId;
		}

		public String getLocalId() {
			return localId;
		}

		public void setEventInfo(String eventInfo) {
			this.eventInfo = eventInfo;
		}

		public void setFolioId(String folioId) {
			this.folioId = folioId;
		}

		public void setLocalId(String localId) {
			this.localId = localId;
		}
	}

	/**
	 * Returns the latest date in the list, formatted to milliseconds; for 10:00, 12:30 and 11:15
	 * on one day it returns that day at 12:30:00.000. The list needs at least one element, which
	 * the caller provides by adding one date per page of a non-empty list.
	 */
	private String calculateMaxTimestamp(ArrayList<Date> datelist) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

		Date maxdate;

		if (datelist.size() > 1) {
			maxdate = datelist.get(0);

			for (int i = 1; i <= datelist.size() - 1; i++) {
				if (maxdate.compareTo(datelist.get(i)) < 0) {
					maxdate = datelist.get(i);
				}
			}
		} else {
			maxdate = datelist.get(0);
		}

		return (fmt.format(maxdate));

	}

	/**
	 * Book-open metadata filled from the last "Bookopen" event; class id, book id and last page
	 * folio default to "0" when the event lacks them.
	 */
	public class BookOpen {

		public String getAccessTimeStamp() {
			return accessTimeStamp;
		}

		public String getBookID() {
			return bookID;
		}

		public String getBookOpenTimeStamp() {
			return bookOpenTimeStamp;
		}

		public String getClassID() {
			return classID;
		}

		public String getLastPageFolio() {
			return lastPageFolio;
		}

		public String getSuspenData() {
			return suspenData;
		}

		public void setAccessTimeStamp(String accessTimeStamp) {
			this.accessTimeStamp = accessTimeStamp;
		}

		public void setBookID(String bookID) {
			this.bookID = bookID;
		}

		public void setBookOpenTimeStamp(String bookOpenTimeStamp) {
			this.bookOpenTimeStamp = bookOpenTimeStamp;
		}

		public void setClassID(String classID) {
			this.classID = classID;
		}

		public void setLastPageFolio(String lastPageFolio) {
			this.lastPageFolio = lastPageFolio;
		}

		public void setSuspenData(String suspenData) {
			this.suspenData = suspenData;
		}

		private String classID = "0";
		private String bookID = "0";
		private String lastPageFolio = "0";
		private String accessTimeStamp;
		private String bookOpenTimeStamp;
		private String suspenData;
	}

	/**
	 * Actual Method which will create POST data
	 * 
	 * @param pageTrackingVOArrayList
	 *            -- Contains page data associate with book like contains page
	 *            details
	 * @param : bookopen -- Contains book open meta data (contains classid,
	 *        lastFolioId, accesTimestamp and BookID )
	 * @returns: String corresponding to POST data
	 */

	private String createTrackingPostJSON(ArrayList<PageTrackingVO2> pageTrackingVOArrayList, BookOpen bookopen) {

		JSONObject mainjsonobject = null;
		String accessTimestamp;
		ArrayList<Date> timeStampList = new ArrayList<Date>();
		String bookopentime = "";

		// A null or empty page list returns null, and getDralanixAnalytics passes that null back
		// to its caller.
		if ((pageTrackingVOArrayList != null) && (pageTrackingVOArrayList.size() > 0)) {

			bookopentime = bookopen.getBookOpenTimeStamp();

			try {

				mainjsonobject = new JSONObject();
				JSONArray TrackingSettingArray = null;
				JSONObject trackingSetting = null;
				TrackingSettingArray = new JSONArray();

				trackingSetting = new JSONObject();
				trackingSetting.put(BOOKIDTAG, bookopen.getBookID());

				// The values set by the four-argument overload win; the book-open values are used
				// only when those fields are empty strings.
				if ((null != mClassid) && (mClassid.isEmpty())) {
					mClassid = bookopen.getClassID();
				}

				if (null != mCurrFolioId && mCurrFolioId.isEmpty()) {
					mCurrFolioId = bookopen.getLastPageFolio();
				}

				trackingSetting.put(CLASSIDTAG, mClassid);

				trackingSetting.put(LASTPAGEFOLIOTAG, mCurrFolioId);

				trackingSetting.put(OPENTIMESTAMPTAG, bookopentime);
				// SuspendData is always the literal "data"; the suspend data read into bookopen is
				// not used here.
				trackingSetting.put(SUSPENDDATATAG, "data");

				JSONArray pageTrackingArray = null;
				pageTrackingArray = new JSONArray();

				JSONObject pageTrackingO = null;
				PageTrackingVO2 pagetrackObj;

				for (int t = 0; t < pageTrackingVOArrayList.size(); t++) {

					pagetrackObj = pageTrackingVOArrayList.get(t);

					/*
					 * Prepare Time stamp list here which later compared for max
					 * processing
					 */

					String strDateTime = pagetrackObj.getAccessTimeStamp();
					// Every page adds its timestamp, including pages the filter below leaves out,
					// so the payload's access timestamp covers the whole list.
					timeStampList.add(Utils.convertDateTime(strDateTime));

					/*
					 * Include the page only if the time spent is at least 10 or
					 * it has any note or highlight activity
					 */

					if ((Integer.parseInt(pagetrackObj.getTimeSpent()) >= 10) || (pagetrackObj.getNotesCreated() > 0)
							|| (pagetrackObj.getNotesDeleted() > 0)
							|| (pagetrackObj.getNormalHighlightsCreated() + pagetrackObj.getImpHighlightsCreated() > 0)
							|| (pagetrackObj.getNormalHighlightsDeleted() + pagetrackObj.getImpHighlightsDeleted() > 0)) {

						// Each page's time spent must be a numeric string for the filter and the
						// sum below. A page with timeSpent "7" and no note or highlight activity
						// is skipped, while "12", or "3" with one note created, is included.
						pageTrackingO = new JSONObject();

						pageTrackingO.put(TIMESPENTTAG, pagetrackObj.getTimeSpent());
						// Only included pages add to the running total, so a skipped page's
						// seconds never reach the stored total.
						mTotalTimeSpent += Integer.parseInt(pagetrackObj.getTimeSpent());

						// This value is replaced near the end of the block by the folio id,
						// because both writes use the key "pageID".
						pageTrackingO.put(PAGEIDTAG, pagetrackObj.getPageId());
						pageTrackingO.put(CHAPTERNAME, pagetrackObj.getChapterName());
						pageTrackingO.put(CHAPTERID, pagetrackObj.getChapterId());

						JSONArray jsonArrayUgc = new JSONArray();

						JSONObject pageUgcObjectNote = new JSONObject();

						pageUgcObjectNote.put(UGC_TYPE_TAG, UGC_TYPE_NOTE_VALUE);
						pageUgcObjectNote.put(UGC_TYPE_CREATED_TAG, pagetrackObj.getNotesCreated());

						pageUgcObjectNote.put(UGC_TYPE_SHARED_TAG, pagetrackObj.getNotesShared());
						pageUgcObjectNote.put(UGC_TYPE_DELETED_TAG, pagetrackObj.getNotesDeleted());
						pageUgcObjectNote.put(UGC_TYPE_RECEIVED_TAG, pagetrackObj.getNotesReceived());

						jsonArrayUgc.put(pageUgcObjectNote);

						JSONObject pageUgcObjectHighlight = new JSONObject();

						/*
						 * get total number of highlights created, shared,
						 * received and deleted
						 */
						pageUgcObjectHighlight.put(UGC_TYPE_TAG, UGC_TYPE_HIGHLIGHT_NORMAL_VALUE);
						// The entry is typed normal-highlight but its created count adds important
						// highlights too, for example 2 normal plus 1 important gives 3.
						pageUgcObjectHighlight.put(UGC_TYPE_CREATED_TAG,
								pagetrackObj.getNormalHighlightsCreated() + pagetrackObj.getImpHighlightsCreated());
						int totalShared = 0;
						// Shared is set to every highlight created when the role is LEARNER, or
						// INSTRUCTOR with at least one student allowed to share; otherwise it is
						// 0. A LEARNER with 2 normal and 1 important highlight reports 3 shared.
						if ((SDKManager.getInstance().getRoleName().equals("INSTRUCTOR")
								&& SDKManager.getInstance().isAnyStudentHvPermissionToShareData())
								|| SDKManager.getInstance().getRoleName().equals("LEARNER")) {
							totalShared = pagetrackObj.getImpHighlightsCreated() + pagetrackObj.getNormalHighlightsCreated();
						}
						pageUgcObjectHighlight.put(UGC_TYPE_SHARED_TAG, totalShared);
						pageUgcObjectHighlight.put(UGC_TYPE_RECEIVED_TAG,
								pagetrackObj.getNormalHighlightsReceived() + pagetrackObj.getImpHighlightsReceived());
						pageUgcObjectHighlight.put(UGC_TYPE_DELETED_TAG,
								pagetrackObj.getNormalHighlightsDeleted() + pagetrackObj.getImpHighlightsDeleted());

						jsonArrayUgc.put(pageUgcObjectHighlight);

						pageTrackingO.put(UGCTAG, jsonArrayUgc);

						JSONArray pageResourceArray = null;
						pageResourceArray = new JSONArray();

						// Resources are looked up by folio id; a page with no clicks gets an empty
						// array.
						if (resourcedata.get(pagetrackObj.getFolioId()) != null) {
							pageResourceArray = resourcedata.get(pagetrackObj.getFolioId());
						}

						pageTrackingO.put(PAGE_TRACKING_RESOURCE_TAG, pageResourceArray);



						pageTrackingO.put(TOTALNOTESCREATEDTAG, pagetrackObj.getNotesCreated());
						// The important count is written as 0, and both kinds are reported
						// together under the normal total.
						pageTrackingO.put(TOTALIMPHIGHTLIGHTCREATEDTAG, 0);
						pageTrackingO.put(TOTALNORMALHIGHTLIGHTCREATEDTAG,
								pagetrackObj.getNormalHighlightsCreated() + pagetrackObj.getImpHighlightsCreated());

						pageTrackingO.put(TOTALNOTESSHAREDTAG, pagetrackObj.getNotesShared());
						pageTrackingO.put(TOTALNOTESRECEIVEDTAG, pagetrackObj.getNotesReceived());

						int totalHighlightShared = 0;
						if ((SDKManager.getInstance().getRoleName().equals("INSTRUCTOR")
								&& SDKManager.getInstance().isAnyStudentHvPermissionToShareData())
								|| SDKManager.getInstance().getRoleName().equals("LEARNER")) {
							totalHighlightShared = pagetrackObj.getNormalHighlightsCreated() + pagetrackObj.getImpHighlightsCreated();
						}

						pageTrackingO.put(TOTALHIGHLIGHTSSHAREDTAG, totalHighlightShared);
						// Only normal highlights received are counted here, while the ugc entry
						// above sums normal and important.
						pageTrackingO.put(TOTALHIGHLIGHTSRECEIVEDTAG, pagetrackObj.getNormalHighlightsReceived());

						pageTrackingO.put(PAGEIDTAG, pagetrackObj.getFolioId());

						pageTrackingArray.put(pageTrackingO);
					}
				}

				// Persists the running total under the "dralanixSDKPreference" file and mirrors it
				// into SDKManager.
				com.rentalio.commons.utils.Utils.insertSharedPrefernceStringValues(mContext, "dralanixSDKPreference",
						Constants.TOTAL_TIME_SPENT, mTotalTimeSpent + "");

				SDKManager.getInstance().setTotalTimeSpent(mTotalTimeSpent);
				// The pages-read count is the size of the whole list, skipped pages included, so
				// the average below divides by all pages. For example, a total of 90 over 3 pages
				// gives 30.
				com.rentalio.commons.utils.Utils.insertSharedPrefernceStringValues(mContext, "dralanixSDKPreference",
						Constants.NUMBER_OF_CFID_READ, pageTrackingVOArrayList.size() + "");

				SDKManager.getInstance().setNumberOfCFIDRead(pageTrackingVOArrayList.size());

				if (SDKManager.getInstance().getNumberOfCFIDRead() != 0) {
					SDKManager.getInstance().setCalculatedAverageTime(
							SDKManager.getInstance().getTotalTimeSpent() / SDKManager.getInstance().getNumberOfCFIDRead());

					Log.d("ANALYTICS-AverageTime", SDKManager.getInstance().getCalculatedAverageTime() + "");

					com.rentalio.commons.utils.Utils.insertSharedPrefernceStringValues(mContext, "dralanixSDKPreference",
							Constants.CALCULATED_AVERAGE_TIME,
							SDKManager.getInstance().getCalculatedAverageTime() + "");
				}

				// The latest timestamp over all pages becomes the payload's access timestamp.
				accessTimestamp = calculateMaxTimestamp(timeStampList);
				trackingSetting.put(ACEESSTIMESTAMPTAG, accessTimestamp);
				trackingSetting.put(PAGETRACKINGTAG, pageTrackingArray);

				TrackingSettingArray.put(trackingSetting);

				mainjsonobject.put(TRACKINGTAG, TrackingSettingArray);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			return null;
		}
		// mainjsonobject is created first in the try block, so it is a JSONObject here and the
		// instrumented serializer runs. If a JSONException occurs partway, the partly filled
		// object is still returned.
		return !(mainjsonobject instanceof JSONObject) ? mainjsonobject.toString()
				: JSONObjectInstrumentation.toString((JSONObject) mainjsonobject);
	}

	/**
	 * Counts events whose folio id matches the given one, ignoring case. Three note deletions, two
	 * on "p1" and one on "P1", give 3 for "p1".
	 */
	private int getDeleteCount(HashMap<String, Event> event, String folioId) {

		int deleteCount = 0;
		Set<Map.Entry<String, Event>> set = event.entrySet();

		if (set != null) {
			for (Map.Entry<String, Event> map : event.entrySet()) {

				if (map.getValue().getFolioId().equalsIgnoreCase(folioId))
					deleteCount++;
			}
		}
		return deleteCount;
	}

	/**
	 * Merges "TimeSpentOnPage" events into pagetrackObj. The first event for a page creates its
	 * entry and copies the counter maps as they stand at that moment. Later events for the same
	 * page only add time, so events of 8 and then 5 seconds give "13". Counts added to the maps
	 * after a page's entry exists are not copied into it.
	 */
	private void getPagetrackingModel(JSONObject jsonObj) throws JSONException {

		JSONArray eventData;
		if (jsonObj.has("TimeSpentOnPage")) {

			eventData = jsonObj.getJSONArray("TimeSpentOnPage");

			for (int a = 0; a < eventData.length(); a++) {
				PageTrackingVO2 pagetrackVO;
				JSONObject jsonObject = (JSONObject) eventData.get(a);

				// eventInfo holds JSON text, so it is parsed into its own object before its fields
				// are read.
				JSONObject eventInfoObj = new JSONObject(jsonObject.get("eventInfo").toString());

				String folioId;

				if (jsonObject.has("pageid")) {
					folioId = jsonObject.getString("pageid");
				} else {
					// Events without a page id are all grouped under the empty-string key.
					folioId = "";
				}

				if (!pagetrackObj.containsKey(folioId)) {
					pagetrackVO = new PageTrackingVO2();
					pagetrackVO.setFolioId(folioId);

					if (eventInfoObj.has("accessTimeStamp")) {
						pagetrackVO.setAccessTimeStamp(eventInfoObj.getString("accessTimeStamp"));
					}

					if (eventInfoObj.has("chapterID")) {
						pagetrackVO.setChapterId(eventInfoObj.getString("chapterID"));
					}

					if (eventInfoObj.has("chapterName")) {

						// Strips page-file extensions from the chapter name, so "ch01.xhtml"
						// becomes "ch01" before escaping.
						String strChapterName = eventInfoObj.getString("chapterName").replace(".xhtml", "");
						
						strChapterName = strChapterName.replace(".html", "");

						pagetrackVO.setChapterName(Utils.escapeStringForChapterName(strChapterName));
					}

					if (eventInfoObj.has("timeSpent")) {
						pagetrackVO.setTimeSpent(eventInfoObj.getString("timeSpent"));
					}

					if (impHighlightCreated.get(pagetrackVO.getFolioId()) != null) {
						pagetrackVO.setImpHighlightsCreated(impHighlightCreated.get(pagetrackVO.getFolioId()));
						// The shared count is set equal to the created count for both highlight
						// kinds.
						pagetrackVO.setImpHighlightsShared(impHighlightCreated.get(pagetrackVO.getFolioId()));
					}

					if (normalHighlightCreated.get(pagetrackVO.getFolioId()) != null) {
						pagetrackVO.setNormalHighlightsCreated(normalHighlightCreated.get(pagetrackVO.getFolioId()));
						pagetrackVO.setNormalHighlightsShared(normalHighlightCreated.get(pagetrackVO.getFolioId()));
					}

					if (noteCreated.get(pagetrackVO.getFolioId()) != null) {
						pagetrackVO.setNotesCreated(noteCreated.get(pagetrackVO.getFolioId()));
					}

					int delteCount = getDeleteCount(noteDeleted, pagetrackVO.getFolioId());
					pagetrackVO.setNotesDeleted(delteCount);

					delteCount = getDeleteCount(impHighlightDeleted, pagetrackVO.getFolioId());
					pagetrackVO.setImpHighlightsDeleted(delteCount);

					delteCount = getDeleteCount(normalHighlightDeleted, pagetrackVO.getFolioId());
					pagetrackVO.setNormalHighlightsDeleted(delteCount);

					if (noteShared.get(pagetrackVO.getFolioId()) != null) {
						pagetrackVO.setNotesShared(noteShared.get(pagetrackVO.getFolioId()));

					}

					pagetrackObj.put(pagetrackVO.getFolioId(), pagetrackVO);

				} else {
					pagetrackVO = pagetrackObj.get(folioId);

					// Adding time needs the stored time to be numeric, which holds when the page's
					// first event carried a timeSpent value.
					int WTime = Integer.parseInt(pagetrackVO.getTimeSpent());
					if (eventInfoObj.has("timeSpent")) {
						String time = String.valueOf(WTime + Integer.parseInt(eventInfoObj.getString("timeSpent")));
						pagetrackVO.setTimeSpent(time);
					}

				}
			}

		}
	}

	/**
	 * Turns matching highlight creations into deletions. When pageEvent is IMP_HIGHLIGHT_CREATED
	 * it scans the NormalHighlightCreated array; when it is HIGHLIGHT_CREATED it scans
	 * ImpHighlightCreated. Each entry whose id equals localId and whose createdOn is later than
	 * timestamp is added to the matching deletion map and removed from the caller's array in
	 * place. This class does not call it, so its effect depends on calling it before
	 * getDralanixAnalytics.
	 */
	public void checkForHighlight(JSONObject jsonobject, String pageEvent, String localId, String timestamp) {
		Date tempdate;
		tempdate = Utils.convertDateTime(timestamp);
		Date totalDate;

		if (pageEvent.equalsIgnoreCase(EventName.IMP_HIGHLIGHT_CREATED.toString()) == true) {
			if (jsonobject.has("NormalHighlightCreated")) {
				try {
					JSONArray arrayhighlightcreate = jsonobject
							.getJSONArray("NormalHighlightCreated");

					for (int d = 0; d < arrayhighlightcreate.length(); d++) {
						String createdOn;
						createdOn = arrayhighlightcreate.getJSONObject(d).getString("createdOn");
						totalDate = Utils.convertDateTime(createdOn);
						if (arrayhighlightcreate.getJSONObject(d).get("id").toString().equalsIgnoreCase(localId)
								&& totalDate.compareTo(tempdate) > 0) {

							Event event = new Event();
							event.setFolioId(arrayhighlightcreate.getJSONObject(d).get("pageid").toString());
							event.setLocalId(arrayhighlightcreate.getJSONObject(d).get("id").toString());
							event.setEventInfo(arrayhighlightcreate.getJSONObject(d).getString("eventInfo"));

							normalHighlightDeleted.put(arrayhighlightcreate.getJSONObject(d).getString("id"), event);
							// Stepping d back after removal keeps the loop on the element that
							// shifted into this index.
							arrayhighlightcreate.remove(d--);

						}
					}

				} catch (JSONException exception) {
					exception.printStackTrace();
				}
			}
		} else if (pageEvent.equalsIgnoreCase(EventName.HIGHLIGHT_CREATED.toString()) == true) {
			// Same matching as above, applied to important highlights and the important deletion
			// map.
			if (jsonobject.has("ImpHighlightCreated")) {
				try {
					JSONArray arrayhighlightcreate = jsonobject.getJSONArray("ImpHighlightCreated");

					for (int d = 0; d < arrayhighlightcreate.length(); d++) {
						String createdOn;
						createdOn = arrayhighlightcreate.getJSONObject(d).getString("createdOn");
						totalDate = Utils.convertDateTime(createdOn);
						if (arrayhighlightcreate.getJSONObject(d).get("id").toString().equalsIgnoreCase(localId)
								&& totalDate.compareTo(tempdate) > 0) {

							Event event = new Event();
							event.setFolioId(arrayhighlightcreate.getJSONObject(d).get("pageid").toString());
							event.setLocalId(arrayhighlightcreate.getJSONObject(d).get("id").toString());
							event.setEventInfo(arrayhighlightcreate.getJSONObject(d).getString("eventInfo"));
							impHighlightDeleted.put(arrayhighlightcreate.getJSONObject(d).getString("id"), event);
							arrayhighlightcreate.remove(d--);

						}
					}

				} catch (JSONException exception) {
					exception.printStackTrace();
				}
			}
		}

	}

	/**
	 * Stores the class id, current folio and context for later payload building, then runs the
	 * one-argument version.
	 */
	public String getDralanixAnalytics(String sData, String classid, String folioID, Context mContext) {

		mClassid = classid;
		mCurrFolioId = folioID;
		this.mContext = mContext;

		return getDralanixAnalytics(sData);
	}

	/**
	 * Returns the payload string, null when no page-time events have been gathered, or "" for
	 * empty input or a JSONException. Deletions are read before creations so that a creation and
	 * deletion of the same id in one batch cancel out.
	 */
	public String getDralanixAnalytics(String sData) {
		try {

			if (!sData.isEmpty()) {
				JSONObject jsonObj = new JSONObject(sData);

				if (jsonObj.has("NormalHighlightDeleted")) {
					jsonObj.get("NormalHighlightDeleted").toString();

					JSONArray hightlightDeleted = jsonObj
							.getJSONArray("NormalHighlightDeleted");

					for (int c = 0; c < hightlightDeleted.length(); c++) {
						String folioId;

						folioId = hightlightDeleted.getJSONObject(c).getString("pageid");

						Event eventhighlight = new Event();
						eventhighlight.setFolioId(folioId);
						eventhighlight.setLocalId(hightlightDeleted.getJSONObject(c).getString("id"));
						eventhighlight.setEventInfo(hightlightDeleted.getJSONObject(c).getString("eventInfo"));
						normalHighlightDeleted.put(eventhighlight.getLocalId(), eventhighlight);
					}

				}

				// The value is turned into text and parsed again, so both a JSON array and a
				// string holding a JSON array are accepted.
				if (jsonObj.has("impHighlightDeleted")) {
					String impHightlightDeleted = jsonObj.get("impHighlightDeleted").toString();

					JSONArray impHightlightDeletedObj = new JSONArray(impHightlightDeleted);

					for (int c = 0; c < impHightlightDeletedObj.length(); c++) {
						String folioId;
						folioId = impHightlightDeletedObj.getJSONObject(c).getString("pageid");

						Event eventhighlight = new Event();
						eventhighlight.setFolioId(folioId);
						eventhighlight.setLocalId(impHightlightDeletedObj.getJSONObject(c).getString("id"));
						eventhighlight.setEventInfo(impHightlightDeletedObj.getJSONObject(c).getString("eventInfo"));
						impHighlightDeleted.put(eventhighlight.getLocalId(), eventhighlight);
					}

				}

				if (jsonObj.has("NoteDeleted")) {
					JSONArray deleteNoteobj = jsonObj.getJSONArray("NoteDeleted");

					for (int c = 0; c < deleteNoteobj.length(); c++) {
						String folioId;

						folioId = deleteNoteobj.getJSONObject(c).getString("pageid");

						Event eventnote = new Event();

						eventnote.setFolioId(folioId);
						eventnote.setLocalId(deleteNoteobj.getJSONObject(c).getString("id"));
						eventnote.setEventInfo(deleteNoteobj.getJSONObject(c).getString("eventInfo"));
						noteDeleted.put(eventnote.getLocalId(), eventnote);

					}

				}

				// The count for a page is rewritten even when a deletion cancels the note. A note
				// "n1" on "p1" that is created and deleted in one batch leaves p1 at 0, and "n1"
				// leaves noteDeleted, so it is not counted as a deletion either.
				if (jsonObj.has("NoteCreated")) {
					JSONArray createdNote = null;
					int tempNoteCount = 0;
					createdNote = jsonObj.getJSONArray("NoteCreated");

					for (int b = 0; b < createdNote.length(); b++) {

						String folioId;
						String localId;

						folioId = createdNote.getJSONObject(b).getString("pageid");
						localId = createdNote.getJSONObject(b).getString("id");
						// Recorded so that highlight entries reusing a note's id are skipped
						// below.
						noteLocalids.add(localId);

						if (noteCreated.containsKey(folioId)) {
							tempNoteCount = noteCreated.get(folioId);
						} else {
							tempNoteCount = 0;
						}

						if (noteDeleted.get(localId) == null) {

							tempNoteCount++;
						} else {
							noteDeleted.remove(localId);
						}
						noteCreated.put(folioId, tempNoteCount);
					}
				}

				// The same cancel rule applies against noteDeleted. A note that is created, shared
				// and deleted in one batch has its deletion used up by NoteCreated first, so here
				// it counts as shared.
				if (jsonObj.has("NoteShared")) {
					JSONArray shareNote = null;
					int tempNoteCount = 0;
					shareNote = jsonObj.getJSONArray("NoteShared");

					for (int b = 0; b < shareNote.length(); b++) {

						String folioId;
						String localId;

						folioId = shareNote.getJSONObject(b).getString("pageid");
						localId = shareNote.getJSONObject(b).getString("id");
						noteLocalids.add(localId);

						if (noteShared.containsKey(folioId)) {
							tempNoteCount = noteShared.get(folioId);
						} else {
							tempNoteCount = 0;
						}

						if (noteDeleted.get(localId) == null) {
							tempNoteCount++;
						} else {
							noteDeleted.remove(localId);
						}
						noteShared.put(folioId, tempNoteCount);
					}
				}

				if (jsonObj.has("NormalHighlightCreated")) {
					JSONArray normalHightlightCreated = jsonObj
							.getJSONArray("NormalHighlightCreated");

					int tempHighlightCount = 0;
					for (int a = 0; a < normalHightlightCreated.length(); a++) {
						String folioId;
						String localId;

						folioId = normalHightlightCreated.getJSONObject(a).getString("pageid");
						localId = normalHightlightCreated.getJSONObject(a).getString("id");

						// Entries sharing a note's id are removed from the input array in place,
						// and the index steps back to stay on the next element.
						if (noteLocalids.size() > 0) {
							if (noteLocalids.contains(localId)) {
								normalHightlightCreated.remove(a--);
								continue;
							}
						}

						if (normalHighlightCreated.containsKey(folioId)) {
							tempHighlightCount = normalHighlightCreated.get(folioId);
						} else {
							tempHighlightCount = 0;
						}

						// A matching deletion cancels this creation and is removed, so it is no
						// longer counted as a deletion on its page.
						if (normalHighlightDeleted.get(localId) == null) {

							tempHighlightCount++;
						} else {
							normalHighlightDeleted.remove(localId);
						}

						normalHighlightCreated.put(folioId, tempHighlightCount);
					}
				}

				if (jsonObj.has("ImpHighlightCreated")) {
					JSONArray impHightlightCreated = jsonObj
							.getJSONArray("ImpHighlightCreated");

					int tempHighlightCount = 0;
					// Same id filtering and cancel rule as for normal highlights, applied to the
					// important-highlight maps.
					for (int a = 0; a < impHightlightCreated.length(); a++) {
						String folioId;
						String localId;

						folioId = impHightlightCreated.getJSONObject(a).getString("pageid");
						localId = impHightlightCreated.getJSONObject(a).getString("id");


						if (noteLocalids.size() > 0) {
							if (noteLocalids.contains(localId)) {
								impHightlightCreated.remove(a--);
								continue;
							}
						}

						if (impHighlightCreated.containsKey(folioId)) {
							tempHighlightCount = impHighlightCreated.get(folioId);

						} else {
							tempHighlightCount = 0;
						}
						if (impHighlightDeleted.get(localId) == null) {

							tempHighlightCount++;
						} else {
							impHighlightDeleted.remove(localId);
						}

						impHighlightCreated.put(folioId, tempHighlightCount);
					}
				}

				// Missing id, page id, title, type or category become empty strings, so clicks
				// without a page id are grouped under "".
				if (jsonObj.has("ResourceClicked")) {
					JSONArray resourceTrackingInfo = jsonObj.getJSONArray("ResourceClicked");
					if (resourceTrackingInfo.length() > 0) {
						for (int i = 0; i < resourceTrackingInfo.length(); i++) {

							String resourceId = "";
							if (resourceTrackingInfo.getJSONObject(i).has("id")) {
								resourceId = resourceTrackingInfo.getJSONObject(i).get("id").toString();
							}

							String pageId = "";
							if (resourceTrackingInfo.getJSONObject(i).has("pageid")) {
								pageId = resourceTrackingInfo.getJSONObject(i).get("pageid").toString();
							}

							String title = "";
							String type = "";
							String category = "";

							JSONObject resourceEventObj = new JSONObject(
									resourceTrackingInfo.getJSONObject(i).get("eventInfo").toString());

							if (resourceEventObj.has("title")) {
								title = resourceEventObj.get("title").toString();
							}
							if (resourceEventObj.has("type")) {
								type = resourceEventObj.get("type").toString();
							}
							if (resourceEventObj.has("category")) {
								category = resourceEventObj.get("category").toString();
							}

							JSONObject resourceClickedObject = new JSONObject();
							resourceClickedObject.put("id", resourceId);
							resourceClickedObject.put("title", title);

							resourceClickedObject.put("type", type);

							resourceClickedObject.put("category", category);

							/*
							 * Add resources in map in case of multiple resources on
							 * same page
							 */

							if (resourcedata.keySet().contains(pageId)) {
								// Further clicks on a page are appended to that page's existing
								// array.
								JSONArray pageResourceAray = resourcedata.get(pageId);
								pageResourceAray.put(resourceClickedObject);
								resourcedata.put(pageId, pageResourceAray);
							} else {
								/*
								 * First resource on this page
								 */
								JSONArray pageResourceAray = new JSONArray();
								// The first click on a page starts a new array for it.
								pageResourceAray.put(resourceClickedObject);
								resourcedata.put(pageId, pageResourceAray);

							}

						}
					}

				}

				// Must run after the counter maps are filled, because new page entries copy the
				// counts as they stand at this point.
				getPagetrackingModel(jsonObj);
				/*
				 * -- Prepare book open Object ----
				 */
				BookOpen book = new BookOpen();

				// With several Bookopen entries, each overwrites the previous, so the last one
				// wins. Both timestamps come from bookOpenTimestamp, and a missing
				// bookOpenTimestamp or SuspendData throws a JSONException that ends the whole call
				// with "".
				if (jsonObj.has("Bookopen")) {
					JSONArray bookOpenObj = jsonObj.getJSONArray("Bookopen");

					for (int b = 0; b < bookOpenObj.length(); b++) {

						// reads bookid
						if (bookOpenObj.getJSONObject(b).has("id")) {

							book.setBookID(bookOpenObj.getJSONObject(b).get("id").toString());
						}

						JSONObject eventInfoObj = new JSONObject(
								bookOpenObj.getJSONObject(b).get("eventInfo").toString());

						// reads access timestamp , book openn timestamp and
						// suspend data

						book.setAccessTimeStamp(eventInfoObj.getString("bookOpenTimestamp"));
						book.setBookOpenTimeStamp(eventInfoObj.getString("bookOpenTimestamp"));
						book.setSuspenData(eventInfoObj.getString("SuspendData"));

						if (eventInfoObj.has("classid")) {
							// reads class ID
							book.setClassID(eventInfoObj.getString("classid"));
						}
					}
				}

				// List of page tracking object
				ArrayList<PageTrackingVO2> pageVO = new ArrayList<PageTrackingVO2>(pagetrackObj.values());
				// creates json from the analytics object
				String js = createTrackingPostJSON(pageVO, book);
				// js is null when pagetrackObj holds no pages.
				return js;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Reached for empty input or after a JSONException.
		return "";
	}

}
