/*
 * Stand-in for the cocos2d-x engine's Java library (org.cocos2dx.lib.Cocos2dxActivity), which is
 * not in this repository. It gives the game's activity a GL view and a GL thread, and renders
 * nothing: there is no native engine behind it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

public class Cocos2dxActivity extends Activity {
    private GLSurfaceView mGLSurfaceView;
    private HandlerThread mGLThread;
    private Handler mGLHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        mGLThread = new HandlerThread("GLThread");
        mGLThread.start();
        mGLHandler = new Handler(mGLThread.getLooper());
        mGLSurfaceView = new GLSurfaceView(this);
        setContentView(mGLSurfaceView);
    }

    @Override
    protected void onDestroy() {
        mGLThread.quitSafely();
        super.onDestroy();
    }

    public GLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    /**
     * Queues the task for the GL thread; it never runs on the caller's thread.
     */
    public void runOnGLThread(Runnable runnable) {
        mGLHandler.post(runnable);
    }
}
