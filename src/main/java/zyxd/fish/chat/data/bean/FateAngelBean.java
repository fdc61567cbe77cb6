package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.TipsHrefListBean;
import java.util.List;

/** A fate-angel / tips custom message: texts, icons and its expiry (startTime ms, expireTime s). */
public class FateAngelBean {
    public BodyBean body;

    public static class BodyBean {
        public int type;
        public String shortTips;
        public String textContent;
        public String icon;
        public String ttlIcon;
        public String senderTips;
        public long startTime;
        public int expireTime;
        public List<TipsHrefListBean> bottomButtonList;
        public List<TipsHrefListBean> senderTipsHrefList;
        public List<TipsHrefListBean> receiverTipsHrefList;
    }
}
