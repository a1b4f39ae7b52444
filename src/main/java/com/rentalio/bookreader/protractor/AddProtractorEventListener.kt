/*
 * Listener for protractor events: done, update and delete each pass a PentoolVO, while close
 * passes nothing.
 */
package com.rentalio.bookreader.protractor

import com.rentalio.customui.datamodel.PentoolVO

interface AddProtractorEventListener {

    fun onProtractorDoneClicekd(mPentoolValue: PentoolVO)

    fun onProtractorUpdate(mPentoolValue: PentoolVO)

    fun onProtractorDelete(mPentoolValue: PentoolVO)

    fun onProtractorCloseClicked()

}
