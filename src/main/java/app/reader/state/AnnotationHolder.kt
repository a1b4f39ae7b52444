/*
 * Wraps a single scalable annotation text field in one read-only property.
 */
package app.reader.state

import com.rentalio.customui.views.ScalableEditText

internal class AnnotationHolder(val annotationVO: ScalableEditText)
