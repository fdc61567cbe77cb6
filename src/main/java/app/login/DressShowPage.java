/*
 * Drives the dress-up screen. It requests dress data through DressManager, then fills two grids of
 * LinearLayout cells in the activity: one of message bubbles and one of avatar frames. It also
 * wires the tab switch between the two grids. When data arrives, the bubble grid is bound from
 * DressManager's per-index resources. Then, only if the frame list is non-empty, the frame grid is
 * sized, parallel title, cover and background lists are built, and each cell is bound by index.
 * Views are looked up from the activity on every call, so no view state is kept here.
 */
package app.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.MyDressRespond;
import com.jaltavel.baselibrary.bean.MyDressRespondItem;

import java.util.ArrayList;
import java.util.List;

import com.jaltavel.baselibrary.widget.TitleBarView;

import app.util.CommonUtil;
import app.util.ImageLoader;
import app.util.ImageScaleType;
import app.util.LogUtil;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 我的装扮信息
 */
public class DressShowPage {
    /**
     * The single shared instance, created on the first getInstance call. The class holds no other
     * state, so every call works only on the activity passed in.
     */
    private static DressShowPage instance;

    private DressShowPage() {}

    public static DressShowPage getInstance() {
        if (instance == null) {
            synchronized (DressShowPage.class){
                instance = new DressShowPage();
            }
        }
        return instance;
    }

