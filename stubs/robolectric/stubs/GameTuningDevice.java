/*
 * Stand-in for the device's game tuning service (a system binder service that this machine does
 * not have). It checks the interface token, answers transaction codes 1-5 from its own state and
 * writes a failure into the reply, as a remote service's binder does.
 */
package stubs;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class GameTuningDevice extends Binder {
    public static final String DESCRIPTOR = "com.enhance.gameservice.IGameTuningService";
    public static final int MAX_LEVEL = 3;

    public int level = 0;
    public boolean enabled = false;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 1 || code > 5) {
            return super.onTransact(code, data, reply, flags);
        }
        try {
            data.enforceInterface(DESCRIPTOR);
            int result;
            switch (code) {
                case 1: // setTuningLevel
                    level = checkedLevel(data.readInt());
                    result = level;
                    break;
                case 2: // applyTuning: only while enabled
                    result = enabled ? (level = checkedLevel(data.readInt())) : -1;
                    break;
                case 3: // queryTuning: 1 when the level is supported
                    int asked = data.readInt();
                    result = asked >= 0 && asked <= MAX_LEVEL ? 1 : 0;
                    break;
                case 4: // getTuningState
                    result = enabled ? level : -1;
                    break;
                default: // toggleTuning
                    enabled = data.readInt() != 0;
                    result = enabled ? 1 : 0;
                    break;
            }
            reply.writeNoException();
            reply.writeInt(result);
        } catch (RuntimeException e) {
            reply.writeException(e);
        }
        return true;
    }

    private static int checkedLevel(int level) {
        if (level < 0 || level > MAX_LEVEL) {
            throw new IllegalArgumentException("level " + level + " is not 0 to " + MAX_LEVEL);
        }
        return level;
    }
}
