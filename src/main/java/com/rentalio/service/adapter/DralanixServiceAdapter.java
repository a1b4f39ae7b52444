/*
 * Wraps each backend call in a request object from app.service.request. Each request is built with
 * the stored context and the device and client ids, and handed to the RequestDispatcher singleton
 * together with this adapter and a listener. The dispatcher reports back through the HttpMethod
 * callbacks at the end of the class, which unwrap the request's response, or its ServiceException,
 * and pass it to that listener. Request methods store their listener in mResponseListener before
 * dispatch, overwriting the one from any earlier call. The three-argument constructor also
 * rewrites static server roots in ServiceConstant. Collaboration and UGC saves build their JSON
 * body locally first and report through a boolean whether anything was sent.
 */
package com.rentalio.service.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.rentalio.database.datamodel.ScormVO;
import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.serviceconstant.ServiceConstant;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dispatch.RequestDispatcher;

import app.service.request.AcceptCollaborationRequest;
import app.service.request.AppUpdateCheckRequest;
import app.service.request.BookDownloadRequest;
import app.service.request.BookInfoRequest;
import app.service.request.BookListPerCategoryRequest;
import app.service.request.BookListPerCategoryService;
import app.service.request.BookListRequest;
import app.service.request.ChangePasswordService;
import app.service.request.CollectionCbmIdRequest;
import app.service.request.ContentServerAuthRequest;
import app.service.request.DeviceConsumeRequest;
import app.service.request.DeviceReleaseRequest;
import app.service.request.DownloadAllBooksRequest;
import app.service.request.ElasticSearchRequest;
import app.service.request.ExternalSecureUrlRequest;
import app.service.request.FavouriteBookListRequest;
import app.service.request.FetchAnalyticsRequest;
import app.service.request.FetchBookClassesRequest;
import app.service.request.FetchBookInfoRequest;
import app.service.request.FetchCatCollectionBooksRequest;
import app.service.request.FetchClientSecureUrlRequest;
import app.service.request.FetchCollabDataRequest;
import app.service.request.FetchCollabShareRequest;
import app.service.request.FetchStudentAnnotationsRequest;
import app.service.request.FetchTeacherAnnotationsRequest;
import app.service.request.FetchUgcRequest;
import app.service.request.FetchVimeoUrlRequest;
import app.service.request.HighlightSettingRequest;
import app.service.request.LastVisitedFolioRequest;
import app.service.request.PageTrackingService;
import app.service.request.ReadingSpeedRequest;
import app.service.request.RecentlyViewedBooksRequest;
import app.service.request.RefreshBookListRequest;
import app.service.request.RefreshUserTokenRequest;
import app.service.request.ResetPasswordRequest;
import app.service.request.SaveCollabDataRequest;
import app.service.request.SaveLastPageRequest;
import app.service.request.SaveTeacherAnnotationsRequest;
import app.service.request.ScormListRequest;
import app.service.request.ScormSaveRequest;
import app.service.request.SubmitAnnotationsRequest;
import app.service.request.TocTimeIndexRequest;
import app.service.request.UgcSyncRequest;
import app.service.request.UploadProfilePicRequest;
import app.service.request.UserSettingRequest;
import app.service.request.ValidateUserTokenRequest;
import app.service.request.LoginService;

import app.dispatch.HttpMethod;
import app.service.ServiceRequest;

public class DralanixServiceAdapter implements IDestroyable, HttpMethod {

	/**
	 * Passed to every request and used to look up the dispatcher singleton; it stays null after
	 * the no-argument constructor.
	 */
	private Context mContext;
	/**
	 * Shared by all calls on this adapter: each request method overwrites it, so it holds only the
	 * most recent caller's listener. Replies go to the listener the dispatcher hands back, not to
	 * this field.
	 */
	private IServiceResponseListener mResponseListener;
	/**
	 * Device identifier added to many requests; it stays an empty string unless a context
	 * constructor fills it from Utils.getDeviceId.
	 */
	private String DEVICE_ID = "";
	private String CLIENT_ID = "";

