package zyxd.ycm.live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import testsupport.AppTests;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.activity.LoginByPhoneActivity;
import zyxd.ycm.live.ui.activity.LoginTests;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric as Android would: the App, then the launcher activity of the
 * manifest, following each screen it opens. Prints each screen with its visible texts and saves a
 * screenshot of it under target/screens. The backend stand-in answers from src/test/resources/start
 * (or the folder -Dbackend.data names). Run with: mvn test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    /**
     * Phone number typed on the phone-login screen.
     */
    private static final String PHONE = "13800138000";
    /**
     * Code typed after the code request.
     */
    private static final String CODE = "123456";

    @Test
    public void start() throws Exception {
        // The system property, when set, replaces the default answer folder.
        String data = System.getProperty("backend.data", "src/test/resources/start");
        LoginTests.settle();
        backend.BackendStub server = backend.BackendStub.start(new File(data));
        // The stub URL is set both as a system property and through CommonUtil, so code reading
        // either source gets the same address.
        System.setProperty("app.baseUrl", server.url());
        app.util.CommonUtil.setBaseUrl(RuntimeEnvironment.getApplication(), server.url());
        // Locking on the class object takes the same monitor as the class's static synchronized
        // methods while the helper is reset after the URL change.
        synchronized (zyxd.ycm.live.http.RetrofitHelper.class) {
            zyxd.ycm.live.http.RetrofitHelper.INSTANCE.reset();
        }
        System.out.println("Backend stand-in at " + server.url() + " answering from " + data);
        // Null when the manifest has no launcher activity; the loop then never runs.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> reached = new ArrayList<>();
        // The cap of eight screens ends the walk even if screens keep opening each other.
        for (int screen = 0; launch != null && screen < 8; screen++) {
            // asSubclass throws ClassCastException if the intent names a class that is not an
            // Activity.
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).setup();
            // Runs work posted to the main looper during setup, so the report sees the screen
            // after that work.
            shadowOf(Looper.getMainLooper()).idle();
            Activity activity = controller.get();
            reached.add(type.getSimpleName());
            report(activity, screen);
            act(activity, server);
            // These two screens are the end of the way in, so the walk stops without waiting for
            // another start.
            if (type.getSimpleName().equals("MainActivity") || type.getSimpleName().equals("RegisterPageStyle2")) {
                break;
            }
            // A null result ends the loop through the launch != null test.
            launch = AppTests.awaitStarted(activity, 300);
        }
        System.out.println("Screens reached: " + String.join(" -> ", reached));
        System.out.println("IM stand-in logged in as: " + com.tencent.imsdk.v2.ImStandIn.getLoginUser());
        for (backend.BackendStub.Received request : server.requests()) {
            System.out.println("Backend received: " + request);
        }
        server.shutdown();
    }

    /** What a new user does on each screen of the way in. */
    private static void act(Activity activity, backend.BackendStub server) {
        // The agreement button is tried before the activity type, so any screen that shows it gets
        // it tapped first.
        View agree = activity.findViewById(com.dravario.ku.R.id.agreementBt);
        if (agree != null && agree.isShown()) {
            System.out.println("  (a new user agrees to the privacy agreement)");
            agree.performClick();
        } else if (activity instanceof LoginActivityNew) {
            System.out.println("  (ticks the agreement box and taps phone login)");
            // The box is ticked before the phone-login tap.
            activity.findViewById(com.dravario.ku.R.id.loginAgreeCheckClick).performClick();
            activity.findViewById(com.dravario.ku.R.id.loginByPhone).performClick();
        } else if (activity instanceof LoginByPhoneActivity) {
            System.out.println("  (types " + PHONE + ", asks for the code, types the code " + CODE + ")");
            ((EditText) activity.findViewById(com.dravario.ku.R.id.login_phone_input)).setText(PHONE);
            activity.findViewById(com.dravario.ku.R.id.loginAgreeCheckClick).performClick();
            activity.findViewById(com.dravario.ku.R.id.tvSendCode).performClick();
            // Waits for the code request before typing the code; on timeout the walk only prints a
            // note and goes on.
            if (!await(() -> !server.requests("getTelCode").isEmpty())) {
                System.out.println("  (no code request reached the backend)");
            }
            ((EditText) activity.findViewById(com.dravario.ku.R.id.login_code_input)).setText(CODE);
            // No button is pressed after the code is typed, so this wait expects typing the code
            // alone to send the login request.
            if (!await(() -> !server.requests("newlogin").isEmpty())) {
                System.out.println("  (no login request reached the backend)");
            }
        }
        // An always-true condition, used so pending looper work runs once before the next screen
        // is looked for.
        AppTests.waitUntil(() -> true);
    }

    /** Whether the condition came true within 10 s of running the main looper. */
    private static boolean await(java.util.function.BooleanSupplier condition) {
        try {
            AppTests.waitUntil(condition);
            return true;
        } catch (AssertionError timedOut) {
            return false;
        }
    }

    private static void report(Activity activity, int index) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen " + (index + 1) + ": " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // Before layout the size is 0, and createBitmap rejects zero sizes, so 1080 by 1920 is
        // used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The index plus one matches the printed screen number; index 0 on LoginActivityNew gives
        // 1-LoginActivityNew.png.
        File file = new File(dir, (index + 1) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                // Newlines become spaces so each text prints on one indented line.
                texts.add(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
