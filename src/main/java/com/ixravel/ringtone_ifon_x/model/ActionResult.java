/*
 * Holds one integer status, read and written through plain accessors.
 */
package com.ixravel.ringtone_ifon_x.model;

public class ActionResult {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