	/**
	 * Leaves the context null and both ids empty, while every request method relies on mContext
	 * for the dispatcher lookup.
	 */
	public DralanixServiceAdapter() {

	}

	/**
	 * Reads the device id once, so all later requests from this adapter reuse the same device and
	 * client ids.
	 */
	public DralanixServiceAdapter(Context context, String clientId) {
		mContext = context;
		CLIENT_ID = clientId;
		DEVICE_ID = Utils.getDeviceId(context);
	}
	
	/**
	 * Same as the two-argument constructor, then points the service root and the media,
	 * auth-content and external-proxy roots at rootUrl.
	 */
	public DralanixServiceAdapter(Context context, String clientId, String rootUrl) {
		mContext = context;
		CLIENT_ID = clientId;
		DEVICE_ID = Utils.getDeviceId(context);
		// These fields are static, so the new roots are seen by any other code reading
		// ServiceConstant, not just by this adapter.
		ServiceConstant.SERVICE_SERVER_ROOT = rootUrl;
		ServiceConstant.SERVICE_GET_MEDIA_URL_ROOT = ServiceConstant.SERVICE_AUTH_CONTENT_ROOT = ServiceConstant.SERVICE_EXTERNAL_PROXY_ROOT = rootUrl;
	}
	

	/**
	 * Sends the credentials with the device and client ids. The outcome reaches the listener
	 * through requestCompleted or requestErrorOccured below.
	 */
	public void login(String userName, String password,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		LoginService loginReq = new LoginService(mContext, userName, password,
				DEVICE_ID, CLIENT_ID);
		RequestDispatcher.getInstance(mContext).executeTracked(loginReq, this,
				mResponseListener);
	}

	/**
	 * Authenticates one book against the content server with the token only; no device or client
	 * id is attached.
	 */
	public void authContentServer(long bookId, String tokenID,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		ContentServerAuthRequest authRequest = new ContentServerAuthRequest(
				mContext, bookId, tokenID);
		RequestDispatcher.getInstance(mContext).executeTracked(authRequest,
				this, mResponseListener);

	}

	public void BookLicenceRelease(String userToken,long versionID ,String distributionID,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		// The request takes distributionID before versionID, the reverse of this method's
		// parameter order, and adds a fixed ANDROID platform value.
		DeviceReleaseRequest releaseRequest = new DeviceReleaseRequest(mContext, userToken,
				distributionID,versionID,"ANDROID");
		RequestDispatcher.getInstance(mContext).executeTracked(releaseRequest,
				this, listener);

	}

	public void bookLicenceConsumed(String userToken, long bookID,
			String distributionID, IServiceResponseListener listener) {
		mResponseListener = listener;
		// Ties the licence consumption to this device's id, with bookID passed after
		// distributionID.
		DeviceConsumeRequest consumeReq = new DeviceConsumeRequest(mContext, userToken,distributionID, bookID,
				DEVICE_ID);
		RequestDispatcher.getInstance(mContext).executeTracked(consumeReq,
				this, listener);
	}

	/**
	 * The update check is keyed only by the device and client ids; no user token is sent.
	 */
	public void applicationUpdate(IServiceResponseListener listener) {
		mResponseListener = listener;
		AppUpdateCheckRequest updateRequest = new AppUpdateCheckRequest(
				mContext, DEVICE_ID, CLIENT_ID);
		RequestDispatcher.getInstance(mContext).executeTracked(updateRequest,
				this, listener);

	}

	public void fetchBookList(String usertoken, boolean isFirstTime,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		BookListRequest bookListRequest = new BookListRequest(mContext,
				usertoken, CLIENT_ID, DEVICE_ID, isFirstTime);
		RequestDispatcher.getInstance(mContext).executeTracked(
				bookListRequest, this, listener);

	}

	public void fetchFavouriteBookList(String usertoken,String contentPath,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		FavouriteBookListRequest favBookListRequest = new FavouriteBookListRequest(
				mContext, DEVICE_ID, usertoken,contentPath);
		RequestDispatcher.getInstance(mContext).executeTracked(
				favBookListRequest, this, listener);

	}

