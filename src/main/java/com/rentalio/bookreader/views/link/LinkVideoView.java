/*
 * A page-embedded inline video link that shows a one-time play button, a play area hosting a
 * player view shared through InlineVideoHelper, and a control bar with seek bar and time labels.
 * Clicks on the play area or play button go to the hosting context's OnMarkupIconClicked listener,
 * and setData also registers the view with SDKManager lists by link type. playdefaultVideo turns a
 * local file into a playable path and calls playInlineVideo, which moves the shared player view
 * into this view's play area. The helper then reports buffering, start, stop and change through
 * the VideoEventListener callbacks, which toggle the progress bar and buttons, while controlsTimer
 * fades the controls out after four seconds.
 */
package com.rentalio.bookreader.views.link;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.bookreader.utils.encryptionFixed.ConversionUtils;
import com.rentalio.bookreader.helper.InlineVideoHelper;
import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.LinkVO.LinkType;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.notifier.GlobalDataManager.PlayerState;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.interfaces.OnMarkupIconClicked;
import com.rentalio.epubreader.R;
import com.rentalio.renderer.utility.Utility;

import com.rentalio.bookreader.views.link.FIBView;

import com.rentalio.commons.datamodel.AnswerData;

import com.rentalio.epubreader.Utility.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Implements FIBView for the data, zoom and book hooks, and VideoEventListener so its
 * InlineVideoHelper can report playback events back to it.
 */
