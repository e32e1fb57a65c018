/*
 * Callbacks for switching the player between portrait and landscape orientation.
 */
package com.ixritec.getdoll.common.VideoPlayer;

public interface OnScreenOrientationListener {
    void orientation_portrait();
    void orientation_landscape();

}
