/*
 * Plain holder of ad parameters in public, mutable fields; only unitId has a getter, and toString
 * prints every field, quoting all but adType.
 */
package app.login;

/**
 * 广告参数
 */
final public class AdProduct {
    public String unitId;//广告平台使用的id
    public String price;//广告价格
    public String name;
    public String sourceChannel;//广告平台
    public String adType;//广告类型

    public final String getUnitId() {
        return unitId;
    }

    @Override
    public String toString() {
        return "AdProduct{" +
                "unitId='" + unitId + '\'' +
                ", price='" + price + '\'' +
                ", name='" + name + '\'' +
                ", sourceChannel='" + sourceChannel + '\'' +
                ", adType=" + adType +
                '}';
    }
}
