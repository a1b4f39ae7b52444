package app.events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/** The app's event bus on RxJava 2: what is posted reaches every subscriber of toFlowable(). */
class RxBus private constructor() {
    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = bus.onNext(event)

    fun hasObservers(): Boolean = bus.hasObservers()

    // EventDispatcher reads it as a property
    val hasObservers: Boolean
        get() = bus.hasObservers()

    // Subscribed with a DisposableObserver, so it hands out the Observable
    fun toFlowable(): Observable<Any> = bus

    companion object {
        private val instance = RxBus()

        @JvmStatic
        fun getInstance(): RxBus = instance

        // The reader's command bus (EventDispatcher) is the app's one bus, where its handlers subscribe
        @JvmStatic
        fun create(): RxBus = instance
    }
}
