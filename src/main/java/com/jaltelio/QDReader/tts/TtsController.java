/*
 * Speaks the reader's pages with the platform TextToSpeech engine. start may come before the
 * engine is ready: isPlaying records the request, and onInit speaks once init succeeds. The
 * listener both supplies each page's text and receives the utterance progress.
 */
package com.jaltelio.QDReader.tts;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Reads the reader's pages aloud with the system's text-to-speech, page after page, until stopped.
 */
public final class TtsController implements TextToSpeech.OnInitListener {
	public boolean isPlaying = false;
	private final TtsListener listener;
	private final TextToSpeech speech;
	private boolean ready = false;

	public TtsController(Activity activity, TtsListener listener) {
		this.listener = listener;
		speech = new TextToSpeech(activity, this);
		speech.setOnUtteranceProgressListener(listener);
	}

	@Override
	public final void onInit(int status) {
		ready = status == TextToSpeech.SUCCESS;
		if (ready) {
			speech.setLanguage(Locale.CHINESE);
			if (isPlaying)
				speak();
		} else {
			isPlaying = false;
		}
	}

	public final void start() {
		isPlaying = true;
		if (ready)
			speak();
	}

	final void speak() {
		// QUEUE_FLUSH discards anything still queued, so the new page replaces it rather than
		// waiting behind it.
		speech.speak(listener.getPageText(), TextToSpeech.QUEUE_FLUSH, null, "page");
	}

	public final void stop() {
		isPlaying = false;
		speech.stop();
	}

	public final void release() {
		stop();
		speech.shutdown();
	}
}
