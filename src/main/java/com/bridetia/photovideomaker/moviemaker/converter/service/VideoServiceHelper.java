/*
 * Starts and binds VideoToAudioService on behalf of an activity and keeps one connection per bind
 * call. `bind` starts the service, then binds through a `ConnectionWrapper`. That wrapper stores
 * the binder's interface in the static `boundService` before forwarding each event to the caller's
 * own callback. The returned `ServiceToken` is the key `unbind` uses to find and remove that
 * wrapper from `connections`. `boundService` is shared by every binding and is cleared on
 * disconnection or when the last tracked connection is unbound.
 */
package com.bridetia.photovideomaker.moviemaker.converter.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;

public final class VideoServiceHelper {
    /**
     * Keyed by the fresh ContextWrapper made in each bind call, so two binds from the same
     * activity get separate entries.
     */
    private static HashMap<Context, ConnectionWrapper> connections = new HashMap<>();
    public static VideoToAudioInterface boundService = null;

    static final class ConnectionWrapper implements ServiceConnection {
        ServiceConnection delegate;

        ConnectionWrapper(ServiceConnection pCallback) {
            this.delegate = pCallback;
        }

        /**
         * The static field is set before the delegate runs, so the caller's callback can already
         * use boundService.
         */
        public final void onServiceConnected(ComponentName classname, IBinder service) {
            boundService = VideoToAudioInterface.InterfaceStub.asInterface(service);
            if (this.delegate != null) {
                this.delegate.onServiceConnected(classname, service);
            }
        }

        /**
         * The delegate is told first and the field is cleared afterwards, so the callback still
         * sees the old interface.
         */
        public final void onServiceDisconnected(ComponentName classname) {
            if (this.delegate != null) {
                this.delegate.onServiceDisconnected(classname);
            }
            boundService = null;
        }
    }

    public final static class ServiceToken {
        ContextWrapper context;

        ServiceToken(ContextWrapper wrappedContext) {
            this.context = wrappedContext;
        }
    }

    /**
     * Returns null when bindService reports failure, and in that case nothing is put in
     * connections.
     */
    public static VideoServiceHelper.ServiceToken bind(Activity activity, ServiceConnection callback) {
        VideoServiceHelper.ServiceToken st;
        // An embedded child activity has a parent, and the service is then bound through that
        // top-level activity instead.
        Context realActivity = activity.getParent();
        if (realActivity == null) {
            realActivity = activity;
        }
        final ContextWrapper wrapper = new ContextWrapper(realActivity);
        wrapper.startService(new Intent(wrapper, VideoToAudioService.class));
        ConnectionWrapper cw = new ConnectionWrapper(callback);
        // Flags 0 omits BIND_AUTO_CREATE, so the service is brought up by the startService call
        // above rather than by the binding.
        if (wrapper.bindService(new Intent(wrapper, VideoToAudioService.class), cw, 0)) {
            connections.put(wrapper, cw);
            st = new VideoServiceHelper.ServiceToken(wrapper);
        } else {
            st = null;
        }
        return st;
    }

    public static void unbind(VideoServiceHelper.ServiceToken token) {
        // A null token, or one already unbound, finds no wrapper and does nothing.
        if (token != null) {
            ContextWrapper cw = token.context;
            ConnectionWrapper cwr = connections.remove(cw);
            if (cwr != null) {
                cw.unbindService(cwr);
                if (connections.isEmpty()) {
                    boundService = null;
                }
            }
        }
    }
}
