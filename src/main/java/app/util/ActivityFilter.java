/*
 * Classifies activity names by substring match against two fixed lists of name fragments, so any
 * name that contains a fragment matches, not only an exact class name.
 */
package app.util;

public class ActivityFilter {
    public static boolean isChatOrCallActivity(String name) {
        String[] names = new String[]{"ChatActivity", "AnswerActivity", "ActivityCall"};

        // The bound 3 must equal the array length; a fragment added without raising it is never
        // checked, and a null name throws on contains.
        for (int i = 0; i < 3; ++i) {
            if (name.contains(names[i])) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSpecialActivity(String name) {
        String[] names = new String[]{
                "LoginActivity",
                "PersonHomePage2",
                "ActivityCall",
                "ActivityBeautyByte",
                "AnswerActivity",
                "VipMemberCenterActivity",
                "AdvertiseActivity",
                "MyWebPageTransparent",
                "TopicDetailsActivity"
        };

        // Same rule here: keep 9 in step with the array length.
        for (int i = 0; i < 9; ++i) {
            if (name.contains(names[i])) {
                return true;
            }
        }

        return false;
    }
}
