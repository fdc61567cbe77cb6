/*
 * Lets the user pick conversations for batch cleanup. onCreate posts a ConversationEvent and
 * schedules a 10000 ms fallback; either that fallback or a ConversationLoadEvent leads, after 300
 * ms, to loadData. loadData snapshots the checked user IDs, and onUsersLoaded refills the list and
 * re-checks those IDs. It then builds or refreshes the adapter and asks ConversationManager to
 * update the delete and empty views. The filter popup and the select-all control mark rows through
 * each conversation's checkDelete flag, and recycle tears the list down.
 */
package zyxd.ycm.live.page;

import app.login.ConversationManager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.conversation.IMConversation;
import com.dravario.ku.R;
import com.jaltavel.baselibrary.manager.MyLinearLayoutManager;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import app.common.RxTaskRunner;

import org.greenrobot.eventbus.ThreadMode;

import com.jaltavel.baselibrary.base.LoadingManager;

import app.adapter2.ConversationListAdapter;

import com.jaltavel.baselibrary.widget.TitleBarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.event.ConversationEvent;
import app.event.ConversationLoadEvent;

import app.util.AppContext;
import app.util.CommonUtil;
import app.util.DrawableUtils;
import app.util.FamilyCache;
import app.util.LogUtil;
import app.util.StatusBarUtils;
import app.util.TimeUtils;
import app.util.ToastUtil;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.dialog.PopConversationUserFiltrate;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 会话管理
 */
public class ConversationManagerPage extends BasePage implements PopConversationUserFiltrate.FiltrateClickListener {

    private RecyclerView recyclerView;
    private TextView filtrateText;//筛选
    private ConversationListAdapter adapter;
    /**
     * Created on the first load and afterwards cleared and refilled in place; this same object
     * goes to setupAdapter and is mutated by the filters.
     */
    private List<IMConversation> conversations;
    private ImageView allCheckView;//全选
    private PopConversationUserFiltrate filtratePopup;//筛选弹窗
    /**
     * Any value other than 1, 2 or 3 leaves every flag unchanged in applyFilter.
     */
    public int filtrateType = 3;//筛选用户类型 1.超过清理天数且未达亲密度 2，亲密度0 3，全部
    /**
     * Holds the user IDs that were checked before a reload, so restoreSelection can re-check the
     * same users in the new list.
     */
    private final List<String> selectedUserIds = new ArrayList<>();
    private View filtrateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("ConversationManagerPage_onCreate");
        releaseAdapter();
        setContentView(R.layout.comyuai_conversation_manager_layout);
        filtrateText = findViewById(R.id.userFiltrateTv);
        StatusBarUtils.applyStatusBarPadding(findViewById(R.id.stateBar));
        allCheckView = findViewById(R.id.conversationManagerAllCheck);
        filtrateLayout = findViewById(R.id.userFiltrateLayout);

