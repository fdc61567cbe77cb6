/*
 * Fills the page's persona info view with one line per known field, joined by newlines. The ID
 * line always comes first, and fields that are zero or empty are left out.
 */
package app.bootstrap;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.dravario.ku.R;
import com.jaltavel.baselibrary.bean.EditUserBaseInfo;
import com.jaltavel.baselibrary.bean.PersonaRespond;

import java.util.ArrayList;
import java.util.List;

public class PersonaInfoHelper {
    public void showInfo(Activity activity, PersonaRespond respond, int userId) {
        TextView info = activity.findViewById(R.id.personaInfo);
        // A layout without this view is skipped without error.
        if (info == null) return;
        List<String> lines = new ArrayList<>();
        lines.add("ID：" + userId);
        if (respond.getB() > 0) lines.add("年龄：" + respond.getB());
        if (!TextUtils.isEmpty(respond.getF())) lines.add("城市：" + respond.getF());
        if (!TextUtils.isEmpty(respond.getBirthday())) lines.add("生日：" + respond.getBirthday());
        EditUserBaseInfo base = respond.getBase();
        // Base numbers show only when above 0, so a base with getB 170 and getC 0 gives "身高：170cm"
        // and no weight line. A null base adds neither line.
        if (base != null && base.getB() > 0) lines.add("身高：" + base.getB() + "cm");
        if (base != null && base.getC() > 0) lines.add("体重：" + base.getC() + "kg");
        info.setText(TextUtils.join("\n", lines));
    }
}