	public void recentlyViewedBooksOnBookshelf(String usertoken,String contentPath,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		RecentlyViewedBooksRequest recentlyViewedRequest = new RecentlyViewedBooksRequest(
				mContext, DEVICE_ID, usertoken,contentPath);
		RequestDispatcher.getInstance(mContext).executeTracked(
				recentlyViewedRequest, this, listener);

	}

	public void saveLastPageAccessed(String usertoken, String bookCode,
			long chkSum,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		// chkSum is forwarded as given, together with the device and client ids.
		SaveLastPageRequest saveLastPageRequest = new SaveLastPageRequest(
				mContext, usertoken, bookCode, DEVICE_ID, CLIENT_ID, chkSum);
		RequestDispatcher.getInstance(mContext).executeTracked(
				saveLastPageRequest, this, listener);

	}

	public void pageTracking(String userToken,long bookID ,
  String listDateTime,
			IServiceResponseListener listener) {

		// The listener is stored after the request is built. This order is harmless because the
		// request constructor does not take the listener.
		PageTrackingService trackingService = new PageTrackingService(mContext,
				bookID, userToken,DEVICE_ID,listDateTime);
		mResponseListener = listener;
		RequestDispatcher.getInstance(mContext).executeTracked(
				trackingService, this, mResponseListener);
	}

	public void submitHighlightSettingRequest(String userToken,
			long bookID, ArrayList<IClass> classToHighlight,
			IServiceResponseListener listener) {

		mResponseListener = listener;
		// classToHighlight goes to the request unchanged, together with the book id and user
		// token.
		HighlightSettingRequest request = new HighlightSettingRequest(
				mContext, userToken,bookID, classToHighlight);
		RequestDispatcher.getInstance(mContext).executeTracked(request,
				this, mResponseListener);
	}

	public void getUserScormFetchList(String tokenID,String awsUserID,long versionID,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		ScormListRequest listRequest = new ScormListRequest(tokenID, mContext,DEVICE_ID,versionID,awsUserID);
		RequestDispatcher.getInstance(mContext).executeTracked(listRequest,
				this, mResponseListener);

	}

	public void getuserScormList(String tokenID, ScormVO scormVo,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		// Sends scormVo in a ScormSaveRequest, so this call saves data whatever the method name
		// suggests.
		ScormSaveRequest saveRequest = new ScormSaveRequest(tokenID, mContext,
				scormVo);
		RequestDispatcher.getInstance(mContext).executeTracked(saveRequest,
				this, mResponseListener);

	}

	/**
	 * Overload without a content path; the five-argument version below also passes contentPath.
	 */
	public void getUserBookDownload(long versionID, String tokenID,
			String userID, IServiceResponseListener listener) {
		mResponseListener = listener;
		BookDownloadRequest downloadRequest = new BookDownloadRequest(mContext,
				versionID, tokenID, DEVICE_ID, userID);
		RequestDispatcher.getInstance(mContext).executeTracked(
				downloadRequest, this, mResponseListener);
	}	
	
	public void getUserBookDownload(long versionID, String tokenID,
			String userID, String contentPath, IServiceResponseListener listener) {
		mResponseListener = listener;
		BookDownloadRequest downloadRequest = new BookDownloadRequest(mContext,
				versionID, tokenID, DEVICE_ID, userID,contentPath);
		RequestDispatcher.getInstance(mContext).executeTracked(
				downloadRequest, this, mResponseListener);
	}

	public void elasticSearch(int indx, int range, String order,
			JSONArray categoryArray, JSONArray contributorArray,
			String query, String mUserToken, IServiceResponseListener listener) {
		mResponseListener = listener;
		// All search inputs go to ElasticSearchRequest unchanged, with the device id and context
		// appended last.
		ElasticSearchRequest elasticSearchRequest = new ElasticSearchRequest(
				indx, range, order, categoryArray, contributorArray, query,
				mUserToken, DEVICE_ID, mContext);
		RequestDispatcher.getInstance(mContext).executeTracked(
				elasticSearchRequest, this, mResponseListener);
	}

