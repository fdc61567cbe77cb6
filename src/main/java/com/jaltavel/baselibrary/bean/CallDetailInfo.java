/*
 * Parsed form of the JSON in CallBaseInfo.data, with null-safe checks that read the nested
 * CallDetailSubInfo's cmd and message strings.
 */
package com.jaltavel.baselibrary.bean;

public class CallDetailInfo {
    private String businessID;
    private CallDetailSubInfo data;
    /**
     * -1 marks a key missing from the JSON; CallBaseInfo treats any other call_end as a finished
     * call.
     */
    private int call_type = -1;
    private int call_end = -1;

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public int getCall_type() {
        return call_type;
    }

    public void setCall_type(int call_type) {
        this.call_type = call_type;
    }

    public int getCall_end() {
        return call_end;
    }

    public void setCall_end(int call_end) {
        this.call_end = call_end;
    }

    public CallDetailSubInfo getData() {
        return data;
    }

    public void setData(CallDetailSubInfo data) {
        this.data = data;
    }

    /**
     * False when data or its cmd is null, because equals is called on the literal; the match is
     * case-sensitive.
     */
    public boolean isHangUp() {
        return data != null && "hangup".equals(data.getCmd());
    }

    public boolean isBusy() {
        return data != null && "lineBusy".equals(data.getMessage());
    }
}
