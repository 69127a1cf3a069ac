/*
 * Declares the conversion service's binder contract in the shape of AIDL-generated code. The
 * service side extends `InterfaceStub` and implements the four calls, while clients obtain an
 * implementation through `asInterface`. Each call has a fixed transaction code from 1 to 4.
 * `InterfaceProxy` writes the interface token and arguments into a Parcel in a set order and
 * transacts with that code. `onTransact` checks the token and reads the arguments back in the same
 * order before writing the reply, so codes and argument order must stay in step on both sides.
 */
package com.bridetia.photovideomaker.moviemaker.converter.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface VideoToAudioInterface extends IInterface {

    String getOutputPath() throws RemoteException;

    /**
     * Declares no RemoteException because the proxy version catches every failure and reports
     * false.
     */
    boolean isConverting();

    void startConversion(String inputPath, String outputPath, String format, String qualityMode, String audioBitrate, int qualityIndex, int duration) throws RemoteException;

    void stopConversion() throws RemoteException;



    abstract class InterfaceStub extends Binder implements VideoToAudioInterface {
        public InterfaceStub() {
            // Registering under the descriptor lets queryLocalInterface with the same string, in
            // the same process, hand back this object.
            attachInterface(this, "com.bridetia.photovideomaker.moviemaker.converter.service.VideoToAudioInterface");
        }

        /**
         * In the same process this returns the stub itself, so calls are plain Java calls with no
         * parceling; otherwise the binder is wrapped in a proxy, and a null binder gives null.
         */
        public static VideoToAudioInterface asInterface(IBinder binder)
        {
            if (binder == null)
                return null;
            IInterface localInterface = binder.queryLocalInterface("com.bridetia.photovideomaker.moviemaker.converter.service.VideoToAudioInterface");
            if ((localInterface != null) && ((localInterface instanceof VideoToAudioInterface)))
                return (VideoToAudioInterface)localInterface;
            return new InterfaceProxy(binder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Each case first checks the interface token, which throws SecurityException if the caller
         * wrote a different descriptor; codes not listed fall through to Binder's default
         * handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            switch (code)
            {



            case 1:
                data.enforceInterface(("com.bridetia.photovideomaker.moviemaker.converter.service.VideoToAudioInterface"));
                // Java evaluates arguments left to right, so the five strings and then two ints
                // are read in the order the proxy wrote them.
                startConversion(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface(("com.bridetia.photovideomaker.moviemaker.converter.service.VideoToAudioInterface"));
                stopConversion();
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface(("com.bridetia.photovideomaker.moviemaker.converter.service.VideoToAudioInterface"));
                boolean _result = isConverting();
                reply.writeNoException();
                // The boolean crosses as an int, 1 for true and 0 for false, and the proxy treats
                // any non-zero value as true.
                reply.writeInt((_result ? 1 : 0));
                return true;
            case 4:
                data.enforceInterface(("com.bridetia.photovideomaker.moviemaker.converter.service.VideoToAudioInterface"));
                String outPutPath = getOutputPath();
                reply.writeNoException();
                reply.writeString(outPutPath);
                return true;
            // Answers the framework's descriptor query with the same descriptor string that the
            // other cases enforce.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.bridetia.photovideomaker.moviemaker.converter.service.VideoToAudioInterface");
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the binder belongs to another process; each method
         * builds a request Parcel and blocks for the reply.
         */
        static final class InterfaceProxy implements VideoToAudioInterface
        {
            private IBinder remote;

            InterfaceProxy(IBinder binder)
            {
                this.remote = binder;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            /**
             * Writes arguments in the exact order case 1 reads them; readException rethrows an
             * exception the stub recorded, and both Parcels are recycled in finally even when
             * transact throws.
             */
            public final void startConversion(String inputPath, String outputPath, String format, String qualityMode, String audioBitrate, int qualityIndex,int duration) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bridetia.photovideomaker.moviemaker.converter.service.VideoToAudioInterface");
                    data.writeString(inputPath);
                    data.writeString(outputPath);
                    data.writeString(format);
                    data.writeString(qualityMode);
                    data.writeString(audioBitrate);
                    data.writeInt(qualityIndex);
                    data.writeInt(duration);
                    // Flags 0 makes this a synchronous call that waits until the remote
                    // startConversion returns.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public final void stopConversion() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.bridetia.photovideomaker.moviemaker.converter.service.VideoToAudioInterface");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Catches any Throwable, including a RemoteException from transact or readException,
             * and then returns false; both paths recycle the Parcels.
             */
            public final boolean isConverting() {
                boolean bool = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bridetia.photovideomaker.moviemaker.converter.service.VideoToAudioInterface");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    int i = reply.readInt();
                    if (i != 0) {
                        bool = true;
                    }
                    reply.recycle();
                    data.recycle();
                    return bool;
                } catch (Throwable e) {
                    reply.recycle();
                    data.recycle();
                    return bool;
                }
            }

            public final String getOutputPath() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.bridetia.photovideomaker.moviemaker.converter.service.VideoToAudioInterface");
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    // Can be null if the remote side wrote a null string.
                    String str = reply.readString();

                    return str;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
