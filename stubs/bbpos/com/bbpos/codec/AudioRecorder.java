package com.bbpos.codec;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the reader codec's audio input from the reader (no audio is recorded here): it keeps
// the commands sent and the messages queued for the controller.
class AudioRecorder {
    private final List<DeviceMessage> pending = new ArrayList<DeviceMessage>();
    private byte lastCommand = 0;
    private int state = -1;

    AudioRecorder(AudioSessionController controller, Context context) {
    }

    boolean queueCommand(DeviceCommand command) {
        lastCommand = command.getCommand();
        return true;
    }

    void queueMessage(DeviceMessage message) {
        pending.add(message);
    }

    void queueResponse(DeviceResponse response) {
        pending.add(response);
    }

    void clearPending() {
        pending.clear();
    }

    byte getLastCommand() {
        return lastCommand;
    }

    int getState() {
        return state;
    }

    void startListening() {
        state = 1;
    }

    void resume() {
        state = 1;
    }

    void pause() {
        state = 0;
    }

    void stop() {
        state = -1;
    }

    void stopRecording() {
        state = -1;
    }

    void reconfigure() {
        pending.clear();
    }
}