        filtratePopup = findViewById(R.id.filtrateView);
        // The popup starts on the same default type (3, all) as the page.
        filtratePopup.setFiltrateUserType(filtrateType);
        filtratePopup.setOnFiltrateClickListener(this);
        //绑定空页面的操作
        ConversationManager.getInstance().bindNullButton(this);
        initView();
        AppUtil.initBackView(this, "批量清理消息", 0, false, titleBar -> onBackEvent(titleBar));
        LoadingManager.getInstance().register(this);
        EventBus.getDefault().post(new ConversationEvent());
        // The handler ignores its argument, so calling it with null here has the same effect as a
        // real load event.
        addDisposable(RxTaskRunner.INSTANCE.runTaskDelayed(10000, () -> {
            onConversationLoadAllFinishEvent(null);
            return null;
        }));
    }

    private void onBackEvent(TitleBarView titleBar) {
        recycle();
        finish();
    }

    private void initView() {
        //筛选用户
        TextView userFiltrateTv = findViewById(R.id.userFiltrateTv);
        userFiltrateTv.setOnClickListener(view -> {
            toggleFiltrate(userFiltrateTv, view);
        });

        //全选
        filtrateLayout.setOnClickListener(view -> {
            onAllCheckClick(view);

        });
        // Guard so that repeated initView calls from reloadView and onUsersLoaded set up the
        // RecyclerView only once, while the click listeners above are reassigned on every call.
        if (recyclerView == null) {
            //先释放之前的适配器
            releaseAdapter();
            recyclerView = findViewById(R.id.conversationManagerRecyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(true);
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            if (itemAnimator != null) {
                ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
            // With no animator, notifyDataSetChanged redraws the rows without change animations.
            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(new MyLinearLayoutManager(AppContext.getContext(), RecyclerView.VERTICAL, false));
        }
    }

    private void onAllCheckClick(View view) {
        // Selecting all actually applies the current filter type, so with type 1 or 2 only the
        // matching rows get checked; deselecting clears every row.
        if (!allCheckView.isSelected()) {
            applyFilter();
            allCheckView.setSelected(true);
        } else {
            allCheckView.setSelected(false);
            unselectAll();
        }
    }

    public void reloadView() {
        initView();
        updateList(conversations);
        refreshSelectAll(conversations);
        LogUtil.log("ConversationManagerPage_设置全选: 入口");
        ConversationManager.getInstance().updateDeleteView(this, conversations);
    }

    private void updateList(List<IMConversation> list) {
        // Off the main thread the setup is posted to the main handler, because the adapter and
        // RecyclerView must be touched on the UI thread.
        if (!CommonUtil.isOnMainThread()) {
            AppContext.mainHandler.post(() -> setupAdapterLater(list));
        } else {
            setupAdapter(list);
        }
    }

    private void loadData() {
        // IDs are snapshotted before the load replaces the list, so the same users can be
        // re-checked afterwards.
        collectSelectedIds();
        ConversationManager.getInstance().startLoad(list -> onUsersLoaded(list));
    }

    /**
     * 筛选类型
     *
     * @param type 1.超过清理天数且未达亲密度 2，亲密度0 3，全部
     * @param msg  类型文案
     */
    @Override
    public void onFiltrateSelected(int type, String msg) {
        filtrateType = type;
        // Before the first load only the type is stored. onUsersLoaded does not apply it either,
        // because it only restores the saved checks.
        if (conversations == null) {
            return;
        }
        filtrateText.setText(msg);
        DrawableUtils.INSTANCE.setCompoundDrawable(filtrateText, R.mipmap.comyuai_app_ic_conversation_more_right, 2);
        applyFilter();
    }

    @Override
    public void onCancel() {
        DrawableUtils.INSTANCE.setCompoundDrawable(filtrateText, R.mipmap.comyuai_app_ic_conversation_more_right, 2);
    }

    /**
     * 根据筛选类型设置对应的勾选
     */
    private void applyFilter() {
        // Any exception is printed and swallowed, which leaves the flags as they were when it was
        // thrown.
        try {
            if (conversations == null) {
                return;
            }
            //筛选类型 1.超过清理天数且未达亲密度 2，亲密度0 3，全部
            if (filtrateType == 1) {
                conversations.forEach(conversation -> checkByIntimacyTime(conversation));
            } else if (filtrateType == 2) {
                conversations.forEach(conversation -> checkZeroIntimacy(conversation));
            } else if (filtrateType == 3) {
                conversations.forEach(conversation -> checkAll(conversation));
            }
            // The toast reads the flags just set, so with type 3 it appears only when the list is
            // empty.
            if (!hasDeletableItem()) {
                ToastUtil.show("暂无符合条件的对话");
            }
            // Without an adapter the flags still change, but ConversationManager and the rows are
            // not updated.
            if (adapter != null) {
                ConversationManager.getInstance().setSelectedConversations(conversations);
                ConversationManager.getInstance().updateDeleteView(this, conversations);
                ConversationManager.getInstance().updateAllCheckIcon(this, conversations);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void checkAll(IMConversation conversation) {
        conversation.setCheckDelete(true);
    }

    private static void uncheck(IMConversation conversation) {
        conversation.setCheckDelete(false);
    }

    /**
     * Each row is cleared first. It is then checked only if its last timestamp is non-zero, the
     * configured number of clear days has passed since it, and its intimacy is below the
     * configured threshold.
     */
    private static void checkByIntimacyTime(IMConversation conversation) {
        if (conversation != null) {
            conversation.setCheckDelete(false);
            long number = conversation.getLastTimeStamp();
            // The timestamp is multiplied by 1000 before the day check, so it is treated as
            // seconds; a zero timestamp leaves the row unchecked whatever its intimacy.
            if (number != 0) {
                final long intimacyNum = conversation.getIntimacyNum();
                if (TimeUtils.isDaysPassed(number * 1000, FamilyCache.getImClearDay()) && intimacyNum < FamilyCache.getImClearIntimacy()) {
                    conversation.setCheckDelete(true);
                }
            }
        }
    }

    private static void checkZeroIntimacy(IMConversation conversation) {
        if (conversation != null) {
            // The flag is overwritten for every row: an intimacy of 0 checks it and any other
            // value unchecks it.
            boolean isZeroNum = conversation.getIntimacyNum() == 0;
            conversation.setCheckDelete(isZeroNum);
        }
    }

    /**
     * 检查是否有可删除的项
     */
    private boolean hasDeletableItem() {
        // Assumes conversations is non-null; the only caller checks that first.
        for (int i = 0; i < conversations.size(); i++) {
            if (conversations.get(i).isCheckDelete()) {
                return true;
            }
        }
        return false;
    }

    private void onUsersLoaded(List list) {
        // list.size() is read before any check, so the loader must pass a non-null list.
        LogUtil.log("ConversationManagerPage_添加的用户信息:" + list.size());
        if (conversations == null) {
            conversations = new ArrayList<>();
        } else {
            // Cleared in place rather than replaced, so the object handed to the adapter stays the
            // same.
            conversations.clear();
        }
        if (list.size() > 0) {
            conversations.addAll(list);
        }
        //设置上次选择的
        restoreSelection();
        // Recreates and configures the RecyclerView if recycle released it.
        initView();
        //更新列表
        updateList(this.conversations);
        //设置全选
        refreshSelectAll(this.conversations);
        LogUtil.log("ConversationManagerPage_设置全选: 入口");
        //刷新界面状态
        ConversationManager.getInstance().updateDeleteView(this, this.conversations);
    }

    /**
     * 重置全选按钮
     */
    private void unselectAll() {
        if (conversations == null) {
            return;
        }
        // Sets the icon directly; onAllCheckClick has already changed the selected state.
        allCheckView.setImageResource(R.mipmap.comyuai_app_conversation_manager_icon_un_check);
        conversations.forEach(conversation -> uncheck(conversation));
        ConversationManager.getInstance().updateDeleteView(this, conversations);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新全选
     */
    private void refreshSelectAll(List<IMConversation> list) {
        if (CommonUtil.isOnMainThread()) {
            if (adapter != null) {
                LogUtil.log("ConversationManagerPage_设置全选 刷新 1");
                // These lines only log each row's flag.
                for (IMConversation conversation : list) {
                    LogUtil.log("ConversationManagerPage_设置全选 刷新 isDelete:" + conversation.isCheckDelete());
                }
                adapter.notifyDataSetChanged();
                ConversationManager.getInstance().updateEmptyView(this, list);
            }
        } else {
            // Off the main thread the refresh is posted to the main handler.
            AppContext.mainHandler.post(() -> refreshAdapter(list));
        }
    }

    /**
     * 收集已经选择的id
     */
    private void collectSelectedIds() {
        selectedUserIds.clear();
        if (conversations == null) {
            return;
        }
        conversations.forEach(conversation -> collectIfChecked(conversation));
    }

    /**
     * 收集选中的id
     */
    private void collectIfChecked(IMConversation conversation) {
        // Rows without a user ID are skipped, so they come back unchecked after a reload.
        if (conversation != null && conversation.isCheckDelete()) {
            String c2cUserID = conversation.getC2cUserID();
            if (!TextUtils.isEmpty(c2cUserID)) {
                selectedUserIds.add(c2cUserID);
            }
        }
    }

    /**
     * 显示或隐藏筛选弹窗并更新图标
     */
    private void toggleFiltrate(TextView userFiltrateTv, View view) {
        if (filtratePopup.getVisibility() == View.VISIBLE) {
            DrawableUtils.INSTANCE.hide(filtratePopup);
            DrawableUtils.INSTANCE.setCompoundDrawable(userFiltrateTv, R.mipmap.comyuai_app_ic_conversation_more_right, 2);
        } else {
            DrawableUtils.INSTANCE.show(filtratePopup);
            DrawableUtils.INSTANCE.setCompoundDrawable(userFiltrateTv, R.mipmap.comyuai_app_ic_conversation_more_bottom, 2);
        }
    }

    private void setupAdapterLater(List list) {
        setupAdapter(list);
    }

    /**
     * 安全释放
     */
    private void releaseAdapter() {
        // Nulling the field makes the next initView look the view up and configure it again.
        if (recyclerView != null) {
            // 清空 Adapter 避免强引用
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
    }

    /**
     * 恢复上一次选择的
     */
    private void restoreSelection() {
        if (conversations == null) {
            return;
        }
        conversations.forEach(conversation -> restoreCheck(conversation));
    }

    /**
     * 恢复选择状态
     */
    private void restoreCheck(IMConversation conversation) {
        if (conversation != null) {
            String c2cUserID = conversation.getC2cUserID();
            // Any row whose ID was not snapshotted is unchecked, so the saved selection replaces
            // any filter applied earlier.
            if (!TextUtils.isEmpty(c2cUserID) && selectedUserIds.contains(c2cUserID)) {
                conversation.setCheckDelete(true);
            } else {
                conversation.setCheckDelete(false);
            }
        }
    }

    /**
     * 设置适配器
     */
    private void setupAdapter(List<IMConversation> data) {
        // The adapter is created once; later calls keep it, and rows refresh through
        // notifyDataSetChanged. If recyclerView is null at this point, the adapter is created but
        // not attached.
        if (adapter == null) {
            adapter = new ConversationListAdapter(data);
            adapter.setHasStableIds(true);
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
        }
    }

    private void refreshAdapter(List list) {
        if (adapter != null) {
            LogUtil.log("ConversationManagerPage_设置全选 刷新2");
            adapter.notifyDataSetChanged();
            ConversationManager.getInstance().updateEmptyView(this, list);
        }
    }

    /**
     * 返回键处理
     */
    @Override
    public void onBackPressed() {
        // Back closes an open filter popup first and restores the arrow icon, without leaving the
        // page.
        if (filtratePopup.getVisibility() == View.VISIBLE) {
            DrawableUtils.INSTANCE.hide(filtratePopup);
            DrawableUtils.INSTANCE.setCompoundDrawable(filtrateText, R.mipmap.comyuai_app_ic_conversation_more_right, 2);
            return;
        }
        super.onBackPressed();
        recycle();
    }

    /**
     * 加载完成的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationLoadAllFinishEvent(ConversationLoadEvent event) {
        // Each event, and the fallback from onCreate, waits 300 ms, then dismisses the loading
        // indicator and reloads.
        addDisposable(RxTaskRunner.INSTANCE.runTaskDelayed(300, () -> reloadAfterLoad()));
    }

    private Unit reloadAfterLoad() {
        LoadingManager.getInstance().dismiss();
        loadData();
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log("ConversationManagerPage_onResume");

    }

    /**
     * After this, a later onUsersLoaded rebuilds both the view and the adapter through initView
     * and setupAdapter.
     */
    public void recycle() {
        releaseAdapter();
        adapter = null;
        if (conversations != null) {
            conversations.clear();
        }
        ConversationManager.getInstance().cancelLoad();
    }

}
