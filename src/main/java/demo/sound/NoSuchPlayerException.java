/*
 * Signals a gain request for a sound name with no registered source.
 */
package demo.sound;

public class NoSuchPlayerException extends Exception {

}
