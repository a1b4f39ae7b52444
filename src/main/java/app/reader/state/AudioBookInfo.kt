/*
 * Bundles an audio book's URL, thumbnail, duration and autoplay and offline flags, and also takes
 * an optional audio book model.
 */
package app.reader.state

import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel

internal class AudioBookInfo(
    val audioUrl: String,
    val autoPlay: Boolean,
    val imageThumbnail: String,
    val duration: Long,
    val offline: Boolean,
    model: HDAudioBookModel?,
)
