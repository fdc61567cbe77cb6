/*
 * Robolectric tests for the greeting library. The overview page shows a status per greeting kind,
 * and its text row opens the text greeting editor. In the editor, the add button opens an inline
 * panel whose save sends the greeting and reloads the list; when the library is already full, a
 * toast is shown instead. setUp serves a library with one text greeting, and a test may replace
 * that answer before opening a page.
 */
package zyxd.ycm.live.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J63 my greeting library: the overview, and adding a text greeting. */
@RunWith(RobolectricTestRunner.class)
public class EditHelloActivityTest {
    /**
     * Library template: %d fills the "c" count shown as "N条", and %s fills the "c1" array with
     * greeting objects. "c3" holds the hint text the full-library test expects to see as a toast.
     */
    public static final String LIBRARY = "{\"a\":\"未设置\",\"b\":\"1条\",\"c\":\"%d条\",\"d\":\"\",\"a1\":[],\"a2\":3,\"a3\":\"\","
            + "\"b1\":[],\"b2\":3,\"b3\":\"\",\"c1\":[%s],\"c2\":2,\"c3\":\"文字招呼最多2条\"}";
    /**
     * One text greeting with id "h1"; the full-library test adds a copy with id "h2" to make two
     * entries.
     */
    public static final String ONE = "{\"a\":\"h1\",\"b\":1,\"c\":\"你好呀\"}";

    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        AppTests.loginAs(1001L, "me", 0);
        Map<String, String> answers = new HashMap<>();
        answers.put("myHelloContentListV3", String.format(LIBRARY, 1, ONE));
        // A zero-code envelope whose "msg" is the text the add test expects in the toast.
        answers.put("getaddHelloContent", "{\"code\":0,\"msg\":\"添加成功\",\"data\":null}");
        stub = AppTests.backend(answers);
    }

    @After
    public void tearDown() {
        stub.shutdown();
    }

    /**
     * Waits until the editor's list holds at least one item, which shows that the library has
     * loaded before any tap.
     */
    private static void waitForRows(EditHelloHiActivity activity) {
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.editHiRl);
        AppTests.waitUntil(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void theLibraryShowsEachKindsStateAndOpensTheTextEditor() {
        EditHelloActivity activity = AppTests.open(EditHelloActivity.class, null);
        TextView txt = activity.findViewById(R.id.helloTxtStatus);
        // The status text is empty until the library loads, so the wait ends once any text
        // appears.
        AppTests.waitUntil(() -> txt.getText().length() > 0);

        assertEquals("1条", txt.getText().toString());
        assertEquals("未设置", ((TextView) activity.findViewById(R.id.helloVoiceStatus)).getText().toString());
        activity.findViewById(R.id.helloTxtLl).performClick();
        assertEquals(EditHelloHiActivity.class.getName(), AppTests.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void addingATextGreetingSavesItAndReloadsTheList() {
        EditHelloHiActivity activity = AppTests.open(EditHelloHiActivity.class, null);
        waitForRows(activity);

        activity.findViewById(R.id.addHelloHiBtn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editHelloHiDialog).getVisibility());
        ((EditText) activity.findViewById(R.id.editHiTxt)).setText("晚上好");
        activity.findViewById(R.id.editHiSave).performClick();
        // A second library request shows that the list was reloaded after the save.
        AppTests.waitUntil(() -> stub.requests("myHelloContentListV3").size() == 2);

        // The new greeting's text goes out with the user id 1001 and fixed values for the other
        // fields.
        assertEquals("{\"a\":1001,\"b\":2,\"c\":\"晚上好\",\"d\":0,\"e\":0,\"f\":0}", stub.requests("getaddHelloContent").get(0).body);
        // After the save the input panel is hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.editHelloHiDialog).getVisibility());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFullTextLibraryRefusesAnotherWithTheServersHint() {
        // Replaces setUp's answer before the page opens, so the editor loads two text greetings
        // and the "2条" count.
        stub.answer("myHelloContentListV3", String.format(LIBRARY, 2, ONE + "," + ONE.replace("h1", "h2")));
        EditHelloHiActivity activity = AppTests.open(EditHelloHiActivity.class, null);
        waitForRows(activity);

        activity.findViewById(R.id.addHelloHiBtn).performClick();

        assertEquals("文字招呼最多2条", ShadowToast.getTextOfLatestToast());
        // The panel is not opened, and the toast shows the server's "c3" hint text.
        assertTrue(activity.findViewById(R.id.editHelloHiDialog).getVisibility() != View.VISIBLE);
    }
}