	public void elasticSearchFetchBookByBookIdRequest(long bookId,
			String mUserToken, String unique, String contentPath,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		// Although it is named as a search call, this sends a BookInfoRequest for the single
		// bookId.
		BookInfoRequest infoReq = new BookInfoRequest(bookId, mUserToken,
				unique, DEVICE_ID, mContext,contentPath);
		RequestDispatcher.getInstance(mContext).executeTracked(infoReq, this,
				mResponseListener);
	}

	public void FetchBooksForCollectionRequest(String userToken,String contentPath,
			String order, int index, int range,String categoryOrContributor,
			IServiceResponseListener serviceResponseListener) {
		mResponseListener = serviceResponseListener;
		FetchCatCollectionBooksRequest req = new FetchCatCollectionBooksRequest(
				mContext, DEVICE_ID,contentPath, order, index, range,
				userToken, categoryOrContributor);
		RequestDispatcher.getInstance(mContext).executeTracked(req, this,
				mResponseListener);
	}

	public void fetchBooklistAsPerCategory(String usertoken,String contentPath,
			int index, int range, String categories,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		// categories is one string, passed with index and range to BookListPerCategoryService.
		BookListPerCategoryService bookListPerCategoryService = new BookListPerCategoryService(
				mContext, DEVICE_ID, categories, index, range, usertoken,
				contentPath);
		RequestDispatcher.getInstance(mContext).executeTracked(
				bookListPerCategoryService, this, listener);

	}

	public void fetchBooklistAsPerCategoryForInsight(String usertoken,String contentPath,
			  int index, int range,
			  String order, IServiceResponseListener listener) {
		mResponseListener = listener;
		// Uses BookListPerCategoryRequest rather than the service class above and sends no
		// category string.
		BookListPerCategoryRequest bookListPerCategoryService = new BookListPerCategoryRequest(
				mContext, DEVICE_ID, contentPath, index, range, usertoken);
		RequestDispatcher.getInstance(mContext).executeTracked(
				bookListPerCategoryService, this, listener);

		
		
	}

	public void fetchCollectionCBMIdRequest(String userToken,long collectionId,
		
			IServiceResponseListener serviceResponseListener) {
		mResponseListener = serviceResponseListener;
		// Sends collectionId with both the device and client ids.
		CollectionCbmIdRequest req = new CollectionCbmIdRequest(mContext,
				userToken, DEVICE_ID, CLIENT_ID, collectionId);
		RequestDispatcher.getInstance(mContext).executeTracked(req, this,
				mResponseListener);
	}

	public void refreshBookListRequest(String mUserToken,
			ArrayList<Date> modifiedDate, ArrayList<Long> versionIds,
			JSONArray shellIds, String tokenID,
			IServiceResponseListener serviceResponseListener) {
		mResponseListener = serviceResponseListener;
		// modifiedDate, versionIds and shellIds are passed unchanged, with tokenID and the user
		// token as separate values.
		RefreshBookListRequest refreshBookList = new RefreshBookListRequest(
				mContext, DEVICE_ID, modifiedDate, versionIds, shellIds,
				tokenID, mUserToken);
		RequestDispatcher.getInstance(mContext).executeTracked(
				refreshBookList, this, mResponseListener);
	}

	public void fetchBookLastVisitedFolio(IServiceResponseListener listener,
			String mUserToken, long bookVersionId) {
		mResponseListener = listener;
		LastVisitedFolioRequest folioReq = new LastVisitedFolioRequest(
				mContext, mUserToken, DEVICE_ID, bookVersionId);
		RequestDispatcher.getInstance(mContext).executeTracked(folioReq, this,
				mResponseListener);
	}

	public void fetchBookDetailsById(String usertoken, long bookId,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		FetchBookInfoRequest request = new FetchBookInfoRequest(mContext,
				usertoken, DEVICE_ID, bookId);
		RequestDispatcher.getInstance(mContext).executeTracked(request, this,
				mResponseListener);

	}

	public void resetPasswordOfUser(String userName,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		ResetPasswordRequest request = new ResetPasswordRequest(mContext,
				DEVICE_ID, userName);
		RequestDispatcher.getInstance(mContext).executeTracked(request, this,
				mResponseListener);
	}

