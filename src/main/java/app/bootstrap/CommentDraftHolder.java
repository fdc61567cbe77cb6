/*
 * Keeps one process-wide comment draft in static fields, mirrored into SharedPreferences, and
 * tracks the soft keyboard of the last attached activity. bindDraft attaches to the activity,
 * restores the draft into the input, watches its edits and opens the keyboard. releaseDraft
 * detaches the watcher, empties the input, saves the draft and hides the keyboard, so the two are
 * used as a pair. The keyboard listener updates inputVisible and passes each opening height to the
 * shared callback.
 */
package app.bootstrap;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.blankj.utilcode.util.KeyboardUtils;

import java.lang.ref.WeakReference;

/**
 * 评论输入草稿：收起键盘时保存未发送的文字，再次打开输入框时恢复；同时跟踪软键盘的显示与高度。
 */
public class CommentDraftHolder {

    public interface KeyboardCallback {
        void onKeyboardShown(int softHeight);
    }

    private static final String PREFS = "comment_draft";
    private static final String KEY = "draft";

    /**
     * Emptying the input by typing stores null, while setDraft and update store exactly what they
     * are given.
     */
    private static String draft;
    private static KeyboardCallback callback;
    private static boolean inputVisible;
    /**
     * The references are weak, so these static fields do not keep a finished activity or its input
     * alive.
     */
    private static WeakReference<Activity> attached = new WeakReference<>(null);
    private static WeakReference<EditText> boundInput = new WeakReference<>(null);

    private static final TextWatcher WATCHER = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit replaces only the in-memory draft. It reaches preferences only through
            // saveDraft, update or releaseDraft.
            draft = s.length() == 0 ? null : s.toString();
        }
    };

    public static void attach(Activity activity) {
        // The same activity is not attached twice. For a new activity, any listener already on its
        // window is removed before registering, so heights are not reported twice.
        if (activity == null || attached.get() == activity) return;
        attached = new WeakReference<>(activity);
        KeyboardUtils.unregisterSoftInputChangedListener(activity.getWindow());
        KeyboardUtils.registerSoftInputChangedListener(activity, height -> {
            // A height of 0 means the keyboard closed, and the callback hears only about openings.
            inputVisible = height > 0;
            if (inputVisible && callback != null) callback.onKeyboardShown(height);
        });
    }

    public static void bindDraft(Activity activity, EditText input) {
        if (input == null) return;
        attach(activity);
        // Preferences are read only when memory holds no draft, so an in-memory draft wins even if
        // it was never saved.
        if (draft == null && activity != null) draft = load(activity);
        EditText old = boundInput.get();
        // The watcher is one shared instance, so it is moved off the previous input first;
        // otherwise both inputs would write the same draft.
        if (old != null) old.removeTextChangedListener(WATCHER);
        String shown = draft == null ? "" : draft;
        // The text is set only when it differs and while the watcher is off this input, so
        // restoring fires no afterTextChanged; the caret then goes to the end.
        if (!TextUtils.equals(shown, input.getText())) {
            input.setText(shown);
            input.setSelection(input.length());
        }
        input.addTextChangedListener(WATCHER);
        boundInput = new WeakReference<>(input);
        input.requestFocus();
        KeyboardUtils.showSoftInput(input);
    }

    public static void releaseDraft(Activity activity, EditText input) {
        if (input != null) {
            input.removeTextChangedListener(WATCHER);
            // The field is emptied after the watcher is removed, so clearing it does not wipe the
            // draft saved on the next line.
            input.setText("");
            input.clearFocus();
        }
        saveDraft(activity, draft);
        hideKeyboard(activity, input);
    }

    public static void update(Activity activity, String text) {
        draft = text;
        // Sets memory and preferences together, unlike setDraft, which changes only memory.
        saveDraft(activity, text);
    }

    public static void saveDraft(Context context, String text) {
        if (context == null) return;
        // A null text removes the key, so a later load returns null.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, text).apply();
    }

    private static String load(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
    }

    public static String getDraft() {
        return draft;
    }

    public static void setDraft(String text) {
        draft = text;
    }

    public static KeyboardCallback getCallback() {
        return callback;
    }

    public static void setCallback(KeyboardCallback value) {
        callback = value;
    }

    /** A touch on the input while the keyboard is already up needs no new preparation. */
    public static boolean consumeEvent() {
        return inputVisible && callback != null;
    }

    public static boolean isInputVisible() {
        return inputVisible;
    }

    public static void hideKeyboard(Activity activity, EditText input) {
        // The input is preferred for hiding. With neither input nor activity nothing is hidden,
        // yet inputVisible is still cleared.
        if (input != null) {
            KeyboardUtils.hideSoftInput(input);
        } else if (activity != null) {
            KeyboardUtils.hideSoftInput(activity);
        }
        inputVisible = false;
    }

    public static void onPagePaused() {
        // Hiding happens only while the keyboard is up and the activity is still referenced; if
        // the bound input is gone, the activity is used.
        Activity activity = attached.get();
        if (inputVisible && activity != null) hideKeyboard(activity, boundInput.get());
    }
}
