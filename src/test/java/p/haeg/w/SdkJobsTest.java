/*
 * Robolectric tests that drive the SDK's jobs against imitation ad SDKs: APS banner bids handed to
 * ironSource, the script loader over a local HTTP server, AdColony data collected within a depth,
 * the ad-block controller on a real WebView, the MAX rewarded wrapper, and native handler mapping.
 * Shared helpers build interface proxies and fake WebResourceRequests. awaitTasks drains the
 * single-thread TaskExecutor and then the main looper, so asynchronous work is done before the
 * assertions. The heard list collects calls made on listener proxies.
 */
package p.haeg.w;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adcolony.sdk.AdColonyAdView;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.sun.net.httpserver.HttpServer;
import com.welvolia.jumping.man.APSBannerAd;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    /**
     * A Vector, so additions from other threads are synchronized; JUnit makes a new test object,
     * and so a new list, for each test method.
     */
    private final List<Object> heard = new Vector<>();

    /**
     * Every call on the returned object, whatever its method, goes to handler, and handler's
     * return value becomes the method's result.
     */
    static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    static WebResourceRequest request(String url, boolean mainFrame) {
        // Any method other than getUrl answers mainFrame, which covers isForMainFrame, the only
        // other call WebViewBridge makes.
        return proxy(WebResourceRequest.class, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
    }

    static void awaitTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // TaskExecutor runs tasks in order on one thread, so this latch opens only after every
        // task queued before it has finished.
        TaskExecutor.getInstance().execute(new ExecutorTask(done::countDown), null);
        // Fails the test if the queue does not drain within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Then runs main-looper messages that are due now, such as runOnMainThread posts made by
        // those tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void apsBidReachesIronSourceAndAnEmptySlotFails() throws Exception {
        // The call without a size is expected to request 320x50, as the first logged payload
        // shows.
        APSBannerAd.LoadAd(RuntimeEnvironment.getApplication(), "app-1", "slot-1");
        APSBannerAd.LoadAd(RuntimeEnvironment.getApplication(), "app-1", "slot-2", 300, 250);
        // DTBAdRequest fails on an empty slot uuid, so only two payloads reach IronSource.
        APSBannerAd.LoadAd(RuntimeEnvironment.getApplication(), "app-1", "");
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("IronSource");
        assertEquals(2, sent.size());
        assertTrue(sent.get(0).msg.contains("\"uuid\":\"slot-1\",\"width\":320,\"height\":50}}"));
        // bidInfo is SDKUtilities' text slot=slot-2&size=300x250, and the price point that follows
        // is its Base64.
        assertTrue(sent.get(1).msg.contains("{\"BANNER\":{\"bidInfo\":\"slot=slot-2&size=300x250\",\"pricePointEncoded\":"));
        // The sixth line logged under APS is expected to be the failure of the empty-slot load.
        assertTrue(ShadowLog.getLogsForTag("APS").get(5).msg.startsWith("APS fail"));
    }

    @Test
    public void scriptLoaderHandsOnTheBodyOrTheHttpError() throws Exception {
        // An array, so the handler lambda sees the status when the test changes it later.
        int[] status = {200};
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body length 3 matches the three bytes of js; written next.
            exchange.sendResponseHeaders(status[0], 3);
            exchange.getResponseBody().write("js;".getBytes());
            exchange.close();
        });
        server.start();
        // The loader's fixed https URL goes to the server on this machine.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws java.io.IOException {
                // url.getFile keeps the path and query, so the file the loader asks for reaches
                // the local server.
                return new URL("http", "127.0.0.1", server.getAddress().getPort(), url.getFile()).openConnection();
            }
        });
        LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();
        // Each outcome is flattened to status, name and response, so it can be compared as one
        // string.
        LoadListener<Object> listener = (loadStatus, name, response) -> results.add(loadStatus + " " + name + " " + response);
        new SdkScriptLoader(null, Object.class, listener).load();
        assertEquals("SUCCESS sdk.min.js js;", results.poll(10, TimeUnit.SECONDS));
        status[0] = 404;
        new SdkScriptLoader(null, Object.class, listener).load();
        // On 404 the name slot holds a newline with the code and reason, and the response is null.
        assertEquals("FAILURE \nError Code: 404, message: Not Found null", results.poll(10, TimeUnit.SECONDS));
        // Exactly one Wrapper log is expected across both loads.
        assertEquals(1, ShadowLog.getLogsForTag("Wrapper").size());
        server.stop(0);
    }

    /**
     * Each call adds one level of field nesting; being static, the anonymous class has no
     * outer-instance field, so inner is its only field.
     */
    private static Object hold(Object held) {
        return new Object() {
            final Object inner = held;
        };
    }

    @Test
    public void adColonyDataIsCollectedWithinTheConfiguredDepth() throws Exception {
        AdColonyBannerData data = new AdColonyBannerData(AdSdk.ADCOLONY);
        // org.json accepts single-quoted strings, which keeps the JSON readable inside the Java
        // literal.
        AdColonyAdView view = new AdColonyAdView(new JSONObject("{'ad_session_id':'s-1','url':'u','width':320,'height':50,"
                + "'info':{'device_info':{'serve_time':12.5,'raw_ad_creative_id':'cr-9'}}}"));
        // With the view three holders deep, nothing is expected to be collected.
        data.collect(new WeakReference<>(hold(hold(hold(view)))));
        assertNull(data.getAdSessionId());
        // Two holders deep, the view's fields, including the nested device_info, are expected to
        // be read.
        data.collect(new WeakReference<>(hold(hold(view))));
        // This view lacks info and height: its session id, url and width replace the earlier ones,
        // height becomes 0, and serve time and creative id stay from before.
        data.collect(new WeakReference<>(new AdColonyAdView(new JSONObject("{'ad_session_id':'s-2','url':'v','width':300}"))));
        // A holder with no view is expected to leave every collected value unchanged.
        data.collect(new WeakReference<>(hold("no view")));
        assertEquals("s-2 v v 300x0 12.5 cr-9", data.getAdSessionId() + " " + data.getUrl() + " " + data.getData() + " " + data.width + "x"
                + data.height + " " + data.serveTime + " " + data.getRawCreativeId());
    }

    @Test
    public void controllerBlocksWhatTheRulesNameInTheWebView() throws Exception {
        // Records the second argument of each reportBlocked call; among boolean methods only
        // isActive answers true, and other methods get null.
        AdBlockListener listener = proxy(AdBlockListener.class, (proxy, method, args) -> {
            if (method.getName().equals("reportBlocked")) {
                heard.add(args[1]);
            }
            return method.getReturnType() == boolean.class ? method.getName().equals("isActive") : null;
        });
        // The rules name the domain bad.example, the creative id cr-bad and the page text evil().
        AdBlockController controller = new AdBlockController(listener, AdFormat.BANNER, this,
                new BlockCheckConfig(List.of("bad.example"), List.of("cr-bad"), List.of("evil()")), true);
        AdSession session = new AdSession();
        Activity activity = Robolectric.setupActivity(Activity.class);
        WebView webView = new WebView(activity);
        controller.start(() -> webView, session);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A main-frame request to a subdomain of bad.example gets a replacement response.
        assertNotNull(client.shouldInterceptRequest(webView, request("https://x.bad.example/a.js", true)));
        // The same host in a sub-frame is let through.
        assertNull(client.shouldInterceptRequest(webView, request("https://x.bad.example/b.js", false)));
        // notbad.example must not count as bad.example through a plain string suffix.
        assertNull(client.shouldInterceptRequest(webView, request("https://notbad.example/", true)));
        // Fires the client's page start and finish callbacks; the finish asks for the outer HTML.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl("https://ad.example/");
        awaitTasks();
        // Feeds back a JSON-quoted page, as evaluateJavascript returns it, holding an image, the
        // evil() text and the cr-bad id.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote("<img src='https://cdn.example/i'>evil()<p data-creative-id='cr-bad'>"));
        awaitTasks();
        // The page is expected to give three block reasons, each reported once.
        assertEquals(3, session.result.getReasons().size());
        assertEquals(3, heard.size());
        // The image URL is the first recorded asset, and the second asset is marked blocked.
        assertEquals("https://cdn.example/i", session.assets.get(0).value);
        assertTrue(session.assets.get(1).blocked);
        webView.loadUrl("https://ad.example/next");
        awaitTasks();
        // After the next load, the controller's result is expected to hold no reasons.
        assertTrue(controller.getAdResult().getReasons().isEmpty());
        // Attaching the WebView to the activity's window is expected to record content shown.
        activity.setContentView(webView);
        controller.onTimeout(5000);
        // After the timeout, requests to bad.example are no longer blocked.
        assertNull(client.shouldInterceptRequest(webView, request("https://bad.example/", true)));
        controller.destroy();
        // An event sent after destroy must leave the reporter inactive.
        controller.eventListener.onContentLoaded();
        assertFalse(controller.reporter.isActive());
        assertTrue(session.events.containsAll(List.of("content loaded", "content reset", "content shown", "timeout after 5000 ms")));
        // release must be the last recorded event.
        assertEquals("released", session.events.get(session.events.size() - 1));
    }

    @Test
    public void maxWrapperTracksTheAdUntilItsWebContentIsBlocked() throws Exception {
        MaxRewardedAd rewardedAd = new MaxRewardedAd("unit-1");
        // The app listener proxy records the name of each forwarded callback; the boolean it
        // returns is ignored for void methods.
        MaxRewardedAdWrapper wrapper = new MaxRewardedAdWrapper(new AdManagerParams(AdSdk.MAX, rewardedAd,
                proxy(MaxRewardedAdListener.class, (proxy, method, args) -> heard.add(method.getName()))));
        MaxRewardedAdListener max = (MaxRewardedAdListener) wrapper.getAdListenerInstance();
        MaxAd ad = new MaxAd("Google Ad Manager", "cr-1", "pl-1", 0.5);
        // A hide before any load is expected not to reach the app, since heard must start with
        // onAdLoaded.
        max.onAdHidden(ad);
        max.onAdLoaded(ad);
        awaitTasks();
        AdInfo info = wrapper.adManager.getAdData();
        // adapter_class is expected to come from the network name: Google Ad Manager maps to
        // GoogleAdManagerMediationAdapter in com.applovin.mediation.adapters.
        assertEquals("cr-1 pl-1 0.5 com.applovin.mediation.adapters.GoogleAdManagerMediationAdapter", info.getCreativeId() + " "
                + info.getNetworkPlacement() + " " + info.getExtras().get("revenue") + " " + info.getExtras().get("adapter_class"));
        assertNotNull(wrapper.sessionHandle);
        max.onAdDisplayed(ad);
        // The state after display must hold the very AdInfo built at load.
        assertSame(info, wrapper.handler.getAdState().getLoadInfo());
        Thread.sleep(250);
        // Two clicks are expected to yield a single onAdClicked for the app.
        max.onAdClicked(ad);
        max.onAdClicked(ad);
        // Of these two rewards, only one onUserRewarded is expected to reach the app.
        max.onUserRewarded(new MaxAd("Other", "cr-2", "pl-2", 0), null);
        max.onUserRewarded(ad, null);
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        wrapper.adManager.controller.attachWebView(webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The block of blocked.example is expected to be logged once under MAX.
        assertNotNull(client.shouldInterceptRequest(webView, request("https://blocked.example/ad.js", true)));
        assertEquals(1, ShadowLog.getLogsForTag("MAX").size());
        assertNotNull(client.shouldInterceptRequest(webView, request("https://good.example/", true)));
        max.onAdHidden(ad);
        // The hide must not be forwarded within 999 ms of main-looper time; the final list shows
        // it is forwarded by 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(heard.contains("onAdHidden"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        max.onAdDisplayFailed(ad, null);
        max.onAdLoadFailed("unit-1", null);
        // Fixes both the order and the count of callbacks forwarded to the app.
        assertEquals(List.of("onAdLoaded", "onAdDisplayed", "onAdClicked", "onUserRewarded", "onAdHidden", "onAdDisplayFailed", "onAdLoadFailed"), heard);
    }

    /**
     * Runs NativeAdMapper and checks that it set the expected mediation type and the NATIVE format
     * on the params.
     */
    private static NativeAdHandler map(AdSdk sdk, Object ad, MediationType expected) throws Exception {
        AdManagerParams params = new AdManagerParams(sdk, ad, null);
        NativeAdHandler handler = NativeAdMapper.createNativeAdapter(params);
        assertEquals(expected + " NATIVE", params.getMediationType() + " " + params.getAdFormat());
        return handler;
    }

    @Test
    public void nativeMapperBuildsTheHandlerOfEachSdkAndAdClass() throws Exception {
        map(AdSdk.FACEBOOK, new com.facebook.ads.NativeBannerAd(), MediationType.FACEBOOK_NATIVE_BANNER_AD);
        map(AdSdk.FACEBOOK, new com.facebook.ads.NativeAd(), MediationType.FACEBOOK_NATIVEAD);
        map(AdSdk.PREBID, new com.google.android.gms.ads.nativead.NativeAd(), MediationType.GAM_NATIVEAD);
        // A Prebid ad of no known class gets a plain NativeAdHandler with PREBID_NATIVE.
        assertEquals(NativeAdHandler.class, map(AdSdk.PREBID, this, MediationType.PREBID_NATIVE).getClass());
        // An AdColony ad of no known class makes the mapper throw UnsupportedAdException.
        assertThrows(UnsupportedAdException.class, () -> map(AdSdk.ADCOLONY, this, null));
    }

    @Test
    public void mintegralWrapperBindsDirectAndMediatedCampaignsAndSkipsNoUnit() throws Exception {
        CampaignEx campaign = new CampaignEx("unit-7", "ad-7");
        MintegralNativeWrapper wrapper = (MintegralNativeWrapper) map(AdSdk.MINTEGRAL, campaign, MediationType.MINTEGRAL_NATIVEAD);
        wrapper.bindCampaign(campaign);
        NativeTracker tracker = wrapper.tracker;
        // A campaign with no unit id must leave the existing tracker in place.
        wrapper.bindCampaign(new CampaignEx(null, "ad-8"));
        assertSame(tracker, wrapper.tracker);
        AdRequestInfo request = wrapper.buildAdData(campaign, null);
        // The request's unit and ad ids come from the campaign: unit-7 and ad-7.
        assertEquals("unit-7 ad-7", request.unitId + " " + request.adId);
        // Under MAX, binding the campaign goes through the mediator, and the wrapper's adData is
        // the mediated ad's data.
        MintegralNativeWrapper mediated = new MintegralNativeWrapper(new AdManagerParams(AdSdk.MAX, campaign, null));
        mediated.bindCampaign(campaign);
        assertSame(mediated.mediator.getMediatedAd().getAdData(), mediated.adData);
    }
}
