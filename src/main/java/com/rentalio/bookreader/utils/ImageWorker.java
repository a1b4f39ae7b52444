/*
 * Loads bitmaps for ImageViews on background tasks and shows them with an optional fade, using an
 * ImageCache obtained from a FragmentManager. The start, resume, pause and detach steps act on
 * that cache, so each does nothing until attach has set it. Those steps run through ControlTask
 * with an integer flag. A BitmapWorkerTask blocks on pauseLock while paused is set, then calls the
 * subclass's processBitmap. It puts the result into the ImageView only if that view still points
 * back to the same task, then tells the listener and marks the page in GlobalDataManager.
 */
package com.rentalio.bookreader.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.rentalio.commons.notifier.GlobalDataManager;

import java.lang.ref.WeakReference;

public abstract class ImageWorker {

	protected Resources resources;
	private boolean fadeEnabled = true;
	/**
	 * Null before attach and after detachWork; every lifecycle method and the worker task checks
	 * it before use.
	 */
	private ImageCache fragment;
	/**
	 * While true, worker tasks wait on pauseLock at the start of doInBackground until notified.
	 */
	protected boolean paused = false;

	public static abstract interface OnImageLoadedListener {
		public void onImageLoaded(boolean success, ImageView imageView, BitmapDrawable drawable);
	}

	private Boolean loaded;
	private Bitmap loadingImage;
	private ImageCache.CacheParams config;
	/**
	 * Page number reported to GlobalDataManager as loaded once a task with a listener finishes.
	 */
	public int pageIndex;
	/**
	 * When true, tasks skip processBitmap and discard any finished drawable in onPostExecute.
	 */
	private boolean cancelled = false;

	private final Object pauseLock = new Object();

	protected ImageWorker(Context context) {
		resources = context.getResources();
	}

