/*
 * Renders a bookmark toggle as a text button whose label is an icon-font glyph, styled once at
 * construction by init and applyStyle. setData stores a BookMarkVO and calls updateView, which
 * shows either the added glyph and color or the plain ones, depending on the bookmark title and
 * bookmarkavailable. Taps go straight to the listener given through setlistner. Configuration
 * changes and window-visibility changes both dismiss any attached BookmarkActionHandler, and each
 * tells the handler whether a configuration change caused the dismissal.
 */
package com.rentalio.epubreader.views

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.rentalio.commons.Constants.PlayerUIConstants
import com.rentalio.customui.iconify.Typefaces
import com.rentalio.commons.sdkDatamodel.SDKManager
import com.rentalio.commons.utils.Utils
import com.rentalio.customui.bookmark.BookmarkActionHandler
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.customui.interfaces.BoomarkActionListner

class SideBookMarkView : AppCompatButton, View.OnClickListener {
    var mContext: Context? = null
    var bookMarkVO: BookMarkVO? = null
    var mBoommarkListner: BoomarkActionListner? = null
    /**
     * When false, updateView shows the plain glyph even if the bookmark has a title.
     */
    var bookmarkavailable = true
    var mBookmarkActionHandler: BookmarkActionHandler? = null

    constructor(paramContext: Context) : super(paramContext) {
        init(paramContext)
    }

    constructor(paramContext: Context, paramAttributeSet: AttributeSet?) : super(paramContext, paramAttributeSet) {
        init(paramContext)
    }

    constructor(paramContext: Context, paramAttributeSet: AttributeSet?, paramInt: Int) : super(paramContext, paramAttributeSet, paramInt) {
        init(paramContext)
    }

    private fun init(paramContext: Context) {
        mContext = paramContext
        // Starts non-null so getData returns a value before setData is ever called.
        bookMarkVO = BookMarkVO()
        isAllCaps = false
        setOnClickListener(this)
        applyStyle()
    }
    private fun applyStyle(){
        // A non-empty font path from Utils wins over the bundled font file; both load through
        // mContext, which init must set before calling applyStyle.
        val userSetFontPath = Utils.getFontFilePath()
        var font: Typeface?
        if (userSetFontPath == null || userSetFontPath.isEmpty()) {
            font = Typefaces.get(mContext!!, "kitabooread.ttf")
        }
        else{
            font = Typefaces.get(mContext!!, userSetFontPath)
        }
        isAllCaps = false
        typeface = font
        // Clears the stock button background and padding so only the glyph fills the view.
        setBackgroundDrawable(null)
        setPadding(0,0, 0, 0)
        text = PlayerUIConstants.BM_IC_TEXT
        setTextColor(Color.parseColor("#707070"))
        setBackgroundColor(PlayerUIConstants.BM_IC_UNSELECTED_BGC)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, PlayerUIConstants.BM_IC_FONT_SIZE.toFloat())
        // View.setZ exists only from Lollipop, so older devices keep the default elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            z = 1.0f
    }

    override fun onClick(v: View) {
        mBoommarkListner?.onBookmarkTap(v)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Passes true here and false on visibility changes, so the handler can tell which event
        // dismissed it.
        if(mBookmarkActionHandler != null){
            mBookmarkActionHandler?.let {
                it.setConfigChanged(true)
                it.dismiss()
            }
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if(mBookmarkActionHandler != null){
            mBookmarkActionHandler?.let {
                it.setConfigChanged(false)
                it.dismiss()
            }
        }
    }

    fun setlistner(paramBoomarkActionListner: BoomarkActionListner?) {
        mBoommarkListner = paramBoomarkActionListner
    }

    fun getData(): BookMarkVO? {
        return bookMarkVO
    }

    fun setData(paramBookMarkVO: BookMarkVO?) {
        bookMarkVO = paramBookMarkVO
        updateView()
    }

    fun updateView() {
        // Example: title "Ch 1" with bookmarkavailable true gives the added glyph in SDKManager's
        // bookmarkIconColor, while an empty or null title gives the plain glyph in
        // defaultBookmarkIconColor; either branch falls back to the fixed color when its color
        // string is empty.
        if (bookMarkVO != null && (!TextUtils.isEmpty(bookMarkVO!!.bookmarkTitle) && bookmarkavailable)) {
            text = PlayerUIConstants.BM_IC_ADDED_TEXT
            if (SDKManager.getInstance().bookmarkIconColor.isNotEmpty()) {
                setTextColor(Color.parseColor(SDKManager.getInstance().bookmarkIconColor))
            } else {
                setTextColor(Color.parseColor("#707070"))
            }
        } else {
            text = PlayerUIConstants.BM_IC_TEXT
            if (SDKManager.getInstance().defaultBookmarkIconColor.isNotEmpty()) {
                setTextColor(Color.parseColor(SDKManager.getInstance().defaultBookmarkIconColor))
            } else {
                setTextColor(Color.parseColor("#707070"))
            }
        }
    }


}
