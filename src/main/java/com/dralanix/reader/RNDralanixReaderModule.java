/*
 * Exposes a React Native bridge module that sets up the reader SDK and opens a book in a native
 * reader screen. JavaScript calls initDralanix first and then requestOpenBook for each book.
 * requestOpenBook stores the book and user values in mBookVO and mUserVO, which every later step
 * reads. Storage read permission is checked first and requested when missing;
 * onRequestPermissionsResult then resumes the same flow. Online, the last visited position is
 * fetched before openBook runs, and offline openBook runs at once; audio and video books go to
 * AudioBookActivity and every other type to PlayerActivity.
 */
package com.dralanix.reader;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeController;
import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.DralanixSDK;
import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.commons.utils.Utils;
import com.rentalio.reader.kitaboosdkrenderer.enums.EBookType;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.AudioBookActivity;
import com.rentalio.reader.kitaboosdkrenderer.MediaBookItem;
import com.rentalio.reader.kitaboosdkrenderer.PlayerActivity;
import com.rentalio.reader.kitaboosdkrenderer.customviews.GpeServicesClient;
import com.rentalio.reader.kitaboosdkrenderer.sdkreadertheme.ReaderThemeController;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.adapter.DralanixServiceAdapter;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.response.FetchBookLastVisitedFolioResponce;

import java.util.ArrayList;

/**
 * Implements PermissionListener so the runtime permission request can call back into this module
 * with the user's answer.
 */
public class RNDralanixReaderModule extends ReactContextBaseJavaModule implements PermissionListener {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
     * carrying this code.
     */
    private final static int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 2001;
    /**
     * Static, so it is shared by all instances and overwritten by each constructor call; it is
     * used for the online check and to build the service adapter.
     */
    private static ReactApplicationContext reactContext;
    /**
     * Rebuilt by setBookNUserObject on every requestOpenBook; openBook and the fetch callback
     * dereference both objects, so they must be set before either runs.
     */
    private UserVO mUserVO;
    private BookVO mBookVO;
    /**
     * Start position handed to the media player as currentTime; a successful fetch for an audio or
     * video book is the only place it becomes non-zero.
     */
    private int mcurrentTime = 0;

    public RNDralanixReaderModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * Only READ_EXTERNAL_STORAGE is checked; true means the book can be opened without asking the
     * user.
     */
    private boolean isStoragePermissionGranted() {
        boolean isStoragePermissionGranted = false;
        if (ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            isStoragePermissionGranted = true;
        }

        return isStoragePermissionGranted;
    }

