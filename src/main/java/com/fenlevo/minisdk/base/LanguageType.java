/*
 * Lists the language codes the SDK can be set to, one public static String per language.
 */
package com.fenlevo.minisdk.base;

/**
 * The fields are not final, so any code can reassign them at runtime; "cn" marks simplified and
 * "zh" traditional Chinese.
 */
public class LanguageType {
    //es为西班牙语
    public static String NEO_SPANISH = "es";
    //pt为葡萄牙语
    public static String NEO_PORTUGUESE = "pt";
    //pl为波兰语
    public static String NEO_POLISH = "pl";
    //fr为法语
    public static String NEO_FRENCH = "fr";
    //ar为阿拉伯语
    public static String NEO_ARABIC = "ar";
    //ko为韩国语
    public static String NEO_KOREAN = "ko";
    //ru为俄语
    public static String NEO_RUSSIAN = "ru";
    //id为印尼语
    public static String NEO_INDONESIAN = "id";
    //it为意大利语
    public static String NEO_ITALIAN = "it";
    //tr为土耳其语
    public static String NEO_TURKISH = "tr";
    //th为泰语
    public static String NEO_THAI = "th";
    //en为英语
    public static String NEO_ENGLISH = "en";
    //cn中文（简体）
    public static String NEO_CN = "cn";
    //zh中文（繁体）
    public static String NEO_CHINESE = "zh";
    //de为德语
    public static String NEO_GERMAN = "de";
}
