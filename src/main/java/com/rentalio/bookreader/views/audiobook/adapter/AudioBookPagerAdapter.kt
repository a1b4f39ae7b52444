/*
 * Supplies a two-page pager for the audiobook contents screen, with a chapters page and a
 * bookmarks page. The tab titles are read from string resources once, when the adapter is built.
 */
package com.rentalio.bookreader.views.audiobook.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.rentalio.bookreader.views.audiobook.views.AudioBookMarkFragment
import com.rentalio.bookreader.views.audiobook.views.AudioChaptersFragment
import com.rentalio.epubreader.R

class AudioBookPagerAdapter
/***
 * constructor to initialize the variables
 */
    (val context: Context, val fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    // The size of this array sets the page count. Its order must match getItem: index 0 is
    // chapters and index 1 is bookmarks.
    var titlesArray = arrayOf(
        context.getString(R.string.toc_chapters),
        context.getString(R.string.toc_bookmark)
    )


    override fun getCount(): Int {
        return titlesArray.size
    }

    override fun getItem(position: Int): Fragment {
        // Position 0 yields the chapters fragment and every other position yields bookmarks. The
        // !! throws if newInstance returns null.
        return if (position == 0) {
            AudioChaptersFragment().newInstance()!!
        } else {
            AudioBookMarkFragment().newInstance()!!

        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titlesArray[position]
    }

}
