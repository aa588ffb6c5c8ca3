/*
 * Starts the A/B test server once, then opens MainActivity under Robolectric with a launcher
 * intent, runs the services the launch started, refreshes the screen and waits for an A/B tag to
 * appear. It then prints the view tree, row counts from the database DAOs, the package name and
 * A/B groups from config, and each reported event. Native graphics mode lets the final draw into a
 * bitmap produce real pixels for the PNG.
 */
package material.com.top;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornezo.config.ConfigStore;
import com.garsario.data.base.AppDatabase;
import com.garsario.data.config.ConfigManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import example.abtest.AbTestServer;
import material.com.top.ui.main.activity.MainActivity;

/**
 * The program's start (not a test): the A/B server stand-in, then the app under Robolectric as the
 * launcher opens it. Prints what the main screen shows and writes target/start-main.png.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Runs once before the test method, so the server is already up when the activity is built.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        AbTestServer.start();
    }

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start, post-create, resume and visible, as a
        // real launch would.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // AppRun.runStartedServices returns the service intents it ran; each is printed by its
        // short class name.
        for (Intent service : AppRun.runStartedServices()) {
            System.out.println("service run: " + service.getComponent().getShortClassName());
        }
        // Called only after the started services ran, so the screen is read again once they have
        // done their work.
        activity.refresh();
        // Blocks until the config manager holds a non-empty A/B tag, which the groups line printed
        // below needs.
        AppRun.waitFor(() -> !ConfigManager.getInstance().getAbTag().isEmpty());

        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getTitle());
        print(root, "  ");
        AppDatabase db = AppDatabase.getInstance();
        System.out.println("database: supply groups " + db.supplyDao().getGroupCount()
                + ", supplies " + db.supplyDao().getMarkerCount() + ", musics " + db.musicDao().getCount()
                + ", voices " + db.voiceDao().getCount() + ", saved games " + db.saveGameDao().getAll().size());
        System.out.println("process: " + ConfigStore.getString("app_pkg") + ", A/B groups: "
                + ConfigManager.getInstance().getAbTag());
        for (String event : AppRun.reports()) {
            System.out.println("report: " + event);
        }

        // The bitmap takes the decor view's laid-out size; createBitmap throws if that width or
        // height is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-main.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth first, adding two spaces per level, so the decor view prints at "  "
     * and its children at "    ". Any TextView, buttons included, also shows its text in quotes.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
