// Stand-in for the movie engine's GL view (com.filter.apply.render.GLTextureView): a TextureView whose
// GL thread only answers the pause/resume handshake of its host (GLSurfaceView's protocol under the
// engine's field names); it draws nothing.
package com.filter.apply.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class GLTextureView extends TextureView {
    private static final Object lock = new Object();

    public GLThread glThread;

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Started here, so the thread answers from the host's first onResume on
        glThread = new GLThread();
        glThread.start();
    }

    // The one lock that guards every GLThread's fields
    public static Object getLock() {
        return lock;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The thread ends (and sets exited) once its view is gone
        glThread.interrupt();
    }

    public static class GLThread extends Thread {
        // Request from the UI thread
        public boolean paused;
        // Set when a new frame is wanted
        public boolean requestRender;
        // The thread has acknowledged the pause (GLSurfaceView's mPaused)
        public boolean hasSurface;
        // A frame was done after the resume (GLSurfaceView's mRenderComplete)
        public boolean waitingForSurface;
        public boolean exited;

        public GLThread() {
            super("GLThread");
            setDaemon(true);
        }

        @Override
        public void run() {
            synchronized (lock) {
                try {
                    while (true) {
                        if (paused != hasSurface) {
                            // Acknowledge the pause or the resume
                            hasSurface = paused;
                            lock.notifyAll();
                        }
                        if (!paused && requestRender) {
                            // Nothing is drawn: the requested frame is done at once
                            requestRender = false;
                            waitingForSurface = true;
                            lock.notifyAll();
                        }
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    // Ends the thread
                }
                exited = true;
                lock.notifyAll();
            }
        }
    }
}
