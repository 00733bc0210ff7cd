package com.evdavia.pgt.core;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.MIDlet;

import org.microemu.*;
import org.microemu.app.Common;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.*;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.*;
import org.microemu.log.Logger;

import standin.StandIns;

/**
 * Runs the MIDlet (system property harness.midlet, default GCal) in MicroEmulator's default device
 * (176x220 full screen canvas), headless and in this JVM, next to the stand-in servers. Both start
 * once per JVM (surefire forks one JVM per test class). Input goes through MicroEmulator's Display,
 * so key presses, taps and commands run on its "event-thread", as do paint and screenshots.
 */
public final class EmulatorHarness {
    public static final String MIDLET = System.getProperty("harness.midlet", "com.evdavia.j2gcal.app.GCal");
    public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;
    /** Default wait in ms for waitFor and friends. */
    public static long timeout = Long.getLong("harness.timeout", 15000);

    private static StandIns servers;
    private static MIDlet midlet;
    private static final ImageDisplay lcd = new ImageDisplay();
    /** URLs the MIDlet passed to platformRequest, oldest first. */
    public static final List<String> platformRequests = Collections.synchronizedList(new ArrayList<String>());

    /** Starts the stand-in servers and the MIDlet, unless already running; returns the MIDlet. */
    public static synchronized MIDlet start() throws Exception {
        if (midlet != null) return midlet;
        // Normally set by surefire; the hosts file only counts if set before the first name lookup.
        String[][] defaults = {{"java.awt.headless", "true"}, {"jdk.net.hosts.file", "stubs/hosts"},
                {"javax.net.ssl.trustStore", StandIns.KEYSTORE}, {"javax.net.ssl.trustStorePassword", StandIns.PASSWORD},
                {"javax.net.ssl.trustStoreType", "PKCS12"}, {"microedition.pim.version", "1.0"},
                {"standin.device.dir", "target/device"}};
        for (String[] d : defaults) if (System.getProperty(d[0]) == null) System.setProperty(d[0], d[1]);
        if (servers == null && !"false".equals(System.getProperty("harness.standins"))) {
            servers = StandIns.start(new File("stubs/data"));
            Runtime.getRuntime().addShutdownHook(new Thread(servers::stop));
        }
        Logger.setLocationEnabled(false);
        EmulatorContext context = new EmulatorContext() {
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return lcd; }
            public InputMethod getDeviceInputMethod() { return inputMethod; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fontManager; }
            public InputStream getResourceAsStream(String n) { return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(n); }
            public boolean platformRequest(String url) { platformRequests.add(url); return false; }
        };
        Common emulator = new Common(context);
        // "system": the MIDlet's classes come from the test classpath, not from MicroEmulator's
        // instrumenting class loader, so tests share their static state (GameCanvas.current).
        List<String> args = new ArrayList<String>(Arrays.asList("--appclassloader", "system", "--rms", "memory", MIDLET));
        emulator.initParams(args, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
        emulator.initMIDlet(true); // runs startApp on this thread
        midlet = waitFor("MIDlet " + MIDLET + " started", () -> {
            MIDlet m = MIDletBridge.getCurrentMIDlet(); // MicroEmulator's launcher if the MIDlet failed
            return m != null && m.getClass().getName().equals(MIDLET) ? m : null;
        });
        waitFor("a Displayable shown", EmulatorHarness::current);
        return midlet;
    }

    public static StandIns servers() { return servers; }
    public static MIDlet midlet() { return midlet; }
    public static GameCanvas canvas() { return GameCanvas.current; }

    /** True once the MIDlet has called notifyDestroyed (MicroEmulator then runs its launcher). */
    public static boolean exited() { return MIDletBridge.getMIDletContext(midlet) == null || MIDletBridge.getCurrentMIDlet() != midlet; }

    private static DisplayAccess displayAccess; // kept, as the MIDlet's context goes when it ends
    private static DisplayAccess display() {
        if (displayAccess == null) displayAccess = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        return displayAccess;
    }

    /** The Displayable MicroEmulator shows now (the canvas, a TextBox, ...). */
    public static Displayable current() { return display().getCurrent(); }

    /** The program's current screen: GameCanvas.current.currentScreen, or null. */
    public static Screen screen() { return GameCanvas.current == null ? null : GameCanvas.current.currentScreen; }

    /** Popups shown over the current screen, topmost last (empty if none). */
    public static Vector popups() { Screen s = screen(); return s == null ? new Vector() : s.overlays; }

    /** Polls (every 20 ms) until the probe gives neither null nor false; returns that value. */
    public static <T> T waitFor(String what, Callable<T> probe) { return waitFor(what, timeout, probe); }

    public static <T> T waitFor(String what, long timeoutMs, Callable<T> probe) {
        long end = System.currentTimeMillis() + timeoutMs;
        Throwable last = null;
        while (true) {
            try {
                T v = probe.call();
                if (v != null && !Boolean.FALSE.equals(v)) return v;
            } catch (Throwable t) {
                last = t;
            }
            if (System.currentTimeMillis() > end) {
                String shot = ""; // none without a running MIDlet or with a blocked event thread
                try { shot = ", see " + screenshot("timeout-" + what.replaceAll("\\W+", "_")); } catch (Throwable t) { }
                throw new AssertionError("timed out after " + timeoutMs + " ms waiting for " + what + " (screen: "
                        + screen() + ", displayable: " + (midlet == null ? null : current()) + shot + ")", last);
            }
            sleep(20);
        }
    }

    /** Waits until the program's current screen is of that class and returns it. */
    public static <T> T waitForScreen(Class<T> type) {
        return waitFor("screen " + type.getSimpleName(), () -> type.isInstance(screen()) ? type.cast(screen()) : null);
    }

