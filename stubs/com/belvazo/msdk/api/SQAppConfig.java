/*
 * Stand-in for the BelvaZo SDK, which can't be had here: the game config (gid, pid, refer) that
 * BelvaZoCore.init reads from the app's manifest.
 */
package com.belvazo.msdk.api;

public class SQAppConfig {

    private final String gameid;
    private final String partner;
    private final String refer;

    public SQAppConfig(String gameid, String partner, String refer) {
        this.gameid = gameid;
        this.partner = partner;
        this.refer = refer;
    }

    public String getGameid() {
        return gameid;
    }

    public String getPartner() {
        return partner;
    }

    public String getRefer() {
        return refer;
    }
}
