package app.login;

/**
 * 标记基类，内部无实现。
 */
public abstract class BaseMarker {

}
