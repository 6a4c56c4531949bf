/*
 * Inflates four view-binding layouts under Robolectric and checks that each binding's fields reach
 * the expected views, view classes, parents and button labels. After a required view is detached,
 * bind on the same root must throw a NullPointerException whose message names that view's ID.
 * assertMissing holds this shared check. Every binding comes from one LayoutInflater built on the
 * Robolectric application, so the layouts resolve against the app's resources.
 */
package com.evrorex.peoplematters.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    /**
     * Passes only on a NullPointerException with exactly this message. If bind returns, fail
     * throws an AssertionError that the catch does not take, and any other exception also escapes
     * and fails the test.
     */
    private static void assertMissing(String id, Function<View, ?> bind, View root) {
        try {
            bind.apply(root);
            fail("bound without " + id);
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.evrorex.peoplematters:id/" + id, e.getMessage());
        }
    }

    @Test
    public void layoutsGiveTheirViews() {
        TwitterSigninBinding twitter = TwitterSigninBinding.inflate(inflater);
        assertSame(twitter.getRoot(), twitter.mLinearParentTwitter);
        assertEquals("Cancel", twitter.btnCancel.getText().toString());
        assertEquals("Submit", twitter.btnSubmit.getText().toString());
        assertSame(EditText.class, twitter.editEmailTwitter.getClass());
        // A bare LinearLayout holds none of the layout's views, yet the expected message names
        // btn_cancel, so that is the first required ID this bind must report.
        assertMissing("btn_cancel", TwitterSigninBinding::bind, new LinearLayout(inflater.getContext()));

        TwitterSigninMobileBinding mobile = TwitterSigninMobileBinding.inflate(inflater);
        assertSame(mobile.getRoot(), mobile.mLinearParentTwitter);
        assertSame(mobile.getRoot(), mobile.btnSubmit.getParent());
        // Only btn_submit is detached and the rest of the inflated tree stays, so the error can
        // come from no other ID.
        mobile.getRoot().removeView(mobile.btnSubmit);
        assertMissing("btn_submit", TwitterSigninMobileBinding::bind, mobile.getRoot());

        VideoplayerAudioPlayerBinding player = VideoplayerAudioPlayerBinding.inflate(inflater);
        assertSame(RelativeLayout.class, player.getRoot().getClass());
        assertSame(player.getRoot(), player.mainAudioView);
        assertSame(player.topBar, player.btnClose.getParent());
        assertSame(Button.class, player.closeVideo.getClass());
        assertSame(SurfaceView.class, player.surfaceView.getClass());
        // The close button sits under topBar, not under the root, so it has to be removed from
        // topBar for bind on the root to miss it.
        player.topBar.removeView(player.closeVideo);
        assertMissing("close_video", VideoplayerAudioPlayerBinding::bind, player.getRoot());

        WebviewBinding web = WebviewBinding.inflate(inflater);
        assertSame(LinearLayout.class, web.getRoot().getClass());
        assertSame(web.header, web.close.getParent());
        assertSame(ImageView.class, web.close.getClass());
        assertSame(TextView.class, web.magflyTxtview.getClass());
        assertSame(ProgressBar.class, web.externalWebProgress.getClass());
        assertSame(WebView.class, web.webview.getClass());
        web.getRoot().removeView(web.webview);
        assertMissing("webview", WebviewBinding::bind, web.getRoot());
    }
}
