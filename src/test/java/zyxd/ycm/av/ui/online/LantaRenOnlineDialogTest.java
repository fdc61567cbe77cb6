/*
 * Checks the online-users dialog of a voice room as its owner sees it, with the room opened from a
 * create answer that is serialized into the intent. A tap on the online-count label opens the
 * dialog, whose two child fragments each hold a list: the audience first, then the seated users.
 * From the audience row the owner invites the guest. On the singer's seat row the owner first
 * mutes and then removes them. Each action is checked by the request body sent to the stub and by
 * the row text or toast that follows.
 */
package zyxd.ycm.av.ui.online;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;
import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.RoomCreateRsp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity;
import zyxd.ycm.av.ui.room.RoomTests;
import zyxd.ycm.live.ui.activity.CallTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LantaRenOnlineDialogTest {
    private static final long GUEST = 3003, SINGER = 4004;
    private BackendStub stub;

    @After
    public void tearDown() {
        if (stub != null) stub.shutdown();
    }

    /** The owner's room as the create screen opens it (NavigationHelper.startLiveRoom). */
    private FamilyLantaRenActivity ownerRoom(Map<String, String> answers) throws Exception {
        CallTests.login(1);
        stub = CallTests.backend(answers);
        String me = RoomTests.user(CallTests.ME, "me", true);
        RoomCreateRsp rsp = new Gson().fromJson(RoomTests.room(77, "管理间", me, true, me, RoomTests.user(SINGER, "singer", false)), RoomCreateRsp.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyLantaRenActivity.class)
                .putExtra("key_room_id", 77L).putExtra("key_room_info", rsp);
        FamilyLantaRenActivity room = AppTests.open(FamilyLantaRenActivity.class, intent);
        // Eight seat entries is the sign, here and in the room tests, that the room has finished
        // loading.
        CallTests.await(() -> room.voiceUsers().size() == 8);
        return room;
    }

    /**
     * Depth-first search for the first TextView whose text starts with the prefix; returns null
     * when none does.
     */
    private static View withText(View v, String prefix) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), prefix);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static RecyclerView list(Fragment f) {
        return (RecyclerView) find(f.getView());
    }

    /**
     * The same depth-first walk, stopping at the first RecyclerView found; list casts the result
     * for a fragment's view.
     */
    private static View find(View v) {
        if (v instanceof RecyclerView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void clickInRow(RecyclerView list, int row, int id) {
        // Waits until the row is bound, then asserts the button is visible, so a tap on a hidden
        // control cannot pass the test.
        CallTests.await(() -> list.findViewHolderForAdapterPosition(row) != null);
        View button = list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
        assertTrue(button.isShown());
        button.performClick();
    }

    @Test
    public void ownerInvitesFromTheAudienceAndManagesMicSeats() throws Exception {
        Map<String, String> a = new HashMap<>();
        // onlineCount says 3 but userList holds one guest, so the audience adapter is awaited at
        // exactly one item.
        a.put("live/online-users", "{\"onlineCount\":3,\"userList\":[" + RoomTests.user(GUEST, "guest", false) + "]}");
        a.put("micRoomInvite", "{}");
        a.put("live/sync", RoomTests.room(77, "管理间", RoomTests.user(CallTests.ME, "me", true), true,
                RoomTests.user(CallTests.ME, "me", true), RoomTests.user(SINGER, "singer", false)));
        a.put("live/admin/mute-mic", "{}");
        a.put("live/mic/kick-off", "{\"seatIndex\":1}");
        FamilyLantaRenActivity room = ownerRoom(a);
        View online = withText(room.getWindow().getDecorView(), "在线");
        assertNotNull(online);
        online.performClick();
        CallTests.await(() -> room.getOnlineDialog() != null && room.getOnlineDialog().getView() != null);
        List<Fragment> pages = room.getOnlineDialog().getChildFragmentManager().getFragments();
        // Waits until both pages exist and the audience list is laid out with its one row.
        CallTests.await(() -> pages.size() == 2 && list(pages.get(0)) != null && list(pages.get(0)).getAdapter().getItemCount() == 1);

        RecyclerView audience = list(pages.get(0));
        assertTrue(RoomTests.shows(audience, "guest"));
        // Before any action, no row in either the audience list or the seat view offers the 抱下麦
        // label.
        assertFalse(RoomTests.shows(audience, "抱下麦"));
        assertFalse(RoomTests.shows(room.findViewById(R.id.micSeatView), "抱下麦"));
        clickInRow(audience, 0, R.id.inviteTv);
        CallTests.await(() -> !stub.requests("micRoomInvite").isEmpty());
        assertTrue(stub.requests("micRoomInvite").get(0).body, stub.requests("micRoomInvite").get(0).body.contains(String.valueOf(GUEST)));

        RecyclerView seats = list(pages.get(1));
        // Two users are seated, the owner and the singer, so the singer is row 1.
        CallTests.await(() -> seats.getAdapter().getItemCount() == 2);
        Thread.sleep(1100);
        clickInRow(seats, 1, R.id.inviteTv);
        CallTests.await(() -> !stub.requests("live/admin/mute-mic").isEmpty());
        assertTrue(stub.requests("live/admin/mute-mic").get(0).body.contains(String.valueOf(SINGER)));
        // After the mute request, the same button's text turns to 取消.
        CallTests.await(() -> "取消".contentEquals(((android.widget.TextView) seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.inviteTv)).getText()));
        Thread.sleep(1100);
        // The row's other button then sends the kick-off carrying the singer's id, and the 已将其抱下麦位
        // toast follows.
        clickInRow(seats, 1, R.id.cancelTv);
        CallTests.await(() -> !stub.requests("live/mic/kick-off").isEmpty());
        assertTrue(stub.requests("live/mic/kick-off").get(0).body.contains(String.valueOf(SINGER)));
        CallTests.await(() -> "已将其抱下麦位".equals(CallTests.toast()));
    }
}
