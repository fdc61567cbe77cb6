/*
 * Checks that tapping a push notification delivered through the MiPush broadcast leads, through
 * the app's start chain, to the sender's chat. The test broadcasts the message. It then builds
 * each screen it finds started, in order: splash, login and main. Robolectric does not launch
 * started activities on its own, so this has to be done by hand. Finally it reads the chat intent
 * for the sender id. The backend stub is shut down in finally, so a failed assert still stops it.
 */
package zyxd.ycm.live.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

import backend.BackendStub;
import testsupport.AppTests;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.activity.SplashActivity;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.main.MainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XiaomiMsgReceiverTest {

    /**
     * Runs up to 100 rounds of 100 ms of main-looper time, 10 s of simulated time in all. Each
     * round it drains every started intent and returns the first one whose component class equals
     * type. Intents for other screens are dropped. Null means no match came in time.
     */
    private static Intent nextStarted(Application app, String type) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (type.equals(next.getComponent().getClassName())) return next;
            }
        }
        return null;
    }

    @Test
    public void tappingAChatPushOpensTheSendersChat() throws Exception {
        BackendStub stub = MainScreen.backend(new HashMap<>());
        try {
            AppTests.startApp();
            Application app = RuntimeEnvironment.getApplication();
            // What the MiPush service hands the app's receiver when its notification is tapped.
            MiPushMessage message = new MiPushMessage();
            message.setNotified(true);
            // The ext extra carries the push entity. Its chatType of 1 and sender of 2001 are what
            // the last check expects as chat_user_id 2001.
            message.getExtra().put("ext", "{\"entity\":{\"chatType\":1,\"sender\":\"2001\",\"nickname\":\"Lily\",\"content\":\"hi\"}}");
            // setPackage limits the broadcast to this app's receivers. The message travels under
            // key_message.
            app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName()).putExtra("key_message", message));

            Intent splash = nextStarted(app, SplashActivity.class.getName());
            assertNotNull(splash);
            // Each screen must be built and set up so that its own code runs and starts the next
            // one. Skipping a step would mean the next intent is never started and the wait
            // returns null.
            Robolectric.buildActivity(SplashActivity.class, splash).setup();
            Intent login = nextStarted(app, LoginActivityNew.class.getName());
            assertNotNull(login);
            Robolectric.buildActivity(LoginActivityNew.class, login).setup();
            Intent main = nextStarted(app, MainActivity.class.getName());
            assertNotNull(main);
            Robolectric.buildActivity(MainActivity.class, main).setup();
            Intent chat = nextStarted(app, "zyxd.fish.chat.ui.SingleChatActivity");
            assertNotNull(chat);
            assertEquals(2001L, chat.getLongExtra("chat_user_id", 0));
        } finally {
            stub.shutdown();
        }
    }
}
