package com.rentalio.epubreader.interfaces;

import com.rentalio.bookreader.views.link.LinkAudioView;

/** Told by GlobalDataManager of the page's synced audio: start, stop, speed, end, page change, close, pause, resume. */
public interface IAudioEndListner {
	void onAudioEnd();

	void onAudioStart();

	void onAudioStop();

	void onAudioSpeedChanged(LinkAudioView.AudioSpeed audioSpeed);

	void onAudioSyncEnd();

	void onAudioPageChanged();

	void onChapterAudioSyncEnd();

	void onAudioClose();

	void pauseAudio(boolean isStartView);

	void onResumeAudioSync();
}
