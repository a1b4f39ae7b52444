/*
 * The constructor sets matrix scaling and sends every touch of the view to a scale detector; each
 * onScale multiplies the one kept matrix by the ratio of the clamped new scale to the tracked one.
 */
package imagezoom;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/** Pinch zoom on an ImageView: the image's matrix scales about the pinch's focus, between 1x and 4x. */
public class ZoomAttacher extends ScaleGestureDetector.SimpleOnScaleGestureListener implements View.OnTouchListener {
	private final ImageView imageView;
	private final ScaleGestureDetector detector;
	private final Matrix matrix = new Matrix();
	private float scale = 1f;

	public ZoomAttacher(ImageView imageView) {
		this.imageView = imageView;
		this.detector = new ScaleGestureDetector(imageView.getContext(), this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
	}

	@Override
	public boolean onScale(ScaleGestureDetector d) {
		float next = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
		// At scale 3.5 and factor 1.5, next clamps to 4, so the matrix grows by 4/3.5, about 1.14.
		matrix.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
		scale = next;
		imageView.setImageMatrix(matrix);
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
