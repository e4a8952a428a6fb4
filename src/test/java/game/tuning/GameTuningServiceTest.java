package game.tuning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.GameTuningDevice;

@RunWith(RobolectricTestRunner.class)
public class GameTuningServiceTest {
    @Test
    public void proxyCallsReachTheDeviceService() throws Exception {
        assertNull(GameTuningService.GameTuningStub.asInterface(null));
        GameTuningDevice device = new GameTuningDevice();
        GameTuningService service = GameTuningService.GameTuningStub.asInterface(device);
        assertSame(device, service.asBinder());

        assertEquals(-1, service.applyTuning(2));
        assertEquals(1, service.toggleTuning(true));
        assertEquals(2, service.setTuningLevel(2));
        assertEquals(2, service.getTuningState());
        assertEquals(3, service.applyTuning(3));
        assertEquals(3, device.level);
        assertEquals(1, service.queryTuning(1));
        assertEquals(0, service.queryTuning(7));
        assertEquals(0, service.toggleTuning(false));
        assertEquals(-1, service.getTuningState());
    }

    @Test
    public void serviceFailureIsThrownToTheCaller() {
        GameTuningService service = GameTuningService.GameTuningStub.asInterface(new GameTuningDevice());
        assertThrows(IllegalArgumentException.class, () -> service.setTuningLevel(9));
    }
}
