/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package camera.view;

public interface CameraStateListener {

}
