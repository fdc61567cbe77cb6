/*
 * Holds the body of a tips message: the receiver's text, its link entries and a welcome flag. The
 * bean has only getters and setters.
 */
package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.TipsHrefListBean;
import java.util.List;

/** A tips custom message ("CustomTips") shown in the chat list. */
public class CustomTipsBean {
    /**
     * Null until setBody is called.
     */
    private BodyBean body;

    public BodyBean getBody() { return body; }
    public void setBody(BodyBean body) { this.body = body; }

    public static class BodyBean {
        private String receiverTips;
        private List<TipsHrefListBean> receiverTipsHrefList;
        private boolean isWelcomeTips;

        public String getReceiverTips() { return receiverTips; }
        public void setReceiverTips(String receiverTips) { this.receiverTips = receiverTips; }
        public List<TipsHrefListBean> getReceiverTipsHrefList() { return receiverTipsHrefList; }
        public void setReceiverTipsHrefList(List<TipsHrefListBean> list) { this.receiverTipsHrefList = list; }
        public boolean isWelcomeTips() { return isWelcomeTips; }
        public void setWelcomeTips(boolean welcomeTips) { this.isWelcomeTips = welcomeTips; }
    }
}
