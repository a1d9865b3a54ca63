/*
 * Queued commands only sit in a list that each reset call empties.
 */
package com.bbpos.codec;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the reader codec's buffer of commands waiting to be played to the reader.
class AudioBufferController {
    private final List<DeviceCommand> commands = new ArrayList<DeviceCommand>();

    AudioBufferController(AudioSessionController controller) {
    }

    void queueCommand(DeviceCommand command) {
        commands.add(command);
    }

    byte getCurrentCommand() {
        return commands.isEmpty() ? 0 : commands.get(commands.size() - 1).getCommand();
    }

    void prepare() {
        commands.clear();
    }

    void clear() {
        commands.clear();
    }

    void clearBuffer() {
        commands.clear();
    }

    void reset() {
        commands.clear();
    }

    void resetBuffer() {
        commands.clear();
    }
}
