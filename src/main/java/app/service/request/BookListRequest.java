/*
 * Builds the GET request that fetches or refreshes one distribution's book list, and turns the
 * server's JSON reply into a list of book value objects sorted by title. The constructor fixes the
 * URL and the user token header on a NetworkRequest. A reply goes through parseResponse, which
 * calls parseBookList and then sortAndDedupe, or through handleError. Each of these stores a new
 * FetchBookListServiceResponse that getData returns. handleRedirect rewrites the static
 * ServiceConstant.SERVICE_SERVER_ROOT, so every request built after it uses the new root as well.
 */
package app.service.request;

import android.content.Context;

import app.cache.BitmapCacheManager;
import app.service.ServiceRequest;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.HttpMethod;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.customui.datamodel.UserClassVO;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.UserBookVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.EBookType;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchBookListServiceResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookListRequest implements ServiceRequest {

    /**
     * JSON key read from each book object to fill the epub encryption type; it is only read when
     * the key is present.
     */
    private String encryptionTypeKey = "epubEncryptionType";
    /**
     * List of fetched books from server.
     */
    private ArrayList<IBook> books = new ArrayList<IBook>();
    /**
     * Holds request data(serverUrl, requestMethod, requestData) in value object.
     */
    private NetworkRequest request;
    /**
     * Holds pares books data from server.
     */
    private FetchBookListServiceResponse listResponse;
    /**
     * Clients Distribution id.
     */
    private String distributionId;
    /**
     * Client id.
     */
    private String clientId;
    /**
     * Android context.
     */
    private Context context;
    /**
     * Flag to refresh data from server
     */
    private boolean refresh = false;

    /**
     * Builds the book list request for the given distribution; {@code refresh}
     * requests the refreshed list for the client.
     */
    public BookListRequest(Context context, String userToken, String clientId,
                           String distributionId, boolean refresh) {
        // distributionId and clientId are kept because requestBookList rebuilds the URL from them
        // after a redirect.
        this.distributionId = distributionId;
        this.clientId = clientId;

        this.context = context;
        // The refresh flag chooses the endpoint here and also makes isSuccessResponse clear the
        // bitmap cache.
        this.refresh = refresh;
        String rawUrl = null;
        // Only the refresh URL uses the client id; for example, distribution "7" and client "c1"
        // give ".../distribution/7/ANDROID/refreshBookList?clientID=c1", while the fetch URL
        // ignores the second format argument.
        if (refresh)
            rawUrl = "services/api/reader/distribution/%1$s/ANDROID/refreshBookList?clientID=%2$s";
        else
            rawUrl = "services/api/reader/distribution/%1$s/ANDROID/fetchBookList";
        // The server root is read at construction time, so a redirect that happens later does not
        // change this URL; requestBookList has to set the URL again.
        String url = ServiceConstant.SERVICE_SERVER_ROOT
                + String.format(rawUrl, this.distributionId, this.clientId);
        request = new NetworkRequest(url, context);
        // The user token travels as a header and not in the URL.
        request.addHeader("usertoken", userToken);
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }


    @Override
    public NetworkRequest getRequest() {
        return request;
    }

    /**
     * Request new base url.
     */
    @Override
    public void handleRedirect() {
        try {
            // The redirect reply is expected to carry the new server root in "responseMsg";
            // without that key nothing changes.
            JSONObject obj = new JSONObject(getRequest().getResponseBody());
            if (obj.has("responseMsg")) {
                String msg = obj.getString("responseMsg");
                // This writes shared static state, so every request built after this point uses
                // the new root as well.
                ServiceConstant.SERVICE_SERVER_ROOT = msg;

                // Must run after the root is updated, because it rebuilds the URL from
                // SERVICE_SERVER_ROOT.
                requestBookList();

            }
        } catch (JSONException e) {
            // A reply that is not JSON leaves both the root and the URL unchanged.
            e.printStackTrace();
        }
    }

    private void requestBookList() {
        // The URL is always rebuilt with the fetchBookList path, even when this request was built
        // with refresh set; clientId is passed but no placeholder uses it.
        String urrl = ServiceConstant.SERVICE_SERVER_ROOT
                + String.format(
                "services/api/reader/distribution/%1$s/ANDROID/fetchBookList",
                distributionId, clientId);
        request.setUrl(urrl);
    }

    public SERVICETYPES getServiceType() {

        return SERVICETYPES.BOOKLISTREQUEST;
    }

    @Override
    public boolean isSuccessResponse(String responseString) {
        JSONObject responseJson = null;
        try {
            responseJson = new JSONObject(responseString);

            if (refresh) {
                // The cache is cleared for any reply that parses as JSON when refresh is set,
                // before the response code is checked, so a non-200 JSON reply also clears it.
                new BitmapCacheManager(context)
                        .clearCache();
            }
            // Success means the "responseCode" string equals "200", ignoring case; a missing key
            // throws and the method returns false.
            return responseJson.getString("responseCode").equalsIgnoreCase("200");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public IServiceResponse getData() {
        return listResponse;
    }

    @Override
    public boolean isCacheable() {
        // Unlike the SCORM save request, this GET result is marked as cacheable.
        return true;
    }

    @Override
    public void parseResponse(String response) {
        // A new response object is created on every call, so a reply that fails to parse leaves
        // getData with a response that has no books.
        listResponse = new FetchBookListServiceResponse();// VO to get
        // parsed response.

        try {
            JSONObject responseJson = new JSONObject(response);
            boolean success = responseJson.getString("responseCode")
                    .equalsIgnoreCase("200");
            listResponse.setSuccess(success);
            // Books are parsed only on success; on a non-200 code the response holds just the
            // success flag.
            if (listResponse.isSuccess()) {
                books = parseBookList(responseJson);
                // Both the raw JSON and the parsed list are stored, so consumers can read fields
                // that parseBookList does not map.
                listResponse.setUserBooksData(responseJson);
                listResponse.setUserBooksVo(books);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Maps each entry of the "bookList" array to a UserBookVO, reading most fields from the
     * entry's nested "book" object. Each entry has its own try, so one malformed entry is skipped
     * and the others are kept. If "bookList" is missing, the outer catch returns an empty list.
     */
    private ArrayList<IBook> parseBookList(JSONObject jsonObject) {
        ArrayList<IBook> bookList = new ArrayList<IBook>();

        try {
            JSONArray bookListJSONArray = jsonObject.getJSONArray("bookList");

            for (int index = 0; index < bookListJSONArray.length(); index++) {
              try {
                UserBookVO bookVO = new UserBookVO();


                // A missing "book" object, or a missing "id", "isbn", "title" or "thumbURL" below,
                // throws and drops this entry alone.
                JSONObject bookJSON = bookListJSONArray.getJSONObject(index).getJSONObject("book");

                bookVO.setBookID(bookJSON.getLong("id"));
                bookVO.setBookISBN(bookJSON.getString("isbn"));
                bookVO.setBookTitle(bookJSON.getString("title"));
                bookVO.setThumbURI(bookJSON.getString("thumbURL"));
                if (bookJSON.has("author")) {
                    bookVO.setAuthorName(bookJSON.getString("author"));
                }
                if (bookJSON.has(encryptionTypeKey))
                    bookVO.setEpubEncryptionType(bookJSON.getString(encryptionTypeKey));
                if (bookJSON.has("formats")) {

                    // Only the first format is used; an empty "formats" array throws here and
                    // drops the whole entry.
                    JSONObject formatsJson = bookJSON.getJSONArray("formats").getJSONObject(0);
                    if (formatsJson.has("name")) {
                        // valueOf needs an exact enum constant name; an unknown name throws
                        // IllegalArgumentException and the entry is skipped instead of falling
                        // back to DEFAULT.
                        bookVO.setBookType(EBookType.valueOf(formatsJson.getString("name")));
                    } else {
                        bookVO.setBookType(EBookType.DEFAULT);
                    }
                } else {
                    bookVO.setBookType(EBookType.DEFAULT);
                }

                // Every parsed book starts as not downloaded and, below, in the NOT_STARTED state,
                // whatever the server says.
                bookVO.setBookDownloaded(false);

                if (bookJSON.has("assignedOn"))
                    bookVO.setAssignedOn(bookJSON.getString("assignedOn"));

                if (bookJSON.has("version")) {
                    // Updated and previous version start with the same value, so a freshly parsed
                    // book shows no pending version change.
                    bookVO.setUpdatedBookVersion(bookJSON.getString("version"));
                    bookVO.setPreviousBookVersion(bookJSON.getString("version"));
                }
                if (bookJSON.has("description")) {
                    bookVO.setDescription(bookJSON.getString("description"));
                }
                if (bookJSON.has("assetType")) {
                    bookVO.setBookAssetType(bookJSON.getString("assetType"));
                }
                if (bookJSON.has("pages")) {
                    bookVO.setBookPages(bookJSON.getInt("pages"));
                }
                if (bookJSON.has("collectionType")) {
                    bookVO.setBookCollectionType(bookJSON
                            .getString("collectionType"));
                }

                if (bookJSON.has("collectionID")) {
                    bookVO.setBookCollectionID(bookJSON.getInt("collectionID"));
                } else {
                    // Without "collectionID", the book forms its own collection: for example, book
                    // id 42 gets collection id 42. The long id is narrowed to int, so ids outside
                    // the int range wrap around.
                    bookVO.setBookCollectionID((int) bookVO.getBookID());
                }

                if (bookJSON.has("collectionTitle")) {
                    bookVO.setBookCollectionTitle(bookJSON
                            .getString("collectionTitle"));
                }

                if (bookJSON.has("collectionThumbnail")) {
                    bookVO.setBookCollectionThumbnail(bookJSON
                            .getString("collectionThumbnail"));
                }

                //Handling client specific book metadata
                if (bookJSON.has("clientBookMetaData")) {
                    JSONObject metaDataJSON = bookJSON
                            .getJSONObject("clientBookMetaData");

                    if (metaDataJSON.has("max-highlight")) {
                        // The limit arrives as a string and is parsed; a non-numeric value throws
                        // NumberFormatException and drops the entry.
                        bookVO.setMaxHighlight(Integer
                                .parseInt(metaDataJSON
                                        .getString("max-highlight")));
                    }

                    if (metaDataJSON.has("max-selectable-words")) {
                        bookVO.setMaxWords(Integer
                                .parseInt(metaDataJSON.getString("max-selectable-words")));
                    }

                    //set Dictionary Id
                    if (metaDataJSON.has("dictionaryId")) {
                        bookVO.setDictionaryId(metaDataJSON
                                .getString("dictionaryId"));
                    }

                    //set ReadItemId
                    if (metaDataJSON.has("readItemId")) {
                        bookVO.setReadItemId(metaDataJSON
                                .getString("readItemId"));
                    }

                    if (metaDataJSON.has("readItemId")) {
                        bookVO.setReadItemId(metaDataJSON
                                .getString("readItemId"));
                    }

                    // set Mode
                    if (metaDataJSON.has("MODE")) {
                        bookVO.setBookMode(metaDataJSON
                                .getString("MODE"));
                    }

                    // set book file path
                    if (metaDataJSON.has("FILE_PATH")) {
                        bookVO.setBookFilePath(metaDataJSON
                                .getString("FILE_PATH"));
                    }

                    // set Source Book
                    if (metaDataJSON.has("SOURCE")) {
                        bookVO.setBookSource(metaDataJSON
                                .getString("SOURCE"));
                    }

                    //set copyright Year
                    if (metaDataJSON.has("Copyright-Year")) {
                        bookVO.setCopyRightYear(metaDataJSON
                                .getString("Copyright-Year"));
                    }

                    //Set Series-Title
                    if (metaDataJSON.has("Series-Title")) {
                        bookVO.setSeriesTitle(metaDataJSON
                                .getString("Series-Title"));
                    }

                    //Set direction
                    if (metaDataJSON.has("direction")) {
                        bookVO.setDirection(metaDataJSON
                                .getString("direction"));
                    }

                    //Set Language
                    if (metaDataJSON.has("locale")) {
                        bookVO.setLanguage(metaDataJSON
                                .getString("locale"));
                    }

                    //Set AR-Level
                    if (metaDataJSON.has("AR-Level")) {
                        bookVO.setARLevel(metaDataJSON
                                .getString("AR-Level"));
                    }
                    //Set Lexile-Measure
                    if (metaDataJSON.has("Lexile-Measure")) {
                        bookVO.setLexileMeasure(metaDataJSON
                                .getString("Lexile-Measure"));
                    }
                    //Set showFolio
                    if (metaDataJSON.has("showFolio")) {
                        // getBoolean also accepts the strings "true" and "false"; any other value
                        // throws and drops the entry.
                        bookVO.setShowFolio(metaDataJSON
                                .getBoolean("showFolio"));
                    }
                    //Set Interest Level
                    if (metaDataJSON.has("Interest-Level")) {
                        bookVO.setInterestLevel(metaDataJSON
                                .getString("Interest-Level"));
                    }
                    //Set Publisher
                    if (metaDataJSON.has("Publisher")) {
                        bookVO.setPublisherName(metaDataJSON
                                .getString("Publisher"));
                    }
                    //Set pages
                    if (metaDataJSON.has("Pages")) {
                        bookVO.setMetaDataPages(metaDataJSON
                                .getString("Pages"));
                    }


                }
                if (bookJSON.has("type")) {
                    // Only types 1 and 2 set the prepacked flag; any other number leaves it at the
                    // value object's default.
                    int type = bookJSON.getInt("type");
                    if (type == 1) {
                        bookVO.setPrepackedBook(false);
                    } else if (type == 2) {
                        bookVO.setPrepackedBook(true);

                    }
                }

                if (bookJSON.has("category")) {

                    bookVO.setCategoryName(bookJSON.getString("category"));
                }

                if (bookJSON.has("classList")) {
                    JSONArray classJsonArray = bookJSON.getJSONArray("classList");
                    String classArrayListJSON = "";
                    // The class list is kept twice, as serialized JSON text and as the UserClassVO
                    // list built below.
                    if (classJsonArray instanceof JSONArray) {
                        classArrayListJSON = JSONArrayInstrumentation.toString((JSONArray) classJsonArray);
                    } else {
                        classArrayListJSON = classJsonArray.toString();
                    }

                    bookVO.setClassJsonList(classArrayListJSON);


                    ArrayList<IClass> classItems = new ArrayList<IClass>();

                    for (int i = 0; i < classJsonArray.length(); i++) {
                        UserClassVO userClassVO = new UserClassVO();

                        // Each class field is optional, so a class object with none of these keys
                        // still adds an empty UserClassVO.
                        if (classJsonArray.getJSONObject(i).has("classID")) {
                            userClassVO.setID(classJsonArray.getJSONObject(i).getString("classID"));
                        }
                        if (classJsonArray.getJSONObject(i).has("roleID")) {
                            userClassVO.setRoleID(classJsonArray.getJSONObject(i).getString("roleID"));
                        }
                        if (classJsonArray.getJSONObject(i).has("roleName")) {
                            userClassVO.setRoleName(classJsonArray.getJSONObject(i).getString("roleName"));
                        }
                        if (classJsonArray.getJSONObject(i).has("lastPageFolio")) {
                            userClassVO.setLastPageSyncID(classJsonArray.getJSONObject(i).getString("lastPageFolio"));
                        }


                        if (classJsonArray.getJSONObject(i).has("suspendData")) {
                            userClassVO.setSuspendData(classJsonArray.getJSONObject(i).getString("suspendData"));
                        }

                        classItems.add(userClassVO);
                    }

                    // An empty "classList" array leaves the book's class list unset instead of
                    // setting an empty list.
                    if (classItems.size() > 0)
                        bookVO.setClassList(classItems);
                }

                // These three flags are read from the outer list entry, next to "book", and not
                // from the book object itself.
                if (bookListJSONArray.getJSONObject(index).has("classAssociation")) {
                    bookVO.setClassAssociated(bookListJSONArray.getJSONObject(index).getBoolean("classAssociation"));
                }

                if (bookListJSONArray.getJSONObject(index).has("encryption")) {

                    bookVO.setBookEncrypt(bookListJSONArray.getJSONObject(index).getBoolean("encryption"));
                }

                if (bookListJSONArray.getJSONObject(index).has("previewURL")) {
                    bookVO.setPreviewUri(bookListJSONArray.getJSONObject(index).getString("previewURL"));
                }


                // chapter access list is optional
                if(bookJSON.has("chapterAccessIdsList")){

                    // The chapter access ids are stored only as JSON text, not parsed into ids.
                    JSONArray jsonArrayChapterAccess=bookJSON.getJSONArray("chapterAccessIdsList");

                    String jsonChapterAccessAsString = "";

                    if (jsonArrayChapterAccess instanceof JSONArray) {
                        jsonChapterAccessAsString = JSONArrayInstrumentation.toString((JSONArray) jsonArrayChapterAccess);
                    } else {
                        jsonChapterAccessAsString = jsonArrayChapterAccess.toString();
                    }

                    bookVO.setBookChapterAccess(jsonChapterAccessAsString);

                }

                bookVO.setCurrentState(BookState.NOT_STARTED);

                // The book is added only after every step above succeeded for this entry.
                bookList.add(bookVO);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }


            // When sorting throws, for example on a null title, the outer catch returns bookList
            // without deduplication.
            return sortAndDedupe(bookList);
        } catch (Exception j) {
            j.printStackTrace();
        }
        // Reached only through the outer catch, so this list may be empty or left partly sorted.
        return bookList;
    }

    /**
     * This method will be invoked when an Error is encountered(Network
     * Connectivity, Server Logic etc)
     */
    @Override
    public void handleError(String responseString) {

        // A new response replaces any earlier result, so getData reflects only this error.
        listResponse = new FetchBookListServiceResponse();
        // The network layer passes one of three exception names as plain strings, matched without
        // regard to case; each gets its own "connectionerror" code: 1001, 1002 or 1003.
        if (responseString
                .equalsIgnoreCase("ConnectTimeoutException")) {
            listResponse.setSuccess(false);
            HashMap<String, Integer> errorCode = new HashMap<String, Integer>();
            errorCode.put("connectionerror", 1001);
            listResponse
                    .setErrorMessage(new ServiceException(
                            1, "SERVER_CONNECTIONEXCEPTION",
                            getServiceType(), errorCode));
        } else if (responseString
                .equalsIgnoreCase("SocketTimeoutException")) {
            listResponse.setSuccess(false);
            HashMap<String, Integer> errorCode = new HashMap<String, Integer>();
            errorCode.put("connectionerror", 1002);
            listResponse
                    .setErrorMessage(new ServiceException(
                            1, "SERVER_SOCKETTIMEOUTEXCEPTION",
                            getServiceType(), errorCode));
        } else if (responseString.equalsIgnoreCase("Exception")) {
            listResponse.setSuccess(false);
            HashMap<String, Integer> errorCode = new HashMap<String, Integer>();
            errorCode.put("connectionerror", 1003);
            listResponse
                    .setErrorMessage(new ServiceException(
                            1, "SERVER_UNKNOWNEXCEPTION",
                            getServiceType(), errorCode));
        } else {
            try {
                // Any other string is treated as a JSON error body from the server; if it is not
                // JSON, the response has no success flag or error message set.
                JSONObject obj = new JSONObject(responseString);

                listResponse.setSuccess(false);
                listResponse.setErrorMessage(parseError(obj));
            } catch (Exception e) {

            }
        }

    }

    private ServiceException parseError(JSONObject obj) {
        try {

            // inner map
            HashMap fields = obj.has("invalidFields") ? (HashMap) ServiceConstant
                    .jsontoMap(obj.getJSONObject("invalidFields")) : new HashMap();
            // "responseCode" must be an integer here; if it is missing or not a number, the catch
            // returns null and the response carries a null error.
            return new ServiceException(obj.getInt("responseCode"),
                    obj.has("responseMsg") ? obj
                            .getString("responseMsg") : "",
                    getServiceType(), fields);

        } catch (Exception e) {
            return null;
        }

    }


    /**
     * Sorts the list in place by title without regard to case, then copies it through a TreeSet
     * keyed on book id. For example, titles "beta" and "Alpha" end up as "Alpha", "beta".
     */
    public ArrayList<IBook> sortAndDedupe(
            ArrayList<IBook> aBookList) {

        ArrayList<IBook> lImmutableList = new ArrayList<IBook>();
        //Sort books in list using title
        Collections.sort(aBookList, new Comparator<IBook>() {

            @Override
            public int compare(IBook lhs, IBook rhs) {
                return lhs.getBookTitle().toUpperCase()
                        .compareTo(rhs.getBookTitle().toUpperCase());
            }
        });

        //Create Tree set to comparing two books in list and findout duplicate books and remove it
        Set<IBook> set = new TreeSet<IBook>(
                new Comparator<IBook>() {

                    @Override
                    public int compare(IBook lhs,
                                       IBook rhs) {

                        // The comparator never returns a negative value: a book whose id differs
                        // from every entry met on the way down is placed after them, so the set
                        // keeps the title order. A book is dropped only when an entry with the
                        // same id is met during insertion.
                        if (lhs.getBookID() == rhs.getBookID()) {
                            return 0;
                        } else {
                            return 1;
                        }

                    }
                });

        set.addAll(aBookList);
        // The result is a new list; the list passed in has only been reordered.
        lImmutableList.addAll(set);
        return lImmutableList;
    }


}
