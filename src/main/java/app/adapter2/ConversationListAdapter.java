package app.adapter2;

import app.login.ConversationManager;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.imsdk.conversation.ConversationUtil;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.v2.FriendTask;
import com.tencent.imsdk.v2.NewFriendParseTask;
import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.IntimacyLevelInfo;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.option.GlideImageKt;

import app.option.ViewUtils;

import app.util.AppContext;
import app.util.CommonUtil;
import app.util.DateUtil;
import app.util.DrawableUtils;
import app.util.FamilyCache;
import app.util.ImageLoader;
import app.util.JsonUtils;
import app.util.LogUtil;
import app.util.MmkvStore;
import app.util.UserSession;

import zyxd.fish.chat.data.bean.FateAngelBean;
import zyxd.fish.chat.data.bean.SameCityBean;
import zyxd.fish.chat.data.bean.SameCityBody;
import zyxd.ycm.live.page.ConversationManagerPage;

/**
 * 消息会话列表适配器
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.ConversationViewHolder> {

    // 消息占位符列表
    private static final List<String> messagePlaceholders = Arrays.asList("[图片]",
            "[语音]", "[视频]", "[语音通话]", "[视频通话]", "[恭喜解锁]");
    // 会话列表数据
    private final List<IMConversation> conversations;


    public ConversationListAdapter(List<IMConversation> conversations) {
        this.conversations = conversations;
    }

    @Override
    public int getItemCount() {
        // 如果会话列表不为空，返回会话列表的大小，否则返回0
        return conversations != null ? conversations.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // 返回项目ID为当前位置
        return position;
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, int position) {
        IMConversation it = null;
        // A position beyond the list, or a null entry, skips binding, and the recycled holder
        // keeps its previous content.
        try {
            // 获取当前位置的会话对象
            if (position < conversations.size()) {
                it = conversations.get(position);
            }
        } catch (IndexOutOfBoundsException e) {
            // 捕获索引越界异常
            e.printStackTrace();
            return;
        }
        if (it == null) {
            return;
        }
        // Cached friend data overwrites the conversation's VIP, reply, chat and video flags on the
        // list item itself, before the bind helpers read them.
        FriendTask friendTask = NewFriendParseTask.getFriendTask(it.getC2cUserID());
        // 如果好友信息不为空，更新会话的属性
        if (friendTask != null) {
            it.setVip(friendTask.isVip());
            it.setSVip(friendTask.isSVip());
            it.setHasReply(friendTask.isHasReply());
            it.setHasTalk(friendTask.isHasChat());
            it.setHasVideo(friendTask.isHasVideo());
        }
        // Intimacy info supplies the avatar and nickname that bindAvatar and bindNickname prefer
        // over the C2C values. Without it, guard state and intimacy name are reset on every bind.
        IntimacyLevelInfo intimacy = it.getIntimacyLevelInfo();
        // 如果亲密度信息不为空，更新亲密度信息
        if (intimacy != null) {
            it.setUserCoverIcon(intimacy.getUserCoverIcon());
            it.setAvatar(intimacy.getO());
            it.setNickname(intimacy.getP());
            it.setGuardState(intimacy.getE());
            it.setIntimacyName(intimacy.getC());
        } else {
            it.setGuardState(0);
            it.setIntimacyName("");
        }
        // 绑定头像
        bindAvatar(holder, it);
        // 绑定昵称
        bindNickname(holder, it);
        // 绑定消息内容
        bindContent(holder, it);
        // 绑定未读消息数
        bindUnreadCount(holder, it);
        // 绑定选中状态
        bindCheckClick(holder, it);
        // 设置亲密度数值
        long intimacyNum = 0;
        if (intimacy != null) {
            intimacyNum = intimacy.getB();
            it.setIntimacyNum(intimacyNum);
        }
        // For example, a value of 25 shows "25℃". Zero or negative values hide the label.
        holder.intimacyText.setText((intimacyNum + "℃"));
        boolean hasFavor = intimacyNum > 0;
        DrawableUtils.INSTANCE.setVisible(holder.intimacyText, hasFavor);
        // 绑定最后一条消息时间
        bindLastTime(holder, it);
        // This runs after every helper, so any view it changes overrides the values bound above.
        ConversationManager.getInstance().bindItemView(AppContext.getCurrentActivity(), holder, it);

    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建视图，并绑定视图到ViewHolder
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.comyuai_friend_info_style_3, parent, false);
        return new ConversationViewHolder(view);
    }

    // 绑定选中项的点击事件
    public void bindCheckClick(ConversationViewHolder holder, IMConversation it) {
        // 根据选中状态设置选中图标的背景资源
        updateCheckIcon(holder, it);
        holder.checkIcon.setOnClickListener(v -> onDeleteCheckClick(it, holder, v));
    }


    /**
     * The select-all and delete views are refreshed only when the current activity is the
     * conversation manager page. This row's icon is always redrawn.
     */
    private void onDeleteCheckClick(IMConversation it, ConversationViewHolder holder, View v) {
        // 切换删除选中状态
        if (it.isCheckDelete()) {
            it.setCheckDelete(false);
        } else {
            it.setCheckDelete(true);
        }

        FragmentActivity activity = AppContext.getCurrentActivity();
        if (activity != null) {
            if (activity instanceof ConversationManagerPage) {
                ConversationManagerPage page = (ConversationManagerPage) activity;
                ConversationManager.getInstance().updateAllCheckIcon(page, conversations);
                ConversationManager.getInstance().updateDeleteView(page, conversations);
            }
        }
        updateCheckIcon(holder, it);
    }

    private void updateCheckIcon(ConversationViewHolder holder, IMConversation it) {
        if (it.isCheckDelete()) {
            holder.checkIcon.setBackgroundResource(R.mipmap.comyuai_app_conversation_manager_icon_check);
        } else {
            holder.checkIcon.setBackgroundResource(R.mipmap.comyuai_app_conversation_manager_icon_un_check);
        }
    }

    // 绑定最后一条消息时间
    public void bindLastTime(ConversationViewHolder holder, IMConversation it) {
        // 获取最后一条消息
        Message latestMessage = it.getLastMessage();
        if (latestMessage == null) {
            holder.timeText.setText("");
            return;
        }
        // 获取最后一条消息的发送时间
        long oc = latestMessage.getTimestamp();
        // Message timestamps are in seconds. For example, 1,700,000,000 becomes 1,700,000,000,000
        // ms for Date.
        long ocTime = oc * 1000;
        holder.timeText.setText(DateUtil.formatTime(new Date(ocTime)));
    }

    private void bindContent(ConversationViewHolder holder, IMConversation it) {
        // The colour is reset on each bind so a highlight from a previously bound item does not
        // carry over.
        holder.contentText.setTextColor(Color.parseColor("#999999"));
        // 设置聊天内容并根据特殊情况调整界面
        String contentText = it.getContent();
        // Null content returns before the badge, text and time visibility are touched, so they
        // keep the holder's last state.
        if (contentText == null) {
            return;
        }

        // 检查聊天内容中是否包含FateAngelReplyTimeout，如果有，将内容设置为"你好"并显示badgeIcon
        if (contentText.contains("#FateAngelReplyTimeout")) {
            holder.badgeIcon.setVisibility(View.VISIBLE);
            holder.badgeIcon.setImageResource(R.mipmap.comyuai_app_ic_bag_hui);
            contentText = "你好";

        } else if (contentText.contains("FateAngel")) {
            // 处理包含"FateAngel"的聊天内容，获取fateAngelBean
            FateAngelBean fateAngelBean = new Gson().fromJson(contentText, FateAngelBean.class);
            FateAngelBean.BodyBean body = fateAngelBean.body;
            // A missing body also returns without setting the text or the time visibility.
            if (body == null) {
                return;
            }
            if (body.type == 2) {
                // 如果内容类型为2，获取短提示并隐藏badgeIcon
                contentText = body.shortTips;
                holder.badgeIcon.setVisibility(View.GONE);

            } else {
                // 显示badgeIcon并检查时间是否已过期
                contentText = body.textContent;
                holder.badgeIcon.setVisibility(View.VISIBLE);
                // startTime is in milliseconds and is reduced to seconds; expireTime is compared
                // as seconds. For example, started 300 s ago with expireTime 600 shows icon; at
                // 600 s or later, ttlIcon is shown.
                long startTime = fateAngelBean.body.startTime / 1000;
                long currentTime = System.currentTimeMillis() / 1000;
                long expireTime = fateAngelBean.body.expireTime;
                if (currentTime - startTime < expireTime) {
                    // 如果时间未过期，使用icon加载图片
                    ImageLoader.loadImage(holder.badgeIcon, body.icon);
                } else {
                    // 如果时间已过期，使用ttlIcon加载图片
                    ImageLoader.loadImage(holder.badgeIcon, body.ttlIcon);
                }
            }
        } else {
            // 如果聊天内容不包含"FateAngel"，隐藏badgeIcon
            holder.badgeIcon.setVisibility(View.GONE);
        }

        // 处理聊天内容中包含"SameCity"的情况，解析为SameCityBean
        LogUtil.logDebug("会话内容：" + contentText);
        SameCityBody bodyX = null;
        // The null check is needed because shortTips or textContent above may be null.
        if (contentText != null && contentText.contains("SameCity")) {
            // SameCity content shows its short tips in the highlight colour. The user is marked
            // once in MMKV under a per-user key.
            bodyX = JsonUtils.INSTANCE.fromJson2(contentText, SameCityBean.class).getBody();
            if (bodyX != null) {
                String key = FamilyCache.INSTANCE.buildKey("key_same_city", it.getC2cUserID());
                MmkvStore spUtils = MmkvStore.INSTANCE;
                boolean has = spUtils.getBoolean(key, false);
                if (!has) {
                    spUtils.putBoolean(key, true);
                }
                String shortTips = bodyX.getShortTips();
                int finalFirstGiftContentColor = ViewUtils.getColor(R.color.msg_num_bg);
                holder.contentText.setTextColor(finalFirstGiftContentColor);
                holder.contentText.setText(shortTips);
            } else {
                holder.contentText.setText(contentText);
            }
        } else {
            holder.contentText.setText(contentText);
        }

        // 占位消息或特殊会话时，有未读则高亮内容
        if (messagePlaceholders.contains(contentText) || ConversationUtil.specialTextColor(it)) {
            highlightUnread(holder, it);
        }

        //设置时间文本可见性：如果contentText非空，则显示holder.timeText；
        //否则，使其不可见。注意，holder.timeText在此视图不可见时会占据空间
        if (TextUtils.isEmpty(contentText)) {
            holder.timeText.setVisibility(View.INVISIBLE);
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
        }
    }

    private static void highlightUnread(ConversationViewHolder holder, IMConversation it) {
        // 如果有未读消息数 就高亮显示
        if (it.getUnreadCount() > 0) {
            LogUtil.logDebug("设置未读消息数:" + it.getC2cNickname() + " " + it.getUnreadCount());
            holder.contentText.setTextColor(ViewUtils.getColor(R.color.msg_num_bg));
        }
    }

    private void bindUnreadCount(ConversationViewHolder holder, IMConversation it) {

        // 设置未读消息数
        long unreadMsgCount = it.getUnreadCount();

        // Only exactly 0 hides the badge. Any other value is shown as a number.
        if (unreadMsgCount == 0) {
            holder.unreadCountText.setVisibility(View.GONE);
        } else {
            holder.unreadCountText.setVisibility(View.VISIBLE);
            holder.unreadCountText.setText(String.valueOf(unreadMsgCount));
        }
    }


    // 绑定头像
    private void bindAvatar(ConversationViewHolder viewHolder, IMConversation it) {
        // 标签中保存上次加载的头像地址，避免重复加载
        Object tag = viewHolder.avatarContainer.getTag();

        String currentTag = (tag != null) ? tag.toString() : "";

        String avatar = it.getAvatar();
        // The intimacy avatar is used first, falling back to the C2C face URL.
        if (TextUtils.isEmpty(avatar)) {
            avatar = it.getC2cFaceUrl();
        }

        viewHolder.avatar.setVisibility(View.VISIBLE);

        // The tag is stored before the comparison so the next bind compares against this URL. An
        // empty previous tag always triggers a load.
        viewHolder.avatarContainer.setTag(avatar);

        if (TextUtils.isEmpty(currentTag) || !currentTag.equals(avatar)) {
            GlideImageKt.loadThemedImage(viewHolder.avatar, avatar,
                    false , 8f , 0
            );
        }
    }

    // 绑定昵称
    private void bindNickname(ConversationViewHolder viewHolder, IMConversation it) {
        // Any exception is swallowed, leaving the previously displayed name in place.
        try {

            String nickname = it.getNickname();

            if (TextUtils.isEmpty(nickname)) {
                nickname = it.getC2cNickname();
            }

            // Name priority: the local remark cached per logged-in user and conversation ID, then
            // the C2C remark, then the nickname, then the C2C nickname.
            String mark = it.getC2cRemark();
            // 是否有备注名
            String cid = it.getConversationKey().getConversationID();
            String key = "key_remark_name_cache_" + UserSession.Instance.getUserId() + "_" + cid;
            String value = MmkvStore.INSTANCE.getStringSafe(key, "");
            if (!TextUtils.isEmpty(value)) {
                mark = value;
            }

            if (!TextUtils.isEmpty(mark)) {
                CommonUtil.showNickname(mark,
                        viewHolder.nameText
                        , it.isVip()
                        , it.isSVip());
            } else {
                CommonUtil.showNickname(nickname,
                        viewHolder.nameText
                        , it.isVip()
                        , it.isSVip());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ConversationViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView unreadCountText;
        public TextView nameText;
        public TextView contentText;
        public FrameLayout avatarContainer;
        public View onlineIndicator;
        public TextView timeText;
        public LinearLayout rightContainer;
        public ImageView badgeIcon;

        private ImageView tagIcon;

        private ImageView checkIcon;
        private TextView intimacyText;

        public ConversationViewHolder(View v) {
            super(v);
            avatar = v.findViewById(R.id.friendInfoIcon);
            unreadCountText = v.findViewById(R.id.friendInfoUnRead);
            nameText = v.findViewById(R.id.friendInfoName);
            contentText = v.findViewById(R.id.friendInfoContent);
            avatarContainer = v.findViewById(R.id.friendInfoContainer);
            onlineIndicator = v.findViewById(R.id.friendInfoOnline);
            timeText = v.findViewById(R.id.friendInfoTime);
            checkIcon = v.findViewById(R.id.friendInfoCheckIcon);
            tagIcon = v.findViewById(R.id.friendInfoTag);

            rightContainer = v.findViewById(R.id.friendInfoContainerRight);

            badgeIcon = v.findViewById(R.id.tv_icon);

            intimacyText = v.findViewById(R.id.chat_item_intimacy_text);
        }
    }
}
