/*
 * Empty interface with no members; implementers take on no methods.
 */
package app.login;

public interface UnusedMarker
{
}
