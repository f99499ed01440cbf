package demo;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (see README): starts the app under Robolectric against the backend stand-in,
 * runs the JS calls of the script file named by -Dscript (one per line: method, then its argument),
 * prints what reached the game and the SDK's log, and saves a picture of the screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity activity = App.start();
        String script = System.getProperty("script", "");
        if (!script.isEmpty()) {
            for (String line : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                int space = line.indexOf(' ');
                String method = space < 0 ? line : line.substring(0, space);
                String arg = space < 0 ? "" : line.substring(space + 1);
                System.out.println("[game calls] JSBridge." + method + "(" + arg + ")");
                App.js(method, arg);
            }
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen] " + png.getAbsolutePath());
    }
}
