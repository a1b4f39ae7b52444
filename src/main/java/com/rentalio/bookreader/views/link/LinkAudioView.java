/*
 * Plays the audio behind a book link in a small popup player and keeps read-aloud highlighting in
 * step with it. The constructors resolve the audio path and register for broadcasts and read-aloud
 * state changes, buildView inflates the controls and creates and starts the player, and
 * onActionListener wires the buttons and the completion handling. While audio plays,
 * updateProgress re-posts itself every 100 ms to refresh the seek bar and time labels and to
 * highlight the word or sentence under the playhead. One static MediaPlayer is shared by every
 * instance, and close stops it, releases it and detaches the listeners.
 */
package com.rentalio.bookreader.views.link;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rentalio.bookreader.utils.encryptionFixed.ConversionUtils;
import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.AudioSyncWordInfo;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.notifier.GlobalDataManager.PlayerState;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.interfaces.AudioAutoPlayControlListener;
import com.rentalio.customui.interfaces.ReadAloudStateControlListener;
import com.rentalio.epubreader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;

public class LinkAudioView implements OnErrorListener, ReadAloudStateControlListener {

	/**
	 * Static, so every instance drives the same player; close on any instance releases it for all,
	 * and buildView only creates a new one when none exists or it is not playing.
	 */
	private static MediaPlayer mediaPlayer;

	/**
	 * Runs the 100 ms progress loop and the playWhenReady retries; close removes only the runnable
	 * last stored in progressRunnable.
	 */
	private Handler progressHandler = new Handler();
	private Handler delayHandler = new Handler();
	private Runnable progressRunnable;
	private Runnable stopRunnable;

	/**
	 * Word timings for FIXEDKITABOO books, sorted by start time and fetched by link ID; REFLOWEPUB
	 * books use linkedWordInfos instead.
	 */
	private ArrayList<AudioSyncWordInfo> wordInfos;
	private LinkedList<AudioSyncWordInfo> linkedWordInfos;
	/**
	 * Maps an Integer group ID to the ArrayList of words in that sentence, built by
	 * groupByGroupId.
	 */
	private HashMap groupedWordInfos;

	private SeekBar seekBar;
	private TextView currentTimeView;
	private TextView totalTimeView;
	private Button closeButton;
	private Button playButton;
	private Button dragHandle;

	/**
	 * These flags are set only by the second constructor; with the first they stay false, so
	 * setSeekBar hides the seek bar, both time labels and the drag handle.
	 */
	private boolean showSeekBar;
	private boolean showTotalTime;
	private boolean showDragHandle;

	private LinkVO link;
	private String audioPath;
	private Context context;
	private View view;
	private Typeface typeface;
	private AudioAutoPlayControlListener audioControlListener;

	View linkView;
	private EBookType bookType;

	private PopupWindow audioPlayerPopup;
	/**
	 * Corner index read by setAudioPlayerPosition: 0 top left, 1 top right, 2 bottom left, 3
	 * bottom right, 4 center.
	 */
	private int popupPosition;

    /**
     * Seek target in milliseconds that playAudioOnTime stores and playAudio applies once, only for
     * REFLOWEPUB after a text tap.
     */
    private int seekPositionMs = 0;


	/**
	 * Acts only for FIXEDKITABOO books: a configuration change re-centres the popup unless
	 * read-aloud auto-play or read-to-me is active, and the home action closes the player.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (bookType == EBookType.FIXEDKITABOO) {
				if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
					if (!GlobalDataManager.getInstance().getLocalBookData().isIsReadAloudAutoPlay()
                            && !GlobalDataManager.getInstance().getLocalBookData().isReadToMe()) {
                        setAudioPlayerPosition();
                    }
				} else if (intent.getAction().equalsIgnoreCase(Intent.CATEGORY_HOME)) {
					close();
				} else if (intent.getAction().contains(".com.rentalio.bookreader.views.link.LinkAudioView.onChangeOrientation")) {
					// Closes the player when an external markup was clicked; otherwise it only
					// detaches this receiver and leaves audio running.
					if (GlobalDataManager.getInstance().getLocalBookData().isExternalMarkUpClicked()) {
						close();
					} else {
						LinkAudioView.this.context.unregisterReceiver(receiver);
					}
				}
			}
		}
	};

	/**
	 * bookType is assigned before setData because setData picks the asset lookup by book type; the
	 * receiver and the read-aloud listener registered here are removed again in close.
	 */
	public LinkAudioView(Context context, String audioPath, LinkVO link, long brmode, String previewAudioPath, String previewVideoPath, EBookType bookType) {
		super();
		this.context = context;
		this.bookType = bookType;
		setData(audioPath, link, previewAudioPath);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		filter.addAction(Intent.CATEGORY_HOME);
		this.context.registerReceiver(receiver, filter);

		GlobalDataManager.getInstance().getLocalBookData().addReadAloudStateChangedListener(this);

		this.bookType = bookType;

	}

