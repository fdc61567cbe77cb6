/*
 * Three home tab kinds; declaration order fixes each constant's ordinal.
 */
package zyxd.ycm.live.data;

public enum HomeTabType {
    RECOMMEND_FRA, LOCAL_FRA, NEWCOMER
}
