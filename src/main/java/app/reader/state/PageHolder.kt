/*
 * Wraps a single page object in a read-only property.
 */
package app.reader.state

import com.rentalio.commons.datamodel.IPage

internal class PageHolder(val pageVo: IPage)
