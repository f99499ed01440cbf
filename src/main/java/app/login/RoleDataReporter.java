/*
 * Holds only a static instance field that starts null; nothing here assigns it.
 */
package app.login;

public final class RoleDataReporter {
   public static RoleDataReporter instance;
}
