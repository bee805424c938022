package com.draranor.elitefood;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.draranor.elitefood.Activities.Welcome;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app in Robolectric against the stub API server, as a member would, printing
 * each screen's texts and saving its picture under target/screens. Not part of the test run:
 * mvn -B test -Dtest=AppStart [-Dmobile=0500000001]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends Harness {

    @Test
    public void start() throws Exception {
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        show("welcome", welcome);
        ((EditText) welcome.findViewById(R.id.mobileInput)).setText(System.getProperty("mobile", SARA));
        welcome.findViewById(R.id.signInBtn).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(BaseDrawerActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(BaseDrawerActivity.class, next).setup().get();
        // the dashboard answer is shown once the balances are, or a dialog tells why not
        waitFor(() -> home.findViewById(R.id.actualbalanceLayout).getVisibility() == View.VISIBLE
                && text(home.findViewById(R.id.container), R.id.name).length() > 0
                || ShadowDialog.getLatestDialog() != null);
        for (int frame = 0; frame < 30; frame++) {
            // a moment for the banner images
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(20);
        }
        show("home", home);
        if (ShadowDialog.getLatestDialog() != null) {
            System.out.println("dialog: " + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        shadowOf(getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + activity.getTitle());
        for (String line : texts(root)) {
            System.out.println("   " + line);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   picture: " + out.getAbsolutePath());
    }
}
