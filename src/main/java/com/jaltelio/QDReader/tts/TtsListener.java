package com.jaltelio.QDReader.tts;

import android.speech.tts.UtteranceProgressListener;

import com.jaltelio.QDReader.ui.v3.view.ReadView;

/**
 * Gives the speech the page's text; when a page has been read, turns to the next one on the UI
 * thread and reads on, or stops at the end of the book.
 */
public final class TtsListener extends UtteranceProgressListener implements Runnable {
	final ReadView owner;

	public TtsListener(ReadView owner) {
		this.owner = owner;
	}

	final String getPageText() {
		return owner.pageEngine.getPageText();
	}

	@Override
	public final void onStart(String utteranceId) {
	}

	@Override
	public final void onDone(String utteranceId) {
		owner.post(this);
	}

	@Override
	public final void onError(String utteranceId) {
		owner.ttsEngine.isPlaying = false;
	}

	@Override
	public final void run() {
		if (owner.ttsEngine.isPlaying && owner.turnPageBackward())
			owner.ttsEngine.speak();
		else
			owner.ttsEngine.stop();
	}
}