	/**
	 * Same setup as the shorter constructor, but it also records which controls to show and where
	 * to place the popup.
	 */
	public LinkAudioView(Context context, String audioPath, LinkVO link, long brmode, String previewAudioPath, String previewVideoPath,
						 boolean showSeekBar, boolean showTotalTime, boolean showDragHandle, int popupPosition, EBookType bookType) {
		this.context = context;
		this.bookType = bookType;
		this.showSeekBar = showSeekBar;
		this.showTotalTime = showTotalTime;
		this.showDragHandle = showDragHandle;
		this.popupPosition = popupPosition;
		setData(audioPath, link, previewAudioPath);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		filter.addAction(Intent.CATEGORY_HOME);
		this.context.registerReceiver(receiver, filter);

		GlobalDataManager.getInstance().getLocalBookData().addReadAloudStateChangedListener(this);

		this.bookType = bookType;

	}

	@Override
	public void ReadAloudStateChanged(final int state) {
		// Codes 1 to 4 mean play, pause, stop, and prepare-and-start; any other value is ignored.
		switch (state) {
			case 1: // play
				// Waits for a player rather than playing now, because the read-aloud state can
				// arrive before buildView has created one.
				playWhenReady();
				Log.d("State called :", " play");
				break;

			case 2: // pause
				synchronized (LinkAudioView.this) {
					if (mediaPlayer != null) {
						if (playButton != null) {
							playButton.setText(PlayerUIConstants.VIDEO_PLAY_TEXT);
						}
						mediaPlayer.pause();
						Log.d("State called :", " pause");
					}
				}
				break;

			case 3: // stop
				close();
				Log.d("State called :", " stop");
				// Clearing the rectangle removes the word highlight left on the page after
				// stopping.
				GlobalDataManager.getInstance().setCurrAudioSyncRect(null);
				break;

			case 4: // prepare and start
                try {
	                // A prepare failure, including a null player, is only printed, and the
	                // progress loop is not started in that case.
	                mediaPlayer.prepare();
					updateProgress();
	                Log.d("State called :", " prepare n start");
	                
                }
                catch (Exception e) {
        			e.printStackTrace();
                }

				break;
		}
	}

