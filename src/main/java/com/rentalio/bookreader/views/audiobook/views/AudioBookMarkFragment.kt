/*
 * Shows the audiobook's bookmarks in a list and lets the user play or delete each one.
 * onCreateView inflates the chapter layout, then onActivityCreated hides that layout's multi-level
 * list, shows its plain RecyclerView and fills it with HDAudioTOCController's bookmark data and
 * side-panel theme. A delete click opens a themed confirmation dialog; confirming sets the
 * bookmark's mode to "D", passes it to DatabaseManager and then to the controller's
 * deleteBookMark. updateBookMarks reloads the list from the controller and hands it to the
 * adapter, but only once onActivityCreated has created the adapter.
 */
package com.rentalio.bookreader.views.audiobook.views

import app.service.request.UgcSyncRequest

import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rentalio.bookreader.views.audiobook.MultiAudio.MultiLevelRecyclerView
import com.rentalio.bookreader.views.audiobook.adapter.AudioBookMarksAdapter
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController
import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController
import com.rentalio.bookreader.views.audiobook.theme.AllPopups
import com.rentalio.bookreader.views.audiobook.theme.DeleteButton
import com.rentalio.bookreader.views.audiobook.theme.Sidepanel
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.R
import com.rentalio.epubreader.database.DatabaseManager
import com.rentalio.exoplayer3.util.Log

class AudioBookMarkFragment : Fragment() {
    private lateinit var bookMarkAdapter: AudioBookMarksAdapter
    private lateinit var bookMarkList: ArrayList<BookMarkVO>
    private lateinit var allPopupsTheme: AllPopups
    /**
     * Used only as the page size for getUGCDataPagenated in deleteBookMark.
     */
    private var chunkSize = 3
    /**
     * This is an instance method, so a caller needs a fragment before it can get one; it returns a
     * new fragment with no arguments set.
     */
    fun newInstance(): AudioBookMarkFragment {
        return AudioBookMarkFragment()
    }

