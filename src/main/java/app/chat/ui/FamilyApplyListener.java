/*
 * Every method takes a list of Long ids and does nothing by default, so implementers override only
 * the events they handle.
 */
package app.chat.ui;

import java.util.List;

public interface FamilyApplyListener {
    default void applyJoin(List<Long> familyIds) {}

    default void onFamilyIdsUpdated(List<Long> familyIds) {}

    default void onRoomIdsChanged(List<Long> roomIds) {}

    default void onSelectFamilyMembers(List<Long> members) {}

    default void refreshByIds(List<Long> ids) {}

    default void reportReadMessages(List<Long> ids) {}
}
