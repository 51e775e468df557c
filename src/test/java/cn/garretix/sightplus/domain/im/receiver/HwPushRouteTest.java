package cn.garretix.sightplus.domain.im.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import backend.StubBackend;
import cn.garretix.sightplus.domain.home.HomeActivity;
import cn.garretix.sightplus.domain.im.ConversationActivity;

import com.huawei.android.pushagent.PushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * A click on a Huawei push notification opens the conversation list once the splash is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class HwPushRouteTest {

    @Test
    public void aPushClickOpensTheConversationListAfterTheSplash() throws Exception {
        StubBackend backend = StubBackend.start();
        System.setProperty("backend.url", backend.baseUrl());
        try {
            new HwPushMessageReceiver().onEvent(RuntimeEnvironment.getApplication(),
                    PushReceiver.Event.NOTIFICATION_OPENED, new Bundle());
            Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
            boolean splashGone = false;
            for (int i = 0; i < 300; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                splashGone = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("main_splash") == null;
                Intent opened = shadowOf(home).getNextStartedActivity();
                if (opened != null && opened.getComponent() != null
                        && opened.getComponent().getClassName().equals(ConversationActivity.class.getName())) {
                    assertTrue("the list opens after the splash", splashGone);
                    return;
                }
            }
            throw new AssertionError("the conversation list did not open; splash gone: " + splashGone);
        } finally {
            backend.stop();
            System.clearProperty("backend.url");
        }
    }
}
