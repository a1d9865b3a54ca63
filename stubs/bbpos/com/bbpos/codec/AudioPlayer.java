package com.bbpos.codec;

// Stand-in for the reader codec's audio output to the reader (no audio plays here).
class AudioPlayer {
    int retryCount = 0;
    private boolean running = false;

    AudioPlayer(AudioSessionController controller) {
    }

    void start() {
        running = true;
    }

    void stop() {
        running = false;
    }

    boolean isRunning() {
        return running;
    }

    void reset() {
        retryCount = 0;
    }
}
