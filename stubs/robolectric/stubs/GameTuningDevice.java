/*
 * Stand-in for the device's game tuning service (a system binder service that this machine does
 * not have). It checks the interface token, keeps what transaction codes 1-5 set and answers from
 * that, and writes a failure into the reply, as a remote service's binder does.
 */
package stubs;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class GameTuningDevice extends Binder {
    public static final String DESCRIPTOR = "com.enhance.gameservice.IGameTuningService";

    public int resolution = 100;
    public int framesPerSecond = 60;
    public int boostSeconds = 0;
    public boolean powerSaving = false;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 1 || code > 5) {
            return super.onTransact(code, data, reply, flags);
        }
        try {
            data.enforceInterface(DESCRIPTOR);
            int result;
            switch (code) {
                case 1: // setPreferredResolution, in percent of the screen's
                    resolution = checked("resolution", data.readInt(), 100);
                    result = resolution;
                    break;
                case 2: // setFramePerSecond
                    framesPerSecond = checked("fps", data.readInt(), 120);
                    result = framesPerSecond;
                    break;
                case 3: // boostUp, for a number of seconds
                    boostSeconds = checked("seconds", data.readInt(), 60);
                    result = boostSeconds;
                    break;
                case 4: // getAbstractTemperature: warmer while boosted, cooler while saving power
                    result = 1 + (boostSeconds > 0 ? 1 : 0) - (powerSaving ? 1 : 0);
                    break;
                default: // setGamePowerSaving
                    powerSaving = data.readInt() != 0;
                    result = powerSaving ? 1 : 0;
                    break;
            }
            reply.writeNoException();
            reply.writeInt(result);
        } catch (RuntimeException e) {
            reply.writeException(e);
        }
        return true;
    }

    private static int checked(String name, int value, int max) {
        if (value < 1 || value > max) {
            throw new IllegalArgumentException(name + " " + value + " is not 1 to " + max);
        }
        return value;
    }
}
