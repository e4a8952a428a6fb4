/*
 * Robolectric tests of the game tuning interface. A device binder is wrapped with asInterface,
 * each method is called, and its int results and the values stored on the device are checked,
 * including the temperature changing after power saving is turned on. An exception raised by the
 * device is checked to reach the caller.
 */
package com.enhance.gameservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.GameTuningDevice;

@RunWith(RobolectricTestRunner.class)
public class IGameTuningServiceTest {
    @Test
    public void proxyCallsReachTheDeviceService() throws Exception {
        // A null binder gives a null interface instead of a wrapper.
        assertNull(IGameTuningService.Stub.asInterface(null));
        GameTuningDevice device = new GameTuningDevice();
        IGameTuningService service = IGameTuningService.Stub.asInterface(device);
        assertSame(device, service.asBinder());

        assertEquals(75, service.setPreferredResolution(75));
        assertEquals(30, service.setFramePerSecond(30));
        assertEquals(5, service.boostUp(5));
        // The temperature reads 2 before power saving and 1 after it.
        assertEquals(2, service.getAbstractTemperature());
        assertEquals(1, service.setGamePowerSaving(true));
        assertEquals(1, service.getAbstractTemperature());
        assertEquals(75, device.resolution);
        assertEquals(30, device.framesPerSecond);
        assertEquals(5, device.boostSeconds);
        assertEquals(0, service.setGamePowerSaving(false));
    }

    @Test
    public void serviceFailureIsThrownToTheCaller() {
        IGameTuningService service = IGameTuningService.Stub.asInterface(new GameTuningDevice());
        // The device rejects a resolution of 0 with IllegalArgumentException, which reaches the
        // caller as that same exception type.
        assertThrows(IllegalArgumentException.class, () -> service.setPreferredResolution(0));
    }
}
