/*
 * Holds one Android view in a private read-only property.
 */
package app.reader.state

import android.view.View

internal class ViewWrapper(private val view: View)
