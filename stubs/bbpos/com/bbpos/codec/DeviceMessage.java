package com.bbpos.codec;

// Stand-in for the reader codec's message on the audio link: a command byte.
class DeviceMessage {
    private final byte command;

    DeviceMessage(byte command) {
        this.command = command;
    }

    byte getCommand() {
        return command;
    }
}
