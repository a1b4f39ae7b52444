/*
 * Builds a GET request for one page of books in a category, sending the user token and the paging
 * bounds as headers, and converts the reply into a BooklistPerCategoryResponse holding a list of
 * UserBookVO objects. The caller drives it through the ServiceRequest methods: isSuccessResponse
 * tests the body, then parseResponse or handleError replaces the response field that getData
 * returns. parseBooks walks category.bookList and maps each entry's book object, class list and
 * metadata onto one UserBookVO. handleRedirect points the request at a server named in the
 * response body without touching the shared server root.
 */
package app.service.request;

import android.content.Context;


import com.rentalio.reader.kitaboosdkrenderer.enums.EBookType;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.customui.datamodel.UserClassVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.UserBookVO;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.HttpMethod;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.BooklistPerCategoryResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.service.ServiceRequest;

public class BookListPerCategoryRequest implements ServiceRequest {

	private BooklistPerCategoryResponse response;
	private NetworkRequest request;
	private final String clientId;

	/**
	 * The endIndex header carries pageSize exactly as passed, so callers choose whether it means a
	 * count or an end position.
	 */
	public BookListPerCategoryRequest(Context appContext, String tenantID, String CategoryId, int currentFetchIndex, int pageSize, String usertoken) {
		clientId = tenantID;
		final String url = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/books/%1$s/ANDROID/books/%2$s", tenantID, CategoryId);
		request = new NetworkRequest(url, appContext);
		request.addHeader("usertoken", usertoken);
		request.addHeader("startIndex", String.valueOf(currentFetchIndex));
		request.addHeader("endIndex", String.valueOf(pageSize));
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}

