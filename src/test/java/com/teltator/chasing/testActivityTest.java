/*
 * Opens testActivity with a local image file under the "URl" extra, then waits until its ImageView
 * holds a drawable; await fails the test if none appears in time.
 */
package com.teltator.chasing;

import android.content.Intent;
import android.widget.ImageView;

import com.powerad.tags.R;
import com.teltator.chasing.media.testActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static com.teltator.chasing.Screens.await;

@RunWith(RobolectricTestRunner.class)
@Config(application = BoosterApp.class)
public class testActivityTest {

    @Test
    public void showsTheImageOfItsUrl() throws Exception {
        // The relative path resolves against the JVM's working directory, so the test must run
        // from the module folder.
        Intent intent = new Intent().putExtra("URl", new File("src/main/res/mipmap-mdpi/placeholder.png").getAbsolutePath());
        testActivity activity = Robolectric.buildActivity(testActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.ivy);
        await(image::getDrawable);
    }
}