    /**
     * 绑定标题类
     * */
    public void initTitleBar(Activity activity) {
        // Gives the title bar the back style with the dress-up title; pressing back finishes the
        // given activity.
        AppUtil.initBackView(activity,"我的装扮",
                0, false, (TitleBarView view) -> finishActivity(activity, view));

    }
    /**
     * Any exception from finish is caught and printed, so the back press does not throw into the
     * title bar callback.
     */
    private static void finishActivity(Activity activity, TitleBarView view) {
        try {
            activity.finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 绑定切换点击类
     * */
    public void bindIconTabClick(Activity activity) {
        // Only the unchecked icon tab gets a listener. showIconTab hides that view once it is
        // clicked, so the tab that is already active cannot be clicked again.
        LinearLayout dressShowTabIconUnCheck = activity.findViewById(R.id.dressShowTabIconUnCheck);
        dressShowTabIconUnCheck.setOnClickListener((v)->{ showIconTab(activity,dressShowTabIconUnCheck,v); });
    }
    public void bindMessageTabClick(Activity activity) {
        LinearLayout dressShowTabMsgUnCheck = activity.findViewById(R.id.dressShowTabMsgUnCheck);
        dressShowTabMsgUnCheck.setOnClickListener((v)->{ showMessageTab(activity,dressShowTabMsgUnCheck,v); });
    }
    /**
     * Shows the avatar-frame grid and hides the bubble grid, then swaps the tab pairs. The message
     * tab goes back to its unchecked view, while the icon tab shows its checked view and hides the
     * clicked unchecked one.
     */
    private static void showIconTab(Activity activity, LinearLayout dressShowTabIconUnCheck, View v) {
        LinearLayout dressShowTabMsgCheck = activity.findViewById(R.id.dressShowTabMsgCheck);
        LinearLayout dressShowTabIconCheck = activity.findViewById(R.id.dressShowTabIconCheck);
        LinearLayout dressShowTabMsgUnCheck = activity.findViewById(R.id.dressShowTabMsgUnCheck);
        LinearLayout dressShowMessageContainer = activity.findViewById(R.id.dressShowMessageContainer);
        LinearLayout dressShowIconContainer = activity.findViewById(R.id.dressShowIconContainer);

        dressShowMessageContainer.setVisibility(View.GONE);
        dressShowIconContainer.setVisibility(View.VISIBLE);

        dressShowTabMsgUnCheck.setVisibility(View.VISIBLE);
        dressShowTabMsgCheck.setVisibility(View.GONE);
        dressShowTabIconCheck.setVisibility(View.VISIBLE);
        dressShowTabIconUnCheck.setVisibility(View.GONE);
    }
    /**
     * Mirror of showIconTab: shows the bubble grid, hides the frame grid and flips the same four
     * tab views the other way. After either click, exactly one container is visible.
     */
    private static void showMessageTab(Activity activity,LinearLayout dressShowTabMsgUnCheck,View v) {
        LinearLayout dressShowTabMsgCheck = activity.findViewById(R.id.dressShowTabMsgCheck);
        LinearLayout dressShowTabIconCheck = activity.findViewById(R.id.dressShowTabIconCheck);
        LinearLayout dressShowTabIconUnCheck = activity.findViewById(R.id.dressShowTabIconUnCheck);
        LinearLayout dressShowMessageContainer = activity.findViewById(R.id.dressShowMessageContainer);
        LinearLayout dressShowIconContainer = activity.findViewById(R.id.dressShowIconContainer);

        dressShowMessageContainer.setVisibility(View.VISIBLE);
        dressShowIconContainer.setVisibility(View.GONE);
        dressShowTabMsgUnCheck.setVisibility(View.GONE);

        dressShowTabMsgCheck.setVisibility(View.VISIBLE);
        dressShowTabIconCheck.setVisibility(View.GONE);
        dressShowTabIconUnCheck.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定使用按钮
     * */
    public void bindSelectButton(Activity activity, MyDressRespond dress, TextView selectButton) {
        // Clicks go to onUseButtonClick, which reads the button's tag at click time, so the tag
        // set in bindMessageBubbles decides which bubble is applied.
        selectButton.setOnClickListener((View v) -> onUseButtonClick(activity, v));
    }

    private static void onUseButtonClick(Activity activity, View v) {
        LogUtil.debug("气泡--装扮按钮点击事件--");
        CommonUtil.reportEvent(activity,"click_UseImmediatelyBT_InMyDressUpPage");
        String buttonTag = null;
        Object tag = v.getTag();
        if (tag != null) {
            buttonTag = tag.toString();
        }
        // Bubble selection passes an empty frame argument and the tag (possibly null) as the third
        // argument. onUseIconClick does the reverse: it passes a frame and an empty tag.
        DressManager.getInstance().useDress(activity, "",buttonTag);
    }

    /**
     * 填充头像装扮列表
     * */
    public void initIconItems(Activity activity, List<LinearLayout> iconContainerItems, int iconItemSum) {
        // spaceSum marks the last position kept as an invisible placeholder, so a partly filled
        // row of three keeps its spacing. It stays 0 when the count is a multiple of three. For
        // example, 4 items give spaceSum 5, so positions 4 and 5 are invisible. 5 items also give
        // spaceSum 5, so only position 5 is invisible. With 6 items, every position from 6 on is
        // gone.
        int spaceSum = 0;
        if (iconItemSum % 3 != 0) {
            if (iconItemSum % 3 == 1) {
                spaceSum = iconItemSum + 1;
            } else {
                spaceSum = iconItemSum;
            }
        }
        LinearLayout containerLay = activity.findViewById(R.id.dressShowIconContainer);
        // itemPos counts cells across all rows, starting at -1 so the first cell is position 0.
        // This ties each cell to the same index used in the frame lists.
        int itemPos = -1;
        for (int li = 0; li < containerLay.getChildCount(); li++) {
            // 查找 Linear 层
            LinearLayout lineLay = (LinearLayout) containerLay.getChildAt(li);
            for (int i = 0; i < lineLay.getChildCount(); i++) {
                itemPos++;
                LogUtil.info("我的装扮余数 加载第" + itemPos + "个");
                // 查找单项层
                LinearLayout frameLay = (LinearLayout) lineLay.getChildAt(i);
                // Only the first iconItemSum cells are collected, in row order, so
                // iconContainerItems.get(i) in bindIconItems matches dressList.get(i). If the
                // layout has fewer cells than items, that later get throws
                // IndexOutOfBoundsException.
                if (itemPos < iconItemSum) {
                    iconContainerItems.add(frameLay);
                    frameLay.setVisibility(View.VISIBLE);
                } else {
                    if (itemPos <= spaceSum) {
                        // 凑数据的空布局
                        frameLay.setVisibility(View.INVISIBLE);
                    } else {
                        frameLay.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    /**
     * 绑定我们默认的打底类 我-活动 装扮
     * */
    public void bindMessageBubbles(Activity activity, MyDressRespond dress) {
        LogUtil.debug("加载装扮气泡--数据= " + dress);
        LinearLayout containerLay = activity.findViewById(R.id.dressShowMessageContainer);
        // Every cell of every row is collected, so the bubble count comes from the layout rather
        // than the response; 6 is only the starting capacity.
        List<LinearLayout> containerItems = new ArrayList<>(6);
        for (int li = 0; li < containerLay.getChildCount(); li++) {
            // 查找 Linear 层
            LinearLayout lineLay = (LinearLayout) containerLay.getChildAt(li);
            for (int i = 0; i < lineLay.getChildCount(); i++) {
                // 查找单项层
                LinearLayout frameLay = (LinearLayout) lineLay.getChildAt(i);
                containerItems.add(frameLay);
            }
        }

        for (int i = 0; i < containerItems.size(); i++) {
            LinearLayout itemContainer = containerItems.get(i);
            ImageView dressShowContentIcon = itemContainer.findViewById(R.id.dressShowContentIcon);
            // Icon, title, title background, card background and button tag all come from
            // DressManager by the cell's index, so the layout's cell order must follow
            // DressManager's bubble order.
            dressShowContentIcon.setBackgroundResource(DressManager.getInstance().getIconRes(i));

            TextView dressShowTitle = itemContainer.findViewById(R.id.dressShowTitle);
            dressShowTitle.setText(DressManager.getInstance().getTitle(i));
            dressShowTitle.setBackgroundResource(DressManager.getInstance().getTitleBgRes(i));

            LinearLayout dressShowBg = itemContainer.findViewById(R.id.dressShowBg);
            dressShowBg.setBackgroundResource(DressManager.getInstance().getBgRes(i));

            String buttonTag = DressManager.getInstance().getButtonTag(i);
            TextView dressShowButton = itemContainer.findViewById(R.id.dressShowButton);
            // Text is reset and any old listener cleared on each bind, so a rebind does not leave
            // a stale in-use label or an active click on a button that is now unavailable.
            dressShowButton.setText("立即使用");
            dressShowButton.setTag(buttonTag);
            dressShowButton.setOnClickListener(null);
            // The in-use check against the response's current bubble wins over every other state,
            // and an in-use button gets no listener. Otherwise index 0 is always selectable.
            // Indexes 1–2, 3–4 and 5 depend on the first, second and third bubble states equalling
            // 1.
            if (DressManager.getInstance().isInUse(dress.getBubble(), i)) {
                // 正在使用
                dressShowButton.setText("正在使用");
                dressShowButton.setTextColor(activity.getColor(R.color.main_color));
                dressShowButton.setBackgroundResource(R.drawable.comyuai_dress_show_message_button_using);
            } else if (i == 0) {
                // 默认状态
                dressShowButton.setTextColor(activity.getColor(R.color.white));
                bindSelectButton(activity, dress, dressShowButton);
                dressShowButton.setBackgroundResource(R.drawable.comyuai_dress_show_message_button_select);
            } else if (i == 1 || i == 2) {
                if (dress.getFirstBubbleState() == 1) {
                    // 有可用的，但是没有使用
                    dressShowButton.setTextColor(activity.getColor(R.color.white));
                    bindSelectButton(activity, dress, dressShowButton);
                    dressShowButton.setBackgroundResource(R.drawable.comyuai_dress_show_message_button_select);
                } else {
                    // 没有可用的 全灰状态
                    dressShowButton.setTextColor(activity.getColor(R.color.color_9C9C9C));
                    dressShowButton.setBackgroundResource(R.drawable.comyuai_dress_show_message_button_unavaiable);
                }
            } else if (i == 3 || i == 4) {
                if (dress.getSecondBubbleState() == 1) {
                    // 有可用的，但是没有使用
                    dressShowButton.setTextColor(activity.getColor(R.color.white));
                    bindSelectButton(activity, dress, dressShowButton);
                    dressShowButton.setBackgroundResource(R.drawable.comyuai_dress_show_message_button_select);
                } else {
                    // 没有可用的 全灰状态
                    dressShowButton.setTextColor(activity.getColor(R.color.color_9C9C9C));
                    dressShowButton.setBackgroundResource(R.drawable.comyuai_dress_show_message_button_unavaiable);
                }
            } else if (i == 5) {
                if (dress.getThirdBubbleState() == 1) {
                    // 有可用的，但是没有使用
                    dressShowButton.setTextColor(activity.getColor(R.color.white));
                    bindSelectButton(activity, dress, dressShowButton);
                    dressShowButton.setBackgroundResource(R.drawable.comyuai_dress_show_message_button_select);
                } else {
                    // 没有可用的 全灰状态
                    dressShowButton.setTextColor(activity.getColor(R.color.color_9C9C9C));
                    dressShowButton.setBackgroundResource(R.drawable.comyuai_dress_show_message_button_unavaiable);
                }

            } else {
                // 其他气泡 没有可用的 全灰状态
                dressShowButton.setTextColor(activity.getColor(R.color.color_9C9C9C));
                // Any cell past index 5 lands here and is always gray, with no listener.
                dressShowButton.setBackgroundResource(R.drawable.comyuai_dress_show_message_button_unavaiable);
            }
        }
    }

    /**
     * 绑定装扮头像 数据
     * */
    public void bindIconItems(Activity activity, List<LinearLayout> iconContainerItems, MyDressRespond dressData, List<MyDressRespondItem> dressList, List<String> coverList, List<String> titleList, List<String> bgList, int iconItemSum) {
        // Every frame cell shows the current user's own avatar under its frame, so the avatar URL
        // is read once before the loop.
        String iconItemCover = CacheData.INSTANCE.getMAvatar();

        for (int i = 0; i < iconItemSum; i++) {
            LinearLayout itemContainer = iconContainerItems.get(i);
            ImageView dressShowContentIcon = itemContainer.findViewById(R.id.dressShowContentIcon);

            // The placeholder resource depends on the cached sex: 0 picks the girl default image,
            // and any other value picks the boy image.
            int iconResId = CacheData.INSTANCE.getMSex() == 0 ? R.mipmap.comyuai_lib_default_girl_icon : R.mipmap.comyuai_lib_iv_bg_rect_boy;
            ImageLoader.loadWithCorner(dressShowContentIcon, iconItemCover, ImageScaleType.ALL, 10,iconResId);


            // coverList, titleList and bgList are read by the same index as dressList, so each
            // must hold at least iconItemSum entries, as fillDressLists ensures.
            String coverItem = coverList.get(i);
            ImageView dressShowContentCover = itemContainer.findViewById(R.id.dressShowContentCover);
            // Empty covers include the default frames that fillDressLists blanked out, so those
            // cells hide the frame overlay and show only the avatar.
            if (TextUtils.isEmpty(coverItem)) {
                dressShowContentCover.setVisibility(View.GONE);
            } else {
                dressShowContentCover.setVisibility(View.VISIBLE);
                String coverUrl = CommonUtil.getFullUrl(coverItem);
                LogUtil.info("当前的装扮信息 加载头像框：" + coverUrl);
                loadBubbleImage(dressShowContentCover, coverUrl);
            }

            String titleItem = titleList.get(i);
            ImageView dressShowTitle = itemContainer.findViewById(R.id.dressShowTitle);
            if (TextUtils.isEmpty(titleItem)) {
                dressShowTitle.setVisibility(View.GONE);
            } else {
                dressShowTitle.setVisibility(View.VISIBLE);
                loadBubbleImage(dressShowTitle, CommonUtil.getFullUrl(titleItem));
            }

            String bgItem = bgList.get(i);
            ImageView dressShowBg = itemContainer.findViewById(R.id.dressShowBg);
            // Unlike cover and title, an empty background leaves the view visible with whatever it
            // already shows.
            if (!TextUtils.isEmpty(bgItem)) {
                bgItem = CommonUtil.getFullUrl(bgItem);
                LogUtil.info("当前的装扮信息 加载背景：" + bgItem);
                loadBubbleImage(dressShowBg, bgItem);
            }

            MyDressRespondItem item = dressList.get(i);

            TextView dressShowButton = itemContainer.findViewById(R.id.dressShowButton);
            // 绑定头像框，状态设置
            dressShowButton.setOnClickListener(null);
            // TextUtils.equals treats two nulls as equal, so an item with no frame counts as in
            // use when the response has no current frame either.
            if (TextUtils.equals(item.getFrame(), dressData.getAvatarFrame())) {
                // 正在使用
                dressShowButton.setText("正在使用");
                dressShowButton.setTextColor(activity.getColor(R.color.main_color));
                dressShowButton.setBackgroundResource(R.drawable.comyuai_dress_show_message_button_using);
            } else if (item.getState() == 1) {
                // 有可用的，但是没有使用
                dressShowButton.setText("立即使用");
                // coverItem is the blanked value, so a default frame reaches onUseIconClick as
                // empty and is sent there as "default".
                bindUseButton(activity, dressShowButton, coverItem);
                dressShowButton.setTextColor(activity.getColor(R.color.white));
                dressShowButton.setBackgroundResource(R.drawable.comyuai_dress_show_message_button_select);
            } else {
                // 没有可用的 全灰状态
                dressShowButton.setText("立即使用");
                dressShowButton.setTextColor(activity.getColor(R.color.color_9C9C9C));
                dressShowButton.setBackgroundResource(R.drawable.comyuai_dress_show_message_button_unavaiable);
            }
        }

    }

    /**
     * 绑定使用按钮
     * */
    public void bindUseButton(Activity activity, TextView dressShowButton, String coverItem) {
        dressShowButton.setOnClickListener((View v) -> onUseIconClick(activity, coverItem, v));
    }

    private static void onUseIconClick(Activity activity, String coverItem, View v) {
        CommonUtil.reportEvent(activity,"click_UseImmediatelyBT_InMyDressUpPage");
        // An empty cover stands for the default frame, so the literal "default" is sent instead of
        // an empty string.
        if (TextUtils.isEmpty(coverItem)) {
            DressManager.getInstance().useDress(activity, "default","");
        } else {
            DressManager.getInstance().useDress(activity, coverItem,"");
        }
    }

    private void loadBubbleImage(ImageView imageLay, String itemCoverUrl) {
        // Any URL containing "bg_default" is shown from a local drawable instead of being loaded.
        // Callers only pass non-empty URLs, since a null would fail at contains.
        if (itemCoverUrl.contains("bg_default")) {
            imageLay.setImageResource(R.drawable.comyuai_dress_show_message_bg_default);
        } else {
            ImageLoader.load(imageLay, itemCoverUrl);
        }
    }

    /**
     * 填充数据列表
     * */
    public void fillDressLists(List<MyDressRespondItem> dressList, List<String> titleList, List<String> coverList, List<String> bgList) {
        for (MyDressRespondItem item : dressList) {
            titleList.add(item.getTitle());
            bgList.add(item.getBg());

            String cover = item.getFrame();
            // Frames containing "default" are stored as empty, so bindIconItems hides their
            // overlay and the use button sends "default". A null frame is added as null, which
            // TextUtils.isEmpty later also treats as empty.
            if (!TextUtils.isEmpty(cover) && cover.contains("default")) {
                coverList.add("");
            } else {
                coverList.add(item.getFrame());
            }
        }
    }

    /**
     * 加载装扮信息
     * */
    public void showDressData(Activity activity, MyDressRespond dress) {
        List<MyDressRespondItem> dressList = dress.getFrameList();
        // Null or empty frame lists stop here, leaving the frame grid's cells as the layout
        // defines them; the bubble grid has already been bound by this point.
        if (dressList == null) return;
        if (dressList.size() == 0) return;
        // 装扮的头像框信息
        int iconItemSum = dressList.size();
        List<String> coverList = new ArrayList<>();
        List<String> bgList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        // 构建出头像装扮对应的数量，先占位
        List<LinearLayout> iconContainerItems = new ArrayList<>();
        // Cells must be collected and made visible before binding, because bindIconItems reads
        // them by index from iconContainerItems.
        initIconItems(activity,iconContainerItems,iconItemSum);
        fillDressLists(dressList,titleList,coverList,bgList);
        bindIconItems(activity,iconContainerItems,dress,dressList,coverList,titleList,bgList,iconItemSum);
    }

    /**
     * 请求加载装扮信息
     * */
    public void requestDressData(Activity activity) {
        // The result arrives through a callback; the activity is captured so the grids can be
        // bound when it returns.
        DressManager.getInstance().requestDress((data)-> onDressDataLoaded(activity, data));
    }

    private static void onDressDataLoaded(Activity activity, Object data) {
        if (data != null) {
            // Data is cast to MyDressRespond, and the bubble grid is bound before the frame grid,
            // so bubbles appear even when the frame list is empty.
            getInstance().bindMessageBubbles(activity, (MyDressRespond) data);
            getInstance().showDressData(activity, (MyDressRespond) data);
        }
    }
}
