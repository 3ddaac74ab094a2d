/*
 * Calls onResp directly on the two WeChat SDK callback activities with hand-built responses. A
 * cancelled sign-in (code -2) must finish its screen and show the expected toast. A successful
 * payment (code 0) must finish its screen and post a PayResultEvent, which this test receives by
 * registering itself on the default EventBus.
 */
package shell;

import com.cysano.paycommon.event.PayResultEvent;
import com.lanvefen.metronome.wxapi.WXEntryActivity;
import com.lanvefen.metronome.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** WeChat's callback screens on the served WeChat SDK. */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest {
    /**
     * Holds error codes in arrival order, so comparing it with a one-element list proves exactly
     * one event carrying 0 arrived.
     */
    private final List<Integer> payResults = new ArrayList<>();

    @Subscribe
    public void onPayResult(PayResultEvent event) {
        payResults.add(event.errCode);
    }

    /** A cancelled sign-in says so and closes; a payment result goes out on the EventBus. */
    @Test
    public void cancelledSignInClosesAndPayResultIsPosted() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = -2;
        entry.onResp(auth);
        assertTrue(entry.isFinishing());
        assertEquals("微信授权取消", ShadowToast.getTextOfLatestToast());

        // Registration covers only the payment part, and the finally block unregisters, so the
        // shared default bus never keeps this test instance after the test ends.
        EventBus.getDefault().register(this);
        try {
            WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            PayResp resp = new PayResp();
            resp.errCode = 0;
            pay.onResp(resp);
            assertTrue(pay.isFinishing());
            assertEquals(List.of(0), payResults);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
