/*
 * Declares no fields or methods, so it holds no settings.
 */
package app.scan.camera;

public class CameraSettings {
}
