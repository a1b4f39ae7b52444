/*
 * Marker and single-value event classes for the reader's commands. Subscribers tell them apart by
 * class, and none of them has behavior. They are internal, so only code in the same module can
 * create them.
 */
package app.reader.state

// The reader's commands that EventDispatcher posts on the bus with no other payload class (the value they carry).

internal class CloseBookRequest
/**
 * Classes with no fields are plain classes, not data classes, so each post is a new instance
 * compared by identity; matching has to go by type.
 */
internal class SettingsRequest
internal class HideSettingsRequest
internal class ShowSearchRequest
internal class ShowLanguageRequest
internal class ShowBookmarksRequest
internal class ShowBrightnessRequest
internal class ShowTocRequest
internal class ShowNotesRequest
internal class RefreshRequest
internal class OpenMenuRequest
internal class ResetRequest
internal class ResetLayoutRequest
internal class ClearSearchRequest
/**
 * The Int values are carried exactly as given, and no range is checked here.
 */
internal class FontSizeRequest(val fontSize: Int)
internal class LineSpacingRequest(val lineSpace: Int)
internal class PageNumberRequest(val page: Int)
internal class SeekPositionRequest(val positionPercent: Int)
internal class CurrentPageRequest(val page: Int)
internal class PageStyleRequest(val style: Int)
internal class BrightnessRequest(val brightness: Int)
/**
 * Width and height travel together in one event, so a subscriber receives both at once.
 */
internal class SizeRequest(val width: Int, val height: Int)
/**
 * Each Boolean carries the new state itself rather than a request to toggle it.
 */
internal class ScrollModeRequest(val value: Boolean)
internal class ScrollEnabledRequest(val value: Boolean)
internal class PageFlipRequest(val value: Boolean)
internal class SnappingRequest(val value: Boolean)
internal class TwoPageRequest(val value: Boolean)
internal class FullScreenRequest(val value: Boolean)
internal class ToolbarVisibleRequest(val visible: Boolean)
internal class NightModeRequest(val value: Boolean)
