/*
 * Pairs a scalable annotation text field with a flag for whether it may be edited.
 */
package app.reader.state

import com.rentalio.customui.views.ScalableEditText

internal class AnnotationEditInfo(val annotationView: ScalableEditText, val editable: Boolean)