    /**
     * Runs after onCreateView, so requireView returns the inflated layout; the lateinit fields are
     * set here, and showDeleteBookMarkPopUp reads bookMarkAdapter and allPopupsTheme, so it works
     * only after this has run.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val chapterRecyclerView =
            requireView().findViewById<RecyclerView>(R.id.chaptersRecyclerView)
        // The layout holds both a plain RecyclerView and a MultiLevelRecyclerView; this screen
        // uses only the plain one and hides the other.
        chapterRecyclerView.visibility = View.VISIBLE
        val rvList = requireView().findViewById<MultiLevelRecyclerView>(R.id.rv_list)
        rvList.visibility = View.GONE

        bookMarkList = HDAudioTOCController.getBookMArkData()
        allPopupsTheme = HDAudioTOCController.getAllPopUpTheme()
        requireView().findViewById<RecyclerView>(R.id.chaptersRecyclerView).layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val theme: Sidepanel = HDAudioTOCController.getTheme()
        // The adapter gets the same list object stored in bookMarkList; updateBookMarks later
        // replaces the field and passes the new list through updateBookMark.
        bookMarkAdapter = AudioBookMarksAdapter(requireActivity(), bookMarkList, theme)
        requireView().findViewById<RecyclerView>(R.id.chaptersRecyclerView).adapter = bookMarkAdapter
        bookMarkAdapter.setBookMarkDeleteClick(object : AudioBookMarksAdapter.AudioBookMarkClick {
            override fun onBookMarkDeleteClick(position: Int, bookMark: BookMarkVO) {
                showDeleteBookMarkPopUp(position, bookMark)
            }

            override fun playBookMark(position: Int, bookMark: BookMarkVO) {
                HDAudioTOCController.playBookMark(bookMark)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.audio_book_chapter, container, false)
        return view
    }

    fun showDeleteBookMarkPopUp(position: Int, bookMark: BookMarkVO) {
        val dialog = Dialog(requireActivity(), R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(activity)
        val dialogView: View = inflater.inflate(
            R.layout.delete_bookmark_dialog_layout, null,
            false
        )


        // A transparent background inset by 20 pixels on each side keeps the dialog content away
        // from the window edges.
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        val inset = InsetDrawable(colorDrawable, 20)
        dialog.window?.setBackgroundDrawable(inset)

        dialog.setContentView(dialogView)
        dialog.setCanceledOnTouchOutside(true)
        val popup = allPopupsTheme.popup
        var textView = dialogView.findViewById<TextView>(R.id.bookMarkTextView)
        textView.text = resources.getString(R.string.audio_book_narration_delete_bookmark_title)
        textView.typeface = if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getMediumTypeface() else Typeface.DEFAULT
        // Color.parseColor throws IllegalArgumentException if a theme color string cannot be
        // parsed, and every color in this dialog comes from the popup theme.
        textView.setTextColor(Color.parseColor(popup.titleTextColor))
        val deleteButton = dialogView.findViewById<Button>(R.id.deleteBookMarkButton)
        var deleteBookMark: DeleteButton = popup.deleteButton
        deleteButton.setTextColor(Color.parseColor(deleteBookMark.textColor))
        deleteButton.text =  resources.getString(R.string.audio_book_narration_delete_bookmark)
        deleteButton.setBackgroundResource(R.drawable.red_rounded_square)
        // The cast works only while red_rounded_square inflates to a GradientDrawable; setColor
        // then fills that shape with the theme's delete color.
        val gradientDrawable = deleteButton.background as GradientDrawable
        gradientDrawable.setColor(Color.parseColor(deleteBookMark.background))


        val deleteCancelBtn = dialogView.findViewById<Button>(R.id.deleteCancelButton)
        deleteCancelBtn.text = resources.getString(R.string.audio_book_cancel)
        var cancel = popup.actionButton.cancel
        deleteCancelBtn.setTextColor(Color.parseColor(cancel.textColor))
        deleteCancelBtn.setBackgroundResource(R.drawable.roundedwhitebuttons)
        val gradientDrawableCancel = deleteCancelBtn.background as GradientDrawable
        // Only the outline of the cancel button is themed: a 3-pixel stroke in the theme's border
        // color.
        gradientDrawableCancel.setStroke(3, Color.parseColor(cancel.borderColor))

        dialogView.findViewById<TextView>(R.id.audioBookMarkTextView).text = bookMark.bookmarkTitle
        // textView is reused for three views in turn: the title, then the bookmark title, then the
        // duration label.
        textView = dialogView.findViewById(R.id.audioBookMarkTextView)
        textView.typeface = if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getRegularTypeface() else Typeface.DEFAULT
        textView.setHintTextColor(Color.parseColor(popup.hintTextColor))
        textView.setTextColor(Color.parseColor(popup.inputTextColor))

        textView = dialogView.findViewById(R.id.audioBookMarkDurationTextView)
        textView.setTextColor(Color.parseColor(popup.timeTextColor))
        textView.typeface = if (HDAudioTOCController.hasCustomFont()) HDAudioTOCController.getRegularTypeface() else Typeface.DEFAULT
        // The bookmark's currentTime is shown as text through the player controller's
        // stringForTime.
        textView.text = HDDralanixAudioBookController.stringForTime(bookMark.currentTime)

        deleteButton.setOnClickListener {
            // The bookmark is marked with mode "D" before it is passed to the database call,
            // together with the controller's current user and book ids.
            bookMark.mode = "D"
            bookMarkAdapter.notifyDataSetChanged()
            DatabaseManager.getInstance(activity).deleteORUpdateUGCData(
                bookMark,
                HDDralanixAudioBookController.userId, HDDralanixAudioBookController.bookID
            )
            Log.e("local id", "" + bookMark.localID)

            bookMarkAdapter.notifyDataSetChanged()

            dialog.dismiss()
            // The controller is told to remove the bookmark only after the database write and the
            // dialog dismissal.
            HDAudioTOCController.deleteBookMark(bookMark)
        }
        deleteCancelBtn.setOnClickListener { dialog.dismiss() }
        val window = dialog.window
        // The !! throws if the dialog has no window; gravity is set on the window attributes
        // before show.
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.CENTER
        dialog.show()
    }

    /**
     * Reads the book, user, version and token from the player controller, loads UGC data in pages
     * of chunkSize and builds one UgcSyncRequest per page, calling buildSaveUgcBody on each.
     */
    private fun deleteBookMark() {
        val bookid = HDDralanixAudioBookController.bookID
        val userid = HDDralanixAudioBookController.userId
        val version = HDDralanixAudioBookController.bookVersions
        val device = HDDralanixAudioBookController.userToken
        Log.e("bookid", "" + bookid)
        val lastSyncDate = getLastSyncedDateTime(bookid, userid)
        val jsonArrayUgcData = DatabaseManager.getInstance(activity!!).getUGCDataPagenated(
            userid,
            bookid, chunkSize
        )


        for (i in 0 until jsonArrayUgcData.size) {
            UgcSyncRequest(
                activity!!,
                userid,
                version,
                bookid,
                device,
                false,
                lastSyncDate,
                jsonArrayUgcData[i]
            ).buildSaveUgcBody(
                bookid, userid, false, lastSyncDate,
                jsonArrayUgcData.get(i)
            )
        }
    }
    /**
     * Returns the stored sync time only if it is non-null and longer than one character; for null
     * or a single character it returns the fixed default "1970-01-01 00:00:01".
     */
    private fun getLastSyncedDateTime(bookid: Long, userid: Long): String {
        var lastSyncDate: String = "1970-01-01 00:00:01"
        val nLastSyncDateTime = DatabaseManager.getInstance(activity)
            .getLastSyncedDateTime(userid, bookid)
        if (nLastSyncDateTime != null && nLastSyncDateTime.length > 1) {
            lastSyncDate = nLastSyncDateTime
        }
        return lastSyncDate
    }
    /**
     * Can be called before onActivityCreated: the list field is still refreshed, but the
     * isInitialized check skips the adapter until it exists.
     */
    fun updateBookMarks() {
        bookMarkList = HDAudioTOCController.getBookMArkData()
        if (this::bookMarkAdapter.isInitialized)
        bookMarkAdapter.updateBookMark(bookMarkList)
    }
}
