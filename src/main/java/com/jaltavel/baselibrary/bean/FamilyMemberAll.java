/*
 * Empty adapter entry whose only behaviour is reporting AppConfig's Member item type to a
 * multi-type list adapter.
 */
package com.jaltavel.baselibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.util.AppConfig;

public final class FamilyMemberAll implements MultiItemEntity {

    @Override
    public int getItemType() {
        return AppConfig.ItemType.Member.getType();
    }

}
