package com.lanvelio.headline.module.user.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The logged-in user, parsed from the login/register JSON and kept as the only row (id 1) of the
 * userinfo table.
 */
@DatabaseTable(tableName = "userinfo")
public class UserInfo {
    @DatabaseField(id = true)
    private int id = 1;
    @DatabaseField
    private String uid;
    @DatabaseField
    private String username;
    @DatabaseField
    private String avatar_url;
    @DatabaseField
    private String signature;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getSignature() {
        return signature;
    }
}
