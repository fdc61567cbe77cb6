package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dravario.ku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonaHomeActivityTest {

    static final String PROFILE = "{\"a\":\"Lily\",\"b\":24,\"f\":\"杭州\",\"q\":\"爱旅行\",\"w\":false,\"likeCount\":\"7\",\"homepageCanLike\":true}";

    static PersonaHomeActivity openProfile(BackendStub stub, long userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonaHomeActivity.class).putExtra("userId", userId);
        return AppTests.open(PersonaHomeActivity.class, intent);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOtherUsersProfile() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers("getPersonaHome", PROFILE,
                "getUserReport", "{\"a\":1,\"b\":\"你们都喜欢旅行\"}"));
        PersonaHomeActivity page = openProfile(stub, 2002);
        SocialTests.waitUntil(stub, () -> "Lily".equals(text(page, R.id.personaName)));
        assertEquals("杭州", text(page, R.id.personaCity));
        assertEquals("爱旅行", text(page, R.id.personaIntro));
        assertTrue(stub.requests("getPersonaHome").get(0).body.contains("2002"));
    }

    @Test
    public void followsTheUser() throws Exception {
        SocialTests.login(1001, "Me", 1);
        BackendStub stub = AppTests.backend(SocialTests.answers("getPersonaHome", PROFILE,
                "follow", "{}"));
        PersonaHomeActivity page = openProfile(stub, 2002);
        SocialTests.waitUntil(stub, () -> "关注".equals(text(page, R.id.personaFollow)));
        page.findViewById(R.id.personaFollow).performClick();
        SocialTests.waitUntil(stub, () -> "已关注".equals(text(page, R.id.personaFollow)));
        String body = stub.requests("follow").get(0).body;
        assertEquals("{\"a\":1001,\"b\":[2002]}", body);
    }
}
