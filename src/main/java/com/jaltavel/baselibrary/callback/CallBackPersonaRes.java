package com.jaltavel.baselibrary.callback;

import com.jaltavel.baselibrary.bean.PersonaRespond;

/** Hears a user's personal home page data (cached first, then fresh). */
public interface CallBackPersonaRes {
    void onCallBack(PersonaRespond respond);
}
