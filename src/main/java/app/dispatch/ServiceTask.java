package app.dispatch;

/** A service call that runs on its own thread once started. */
public interface ServiceTask {
	void start();
}
