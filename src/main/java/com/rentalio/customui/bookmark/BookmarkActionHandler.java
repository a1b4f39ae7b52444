/*
 * Shows and positions a dialog-based popup in which the user names, renames or clears a bookmark.
 * The constructor inflates the popup layout; setBookmarkData must then be called before
 * setAlertLayout, which fills the edit field from that data, and one of the show methods opens the
 * dialog next to an anchor view or at given coordinates. Showing the dialog raises the soft
 * keyboard. Any dismissal, whether from the Done key, a touch outside or dismiss(), runs
 * saveBookmark unless configChanged is set, then hands the updated BookMarkVO to the
 * OnHandlerDismissListener.
 */
package com.rentalio.customui.bookmark;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.reader.kitaboosdkrenderer.listeners.OnDialogOkActionListner;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class BookmarkActionHandler implements PopupWindow.OnDismissListener,
		TextView.OnEditorActionListener, OnDialogOkActionListner {

	public final int DEFAULT_ANIM = -1;
	public final int NO_ANIM = 0;
	public final int ANIM_GROW_FROM_LEFT = 1;
	public final int ANIM_GROW_FROM_RIGHT = 2;
	public final int ANIM_GROW_FROM_CENTER = 3;
	public final int ANIM_AUTO = 4;

	private Context context;
	private View rootView;
	private ViewGroup tracksContainer;
	private LayoutInflater layoutInflater;
	private WindowManager windowManager;
	private OnDismissListener dismissListener;
	private boolean dismissSuppressed;
	public BookmarkPopupWindows mPopupWindows;

	private int arrowWidth;
	private int arrowHeight;
	private Animation animation;
	private ImageView arrowDown;
	private ImageView arrowUp;
	private Dialog dialog;
	private View alertLayout;
	private EditText editText;
	private OnHandlerDismissListener handlerDismissListener;
	/**
	 * Mode codes written into BookMarkVO when saving: addBookmark writes N, editBookmark writes M
	 * and resetBookmark writes D.
	 */
	public static final String UGC_ITEM_MODE_MODIFIED = "M";
	public static final String UGC_ITEM_MODE_DELETED = "D";
	public static final String UGC_ITEM_MODE_NEW = "N";
	/**
	 * When true, the dialog's dismiss callback skips both saving and notifying the dismiss
	 * listener; BookMarkView sets it on configuration changes.
	 */
	private boolean configChanged = false;
	private BookMarkVO bookmarkData;
	private boolean animateTrack;

	public interface OnHandlerDismissListener {
		public void onDismiss(BookMarkVO object);
	}

	public interface OnDismissListener {
		public abstract void onDismiss();
	}

	

	/**
	 * The order matters here: the dialog comes from BookmarkPopupWindows, and setRootViewId must
	 * run after it exists because it installs the inflated layout as that dialog's content.
	 */
	public BookmarkActionHandler(Context context, BookMarkView bookMarkView) {

		this.context = context;
		mPopupWindows = new BookmarkPopupWindows(context);
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		animation = AnimationUtils.loadAnimation(context, R.anim.rail);

		// The curve is 1.2 - (1.55v - 1.1)^2. It starts near -0.01 at v = 0, peaks at 1.2 around v
		// = 0.71 and ends near 0.9975 at v = 1, so the track overshoots before settling.
		animation.setInterpolator(new Interpolator() {
			@Override
			public float getInterpolation(float val) {
				float value1 = 1.55f * val;
				float value = (value1 - 1.1f);
				return 1.2f - (value) * (value);
			}
		});

		rootView = mPopupWindows.contentView;

		windowManager = mPopupWindows.windowManager;

		dialog = mPopupWindows.popupContentView;

		// Dims the activity behind the popup to 40 percent; FLAG_DIM_BEHIND is what makes
		// dimAmount take effect.
		dialog.getWindow().getAttributes().dimAmount = 0.4F;
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setRootViewId(R.layout.quickaction);
		animateTrack = false;
	}

	/**
	 * Wraps the Dialog that actually hosts the popup. Its show listener raises the keyboard, and
	 * its dismiss listener turns every close into a save.
	 */
	class BookmarkPopupWindows {

		protected Dialog popupContentView;
		protected View contentView;
		protected WindowManager windowManager;

		BookmarkPopupWindows(Context context) {
			popupContentView = new Dialog(context, R.style.DialogThemeTransparent);

			popupContentView.setOnShowListener(new DialogInterface.OnShowListener() {

						@Override
						public void onShow(DialogInterface dialog) {
							showKeyboard();
						}

					});

			DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					// The save runs before the listener so the listener receives the updated
					// object. If saving or the listener throws, for example because no dismiss
					// listener was registered, the exception is caught and ignored.
					try {
						if (!configChanged) {
							saveBookmark();
							handlerDismissListener
									.onDismiss(bookmarkData);
						}
					} catch (Exception e) {

					}
				}
			};

			popupContentView.setOnDismissListener(dismissListener);

			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}

		protected void setContent(View root) {
			contentView = root;
			popupContentView.setContentView(contentView);
		}

		/**
		 * setContent must have run first; the constructor does this through setRootViewId. This
		 * method only prepares the dialog; the caller shows it.
		 */
		protected void showDialog() {
			if (contentView == null) {
				throw new IllegalStateException(
						"setContentView was not called with a view to display.");
			}

			onPrepare();

			// Touching outside closes the dialog, and that also triggers the save path.
			popupContentView.setCanceledOnTouchOutside(true);
			popupContentView.setContentView(contentView);

		}

		protected void onPrepare() {
		}

	}

	/**
	 * The layout must contain tracks, arrow_down and arrow_up views, and arrow_down needs a
	 * drawable, because its intrinsic size becomes the arrow width and height used for
	 * positioning.
	 */
	public void setRootViewId(int bookmarkInput) {

		rootView = layoutInflater.inflate(bookmarkInput, null);
		tracksContainer = (ViewGroup) rootView.findViewById(R.id.tracks);
		arrowDown = (ImageView) rootView.findViewById(R.id.arrow_down);
		arrowUp = (ImageView) rootView.findViewById(R.id.arrow_up);

		setArrowHeight(arrowDown.getDrawable().getIntrinsicHeight());
		setArrowWidth(arrowDown.getDrawable().getIntrinsicWidth());

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rootView.setLayoutParams(layoutParams);
		mPopupWindows.setContent(rootView);

	}

	/**
	 * Needs bookmarkData set beforehand and tracksContainer from setRootViewId. The field first
	 * shows the chapter name, and an existing title replaces it. Call it once, since each call
	 * adds another layout into the text body.
	 */
	public void setAlertLayout(int layoutId) {
		alertLayout = layoutInflater.inflate(layoutId, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		alertLayout.setLayoutParams(params);

		editText = (EditText) alertLayout.findViewById(R.id.bookmarkedit_text);
		editText.setText(bookmarkData.getChaptername());
		editText.setSelection(editText.getText().length());

		RelativeLayout textBody = (RelativeLayout) tracksContainer
				.findViewById(R.id.text_body);

		String existingBookmarkName = bookmarkData.getBookmarkTitle();
		if (existingBookmarkName != null && !existingBookmarkName.isEmpty()) {
			editText.setText(existingBookmarkName);
			// For titles of 51 or more characters the cursor is not moved here.
			if(existingBookmarkName.length()<51)
			editText.setSelection(existingBookmarkName.length());
		}

		editText.setOnEditorActionListener(this);
		textBody.addView(alertLayout);
	}

	/**
	 * Runs from the dialog's show listener, so editText must already exist through setAlertLayout.
	 */
	private void showKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			inputMethodManager.showSoftInput(editText, 0);
		}
	}

	/**
	 * Builds a new formatter on each call, so callers share no formatter state. The timestamp is
	 * in UTC with milliseconds, whatever the device's time zone.
	 */
	public static String getDateTime() {
		Date date = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
				.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		String stringTime = dateFormat.format(date);
		return stringTime;
	}

	public void addOnHandlerDismissListener(
			OnHandlerDismissListener handlerDismissListener) {
		this.handlerDismissListener = handlerDismissListener;
	}

	/**
	 * This triggers the dialog's dismiss listener, so it saves unless configChanged is true.
	 */
	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Searches the alert layout, not the root view, so it works only after setAlertLayout.
	 */
	public View findViewById(int bookmarkEditText) {
		return alertLayout.findViewById(bookmarkEditText);
	}

	public ImageView getArrowDown() {
		return this.arrowDown;
	}

	public int getArrowHeight() {
		return arrowHeight;
	}

	public ImageView getArrowUp() {
		return this.arrowUp;
	}

	public int getArrowWidth() {
		return this.arrowWidth;
	}

	public View getRootView() {
		return this.rootView;
	}

	public void mAnimateTrack(boolean animateTrack) {
		this.animateTrack = animateTrack;

	}

	/**
	 * Forwards a popup dismissal only when dismissSuppressed is false; the show methods reset that
	 * flag to false on every show.
	 */
	@Override
	public void onDismiss() {
		if (!dismissSuppressed && this.dismissListener != null)
			this.dismissListener.onDismiss();
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId,
			KeyEvent keyEvent) {
		// The Done key removes focus from the field and closes the dialog, which saves the title.
		// Returning false still lets the default editor action run.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			editText.setFocusable(false);
			editText.clearFocus();
			dismiss();
		}
		return false;
	}

	public void setAnimStyle(int mAnimBottomDialog) {

	}

	public void setTheme(ThemeUserSettingVo themeSetting) {

	}

	public void setArrowHeight(int dimension) {
		this.arrowHeight = dimension;

	}

	public void setArrowWidth(int dimension) {
		this.arrowWidth = dimension;

	}

	public void setBookmarkData(BookMarkVO data) {
		this.bookmarkData = data;
	}

	public void setConfigChanged(boolean configChangedFlag) {
		this.configChanged = configChangedFlag;
	}

	private void prepareWindow() {

	}

	private void positionArrow(int width, int centerX, boolean tooltipisTop) {

	}

	/**
	 * Places the popup above the anchor, or below it when there isn't room above, and shifts it
	 * left when it would run past the right edge of the screen.
	 */
	public void show(View anchor) {
		mPopupWindows.showDialog();

		prepareWindow();

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getMeasuredWidth(), location[1]
				+ anchor.getMeasuredHeight());

		rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		boolean tooltipisTop = false;
		int rootWidth = rootView.getMeasuredWidth();
		int rootHeight = rootView.getMeasuredHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();

		// Worked example: an anchor at left 300 with width 40 and an arrow width of 20 gives 300 +
		// 20 - 10 - 10 = 300.
		int xPos = (anchorRect.left + anchor.getMeasuredWidth() / 2)
				- (arrowWidth / 2) - 10;

		int yPos = anchorRect.top - rootHeight;
		// show arrow above the anchor view
		if (rootHeight > location[1]){
			yPos = anchorRect.bottom;
			tooltipisTop = false;
		} 
		else {
			tooltipisTop = true;
		}
		// Worked example: screen width 1080, anchor at left 1000 with width 40 gives xPos 1000. A
		// 400-pixel root gives 400 - 20 = 380 > 80, so xPos becomes 1020 - 10 - 400 + 20 + 5 =
		// 635.
		if ((rootWidth - anchor.getMeasuredWidth() / 2) > (screenWidth - xPos))
			xPos = (anchorRect.left + anchor.getMeasuredWidth() / 2)
					- (arrowWidth / 2) - rootWidth + arrowWidth + 5;

		int arrowPos = anchorRect.centerX();

		positionArrow(screenWidth, arrowPos, tooltipisTop);

		dismissSuppressed = false;
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		// ADJUST_NOTHING keeps the keyboard from resizing or panning the popup window away from
		// the computed position.
		layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
		layoutParams.x = xPos;
		layoutParams.y = yPos;
		// TOP | LEFT gravity makes x and y absolute offsets from the top-left of the screen.
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		dialog.getWindow().setAttributes(layoutParams);

		dialog.show();

		// The overshooting animation runs only if mAnimateTrack(true) was called; the constructor
		// leaves it off.
		if (animateTrack)
			tracksContainer.startAnimation(animation);
	}

	/**
	 * Same placement logic as show, except the initial vertical position is the anchor top plus
	 * the popup height rather than minus it.
	 */
	public void showBookMark(View anchor) {
		mPopupWindows.showDialog();

		prepareWindow();

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getMeasuredWidth(), location[1]
				+ anchor.getMeasuredHeight());

		rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		boolean tooltipisTop = false;
		int rootWidth = rootView.getMeasuredWidth();
		int rootHeight = rootView.getMeasuredHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();

		int xPos = (anchorRect.left + anchor.getMeasuredWidth() / 2)
				- (arrowWidth / 2) - 10;

		int yPos = anchorRect.top + rootHeight;
		if (rootHeight > location[1]){
			yPos = anchorRect.bottom;
			tooltipisTop = false;
		} 
		else {
			tooltipisTop = true;
		}
		if ((rootWidth - anchor.getMeasuredWidth() / 2) > (screenWidth - xPos))
			xPos = (anchorRect.left + anchor.getMeasuredWidth() / 2)
					- (arrowWidth / 2) - rootWidth + arrowWidth + 5;

		int arrowPos = anchorRect.centerX();

		positionArrow(screenWidth, arrowPos, tooltipisTop);

		dismissSuppressed = false;
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
		layoutParams.x = xPos;
		layoutParams.y = yPos;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		dialog.getWindow().setAttributes(layoutParams);

		dialog.show();

		if (animateTrack)
			tracksContainer.startAnimation(animation);
	}

	/**
	 * Places the popup at the exact screen coordinates given in location[0] and location[1], with
	 * no edge checks.
	 */
	public void showBookmark(View view, int[] location) {

		mPopupWindows.showDialog();

		prepareWindow();

		dismissSuppressed = false;

		rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
		layoutParams.x = location[0];
		layoutParams.y = location[1];
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		dialog.getWindow().setAttributes(layoutParams);

		dialog.show();

		if (animateTrack)
			tracksContainer.startAnimation(animation);

	}

	/**
	 * An empty field counts as deletion: the title is blanked, the mode set to D and the item
	 * marked unsynced with a fresh timestamp.
	 */
	private void resetBookmark() {
		bookmarkData.setBookmarkTitle("");
		bookmarkData.setMode(UGC_ITEM_MODE_DELETED);
		bookmarkData.setSyncStatus(false);
		bookmarkData.setDateTime(getDateTime());
	}

	/**
	 * Unlike editBookmark, this does not change the sync status.
	 */
	private void addBookmark() {
		if (bookmarkData == null)
			return;

		bookmarkData.setBookmarkTitle(editText.getText().toString().trim());
		bookmarkData.setDateTime(getDateTime());
		bookmarkData.setMode(UGC_ITEM_MODE_NEW);
	}

	private void editBookmark() {
		bookmarkData.setDateTime(getDateTime());
		bookmarkData.setBookmarkTitle(editText.getText().toString().trim());
		bookmarkData.setMode(UGC_ITEM_MODE_MODIFIED);
		bookmarkData.setSyncStatus(false);
	}

	/**
	 * Worked example: the text "  Intro " trims to "Intro". A localID of -1 marks an unsaved
	 * bookmark, so it is added; any other id is edited. Whitespace-only text trims to empty and
	 * resets the bookmark.
	 */
	private void saveBookmark() {
		String text = editText.getText().toString().trim();
		if (text.length() > 0) {
			if (bookmarkData.getLocalID() == -1L)
				addBookmark();
			else
				editBookmark();
		} else {
			resetBookmark();
		}
	}

	/**
	 * Returns null for a null view or when reading the screen location throws
	 * NullPointerException. Otherwise it uses the view's laid-out width and height, not its
	 * measured size.
	 */
	public Rect locateView(View v) {
		int[] loc_int = new int[2];
		if (v == null)
			return null;
		try {
			v.getLocationOnScreen(loc_int);
		} catch (NullPointerException npe) {
			return null;
		}
		Rect location = new Rect();
		location.left = loc_int[0];
		location.top = loc_int[1];
		location.right = location.left + v.getWidth();
		location.bottom = location.top + v.getHeight();
		return location;
	}

	@Override
	public void onOKClick(View view) {

	}

}
