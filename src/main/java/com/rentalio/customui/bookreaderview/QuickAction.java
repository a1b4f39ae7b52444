package com.rentalio.customui.bookreaderview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rentalio.epubreader.R;

/**
 * A small popup on the page (delete a note or protractor, the answer of a fill-in-the-blank or drop-down):
 * the layout given by {@link #setAlertLayout(int)} in a bubble whose arrow points at a touch point or at a
 * view, placed below it, or above it when there is no room below.
 */
public class QuickAction {

	private final Context context;
	private final LayoutInflater layoutInflater;
	private final Dialog dialog;
	private final View rootView;
	private final ViewGroup textBody;
	private final ImageView arrowUp;
	private final ImageView arrowDown;
	private View alertLayout;
	private boolean protractorActive;

	public QuickAction(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		dialog = new Dialog(context, R.style.DialogThemeTransparent);
		rootView = layoutInflater.inflate(R.layout.quickaction, null);
		textBody = (ViewGroup) rootView.findViewById(R.id.text_body);
		arrowUp = (ImageView) rootView.findViewById(R.id.arrow_up);
		arrowDown = (ImageView) rootView.findViewById(R.id.arrow_down);
		dialog.setContentView(rootView);
	}

	public void setAlertLayout(int layoutId) {
		textBody.removeAllViews();
		alertLayout = layoutInflater.inflate(layoutId, textBody, false);
		textBody.addView(alertLayout);
	}

	public Dialog getDialog() {
		return dialog;
	}

	public View findViewById(int id) {
		return alertLayout.findViewById(id);
	}

	public ImageView getArrowUp() {
		return arrowUp;
	}

	public ImageView getArrowDown() {
		return arrowDown;
	}

	/** A popup of an active protractor leaves the page undimmed, so the protractor stays in sight. */
	public void setProtractorActive(boolean protractorActive) {
		this.protractorActive = protractorActive;
	}

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** Shows the popup at a point of the page (left/top of the rect, in screen pixels). */
	public void show(RectF point) {
		show(new Rect((int) point.left, (int) point.top, (int) point.right, (int) point.bottom));
	}

	/** Shows the popup at a view (and a second one beside it, when given). */
	public void show(View anchor, View secondAnchor) {
		Rect rect = locate(anchor);
		if (secondAnchor != null && secondAnchor.getVisibility() == View.VISIBLE) {
			rect.union(locate(secondAnchor));
		}
		show(rect);
	}

	private Rect locate(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
	}

	private void show(Rect anchor) {
		rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int rootWidth = rootView.getMeasuredWidth();
		int rootHeight = rootView.getMeasuredHeight();
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

		boolean below = anchor.bottom + rootHeight <= screenHeight || anchor.top < rootHeight;
		arrowUp.setVisibility(below ? View.VISIBLE : View.GONE);
		arrowDown.setVisibility(below ? View.GONE : View.VISIBLE);

		int x = Math.max(0, Math.min(anchor.centerX() - rootWidth / 2, screenWidth - rootWidth));
		int y = below ? anchor.bottom : anchor.top - rootHeight;
		ImageView arrow = below ? arrowUp : arrowDown;
		arrow.setTranslationX(anchor.centerX() - x - arrow.getDrawable().getIntrinsicWidth() / 2f);

		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.x = x;
		layoutParams.y = y;
		layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
		dialog.getWindow().setAttributes(layoutParams);
		if (protractorActive) {
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		dialog.show();
	}
}
