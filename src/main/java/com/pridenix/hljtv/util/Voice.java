/*
 * Voice input through the platform SpeechRecognizer. One shared instance holds at most one live
 * recognizer: transition creates it and starts free-form listening in Mandarin, and the listener
 * destroys it once a result or an error arrives. The first recognized phrase is appended to the
 * given EditText, and the cursor is moved after it.
 */
package com.pridenix.hljtv.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 语音输入:用系统的语音识别把说的话转成文字,追加到输入框末尾
 */
public class Voice {

	/**
	 * Created lazily under the class lock in getInstance.
	 */
	private static Voice instance;

	/**
	 * Set only between startListening and the first result or error; null otherwise.
	 */
	private SpeechRecognizer recognizer;

	private Voice() {
	}

	public static synchronized Voice getInstance() {
		if (instance == null) {
			instance = new Voice();
		}
		return instance;
	}

	/**
	 * 开始听写,识别出的文字追加到editText;设备没有语音识别时提示
	 */
	public void transition(final Context context, final EditText editText) {
		if (!SpeechRecognizer.isRecognitionAvailable(context)) {
			Toast.makeText(context, "当前设备不支持语音输入", Toast.LENGTH_SHORT).show();
			return;
		}
		// Destroys a recognizer left over from an earlier call, so a second tap restarts listening
		// instead of running two at once.
		release();
		recognizer = SpeechRecognizer.createSpeechRecognizer(context);
		recognizer.setRecognitionListener(new RecognitionListener() {

			@Override
			public void onResults(Bundle results) {
				// Entries are alternative hypotheses; only the first is used.
				ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
				if (texts != null && !texts.isEmpty()) {
					String content = editText.getText().toString() + texts.get(0);
					editText.setText(content);
					// Puts the cursor after the appended text.
					editText.setSelection(content.length());
				}
				release();
			}

			@Override
			public void onError(int error) {
				Toast.makeText(context, "没有听清,请再说一次", Toast.LENGTH_SHORT).show();
				// Every error code gets the same retry hint and ends the session; the next
				// transition builds a new recognizer.
				release();
			}

			@Override
			public void onReadyForSpeech(Bundle params) {
				Toast.makeText(context, "请说话", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onBeginningOfSpeech() {
			}

			@Override
			public void onRmsChanged(float rmsdB) {
			}

			@Override
			public void onBufferReceived(byte[] buffer) {
			}

			@Override
			public void onEndOfSpeech() {
			}

			@Override
			public void onPartialResults(Bundle partialResults) {
			}

			@Override
			public void onEvent(int eventType, Bundle params) {
			}
		});
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		recognizer.startListening(intent);
	}

	private void release() {
		if (recognizer != null) {
			recognizer.destroy();
			recognizer = null;
		}
	}
}
