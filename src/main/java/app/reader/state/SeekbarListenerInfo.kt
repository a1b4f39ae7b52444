/*
 * Pairs a page-scroll seekbar view with the listener that handles its slider changes.
 */
package app.reader.state

import android.view.View
import com.rentalio.customui.interfaces.ISliderChangeListner

internal class SeekbarListenerInfo(val pageScrollSeekbar: View, val iSliderChangeListner: ISliderChangeListner)