    /**
     * Waits for the end of a screen change: the canvas lock makes one running on a loader thread
     * finish, then the slide ends and the screen is laid out (both happen at paint).
     */
    public static void settle() {
        Field slide;
        try { slide = GameCanvas.class.getDeclaredField("transition"); } catch (NoSuchFieldException e) { throw new AssertionError(e); }
        slide.setAccessible(true);
        synchronized (canvas()) { }
        waitFor("the screen settled", () -> slide.get(canvas()) == null && screen().getRootPanel().validated);
    }

    public static void sleep(long ms) {
        try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    /** Runs the code on MicroEmulator's event thread and returns its result (exceptions rethrown). */
    public static <T> T onEventThread(Callable<T> code) {
        Object[] result = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        display().getDisplay().callSerially(() -> {
            try { result[0] = code.call(); } catch (Throwable t) { result[1] = t; } finally { done.countDown(); }
        });
        try {
            for (long end = System.currentTimeMillis() + timeout; !done.await(20, TimeUnit.MILLISECONDS); ) {
                if (exited()) return null; // the event thread stops when the MIDlet ends
                if (System.currentTimeMillis() > end) throw new AssertionError("event thread busy for " + timeout + " ms");
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (result[1] != null) throw new RuntimeException("on event thread: " + result[1], (Throwable) result[1]);
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    /** Waits until the events queued so far (keys, taps, commands) have been handled. */
    public static void sync() { onEventThread(() -> null); }

    /** Presses and releases a key code (e.g. SOFT_LEFT -6, SOFT_RIGHT -7, Canvas.KEY_NUM5). */
    public static void press(int keyCode) { display().keyPressed(keyCode); display().keyReleased(keyCode); sync(); }

    /** Presses the key for a game action: Canvas.UP, DOWN, LEFT, RIGHT or FIRE. */
    public static void pressAction(int gameAction) { press(((Canvas) current()).getKeyCode(gameAction)); }

    public static void up() { pressAction(Canvas.UP); }
    public static void down() { pressAction(Canvas.DOWN); }
    public static void left() { pressAction(Canvas.LEFT); }
    public static void right() { pressAction(Canvas.RIGHT); }
    public static void fire() { pressAction(Canvas.FIRE); }
    public static void leftSoft() { press(SOFT_LEFT); }
    public static void rightSoft() { press(SOFT_RIGHT); }

    /** Taps (pointer press and release) at canvas coordinates. */
    public static void tap(int x, int y) { display().pointerPressed(x, y); display().pointerReleased(x, y); sync(); }

    /** Drags the pointer from one point to another in the given number of moves. */
    public static void drag(int x1, int y1, int x2, int y2, int steps) {
        display().pointerPressed(x1, y1);
        for (int i = 1; i <= steps; i++) {
            display().pointerDragged(x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
            sync(); // MicroEmulator merges queued drag events
        }
        display().pointerReleased(x2, y2);
        sync();
    }

    /** Waits for a TextBox, replaces its text and presses its "Ok" command. */
    public static void type(String text) {
        TextBox box = waitFor("a TextBox", () -> current() instanceof TextBox ? (TextBox) current() : null);
        onEventThread(() -> { box.setString(text); return null; });
        command("Ok");
        waitFor("the TextBox closed", () -> current() != box); // MicroEmulator queues setCurrent
    }

    /** Invokes the current Displayable's command with that label through its CommandListener. */
    public static void command(String label) {
        Displayable d = current();
        onEventThread(() -> {
            Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            for (Object o : (Vector<?>) commands.invoke(d)) {
                if (label.equals(((Command) o).getLabel())) {
                    display().commandAction((Command) o, d);
                    return null;
                }
            }
            throw new AssertionError("no command " + label + " on " + d);
        });
    }

    /** Paints the current Displayable and writes it to target/screens/NAME.png; returns the file. */
    public static File screenshot(String name) {
        BufferedImage copy = onEventThread(() -> lcd.paintCopy());
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try { ImageIO.write(copy, "png", file); } catch (Exception e) { throw new RuntimeException(e); }
        return file;
    }

    /** The device screen: paints what MicroEmulator asks to repaint into an image, as its Swing UI does. */
    private static final class ImageDisplay implements DisplayComponent {
        private J2SEMutableImage image;
        public void addDisplayRepaintListener(DisplayRepaintListener l) { }
        public void removeDisplayRepaintListener(DisplayRepaintListener l) { }
        public synchronized MutableImage getDisplayImage() {
            if (image == null) {
                DeviceDisplay d = DeviceFactory.getDevice().getDeviceDisplay();
                image = new J2SEMutableImage(d.getFullWidth(), d.getFullHeight());
            }
            return image;
        }

        public synchronized void repaintRequest(int x, int y, int w, int h) {
            if (midlet == null || current() == null) return;
            J2SEDeviceDisplay d = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
            Graphics g = ((J2SEMutableImage) getDisplayImage()).getImage().getGraphics();
            d.paintDisplayable(g, x, y, w, h);
            if (!d.isFullScreenMode()) d.paintControls(g); // title, soft key labels
            g.dispose();
        }

        synchronized BufferedImage paintCopy() {
            J2SEMutableImage img = (J2SEMutableImage) getDisplayImage();
            repaintRequest(0, 0, img.getWidth(), img.getHeight());
            java.awt.Image src = img.getImage();
            BufferedImage copy = new BufferedImage(src.getWidth(null), src.getHeight(null), BufferedImage.TYPE_INT_RGB);
            Graphics g = copy.getGraphics();
            g.drawImage(src, 0, 0, null);
            g.dispose();
            return copy;
        }
    }
}
