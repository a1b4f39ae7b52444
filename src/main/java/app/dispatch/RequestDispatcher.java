/*
 * Runs service requests on ServiceExecutor tasks through one shared dispatcher that passes itself
 * as each task's callback. Tracked requests are added to a locked list before their task starts,
 * and onTaskFinished drops a task from that list when it reports; untracked tasks never enter it.
 */
package app.dispatch;

import android.content.Context;

import com.rentalio.service.Interface.IServiceResponseListener;

import java.util.ArrayList;

import app.service.ServiceRequest;

public class RequestDispatcher implements TaskCallback {
	private ArrayList<ServiceTask> activeTasks;
	private Context context;
	private static RequestDispatcher instance;

	private RequestDispatcher(Context context) {
		this.context = context;
		activeTasks = new ArrayList<ServiceTask>();
	}

	/**
	 * Only the first call's context is kept; later contexts are ignored once the instance exists.
	 */
	public static RequestDispatcher getInstance(Context context) {
		if (instance == null)
			instance = new RequestDispatcher(context);
		return instance;
	}

	public void execute(ServiceRequest request, HttpMethod httpmethod, IServiceResponseListener responseListener) {
		ServiceExecutor task = new ServiceExecutor(context, this, responseListener);
		task.setRequest(request);
		task.setHttpMethod(httpmethod);
		task.start();
	}

	// Same as execute, but keeps the task in the active list until it reports back
	public void executeTracked(ServiceRequest request, HttpMethod httpmethod, IServiceResponseListener responseListener) {
		ServiceExecutor task = new ServiceExecutor(context, this, responseListener);
		task.setRequest(request);
		task.setHttpMethod(httpmethod);
		synchronized (activeTasks) {
			activeTasks.add(task);
		}
		task.start();
	}

	@Override
	public void onTaskFinished(ServiceTask serviceTask, boolean isSuccess) {
		// Tasks started by execute were never listed, so their reports end here.
		if (!activeTasks.contains(serviceTask))
			return;

		synchronized (activeTasks) {
			activeTasks.remove(serviceTask);
		}
	}
}
