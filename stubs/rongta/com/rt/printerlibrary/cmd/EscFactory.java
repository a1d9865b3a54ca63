/*
 * Stand-in for the Rongta printer SDK (no registry serves it), beside the parts of it that the
 * repo holds (cmd.EscCmd, utils): only the members the library calls, written from its callers.
 */
package com.rt.printerlibrary.cmd;

import com.rt.printerlibrary.factory.cmd.CmdFactory;

public class EscFactory implements CmdFactory {
    @Override
    public EscCmd create() {
        return new EscCmd();
    }
}
