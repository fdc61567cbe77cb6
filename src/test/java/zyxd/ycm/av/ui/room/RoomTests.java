package zyxd.ycm.av.ui.room;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Voice room answers built from the app's beans (RoomCreateRsp, MicSeatInfo, MicUserInfo) and what the screen shows. */
public final class RoomTests {
    private RoomTests() {
    }

    public static String user(long id, String name, boolean owner) {
        return "{\"userId\":" + id + ",\"userName\":\"" + name + "\",\"isOwner\":" + owner + ",\"userSig\":\"sig" + id + "\"}";
    }

    /** A room of 8 seats; seats[i] is the user JSON on seat i or null for an empty seat. */
    public static String room(long roomId, String name, String me, boolean onMic, String... seats) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            String u = i < seats.length ? seats[i] : null;
            if (i > 0) s.append(',');
            s.append(u == null ? "{\"seatIndex\":" + i + "}"
                    : "{\"seatIndex\":" + i + ",\"userId\":" + u.replaceAll(".*\"userId\":(\\d+).*", "$1") + ",\"userInfo\":" + u + "}");
        }
        return "{\"roomInfo\":{\"roomId\":" + roomId + ",\"rtcRoomId\":\"rtc" + roomId + "\",\"roomName\":\"" + name
                + "\",\"imGroupId\":\"grp" + roomId + "\"},\"micSeats\":[" + s + "],\"currentUser\":" + me
                + ",\"isOnMicOnline\":" + onMic + ",\"seatCount\":8,\"onlineUsers\":{\"onlineCount\":1}}";
    }

    public static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
