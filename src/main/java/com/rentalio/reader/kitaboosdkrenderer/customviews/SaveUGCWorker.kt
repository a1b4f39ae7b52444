/*
 * Uploads a reader's saved book data in the background when WorkManager runs this worker, driven
 * entirely by the worker's input data. When the device is online, doWork first asks for a
 * refreshed user token, whose callback stores the new token in the DralanixSDKModel singleton. It
 * then branches on the asset type: audio and video books send stored UGC rows and the last
 * position from input data, while other books send the first tracking entry and its last page
 * folio. The last-page calls in the tracking path read the token from the singleton. Every path
 * reports success to WorkManager.
 */
package com.rentalio.reader.kitaboosdkrenderer.customviews

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.rentalio.commons.DralanixSDKModel
import com.rentalio.epubreader.database.DatabaseManager
import com.rentalio.commons.utils.Utils
import com.rentalio.reader.kitaboosdkrenderer.R
import com.rentalio.reader.kitaboosdkrenderer.ServiceHandler
import com.rentalio.service.Interface.IServiceResponse
import com.rentalio.service.Interface.IServiceResponseListener
import com.rentalio.service.exception.ServiceException
import com.rentalio.service.response.RefreshUserTokenResponse

import org.json.JSONException
import org.json.JSONObject

/**
 * Worker class to save UGC data in background
 */
