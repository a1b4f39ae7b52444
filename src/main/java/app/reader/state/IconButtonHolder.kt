/*
 * Wraps one icon button view in a read-only property.
 */
package app.reader.state

import com.rentalio.customui.iconify.IconButton

internal class IconButtonHolder(val button: IconButton)
