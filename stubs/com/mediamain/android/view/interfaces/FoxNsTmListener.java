// Stand-in for the Fox (TuiA) SDK's listener of its custom ad.
package com.mediamain.android.view.interfaces;

/**
 * Declares no methods here, unlike the Fox SDK's listener, which has callbacks.
 */
public interface FoxNsTmListener {
}
