package app.reader.state;

/** Posted on the RxBus to start or pause the audio book service's player. */
public class PlayWhenReadyEvent {
    private final boolean playing;

    public PlayWhenReadyEvent(boolean playing) {
        this.playing = playing;
    }

    public boolean getPlaying() {
        return playing;
    }
}
