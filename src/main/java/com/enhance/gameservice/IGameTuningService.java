/*
 * Client side of a Binder interface to a game tuning service: frame rate, temperature reading,
 * power saving, boost and resolution calls, each returning an int. Stub.asInterface returns the
 * local object when the binder is in this process and otherwise wraps it in Proxy. Each Proxy
 * method obtains request and reply Parcels, writes the interface token and its argument, makes a
 * blocking transact with the method's code, rethrows any remote exception, reads the int result
 * and recycles both Parcels.
 */
package com.enhance.gameservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Transaction codes are fixed per method: setPreferredResolution 1, setFramePerSecond 2, boostUp 3,
 * getAbstractTemperature 4, setGamePowerSaving 5. The service side must use the same numbers.
 */
public interface IGameTuningService extends IInterface {
    int setFramePerSecond(int fps) throws RemoteException;

    int getAbstractTemperature() throws RemoteException;

    int setGamePowerSaving(boolean isSaving) throws RemoteException;

    int boostUp(int seconds) throws RemoteException;

    int setPreferredResolution(int resolution) throws RemoteException;

    // Binder stub; asInterface wraps a remote binder in a proxy that marshals the calls.
    abstract class Stub extends Binder implements IGameTuningService {
        /**
         * Written as the interface token at the start of every request and used for the
         * local-interface lookup. It must match the descriptor the service expects.
         */
        private static final String DESCRIPTOR = "com.enhance.gameservice.IGameTuningService";

        public static IGameTuningService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // A non-null result means the binder is a local object registered under this
                // descriptor, so calls go directly to it without marshalling.
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                return (localInterface != null && localInterface instanceof IGameTuningService)
                        ? (IGameTuningService) localInterface
                        : new Proxy(binder);
            }
        }

        private static class Proxy implements IGameTuningService {
            private IBinder remote;

            Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public int setFramePerSecond(int fps) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token comes first, before the argument, so the receiver can check it
                    // before reading the argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(fps);
                    // Flags 0 make this a two-way call that blocks until the service replies.
                    remote.transact(2, data, reply, 0);
                    // The reply starts with an exception header. Reading it first rethrows a
                    // remote failure, and only then is the int result read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Runs on success and on exception, so pooled Parcels are always returned.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getAbstractTemperature() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No argument: the request carries only the token.
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setGamePowerSaving(boolean isSaving) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans travel as ints: true is 1 and false is 0.
                    data.writeInt(isSaving ? 1 : 0);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int boostUp(int seconds) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(seconds);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setPreferredResolution(int resolution) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resolution);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }
}
