/*
 * A plain activity that only shows the scroll page layout and has no behaviour of its own.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dravario.ku.R;

public class ScrollActivity extends AppCompatActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comyuai_scroll_page_layout);

    }
}
