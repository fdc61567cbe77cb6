package app.util;

import com.jaltavel.baselibrary.bean.AppResLoad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    /** A boxed Int field keeps a negative value; a decimal still reads as 0. */
    @Test
    public void aNegativeBoxedIntKeepsItsSign() {
        AppResLoad res = JsonUtils.INSTANCE.fromJson2("{\"imClearDay\":-1,\"imClearIntimacy\":1.5}", AppResLoad.class);
        assertEquals(Integer.valueOf(-1), res.getImClearDay());
        assertEquals(Integer.valueOf(0), res.getImClearIntimacy());
    }
}
