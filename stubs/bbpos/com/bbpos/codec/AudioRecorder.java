package com.bbpos.codec;

import android.content.Context;

// Stand-in for the reader codec's audio input from the reader (no audio is recorded here): it keeps
// the last command sent and whether it listens.
class AudioRecorder {
    private byte lastCommand = 0;
    private int state = -1;

    AudioRecorder(AudioSessionController controller, Context context) {
    }

    boolean queueCommand(DeviceCommand command) {
        lastCommand = command.getCommand();
        return true;
    }

    void queueMessage(DeviceMessage message) {
    }

    void queueResponse(DeviceResponse response) {
    }

    void clearPending() {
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
    }
}
