package com.valneren.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlinx.serialization.protobuf.ProtoBuf;
import landatro.red.analytics.EventKtKt;
import landatro.red.analytics.alps.AlpsEvent;
import landatro.red.dataman.api.DataManApiSerializer;
import landatro.red.dataman.api.model.AnalyticsEvent;
import landatro.red.dataman.api.model.Events;
import landatro.red.dataman.api.model.users.UserRecencyEvent;
import landatro.red.installation.IInstallationService;
import red.lifecycle.AppLifecycleState;
import red.platform.http.FormatType;
import red.service.ServiceRegistry;
import standin.server.StandInServer;

/**
 * The start's analytics reach their sinks: the event logger, Alps over UDP, DataMan's PUT
 * /events; login and logout set the analytics user id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBafkAPI.class)
public class AnalyticsTest {
    private static StandInServer server;
    /** Where the hosts file sends the port of the Alps host that AlpsApi names. */
    private static DatagramSocket alps;
    /**
     * The logger writes and the test thread reads, so the map is concurrent.
     */
    private static final Map<String, Bundle> logged = new ConcurrentHashMap<>();

    @BeforeClass
    public static void pointAtStandIn() throws Exception {
        server = AppHost.server();
        // A fixed loopback port, the one the Alps host resolves to. The 20 s timeout turns a
        // missing datagram into a failure, not a hang.
        alps = new DatagramSocket(64286, InetAddress.getByName("127.0.0.1"));
        alps.setSoTimeout(20000);
    }

    @AfterClass
    public static void closeAlps() {
        alps.close();
    }

    @Test
    public void startSendsAnalytics() throws Exception {
        // Set before launch so the start's events reach it.
        EventKtKt.setEventLogger((name, bundle) -> {
            logged.put(name, bundle);
            return Unit.INSTANCE;
        });
        ActivityController<BibleJunior> game = AppHost.launch();
        IInstallationService installations = (IInstallationService) ServiceRegistry.INSTANCE.getService(
                kotlin.jvm.JvmClassMappingKt.getKotlinClass(IInstallationService.class), null);
        // The installation id arrives after launch, not with it.
        AppHost.await(() -> installations.getInstallationId() != null);
        String id = installations.getInstallationId();

        // The app's lifecycle goes out to Alps as protobuf datagrams, one a state.
        List<AppLifecycleState> states = Arrays.asList(alpsEvent().getState(), alpsEvent().getState());
        assertTrue(states.toString(), states.contains(AppLifecycleState.Allocated) && states.contains(AppLifecycleState.Foreground));

        // The game's events reach the sink with the installation id.
        Hashtable<String, String> entries = new Hashtable<>();
        entries.put("method", "email");
        BibleJrHelper.trackLandaTroEvent("onAccountCreate", entries);
        // Read right after the call, so the logger must be called before trackLandaTroEvent
        // returns.
        Bundle bundle = logged.get("onAccountCreate");
        assertEquals("email", bundle.getString("method"));
        assertEquals(id, bundle.getString("yv_iid"));

        // The game asks for the user (a direct call), which sets up the analytics context that
        // DataMan sends; going to the background flushes the session's DataMan events in one PUT /events.
        game.get().mFragment.getCurrentUserId();
        // Pause then stop takes the app to the background, which flushes.
        game.pause().stop();
        AppHost.await(() -> !events().isEmpty());
        Pair<StandInServer.Call, Integer> put = events().get(0);
        // DataMan answers the PUT with 204, no content.
        assertEquals(204, (int) put.getSecond());
        assertEquals(id, put.getFirst().getHeaders().get("x-yv-inst-id").get(0));
        // The body is protobuf, read back with the app's own serializer.
        List<AnalyticsEvent> sent = DataManApiSerializer.INSTANCE.deserialize(FormatType.PROTOBUF, Events.Companion.serializer(), put.getFirst().getBody()).events;
        assertTrue(sent.toString(), sent.stream().anyMatch(e -> e instanceof UserRecencyEvent));

        // Login and logout set the analytics user id (the account made as a confirmed one).
        java.net.HttpURLConnection create = (java.net.HttpURLConnection) new java.net.URL(server.getUrl() + "/users/3.1/create.json").openConnection();
        create.setDoOutput(true);
        create.getOutputStream().write("{\"email\":\"ana@example.com\",\"password\":\"secret1\",\"verified\":true}".getBytes("UTF-8"));
        assertEquals(201, create.getResponseCode());
        landatro.red.security.User user = (landatro.red.security.User) ShadowBafkAPI.await("onLogin", BafkAPI.login("ana@example.com", "secret1")).arg(0);
        AppHost.await(() -> lastUserId().equals("setUserId " + user.getId()));
        BafkAPI.logout();
        AppHost.await(() -> lastUserId().equals("setUserId null"));
    }

    /** The last user id that the analytics sink (the Firebase stand-in, which logs each call) got. */
    private static String lastUserId() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // reduce keeps the last setUserId message, or "" when none was logged yet.
        return items.stream().map(i -> i.msg).filter(m -> m.startsWith("setUserId")).reduce("", (a, b) -> b);
    }

    private static AlpsEvent alpsEvent() throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
        alps.receive(packet);
        return ProtoBuf.Default.decodeFromByteArray(AlpsEvent.Companion.serializer(), Arrays.copyOf(packet.getData(), packet.getLength()));
    }

    private static List<Pair<StandInServer.Call, Integer>> events() {
        return server.getCalls().stream().filter(c -> c.getFirst().getPath().equals("/dataman/4.0/events")).collect(java.util.stream.Collectors.toList());
    }
}
