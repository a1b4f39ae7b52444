/*
 * Clickable frame for a glossary link that opens a GlossaryViewPopUpWindow below its inflated
 * content when tapped, unless audio sync, pen mode or sticky-note mode blocks it. setData must
 * supply a LinkVO before the first tap, since the popup is built from that data. The popup is
 * created lazily and reused until closePopUp dismisses it while showing and drops it. Item clicks
 * inside the popup come back through onGlossaryItemClick and go on to the hosting context's markup
 * listener.
 */
package com.rentalio.bookreader.views.link;

import android.app.Activity;
import com.rentalio.epubreader.Utility.ToastHelper;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.rentalio.bookreader.helper.InlineVideoHelper;
import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.listener.PopUpVisibilityListener;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.notifier.GlobalDataManager.PlayerState;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.customui.interfaces.OnMarkupIconClicked;
import com.rentalio.epubreader.R;

import com.rentalio.commons.datamodel.AnswerData;
import com.rentalio.bookreader.views.link.FIBView;

public class GlossaryView extends FrameLayout implements FIBView, IDestroyable,
		OnClickListener, PopUpVisibilityListener, OnGlossarySubItemClick {
	private LinkVO data;
	private View contentView;
	private Context context;
	private boolean zoomable = false;
	private GlossaryViewPopUpWindow popUpWindow = null;
	private float zoomScale;

	private OnMarkupIconClicked markupListener;

	public GlossaryView(Context context) {
		super(context);
		this.context = context;
		contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.link_glossary_view, null);
		contentView.findViewById(R.id.viewdivider).setBackgroundColor(
				Color.BLUE);
		addView(contentView);
		setOnClickListener(this);
		// The hosting context must implement OnMarkupIconClicked, or this cast throws
		// ClassCastException when the view is built.
		markupListener = (OnMarkupIconClicked) context;
	}

	@Override
	public AnswerData getData() {
		return data;
	}

	@Override
	public boolean isZoomable() {
		return zoomable;
	}

	@Override
	public void destroy() {

	}

	@Override
	public void onClick(View view) {
		if (!SDKManager.getInstance().isAudioSyncClicked()) {
			// Taps are ignored while audio sync is active.
			showGlossaryPopUp();
		}
	}

	@Override
	public void setBookInfo(DralanixFixedBook bookName) {

	}

	@Override
	public void setData(AnswerData data, boolean isAttempted) {
		// Any AnswerData that is not a LinkVO fails here with ClassCastException.
		this.data = (LinkVO) data;
		setZoomable(data.isFlexible());
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
	public void setZoomScale(float scale) {
		// An unchanged scale returns early, so repeated calls with the same value queue no extra
		// layout pass.
		if (scale == zoomScale) {
			return;
		}
		zoomScale = scale;
		// The relayout is posted so it runs on the view's message queue rather than inside the
		// caller's frame.
		this.post(new Runnable() {

			@Override
			public void run() {
				contentView.requestLayout();
			}
		});
	}

	@Override
	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;

	}

	@Override
	public void closePopUp() {

		if (popUpWindow != null && popUpWindow.isShowing()) {

			popUpWindow.dismiss();
			// Dropping the reference makes the next tap build a new popup from the current data.
			popUpWindow = null;
		}
	}

	private void showGlossaryPopUp() {
		// Any inline video that is playing is stopped before the glossary popup takes over.
		if (InlineVideoHelper.getVideoInstance(context).getPlayerRef() != null) {
			if (InlineVideoHelper.getVideoInstance(context).getPlayerRef()
					.getPlayerHelper() != null)
				InlineVideoHelper.getVideoInstance(context).getPlayerRef()
						.getPlayerHelper().stop();
		}
		// Modes are compared by their string form, ignoring case; in pen mode the warning toast is
		// skipped in review mode, but no popup opens either way.
		if (GlobalDataManager.getInstance().getCurrMode().toString()
				.equalsIgnoreCase(PlayerState.PEN_ENABLE.toString())) {
			if (!GlobalDataManager.getInstance().isReviewMode()) {
				ToastHelper.show(context,
						context.getString(R.string.pentool_enabled_error), 0,
						Gravity.CENTER);
			}
		} else if (GlobalDataManager.getInstance().getCurrMode().toString()
				.equalsIgnoreCase(PlayerState.STICKYNOTE.toString())) {
			ToastHelper.show(context,
					context.getResources().getString(R.string.msg_sticky_note_cannot_placed), 0,
					Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		} else {

			if (popUpWindow == null) {

				popUpWindow = GlossaryViewPopUpWindow.newInstance(context, data);
				popUpWindow.setListener(this);
			}
			try {
				int[] location = new int[2];
				this.getLocationOnScreen(location);
				int displayWidth = ((Activity) context).getWindowManager()
						.getDefaultDisplay().getWidth();
				// keep the popup inside the screen horizontally
				int popSize = (int) this.getResources().getDimension(
						R.dimen.pop_width)
						+ location[0];
				// Example: pop_width 300, left edge at 900, display 1080 gives popSize 1200, so
				// the popup is shifted 120 left to keep its right edge on screen.
				if (popSize > displayWidth) {
					popUpWindow
							.showAsDropDown(
									contentView,
									-(popSize - displayWidth),
									(int) this.getResources().getDimension(
											R.dimen.pop_offset));
				} else {
					// If the view starts off the left edge, the offset -location[0] moves the
					// popup right so it starts at screen x 0.
					if (location[0] < 0) {
						popUpWindow
								.showAsDropDown(
										contentView,
										-location[0],
										(int) this.getResources().getDimension(
												R.dimen.pop_offset));
					} else

						popUpWindow
								.showAsDropDown(
										contentView,
										0,
										(int) this.getResources().getDimension(
												R.dimen.pop_offset));
				}
			} catch (Exception e) {
				// Failures while placing the popup, such as a context that is not an Activity, are
				// only logged, and the listener is still registered below.
				e.printStackTrace();
			}

			// The listener is registered on every successful open, so the shared book data can
			// reach this view through its PopUpVisibilityListener methods.
			GlobalDataManager.getInstance().getLocalBookData()
					.addPopUpVisibilityListener(this);
		}
	}

	@Override
	public void onGlossaryItemClick(LinkVO vo) {
		markupListener.OnMarkupClick(vo, this);
	}

}
