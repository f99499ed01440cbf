/*
 * Immutable pair of an int code and the LoginCredentials that a login task produces.
 */
package app.login;

/**
 * 登录任务结果
 */
final public class TaskResult {
    public final int code;
    public final LoginCredentials data;

    public TaskResult(int code, LoginCredentials data){
        this.code = code;
        this.data = data;
    }
}
