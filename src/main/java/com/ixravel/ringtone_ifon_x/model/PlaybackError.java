/*
 * Immutable carrier of one integer error code, set at construction.
 */
package com.ixravel.ringtone_ifon_x.model;

public class PlaybackError {

    private final int code;

    public PlaybackError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
