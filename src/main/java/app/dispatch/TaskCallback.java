package app.dispatch;

/** Told by a ServiceTask when it has reported back. */
public interface TaskCallback {
	void onTaskFinished(ServiceTask serviceTask, boolean isSuccess);
}
