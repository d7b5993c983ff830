package app.words;

import android.speech.tts.TextToSpeech;

import com.vellatia.randomwordmeditation.MainActivity;

/**
 * Speaks the word that the word view shows when it is made, after any word that the activity's
 * TextToSpeech is still speaking, so that none is cut off.
 */
public final class SpeakRunnable implements Runnable {
    public final MainActivity activity;
    public final CharSequence word;

    public SpeakRunnable(MainActivity activity) {
        this.activity = activity;
        this.word = activity.getWordView().getText();
    }

    @Override
    public final void run() {
        TextToSpeech tts = this.activity.getTts();
        try {
            while (tts.isSpeaking()) {
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            return;
        }
        tts.speak(this.word, TextToSpeech.QUEUE_ADD, null, "ID");
    }
}
