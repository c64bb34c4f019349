/*
 * Holds the frame layout and the engine GL view that native text fields use. Both are fixed at
 * construction, and nothing else happens here.
 */
package org.cyveren.jui;

import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Keeps the layout that native text fields are put into, above the engine's view.
 */
public class nCoreEditTextHelper
{
    private final FrameLayout mLayout;
    private final Cocos2dxGLSurfaceView mGlSurfaceView;

    public nCoreEditTextHelper(FrameLayout layout, Cocos2dxGLSurfaceView glSurfaceView)
    {
        mLayout = layout;
        mGlSurfaceView = glSurfaceView;
    }
}
