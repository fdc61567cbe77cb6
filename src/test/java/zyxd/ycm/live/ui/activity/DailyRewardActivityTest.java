/*
 * Robolectric tests for the task and sign-in page. Each test serves canned JSON from a
 * BackendStub, opens DailyRewardActivity, and waits until TaskInfoManager holds the loaded answer.
 * It then taps task rows or the sign-in entry and checks the request bodies, dialogs and toasts
 * that result. setUp and tearDown reset static state so that one test's loaded tasks, open dialogs
 * or sign-in flag cannot carry into the next.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.ku.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.bootstrap.TaskInfoManager;
import backend.BackendStub;
import testsupport.AppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J75 tasks and rewards, J74 daily sign-in: the task page as Mine opens it. */
@RunWith(RobolectricTestRunner.class)
public class DailyRewardActivityTest {
    /**
     * Sign-in section template: its %s fills the "d" field, and the tests pass "false" to get the
     * 立即签到 button and "true" to get 明日再来.
     */
    static final String SIGN = "{\"a\":true,\"b\":[\"1:10\",\"2:20\",\"3:30\",\"4:40\",\"5:50\",\"6:60\",\"7:70\"],"
            + "\"c\":2,\"d\":%s,\"e\":\"+30\",\"f\":\"去签到\"}";
    /**
     * Task page template that embeds SIGN, so a single format call needs two arguments in order:
     * the %s for SIGN's "d", then the %d for the one task's "g". The tests pass 1 for a task they
     * claim and 2 for one they expect to read 已完成. The "n" list names the sections to show; one
     * test removes "b" from it.
     */
    static final String TASKS = "{\"b\":" + SIGN + ",\"c\":{\"a\":\"每日任务\",\"b\":[{\"a\":7,\"b\":\"完成一次聊天\","
            + "\"d\":\"1:50\",\"g\":%d,\"j\":3,\"m\":\"领取\"}]},\"n\":[\"b\",\"c\"]}";

