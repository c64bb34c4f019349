package org.cocos2dx.lib;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the cocos2d-x engine's view. There is no renderer and so no GL thread here:
 * queued events run on the main looper.
 */
public class Cocos2dxGLSurfaceView extends SurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void queueEvent(Runnable runnable) {
        post(runnable);
    }
}
