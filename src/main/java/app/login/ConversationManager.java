/*
 * Backs a conversation management page: it loads chats, tracks which ones are checked for
 * deletion, and deletes them. A load runs on its own thread and keeps conversations whose C2C user
 * id converts to nonzero. It posts the list to the main handler unless cancelLoad or a newer
 * startLoad took over. setSelectedConversations stores a baseline that updateAllCheckIcon compares
 * with the current marks by C2C user id. updateDeleteView counts marks on a worker thread, then
 * relabels the delete button and binds a confirm dialog. Confirming deletes through
 * IMAgentManager, reloads the page and posts the deleted list on EventBus.
 */
package app.login;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.conversation.ConversationAppHelper;
import com.tencent.imsdk.conversation.IMAgentManager;
import com.tencent.imsdk.conversation.IMConversation;
import com.dravario.ku.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.adapter2.ConversationListAdapter;
import app.util.CommonUtil;
import app.util.FamilyCache;
import app.util.LogUtil;
import app.util.ToastUtil;
import app.util.AppContext;
import com.jaltavel.baselibrary.base.LoadingManager;
import org.greenrobot.eventbus.EventBus;
import app.dialog.DialogFactory;
import chat.ui.ChatNavigator;
import chat.ui.NavigationHelper;
import app.callback.ListCallback;

import zyxd.ycm.live.page.ConversationManagerPage;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 消息列表  管理
 */
public class ConversationManager {

    private final String logTag = "ConversationManager_";
    /**
     * Shared across callers, so selectedConversations and the load state outlive any one page.
     */
    private static ConversationManager instance;
    /**
     * Written by cancelLoad and startLoad, read by the loader thread; the loader sets it back to
     * false when it stops because of it.
     */
    private volatile boolean loadCancelled = false;
    /**
     * Thread of the load started last. cancelLoad clears it, so an older or cancelled loader never
     * delivers its result.
     */
    private volatile Thread loadThread;
    /**
     * Baseline of checked conversations; it holds the same objects as the page list, not copies.
     */
    private final List<IMConversation> selectedConversations = new ArrayList<>();

    private ConversationManager() {

    }

    public static ConversationManager getInstance() {
        if (ConversationManager.instance == null) {
            synchronized (ConversationManager.class) {
                ConversationManager.instance = new ConversationManager();
            }
        }
        return ConversationManager.instance;
    }

    // 启动会话加载
    public void startLoad(ListCallback callback) {
        // Clearing the flag cannot revive an older loader, because that loader also stops once
        // loadThread no longer points at it.
        loadCancelled = false;
        Thread thread = new Thread(() -> loadConversations(callback));
        // Assigned before start so the new thread's first identity check already finds itself as
        // the current loader.
        loadThread = thread;
        thread.start();
    }

    // 停止会话加载
    public void cancelLoad() {
        loadCancelled = true;
        loadThread = null;
    }

    // 执行实际的会话加载逻辑
    private void loadConversations(ListCallback callback) {
        List<IMConversation> snapshot = new ArrayList<>();
        List<IMConversation> mConversationList = ConversationAppHelper.INSTANCE.getConversationData();
        List<IMConversation> list = new ArrayList<>();
        if (mConversationList.size() > 0) {
            snapshot.addAll(mConversationList);
        }
        if (snapshot.size() > 0) {
            for (IMConversation conversationBean : snapshot) {
                // 检查是否需要提前终止加载
                if (loadCancelled || loadThread != Thread.currentThread()) {
                    // Stops without calling the callback when cancelLoad ran or another startLoad
                    // replaced loadThread, and resets the flag for the next load.
                    loadCancelled = false;
                    return;
                }
                // Conversations whose C2C user id converts to 0 are left out of the result.
                long userId = CommonUtil.toUserId(conversationBean.getC2cUserID());
                if (userId != 0) {
                    LogUtil.log(logTag + "添加的用户信息：" + conversationBean.getC2cNickname());
                    // Marks are cleared on the shared objects themselves, since the copy holds the
                    // same references, so every fresh load starts with nothing checked.
                    conversationBean.setCheckDelete(false);
                    list.add(conversationBean);
                }
            }
        }

        // 检查是否需要提前终止加载
        if (loadCancelled || loadThread != Thread.currentThread()) {
            loadCancelled = false;
            return;
        }
        if (callback != null) {
            // Captured so the posted task can check again on the main thread; a cancelLoad or
            // startLoad between post and run still stops delivery.
            Thread self = Thread.currentThread();
            AppContext.mainHandler.post(() -> {
                if (loadThread == self) {
                    callback.onCallback(list);
                }
            });
        }


    }

