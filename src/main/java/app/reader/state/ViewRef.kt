/*
 * Wraps one Android view in a public read-only property.
 */
package app.reader.state

import android.view.View

internal class ViewRef(val view: View)
