package app.pitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PitchDetectorTest {

    @Test
    public void reportsThePitchOfTheToneTheMicrophoneHears() throws Exception {
        ToneSource.feed(110);
        final float[] heard = new float[1];
        final CountDownLatch latch = new CountDownLatch(1);
        PitchDetector detector = new PitchDetector();
        detector.setListener((pitch, amplitude) -> {
            heard[0] = pitch;
            latch.countDown();
        });
        detector.start();
        detector.start();
        try {
            assertTrue(latch.await(3, TimeUnit.SECONDS));
            assertEquals(110f, heard[0], 0.5f);
        } finally {
            detector.release();
            ShadowAudioRecord.clearSource();
        }
    }
}
