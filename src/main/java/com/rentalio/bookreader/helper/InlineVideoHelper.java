package com.rentalio.bookreader.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rentalio.bookreader.views.link.InlinePlayer;
import com.rentalio.commons.datamodel.LinkVO;

import java.util.Locale;

/**
 * Plays a page's inline video in the one shared {@link InlinePlayer}: the link view that plays it (LinkVideoView,
 * InlineVideoPlayer) gives its seekbar and time labels and hears start, buffering, play, stop and close.
 * Status: 0 stopped, 1 preparing, 2 playing, 3 paused, 4 play asked for before the player is ready.
 */
public class InlineVideoHelper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, SeekBar.OnSeekBarChangeListener {

	/** The link view side of an inline video. */
	public interface VideoEventListener {
		void onStart();

		void onBuffer();

		void onPlay();

		void onStop();

		void onClose();

		void onChange();

		InlineVideoHelper getPlayerHelper();
	}

	/** The same events, as InlineVideoPlayer names them. */
	public interface PlayerListener extends VideoEventListener {
	}

	private static InlinePlayer videoInstance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private InlinePlayer player;
	private VideoEventListener listener;
	private SeekBar seekBar;
	private TextView currentTimeView;
	private TextView totalTimeView;
	private String videoPath;
	private int startPosition;
	private int status = 0;

	private final Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			if (player != null && status == 2) {
				showProgress(player.getCurrentPosition(), player.getDuration());
				handler.postDelayed(this, 500);
			}
		}
	};

	public InlineVideoHelper(Context context) {
	}

	/** The one video view every inline video of the book plays in (made again for another activity). */
	public static InlinePlayer getVideoInstance(Context context) {
		if (videoInstance == null || videoInstance.getContext() != context) {
			videoInstance = new InlinePlayer(context);
		}
		return videoInstance;
	}

	public void setSeekBar(SeekBar seekBar, TextView currentTimeView, TextView totalTimeView,
			VideoEventListener listener) {
		this.seekBar = seekBar;
		this.currentTimeView = currentTimeView;
		this.totalTimeView = totalTimeView;
		this.listener = listener;
		seekBar.setOnSeekBarChangeListener(this);
	}

	public void setUpVideoFrom(String videoPath) {
		this.videoPath = videoPath;
	}

	/** Loads the video into the shared player from the given position (ms); plays it once ready when autoplay. */
	public void setVideoPlayer(InlinePlayer player, int startPosition, boolean autoplay) {
		this.player = player;
		this.startPosition = startPosition;
		player.setPlayerRef(listener);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		status = autoplay ? 4 : 1;
		player.setVideoPath(videoPath);
	}

	public int getSTATUS() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void play(LinkVO.LinkType type) {
		if (player == null) {
			return;
		}
		player.start();
		status = 2;
		listener.onPlay();
		handler.post(progressUpdater);
	}

	public void pause() {
		if (player != null) {
			player.pause();
		}
		status = 3;
		handler.removeCallbacks(progressUpdater);
	}

	/** Stops the video (another one takes the player, or it ended); the view goes back to its play button. */
	public void stop() {
		handler.removeCallbacks(progressUpdater);
		if (player != null) {
			player.stopPlayback();
		}
		status = 0;
		if (listener != null) {
			listener.onStop();
		}
	}

	/** Stops the video and takes the player off the link view. */
	public void close() {
		handler.removeCallbacks(progressUpdater);
		if (player != null) {
			player.stopPlayback();
			if (player.getParent() != null) {
				((ViewGroup) player.getParent()).removeView(player);
			}
		}
		status = 0;
		if (listener != null) {
			listener.onClose();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (startPosition > 0) {
			player.seekTo(startPosition);
		}
		showProgress(player.getCurrentPosition(), player.getDuration());
		listener.onStart();
		if (status == 4) {
			play(null);
		} else {
			status = 3;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stop();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		close();
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			listener.onBuffer();
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			listener.onPlay();
		}
		return false;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && player != null) {
			player.seekTo(progress);
			showProgress(progress, player.getDuration());
			listener.onChange();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	private void showProgress(int position, int duration) {
		if (seekBar != null) {
			seekBar.setMax(Math.max(duration, 0));
			seekBar.setProgress(position);
		}
		if (currentTimeView != null) {
			currentTimeView.setText(time(position));
		}
		if (totalTimeView != null) {
			totalTimeView.setText(time(duration));
		}
	}

	private static String time(int ms) {
		int seconds = Math.max(ms, 0) / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
