package app.login;

import com.fenlevo.minisdk.base.NeoUrl;

/**
 * 主要用来组装链接的工具类
 */
public abstract class UrlBuilder {

    /**
     * 连接组装工具方法
     *
     * @param urlBuilder 文本构造器
     * @param pathUrl 路径地址
     * @return 完整的URL路径
     */
    public static String buildUrl(StringBuilder urlBuilder, String pathUrl) {
        // Appends to the caller's builder, so any existing content prefixes the URL. No separator
        // is added between server URL and path.
        urlBuilder.append(NeoUrl.getServerUrl());
        urlBuilder.append(pathUrl);
        return urlBuilder.toString();
    }

}
