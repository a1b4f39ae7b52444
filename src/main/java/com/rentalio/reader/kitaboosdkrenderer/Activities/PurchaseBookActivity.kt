/*
 * Shows a purchase screen whose button label comes from the launching intent's "ActionText" extra;
 * tapping either the close view or that button ends the activity.
 */
package com.rentalio.reader.kitaboosdkrenderer.Activities

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.rentalio.reader.kitaboosdkrenderer.R

class PurchaseBookActivity : Activity(), View.OnClickListener {

    private lateinit var mCloseIcon: TextView
    private lateinit var mButtonText: TextView

    private var mActionType = false

    private var mButtonString: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.purchase_book_layout)

        mCloseIcon = findViewById(R.id.close) as TextView
        mButtonText = findViewById(R.id.button) as TextView

        mCloseIcon.setOnClickListener(this)
        mButtonText.setOnClickListener(this)

        val bundle = intent.extras
        // The launching intent must carry extras, or the !! throws; a missing "ActionType" reads
        // as false.
        mActionType = bundle!!.getBoolean("ActionType")
        // A missing "ActionText" yields null, leaving the button unlabeled.
        mButtonString = bundle.getString("ActionText")
        mButtonText.text = mButtonString
    }

    override fun onClick(view: View) {
        // Clicks from views other than these two are ignored.
        if (view === mCloseIcon) {
            finish()
        } else if (view == mButtonText) {
            if (mActionType) {
                finish()
            } else {
                finish()
            }
        }
    }
}
