/*
 * One-method contract: an implementer answers showScreenAge with a boolean.
 */
package zyxd.ycm.live.data;

public interface HomeTopIndexDataImpl {
    boolean showScreenAge();
}
