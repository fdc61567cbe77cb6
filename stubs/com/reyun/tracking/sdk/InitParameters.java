// Stand-in for the Reyun tracking SDK (com.reyun.tracking.sdk), not on Maven Central: events go to the log, nothing is sent.
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
    public String oaid;
}