    /**
     * Set by openWith and shut down in tearDown; it stays null if a test fails before opening,
     * which is why tearDown checks it.
     */
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        // The static "showing" flag on the sign dialog keeps its value between tests run in one
        // class loader, so it is forced back to false through reflection before each test opens
        // the dialog again.
        java.lang.reflect.Field showing = app.bootstrap.DailySignDialog.class.getDeclaredField("showing");
        showing.setAccessible(true);
        showing.setBoolean(null, false);
        AppTests.loginAs(1001L, "me", 0);
        // openWith waits for getTaskResponds() to become non-null. Clearing it here means an
        // answer cached by an earlier test cannot satisfy that wait before this test's request has
        // finished.
        TaskInfoManager.setTaskResponds(null);
    }

    @After
    public void tearDown() {
        if (stub != null) stub.shutdown();
        // Dismisses and forgets every dialog so that getLatestDialog() starts out null; several
        // tests wait on it turning non-null.
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        ShadowDialog.reset();
    }

    /**
     * Order matters: the stub must answer before the activity starts its task request. The layout
     * pass comes after loading, so that rows built from the answer get views.
     */
    private DailyRewardActivity openWith(Map<String, String> answers) throws Exception {
        stub = AppTests.backend(answers);
        DailyRewardActivity activity = AppTests.open(DailyRewardActivity.class, null);
        AppTests.waitUntil(() -> TaskInfoManager.getTaskResponds() != null);
        layout(activity);
        return activity;
    }

    /**
     * Measures and lays out the whole window at a fixed 1080x1920. Without this pass a
     * RecyclerView has no child views, and getChildAt or findViewHolderForAdapterPosition returns
     * null. EditLabelActivityTest reuses this method.
     */
    public static void layout(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void claimingAReadyTaskSendsItsIdAndShowsTheReward() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("requestTask", String.format(TASKS, "false", 1));
        answers.put("sendTaskResult", "{\"a\":7,\"b\":{\"a\":50,\"b\":\"领取成功\",\"c\":\"金币x50\"}}");
        DailyRewardActivity activity = openWith(answers);

        RecyclerView list = activity.findViewById(R.id.rvCheckInTask);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rewardTaskDoTv).performClick();
        // The click leads to both a request and a reward dialog, so the wait covers both before
        // either one is checked.
        AppTests.waitUntil(() -> !stub.requests("sendTaskResult").isEmpty() && ShadowDialog.getLatestDialog() != null);

        // 1001 is the user id given to loginAs in setUp, and 7 is the task's "a" value in TASKS.
        assertEquals("{\"a\":1001,\"b\":7}", stub.requests("sendTaskResult").get(0).body);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("领取成功", ((TextView) reward.findViewById(R.id.rewardTitleTv)).getText().toString());
    }

    /** Opened again once the tasks are loaded (as from Mine later on): the rows the cached answer holds still show. */
    @Test
    public void reopeningTheTaskPageShowsTheLoadedTasks() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("requestTask", String.format(TASKS, "false", 1));
        DailyRewardActivity first = openWith(answers);
        AppTests.waitUntil(() -> ((RecyclerView) first.findViewById(R.id.rvCheckInTask)).getAdapter().getItemCount() == 1);
        first.finish();

        DailyRewardActivity again = AppTests.open(DailyRewardActivity.class, null);
        // Two requests show that the second opening asked the server again instead of only showing
        // the cached answer.
        AppTests.waitUntil(() -> stub.requests("requestTask").size() >= 2);
        RecyclerView list = again.findViewById(R.id.rvCheckInTask);
        AppTests.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Layout comes after the item count reaches 1; with no layout pass, getChildAt(0) would
        // have no row to read the title from.
        layout(again);
        assertEquals("完成一次聊天", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.reward_task_title)).getText().toString());
    }

    @Test
    public void signingInFromTheTaskPageReportsAndShowsTodaysCoins() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("requestTask", String.format(TASKS, "false", 0));
        // An empty object stands for a successful sign-in reply.
        answers.put("requestDaySign", "{}");
        DailyRewardActivity activity = openWith(answers);

        activity.findViewById(R.id.llRewardSignItem).performClick();
        AppTests.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog sign = ShadowDialog.getLatestDialog();
        TextView confirm = sign.findViewById(R.id.dailySignConfirm);
        assertEquals("立即签到", confirm.getText().toString());
        confirm.performClick();
        // The confirm tap replaces the sign dialog with a reward dialog, so the wait ends once the
        // latest dialog is no longer the one captured above.
        AppTests.waitUntil(() -> ShadowDialog.getLatestDialog() != sign);

        // Only the logged-in user id, 1001, is sent.
        assertEquals("{\"a\":1001}", stub.requests("requestDaySign").get(0).body);
        TextView coins = ShadowDialog.getLatestDialog().findViewById(R.id.dailySignRewardsCoins);
        assertEquals("金币x30", coins.getText().toString());
    }

    @Test
    public void alreadySignedTodaySendsNothingAndSaysComeTomorrow() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // "true" for the sign field gives the already-signed state, in which the confirm button
        // reads 明日再来.
        answers.put("requestTask", String.format(TASKS, "true", 0));
        DailyRewardActivity activity = openWith(answers);

        activity.findViewById(R.id.llRewardSignItem).performClick();
        AppTests.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.dailySignConfirm);
        assertEquals("明日再来", confirm.getText().toString());
        confirm.performClick();
        AppTests.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("今日已签到，请明日再来", ShadowToast.getTextOfLatestToast());
        // No sign-in request is made in this state; the tap only shows the toast.
        assertTrue(stub.requests("requestDaySign").isEmpty());
    }

    @Test
    public void aFailedSignInKeepsTheDialogOpenAndCanBeRetried() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("requestTask", String.format(TASKS, "false", 0));
        // An envelope with a nonzero code and null data stands for a failed sign-in.
        answers.put("requestDaySign", "{\"code\":5,\"msg\":\"签到失败\",\"data\":null}");
        DailyRewardActivity activity = openWith(answers);

        activity.findViewById(R.id.llRewardSignItem).performClick();
        AppTests.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog sign = ShadowDialog.getLatestDialog();
        TextView confirm = sign.findViewById(R.id.dailySignConfirm);
        confirm.performClick();
        AppTests.waitUntil(() -> !stub.requests("requestDaySign").isEmpty());

        // After the failed request the dialog is still showing and the button still reads 立即签到, so
        // it can be tapped again.
        assertTrue(sign.isShowing());
        assertEquals("立即签到", confirm.getText().toString());
    }

    /** The server's section order leaves out the sign-in entry ("n" without "b"): opened again, the page shows the tasks as the server has them now. */
    @Test
    public void reopeningATaskPageWithoutTheSignInSectionShowsTheLatestTasks() throws Exception {
        // Drops "b" from the "n" list, so the answer names only the task section.
        String noSignIn = String.format(TASKS, "false", 1).replace("\"n\":[\"b\",\"c\"]", "\"n\":[\"c\"]");
        Map<String, String> answers = new HashMap<>();
        answers.put("requestTask", noSignIn);
        DailyRewardActivity first = openWith(answers);
        AppTests.waitUntil(() -> ((RecyclerView) first.findViewById(R.id.rvCheckInTask)).getAdapter().getItemCount() == 1);
        first.finish();

        // The second answer changes only the task's "g" from 1 to 2, so a row reading 已完成 proves
        // that the page shows the new answer and not the cached first one.
        stub.answer("requestTask", noSignIn.replace("\"g\":1", "\"g\":2"));
        DailyRewardActivity again = AppTests.open(DailyRewardActivity.class, null);
        RecyclerView list = again.findViewById(R.id.rvCheckInTask);
        // Lays out again on every poll, because the new rows arrive after the load and get views
        // only after a layout pass.
        AppTests.waitUntil(() -> {
            layout(again);
            return list.getChildCount() == 1
                    && "已完成".equals(((TextView) list.getChildAt(0).findViewById(R.id.rewardTaskDoTv)).getText().toString());
        });
        assertEquals("完成一次聊天", ((TextView) list.getChildAt(0).findViewById(R.id.reward_task_title)).getText().toString());
    }
}
