package com.rentalio.reader.kitaboosdkrenderer.customviews

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * Spinner Adapter applying a custom font to spinner items
 * @property font An instance of Typeface for custom font
 */
class SpinnerAdapter(context: Context, resource: Int, private val font: Typeface, items: Array<String>) :
    ArrayAdapter<String>(context, resource, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val tv = super.getView(position, convertView, parent) as TextView

        val font = font
        tv.typeface = font

        return tv
    }

}
