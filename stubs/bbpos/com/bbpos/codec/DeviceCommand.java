package com.bbpos.codec;

// Stand-in for the reader codec's command to the reader (nothing is played here): its command byte,
// and the packet index when the data goes in several packets.
class DeviceCommand extends DeviceMessage {
    private int packetIndex = 0;

    DeviceCommand(byte command, byte[] data) {
        super(command);
    }

    int getPacketIndex() {
        return packetIndex;
    }
}
