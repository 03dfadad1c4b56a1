/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine.
 */
package example.backend;

/** Answers one route: returns the JSON object (or array, or text) to send back. */
public interface Handler {
    Object handle(Request r) throws Exception;
}
