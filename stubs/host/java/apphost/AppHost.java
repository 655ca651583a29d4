// Host stand-in: the part of Android's activity manager that the app needs when it runs under
// Robolectric. It starts the replacement server on loopback and points the app's base URL setting
// at it, launches the manifest's launcher activity, starts every activity the app asks for, moves
// the screens through their lifecycle, hands results back to the screen that asked for them, keeps
// the intents that only the system could answer (camera, dialer, QQ, installer), and waits until
// the app's requests are answered.
package apphost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

public final class AppHost {
    /** A screen on the back stack. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        final Screen caller;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Screen caller) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /** An intent the app handed to the system, with the screen that waits for its result. */
    public static final class SystemIntent {
        public final Intent intent;
        public final int requestCode;
        private final Activity caller;

        SystemIntent(Intent intent, int requestCode, Activity caller) {
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }
    }

    private static final AtomicInteger pendingIo = new AtomicInteger();
    private static final ExecutorService ioThreads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "host-io");
        t.setDaemon(true);
        return t;
    });
    private static final Scheduler io = Schedulers.from(task -> {
        pendingIo.incrementAndGet();
        ioThreads.execute(() -> {
            try {
                task.run();
            } finally {
                pendingIo.decrementAndGet();
            }
        });
    });

    public final ApiServer server;
    private final List<Screen> stack = new ArrayList<>();
    private final List<SystemIntent> systemIntents = new ArrayList<>();
    private ShadowActivity anyShadow;

    private AppHost(ApiServer server) {
        this.server = server;
    }

    /** Starts the replacement server and points the app at it; call before the app's first request. */
    public static AppHost start() {
        ApiServer server = ApiServer.start(0);
        // The app takes any failure whose text holds "401" for an expired login, and a refused
        // connection names the port, so the server keeps off ports that hold it.
        while (String.valueOf(server.port()).contains("401")) {
            ApiServer other = ApiServer.start(0);
            server.stop();
            server = other;
        }
        System.setProperty("aicoolgo.api.url", server.baseUrl());
        // The app's io work runs on counted threads, so settle() knows when every request is answered.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        // The device's accelerometer, for the step counter; tests hand its listeners the events.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // A new app process starts with FileProvider's cache of folders (kept per authority) empty.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
        return new AppHost(server);
    }

    public void stop() {
        while (!stack.isEmpty()) {
            close(stack.get(stack.size() - 1));
        }
        server.stop();
    }

    /** Launches the activity the manifest names as the launcher, as the home screen would. */
    public Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, info.activityInfo.name);
        open(intent, -1, null);
        settle();
        return current();
    }

    /** The screen on top. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T current(Class<T> type) {
        Activity activity = current();
        if (!type.isInstance(activity)) {
            throw new AssertionError("expected " + type.getSimpleName() + " on top, found " + activity);
        }
        return (T) activity;
    }

    /** Intents that no screen of the app answers, oldest first. */
    public List<SystemIntent> systemIntents() {
        return systemIntents;
    }

    /** Answers an intent the app handed to the system, as the camera or the gallery would. */
    public void reply(SystemIntent request, int resultCode, Intent data) {
        systemIntents.remove(request);
        deliver(request.caller, request.requestCode, resultCode, data);
        settle();
    }

    /** Presses the system Back key on the top screen. */
    public void back() {
        current().onBackPressed();
        settle();
    }

    /** Destroys the top screen and builds it again from its saved state, as a rotation does. */
    public void recreate() {
        Screen top = stack.get(stack.size() - 1);
        top.controller.recreate();
        anyShadow = shadowOf(top.activity());
        settle();
    }

    /** Runs the main looper, starts and closes screens and waits for requests until nothing is left to do. */
    public void settle() {
        long deadline = System.currentTimeMillis() + 60000;
        int quiet = 0;
        while (quiet < 3) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app did not settle");
            }
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = startRequested() | closeFinished();
            if (changed || pendingIo.get() > 0) {
                quiet = 0;
                sleep(5);
            } else {
                quiet++;
            }
        }
    }

    private boolean startRequested() {
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        while (anyShadow != null && (next = anyShadow.getNextStartedActivityForResult()) != null) {
            Screen caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            Class<? extends Activity> screen = appScreen(next.intent);
            if (screen == null) {
                systemIntents.add(new SystemIntent(next.intent, next.requestCode, caller == null ? null : caller.activity()));
            } else {
                open(next.intent, next.requestCode, caller);
            }
            changed = true;
        }
        return changed;
    }

    private Class<? extends Activity> appScreen(Intent intent) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private void open(Intent intent, int requestCode, Screen caller) {
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.stopped) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(appScreen(intent), intent);
        Screen screen = new Screen(controller, intent, requestCode, requestCode >= 0 ? caller : null);
        stack.add(screen);
        anyShadow = shadowOf(controller.get());
        controller.setup();
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    private boolean closeFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.activity().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                close(screen);
                Screen top = wasTop && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
                if (top != null && top.stopped) {
                    top.controller.restart();
                    top.stopped = false;
                }
                ShadowActivity shadow = shadowOf(screen.activity());
                if (screen.caller != null && stack.contains(screen.caller)) {
                    deliver(screen.caller.activity(), screen.requestCode, shadow.getResultCode(), shadow.getResultIntent());
                }
                if (top != null) {
                    top.controller.resume();
                }
                return true;
            }
        }
        return false;
    }

    private void close(Screen screen) {
        stack.remove(screen);
        if (!screen.stopped) {
            screen.controller.pause().stop();
        }
        screen.controller.destroy();
    }

    private void deliver(Activity caller, int requestCode, int resultCode, Intent data) {
        if (caller == null || requestCode < 0) {
            return;
        }
        ReflectionHelpers.callInstanceMethod(Activity.class, caller, "onActivityResult",
                ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, resultCode),
                ClassParameter.from(Intent.class, data));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