class SaveUGCWorker(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    /**
     * Sends UGC and last page data to server
     * @return success
     */
    override fun doWork(): Result {
        // Returns success whatever the request code did, so WorkManager does not retry; failures
        // show up only in logs or printed stack traces.
        sendDralanixServiceRequest(context)
        return Result.success()
    }

    /**
     * Creates notification
     * @param title for notification title
     * @param description for notification description
     */
    fun createNotification(title: String, description: String) {
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // On API 26 and above a notification needs a channel. Creating a channel whose id already
        // exists has no further effect, so repeated calls are harmless.
        val notificationChannelId = "101"
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel(notificationChannelId, "channel", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val builder = NotificationCompat.Builder(applicationContext, notificationChannelId)
            .setContentTitle(title)
            .setContentText(description)
            .setSmallIcon(R.drawable.ic_launcher_background)
        // The fixed id 1 means each new notification replaces the one shown before it.
        notificationManager.notify(1, builder.build())
    }

    /**
     * Sends the book's reading data to the server
     */
    private fun sendDralanixServiceRequest(mContext: Context){
        // When offline, nothing is sent, and the work still ends as a success.
        if (Utils.isOnline(mContext)) {

            // The token update happens in the listener callback; only the tracking branch reads
            // the singleton token, while the audio/video branch uses the token passed in the input
            // data.
            refreshUserTokenServiceHit()

            // Missing keys become 0 for the ids and null for the strings.
            val bookId = inputData.getLong("bookID", 0)
            val updatedBookVersion = inputData.getString("updatedBookVersion")
            val bookAssetType = inputData.getString("bookAssetType")
            val userToken = inputData.getString("token")
            val userId = inputData.getLong("userID", 0)

            val serviceHandler = ServiceHandler(mContext, mContext.resources.getString(R.string.clientid))
            // The nullable equals treats a null asset type as a non-match, so books without an
            // asset type take the tracking branch.
            if(bookAssetType.equals("audio", true) || bookAssetType.equals("video", true)) {
                val ugcArray =
                    DatabaseManager.getInstance(mContext).getUGCData(userId, bookId)
                // The close call is made only if UGC rows exist for this user and book, and it
                // carries an empty tracking payload.
                if (ugcArray.length() > 0) {
                    serviceHandler.sendBackgroundServiceOnBookClose(
                        bookId, userId,
                        updatedBookVersion, ""
                    )
                }
                val lastPosition = inputData.getString("lastPosition")
                // This branch has no try block: lastPosition must be present and be a JSON object
                // with a string lastPageFolio, or the exception leaves doWork.
                val jsonObject = JSONObject(lastPosition!!)
                serviceHandler.saveLastPageAccessed(
                    userToken,
                    com.rentalio.epubreader.Utility.Utils.escapeString(jsonObject.getString("lastPageFolio")),
                    bookId,
                    object : IServiceResponseListener {
                        override fun requestCompleted(iServiceResponse: IServiceResponse) {
                            Log.e("TAG", "Last page saved success")
                        }

                        override fun requestErrorOccured(exception: ServiceException) {
                            Log.e("TAG", "Last page saved failed")
                        }
                    })

            } else {
                try {
                    val trackingData = inputData.getString("Trackingdata")
                    // Missing or empty tracking data ends the work without sending anything.
                    if(TextUtils.isEmpty(trackingData)) return

                    // Only the first entry of "trackings" is used. A missing array or a non-object
                    // entry throws a JSONException, which the outer catch handles.
                    val object1 = (JSONObject(trackingData).getJSONArray("trackings").get(0) as JSONObject)

                    // When pageTracking has entries, the full tracking JSON is sent. Otherwise the
                    // close call sends an empty string.
                    if (object1.has("pageTracking")
                        && object1.getJSONArray("pageTracking").length() > 0
                    ) {
                        serviceHandler.sendBackgroundServiceOnBookClose(
                            bookId,
                            userId,
                            updatedBookVersion,
                            trackingData
                        )

                        // The last-page save runs on the main looper 1500 ms later. It has its own
                        // try because it runs after the outer try has already returned.
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed(Runnable {
                            try {
                            if (object1 != null && object1.has("lastPageFolio")) {
                                var folio = ""
                                // A digits-only folio such as "42" is sent unchanged. Any other
                                // folio must parse as a JSON object and is sent re-serialized;
                                // otherwise a JSONException skips the save.
                                folio = if (TextUtils.isDigitsOnly(object1.getString("lastPageFolio"))) {
                                    object1
                                        .getString("lastPageFolio")
                                        .toString()
                                } else {
                                    JSONObject(object1.getString("lastPageFolio")).toString()
                                }
                                // The book id here comes from the tracking entry's "bookID", not
                                // from the input data's bookID.
                                serviceHandler.saveLastPageAccessed(DralanixSDKModel.getInstance().userToken,
                                    com.rentalio.epubreader.Utility.Utils.escapeString(folio), object1.getLong("bookID"),
                                    object : IServiceResponseListener {
                                        override fun requestCompleted(iServiceResponse: IServiceResponse) {
                                        }

                                        override fun requestErrorOccured(exception: ServiceException) {
                                        }
                                    })
                            }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }, 1500)
                    } else {
                        // When there is no page tracking, the last page is saved at once rather
                        // than after a delay, using the same folio rule as the delayed path.
                        serviceHandler.sendBackgroundServiceOnBookClose(bookId, userId, updatedBookVersion, "")
                        if (object1.has("lastPageFolio")) {
                            var folio = ""
                            folio = if (TextUtils.isDigitsOnly(object1.getString("lastPageFolio"))) {
                                object1
                                    .getString("lastPageFolio")
                                    .toString()
                            } else {
                                JSONObject(object1.getString("lastPageFolio")).toString()
                            }
                            serviceHandler.saveLastPageAccessed(DralanixSDKModel.getInstance().userToken,
                                com.rentalio.epubreader.Utility.Utils.escapeString(folio), object1.getLong("bookID"),
                                object : IServiceResponseListener {
                                    override fun requestCompleted(iServiceResponse: IServiceResponse) {
                                    }

                                    override fun requestErrorOccured(exception: ServiceException) {
                                    }
                                })
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Sends the current singleton token to be refreshed and writes back the token from the
     * response. The response must be a RefreshUserTokenResponse for the cast to succeed. On error
     * the old token stays in place.
     */
    fun refreshUserTokenServiceHit() {
        val serviceHandler = ServiceHandler(context, context.resources.getString(R.string.clientid))
        serviceHandler.refreshUserToken(DralanixSDKModel.getInstance().userToken, "",object :
            IServiceResponseListener {
            override fun requestCompleted(iServiceResponse: IServiceResponse) {
                val response = iServiceResponse as RefreshUserTokenResponse
                val userInfo = response.userVO
                DralanixSDKModel.getInstance().userToken = userInfo.token
            }

            override fun requestErrorOccured(exception: ServiceException) {}
        })
    }

}