	public void changePasswordOfUser(String newPassword, String userName,
			String tokenID, String strClientId,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		// Uses the caller's strClientId rather than the adapter's CLIENT_ID.
		ChangePasswordService service = new ChangePasswordService(mContext,
				DEVICE_ID, newPassword, userName, tokenID, strClientId);
		RequestDispatcher.getInstance(mContext).executeTracked(
				service, this, mResponseListener);
	}

	public void uploadProfilePic(String userId, String tokenID,
			String strClientId, String samaccountName,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		// Like changePasswordOfUser, this takes the client id from the caller instead of
		// CLIENT_ID.
		UploadProfilePicRequest request = new UploadProfilePicRequest(mContext,
				tokenID, DEVICE_ID, userId, strClientId, samaccountName);
		RequestDispatcher.getInstance(mContext).executeTracked(request, this,
				mResponseListener);
	}

	public void getTheamOfUser(String tokenID,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		UserSettingRequest request = new UserSettingRequest(mContext, tokenID,
				DEVICE_ID);
		RequestDispatcher.getInstance(mContext).executeTracked(request, this,
				mResponseListener);
	}

	public void validateUserToken(Context context, String tokenID,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		// The request is built with the context passed in, but the dispatcher is still looked up
		// through the adapter's own context, so mContext must be set too.
		ValidateUserTokenRequest request = new ValidateUserTokenRequest(context,
				DEVICE_ID, tokenID);
		RequestDispatcher.getInstance(mContext).executeTracked(request, this,
				listener);
	}

	public void fecthCollaborationData(String userToken,long bookID,String distributionID,String listDateTime,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		FetchCollabDataRequest servicerequest = new FetchCollabDataRequest(
				mContext, bookID,distributionID, listDateTime, userToken);
		// Sent with execute rather than executeTracked, as are fetchCollaborationShareData,
		// saveCollaborationData and submitStudentData.
		RequestDispatcher.getInstance(mContext).execute(servicerequest, this,
				mResponseListener);
	}

	public void notifyUserSharedRequest(long collabID, int userID,String userToken,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		AcceptCollaborationRequest servicerequest = new AcceptCollaborationRequest(
				mContext, collabID, userID, DEVICE_ID, userToken);
		RequestDispatcher.getInstance(mContext).executeTracked(servicerequest,
				this, mResponseListener);
	}

