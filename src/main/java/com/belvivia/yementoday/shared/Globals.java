/*
 * The two values that Network.getState can report.
 */
package com.belvivia.yementoday.shared;

public class Globals {

    public enum NETWORK_STATE_VALUE {
        CONNECTED, DISCONNECTED
    }

    // Blocks instantiation
    private Globals() {
    }
}