	@Override
	public void handleRedirect() {
		try {
			JSONObject bookRefetchJsonObject;
			bookRefetchJsonObject = new JSONObject(getRequest().getResponseBody());

			if (bookRefetchJsonObject.has("responseMsg")) {
				final String bookServerUrl = bookRefetchJsonObject.getString("responseMsg");
				// The redirect URL uses a different path from the constructor and fills both
				// placeholders with clientId; only this request's URL changes, and
				// SERVICE_SERVER_ROOT stays as it was.
				final String refetchURL = bookServerUrl + String.format("services/api/reader/books/%1$s/ANDROID/books/v2/fetchCatBookList?clientID=%2$s", clientId, clientId);
				request.setUrl(refetchURL);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isSuccessResponse(final String response) {
		boolean success = false;
		try {
			JSONObject jsonObject = new JSONObject(response);
			success = jsonObject.getString("responseCode").equalsIgnoreCase("200");
		} catch (JSONException e) {
			e.printStackTrace();
			success = false;
		}

		return success;
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.FETCH_BOOKLIST_PER_CATEGORY_REQUREST;
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	/**
	 * Matches any casing of an EBookType constant's name; parseBooks calls this before
	 * findBookType, so findBookType's DEFAULT fallback is not reached from there.
	 */
	public static boolean isValidBookType(String bookType) {
		EBookType[] types = EBookType.values();
		for (EBookType type : types) {
			if (type.name().equalsIgnoreCase(bookType)) {
				return true;
			}
		}
		return false;
	}

	private static EBookType findBookType(String bookType) {
		for (EBookType type : EBookType.values()) {
			if (type.name().equalsIgnoreCase(bookType)) {
				return type;
			}
		}
		return EBookType.DEFAULT;
	}

	@Override
	public void parseResponse(String jsonResponse) {
		// parseBooks catches its own JSONExceptions, but a NumberFormatException from its parseInt
		// or parseLong calls reaches the empty catch below, leaving the response with no books and
		// success unset.
		response = new BooklistPerCategoryResponse();
		try {
			JSONObject jsonObject = new JSONObject(jsonResponse);
			response.setBooksObj(parseBooks(jsonObject));
			response.setmBookResponse(jsonObject.toString());
			response.setSuccess(jsonObject.getString("responseCode").equalsIgnoreCase("200"));
		} catch (final JSONException e) {
			response.setSuccess(false);
		} catch (final Exception e) {

		}
	}

	@Override
	public void handleError(String errorResponse) {
		response = new BooklistPerCategoryResponse();
		if (errorResponse.equalsIgnoreCase("ConnectTimeoutException")) {
			response.setSuccess(false);
			HashMap<String, Integer> data = new HashMap<String, Integer>();
			data.put("connectionerror", 1001);
			ServiceException exc = new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), data);
			response.setErrorMessage(exc);
		} else if (errorResponse.equalsIgnoreCase("SocketTimeoutException")) {
			response.setSuccess(false);
			HashMap<String, Integer> data = new HashMap<String, Integer>();
			data.put("connectionerror", 1002);
			ServiceException exc = new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), data);
			response.setErrorMessage(exc);
		} else if (errorResponse.equalsIgnoreCase("Exception")) {
			response.setSuccess(false);
			HashMap<String, Integer> data = new HashMap<String, Integer>();
			data.put("connectionerror", 1003);
			ServiceException exc = new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), data);
			response.setErrorMessage(exc);
		} else {
			try {
				final JSONObject errormessage = new JSONObject(errorResponse);
				response.setSuccess(false);
				response.setErrorMessage(parseErrorMessage(errormessage));
			} catch (final JSONException e) {
				response.setSuccess(false);
			} catch (final Exception e) {
			}
		}
	}

	/**
	 * Returns an empty list when category or bookList is missing or category is empty; both are
	 * read with getString and parsed again, so either a nested object or JSON-encoded text is
	 * accepted.
	 */
	private ArrayList<IBook> parseBooks(JSONObject jsonObject) {
		ArrayList<IBook> mBookList = new ArrayList<IBook>();

		try {
			if (jsonObject.has("category")) {
				String category = jsonObject.getString("category");
				if (category != null && !category.isEmpty()) {
					JSONObject jsonConobj = new JSONObject(category);
					if (jsonConobj.has("bookList")) {
						String str = jsonConobj.getString("bookList");

						JSONArray jsonArray = new JSONArray(str);

						// A JSONException inside this loop, such as an entry without "book" or
						// "classAssociation", leaves the loop through the outer catch, so the
						// books parsed before it are still returned.
						for (int iCounter = 0; iCounter < jsonArray.length(); iCounter++) {
							UserBookVO mUserBookVO = new UserBookVO();
							// The timestamp comes from the top-level object, so every book in the
							// page gets the same value.
							if (jsonObject.has("timestamp")) {
								mUserBookVO.setBookTimestamp(jsonObject.getString("timestamp"));
							}

							JSONObject js = jsonArray.getJSONObject(iCounter);
							// This flag from the list entry is overwritten at the later book-level
							// encryption check when the book object also has one.
							if (js.has("encryption")) {
								boolean isBookEncrypt = js.getBoolean("encryption");
								mUserBookVO.setBookEncrypt(isBookEncrypt);
							}

							JSONObject jsonBookObj = jsonArray.getJSONObject(iCounter).getJSONObject("book");

							if (jsonBookObj.has("id")) {
								mUserBookVO.setId(jsonBookObj.getLong("id"));
							}

							if (jsonBookObj.has("isbn")) {
								mUserBookVO.setBookISBN(jsonBookObj.getString("isbn"));
							}

							if (jsonBookObj.has("title")) {
								mUserBookVO.setBookTitle(jsonBookObj.getString("title"));
							}

							if (jsonBookObj.has("thumbURL")) {
								mUserBookVO.setThumbURI(jsonBookObj.getString("thumbURL"));
							}

							if (jsonBookObj.has("Pages")) {
								mUserBookVO.setBookPages(jsonBookObj.getInt("Pages"));
							}

							if (jsonBookObj.has("author")) {
								mUserBookVO.setAuthorName(jsonBookObj.getString("author"));
							}

							if (jsonBookObj.has("formats")) {
								// Only the first format is examined, and an empty formats array
								// throws; a name equal to the text "null" leaves the book type
								// unset, while a missing name or missing formats gives DEFAULT.
								JSONObject tempJsonObj = jsonBookObj.getJSONArray("formats").getJSONObject(0);
								if (tempJsonObj.has("name")) {
									if (!tempJsonObj.getString("name").equals("null")) {
										if (isValidBookType(tempJsonObj.getString("name"))) {
											mUserBookVO.setBookType(findBookType(tempJsonObj.getString("name")));
										} else {
										    mUserBookVO.setBookType(EBookType.DEFAULT);
                                        }
									}
								} else {
                                    mUserBookVO.setBookType(EBookType.DEFAULT);
                                }
							} else {
                                mUserBookVO.setBookType(EBookType.DEFAULT);
                            }

							if (jsonBookObj.has("description")) {
								mUserBookVO.setDescription(jsonBookObj.getString("description"));
							}

							if (jsonBookObj.has("category")) {
								mUserBookVO.setCategoryName(jsonBookObj.getString("category"));
							}

							// Both the updated and the previous version start as the same server
							// value.
							if (jsonBookObj.has("version")) {
								mUserBookVO.setUpdatedBookVersion(jsonBookObj.getString("version"));
								mUserBookVO.setPreviousBookVersion(jsonBookObj.getString("version"));
							}

							if (jsonBookObj.has("type")) {
								int bookType = jsonBookObj.getInt("type");

								// Only types 1 and 2 change the prepacked flag; any other value
								// leaves the UserBookVO default.
								if (bookType == 1) {
									mUserBookVO.setPrepackedBook(false);
								} else if (bookType == 2) {
									mUserBookVO.setPrepackedBook(true);
								}
							}

							if (jsonBookObj.has("classList")) {
								JSONArray classListJsonArray = jsonBookObj.getJSONArray("classList");
								// The raw class array is kept as text even when it is empty, while
								// setClassList below runs only when at least one class was read.
								mUserBookVO.setClassJsonList(classListJsonArray.toString());
								/* Collect the book's class list */
								ArrayList<IClass> classList = new ArrayList<IClass>();
								for (int j = 0; j < classListJsonArray.length(); j++) {
									UserClassVO userClassVO = new UserClassVO();

									if (classListJsonArray.getJSONObject(j).has("classID")) {
										userClassVO.setID(classListJsonArray.getJSONObject(j).getString("classID"));
									}

									if (classListJsonArray.getJSONObject(j).has("roleID")) {
										userClassVO.setRoleID(classListJsonArray.getJSONObject(j).getString("roleID"));
									}

									if (classListJsonArray.getJSONObject(j).has("roleName")) {
										userClassVO.setRoleName(classListJsonArray.getJSONObject(j).getString("roleName"));
									}

									if (classListJsonArray.getJSONObject(j).has("suspendData")) {
										userClassVO.setSuspendData(classListJsonArray.getJSONObject(j).getString("suspendData"));
									}
									classList.add(userClassVO);

								}
								if (classList.size() > 0) {
									mUserBookVO.setClassList(classList);
								}
							}

							if (jsonBookObj.has("assetType")) {
								mUserBookVO.setBookAssetType(jsonBookObj.getString("assetType"));
							}
							if (jsonBookObj.has("collectionType")) {
								// Whatever value collectionType holds, only the constant
								// "DEFAULT_COLLECTION" is stored.
								mUserBookVO.setBookCollectionType("DEFAULT_COLLECTION");
							}
							if (jsonBookObj.has("collectionID")) {
								mUserBookVO.setBookCollectionID(jsonBookObj.getInt("collectionID"));
							} else {
								// Without a collectionID the book ID is narrowed to int, so an id
								// above Integer.MAX_VALUE keeps only its low 32 bits.
								mUserBookVO.setBookCollectionID((int) mUserBookVO.getBookID());
							}

							if (jsonBookObj.has("collectionTitle")) {
								mUserBookVO.setBookCollectionTitle(jsonBookObj.getString("collectionTitle"));
							}

							if (jsonBookObj.has("collectionThumbnail")) {
								mUserBookVO.setBookCollectionThumbnail(jsonBookObj.getString("collectionThumbnail"));
							}

							if (jsonBookObj.has("clientBookMetaData")) {

								JSONObject metaDataObj = jsonBookObj.getJSONObject("clientBookMetaData");

								if (metaDataObj.has("max-highlight")) {
									// The limit arrives as a string; a non-numeric value throws
									// NumberFormatException, which skips the outer JSONException
									// catch and reaches parseResponse.
									mUserBookVO.setMaxHighlight(Integer.parseInt(metaDataObj.getString("max-highlight")));
								}

								if (metaDataObj.has("max-selectable-words")) {
									mUserBookVO.setMaxWords(Integer.parseInt(metaDataObj.getString("max-selectable-words")));
								}

								if (metaDataObj.has("Copyright Year")) {
									mUserBookVO.setCopyRightYear(metaDataObj.getString("Copyright Year"));
								}

								if (metaDataObj.has("Series Title")) {
									mUserBookVO.setSeriesTitle(metaDataObj.getString("Series Title"));
								}

								if (metaDataObj.has("Lexile Measure")) {
									mUserBookVO.setLexileMeasure(metaDataObj.getString("Lexile Measure"));
								}

								if (metaDataObj.has("Interest Level")) {
									mUserBookVO.setInterestLevel(metaDataObj.getString("Interest Level"));
								}

								if (metaDataObj.has("Publisher")) {
									mUserBookVO.setPublisherName(metaDataObj.getString("Publisher"));
								}

								if (metaDataObj.has("Pages")) {
									mUserBookVO.setMetaDataPages(metaDataObj.getString("Pages"));
								}
								if (metaDataObj.has("Pages")) {
									// A metadata Pages value replaces the book-level Pages set
									// earlier, and getInt throws if the text is not a number,
									// ending the loop.
									mUserBookVO.setBookPages(metaDataObj.getInt("Pages"));
								}

								if (metaDataObj.has("subject")) {
									mUserBookVO.setBookSubject(metaDataObj.getString("subject"));
								}

								if (metaDataObj.has("direction")) {
									mUserBookVO.setDirection(metaDataObj.getString("direction"));
								}

								if (metaDataObj.has("locale")) {
									mUserBookVO.setLanguage(metaDataObj.getString("locale"));
								}

								if (metaDataObj.has("AR Level")) {
									mUserBookVO.setARLevel(metaDataObj.getString("AR Level"));
								}

							}

							// classAssociation is read without a has() check, so every list entry
							// must carry it.
							boolean classAssociationBoolean = jsonArray.getJSONObject(iCounter).getBoolean("classAssociation");
							mUserBookVO.setClassAssociated(classAssociationBoolean);

							if (jsonBookObj.has("encryption")) {
								boolean isBookEncrypt = jsonBookObj.getBoolean("encryption");
								mUserBookVO.setBookEncrypt(isBookEncrypt);
							}

							if (jsonBookObj.has("bookCode")) {
								// bookCode and ebookID are sent as strings and parsed to long;
								// non-numeric text throws NumberFormatException out of parseBooks.
								mUserBookVO.setBookCode(Long.parseLong(jsonBookObj.getString("bookCode")));
							}

							if (jsonBookObj.has("ebookID")) {
								mUserBookVO.setEbookID(Long.parseLong(jsonBookObj.getString("ebookID")));
							}

							if (jsonBookObj.has("hasPreview")) {
								mUserBookVO.setHasPreview(jsonBookObj.getBoolean("hasPreview"));
							}

							if (jsonBookObj.has("hasPrint")) {
								mUserBookVO.setHasPrint(jsonBookObj.getBoolean("hasPrint"));
							}

							if (jsonBookObj.has("favourite")) {
								mUserBookVO.setFavourite(jsonBookObj.getString("favourite"));
							}

							if (jsonBookObj.has("bookActive")) {
								mUserBookVO.setBookActive(jsonBookObj.getBoolean("bookActive"));
							}

							if (jsonBookObj.has("testMode")) {
								mUserBookVO.setTestMode(jsonBookObj.getString("testMode"));
							}

							if (jsonBookObj.has("reflow")) {
								mUserBookVO.setReflow(jsonBookObj.getString("reflow"));
							}
							
							if (jsonBookObj.has("publisherLogo")) {
								mUserBookVO.setPublisherLogo(jsonBookObj.getString("publisherLogo"));
							}

							if (jsonBookObj.has("keywords")) {
								mUserBookVO.setKeywords(jsonBookObj.getString("keywords"));
							}

							if (jsonBookObj.has("assignedOn")) {
								mUserBookVO.setAssignedOn(jsonBookObj.getString("assignedOn"));
							}

							// Every parsed book starts as not started, not recently viewed and not
							// from search, whatever the server sent.
							mUserBookVO.setCurrentState(BookState.NOT_STARTED);

							mUserBookVO.setIsRecentlyViewed(false);
							mUserBookVO.setIsFromElasticSearch(false);

							mBookList.add(mUserBookVO);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mBookList;
	}

	/**
	 * Same rules as in handleError's JSON branch: responseMsg defaults to an empty string, and any
	 * failure, such as a missing responseCode, returns null as the error message.
	 */
	private ServiceException parseErrorMessage(final JSONObject errorResponse) {

		try {
			JSONObject invalidFields = errorResponse.optJSONObject("invalidFields");
			final HashMap data = (HashMap) ServiceConstant.jsontoMap(invalidFields);
			String message = (errorResponse.has("responseMsg") ? errorResponse
					.getString("responseMsg") : "");
			final ServiceException serviceException = new ServiceException(errorResponse.getInt("responseCode"), message, getServiceType(), data);
			return serviceException;
		} catch (final Exception e) {
			return null;
		}

	}

	@Override
	public boolean isCacheable() {
		// Unlike the app update check, this page request reports itself as not cacheable.
		return false;
	}
}
