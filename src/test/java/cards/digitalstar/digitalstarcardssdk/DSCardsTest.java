/*
 * Robolectric tests that drive the cards SDK, and the game helper, against PartnerApiServer, which
 * records each request, token call, client info and stat event. Requests finish on other threads,
 * so the tests wait with Host.await for the recorded effect before asserting. NativeCalls records
 * what the helper passed back to the game, and a fresh activity gives the SDK its context.
 */
package cards.digitalstar.digitalstarcardssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cards.digitalstar.digitalstarcardssdk.DSResponses.AccountType;
import cards.digitalstar.digitalstarcardssdk.DSResponses.GetClusterDataResponse;
import cards.digitalstar.digitalstarcardssdk.DSResponses.UserSolvencyType;
import cards.digitalstar.partnerapi.PartnerApiServer;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.js.helpers.DigitalStarCardsHelper;
import com.js.helpers.Host;
import com.js.helpers.NativeCalls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cards SDK against the partner API stand-in, and DigitalStarCardsHelper as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class DSCardsTest {

    private static final String CARDS = "cards.digitalstar.digitalstarandroid";
    private final DSCards cards = DSFactory.getDSCards();
    /**
     * Collects every callback result in order, so a test can compare the whole list as one string.
     */
    private final List<Object> got = new ArrayList<Object>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Dropping records left by earlier tests keeps counts such as the number of getToken calls
        // exact.
        PartnerApiServer.start();
        PartnerApiServer.clear();
        NativeCalls.clear();
        // Cleared through reflection, so no token or cluster from an earlier test carries over;
        // the server type and callback URL are reset for the same reason.
        Host.setField(DSToken.class, "m_instance", null);
        cards.setServer(DSResponses.ServerType.Production);
        cards.setActivateOfferCallBackUrl("");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void initHelper() {
        DigitalStarCardsHelper.init(activity, "game-service", "game-ds-key", "main");
        // The helper's setup ends with onSetClientInfoCB reaching the game, so the wait treats
        // that call as sign-in being done.
        Host.await(() -> !NativeCalls.of("onSetClientInfoCB").isEmpty());
    }

    private void signIn() {
        cards.init("game-service", "game-ds-key", activity, got::add);
        cards.setClientInfo("player", AccountType.AdvertisingID, UserSolvencyType.NoPay, got::add);
        // The results of signing in are dropped, so the test sees only its own.
        got.clear();
    }

    private Intent opened() {
        // Each call takes the next started intent off the queue, so the test checks launches in
        // the order they happened.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void installCards() {
        ComponentName main = new ComponentName(CARDS, CARDS + ".Main");
        // Registering an activity with a launcher filter makes the cards app count as installed
        // and lets it be launched.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void helperInitSetsClientInfoWithTheAdvertisingId() throws Exception {
        initHelper();
        String advId = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        // The helper signs in with the device's advertising ID as the account.
        assertEquals(advId, DSToken.getAccountID());
        Host.await(() -> !PartnerApiServer.statEvents.isEmpty());
        assertEquals("{event=partnerAppStart, serviceId=game-service, advId=" + advId + "}",
                PartnerApiServer.statEvents.get(0).toString());
    }

    @Test
    public void clusterDataReachesTheGameWithOneTokenWhileItLives() throws Exception {
        initHelper();
        DigitalStarCardsHelper.getClusterData();
        Host.await(() -> NativeCalls.of("onGetClusterDataCB").size() == 1);
        DigitalStarCardsHelper.getClusterData();
        Host.await(() -> NativeCalls.of("onGetClusterDataCB").size() == 2);
        JSONObject cluster = new JSONObject((String) NativeCalls.of("onGetClusterDataCB").get(1).get(0));
        assertEquals("welcome", cluster.getJSONArray("offers").getJSONObject(0).getString("offerId"));
        // Two cluster requests but only one token request: the second request reuses the token
        // that DSToken kept.
        assertEquals(1, PartnerApiServer.count("getToken"));
        assertEquals("main", DSToken.getClusterID());
        // The solvency NoPay arrives as the number 0.
        Host.await(() -> PartnerApiServer.clientInfo.size() == 2);
        assertEquals("0", PartnerApiServer.clientInfo.get(0).get("pc"));

        cards.getClusterData("nope", got::add);
        Host.await(() -> !got.isEmpty());
        assertEquals(GetClusterDataResponse.RequestFailed, got.get(0));
        // A 404 reaches the callback as RequestFailed, with the status as its error.
        assertEquals("HTTP 404", ((GetClusterDataResponse) got.get(0)).getError());
        cards.getClusterDataAsync("", got::add);
        // No wait is needed here, because an empty cluster ID is rejected before any request.
        assertEquals(GetClusterDataResponse.InvalidClusterID, got.get(1));
    }

    @Test
    public void initAndClientInfoCheckInOrder() {
        cards.setClientInfo("player", AccountType.AdvertisingID, UserSolvencyType.NoPay, got::add);
        cards.init("", "", null, got::add);
        cards.init("", "", activity, got::add);
        cards.init("game-service", "", activity, got::add);
        cards.init("game-service", "game-ds-key", activity, got::add);
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Removing the active network makes isOnline false for one call; it is restored right
        // after.
        shadowOf(network).setActiveNetworkInfo(null);
        cards.setClientInfo("player", AccountType.AdvertisingID, UserSolvencyType.NoPay, got::add);
        shadowOf(network).setActiveNetworkInfo(online);
        cards.setClientInfo("", AccountType.AdvertisingID, UserSolvencyType.NoPay, got::add);
        cards.setClientInfo("player", null, UserSolvencyType.NoPay, got::add);
        cards.setClientInfo("player", AccountType.AdvertisingID, null, got::add);
        cards.setClientInfo("player", AccountType.AdvertisingID, UserSolvencyType.NoPay, got::add);
        assertEquals("[InvalidInit, InvalidContext, InvalidServiceID, InvalidServiceSecretKey, FinishedSuccessfully, "
                + "InternetConnectionError, InvalidAccountID, InvalidAccountType, InvalidUserSolvency, FinishedSuccessfully]",
                got.toString());
    }

    @Test
    public void offersOpenInTheCardsAppOrItsStorePage() throws Exception {
        initHelper();
        cards.openOffer("welcome", got::add);
        // Without the cards app, opening an offer sends the user to the app's store page.
        assertEquals("https://play.google.com/store/apps/details?id=" + CARDS, opened().getDataString());
        cards.openOffer("", got::add);
        cards.openCluster("", got::add);
        cards.activateOffer("", got::add);
        assertEquals("[InvalidOfferID, InvalidClusterID, InvalidOfferID]", got.toString());

        installCards();
        DigitalStarCardsHelper.getClusterData();
        Host.await(() -> !NativeCalls.of("onGetClusterDataCB").isEmpty());
        // Once the app is installed, activating an offer opens a dssdk link with the offer and
        // this client's ID, and tells the game through onActivateOfferCB.
        DigitalStarCardsHelper.activateOffer("welcome");
        assertEquals(Arrays.asList("welcome"), NativeCalls.of("onActivateOfferCB").get(0));
        String client = DSToken.getClientID();
        assertTrue(client.startsWith("client-"));
        assertEquals("dssdk://activateOffer?offerID=welcome&clientAppID=" + client, opened().getDataString());
        cards.openCluster("main", got::add);
        assertEquals("dssdk://openCluster?clusterID=main&clientAppID=" + client, opened().getDataString());
        // Index 3 comes after the three invalid-ID results above.
        assertEquals(DSResponses.OpenClusterResponse.FinishedSuccessfully, got.get(3));
        // Four stat events have arrived by now, among them userGoToDS, carrying the cluster from
        // the cluster request and the activated offer.
        Host.await(() -> PartnerApiServer.statEvents.size() == 4);
        assertTrue(PartnerApiServer.statEvents.toString().contains("{event=userGoToDS, clusterId=main, offerId=welcome}"));
    }

    @Test
    public void cardsAppIsCheckedInstalledAndOpened() {
        initHelper();
        DigitalStarCardsHelper.checkDSCardsInstalled();
        DigitalStarCardsHelper.openDSCards();
        // Without the app, openDSCards also goes to the store page.
        assertEquals("https://play.google.com/store/apps/details?id=" + CARDS, opened().getDataString());
        DigitalStarCardsHelper.installDSCards();
        assertEquals("https://play.google.com/store/apps/details?id=" + CARDS, opened().getDataString());

        installCards();
        DigitalStarCardsHelper.checkDSCardsInstalled();
        DigitalStarCardsHelper.openDSCards();
        assertEquals(CARDS, opened().getComponent().getPackageName());
        // One check runs before installing and one after: false, then true.
        assertEquals(Arrays.asList(Arrays.asList(false), Arrays.asList(true)), NativeCalls.of("onCheckDSCardsInstalledCB"));
    }

    @Test
    public void serverLocaleAndCallbackUrlGoWithTheRequests() {
        signIn();
        cards.setServer(DSResponses.ServerType.Development);
        cards.setLocale("ru", "RU");
        cards.setActivateOfferCallBackUrl("https://game.invalid/offer");
        cards.setClientInfo("other", AccountType.AdvertisingID, UserSolvencyType.NoPay, got::add);
        cards.getClusterDataAsync("main", got::add);
        // The first token request already carries the development host, the locale and the
        // callback URL set just before it.
        Host.await(() -> got.size() == 2);
        PartnerApiServer.Request token = PartnerApiServer.requests.stream().filter(r -> r.path.equals("getToken")).findFirst().get();
        assertEquals("stage-api.digitalstar.org", token.host);
        assertEquals("ru-RU", token.locale);
        assertEquals("https://game.invalid/offer", token.form.get("callbackUrl"));
        // The account comes from the latest setClientInfo, not from signIn.
        assertEquals("other", token.form.get("accountId"));

        cards.userSeeDSOffers("main");
        // userSeeDSOffers sends its stat event with the cluster and no offer.
        Host.await(() -> PartnerApiServer.statEvents.toString().contains("{event=userSeeDSOffers, clusterId=main}"));
    }
}
