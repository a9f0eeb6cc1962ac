package work;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Sets up the phone emulator in a plain JVM, without a window and without a MIDlet, the way
 * org.microemu.app.Headless does. After start(), Image, Graphics and Font work, a canvas in full
 * screen mode is 240x320, and RecordStore keeps its stores in memory for the whole JVM.
 */
public final class TestHost {

    /**
     * One emulator per JVM, shared by every test class. start is synchronized so concurrent
     * callers build it once.
     */
    private static Common emulator;

    private TestHost() {
    }

    /** Sets up the emulator on the first call; later calls return the same one. */
    public static synchronized Common start() {
        if (emulator != null) {
            return emulator;
        }
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent displayComponent = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return displayComponent;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            // Class.getResourceAsStream resolves names without a leading slash under the work
            // package.
            public InputStream getResourceAsStream(String name) {
                return TestHost.class.getResourceAsStream(name);
            }

            // No URL is ever opened from a test.
            public boolean platformRequest(String url) {
                return false;
            }
        };
        Common common = new Common(context);
        List<String> params = new ArrayList<String>();
        // Record stores live in memory for the whole JVM, so data one test class stores is seen by
        // the next.
        params.add("--rms");
        params.add("memory");
        // the size the client runs with, so that layouts and canvas sizes match a real run
        params.add("--resizableDevice");
        params.add("240");
        params.add("320");
        common.initParams(params,
                new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false),
                J2SEDevice.class);
        // Run after initParams, once the memory store has been chosen.
        common.getRecordStoreManager().init(common);
        // Set only after setup has finished, so a setup that throws is tried again on the next
        // call.
        emulator = common;
        return emulator;
    }
}