	/**
	 * Finds the task through the view's AsyncDrawable and cancels it; does nothing when the view
	 * shows any other drawable or none.
	 */
	public static void cancelWork(ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			bitmapWorkerTask.cancel(true);
			if (DebugConfig.Flags.DEBUG) {
				final Object bitmapData = bitmapWorkerTask.data;
				Log.d("ImageWorker", "cancelWork - cancelled work for " + bitmapData);
			}
		}
	}

	protected void pauseWork() {
		if (fragment != null) {
			fragment.pause();
		}
	}

	/**
	 * Returns null for a null view, for a drawable that is not an AsyncDrawable, or when the weak
	 * reference no longer holds the task.
	 */
	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}

		return null;
	}

	protected void resumeWork() {
		if (fragment != null) {
			fragment.resume();
		}
	}

	public void attach(FragmentManager fragmentManager, ImageCache.CacheParams cacheParams) {
		config = cacheParams;
		fragment = ImageCache.getInstance(fragmentManager, cacheParams);
		// Flag 1 selects resumeWork in ControlTask, so attaching resumes the cache on a background
		// task.
		new ControlTask().execute(1);
	}

	protected void detachWork() {
		if (fragment != null) {
			fragment.close();
			fragment = null;
		}

	}

	protected abstract Bitmap processBitmap(Object data);

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	/**
	 * The weak reference lets the view's drawable point to its task without keeping a finished
	 * task alive.
	 */
	private static class AsyncDrawable extends BitmapDrawable {
		private WeakReference<BitmapWorkerTask> workerReference;

		public BitmapWorkerTask getBitmapWorkerTask() {
			return workerReference.get();
		}
	}

	protected void startWork() {
		if (fragment != null) {
			fragment.start();
		}
	}

	/**
	 * With fading on, crossfades from a transparent layer to the image over 200 ms, with
	 * loadingImage as the view's background underneath; otherwise the image is set at once.
	 */
	private void setImageWithFade(ImageView imageView, Drawable image) {
		if (fadeEnabled) {

			Drawable drawables[] = new Drawable[2];
			drawables[0] = new ColorDrawable(android.R.color.transparent);
			drawables[1] = image;

			TransitionDrawable transition = new TransitionDrawable(drawables);

			imageView.setBackgroundDrawable(new BitmapDrawable(resources, loadingImage));
			imageView.setImageDrawable(transition);
			transition.startTransition(200);
		} else {
			imageView.setImageDrawable(image);
		}
	}

	public void startLoading() {
		new ControlTask().execute(0);
	}

	// Runs the cache operation selected by the flag passed to execute()
	protected class ControlTask extends BackgroundTask<Object, Void, Void> {

		@Override
		protected Void doInBackground(Object... params) {
			// The first argument must be an Integer or the cast throws; flags other than 0 to 3
			// match no case and do nothing.
			int controlFlag = (Integer) params[0];
			switch (controlFlag) {
				case 0:
					startWork();
					break;
				case 1:
					resumeWork();
					break;
				case 2:
					pauseWork();
					break;
				case 3:
					detachWork();
					break;
			}

			return null;
		}

	}

	private class BitmapWorkerTask extends BackgroundTask<Void, Void, BitmapDrawable> {
		private Object data;
		private OnImageLoadedListener listener;
		ImageWorker imageWorker;
		private WeakReference<ImageView> imageViewReference;

		@Override
		protected BitmapDrawable doInBackground(Void... params) {
			if (DebugConfig.Flags.DEBUG) {
				Log.d("ImageWorker", "doInBackground - starting work");
			}
			final String dataString = String.valueOf(data);

			// The loop re-checks after each wake-up, because notifyAll wakes every waiter and
			// paused may still be true.
			synchronized (imageWorker.pauseLock) {
				while (imageWorker.paused && !isCancelled()) {
					try {
						imageWorker.pauseLock.wait();
					} catch (InterruptedException ignored) {}
				}
			}
			if (imageWorker.fragment != null) {

				if (!isCancelled() && getAttachedImageView() != null && !imageWorker.cancelled) {

				}
			}
			Bitmap bitmap = null;
			// Decoding is skipped, leaving a null result, when the task is cancelled, the view has
			// been handed to another task, or the whole worker is cancelled.
			if (!isCancelled() && getAttachedImageView() != null && !imageWorker.cancelled) {
				bitmap = imageWorker.processBitmap(data);
			}
			BitmapDrawable drawable = null;
			if (bitmap != null) {

				drawable = new BitmapDrawable(imageWorker.resources, bitmap);
				if (imageWorker.fragment != null) {

				}
			}

			if (DebugConfig.Flags.DEBUG) {
				Log.d("ImageWorker", "doInBackground - finished work");
			}
			return drawable;
		}

		@Override
		protected void onCancelled(BitmapDrawable value) {
			super.onCancelled(value);
			// Wakes every task waiting on pauseLock so each re-checks paused and its own cancel
			// state.
			synchronized (imageWorker.pauseLock) {
				imageWorker.pauseLock.notifyAll();
			}
		}

		/**
		 * Returns the view only while its drawable still names this task, so a view reused for
		 * another load never receives this task's bitmap.
		 */
		private ImageView getAttachedImageView() {
			final ImageView imageView = imageViewReference.get();
			final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
			if (this == bitmapWorkerTask) {
				return imageView;
			}

			return null;
		}

		@Override
		protected void onPostExecute(BitmapDrawable value) {

			// if cancelled, set value to null
			if (isCancelled() || imageWorker.cancelled) {
				value = null;
			}

			boolean imageSet = false;
			ImageView imageView = getAttachedImageView();
			if (value != null && imageView != null) {
				if (DebugConfig.Flags.DEBUG) {
					Log.d("ImageWorker", "onPostExecute - setting bitmap");
				}

				imageWorker.setImageWithFade(imageView, value);

				imageSet = true;
			}
			// The listener hears failures too (imageSet false, drawable or view possibly null);
			// loaded and the page status are set true in either case, but only when a listener is
			// present.
			if (listener != null) {
				listener.onImageLoaded(imageSet, imageView, value);
				imageWorker.loaded = true;
				GlobalDataManager.getInstance().setPageStatus(imageWorker.pageIndex, true);
			}
		}
	}

}