	/**
	 * Builds the collaboration payload from local notes and dispatches only when a payload exists.
	 * Returns true once the request is handed to the dispatcher. Returns false when no payload
	 * could be built or the request's own JSON step failed. The server's answer still arrives
	 * later through the listener.
	 */
	public boolean saveCollaborationData(long bookID, long userID,
			String userToken, IServiceResponseListener listener) {
		String CollabDataJSON  = null;
		// Any exception while reading or shaping the notes is printed and leaves CollabDataJSON
		// null, which leads to the false return below.
		try {
			CollabDataJSON = getJSONString(bookID,userID,mContext);
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		if (CollabDataJSON != null && CollabDataJSON.length() > 0){
		SaveCollabDataRequest saveCollab = new SaveCollabDataRequest(mContext,
				bookID, userID, userToken, CollabDataJSON);
		try {
			// A JSONException from this step returns false before the listener is stored or
			// anything is sent.
			saveCollab.getCollabDataJson(bookID,userID);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}		
		// The listener is stored only on the path that actually dispatches.
		mResponseListener = listener;
			RequestDispatcher.getInstance(mContext).execute(saveCollab, this,
					mResponseListener);
		
		return true;
		}
		else{
			return false;
		}

	}
	
	/**
	 * Rebuilds each note as just its ugcID and the receivers with a non-zero id, dropping other
	 * note fields. For example, receivers [{id:0},{id:7},{name:"x"}] keep only {id:7}, because a
	 * missing id counts as 0. A note without ugcID gets an empty string.
	 */
	private JSONArray removeUnusedID(JSONArray Notedata) {
		JSONArray NoteReceiverData = new JSONArray();
		JSONArray temp;
		JSONObject json_data = null;
		try {
			for (int i = 0; i < Notedata.length(); i++) {
				json_data = new JSONObject();
				JSONObject note = Notedata.getJSONObject(i);
				String ugcId = "";
				if (note.has("ugcID")) {
					ugcId = note.getString("ugcID");
				}
				JSONArray OldReceiverData = note.getJSONArray("receivers");
				temp = new JSONArray();
				for (int j = 0; j < OldReceiverData.length(); j++) {
					JSONObject jsonObject = OldReceiverData.getJSONObject(j);
					int ID = 0;
					if (jsonObject.has("id")) {
						ID = jsonObject.getInt("id");
					}
					if (ID != 0) {
						temp.put(jsonObject);
					}
				}
				json_data.put("ugcID", ugcId);
				json_data.put("receivers", temp);
				NoteReceiverData.put(json_data);
			}
		}
		catch (JSONException e) {
			// A note without a receivers array, or any other JSON error, ends the loop, and the
			// notes processed before it are returned.
			e.printStackTrace();
		}
		return NoteReceiverData;
	}

	/**
	 * Reads the user's notes for the book from DatabaseManager, filters their receivers through
	 * removeUnusedID and wraps the result as {"collabData": [...]}. Returns null when no note is
	 * left, which saveCollaborationData treats as nothing to send.
	 */
	public String getJSONString(long bookID, long userID, Context context) throws JSONException {
		JSONObject json_data = null;
		JSONArray Notedata;
	
		json_data = new JSONObject();
		Notedata = DatabaseManager.getInstance(context)
				.getAllNoteDataForCollabService(userID, bookID);
		Notedata =removeUnusedID(Notedata);
		
		String notedata = null;
		if (Notedata != null && Notedata.length() > 0) {		
			json_data.put("collabData", Notedata);
			if(!(json_data instanceof JSONObject)){
				notedata = json_data.toString();
			}
			else{
				// The payload string is produced through the instrumentation helper's toString for
				// the JSONObject.
				notedata = JSONObjectInstrumentation.toString(json_data);
			}
		}
		else{
			notedata = null;
		}
		return notedata;
	}

	public void fetchCollaborationShareData(String userToken,long collabID,String listDateTime,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		FetchCollabShareRequest servicerequest = new FetchCollabShareRequest(
				mContext, collabID, listDateTime, userToken);
		RequestDispatcher.getInstance(mContext).execute(servicerequest, this,
				mResponseListener);
	}

	public void getClassesOfBook(long bookID, long userID, String userToken,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		FetchBookClassesRequest request = new FetchBookClassesRequest(mContext,
				userID, bookID, userToken);

		RequestDispatcher.getInstance(mContext).executeTracked(request, this,
				mResponseListener);

	}

	public void submitStudentData(String usertoken,long bookID,IServiceResponseListener listener) {

		mResponseListener = listener;
		// Only the book id and user token are sent; no device id is attached.
		SubmitAnnotationsRequest request = new SubmitAnnotationsRequest(mContext,bookID,usertoken);
		RequestDispatcher.getInstance(mContext).execute(
				request, this, mResponseListener);

	}

	public void getStudentAnnotation(String userToken, long bookVersionID,
			long userID,String listDateTime, IServiceResponseListener listener) {
		// Requests annotations from the stored last-sync time, or from 1970-01-01 00:00:01 when
		// none is stored. The value is escaped before it goes into the request.
		String lastSyncedDateTime = Utils.escapeString(getLastSyncedDateTime(bookVersionID, userID));
		mResponseListener = listener;
		FetchStudentAnnotationsRequest request = new FetchStudentAnnotationsRequest(
				mContext, bookVersionID, userID,listDateTime,userToken,lastSyncedDateTime);

		RequestDispatcher.getInstance(mContext).executeTracked(request, this,
				mResponseListener);
	}

	public void submitTeacherAnnotation(Context context,
			DralanixFixedBook fixedBook, String detailVsPage, long bookID,
			long userID, String usertoken, IServiceResponseListener listener) {
		mResponseListener = listener;
		SaveTeacherAnnotationsRequest request = new SaveTeacherAnnotationsRequest(
				mContext,userID, bookID,usertoken);
		// The page data must be attached before dispatch, since the dispatcher receives the
		// request as built.
		request.setRequestData(detailVsPage);
		RequestDispatcher.getInstance(mContext).executeTracked(request,
				this, mResponseListener);
	}

	public void getTeacherAnnotation(long bookID, long userID,
			String usertoken, String listDateTime,
			IServiceResponseListener listener) {
		// Always uses the fixed 1970-01-01 00:00:01 start, unlike getStudentAnnotation, so teacher
		// annotations are requested from that point on every call.
		String escapedDateTime = Utils.escapeString("1970-01-01 00:00:01");
		mResponseListener = listener;
		FetchTeacherAnnotationsRequest request = new FetchTeacherAnnotationsRequest(
				mContext,bookID, escapedDateTime,listDateTime,usertoken);
		RequestDispatcher.getInstance(mContext).executeTracked(request, this,
				mResponseListener);

	}

	public void refreshUserToken(String usertoken,String contentPath ,
			IServiceResponseListener listener) {
		
		mResponseListener = listener;
		// Sends the content path with the device id and the current user token.
		RefreshUserTokenRequest refreshRequest = new RefreshUserTokenRequest(
				mContext, DEVICE_ID,contentPath,usertoken);
		RequestDispatcher.getInstance(mContext).executeTracked(refreshRequest,
				this, mResponseListener);
	}

	public void getAnalytics(long bookID, String tokenID ,String userID,IServiceResponseListener listener) {
		mResponseListener = listener;
		// userID is a String here, while most other methods take long ids.
		FetchAnalyticsRequest analytics = new FetchAnalyticsRequest(mContext,DEVICE_ID,bookID,userID,tokenID);

		RequestDispatcher.getInstance(mContext).executeTracked(analytics, this, listener);

	}

	public void secureUrl(IServiceResponseListener listener, ArrayList<NameValuePair> nameValuePairs, String userToken) {
		mResponseListener = listener;
		// The caller's name-value pairs are passed unchanged along with the device id and token.
		FetchClientSecureUrlRequest servicerequest = new FetchClientSecureUrlRequest(mContext,
				DEVICE_ID, userToken, nameValuePairs);

		RequestDispatcher.getInstance(mContext).executeTracked(servicerequest, this, mResponseListener);
	}

	public void backgroundFetchUGC(long userID, long distributionID,
			String distributionName, String userToken, String contentPath,IServiceResponseListener listener) {
		mResponseListener = listener;
		// contentPath is forwarded with the distribution name and id.
		FetchUgcRequest fetchUgcRequest = new FetchUgcRequest(mContext,
				userToken, userID, distributionID, distributionName,
				contentPath);
		RequestDispatcher.getInstance(mContext).executeTracked(
				fetchUgcRequest, this, mResponseListener);
	}

	/**
	 * Returns true only when a non-empty body was built and the request was dispatched. A
	 * JSONException or an empty body returns false and leaves the stored listener unchanged.
	 */
	public boolean backgroundSaveUGC(long userID, String UGCData,
			long distributionID, String distributionName, String userToken,
			boolean isHardDelete, JSONArray deleteDataArray,
			IServiceResponseListener listener) {
		String userData = null;
		UgcSyncRequest ugcSyncRequest;
		String finalJSON = "";
		boolean result = false;

		ugcSyncRequest = new UgcSyncRequest(mContext, userID, distributionName,
				distributionID, userToken, isHardDelete, UGCData,
				deleteDataArray);
		// build the request body
		try {
			// The body is built separately from the request; a JSONException leaves userData null.
			userData = ugcSyncRequest.buildSaveUgcBody(distributionID, userID,
					isHardDelete, userToken, deleteDataArray);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if (!TextUtils.isEmpty(userData)) {
			result = true;
			mResponseListener = listener;
			RequestDispatcher.getInstance(mContext).executeTracked(
					ugcSyncRequest, this, mResponseListener);
		}

		return result;

	}

	/**
	 * Any stored value of one character or less counts as missing and gives the 1970-01-01
	 * 00:00:01 default.
	 */
	private String getLastSyncedDateTime(long bookVersionID, long userID) {
		String lastSyncedDateTime = DatabaseManager.getInstance(mContext)
				.getLastSyncedDateTime(userID, bookVersionID);
		if (lastSyncedDateTime != null && lastSyncedDateTime.length() > 1)
			return lastSyncedDateTime;

		return "1970-01-01 00:00:01";
	}

	/**
	 * Called by the dispatcher on success. Unwraps the request from the soft reference and
	 * forwards its response object to the listener that came with it; with a null listener the
	 * reply is dropped.
	 */
	@Override
	public void requestCompleted(SoftReference<ServiceRequest> softReference,
			IServiceResponseListener listener) {
		if (listener != null) {
			listener.requestCompleted(softReference.get()
					.getData());
		}
	}

	/**
	 * Forwards the ServiceException from the request's response when the reference, the response
	 * and the error are all present. Otherwise the listener is still called with null, so
	 * listeners must accept a null error.
	 */
	@Override
	public void requestErrorOccured(SoftReference<ServiceRequest> softReference,
			IServiceResponseListener listener) {
		if (listener != null && softReference != null
				&& softReference.get().getData() != null && softReference.get().getData().getErrorMessage()!=null)
			listener.requestErrorOccured(softReference.get().getData().getErrorMessage());
		else if (listener != null)
		listener.requestErrorOccured(null);	
									
	}

	@Override
	public void destroy() {

	}

	public void getSecureUrlForExternallink(LinkVO vo, String userToken,
			IServiceResponseListener listener) {
		mResponseListener = listener;
		// The LinkVO is passed whole with the user token; no device id is added.
		ExternalSecureUrlRequest urlRequest = new ExternalSecureUrlRequest(
				mContext, userToken, vo);
		RequestDispatcher.getInstance(mContext).executeTracked(urlRequest,
				this, mResponseListener);
	}

	public void vimeoUrl(IServiceResponseListener listener,
			ArrayList<NameValuePair> nameValuePairs, String userToken) {
		mResponseListener = listener;
		// Same shape as secureUrl: caller-supplied name-value pairs plus the device id and token.
		FetchVimeoUrlRequest vimeoUrlRequest = new FetchVimeoUrlRequest(
				mContext, DEVICE_ID, userToken, nameValuePairs);

		RequestDispatcher.getInstance(mContext).executeTracked(vimeoUrlRequest,
				this, mResponseListener);
	}
	  public void tocTimeIndexRequest(  String usertoken,
		    	IServiceResponseListener serviceResponseListener)
			    
		
	    {
	    	mResponseListener = serviceResponseListener;
	    	// Needs only the user token; no device or client id is sent.
	    	TocTimeIndexRequest req= new TocTimeIndexRequest(mContext,usertoken);
			RequestDispatcher.getInstance(mContext).executeTracked(req, this,
					mResponseListener);		    	
	    }
	  
		public void downloadAllBooksRequest(String usertoken, String userId, JSONArray contentBookId,
				IServiceResponseListener serviceResponseListener) {
		    mResponseListener = serviceResponseListener;
		    // contentBookId is forwarded as given, in one batch request with the user id and
		    // device id.
		    DownloadAllBooksRequest req = new DownloadAllBooksRequest(mContext, DEVICE_ID, contentBookId,
			    usertoken, userId);
		    RequestDispatcher.getInstance(mContext).executeTracked(req, this, mResponseListener);
		}

	public void getBookReadingSpeed(long distributionID, String userToken, IServiceResponseListener listener) {
		mResponseListener = listener;
		// Reading speed is requested per distribution, with the device id and token.
		ReadingSpeedRequest readingSpeedRequest = new ReadingSpeedRequest(mContext, distributionID, DEVICE_ID,userToken);
		RequestDispatcher.getInstance(mContext).executeTracked(readingSpeedRequest, this, mResponseListener);
	}
}
