/*
 * Embeds a video player in a page: it inflates a layout holding a play area, a control bar with a
 * seek bar, and play, fullscreen and close buttons, then drives one shared InlinePlayer view
 * obtained from InlineVideoHelper. setData supplies the LinkVO, and setVideoPosition then either
 * streams from the link's video path or goes through playdefaultVideo, which finds the book folder
 * on disk, converts the file with ConversionUtils and hands the result to playInlineVideo. Because
 * the InlinePlayer instance is shared, playing first stops whichever player currently holds it and
 * detaches it before adding it here. The helper reports back through the PlayerListener callbacks
 * to move the progress bar and buttons, and a 4 second CountDownTimer fades the control bar out
 * unless a finger is on it.
 */
package com.rentalio.bookreader.views.link;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.interfaces.OnMarkupIconClicked;
import com.rentalio.epubreader.R;

import com.rentalio.bookreader.views.link.FIBView;

import com.rentalio.epubreader.Utility.ToastHelper;

import com.rentalio.commons.datamodel.AnswerData;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

/**
 * Serves as the click listener for every button and the play area, and as the helper's
 * PlayerListener.
 */
public class InlineVideoPlayer extends FrameLayout implements FIBView,
		OnClickListener, InlineVideoHelper.PlayerListener, OnTouchListener {

	/**
	 * Cast to OnMarkupIconClicked in the constructor and to Activity when opening fullscreen, so
	 * the context passed in must be both.
	 */
	private Context context;

	/**
	 * Changes only when a fade animation ends, so during the 500 ms fade it still holds the
	 * previous state.
	 */
	private boolean controlsVisible;

	private LinkVO linkData;

	/**
	 * The one-time button is the overlay play button; after a stop, close or failed load it is
	 * shown again unless oneTimeButtonHidden is set.
	 */
	private Button oneTimePlayButton, playPauseButton;
	private Button fullscreenButton = null;
	private Button closeButton = null;

	private OnMarkupIconClicked markupClickListener;

	private InlineVideoHelper playerHelper;

	private SeekBar seekBar;
	private FrameLayout videoPlayArea;
	private View rootView;
	private RelativeLayout controlLayout;

	private ProgressBar progressBar;

	private boolean oneTimeButtonHidden;

	private Typeface typeface;
	private boolean zoomable;
	/**
	 * playdefaultVideo sets this to the link URL, and playInlineVideo then replaces it with the
	 * path it plays; fullscreen launch sends the value set last.
	 */
	private String videoPath;
	/**
	 * isbn and mediaId are set only by playdefaultVideo, and setVideoPosition passes the stored
	 * values back, so before the first local play they are null and 0.
	 */
	private String isbn;
	private long mediaId;
	/**
	 * True while a finger is down on the control bar or the seek bar; the timer's onFinish then
	 * leaves the controls shown.
	 */
	private boolean controlsTouched = false;

	/**
	 * Runs 4000 ms with unused 1000 ms ticks; each start() restarts the full 4 seconds, so every
	 * interaction pushes the hide back.
	 */
	CountDownTimer hideControlsTimer = new CountDownTimer(4000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {

			if (!controlsTouched) {

				hideControls();
			}

		}
	};

	/**
	 * The context cast throws ClassCastException if the context does not implement
	 * OnMarkupIconClicked. linkData stays null until setData or setLinkData, and onClick and
	 * setVideoPosition read it.
	 */
	public InlineVideoPlayer(Context context, boolean isOneTimeButtonHidden) {
		super(context);
		this.context = context;
		this.oneTimeButtonHidden = isOneTimeButtonHidden;
		markupClickListener = (OnMarkupIconClicked) context;
		initView();
	}

	@Override
	public AnswerData getData() {
		return linkData;
	}

	public InlineVideoHelper getPlayerHelper() {
		return playerHelper;
	}

	/**
	 * Must run before any other method, because every view field and the helper are assigned here.
	 */
	public void initView() {
		String fontName = Utils.getFontFilePath();
		// A null or empty font path falls back to the font file bundled under the name given here.
		if (fontName == null || fontName.isEmpty()) {
			typeface = Typefaces.get(context, "kitabooread.ttf");
		} else {
			typeface = Typefaces.get(context, fontName);
		}
		// Inflating with this as root attaches the layout to this FrameLayout and returns this, so
		// rootView is the player itself.
		rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.inlinevideoplayer, this);
		rootView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		rootView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		videoPlayArea = (FrameLayout) findViewById(R.id.videoPlayArea);
		videoPlayArea.setOnClickListener(this);
		videoPlayArea.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		playPauseButton = (Button) findViewById(R.id.playPause);
		playPauseButton.setOnClickListener(this);
		playPauseButton.setAllCaps(false);
		oneTimePlayButton = (Button) findViewById(R.id.playPauseOneTime);

		if (oneTimeButtonHidden)
			oneTimePlayButton.setVisibility(View.GONE);

		oneTimePlayButton.setOnClickListener(this);
		oneTimePlayButton.setAllCaps(false);
		progressBar = (ProgressBar) findViewById(R.id.progressBarInlineVideo);
		fullscreenButton = (Button) findViewById(R.id.fullscreen);
		fullscreenButton.setAllCaps(false);

		fullscreenButton.setOnClickListener(this);
		controlLayout = (RelativeLayout) findViewById(R.id.controllayout);

		// Every touch event cancels the hide timer, and ACTION_UP restarts it, so the bar stays up
		// while pressed and fades 4 s after release. Returning false lets the view handle the
		// touch as usual.
		controlLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				hideControlsTimer.cancel();
				controlsTouched = true;

				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					controlsTouched = false;
					hideControlsTimer.start();
				}

				return false;
			}
		});

		// The helper has to exist before the setSeekBar call below.
		setPlayerHelper(new InlineVideoHelper(getContext()));
        seekBar=(SeekBar) findViewById(R.id.seekbarcontrol);
		// Same timer handling as the control bar, so dragging the seek bar keeps the controls up.
		seekBar.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				hideControlsTimer.cancel();
				controlsTouched = true;

				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					controlsTouched = false;
					hideControlsTimer.start();
				}

				return false;
			}
		});

		closeButton = (Button) findViewById(R.id.btnclose);
		closeButton.setAllCaps(false);
		closeButton.setOnClickListener(this);
		// Gives the helper the seek bar, the elapsed and total time labels, and this as the
		// listener for its callbacks.
		getPlayerHelper().setSeekBar(
				seekBar,
				(TextView) findViewById(R.id.videotimeprogress),
                (TextView) findViewById(R.id.totaltime), this);
	}

	@Override
	public boolean isZoomable() {
		return zoomable;
	}

	@Override
	public void onBuffer() {
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Restarts the hide countdown from a full 4 seconds.
	 */
	@Override
	public void onChange() {

		hideControlsTimer.cancel();
		hideControlsTimer.start();
	}

	@Override
	public void onClick(View v) {
		// For YouTube links every click, whichever view it came from, goes to the markup listener
		// and none of the branches below run.
		if (linkData.getType() == LinkVO.LinkType.YOUTUBESTREAMING) {
			markupClickListener.OnMarkupClick(linkData, this);
		} else {
			Utils.hideKeyboard(context, v);

			// Checked on its own rather than in the chain below, so after closing, the chain
			// matches nothing for this id.
			if (v.getId() == R.id.btnclose) {
				playerHelper.close();

				progressBar.setVisibility(View.INVISIBLE);
			}

			if (v.getId() == R.id.playPause) {
				playInlineVideoPlayer();
			} else if (v.getId() == R.id.playPauseOneTime) {
				if (markupClickListener != null)
					markupClickListener.OnMarkupClick(linkData, this);
			} else if (v.getId() == R.id.videoPlayArea) {
				// With status 0 or 1 a tap shows the spinner; only status 0 also notifies the
				// listener and moves the status to 4, so a later tap while at 4 matches no branch.
				if (playerHelper.getSTATUS() == 0
						|| playerHelper.getSTATUS() == 1) {
					progressBar.setVisibility(View.VISIBLE);

					if (playerHelper.getSTATUS() == 0) {
						markupClickListener.OnMarkupClick(linkData, this);
						playerHelper.setStatus(4);

					}
				} else if (playerHelper.getSTATUS() == 2) {
					// status 2: video is playing, toggle the controls
					if (controlsVisible) {
						hideControls();
					} else {
						showControls();
					}
				}
			} else if (v.getId() == R.id.fullscreen) {
				// The inline playback is closed before the fullscreen activity starts.
				playerHelper.close();

				if (linkData.getType() == LinkVO.LinkType.VIMEO_VIDEO
						|| linkData.getType() == LinkVO.LinkType.KALTURASTREAMING) {
					launchFullscreenPlayer();
				} else if (linkData.getType() == LinkVO.LinkType.VIDEO) {
					launchFullscreenPlayer();
				} else if (linkData.getType() == LinkVO.LinkType.YOUTUBESTREAMING) {

				}
			}
		}
	}

	/**
	 * Puts the view back in its idle state: progress 0, play label, overlay button back, controls
	 * hidden, transparent backgrounds.
	 */
	@Override
	public void onClose() {
		seekBar.setProgress(0);
		playPauseButton.setText(context.getResources().getString(
				R.string.inline_video_play_icon));
		if (!oneTimeButtonHidden) {
			oneTimePlayButton.setVisibility(View.VISIBLE);
		}
		controlLayout.setVisibility(View.GONE);
		rootView.setBackgroundColor(Color.TRANSPARENT);
		videoPlayArea.setBackgroundColor(Color.TRANSPARENT);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPlay() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onStart() {
		progressBar.setVisibility(View.GONE);
		// Clears the background on the shared video view once playback starts.
		InlineVideoHelper.getVideoInstance(getContext()).setBackgroundColor(
				Color.TRANSPARENT);
	}

	/**
	 * Same idle reset as onClose.
	 */
	@Override
	public void onStop() {
		seekBar.setProgress(0);
		playPauseButton.setText(context.getResources().getString(
				R.string.inline_video_play_icon));
		if (!oneTimeButtonHidden) {
			oneTimePlayButton.setVisibility(View.VISIBLE);
		}
		controlLayout.setVisibility(View.GONE);
		rootView.setBackgroundColor(Color.TRANSPARENT);
		videoPlayArea.setBackgroundColor(Color.TRANSPARENT);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * preparePlayer runs before the sticky-note check, so in that mode the overlay is already
	 * hidden and the background black when the toast appears.
	 */
	public void playInlineVideo(String videoPath, int seekTime,
								boolean isFullscreenActivity) throws IOException {

        this.videoPath = videoPath;

        preparePlayer(seekTime, isFullscreenActivity);

		if (GlobalDataManager
				.getInstance()
				.getCurrMode()
				.toString()
				.equalsIgnoreCase(
						GlobalDataManager.PlayerState.STICKYNOTE.toString())) {
			ToastHelper.show(
					context,
					context.getResources().getString(
							R.string.msg_sticky_note_cannot_placed),
					Toast.LENGTH_SHORT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		} else {
			// A View can have only one parent, so if the shared player sits in another container,
			// that container's player is stopped through getPlayerRef and the view is removed;
			// otherwise addView below would throw IllegalStateException.
			InlinePlayer videoView = InlineVideoHelper.getVideoInstance(getContext());
			if (videoView.getParent() != null) {
				videoView.getPlayerRef().getPlayerHelper().stop();
				if (videoView.getParent() != null) {
					((ViewGroup) videoView.getParent()).removeView(videoView);
				}
			}
            playerHelper.setUpVideoFrom(videoPath);

			LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			videoView.setLayoutParams(params);
			videoView.setBackgroundColor(Color.TRANSPARENT);
			videoPlayArea.addView(videoView);
			// Records this player as the owner so the next player to take the shared view can stop
			// it.
			videoView.setPlayerRef(this);
			// Any failure here is printed and swallowed; the button labels below are still
			// updated.
			try {
				playerHelper.setVideoPlayer(videoView, seekTime,
                        isFullscreenActivity);
            } catch (Exception ex) {
				ex.printStackTrace();
			}

			// Fullscreen starts playing straight away, so the hide timer starts and the button
			// shows the "K" label; inline shows the play icon.
			if (isFullscreenActivity) {
				hideControlsTimer.start();
				playPauseButton.setText("K");
			} else
				playPauseButton.setText(context.getResources().getString(
						R.string.inline_video_play_icon));
		}
	}

	/**
	 * Toggles playback: status 2 is playing, so it pauses and stops the hide timer; any other
	 * status starts playback for the link's type.
	 */
	public void playInlineVideoPlayer() {
		try {
			if (playerHelper.getSTATUS() == 2) {
				playerHelper.pause();
				playPauseButton.setText(context.getResources().getString(
						R.string.inline_video_play_icon));
				hideControlsTimer.cancel();
			} else {
				rootView.setBackgroundColor(Color.BLACK);
				videoPlayArea.setBackgroundColor(Color.TRANSPARENT);
				playerHelper.play(linkData.getType());

				hideControlsTimer.start();
				playPauseButton.setText("K");

			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The file path is the resolved book folder plus the link URL; for example a root of ".../123"
	 * and URL "v/clip.mp4" gives ".../123/v/clip.mp4".
	 */
	public void playdefaultVideo(LinkVO linkData, long mediaId, String isbn,
								 int seekTime, boolean isFullscreenActivity) {

        this.mediaId = mediaId;
        this.isbn = isbn;

        videoPath = linkData.getUrl();

        preparePlayer(seekTime, isFullscreenActivity);

        String rootpath = resolveVideoPath(mediaId + "", isbn);

		String videoPath = rootpath + File.separator + linkData.getUrl();
		File video = new File(videoPath);
		// A missing file restores the overlay and transparent background and returns without
		// touching the shared player.
		if (!video.exists()) {
			ToastHelper.show(getContext(), getResources()
					.getString(R.string.msg_unable_to_play_video),
					Toast.LENGTH_SHORT, Gravity.CENTER);

			progressBar.setVisibility(View.GONE);
			if (!oneTimeButtonHidden) {
				oneTimePlayButton.setVisibility(View.VISIBLE);
			}
			rootView.setBackgroundColor(Color.TRANSPARENT);
			return;
		}
		try {
			// Built from the isbn and the file name; isbn "123" with file "clip.mp4" gives
			// "123clip.mp4".
			String MASTER_KEY = isbn + video.getName();
			String videoPathKuki = (String) ConversionUtils.getAssetFromPath(getContext(),
					video.getAbsolutePath(), 1, MASTER_KEY);
			// An error result from the conversion gets the same failure handling as a missing
			// file.
			if (videoPathKuki == "Error: Video") {
				ToastHelper.show(getContext(), getResources()
						.getString(R.string.msg_unable_to_play_video),
						Toast.LENGTH_SHORT, Gravity.CENTER);
				progressBar.setVisibility(View.GONE);
				if (!oneTimeButtonHidden) {
					oneTimePlayButton.setVisibility(View.VISIBLE);
				}
				rootView.setBackgroundColor(Color.TRANSPARENT);
				return;
			}

			playInlineVideo(videoPathKuki, seekTime,
					isFullscreenActivity);

		} catch (Exception e) {
			// Exceptions from the conversion or from playInlineVideo land here with the same toast
			// and reset.
			ToastHelper.show(getContext(), getResources()
					.getString(R.string.msg_unable_to_play_video),
					Toast.LENGTH_SHORT, Gravity.CENTER);
			progressBar.setVisibility(View.GONE);
			if (!oneTimeButtonHidden) {
				oneTimePlayButton.setVisibility(View.VISIBLE);
			}
			rootView.setBackgroundColor(Color.TRANSPARENT);
		}

	}

	@Override
	public void setBookInfo(DralanixFixedBook book) {

	}

	/**
	 * The data must be a LinkVO or the cast throws; this is also the only path that applies the
	 * link's typefaces and markup text.
	 */
	@Override
	public void setData(AnswerData data, boolean fromHistory) {
		linkData = (LinkVO) data;
		setPropertiesToVideoPlayer(linkData);
		if (linkData.getMarkupVisibility() == View.INVISIBLE)
			oneTimePlayButton.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Sets the link without the typefaces and text that setData applies.
	 */
	public void setLinkData(LinkVO linkVO) {
		this.linkData = linkVO;
		if (linkVO.getMarkupVisibility() == View.INVISIBLE) {
			rootView.setBackgroundColor(Color.TRANSPARENT);
			playPauseButton.setBackgroundColor(Color.TRANSPARENT);
			videoPlayArea.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	public void setPlayerHelper(InlineVideoHelper playerHelper) {
		this.playerHelper = playerHelper;
	}

	public void setPropertiesToVideoPlayer(LinkVO linkData) {
		fullscreenButton.setTypeface(linkData.getTypeface());
		oneTimePlayButton.setTypeface(linkData.getTypeface());
		fullscreenButton.setTypeface(linkData.getTypeface());
		closeButton.setTypeface(linkData.getTypeface());
		oneTimePlayButton.setText(linkData.getMarkupText());
		oneTimePlayButton.setTypeface(typeface);
		playPauseButton.setTypeface(typeface);
	}

	/**
	 * Inline playback shows the controls and sets status 3; Vimeo and Kaltura links stream from
	 * the link's video path, and every other type, YouTube included, goes through the local file
	 * path using the stored mediaId and isbn.
	 */
	public void setVideoPosition(int seekTime, boolean isFullscreenActivity)
			throws IOException {
		if (!isFullscreenActivity) {
			playPauseButton.setVisibility(View.VISIBLE);
			controlLayout.setVisibility(View.VISIBLE);
			playerHelper.setStatus(3);
		}

		// YouTube links get no spinner here.
		if (linkData.getType() != LinkVO.LinkType.YOUTUBESTREAMING)
			progressBar.setVisibility(View.VISIBLE);

		if (linkData.getType() == LinkVO.LinkType.VIMEO_VIDEO
                || linkData.getType() == LinkVO.LinkType.KALTURASTREAMING) {
            playInlineVideo(linkData.getmVideoPath(), seekTime, isFullscreenActivity);
        } else
			playdefaultVideo(linkData, mediaId, isbn, seekTime, isFullscreenActivity);
	}

	/**
	 * The scale factor is not used; the play area only re-lays itself out on the next pass of the
	 * UI thread.
	 */
	@Override
	public void setZoomScale(float scaleFactor) {
		videoPlayArea.post(new Runnable() {
			@Override
			public void run() {
				videoPlayArea.requestLayout();
			}
		});
	}

	@Override
	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
	}

	/**
	 * Stops through the helper and hides the spinner; the reset of the buttons comes from the
	 * helper's onStop callback.
	 */
	public void stopVIdeo() {
		playerHelper.stop();
		progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Fades alpha to 1 over 500 ms, but the layout only becomes VISIBLE and controlsVisible true
	 * when the fade ends. The hide timer starts at once, so the controls fade again 4 s later
	 * unless touched.
	 */
	void showControls() {
		final ViewPropertyAnimator viewAnimator = controlLayout.animate()
				.alpha(1f).setDuration(500);
		viewAnimator.setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// A view's property animator is reused, so the listener is cleared to keep it from
				// firing on later fades.
				viewAnimator.setListener(null);
				controlsVisible = true;
				controlLayout.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
		});
		hideControlsTimer.start();
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}

    /**
     * Called before every play: hides the overlay button, blackens the background and frees the
     * shared video view. If playback is on (status 2) it pauses instead. For offline Kaltura or
     * Vimeo links it restores the overlay and background, but the caller still goes on.
     */
    private void preparePlayer(int seekTime,
                               boolean isFullscreenActivity) {

        oneTimePlayButton.setVisibility(GONE);
        rootView.setBackgroundColor(Color.BLACK);

        InlinePlayer videoView = InlineVideoHelper.getVideoInstance(getContext());
        if (videoView.getParent() != null) {
            videoView.getPlayerRef().getPlayerHelper().stop();
            if (videoView.getParent() != null) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            progressBar.setVisibility(GONE);
        }

        if (playerHelper.getSTATUS() == 2){
            playerHelper.pause();
            playPauseButton.setText(context.getResources().getString(
                    R.string.inline_video_play_icon));
            hideControlsTimer.cancel();
            progressBar.setVisibility(GONE);
        } else {
            if(linkData.getType() == LinkVO.LinkType.KALTURASTREAMING) {
                if (!Utils.isOnline(getContext())) {
                    progressBar.setVisibility(GONE);
                    if (!oneTimeButtonHidden) {
                        oneTimePlayButton.setVisibility(VISIBLE);
                    }
                    rootView.setBackgroundColor(Color.TRANSPARENT);
                }

            } else if (linkData.getType() == LinkVO.LinkType.VIMEO_VIDEO) {
                if (!Utils.isOnline(getContext())) {
                    progressBar.setVisibility(GONE);
                    if (!oneTimeButtonHidden) {
                        oneTimePlayButton.setVisibility(VISIBLE);
                    }
                    rootView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

    }

    /**
     * Opens LinkVideoPlayer for a result. isOnline is true when the click mode equals "online"
     * ignoring case, and is forced false for VIDEO links. A null mode or a context that is not an
     * Activity throws inside the try, is printed, and no activity starts.
     */
    private void launchFullscreenPlayer() {
        try {
            Intent intent = new Intent(context, LinkVideoPlayer.class);
            Bundle b = new Bundle();
            b.putBoolean("isOriantationLocked", false);
            b.putString("videopath", videoPath);
            b.putString("isbnNo", isbn);
            b.putBoolean("error", linkData.isError());
            b.putBoolean("isInline", linkData.isInline());
            if (linkData.getmResourceClickMode().equalsIgnoreCase("online")) {
                b.putBoolean("isOnline", true);
            } else {
                b.putBoolean("isOnline", false);
            }
            if (linkData.getType() == LinkVO.LinkType.VIDEO) {
                b.putBoolean("isOnline", false);
            }
            intent.putExtras(b);

            ((Activity) context).startActivityForResult(intent, 1004);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	/**
	 * Fades alpha to 0 over 500 ms and hides the layout when done; unlike showControls it starts
	 * no timer.
	 */
	void hideControls() {
		final ViewPropertyAnimator viewAnimator = controlLayout.animate()
				.alpha(0f).setDuration(500);
		viewAnimator.setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				viewAnimator.setListener(null);
				controlsVisible = false;
				controlLayout.setVisibility(View.GONE);
			}
		});
	}

    /**
     * Rewrites the shared Constants.DATA and ALLBOOKROOTPATH from the app's external files
     * directory on each call, so other code reading those fields sees the new values.
     */
    private String resolveVideoPath(String mediaId, String isbn) {

		String path = null;
		try {
			File file = context.getExternalFilesDir("");
			try {
				Constants.DATA = String.valueOf(file);
				Constants.ALLBOOKROOTPATH = Constants.DATA + "/"
						+ Constants.ROOTFOLDER;
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Prefers a folder named by the isbn under the root and falls back to one named by the
		// mediaId; the name is appended with no separator of its own.
		File videoFile = new File(Constants.ALLBOOKROOTPATH + isbn);
		if (videoFile.exists()) {
			path = Constants.ALLBOOKROOTPATH + isbn;
        } else {

            path = Constants.ALLBOOKROOTPATH + mediaId;
		}

		return path;
	}
}
