/*
 * Opens a local PDF with Pdfium and renders its pages into ARGB bitmaps sized by the caller. The
 * constructor runs openDocument, which tries the given password and then, on a password rejection,
 * its first 20 characters, and hands the document and core to GlobalDataManager. Both render
 * methods use the pdfDocument and pdfiumCore set there. renderPage can also cache its bitmap,
 * while renderPageSynchronized locks on the renderer and returns null whenever renderDisabled is
 * set.
 */
package com.rentalio.bookreader.renderer

import android.content.Context
import android.graphics.Bitmap
import android.os.ParcelFileDescriptor

import com.rentalio.commons.notifier.GlobalDataManager
import com.rentalio.commons.sdkDatamodel.SDKManager
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfPasswordException
import com.shockwave.pdfium.PdfiumCore

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class PdfPageRenderer(context: Context, speedChapId: String?, keyString: String, file: File) {
    private var fileDescriptor: ParcelFileDescriptor? = null
    private var renderDisabled = false
    private var pdfiumCore: PdfiumCore? = null
    private var pdfDocument: PdfDocument? = null

    /**
     * Only IOException is caught here, so the IllegalArgumentException from reportLoadError leaves
     * the constructor and no renderer is built.
     */
    init {
        try {
            this.openDocument(context, keyString, file)
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    fun renderPage(
        pageNo: Int,
        position: Int,
        tilesToRenderSpeedChapter: Int,
        noOfSpeedChapterPages: Int,
        pagePosition: Int,
        globalZoomLevel: Int,
        globalZoomLevel1: Int,
        currentScale: Float,
        cacheImg: Boolean,
    ): Bitmap? {
        renderDisabled = false
        var bitmapTile: Bitmap? = null
        try {
            // When both sizes are negative, a blank 600x800 bitmap is returned with no page drawn.
            // If only one is zero or negative, as in 1200 by -1, createBitmap throws and the catch
            // returns null.
            if (globalZoomLevel < 0 && globalZoomLevel1 < 0) {
                bitmapTile = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888)
            } else {
                // Width is globalZoomLevel and height is globalZoomLevel1, and the page is drawn
                // from the origin to fill the whole bitmap.
                bitmapTile = Bitmap.createBitmap(globalZoomLevel, globalZoomLevel1, Bitmap.Config.ARGB_8888)
                SDKManager.getInstance().currentScale = currentScale
                if (pdfDocument != null)
                    pdfiumCore!!.openPage(pdfDocument, pageNo)
                if (pdfiumCore != null) {
                    pdfiumCore!!.renderPageBitmap(pdfDocument, bitmapTile, pageNo, 0, 0, globalZoomLevel, globalZoomLevel1)
                }
            }
            // The cache key is pageNo + 1, so Pdfium page index 0 is stored under 1. The blank
            // fallback bitmap is cached too.
            if (cacheImg) {
                GlobalDataManager.getInstance().setBitMap(pageNo + 1, bitmapTile)
            }
            return bitmapTile
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Calls to this method run one at a time on a renderer, but renderPage does not take the lock.
     * Unlike renderPage, it has no blank fallback and caches nothing.
     */
    @Synchronized
    fun renderPageSynchronized(
        pageNo: Int,
        position: Int,
        tilesToRenderSpeedChapter: Int,
        noOfSpeedChapterPages: Int,
        pagePosition: Int,
        globalZoomLevel: Int,
        globalZoomLevel1: Int,
        currentScale: Float,
        cacheImg: Boolean,
        useScreenCutOut: Boolean,
    ): Bitmap? {

        val bitmap: Bitmap?
        if (!renderDisabled)
            try {
                if (pdfDocument != null)
                    pdfiumCore!!.openPage(pdfDocument, pageNo)

                bitmap = Bitmap.createBitmap(globalZoomLevel, globalZoomLevel1, Bitmap.Config.ARGB_8888)
                if (pdfiumCore != null) {
                    pdfiumCore!!.renderPageBitmap(pdfDocument, bitmap, pageNo, 0, 0, globalZoomLevel, globalZoomLevel1)
                }
                return bitmap
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        else
            return null
    }

    private fun openDocument(context: Context, bookPassword: String, filesUrl: File) {

        if (!filesUrl.exists()) {
            val `in` = FileInputStream(filesUrl)
            val out = FileOutputStream(filesUrl)
            val buf = ByteArray(1024)
            var len: Int
            while ((`in`.read(buf).also { len = it }) != -1) {
                out.write(buf, 0, len)
            }
            `in`.close()
            out.close()

        }
        fileDescriptor = ParcelFileDescriptor.open(filesUrl, ParcelFileDescriptor.MODE_READ_ONLY)
        if (pdfiumCore == null)
            pdfiumCore = PdfiumCore(context)
        // A password rejection is swallowed so the next block can retry. Any other failure
        // notifies the listener and throws.
        try {
            pdfDocument = pdfiumCore!!.newDocument(fileDescriptor, bookPassword)
        } catch (e: PdfPasswordException) {
            // Left to the shortened-password retry below
        } catch (e1: Throwable) {
            reportLoadError("SampleFixed Book Not Supported, Kindly Contact our Sales Team")

        }

        // This runs only if the first attempt failed, and it tries the full password again. Only a
        // password rejection from this attempt leads to the shortened retry: a 32-character
        // password becomes its first 20, and one of 20 or fewer is tried unchanged.
        try {
            if (pdfDocument == null)
                pdfDocument = pdfiumCore!!.newDocument(fileDescriptor, bookPassword)
        } catch (e: PdfPasswordException) {
            // Retry with the password cut to its first 20 characters
            val password = if (bookPassword.length > 20)
                bookPassword.substring(0, 20)
            else
                bookPassword
            try {
                pdfDocument = pdfiumCore!!.newDocument(fileDescriptor, password)
            } catch (e2: Throwable) {
                reportLoadError("SampleFixed Book Not Supported, Kindly Contact our Sales Team")
            }

        }

        // This is reached only if no open attempt threw out of the method.
        GlobalDataManager.getInstance().setPdfuimDoc(pdfDocument, pdfiumCore)
    }

    /**
     * Tells the loading-failed listener, if one is set, and then throws a separate
     * IllegalArgumentException, so the caller never continues past it.
     */
    fun reportLoadError(message: String): Nothing {
        GlobalDataManager.getInstance().eventListner?.onBookLoadingFailed(IllegalArgumentException(message))
        throw IllegalArgumentException(message)

    }

}
