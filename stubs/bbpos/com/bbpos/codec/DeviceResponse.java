package com.bbpos.codec;

// Stand-in for the reader codec's reply from the reader: the command it answers and a status byte.
class DeviceResponse extends DeviceMessage {
    private final byte status;

    DeviceResponse(byte command, byte status) {
        super(command);
        this.status = status;
    }

    byte getStatus() {
        return status;
    }
}
