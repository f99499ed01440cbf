package demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android would, against the backend stand-in, and plays the game's side through JSBridge. */
public final class App {
    public static ActivityController<MainActivity> controller;

    private App() {
    }

    /** Starts the backend stand-in and launches MainActivity (the Application is already created), then runs until quiet. */
    public static MainActivity start() {
        Backend.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    /** Lets the main looper and the network threads run until nothing has happened for a while (at most ~10 s). */
    public static void settle() {
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 15; i++) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(busy ? 5 : 20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** Calls JSBridge.method with the argument text converted to the parameter's type, then settles. */
    public static void js(String method, String arg) throws Exception {
        for (Method m : JSBridge.class.getMethods()) {
            if (!m.getName().equals(method) || m.getParameterCount() > 1) {
                continue;
            }
            if (m.getParameterCount() == 0) {
                m.invoke(null);
            } else {
                m.invoke(null, convert(m.getParameterTypes()[0], arg));
            }
            settle();
            return;
        }
        throw new NoSuchMethodException("JSBridge." + method);
    }

    private static Object convert(Class<?> type, String arg) throws Exception {
        if (type == int.class) return Integer.parseInt(arg.trim());
        if (type == double.class) return Double.parseDouble(arg.trim());
        if (type == boolean.class) return Boolean.parseBoolean(arg.trim());
        if (type == JSONArray.class) return new JSONArray(arg);
        if (type == JSONObject.class) return new JSONObject(arg);
        return arg;
    }

    /** The last answer JSBridge gave the game under this callback name, or null. */
    public static String answer(String name) {
        String found = null;
        synchronized (ExportJavaFunction.callbacks) {
            for (String line : ExportJavaFunction.callbacks) {
                if (line.startsWith(name + ": ")) {
                    found = line.substring(name.length() + 2);
                }
            }
        }
        return found;
    }

    /** The scripts the game was asked to run that call this JS function. */
    public static List<String> scripts(String function) {
        List<String> found = new ArrayList<>();
        synchronized (ConchJNI.scripts) {
            for (String script : ConchJNI.scripts) {
                if (script.contains(function + "(")) {
                    found.add(script);
                }
            }
        }
        return found;
    }
}
