// Stand-in for the app's Mp3Recorder (com.buihha.audiorecorder, native LAME encoder): the
// microphone is not used, so it records silence. startRecording creates the MP3 file at the
// path given and writes one silent MPEG-1 Layer III frame (128 kbit/s, 44.1 kHz, mono);
// stopRecording adds silent frames for the time recorded and closes the file, so the file
// holds as much silence as the press lasted. Stopping a recorder that is not recording does
// nothing.
package com.buihha.audiorecorder;

import android.app.Activity;

import java.io.FileOutputStream;
import java.io.IOException;

public class Mp3Recorder {

    /** 1152 samples at 44100 Hz. */
    private static final double FRAME_MILLIS = 1152 * 1000.0 / 44100;
    private static final byte[] SILENT_FRAME = new byte[144 * 128000 / 44100];

    static {
        SILENT_FRAME[0] = (byte) 0xFF;
        SILENT_FRAME[1] = (byte) 0xFB;
        SILENT_FRAME[2] = (byte) 0x90;
        SILENT_FRAME[3] = (byte) 0xC0;
    }

    private final String filePath;
    private FileOutputStream out;
    private long startTime;

    public Mp3Recorder(String filePath) {
        this.filePath = filePath;
    }

    public void startRecording(Activity activity) throws IOException {
        if (out != null) {
            return;
        }
        out = new FileOutputStream(filePath);
        out.write(SILENT_FRAME);
        startTime = System.currentTimeMillis();
    }

    public void stopRecording() throws IOException {
        if (out == null) {
            return;
        }
        try {
            long frames = (long) ((System.currentTimeMillis() - startTime) / FRAME_MILLIS);
            for (long i = 1; i < frames; i++) {
                out.write(SILENT_FRAME);
            }
        } finally {
            out.close();
            out = null;
        }
    }
}