    /**
     * 无消息列表 展示
     */
    public void showEmptyState(Activity mActivity) {
        // All view work is skipped once the activity is finishing or destroyed.
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            ImageView nullIcon = mActivity.findViewById(R.id.nullIcon);
            nullIcon.setImageResource(R.mipmap.comyuai_lib_icon_null_chat_close);
            TextView nullTip = mActivity.findViewById(R.id.nullTip);
            nullTip.setText(R.string.chat_null);
            TextView nullBtn = mActivity.findViewById(R.id.nullBtn);
            nullBtn.setVisibility(View.VISIBLE);
            nullBtn.setText(R.string.flirt_btn);
        }
    }


    /**
     * 消息列表  更新全选按钮
     */
    public void updateAllCheckIcon(ConversationManagerPage mActivity, List<IMConversation> list) {
        //更新全选状态
        AtomicBoolean isCheckAll = new AtomicBoolean(true);
        List<IMConversation> tempList = new ArrayList<>();
        list.forEach(it -> {
            if (it.isCheckDelete()) {
                tempList.add(it);
            }
        });
        // Differing counts already mean the marks do not match the baseline; for example 2 marked
        // against 3 selected gives the unchecked icon without comparing any ids.
        if (tempList.size() != selectedConversations.size()) {
            isCheckAll.set(false);
        } else {
            // With equal counts, each marked item is looked up in the baseline by C2C user id, and
            // one miss clears isCheckAll.
            tempList.forEach(it -> {
                AtomicBoolean isContain = new AtomicBoolean(false);
                selectedConversations.forEach(selected -> {
                    if (Objects.equals(it.getC2cUserID(), selected.getC2cUserID())) {
                        isContain.set(true);
                    }
                });
                if (!isContain.get()) {
                    isCheckAll.set(false);
                }
            });
        }
        // The checked image needs both a matching baseline and at least one marked item.
        ImageView conversationManagerAllCheck = mActivity.findViewById(R.id.conversationManagerAllCheck);
        // 按钮状态
        if (!isCheckAll.get() || tempList.isEmpty()) {
            conversationManagerAllCheck.setImageResource(R.mipmap.comyuai_app_conversation_manager_icon_un_check);
        } else {
            conversationManagerAllCheck.setImageResource(R.mipmap.comyuai_app_conversation_manager_icon_check);
        }
        conversationManagerAllCheck.setSelected(isCheckAll.get());
    }

    /**
     * 更新空数据 布局显示
     */
    public void updateEmptyView(Activity mActivity, List<IMConversation> list) {
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            LinearLayout emptyParent = mActivity.findViewById(R.id.conversationManagerEmptyParent);

            // A null or empty list fills and shows the empty layout; any item hides it.
            if (list != null && list.size() > 0) {
                emptyParent.setVisibility(View.GONE);
            } else {
                showEmptyState(mActivity);
                emptyParent.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 设置之前选中的 好友列表
     */
    public void setSelectedConversations(List<IMConversation> list) {
        // updateAllCheckIcon compares later marks against the state recorded here.
        selectedConversations.clear();
        for (IMConversation it : list) {
            if (it.isCheckDelete()) {
                selectedConversations.add(it);
            }
        }
    }

    /**
     * 空状态按钮点击
     * */
    public void bindNullButton(ConversationManagerPage mActivity) {
        LogUtil.log(logTag + "点击去聊天 1");
        mActivity.findViewById(R.id.nullBtn).setOnClickListener(v -> onNullButtonClick(mActivity, v));
    }

    /**
     * 条目右侧点击
     * */
    public void bindItemView(Activity mActivity, ConversationListAdapter.ConversationViewHolder holder, IMConversation conversationBean) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        holder.rightContainer.setOnClickListener(v -> openConversation(conversationBean, v));
    }

    /**
     * 更新删除按钮
     */
    public void updateDeleteView(ConversationManagerPage mActivity, List<IMConversation> list) {
        TextView conversationManagerDelete = mActivity.findViewById(R.id.conversationManagerDelete);
        // With no items the button is greyed at once; otherwise counting and binding run on a new
        // thread and return to the main thread.
        if (list == null || list.size() == 0) {
            conversationManagerDelete.setTextColor(Color.parseColor("#999999"));
            conversationManagerDelete.setBackgroundResource(R.drawable.comyuai_conversation_delete_un_check_bg);
            return;
        }
        // 独立线程 计算是否需要去刷新 按钮显示
        new Thread(() -> refreshDeleteButton(list, mActivity, conversationManagerDelete)).start();
    }

    /**
     * Navigates with code 17 and then recycles the page; if navigate throws, the exception is
     * printed and recycle is skipped.
     */
    private void onNullButtonClick(ConversationManagerPage mActivity, View v) {
        LogUtil.print("ConversationManager_点击去聊天3");
        try {
            NavigationHelper.navigate(17, null, null,
                    0, null, null, 0, false);
            mActivity.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null conversation does nothing; otherwise the user id is converted with AppUtil.toLong.
     */
    private static void openConversation(IMConversation conversationBean, View view) {
        if (conversationBean != null) {
            ChatNavigator.INSTANCE.openChat(AppUtil.toLong(conversationBean.getC2cUserID()), conversationBean.getC2cFaceUrl());
        }
    }

    /**
     * The count is taken once here, so both main-thread tasks use the same checkList and size.
     */
    private void refreshDeleteButton(List<IMConversation> list, ConversationManagerPage mActivity, TextView conversationManagerDelete) {
        List<IMConversation> checkList = new ArrayList<>();
        for (IMConversation it : list) {
            if (it.isCheckDelete()) {
                checkList.add(it);
            }
        }
        int size = checkList.size();
        mActivity.runOnUiThread(() -> updateDeleteText(size, conversationManagerDelete));
        AppContext.mainHandler.post(() -> bindDeleteButton(checkList, conversationManagerDelete, mActivity, size, list));
    }

    /**
     * 更新删除按钮文字
     * */
    private static void updateDeleteText(int size, TextView conversationManagerDelete) {
        // For example size 3 gives "删除(3)", while 0 gives the bare label.
        if (size > 0) {
            conversationManagerDelete.setText("删除" + "(" + size + ")");
        } else {
            conversationManagerDelete.setText("删除");
        }
    }

    private void bindDeleteButton(List<IMConversation> checkList, TextView conversationManagerDelete, ConversationManagerPage mActivity, int size, List<IMConversation> list) {
        // With nothing marked, clicks are disabled and the button is dimmed to half opacity.
        if (checkList.isEmpty()) {
            conversationManagerDelete.setClickable(false);
            conversationManagerDelete.setAlpha(0.5f);
        } else {
            conversationManagerDelete.setClickable(true);
            conversationManagerDelete.setAlpha(1.0f);
            conversationManagerDelete.setOnClickListener(v -> confirmDelete(checkList, mActivity, size, list, conversationManagerDelete, v));
        }
    }

    /**
     * 点击删除记录的时候 需要确认一下
     * */
    private void confirmDelete(List<IMConversation> checkList, ConversationManagerPage mActivity, int size, List<IMConversation> list, TextView conversationManagerDelete, View v) {
        // checkList is cleared after a successful delete, so a later click on this round's
        // listener ends here.
        if (checkList.isEmpty()) {
            return;
        }
        String content = buildConfirmMessage(mActivity.filtrateType, size);
        DialogFactory.getInstance()
                .showConfirmDialog(mActivity, content, "删除对话将永久删除聊天记录", "取消", "确认删除",
                        code -> deleteSelected(mActivity, checkList, list, conversationManagerDelete, code));
    }

    /**
     * Types 1, 2 and 3 each get their own wording; any other type keeps the generic question. For
     * example filtrateType 2 with size 4 gives "确定删除亲密度为0的4个对话？", and type 1 reads its day and
     * intimacy limits from FamilyCache.
     */
    public String buildConfirmMessage(int filtrateType, int size) {
        String content = "确认删除会话吗？";
        if (filtrateType == 1) {
            content = FamilyCache.getImClearDay() + "天前亲密度不足" + FamilyCache.getImClearIntimacy() + "的" + size + "个对话";
        } else if (filtrateType == 2) {
            content = "确定删除亲密度为0的" + size + "个对话？";
        } else if (filtrateType == 3) {
            content = "确定删除全部的" + size + "个对话？";
        }
        return content;
    }

    /**
     * 开始删除 会话列表
     * */
    private void deleteSelected(ConversationManagerPage mActivity, List<IMConversation> checkList, List<IMConversation> list, TextView conversationManagerDelete, int code) {
        // Only code == 1 deletes. Any other value leaves everything untouched.
        if (code != 1) {
            return;
        }
        // The loading view is shown and dismissed on this same thread around the loop, which
        // deletes each marked conversation in turn.
        LoadingManager.getInstance().show(mActivity);
        for (IMConversation data : checkList) {
            IMAgentManager.deleteConversation(data);
            // checkList holds the same objects that were taken from list, so each is found and
            // removed.
            list.remove(data);
        }
        LoadingManager.getInstance().dismiss();

        ToastUtil.show("列表删除成功");
        conversationManagerDelete.setText("删除");
        // The removed items were the marked ones, so the select-all icon normally falls back to
        // unchecked.
        mActivity.reloadView();
        updateAllCheckIcon(mActivity, list);
        // Subscribers receive the deleted conversations; clearing the list afterwards makes this
        // round's delete listener stop at the guard in confirmDelete.
        EventBus.getDefault().post(checkList);
        checkList.clear();
    }
}