    /**
     * Casts the current activity to PermissionAwareActivity and asks for read and write storage,
     * registering this module as listener so the answer arrives in onRequestPermissionsResult.
     */
    private void requestForPermission() {
        ((PermissionAwareActivity)getCurrentActivity())
                .requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE, this);
    }


    /**
     * Resumes the open flow after the permission dialog and returns true only for a grant on this
     * module's request code; any other code falls through and returns false. Only grantResults[0],
     * the read permission, is checked, so {GRANTED, DENIED} still opens the book, while an empty
     * array from a cancelled dialog shows the alert.
     */
    @Override
    @ReactMethod
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        Boolean result = false;

        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    // Takes the same online/offline branch as requestOpenBook's granted path, so
                    // the book opens the same way whichever route grants permission.
                    result = true;
                    if (Utils.isOnline(reactContext)) {
                        getLastPageonBookLaunch();
                    } else {
                        openBook();
                    }

                } else {

                    // On denial, an alert on the current activity tells the user how to enable
                    // storage in device settings; the book is not opened.
                    Activity activity = getCurrentActivity();
                    View view = new View(activity);
                    final int REQUEST_READ_EXTERNAL_STORAGE = 1;
                    DialogUtils.showOKAlert(view, REQUEST_READ_EXTERNAL_STORAGE, activity, "Request Permission",
                            "Permission required to Read/Write External Storage. \\n\\nEnable through Device Setting -> Apps -> Permission -> Enable Storage.", null);
                }
                return  result;
            }
        }


        return result;
    }

    /**
     * Configures the SDK before any book opens: root folder, client id, theme file, service URL
     * and application details, then themes and the GPE client. Nothing happens when no activity is
     * attached.
     */
    @ReactMethod
    public void initDralanix(String clientId, String serviceServerRoot, String gpeProxyBaseUrl,
                            Integer gpeAcid, Integer gpeAppId, String deviceId) {

        Activity activity = getCurrentActivity();

        if(activity != null) {

            DralanixSDK.setRootFolder(Constants.ROOTFOLDER);
            DralanixSDK.initializeSDK(activity.getApplication(), clientId);
            DralanixSDK.setTheme("theme.json");
            DralanixSDK.setServiceUrl(serviceServerRoot);
            DralanixSDK.setApplicationDetails("Dralanix eBook Reader", "5.0.0");
            // Orientation is set on the current host activity, so it is locked to portrait from
            // init onward, not only inside the reader.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Theme parsing failures are printed and swallowed, so GpeServicesClient.initialize
            // below still runs even when a theme file cannot be parsed.
            try {
                ReaderThemeController.getInstance(activity.getApplicationContext()).parseInsightReaderTheme();

                AudioVideoBookThemeController.getInstance(activity.getApplicationContext()).parseAudioVideoBookTheme("audio_video_theme.json");

            } catch (Exception e) {
                e.printStackTrace();
            }

            GpeServicesClient.initialize(gpeProxyBaseUrl,gpeAcid,gpeAppId);
        }
    }


    /**
     * Replaces both value objects with fresh ones built from the bridge arguments, so no field
     * from a previously opened book or user carries over.
     */
    private void setBookNUserObject(String ebookPath, String ebookType, String bookDictionary, Integer bookId, String bookName, String gpeAuthToken, String dralanixToken, Boolean isBookEncrypt, String bookEncryptionType,
                                    String isbn, Integer userId, String roleName, String classID, String lastPage, Boolean classAssociated, String bookVersion,
                                    String searchQuery, String cloudUserName, String cloudFirstName, String cloudLastName, String cloudProfilePic, Boolean isSampleBook, String thumbUrl,
                                    String acceptUrl) {

        mcurrentTime = 0;   // the book's own position comes with the fetch; none when it fails or the host is offline
        // Clears the global last-visited page and folio so the reader cannot reuse a previous
        // book's position.
        GlobalDataManager.getInstance().setLastVisitedPageVO(null);
        GlobalDataManager.getInstance().setLastVisitedFolioID(null);
        // bookId and userId arrive as Integer from the bridge and are widened to long; a null
        // argument throws here on unboxing.
        long bookIdValue = new Long(bookId);
        long userIdValue = new Long(userId);
        mBookVO = new BookVO();
        mBookVO.setBookPath(ebookPath);
        mBookVO.setBookType(ebookType);
        mBookVO.setBookID(bookIdValue);
        mBookVO.setBookName(bookName);
        mBookVO.setIsBookEncrypt(isBookEncrypt);
        mBookVO.setBookEncryptionType(bookEncryptionType);
        mBookVO.setISBN(isbn);
        mBookVO.setLastPage(lastPage);
        mBookVO.setBookVersion(bookVersion);
        mBookVO.setSearchQuery(searchQuery);
        mBookVO.setBookDict(bookDictionary);
        mBookVO.setIsSampleBook(isSampleBook);
        mBookVO.setThumbUrl(thumbUrl);
        mBookVO.setAcceptUrl(acceptUrl);

        mUserVO = new UserVO();
        mUserVO.setGpeAuthToken(gpeAuthToken);
        mUserVO.setDralanixToken(dralanixToken);
        mUserVO.setUserID(userIdValue);
        mUserVO.setRoleName(roleName);
        mUserVO.setClassID(classID);
        mUserVO.setIsClassAssociated(classAssociated);
        mUserVO.setCloudUserName(cloudUserName);
        mUserVO.setCloudFirstName(cloudFirstName);
        mUserVO.setCloudLastName(cloudLastName);
        mUserVO.setCloudProfilePic(cloudProfilePic);

    }

    /**
     * Builds the launch intent from mBookVO and mUserVO and starts the reader; it does nothing
     * when no activity is attached. Both value objects must already be set, or the log call
     * throws.
     */
    @ReactMethod
    private void openBook() {

        Log.i("DralanixReader",
                "Opening book. Path: " + mBookVO.getBookPath() +
                        "; BookId:" + mBookVO.getBookID() +
                        "; User data id: " + mUserVO.getUserID() +
                        "; role: " + mUserVO.getRoleName() +
                        "; email: " + mUserVO.getCloudUserName() +
                        "; firstName: " + mUserVO.getCloudFirstName() +
                        "; lastName: " + mUserVO.getCloudLastName() + "; "
        );


        Activity activity = getCurrentActivity();


        if(activity != null) {

            // The book type is compared case-insensitively with the AUDIO and VIDEO enum strings;
            // any other value, including an unknown type, takes the PlayerActivity branch.
            if(mBookVO.getBookType().equalsIgnoreCase(EBookType.AUDIO.toString())
                    || mBookVO.getBookType().equalsIgnoreCase(EBookType.VIDEO.toString())) {

                // Stores the book path in the static ALLBOOKROOTPATH field, which is shared
                // globally, before the media activity starts.
                com.rentalio.dralanix.constants.Constants.ALLBOOKROOTPATH = mBookVO.getBookPath();
                ArrayList<MediaBookItem> mediaBookItems = addAudioBookToList();

                Bundle bundle = new Bundle();
                Intent intent = new Intent(activity, AudioBookActivity.class);

                // The playlist holds exactly one item, so position 0 always selects this book.
                bundle.putParcelableArrayList("MediaPlayList", mediaBookItems);
                bundle.putInt("MediaPosition", 0);
                bundle.putLong("UserID", mUserVO.getUserID());
                bundle.putString("token", mUserVO.getDralanixToken());
                bundle.putBoolean("isEncrypt", mBookVO.getIsBookEncrypt());
                bundle.putString("encryptionType", mBookVO.getBookEncryptionType());
                bundle.putString("ISBN", mBookVO.getISBN());
                bundle.putBoolean("isSampleBook", mBookVO.getIsSampleBook());
                bundle.putString("AcceptURl", mBookVO.getAcceptUrl());
                // Zero unless the fetch returned a saved time for this audio or video book.
                bundle.putInt("currentTime", mcurrentTime);

                intent.putExtras(bundle);
                activity.startActivity(intent);

            } else {
                // Non-media books get the full set of book and user fields; lastPageSync comes
                // from the bridge argument, since the fetched response is not used on this path.
                Intent intent = new Intent(activity, PlayerActivity.class);
                intent.putExtra("media_path", mBookVO.getBookPath());
                intent.putExtra("booktype", mBookVO.getBookType());
                intent.putExtra("bookDict", mBookVO.getBookDict());
                intent.putExtra("book_id", mBookVO.getBookID());
                intent.putExtra("book_name", mBookVO.getBookName());
                intent.putExtra("gpeAuthToken", mUserVO.getGpeAuthToken());
                intent.putExtra("token", mUserVO.getDralanixToken());
                intent.putExtra("isEncrypt", mBookVO.getIsBookEncrypt());
                intent.putExtra("encryptionType", mBookVO.getBookEncryptionType());
                intent.putExtra("ISBN", mBookVO.getISBN());
                intent.putExtra("UserID", mUserVO.getUserID());
                intent.putExtra("Rolename", mUserVO.getRoleName());
                intent.putExtra("classID", mUserVO.getClassID());
                intent.putExtra("lastPageSync", mBookVO.getLastPage());
                intent.putExtra("classAssociated", mUserVO.getIsClassAssociated());
                intent.putExtra("version", mBookVO.getBookVersion());
                intent.putExtra("searchQuery", mBookVO.getSearchQuery());
                //Intent for cloud service
                intent.putExtra("cloudUserName", mUserVO.getCloudUserName());
                intent.putExtra("cloudFirstName", mUserVO.getCloudFirstName());
                intent.putExtra("cloudLastName", mUserVO.getCloudLastName());
                intent.putExtra("cloudProfilePic", mUserVO.getCloudProfilePic());
                intent.putExtra("isSampleBook", mBookVO.getIsSampleBook());
                intent.putExtra("AcceptURl", mBookVO.getAcceptUrl());
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Wraps the current book in a one-item playlist; only openBook's media branch calls it, so the
     * boolean argument is true for audio and false for video.
     */
    private ArrayList<MediaBookItem> addAudioBookToList() {

        ArrayList<MediaBookItem> mMediaBookList = new ArrayList<>();
        MediaBookItem mMediaBookItem = new MediaBookItem(mBookVO.getBookID().longValue(), mBookVO.getBookName(), mBookVO.getBookVersion(), mBookVO.getISBN(),
                mBookVO.getBookType().equalsIgnoreCase(EBookType.AUDIO.toString()), mBookVO.getThumbUrl());
        mMediaBookList.add(mMediaBookItem);
        return mMediaBookList;

    }

    /**
     * Entry point from JavaScript to open a book. It stores the arguments, then either requests
     * storage permission, resuming later in onRequestPermissionsResult, or chooses the online or
     * offline path at once. Offline, media books start at time 0 because no position is fetched.
     */
    @ReactMethod
    public void requestOpenBook(String ebookPath, String ebookType, String bookDictionary, Integer bookId, String bookName, String gpeAuthToken, String dralanixToken, Boolean isBookEncrypt, String bookEncryptionType,
                                String isbn, Integer userId, String roleName, String classID, String lastPage, Boolean classAssociated, String bookVersion,
                                String searchQuery, String cloudUserName, String cloudFirstName, String cloudLastName, String cloudProfilePic, Boolean isSampleBook, String thumbUrl, String acceptUrl) {
        setBookNUserObject(ebookPath, ebookType, bookDictionary, bookId, bookName, gpeAuthToken, dralanixToken, isBookEncrypt, bookEncryptionType, isbn, userId, roleName, classID, lastPage, classAssociated, bookVersion, searchQuery, cloudUserName, cloudFirstName, cloudLastName, cloudProfilePic, isSampleBook, thumbUrl, acceptUrl);
        if (!isStoragePermissionGranted()) {
            requestForPermission();
        } else {
            if (Utils.isOnline(reactContext)) {
                getLastPageonBookLaunch();
            } else {
                openBook();
            }
        }

    }

    /**
     * Fetches the last visited position for the current user token and book id. The book opens
     * whether the call succeeds or fails, and the returned currentTime is kept only for audio and
     * video books.
     */
    private void getLastPageonBookLaunch() {
        DralanixServiceAdapter serviceAdapter = new DralanixServiceAdapter(reactContext, DralanixSDKModel.getInstance().getClientID(), DralanixSDKModel.getInstance().getServiceUrl());
        serviceAdapter.fetchBookLastVisitedFolio(new IServiceResponseListener() {
            @Override
            public void requestCompleted(IServiceResponse iServiceResponse) {
                // Cast without a type check, so the adapter must deliver this response type or a
                // ClassCastException ends the callback before openBook.
                FetchBookLastVisitedFolioResponce fetchBookLastVisitedFolioResponce = (FetchBookLastVisitedFolioResponce)iServiceResponse;
                if(mBookVO.getBookType().equalsIgnoreCase(EBookType.AUDIO.toString())
                        || mBookVO.getBookType().equalsIgnoreCase(EBookType.VIDEO.toString())) {
                    mcurrentTime = fetchBookLastVisitedFolioResponce.getCurrentTime();
                }
                openBook();
            }

            @Override
            public void requestErrorOccured(ServiceException e) {
                openBook();
            }
        }, mUserVO.getDralanixToken(), mBookVO.getBookID());
    }


    /**
     * Name under which the module is registered with the React Native bridge.
     */
    @Override
    public String getName() {
        return "RNDralanixReader";
    }

    /**
     * Empty methods expected by React Native's event emitter API; this module never emits events,
     * so there is nothing to track.
     */
    @ReactMethod
    public void addListener(String eventName) {

    }

    @ReactMethod
    public void removeListeners(Integer count) {

    }
}
