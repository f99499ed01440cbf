/*
 * Declares a one-method callback, onAction, so an action can be passed around as an object.
 */
package app.login;

public interface Action{
    void onAction();
}
