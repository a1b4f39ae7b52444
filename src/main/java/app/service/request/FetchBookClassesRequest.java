/*
 * Fetches the classes linked to one book and turns the JSON reply into a list of class objects,
 * each with its sharing flags and members. The constructor builds a GET request with the device id
 * and book id in the path and the user token as a header. The network layer then calls
 * parseResponse on success or handleError on failure, and each one replaces the held response that
 * getData returns. The user id given at construction is kept so parsing can tell the caller's own
 * entry apart from the other members of each class.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.datamodel.UserClassVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchbookClassesServieResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;
import app.cache.CommonUtils;

public class FetchBookClassesRequest implements  ServiceRequest {

	
	/**
	 * Id of current user
	 */
	private long currentUserId;

	/**
	 * NetworkRequest holder
	 */
	private NetworkRequest request;

	/**
	 * Response holder
	 */
	private FetchbookClassesServieResponse response;

	public FetchBookClassesRequest(Context context, long currentUserId,
			long bookID, String usertoken) {
		// The Android id fills the first placeholder and the book id the second; for book 42 the
		// path ends in "/ANDROID/42/fetchBookClassInfo".
		String apiUrl = ServiceConstant.SERVICE_SERVER_ROOT + String.format(
				"services/api/reader/distribution/%1$s/ANDROID/%2$s/fetchBookClassInfo",
				CommonUtils.getAndroidId(context), bookID);
		this.currentUserId = currentUserId;
		request = new NetworkRequest(apiUrl, context);
		request.addHeader("usertoken", usertoken);
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}

	@Override
	public void parseResponse(String data) {
		this.response = new FetchbookClassesServieResponse();
		// If the data is not JSON or lacks responseCode, the exception is swallowed, leaving a
		// response whose success flag and class list were never set.
		try {
			JSONObject json = new JSONObject(data);
			this.response.setSuccess(json.getString("responseCode")
					.equalsIgnoreCase("200") ? true : false);
			// The class list is parsed even when the code is not "200"; parseClassesListObject
			// catches its own failures and returns whatever it built so far.
			this.response.setClassesList(parseClassesListObject(json,
					currentUserId));
		} catch (Exception e) {

		}
	}

	@Override
	public boolean isSuccessResponse(String data) {
		try {
			// Uses the same "200" test as parseResponse without building a response; any JSON
			// failure gives false.
			JSONObject json = new JSONObject(data);
			return json.getString("responseCode").equalsIgnoreCase("200") ? true
					: false;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void handleRedirect() {

	}

	@Override
	public void handleError(String error) {
		this.response = new FetchbookClassesServieResponse();
		// Each of the three known transport error names, matched ignoring case, maps to code 1
		// with a "connectionerror" field of 1001, 1002 or 1003 respectively.
		if (error.equalsIgnoreCase("ConnectTimeoutException")) {
			this.response.setSuccess(false);
			HashMap<String, Integer> errorFields = new HashMap<String, Integer>();
			errorFields.put("connectionerror", 1001);
			ServiceException e = new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(), errorFields);
			this.response.setErrorMessage(e);
		} else if (error.equalsIgnoreCase("SocketTimeoutException")) {
			this.response.setSuccess(false);
			HashMap<String, Integer> errorFields = new HashMap<String, Integer>();
			errorFields.put("connectionerror", 1002);
			ServiceException e = new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), errorFields);
			this.response.setErrorMessage(e);
		} else if (error.equalsIgnoreCase("Exception")) {
			this.response.setSuccess(false);
			HashMap<String, Integer> errorFields = new HashMap<String, Integer>();
			errorFields.put("connectionerror", 1003);
			ServiceException e = new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(), errorFields);
			this.response.setErrorMessage(e);
		} else {
			// Any other error text is read as a JSON error body from the server; if it is not
			// JSON, the new response keeps no flags and no message.
			try {
				JSONObject json = new JSONObject(error);
				this.response.setSuccess(false);
				this.response.setErrorMessage(parseErrorObject(json));
			} catch (Exception e) {

			}
		}
	}

	@Override
	public NetworkRequest getRequest() {
		return this.request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.FETCHBOOKCLASSES;
	}

	@Override
	public IServiceResponse getData() {
		return this.response;
	}

	@Override
	public boolean isRetryable() {
		return false;
	}

	/**
	 * Builds a ServiceException from the error response and its invalid
	 * fields.
	 */
	private ServiceException parseErrorObject(JSONObject json) {
		// A missing or non-integer responseCode sends control to the catch, so the method returns
		// null and the response's error message is null. A missing responseMsg becomes an empty
		// string, and invalidFields is optional and goes through jsontoMap.
		ServiceException exception;
		try {
			exception = new ServiceException(json.getInt("responseCode"),
					json.has("responseMsg") ? json.getString("responseMsg")
							: "", getServiceType(),
					(HashMap<String, Integer>) ServiceConstant
							.jsontoMap(json.optJSONObject("invalidFields")));
		} catch (Exception e) {
			exception = null;
		}
		return exception;
	}

	private ArrayList<IClass> parseClassesListObject(JSONObject json,
			long userID) {
		// The list is returned even when parsing stops part-way, so a malformed class later in the
		// reply still leaves the earlier classes in place.
		ArrayList<IClass> classList = new ArrayList<IClass>();
		try {
			// Each book entry holds its own classInfo array, and the classes from every entry are
			// flattened into one list in reply order.
			JSONArray bookList = json.getJSONArray("bookClassList");
			for (int i = 0; i < bookList.length(); i++) {
				JSONObject c = bookList.getJSONObject(i);
				JSONArray classListJSONArr = c.getJSONArray("classInfo");
				for (int m = 0; m < classListJSONArr.length(); m++) {
					JSONObject classJSONArr = classListJSONArr.getJSONObject(m);
					UserClassVO classVO = new UserClassVO();
					classVO.setID(classJSONArr.getString("id"));
					classVO.setName(classJSONArr.getString("name"));
					// When sharingSetting is present, only the keys it contains are set, each true
					// only when its text equals "true" ignoring case; absent keys keep the
					// UserClassVO defaults.
					if (classJSONArr.has("sharingSetting")) {
						JSONObject sharingSetting = classJSONArr
								.getJSONObject("sharingSetting");
						if (sharingSetting
								.has("NOTES-Learner-Learner Sharing"))
							classVO.setNoteStudentStudentSharing(sharingSetting
									.getString(
											"NOTES-Learner-Learner Sharing")
									.equalsIgnoreCase("true"));
						if (sharingSetting.has("NOTES-Learner-Instructor Sharing"))
							classVO.setNoteStudentTeacherSharing(sharingSetting.getString("NOTES-Learner-Instructor Sharing")
											.equalsIgnoreCase("true"));
						if (sharingSetting
								.has("NOTES-Instructor-Learner Sharing"))
							classVO.setNoteTeacherStudentSharing(sharingSetting
									.getString(
											"NOTES-Instructor-Learner Sharing")
									.equalsIgnoreCase("true"));
						if (sharingSetting
								.has("HIGHLIGHT-Learner-Learner Sharing"))
							classVO.setHighLightStudentStudentSharing(sharingSetting
									.getString(
											"HIGHLIGHT-Learner-Learner Sharing")
									.equalsIgnoreCase("true"));
						if (sharingSetting
								.has("HIGHLIGHT-Learner-Instructor Sharing"))
							classVO.setHighLightStudentTeacherSharing(sharingSetting
									.getString(
											"HIGHLIGHT-Learner-Instructor Sharing")
									.equalsIgnoreCase("true"));
						if (sharingSetting
								.has("HIGHLIGHT-Instructor-Learner Sharing"))
							classVO.setHighLightTeacherStudentSharing(sharingSetting
									.getString(
											"HIGHLIGHT-Instructor-Learner Sharing")
									.equalsIgnoreCase("true"));
					} else {
						// Without a sharingSetting object, all six flags come from the app-wide
						// GlobalDataManager singleton.
						classVO.setNoteStudentStudentSharing(GlobalDataManager
								.getInstance().is_NoteStudentStudentEnable());
						classVO.setNoteStudentTeacherSharing(GlobalDataManager
								.getInstance().is_isNoteTeacherStudentEnable());
						classVO.setNoteTeacherStudentSharing(GlobalDataManager
								.getInstance().is_isNoteTeacherStudentEnable());
						classVO.setHighLightStudentStudentSharing(GlobalDataManager
								.getInstance().is_isHighlightStudentStudentEnable());
						classVO.setHighLightStudentTeacherSharing(GlobalDataManager
								.getInstance().is_isHighlightTeacherStudentEnable());
						classVO.setHighLightTeacherStudentSharing(GlobalDataManager
								.getInstance().is_isHighlightTeacherStudentEnable());
					}

					// The current user's own entry supplies the share and
					// receive lists; every other user is added to the class.
					JSONArray studentArray = classJSONArr
							.getJSONArray("learners");
					// The "learners" array is required; if it is missing, getJSONArray throws, and
					// the outer catch ends parsing for this class and all later ones.
					for (int k = 0; k < studentArray.length(); k++) {
						JSONObject userObject = studentArray.getJSONObject(k)
								.getJSONObject("user");
						UserVO student = new UserVO();
						student.setUserID(userObject.getLong("id"));
						student.setUserName(userObject.getString("userName"));
						student.setFirstName(userObject.getString("firstName"));
						student.setLastName(userObject.getString("lastName"));
						// The display name joins first and last name with one space, e.g. "Ana"
						// and "Lee" give "Ana Lee".
						student.setDisplayName(student.getFirstName() + " "
								+ student.getLastName());

						student.setRoleName("LEARNER");
						// The long id from the reply is compared with the id given at
						// construction.
						if (userID == student.getUserID()) {
							// A missing shareList or an entry that is not an int is swallowed; ids
							// read before the failure stay in the list.
							try {
								JSONArray shareListArray = studentArray
										.getJSONObject(k).getJSONArray(
												"shareList");
								for (int z = 0; z < shareListArray.length(); z++) {
									int receiverID = shareListArray.getInt(z);
									classVO.getShareUserList().add(receiverID);
								}
							} catch (Exception e) {

							}
							try {
								// The key read is "recieveList"; a missing or malformed array is
								// ignored in the same way as shareList.
								JSONArray receiveListArray = studentArray
										.getJSONObject(k).getJSONArray(
												"recieveList");
								for (int z = 0; z < receiveListArray.length(); z++) {
									int senderID = receiveListArray.getInt(z);
									classVO.getRecieveUserList().add(senderID);
								}
							} catch (Exception e) {

							}
						} else {
							classVO.getStudentList().add(student);
						}
					}
					// Instructors go through the same steps as learners but are tagged INSTRUCTOR.
					// If the current user also appears here, this entry adds to the same share and
					// receive lists.
					JSONArray instructorArray = classJSONArr
							.getJSONArray("instructors");
					for (int k = 0; k < instructorArray.length(); k++) {
						JSONObject userObject = instructorArray.getJSONObject(k)
								.getJSONObject("user");
						UserVO instructor = new UserVO();
						instructor.setUserID(userObject.getLong("id"));
						instructor.setUserName(userObject
								.getString("userName"));
						instructor.setFirstName(userObject
								.getString("firstName"));
						instructor
								.setLastName(userObject.getString("lastName"));
						instructor.setDisplayName(instructor.getFirstName()
								+ " " + instructor.getLastName());

						instructor.setRoleName("INSTRUCTOR");
						if (userID == instructor.getUserID()) {
							try {
								JSONArray shareListArray = instructorArray
										.getJSONObject(k).getJSONArray(
												"shareList");
								for (int z = 0; z < shareListArray.length(); z++) {
									int receiverID = shareListArray.getInt(z);
									classVO.getShareUserList().add(receiverID);
								}
							} catch (Exception e) {

							}
							try {
								JSONArray receiveListArray = instructorArray
										.getJSONObject(k).getJSONArray(
												"recieveList");
								for (int z = 0; z < receiveListArray.length(); z++) {
									int senderID = receiveListArray.getInt(z);
									classVO.getRecieveUserList().add(senderID);
								}
							} catch (Exception e) {

							}
						} else {
							classVO.getStudentList().add(instructor);
						}
					}
					// A class is added only after both member arrays parse, so a failure inside a
					// class drops that class entirely.
					classList.add(classVO);
				}
			}
		} catch (Exception e) {
			// Parse errors are only printed; the caller still gets the partial list.
			e.printStackTrace();
		}
		return classList;
	}
}
