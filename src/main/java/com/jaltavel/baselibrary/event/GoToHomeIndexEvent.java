package com.jaltavel.baselibrary.event;

/** 跳转首页的某个 tab（0 首页、1 动态、2 视频、3 聊天、4 我的）。 */
public class GoToHomeIndexEvent {
    private final int index;

    public GoToHomeIndexEvent() {
        this(0);
    }

    public GoToHomeIndexEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
