/*
 * Stand-in for the Rongta printer SDK (no registry serves it), beside the parts of it that the
 * repo holds (cmd.EscCmd, utils): only the members the library calls, written from its callers.
 */
package com.rt.printerlibrary.bean;

public class Position {
    public int x;
    public int y;

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