	/**
	 * Must run before setSeekBar, onActionListener and updateProgress, which all use the views
	 * found here; when the shared player is already playing, no new player is made and no
	 * listeners are attached.
	 */
	public void buildView(int resource) {

		String fontFamily = Utils.getFontFilePath();
		// With no configured font path, the bundled font file is used for the icon glyphs on the
		// three buttons.
		if (fontFamily == null || fontFamily.isEmpty()) {
			typeface = Typefaces.get(context, "kitabooread.ttf");
		} else {
			typeface = Typefaces.get(context, fontFamily);
		}
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		view = inflater.inflate(resource, null);
		playButton = (Button) view.findViewById(R.id.play);
		closeButton = (Button) view.findViewById(R.id.close);
		dragHandle = (Button) view.findViewById(R.id.draghandle);
		currentTimeView = (TextView) view.findViewById(R.id.currentTime);
		totalTimeView = (TextView) view.findViewById(R.id.totaltime);
		playButton.setTypeface(typeface);
		playButton.setAllCaps(false);
		closeButton.setTypeface(typeface);
		closeButton.setAllCaps(false);
		dragHandle.setTypeface(typeface);
		dragHandle.setAllCaps(false);

		// Dragging moves the popup so that its right edge follows the finger: with rawX 600, downX
		// 20 and a content width of 300, the x position is 600 - 20 - 300 + 45 = 325.
		dragHandle.setOnTouchListener(new OnTouchListener() {

			private int downX = 0;
			private int downY = 0;
			private int rawX = 0;
			private int rawY = 0;
			int off_x = -120;
			int off_y = 100;

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				GlobalDataManager.getInstance().setCurrMode(PlayerState.AUDIOMODE);
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					downX = (int) event.getX();
					downY = (int) event.getY();

					break;
				case MotionEvent.ACTION_MOVE:

					// Here you can get the location of finger during move or
					// drag.
					rawX = (int) event.getRawX();
					rawY = (int) event.getRawY();
					off_x = rawX - downX;
					off_y = rawY - downY;

					// The vertical position is only accepted between 0 and 100 pixels short of the
					// screen height; a move outside that range leaves the popup where it is.
					if (off_y > 0 && off_y < context.getResources().getDisplayMetrics().heightPixels - 100) {
						audioPlayerPopup.update(off_x - audioPlayerPopup.getContentView().getMeasuredWidth() + 45, off_y, -1, -1, true);
					}

					break;
				}

				return true;
			}

		});

		if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
			// External links are read from audioPath and prepared synchronously here, so the seek
			// bar can read the duration right away.
			if (link.isExternal()) {
				mediaPlayer = new MediaPlayer();
				try {
					mediaPlayer.setDataSource(audioPath);
					mediaPlayer.prepare();

					mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();
							// audioStarted is announced 100 ms after start rather than at once.
							new Handler().postDelayed(new Runnable() {

						         @Override
						         public void run() {
						              
						              GlobalDataManager.getInstance().audioStarted();
						         }
						    }, 100);
							
							
						}
					});
					setSeekBar();
				} catch (Exception e) {
					e.printStackTrace();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				if (mediaPlayer != null) {
					playAudio();
				}
				onActionListener();
			} else {
			    File f = new File(audioPath);
			    // Local audio must exist on disk; MediaPlayer.create returns an already prepared
			    // player or null, and null closes the view.
			    if(f.exists())
			    {   
				    f.setReadable(true, false);
	                mediaPlayer = MediaPlayer.create(context, Uri.parse(audioPath));
	                if (mediaPlayer != null) {
	                    mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
	
	                        @Override
	                        public void onPrepared(MediaPlayer mp) {
	                        	if (!mp.isPlaying()) {
		                            mp.start();
	                        	}
	                        	new Handler().postDelayed(new Runnable() {

							         @Override
							         public void run() {
							              
							        	 GlobalDataManager.getInstance().audioStarted();
							         }
							    }, 100);
	                        }
	                    });
	                    setSeekBar();
						// Sync data is loaded before playback starts so the first progress tick
						// has words to highlight: line sync sorts and groups, while other sync
						// modes take the sort-and-group path.
						if (link.isAudioSync()) {
							if (link.isLineAudioSync()) {
								sortWordInfos();
							} else {
								sortAndGroupWordInfos();
							}
						}
						playAudio();
						
	                } else {
	                    close();
	                }
                 
			    }
                else 
                    close();
                
				onActionListener();
			}
		}
	}

	/**
	 * Can be called more than once: the player block runs only while a player exists, and a second
	 * unregister lands in the catch.
	 */
	public void close() {
		// REFLOWEPUB books keep their current mode on close; every other book type returns to
		// navigation mode.
		if (bookType != EBookType.REFLOWEPUB) {
			GlobalDataManager.getInstance().setCurrMode(PlayerState.NAVIGATION);
		}
		if (mediaPlayer != null) {
			GlobalDataManager.getInstance().getLocalBookData().setAudioIsPlaying(false);
			mediaPlayer.stop();
			// Pending callbacks are removed before release so that no progress tick runs against a
			// released player.
			delayHandler.removeCallbacks(stopRunnable);
			progressHandler.removeCallbacks(progressRunnable);
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (audioPlayerPopup != null) {
			audioPlayerPopup.dismiss();
		}

		GlobalDataManager.getInstance().getLocalBookData().removeReadAloudStateChangedListener(this);
		try {
			context.unregisterReceiver(receiver);
		}catch (IllegalArgumentException e){
			// Thrown when the receiver is not registered

		}
	}

	/**
	 * Only dismisses and forgets the popup; the shared player and the registered listeners are
	 * left as they are.
	 */
	public void closeExplictly() {
		if (audioPlayerPopup != null) {
			audioPlayerPopup.dismiss();
			audioPlayerPopup = null;
		}
	}

	/**
	 * nextAudioSyncPageID returns -1 in every case, so this always turns on auto-scroll and
	 * reports that read-aloud playback ended.
	 */
	public void flipAndPlayNextPageForAutoPlayMode() {
		int nextPageID = nextAudioSyncPageID();
		if (nextPageID == -1) {
			GlobalDataManager.getInstance().getLocalBookData().setAutoScroll(true);
			GlobalDataManager.getInstance().getLocalBookData().notifyReadAloudPlayingEnd(true);
		}
	}

	public PopupWindow getAudioPlayerPopup() {
		return audioPlayerPopup;
	}

	/**
	 * Rebuilds the shared current-page list in place with only AUDIO_SYNC links whose folio ID
	 * matches, ignoring case, the folio now playing; a null source list leaves it empty.
	 */
	public void getCurrentPageAllAudioLinks() {
		ArrayList<LinkVO> currentPageIdLinkVOs = SDKManager.getInstance().getCurrentPageAudioSyncList();
		SDKManager.getInstance().getCurrentPageAudioLinkList().clear();
		if (currentPageIdLinkVOs != null) {
			for (LinkVO mLinkVO : currentPageIdLinkVOs) {
				if (mLinkVO.getType() == LinkVO.LinkType.AUDIO_SYNC && mLinkVO.getFolioID().equalsIgnoreCase(SDKManager.getInstance().getCurrentAudioPlayingFolioID())) {
					SDKManager.getInstance().getCurrentPageAudioLinkList().add(mLinkVO);
				}
			}
		}
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * Splits milliseconds into h:mm:ss fields and prints hours only when non-zero; for example
	 * 3,725,000 ms gives 01:02:05 and 65,000 ms gives 01:05.
	 */
	public String getUpdatedTime(long millis) {
		StringBuffer buf = new StringBuffer();

		int hours = (int) (millis / (1000 * 60 * 60));
		int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
		int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

		if (hours > 0) {
			buf.append(String.format("%02d", hours)).append(":");
		}

		buf.append(String.format("%02d", minutes)).append(":");
		buf.append(String.format("%02d", seconds));

		return buf.toString();
	}

	public View getView() {
		return view;
	}

	/**
	 * The page ID is read but unused; the result is always -1.
	 */
	public int nextAudioSyncPageID() {
		GlobalDataManager.getInstance().getLocalBookData().getCurrentPageID();
		return -1;
	}

	/**
	 * setAudioControlListener must have been called first, because both the close button and
	 * completion call the listener without a null check.
	 */
	public void onActionListener() {
		// add button click listener
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closing here also marks the last read-aloud type and turns auto-play off, so
				// closing by hand does not chain into the next link.
				close();
				GlobalDataManager.getInstance().getLocalBookData().setLastReadAloudType();
				GlobalDataManager.getInstance().setAutoPlay(false);
				audioControlListener.AudioStateChanged(linkView);
			}
		});

		playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				playAudio();
			}
		});

		// The completion handler is attached only when a player exists at this point.
		if (mediaPlayer != null)
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer arg0) {

					Log.d("TAG", "OnCompletion");

					// When the resource flag asks for a popup and one is showing, it is closed
					// before the listener is told, so the listener sees the player already gone.
					if (context.getResources().getBoolean(R.bool.show_audio_popup) && audioPlayerPopup != null) {
						close();
						GlobalDataManager.getInstance().getLocalBookData().setLastReadAloudType();
					}
					audioControlListener.AudioStateChanged(linkView);

					if (progressHandler != null) {
						progressHandler.removeCallbacks(progressRunnable);
					}

					if(seekBar != null) {
						seekBar.setProgress(0);
					}

					if(currentTimeView != null) {
						currentTimeView.setText("00:00");
					}

					if(playButton != null) {
						playButton.setText(PlayerUIConstants.VIDEO_PLAY_TEXT);
					}

					//reset the flag to not highlight
					GlobalDataManager.getInstance().setCurrAudioSyncRect(null);

					// For plain AUDIO links the shared link sequence moves forward by one and the
					// sync list for the playing folio is requested again, letting the next link be
					// picked up.
					if (link.getType().equals(LinkVO.LinkType.AUDIO)) {
						SDKManager.getInstance().setLinkSequence(SDKManager.getInstance().getLinkSequence() + 1);
						Log.d("AudioSeq", SDKManager.getInstance().getLinkSequence() + "");
						audioControlListener.getCurrentPageAudioSyncList(SDKManager.getInstance().getCurrentAudioPlayingFolioID());
						SDKManager.getInstance().setAudioSyncCompleted(true);
					}

					// Runs even when close already ran above; close tolerates a second call.
					close();
					if (bookType == EBookType.REFLOWEPUB) {
						if (linkedWordInfos != null) {
							linkedWordInfos = null;
						}
						GlobalDataManager.getInstance().audioEnded();
					}
				}
			});
	}

	/**
	 * Returning false leaves the error unhandled, so MediaPlayer goes on to call the completion
	 * listener.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

	/**
	 * Differs from pauseAudioSync only by switching the global mode to audio mode first; both do
	 * nothing unless the player is playing.
	 */
	public void pauseAudio() {
		GlobalDataManager.getInstance().setCurrMode(PlayerState.AUDIOMODE);
		synchronized (LinkAudioView.this) {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				if (playButton != null) {
					playButton.setText(context.getResources().getString(R.string.online_audio_play_icon));
				}
				mediaPlayer.pause();
			}
		}

	}

	public void pauseAudioSync() {
		synchronized (LinkAudioView.this) {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				if (playButton != null) {
					playButton.setText(context.getResources().getString(R.string.online_audio_play_icon));
				}
				mediaPlayer.pause();
			}
		}
	}

	/**
	 * Toggles playback: a playing player is paused and the button shows the play icon, while a
	 * stopped one is started, given the saved speed and put back on the progress loop.
	 */
	public void playAudio() {
		GlobalDataManager.getInstance().setCurrMode(PlayerState.AUDIOMODE);
		synchronized (LinkAudioView.this) {

			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					if (playButton != null) {
						playButton.setText(context.getResources().getString(R.string.online_audio_play_icon));
					}
					mediaPlayer.pause();
				} else {
					if (playButton != null) {
						playButton.setText("K");
					}

					mediaPlayer.start();

					setLastAudioPlaySpeed();

					// A tap on REFLOWEPUB text seeks to the time stored by playAudioOnTime, and
					// the tap flag is cleared so the seek happens only once.
					if (bookType == EBookType.REFLOWEPUB && SDKManager.getInstance().isAudioTextTapped()) {
						mediaPlayer.seekTo(seekPositionMs);
						SDKManager.getInstance().setAudioTextTapped(false);
					}

					updateProgress();
				}

			} else {
				// With no player, only an empty MediaPlayer with no data source is created and
				// nothing plays on this call.
				mediaPlayer = new MediaPlayer();
			}
		}
	}

	/**
	 * Seconds become whole milliseconds by truncation, so 12.345 becomes 12345; playback does not
	 * move until playAudio runs.
	 */
	public void playAudioOnTime(float time) {
		seekPositionMs = (int)(time * 1000);
	}

	public void playCurrentPageForReadToMeMode() {
		GlobalDataManager.getInstance().getLocalBookData().notifyReadAloudPlayingEnd(true);
	}

	public void playReadAloudNextLinkOnCurrentPage() {
		// The link sequence counts from 1, so a sequence of 3 selects index 2 of the current
		// page's sync list.
		SDKManager.getInstance().setTocSelectLinkId(SDKManager.getInstance().getCurrentPageAudioSyncList().get(SDKManager.getInstance().getLinkSequence() - 1).getLinkID());
		SDKManager.getInstance().setAutoPlay(true);
	}

	public void setAudioControlListener(AudioAutoPlayControlListener audioControlListener) {
		this.audioControlListener = audioControlListener;
	}

	public void setAudioPlayerPopup(PopupWindow audioPlayerPopup) {
		this.audioPlayerPopup = audioPlayerPopup;
	}

	/**
	 * The popup is first shown at the screen center, then moved one millisecond later, once its
	 * content has been measured, to the corner picked by popupPosition.
	 */
	public void setAudioPlayerPosition() {
		WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();

		try {
			Point mSize = new Point();
			d.getSize(mSize);
			// For a 1080 by 1920 screen the starting point is (540, 960); with case 4 and content
			// measuring 400 by 120 it becomes (340, 900).
			final Point popupPoint = new Point(mSize.x / 2, mSize.y / 2);

			if (audioPlayerPopup != null) {
				audioPlayerPopup.showAtLocation(new View(context), Gravity.TOP | Gravity.LEFT, popupPoint.x, popupPoint.y);
				getView().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Other popupPosition values leave the popup with its top-left corner at
						// the screen center.
						switch (popupPosition) {
						case 0:// TOP LEFT
							popupPoint.x = (int) context.getResources().getDimension(R.dimen.highlightpopup_btn_height);
							popupPoint.y = (int) context.getResources().getDimension(R.dimen.highlightpopup_btn_height);
							break;
						case 1:// TOP RIGHT
							popupPoint.x = GlobalDataManager.getInstance().getPagesContainerWidth() - (audioPlayerPopup.getContentView().getMeasuredWidth());
							popupPoint.y = 5;
							break;
						case 2:// BOTTOM LEFT
							popupPoint.x = 5;
							popupPoint.y = GlobalDataManager.getInstance().getPagesContainerHeight() - (audioPlayerPopup.getContentView().getMeasuredHeight());
							break;
						case 3:// BOTTOM RIGHT
							popupPoint.x = GlobalDataManager.getInstance().getPagesContainerWidth() - (audioPlayerPopup.getContentView().getMeasuredWidth());
							popupPoint.y = GlobalDataManager.getInstance().getPagesContainerHeight() - (audioPlayerPopup.getContentView().getMeasuredHeight());
							break;
						case 4:// CENTER
							popupPoint.x -= audioPlayerPopup.getContentView().getMeasuredWidth() / 2;
							popupPoint.y -= audioPlayerPopup.getContentView().getMeasuredHeight() / 2;
							break;
						}
						audioPlayerPopup.update(popupPoint.x, popupPoint.y, -1, -1);
					}
				}, 1);
				
			}
		} catch (Exception e) {

		}
	}

	/**
	 * External links keep the given string as the path; local files are resolved through
	 * ConversionUtils, and when that yields nothing, or the file is missing, the raw path is used.
	 */
	public void setData(String data, LinkVO link, String previewAudioPath) {
		this.link = link;
		if (link.isExternal()) {
			audioPath = data;
		} else {
			try {
				File file = new File(data);
				if (file.exists()) {
					String audioLink = null;
					switch (bookType) {
					case REFLOWEPUB:
							audioPath = (String) ConversionUtils.getAssetFromPath(context, data, 0, file.getName());
							break;
					case FIXEDKITABOO:
							// FIXEDKITABOO books resolve the asset from the preview audio folder
							// plus the file's name, while REFLOWEPUB books resolve it from the
							// file name alone.
							audioLink = previewAudioPath + file.getName();
							audioPath = (String) ConversionUtils.getAssetFromPath(context, data, 0, audioLink);
							break;
					default:
							break;
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (audioPath == null) {
				audioPath = data;
			}
		}
	}

	/**
	 * Applies the speed saved in SDKManager, reusing the player's current parameters when it has
	 * them; on Android versions before M nothing changes.
	 */
	public void setLastAudioPlaySpeed() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(mediaPlayer!=null) {
				if ( mediaPlayer.getPlaybackParams()!=null) {
					mediaPlayer.setPlaybackParams(mediaPlayer
							.getPlaybackParams()
							.setSpeed(SDKManager.getInstance().getLastAudioSpeed()));
				} else {
					mediaPlayer.setPlaybackParams(new PlaybackParams()
							.setSpeed(SDKManager.getInstance().getLastAudioSpeed()));
				}
			}
		}
	}

	public void setLinkView(View linkView) {
		this.linkView = linkView;
	}

	/**
	 * Steps through 0.5, 1, 1.5 and 2: a negative argument steps down and any other value steps
	 * up, ending at the limits; for example 1.5 with -1 gives 1.0 (NORMAL), and 2 stepping up
	 * stays at 2.
	 */
	public void setPlayerSpeed(double speed) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(mediaPlayer!=null) {
				double newSpeed;
				double currentSpeed;
				// A reported speed of 0 is replaced by the saved speed, so the step starts from
				// the user's last choice.
				if (mediaPlayer.getPlaybackParams().getSpeed() == 0) {
					currentSpeed = SDKManager.getInstance().getLastAudioSpeed();
				} else {
					currentSpeed = mediaPlayer.getPlaybackParams().getSpeed();
				}

				if(speed<0){
					if(currentSpeed==2){
						newSpeed = 1.5;
						GlobalDataManager.getInstance().audioSpeedChanged(AudioSpeed.MEDIUM);
					} else if(currentSpeed==1.5){
						newSpeed = 1;
						GlobalDataManager.getInstance().audioSpeedChanged(AudioSpeed.NORMAL);
					} else if(currentSpeed==1){
						newSpeed = 0.5;
						GlobalDataManager.getInstance().audioSpeedChanged(AudioSpeed.SLOW);
					}else {
						newSpeed = 0.5;
						GlobalDataManager.getInstance().audioSpeedChanged(AudioSpeed.SLOW);
					}
				} else{
					if(currentSpeed==0.5){
						newSpeed = 1;
						GlobalDataManager.getInstance().audioSpeedChanged(AudioSpeed.NORMAL);
					} else if(currentSpeed==1){
						newSpeed = 1.5;
						GlobalDataManager.getInstance().audioSpeedChanged(AudioSpeed.MEDIUM);
					} else if(currentSpeed==1.5){
						newSpeed = 2;
						GlobalDataManager.getInstance().audioSpeedChanged(AudioSpeed.FAST);
					}else {
						newSpeed = 2;
						GlobalDataManager.getInstance().audioSpeedChanged(AudioSpeed.FAST);
					}
				}
				// The new speed is saved before it is applied, so later playAudio calls reuse it
				// through setLastAudioPlaySpeed.
				SDKManager.getInstance().setLastAudioSpeed((float) newSpeed);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (mediaPlayer != null) {
						if ( mediaPlayer.getPlaybackParams()!=null) {
							mediaPlayer.setPlaybackParams(mediaPlayer
									.getPlaybackParams()
									.setSpeed((float) newSpeed));
						} else {
							mediaPlayer.setPlaybackParams(new PlaybackParams()
									.setSpeed((float) newSpeed));
						}
					}
				}
			}
		}
	}

	/**
	 * Needs buildView to have run and the player to be set, since the seek bar range is the
	 * player's duration in milliseconds.
	 */
	public void setSeekBar() {
		seekBar = (SeekBar) view.findViewById(R.id.seekbar);

		seekBar.setVisibility(showSeekBar ? View.VISIBLE : View.GONE);
		totalTimeView.setVisibility(showTotalTime ? View.VISIBLE : View.GONE);
		// The current time label follows showTotalTime too, so both time labels show or hide
		// together.
		currentTimeView.setVisibility(showTotalTime ? View.VISIBLE : View.GONE);
		dragHandle.setVisibility(showDragHandle ? View.VISIBLE : View.GONE);

		seekBar.setMax(mediaPlayer.getDuration());

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek; programmatic progress updates from updateProgress are not
				// fed back into the player.
				if (fromUser) {
					mediaPlayer.seekTo(progress);
					LinkAudioView.this.seekBar.setProgress(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Playback is paused for the whole drag and started again when the finger lifts.
				mediaPlayer.pause();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				playButton.setText("K");

				mediaPlayer.start();

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
										@Override
										public void run() {

										}
									}
						,
						100);


				// Restarts the progress loop, which stopped itself while the player was paused.
				updateProgress();
			}
		});
	}


	/**
	 * Applies a speed without saving it, unlike setPlayerSpeed; it expects a non-null player.
	 */
	public void setSpeed(Float speed) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (mediaPlayer.getPlaybackParams()!=null) {
				mediaPlayer.setPlaybackParams(mediaPlayer
						.getPlaybackParams()
						.setSpeed(speed));
			} else {
				mediaPlayer.setPlaybackParams(new PlaybackParams()
						.setSpeed(speed));
			}
		}
	}

	/**
	 * Called on every progress tick while audio plays, so tap and swipe flags never outlast the
	 * playback that followed them.
	 */
	private void clearTapState() {
		if (SDKManager.getInstance().isTapInProgress()) {
			SDKManager.getInstance().setTapInProgress(false);
		}

		if (SDKManager.getInstance().isLastSwipeAudioInProgress()) {
			SDKManager.getInstance().setLastSwipeAudioInProgress(false);
		}
	}

	// Retries every 100 ms until a player exists, then plays
	private void playWhenReady() {
		// A null handler also ends the retries and calls playAudio directly.
		if (mediaPlayer != null || progressHandler == null) {
			playAudio();
		} else {
			progressHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					playWhenReady();
				}
			}, 100);
		}
	}

	/**
	 * For FIXEDKITABOO the words are reloaded by link ID, sorted by start time and grouped into
	 * sentences; for REFLOWEPUB the list for the last audio source is always reloaded and sorted.
	 */
	private void sortWordInfos() {
		if (bookType == EBookType.FIXEDKITABOO) {
			wordInfos = GlobalDataManager.getInstance().getLocalBookData()._getAudioSyncWordInfosByLinkId(link.getLinkID());
			Collections.sort(wordInfos, new Comparator<AudioSyncWordInfo>() {

				@Override
				public int compare(AudioSyncWordInfo wordInfo1, AudioSyncWordInfo wordInfo2) {
					if (wordInfo1.startPoint > wordInfo2.startPoint) {
						return 1;
					} else if (wordInfo1.startPoint < wordInfo2.startPoint) {
						return -1;
					}
					return 0;
				}

			});
			groupedWordInfos = groupByGroupId(wordInfos);
		} else if (bookType == EBookType.REFLOWEPUB) {
			linkedWordInfos = (LinkedList<AudioSyncWordInfo>) SDKManager.getInstance().getAudioSyncSrcMap().get(SDKManager.getInstance().getLastAudioSrc());
			Collections.sort(linkedWordInfos, new Comparator<AudioSyncWordInfo>() {
				@Override
				public int compare(AudioSyncWordInfo wordInfo1, AudioSyncWordInfo wordInfo2) {
					if (wordInfo1.startPoint > wordInfo2.startPoint) {
						return 1;
					} else if (wordInfo1.startPoint < wordInfo2.startPoint) {
						return -1;
					}
					return 0;
				}

			});
		}
	}

	/**
	 * Same as sortWordInfos except that for REFLOWEPUB a list already loaded is reused and only
	 * sorted again.
	 */
	private void sortAndGroupWordInfos() {
		if (bookType == EBookType.FIXEDKITABOO) {
			wordInfos = GlobalDataManager.getInstance().getLocalBookData()._getAudioSyncWordInfosByLinkId(link.getLinkID());
			Collections.sort(wordInfos, new Comparator<AudioSyncWordInfo>() {

				@Override
				public int compare(AudioSyncWordInfo wordInfo1, AudioSyncWordInfo wordInfo2) {
					if (wordInfo1.startPoint > wordInfo2.startPoint) {
						return 1;
					} else if (wordInfo1.startPoint < wordInfo2.startPoint) {
						return -1;
					}
					return 0;
				}

			});
			groupedWordInfos = groupByGroupId(wordInfos);
		} else if (bookType == EBookType.REFLOWEPUB) {
			if (linkedWordInfos == null)
				linkedWordInfos = (LinkedList<AudioSyncWordInfo>) SDKManager.getInstance().getAudioSyncSrcMap()
						.get(SDKManager.getInstance().getLastAudioSrc());
			Collections.sort(linkedWordInfos, new Comparator<AudioSyncWordInfo>() {

				@Override
				public int compare(AudioSyncWordInfo wordInfo1, AudioSyncWordInfo wordInfo2) {
					if (wordInfo1.startPoint > wordInfo2.startPoint) {
						return 1;
					} else if (wordInfo1.startPoint < wordInfo2.startPoint) {
						return -1;
					}
					return 0;
				}

			});
		}
	}

	/**
	 * Called on every progress tick; word lists are loaded lazily the first time.
	 */
	private void highlightCurrentWord() {
		if (bookType == EBookType.FIXEDKITABOO) {
			if (wordInfos == null) {
				sortAndGroupWordInfos();
			}

			if (link.isAudioSync()) {
				float seconds = mediaPlayer.getCurrentPosition() / 1000f;
				// Every word covering the current second is highlighted in turn, so when timings
				// overlap the last matching word wins.
				for (AudioSyncWordInfo word : wordInfos) {
					if ((word.startPoint <= seconds) && (word.endPoint >= seconds)) {
						highlightSentence(word.groupId, link.getPageID());
						GlobalDataManager.getInstance().setCurrAudioSyncRect(new Pair<>((long) link.getPageID(), word.rectWord));
					}
				}
			}
		} else if (bookType == EBookType.REFLOWEPUB) {
			if (linkedWordInfos == null) {
				sortAndGroupWordInfos();
			}

			// In highlight mode reflowable audio is paused instead of tracked, so playback does
			// not move on while the user selects text.
			if (link.isAudioSync() && GlobalDataManager.getInstance().getCurrMode() != PlayerState.HIGHLIGHT) {
				float seconds = mediaPlayer.getCurrentPosition() / 1000f;
				int start = 0;
				// The ascending sort allows a head start: with 10 words and the word at index 5
				// starting at 4.0 s, a position of 4.5 s scans from index 5.
				if (seconds >= linkedWordInfos.get(linkedWordInfos.size() / 2).startPoint) {
					start = linkedWordInfos.size() / 2;
				}
				for (int i = start; i < linkedWordInfos.size(); i++) {
					AudioSyncWordInfo word = linkedWordInfos.get(i);
					if ((word.startPoint <= seconds) && (word.endPoint >= seconds)) {
						// The highlight is pushed only when the word changes, not on every 100 ms
						// tick.
						if (!SDKManager.getInstance().getLastWordId().equalsIgnoreCase(word.wordId)) {
							SDKManager.getInstance().setWordId(word.wordId);
							Log.i("MediaPlayer Time", mediaPlayer.getCurrentPosition() + "");
							GlobalDataManager.getInstance().highlightAudioText();
						}
					}
					// Once the last word has started and every audio source of the chapter has
					// been counted, chapter end is signalled again on each tick while this holds.
					if (i == linkedWordInfos.size() - 1 && word.startPoint <= seconds) {
						if (SDKManager.getInstance().getAllaudioSrcList().size() == SDKManager.getInstance().getAudioSyncSrcCount()) {
							GlobalDataManager.getInstance().chapterAudioEnded();
						}
					}
				}
			} else {
				pauseAudioSync();
			}
		}
	}


	/**
	 * Time labels and the seek bar are updated only when none of auto-play, read-to-me or
	 * let-me-read is active; highlighting runs in every mode.
	 */
	private void updateProgress() {
		if (!GlobalDataManager.getInstance().getLocalBookData().isIsReadAloudAutoPlay() && !GlobalDataManager.getInstance().getLocalBookData().isReadToMe() && !GlobalDataManager.getInstance().getLocalBookData().isLetMeRead()) {
			seekBar.setProgress(mediaPlayer.getCurrentPosition());
			totalTimeView.setText(getUpdatedTime(mediaPlayer.getDuration()));
			currentTimeView.setText(getUpdatedTime(mediaPlayer.getCurrentPosition()));
		}
		highlightCurrentWord();
		// A new runnable is stored each time, so close cancels the latest pending tick; the loop
		// stops by itself once the player is gone or paused.
		progressRunnable = new Runnable() {

			@Override
			public void run() {
				if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
					return;
				}

				clearTapState();

				updateProgress();
			}
		};

		progressHandler.postDelayed(progressRunnable, 100);
	}

	/**
	 * The shared sentence rectangle list is cleared and refilled with one page-tagged rectangle
	 * per word of the group; a group ID with no group leaves it empty.
	 */
	private void highlightSentence(int groupId, int pageId) {
		ArrayList<AudioSyncWordInfo> wordInfolist = (ArrayList<AudioSyncWordInfo>) groupedWordInfos.get(groupId);

		if (GlobalDataManager.getInstance().getSentenceAsRectList() != null) {
			GlobalDataManager.getInstance().getSentenceAsRectList().clear();
		}
		if (wordInfolist != null && wordInfolist.size() > 0) {
			for (AudioSyncWordInfo word : wordInfolist) {
				GlobalDataManager.getInstance().getSentenceAsRectList().add(new Pair(Long.valueOf(pageId), word.rectWord));
			}
		}
		GlobalDataManager.getInstance().sentenceCurrAudioSyncRect(GlobalDataManager.getInstance().getSentenceAsRectList());

	}

	/*
	 * Group same Sentence according to audiosync mark.
	 */
	private HashMap groupByGroupId(ArrayList<AudioSyncWordInfo> list) {

		HashMap map = new HashMap();

		if (list != null && list.size() > 0) {
			for (AudioSyncWordInfo wordinfo : list) {
				// only words with a positive group id are grouped
				if (wordinfo.groupId > 0) {
					if (map.get(wordinfo.groupId) != null) {
						ArrayList wordlist = (ArrayList<AudioSyncWordInfo>) map.get(wordinfo.groupId);
						wordlist.add(wordinfo);
						map.put(wordinfo.groupId, wordlist);
					} else {
						ArrayList lst1 = new ArrayList<AudioSyncWordInfo>();
						lst1.add(wordinfo);
						map.put(wordinfo.groupId, lst1);
					}
				}
			}
		}

		return map;
	}

	/**
	 * toString returns the display label, so MEDIUM prints as 1.5x.
	 */
	public enum AudioSpeed{
		SLOW ("0.5x"),
		NORMAL ("1.0x"),
		MEDIUM ("1.5x"),
		FAST ("2.0x");

		private String text;

		AudioSpeed(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return this.text;
		}
	}
}
