/*
 * Keeps a TextToSpeech engine built on the application context and shared through
 * Builder.INSTANCE. initialTts creates the engine only while tts is null. isReady stays false
 * until the engine's asynchronous init callback reports SUCCESS.
 */
package com.jallalor.msc;

import android.speech.tts.TextToSpeech;

import com.jallalor.cly.base.JBTApplication;

/**
 * Speech output on Android's TextToSpeech.
 */
public class MscManager {
    private TextToSpeech tts;
    private boolean ready;

    public static class Builder {
        public static final MscManager INSTANCE = new MscManager();
    }

    public void initialTts() {
        if (tts == null) {
            tts = new TextToSpeech(JBTApplication.getAppContext(), status -> ready = status == TextToSpeech.SUCCESS);
        }
    }

    public boolean isReady() {
        return ready;
    }
}
