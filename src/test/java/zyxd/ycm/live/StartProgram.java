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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric as Android would: the App, then the launcher activity of the
 * manifest, following each screen it opens. Prints each screen with its visible texts and saves a
 * screenshot of it under target/screens. Run with: mvn test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        String data = System.getProperty("backend.data");
        backend.BackendStub server = data == null
                ? backend.BackendStub.start(new java.util.HashMap<>())
                : backend.BackendStub.start(new File(data));
        System.setProperty("app.baseUrl", server.url());
        System.out.println("Backend stand-in at " + server.url());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> reached = new ArrayList<>();
        for (int screen = 0; launch != null && screen < 8; screen++) {
            Class<? extends Activity> type;
            try {
                type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("Screen " + launch.getComponent().getClassName() + " is not in the build yet (excluded-sources.txt)");
                break;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).setup();
            shadowOf(Looper.getMainLooper()).idle();
            Activity activity = controller.get();
            reached.add(type.getSimpleName());
            report(activity, screen);
            View agree = activity.findViewById(com.dravario.ku.R.id.agreementBt);
            if (agree != null && agree.isShown()) {
                System.out.println("  (a new user agrees to the privacy agreement)");
                agree.performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (launch == null) {
                launch = shadowOf(activity).getNextStartedActivity();
            }
        }
        System.out.println("Screens reached: " + String.join(" -> ", reached));
        for (backend.BackendStub.Received request : server.requests()) {
            System.out.println("Backend received: " + request);
        }
        server.shutdown();
    }

    private static void report(Activity activity, int index) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen " + (index + 1) + ": " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, (index + 1) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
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
