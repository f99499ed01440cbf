/*
 * Declares no methods, so it carries only a type identity.
 */
package app.login;

public interface MarkerInterface {
}