public class LinkVideoView extends FrameLayout implements FIBView, View.OnClickListener,
		InlineVideoHelper.VideoEventListener, View.OnTouchListener {

	/**
	 * Link model set by setData or setLinkData; click forwarding, resetPlayer's type checks and
	 * setZoomScale's box parsing all read it, so it must be set before any of them run.
	 */
	private LinkVO linkData;
	private Context context;
	private FrameLayout videoPlayArea;
	private Button playPauseButton;
	private Button playPauseOneTimeButton;
	private View rootView;
	private ProgressBar progressBar;
	private RelativeLayout controlLayout;
	private InlineVideoHelper playerHelper;
	private SeekBar seekBar;
	private OnMarkupIconClicked markupClickListener;
	/**
	 * When true the one-time play button stays hidden; every path below that shows it again checks
	 * this flag first.
	 */
	private boolean oneTimeMode;
	private Button fullscreenButton = null;
	private Button closeButton = null;
	private Typeface typeface;
	private int iconWidth;
	private int iconHeight;
	private boolean controlsShown;
	/**
	 * Stored by playdefaultVideo and used as the prefix of the temporary asset name.
	 */
	private String folderName;
	/**
	 * Fixed at construction; selects the mobile icon size in setZoomScale and the smaller text
	 * divisor in updateTextSize.
	 */
	private final boolean mobileDevice;
	private boolean zoomable;
	/**
	 * Last applied scale, starting at 0, so the first call with any nonzero scale always resizes
	 * the button.
	 */
	private float zoomScale;

	public LinkVideoView(Context context, boolean oneTimeMode) {
		super(context);
		this.context = context;
		this.oneTimeMode = oneTimeMode;
		// The hosting context must implement OnMarkupIconClicked, otherwise this cast throws
		// ClassCastException before the layout is inflated.
		this.markupClickListener = (OnMarkupIconClicked) context;
		mobileDevice = Utility.isDeviceTypeMobile(context);
		initView();
	}

	private void requestAreaLayout() {

		videoPlayArea.requestLayout();
	}

	private void setUpIconFonts(LinkVO link) {
		playPauseOneTimeButton.setAllCaps(false);

		if (link.getTypeface() != null) {
			typeface = link.getTypeface();
		} else {
			typeface = Typefaces.get(context, Utils.getFontFilePath());
		}
		playPauseOneTimeButton.setTypeface(typeface);
		float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		// Icon size scales the markup size by densityDpi over BASE_DPI; if the device density is
		// twice BASE_DPI, a markup size of 40 gives 80 px.
		iconWidth = (int) (densityDpi * (link.getMarkupsize() * 1.0f) / ((PlayerUIConstants.BASE_DPI) * 1.0f));
		iconHeight = (int) (densityDpi * (link.getMarkupsize() * 1.0f) / ((PlayerUIConstants.BASE_DPI) * 1.0f));
		int padding = (int) (link.getFontSize() * 0.35);
		playPauseOneTimeButton.setGravity(Gravity.CENTER);
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape shrinks everything to two thirds: a font size of 20 gives padding 7, then
			// 2*7/3 = 4, and an 80 px icon becomes 53 px.
			padding = 2 * padding / 3;
			setLayoutParams(new RelativeLayout.LayoutParams((iconWidth * 2) / 3, (iconHeight * 2) / 3));
			playPauseOneTimeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, link.getFontSize() * 2 / 3);
		} else {
			setLayoutParams(new RelativeLayout.LayoutParams(iconWidth, iconHeight));
			playPauseOneTimeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, link.getFontSize());
		}
		setPadding(padding, padding, padding, padding);
	}

	/**
	 * Same forwarding as onClick, for callers outside the view.
	 */
	public void callAudioOnclick() {
		if (markupClickListener != null) {
			markupClickListener.OnMarkupClick(linkData, this);
		}
	}

	/**
	 * data must be a LinkVO or the cast throws; typeface and text are applied before the
	 * visibility and registration steps that depend on the link type.
	 */
	@Override
	public void setData(AnswerData data, boolean openMedia) {
		linkData = (LinkVO) data;
		setPropertiesToVideoPlayer(linkData);
		playPauseOneTimeButton.setGravity(Gravity.CENTER);
		playPauseOneTimeButton.setBackgroundDrawable(linkData.getDrawable());
		if (linkData.getMarkupVisibility() == View.INVISIBLE) {
			playPauseOneTimeButton.setVisibility(INVISIBLE);
		}

		if (linkData.getType() == LinkType.MPO_PLAYER) {
			SDKManager.getInstance().getClickedMPOList().add(this);
		}

		if (linkData.getType().equals(LinkType.AUDIO_SYNC) || linkData.getType().equals(LinkType.AUDIO)) {
			SDKManager.getInstance().getClickedAudioSyncList().add(this);
		}

		// With openMedia set, the listener is called right away, as if the user had clicked.
		if (openMedia && markupClickListener != null) {
			markupClickListener.OnMarkupClick(linkData, this);

		}
	}

	@Override
	public AnswerData getData() {
		return linkData;
	}

	/**
	 * Replaces the model without reapplying typeface, text or registration; it can only hide the
	 * button, never show it again.
	 */
	public void setLinkData(LinkVO linkData) {
		this.linkData = linkData;
		if (this.linkData.getMarkupVisibility() == View.INVISIBLE) {
			playPauseOneTimeButton.setVisibility(INVISIBLE);
		}
	}

	public void setPlayerHelper(InlineVideoHelper playerHelper) {
		this.playerHelper = playerHelper;
	}

	public InlineVideoHelper getPlayerHelper() {
		return playerHelper;
	}

	public void initView() {

		String fontFilePath = Utils.getFontFilePath();
		// The field is still null when the constructor calls this, so the font is always resolved
		// here on first setup, with a bundled font file as fallback when no path is configured.
		if (typeface == null) {
			if (fontFilePath != null && !fontFilePath.isEmpty()) {
				typeface = Typefaces.get(context, fontFilePath);
			} else {
				typeface = Typefaces.get(context, "kitabooread.ttf");
			}
		}

		// Inflating with this view as root attaches the layout's children to it, which is what
		// lets the findViewById calls below resolve.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.linkvideoview, this);

		rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		videoPlayArea = (FrameLayout) this.findViewById(R.id.videoPlayArea);
		videoPlayArea.setOnClickListener(this);
		playPauseButton = (Button) this.findViewById(R.id.playPause);
		playPauseButton.setAllCaps(false);
		playPauseOneTimeButton = (Button) this.findViewById(R.id.playPauseOneTime);
		if (oneTimeMode) {
			playPauseOneTimeButton.setVisibility(View.GONE);
		}
		playPauseOneTimeButton.setOnClickListener(this);
		playPauseOneTimeButton.setAllCaps(false);
		progressBar = (ProgressBar) this.findViewById(R.id.progressBarInlineVideo);
		fullscreenButton = (Button) this.findViewById(R.id.fullscreen);
		fullscreenButton.setAllCaps(false);
		controlLayout = (RelativeLayout) findViewById(R.id.controllayout);
		// Each view gets its own helper; the seek bar and time labels are bound to it with this
		// view as the event listener.
		setPlayerHelper(new InlineVideoHelper(getContext()));
		seekBar = (SeekBar) this.findViewById(R.id.seekbarcontrol);

		closeButton = (Button) findViewById(R.id.btnclose);

		closeButton.setAllCaps(false);
		getPlayerHelper().setSeekBar(seekBar, (TextView) this.findViewById(R.id.videotimeprogress),
				(TextView) this.findViewById(R.id.totaltime), this);
		setUpControls();
	}

	private void setUpControls() {
	}

	/**
	 * Four-second countdown whose ticks do nothing; on finish it hides the controls unless
	 * keepControlsVisible is set.
	 */
	CountDownTimer controlsTimer = new CountDownTimer(4 * 1000, 1 * 1000) {

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			if (!keepControlsVisible) {
				hideControls();
			}
		}
	};

	/**
	 * Fades the control bar to zero alpha over 500 ms and only marks it hidden and GONE once the
	 * fade ends.
	 */
	void hideControls() {

		ViewPropertyAnimator animate = controlLayout.animate().alpha(0f).setDuration(500);
		animate.setListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The view's ViewPropertyAnimator is reused for later animations, so a listener
				// left attached would run this hiding step again on them.
				animate.setListener(null);
				controlsShown = false;
				controlLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

	}

	/**
	 * Receives clicks from both the play area and the one-time button.
	 */
	@Override
	public void onClick(View v) {
		markupClickListener.OnMarkupClick(linkData, this);
	}

	@Override
	public void onStart() {
		progressBar.setVisibility(View.GONE);
		// The shared player view gets a transparent background once playback starts, so the video
		// itself shows through.
		InlineVideoHelper.getVideoInstance(getContext()).setBackgroundColor(Color.TRANSPARENT);

	}

	@Override
	public void onClose() {

		// onClose and onStop perform the same reset: progress zeroed, play icon restored, controls
		// and spinner hidden.
		seekBar.setProgress(0);
		playPauseButton.setText(context.getResources().getString(R.string.inline_video_play_icon));
		if (!oneTimeMode) {
			playPauseOneTimeButton.setVisibility(VISIBLE);
		}
		controlLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onBuffer() {
		progressBar.setVisibility(View.VISIBLE);

	}

	@Override
	public void onPlay() {
		progressBar.setVisibility(View.GONE);

	}

	@Override
	public void onStop() {
		seekBar.setProgress(0);
		playPauseButton.setText(context.getResources().getString(R.string.inline_video_play_icon));
		if (!oneTimeMode) {
			playPauseOneTimeButton.setVisibility(VISIBLE);
		}
		controlLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);

	}

	/**
	 * Each change event restarts the four-second countdown, so the controls stay up for another
	 * full interval.
	 */
	@Override
	public void onChange() {
		controlsTimer.cancel();
		controlsTimer.start();

	}

	private boolean keepControlsVisible = false;

	/**
	 * Order matters: reset first, then detach the shared player from any previous parent, since a
	 * View can have only one parent and addView would throw, then set the source, attach and
	 * configure.
	 */
	public void playInlineVideo(String videoURL, int itemIndex, boolean autoplay) throws IOException {
		resetPlayer(itemIndex, autoplay);

		String currMode = GlobalDataManager.getInstance().getCurrMode().toString();

		// In sticky-note mode only a toast appears, but resetPlayer has already hidden the play
		// button and blackened the background.
		if (currMode.equalsIgnoreCase(PlayerState.STICKYNOTE.toString())) {
			ToastHelper.show(context, context.getResources().getString(R.string.msg_sticky_note_cannot_placed),
					Toast.LENGTH_SHORT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		} else {

			final InlinePlayer videoInstance = InlineVideoHelper.getVideoInstance(getContext());

			if (videoInstance.getParent() != null) {
				// The shared player may sit inside another LinkVideoView; stopping through its
				// player reference stops that view's helper, not this one.
				videoInstance.getPlayerRef().getPlayerHelper().stop();
				if (videoInstance.getParent() != null) {
					((ViewGroup) videoInstance.getParent()).removeView(videoInstance);
				}
			}
			playerHelper.setUpVideoFrom(videoURL);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			videoInstance.setLayoutParams(params);
			videoPlayArea.addView(videoInstance);

			try {
				// Failures here are only printed, and the autoplay branch below still updates the
				// controls.
				playerHelper.setVideoPlayer(videoInstance, itemIndex, autoplay);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (autoplay) {
				controlsTimer.start();
				playPauseButton.setText("K");
			} else {
				playPauseButton.setText(context.getResources().getString(R.string.inline_video_play_icon));
			}
		}

	}

	public void playInlineVideoPlayer() {
		try {

			// status 2 means the video is currently playing
			if (playerHelper.getSTATUS() == 2) {

				playerHelper.pause();
				playPauseButton.setText(context.getResources().getString(R.string.inline_video_play_icon));
				controlsTimer.cancel();

			} else {
				// Starting or resuming paints the root black behind the video and restarts the
				// hide countdown.
				rootView.setBackgroundColor(Color.BLACK);
				playerHelper.play(linkData.getType());
				controlsTimer.start();
				playPauseButton.setText("K");
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Hides the play button, stops and detaches the shared player wherever it is attached, then
	 * pauses this helper if it is playing. For streaming link types while offline, it brings the
	 * play button back.
	 */
	private void resetPlayer(int itemIndex, boolean autoplay) {

		playPauseOneTimeButton.setVisibility(View.GONE);

		rootView.setBackgroundColor(Color.BLACK);

		final InlinePlayer videoInstance = InlineVideoHelper.getVideoInstance(getContext());

		if (videoInstance.getParent() != null) {
			videoInstance.getPlayerRef().getPlayerHelper().stop();
			if (videoInstance.getParent() != null) {
				((ViewGroup) videoInstance.getParent()).removeView(videoInstance);
			}
			progressBar.setVisibility(View.GONE);
		}

		// status 2 means the video is currently playing
		if (playerHelper.getSTATUS() == 2) {

			playerHelper.pause();
			playPauseButton.setText(context.getResources().getString(R.string.inline_video_play_icon));
			controlsTimer.cancel();
			progressBar.setVisibility(View.GONE);
		} else if (linkData.getType() == LinkType.KALTURASTREAMING) {

			if (!Utils.isOnline(getContext())) {

				progressBar.setVisibility(View.GONE);
				if (!oneTimeMode) {
					playPauseOneTimeButton.setVisibility(VISIBLE);
				}
			}

		} else if (linkData.getType() == LinkType.VIMEO_VIDEO) {

			if (!Utils.isOnline(getContext())) {
				progressBar.setVisibility(View.GONE);
				if (!oneTimeMode) {
					playPauseOneTimeButton.setVisibility(VISIBLE);
				}
			}
		}
	}

	/**
	 * Resolves the local video file for this link; any failure (missing file, conversion error or
	 * exception) shows the unable-to-play toast, hides the spinner and restores the play button
	 * unless oneTimeMode is set.
	 */
	public void playdefaultVideo(final LinkVO linkVO, long linkId, String folderPath, int itemIndex, boolean autoplay) {
		this.folderName = folderPath;

		String url = linkVO.getUrl();
		resetPlayer(itemIndex, autoplay);

		// The long id is turned into a string so resolveVideoPath can use it as a folder-name
		// fallback.
		String videoFolder = resolveVideoPath(linkId + "", folderPath);

		String videoPath = videoFolder + File.separator + linkVO.getUrl();
		File videoFile = new File(videoPath);
		if (videoFile.exists()) {
			try {
				// Converts the stored file into a playable path under a temporary name built from
				// folderName plus the file name; the returned path goes to playInlineVideo.
				String videoTempPath = (String) ConversionUtils.getAssetFromPath(getContext(),
						videoFile.getAbsolutePath(), 1, this.folderName + videoFile.getName());
				if (videoTempPath == "Error: Video") {
					ToastHelper.show(getContext(), getResources().getString(
							R.string.msg_unable_to_play_video), 0,
							Gravity.CENTER);
					progressBar.setVisibility(View.GONE);
					if (!oneTimeMode) {
						playPauseOneTimeButton.setVisibility(VISIBLE);
					}
				} else {
					playInlineVideo(videoTempPath, itemIndex, autoplay);
				}
			} catch (Exception e) {
				ToastHelper.show(getContext(),
						getResources().getString(R.string.msg_unable_to_play_video), 0,
						Gravity.CENTER);
				progressBar.setVisibility(View.GONE);
				if (!oneTimeMode) {
					playPauseOneTimeButton.setVisibility(VISIBLE);
				}
			}

		} else {
			ToastHelper.show(getContext(),
					getResources().getString(R.string.msg_unable_to_play_video), 0,
					Gravity.CENTER);
			progressBar.setVisibility(View.GONE);
			if (!oneTimeMode) {
				playPauseOneTimeButton.setVisibility(VISIBLE);
			}

		}
	}

	@Override
	public boolean isZoomable() {

		return zoomable;
	}

	@Override
	public void setZoomable(boolean zoomable) {

		this.zoomable = zoomable;
	}

	/**
	 * Synchronized and skipped when the scale is unchanged, so repeated zoom events with the same
	 * value cost nothing.
	 */
	@Override
	public synchronized void setZoomScale(float zoomScale) {
		if (zoomScale == this.zoomScale) {
			return;
		}
		this.zoomScale = zoomScale;

		if (playPauseOneTimeButton != null) {
			int iconSize = this.getContext().getResources().getInteger(R.integer.link_ic_default_size);

			if (mobileDevice) {
				int default_size = context.getResources().getInteger(R.integer.link_ic_default_size_mobile);
				iconSize = getIconSizeForScreen(context, default_size);
			}

			// The box string must hold at least four ';'-separated numbers, or the indexing or
			// Float.parseFloat throws.
			final String box[] = linkData.getBox().split(";");
			int iconX = (int) Float.parseFloat(box[2]);
			int iconY = (int) Float.parseFloat(box[3]);

			int minSizeIcon = Math.min(iconX, iconY);
			int minSideIcon = (int) Math.min(iconSize, (iconSize));
			// The final size works out to min(lower bound, smaller play-area side). For a 440x660
			// area, base 60 and zoom 1.5, the lower bound is 90, so the button becomes 90x90.
			// Before the area is laid out both sides are 0, so the button gets 0x0.
			int miSideIcon = (int) ((int) Math.min(videoPlayArea.getHeight(), videoPlayArea.getWidth()) / 2.2);
			int maxSideIcon = Math.min(videoPlayArea.getHeight(), videoPlayArea.getWidth());
			int requiredSizeIcon = (int) (zoomScale * iconSize);

			// The button only grows past its base size when the scale, rounded to two decimals,
			// exceeds SDKManager's minimum scale: 1.004 against 1.0 rounds to 1.00 on both sides
			// and gives no growth.
			if (requiredSizeIcon > iconSize
					&& roundToTwoDecimals(zoomScale) > roundToTwoDecimals(SDKManager.getInstance().getMinimumScale())) {
				minSideIcon = Math.min(requiredSizeIcon, requiredSizeIcon);
			}

			if (miSideIcon < minSideIcon) {
				miSideIcon = minSideIcon;
			}
			if (miSideIcon > maxSideIcon) {
				playPauseOneTimeButton.setLayoutParams(new RelativeLayout.LayoutParams(maxSideIcon, maxSideIcon));
			} else {
				if (miSideIcon <= minSideIcon) {
					minSideIcon = miSideIcon;
				}
				playPauseOneTimeButton.setLayoutParams(new RelativeLayout.LayoutParams(minSideIcon, minSideIcon));
			}
		}

		// Posted so the text size is read from the button's dimensions after the new layout params
		// have been applied.
		playPauseOneTimeButton.post(new Runnable() {
			@Override
			public void run() {
				updateTextSize();
			}
		});

		videoPlayArea.post(new Runnable() {
			@Override
			public void run() {
				requestAreaLayout();
			}
		});

	}

	/**
	 * Text size in SP is the button's shorter side divided by 6 on mobile or 3 otherwise, with
	 * integer division: a 100 px button gives 16 or 33.
	 */
	private void updateTextSize() {
		if (mobileDevice) {
			playPauseOneTimeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.min(playPauseOneTimeButton.getHeight(),
					playPauseOneTimeButton.getWidth()) / 6);
		} else {
			playPauseOneTimeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.min(playPauseOneTimeButton.getHeight(),
					playPauseOneTimeButton.getWidth()) / 3);
		}
	}

	private double roundToTwoDecimals(double d) {
		// new BigDecimal(double) keeps the exact binary value before HALF_UP, so 1.005, stored
		// slightly below that, rounds to 1.0.
		return Double.valueOf(new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).doubleValue());
	}

	/**
	 * Each call rewrites the global Constants.DATA and ALLBOOKROOTPATH from the external files
	 * dir. It returns root plus folderPath if that exists, otherwise root plus linkId, joined
	 * without a separator.
	 */
	private String resolveVideoPath(String linkId, String folderPath) {
		try {
			String dataPath = String.valueOf(context.getExternalFilesDir(""));
			try {
				Constants.DATA = dataPath;
				Constants.ALLBOOKROOTPATH = Constants.DATA + '/' + Constants.ROOTFOLDER;
			} catch (Exception e) {

				e.printStackTrace();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		File templinkFile = new File(Constants.ALLBOOKROOTPATH + folderPath);
		if (templinkFile.exists()) {
			return Constants.ALLBOOKROOTPATH + folderPath;
		} else {
			return Constants.ALLBOOKROOTPATH + linkId;
		}
	}

	@Override
	public void setBookInfo(DralanixFixedBook bookInfo) {

	}

	/**
	 * Returning false leaves every touch unconsumed, so normal click handling still runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	/**
	 * Only on normal-size screens at densityDpi 560 is the default replaced: 70 in landscape, 85
	 * in portrait; every other case returns default_size unchanged.
	 */
	private int getIconSizeForScreen(Context context, int default_size) {
		int density = context.getResources().getDisplayMetrics().densityDpi;
		if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {

			if (density == 560) {
				if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					default_size = 70;
				} else {
					default_size = 85;
				}
			}
		}
		return default_size;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	/**
	 * The link's typeface goes to the fullscreen and close buttons, but the later calls leave both
	 * play buttons with this view's own typeface field.
	 */
	public void setPropertiesToVideoPlayer(LinkVO linkVo) {
		fullscreenButton.setTypeface(linkVo.getTypeface());
		playPauseOneTimeButton.setTypeface(linkVo.getTypeface());
		fullscreenButton.setTypeface(linkVo.getTypeface());
		closeButton.setTypeface(linkVo.getTypeface());
		playPauseOneTimeButton.setText(linkVo.getMarkupText());
		playPauseOneTimeButton.setTypeface(typeface);
		playPauseButton.setTypeface(typeface);
	}
}
