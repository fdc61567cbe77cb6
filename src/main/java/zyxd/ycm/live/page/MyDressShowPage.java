/*
 * Shows the dress screen: it sets its layout, then hands the activity to the shared DressShowPage
 * to set up the title bar, bind both tab clicks and request the dress data.
 */
package zyxd.ycm.live.page;

import app.login.DressShowPage;

import android.os.Bundle;

import com.dravario.ku.R;

import zyxd.ycm.live.base.BasePage;

public class MyDressShowPage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comyuai_dress_show_layout);
        DressShowPage.getInstance().initTitleBar(this);
        DressShowPage.getInstance().bindIconTabClick(this);
        DressShowPage.getInstance().bindMessageTabClick(this);
        DressShowPage.getInstance().requestDressData(this);
    }
}
