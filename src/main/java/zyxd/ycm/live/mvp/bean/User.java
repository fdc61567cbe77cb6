package zyxd.ycm.live.mvp.bean;

import com.google.gson.annotations.SerializedName;

/** A request naming one user: a is the user id. */
public class User {
    @SerializedName("a")
    private long a;

    public User() {
    }

    public User(long userId) {
        this.a = userId;
    }

    public long getA() {
        return a;
    }

    public void setUserId(long userId) {
        this.a = userId;
    }
}
