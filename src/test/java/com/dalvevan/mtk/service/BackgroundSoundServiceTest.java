/*
 * Checks under Robolectric that BackgroundSoundService, once created and sent a start command,
 * plays its player in a loop, and that destroying the service releases that player; the test reads
 * the player field directly.
 */
package com.dalvevan.mtk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSoundServiceTest {

    @Test
    public void loopsTheMusicWhileRunningAndReleasesItWhenStopped() {
        // Robolectric's shadow player needs media info for each data source; this gives every
        // source a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ServiceController<BackgroundSoundService> controller = Robolectric.buildService(BackgroundSoundService.class).create().startCommand(0, 1);
        BackgroundSoundService service = controller.get();
        assertTrue(service.player.isPlaying());
        assertTrue(service.player.isLooping());
        controller.destroy();
        // END is the state a MediaPlayer reaches after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.player).getState());
    }
}
