package zyxd.ycm.live.mvp.bean;

import com.google.gson.annotations.SerializedName;

/** The SMS code request: b the phone number, c the scene (the build's channel name). */
public class Code {
    @SerializedName("b")
    private String b;
    @SerializedName("c")
    private String c;

    public void setB(String phone) {
        this.b = phone;
    }

    public void setC(String scene) {
        this.c = scene;
    }

    public void setPhone(String phone) {
        setB(phone);
    }

    public void setScene(String scene) {
        setC(scene);
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }
}
