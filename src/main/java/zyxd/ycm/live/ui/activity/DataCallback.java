package zyxd.ycm.live.ui.activity;

import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;

import java.util.List;

/**
 * A page of a user's dynamics has loaded; hasMore tells whether a further page exists.
 */
public interface DataCallback {
    void onDataLoaded(List<PersonaDynamicRespond> list, boolean hasMore);
}
