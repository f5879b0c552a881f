/*
 * Declares an empty interface, so implementers take on no methods.
 */
package app.scan.preview;

public interface FrameSink {
}
