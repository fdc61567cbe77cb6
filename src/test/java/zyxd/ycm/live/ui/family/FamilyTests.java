package zyxd.ycm.live.ui.family;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** View look-ups the family job tests share: shown texts under a view, and a dump of a screen when a wait fails. */
public final class FamilyTests {
    private FamilyTests() {
    }

    /** AppTests.loginAs plus the user id that LoginPresenter.cacheLoginData also stores in UserSession. */
    public static void login(long userId, String nick, int sex) {
        testsupport.AppTests.loginAs(userId, nick, sex);
        app.util.UserSession.updateUserId(userId);
    }

    /** AppTests.waitUntil with a longer cap: the first calls of a test JVM on a loaded machine can take over 10 s. */
    public static void await(java.util.function.BooleanSupplier condition) {
        for (int i = 0; ; i++) {
            try {
                testsupport.AppTests.waitUntil(condition);
                return;
            } catch (AssertionError e) {
                if (i == 2) throw e;
            }
        }
    }

    public static TextView find(View view, String text) {
        List<TextView> all = new ArrayList<>();
        collect(view, text, all);
        return all.isEmpty() ? null : all.get(0);
    }

    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    public static List<TextView> findAll(View view, String text) {
        List<TextView> all = new ArrayList<>();
        collect(view, text, all);
        return all;
    }

    private static void collect(View view, String text, List<TextView> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text, out);
        }
    }

    public static void dump(View v, String indent) {
        String name;
        try {
            name = v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            name = "";
        }
        System.out.println(indent + v.getClass().getSimpleName() + " " + name + " vis=" + v.getVisibility() + " h=" + v.getHeight()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
