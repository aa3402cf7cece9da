package com.ralrilor.couverter.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import java.io.File;

import ws.schild.jave.Encoder;
import ws.schild.jave.MultimediaObject;
import ws.schild.jave.encode.AudioAttributes;
import ws.schild.jave.encode.EncodingAttributes;

/**
 * Encodes a slice of the input file ("start" and "duration" in whole seconds) to an MP3 at
 * "outputFileName", then replies to "messenger" with the output path under "text". A failure is
 * logged and replied all the same, so the caller's converting dialog closes.
 */
public class VideoTrimmingService extends IntentService {

    public VideoTrimmingService() {
        super("VideoTrimmingService");
    }

    /**
     * IntentService runs this on its own worker thread, one intent at a time, so the encode does
     * not block the UI.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        String outputFileName = intent.getStringExtra("outputFileName");
        try {
            AudioAttributes audio = new AudioAttributes();
            audio.setCodec("libmp3lame");
            EncodingAttributes attrs = new EncodingAttributes();
            attrs.setOutputFormat("mp3");
            attrs.setAudioAttributes(audio);
            // JAVE takes the offset and duration in seconds. The senders pass whole seconds, so
            // any fraction is already dropped. A missing extra reads as 0.
            attrs.setOffset((float) intent.getIntExtra("start", 0));
            attrs.setDuration((float) intent.getIntExtra("duration", 0));
            new Encoder().encode(new MultimediaObject(new File(intent.getStringExtra("inputFileName"))),
                    new File(outputFileName), attrs);
        } catch (Exception e) {
            Log.e("VideoTrimmingService", "Conversion failed", e);
        }
        // This is reached after success and failure alike, so the reply carries the output path
        // either way.
        Message message = Message.obtain();
        Bundle data = new Bundle();
        data.putString("text", outputFileName);
        message.setData(data);
        // A missing "messenger" extra makes this a null call. That error is caught and logged like
        // a failed send.
        try {
            ((Messenger) intent.getParcelableExtra("messenger")).send(message);
        } catch (Exception e) {
            Log.e("VideoTrimmingService", "Reply failed", e);
        }
    }
}
