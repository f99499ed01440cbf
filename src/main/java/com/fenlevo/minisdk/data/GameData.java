/*
 * Plain holder for server id, role id, role name and role level, each stored as text and null
 * until set.
 */
package com.fenlevo.minisdk.data;

/**
 * The game's current server and role, as set by MiniSDK.setRoleData. serverId is numeric text.
 */
public class GameData {
    private String serverId;
    private String roleId;
    private String roleName;
    /**
     * roleLevel has a setter but no getter in this class.
     */
    private String roleLevel;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
