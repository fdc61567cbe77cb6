package app.bootstrap;

/** Which of the home page's pop-ups is on screen, so a second one is not stacked over it. */
public class DialogFlags {
    public static boolean homeDialogShowing;
    public static boolean fateDialogShowing;
    public static boolean mineDialogShowing;
    public static boolean advertShowing;
    public static boolean videoShowing;
}
