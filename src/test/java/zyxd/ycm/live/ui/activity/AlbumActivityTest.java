/*
 * Checks that another user's album lays out three photos two per row, with the second slot of the
 * last row left INVISIBLE, and that the getImageList request names both the viewer 1001 and the
 * viewed user 2002 taken from the intent.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Test
    public void showsTheUsersPhotosTwoARow() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers("getImageList",
                "{\"a\":\"https://img.example/\",\"b\":[\"1.jpg\",\"2.jpg\",\"3.jpg\"]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("userId", 2002L).putExtra("sex", 0);
        AlbumActivity page = AppTests.open(AlbumActivity.class, intent);
        LinearLayout rows = page.findViewById(R.id.albumContainer);
        // Three photos give two rows: three divided by two, rounded up.
        SocialTests.waitUntil(stub, () -> rows.getChildCount() == 2);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.albumTwo).getVisibility());
        // With an odd count the right slot of the last row is INVISIBLE, so it keeps its space in
        // the row.
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.albumTwo).getVisibility());
        String body = stub.requests("getImageList").get(0).body;
        assertTrue(body, body.contains("1001") && body.contains("2002"));
    }
}
