package com.jaltavel.baselibrary.bean;

/** The data of a call signalling message: its command ("hangup", ...) and message ("lineBusy", ...). */
public class CallDetailSubInfo {
    private String cmd;
    private String message;

    public String getCmd() { return cmd; }

    public String getMessage() { return message; }
}
