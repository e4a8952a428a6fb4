package game.tuning;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Transaction codes are fixed per method: setTuningLevel 1, applyTuning 2, queryTuning 3,
 * getTuningState 4, toggleTuning 5. The service side must use the same numbers.
 */
public interface GameTuningService extends IInterface {
    int applyTuning(int level) throws RemoteException;

    int getTuningState() throws RemoteException;

    int toggleTuning(boolean enable) throws RemoteException;

    int queryTuning(int level) throws RemoteException;

    int setTuningLevel(int level) throws RemoteException;

    // Binder stub; asInterface wraps a remote binder in a proxy that marshals the calls.
    abstract class GameTuningStub extends Binder implements GameTuningService {
        /**
         * Written as the interface token of every call, so it must match the descriptor the
         * service side checks.
         */
        private static final String DESCRIPTOR = "com.enhance.gameservice.IGameTuningService";

        public static GameTuningService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // An in-process service returns its own object here, so calls skip marshalling and
                // the proxy.
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                return (localInterface != null && localInterface instanceof GameTuningService)
                        ? (GameTuningService) localInterface
                        : new GameTuningProxy(binder);
            }
        }

        /**
         * Each method writes the token, then its arguments in order, and reads back one int.
         */
        private static class GameTuningProxy implements GameTuningService {
            private IBinder remote;

            GameTuningProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public int applyTuning(int level) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(level);
                    // Flag 0 makes this a blocking call that waits for the reply parcel.
                    remote.transact(2, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply, before the int
                    // result is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Recycled in finally so both pooled parcels go back even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getTuningState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int toggleTuning(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans go over the wire as int, 1 for true and 0 for false.
                    data.writeInt(enable ? 1 : 0);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int queryTuning(int level) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(level);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setTuningLevel(int level) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(level);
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
