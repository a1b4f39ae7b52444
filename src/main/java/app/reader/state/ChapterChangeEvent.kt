package app.reader.state

/** Posted on the RxBus when the playing chapter changes (the notification updates its title). */
class ChapterChangeEvent
