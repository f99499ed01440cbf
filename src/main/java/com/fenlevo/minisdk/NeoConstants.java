/*
 * Holds shared constant codes: bit flags for what is bound, environment, region and time-zone
 * codes as strings, numeric login types, and lists of column names joined by '|'. has() tests
 * whether a bit-flag value contains a given mask.
 */
package com.fenlevo.minisdk;

public class NeoConstants {

    /**
     * 是否绑定邮箱
     */
    public final static int BIND_EMAIL = 0x1;
    /**
     * 是否绑定手机号
     */
    public final static int BIND_MOBILE = 0x2;

    /**
     * 当前系统环境（1，dev/测试环境，2，临时/审核环境，3，正式环境）
     * 1:SYS_ENV_TEST||2:SYS_ENV_REVIEW||3:SYS_ENV_RELEASE
     */
    public final static String TEST = "1";
    public final static String REVIEW = "2";
    public final static String RELEASE = "3";

    /**
     * 地区（1，亚洲，2，美洲，3，欧洲）
     */
    public final static String ASIA = "1";
    public final static String AMERICA = "2";
    public final static String EUROPE = "3";

    /**
     * 区分用户UTC Identifier
     */
    public final static String UTC_UNKNOW = "0";
    public final static String DST = "19";

    /**
     * 登录方式，游客，NEO，第三方,手机号
     */
    public final static int LOGIN_TYPE_GUEST = 0x1;
    /**
     * Unlike the BIND flags, these are sequential codes from 1 to 9, and several share bits. For
     * example, 0x3 & 0x1 is 1.
     */
    public final static int LOGIN_TYPE_NEO = 0x2;
    public final static int LOGIN_TYPE_REG = 0x3;
    public final static int LOGIN_TYPE_PHONE = 0x4;
    public final static int LOGIN_TYPE_FB = 0x5;
    public final static int LOGIN_TYPE_GG = 0x6;
    public final static int LOGIN_TYPE_APPLE = 0x7;
    public final static int LOGIN_TYPE_OTHER = 0x8;
    public final static int LOGIN_TYPE_GUEST_AUTO = 0x9;

    public final static int LOGIN_PHONE_NOTICE_CANCEL = -0x1;

    /**
     * Twelve field names joined by '|'. The role id and role name appear in both snake_case and
     * camelCase forms.
     */
    public final static String ENTER_COLUMNS = "server_id|server_name|socket_domain|socket_port|timezone|job|level|img|role_id|role_name|roleId|roleName";
    public final static String COLUMNS ="server_id|server_name|first_opentime|utcIdentifier|status";

    /**
     * Example: has(0x3, BIND_MOBILE) computes 0x3 & 0x2 = 2 and returns true. has(BIND_EMAIL,
     * BIND_MOBILE) gives 0 and returns false. A zero mask always returns false.
     */
    public static boolean has(int flag, int mask){ // 检查flag里是否包含mask的方法
        return (flag & mask) != 0;
    }
}
