/*
 * Starts the app through AppHost and checks what comes up with it. The activity becomes
 * BibleJunior.gActivity with its fragment's view created. The listed red-framework modules are
 * initialized and plans is not. The installation service gets an id from the server, and Blue
 * enrolls it. A later BafkAPI GeoIP request sends that id in a header. The calls and header
 * helpers read the requests recorded by the shared StandInServer, which pairs each request with
 * the HTTP status it answered.
 */
package com.valneren.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import landatro.red.blue.service.IBlueService;
import landatro.red.geoip.model.GeoIP;
import landatro.red.installation.IInstallationService;
import red.module.ModuleRegistry;
import red.platform.threads.AtomicReference;
import red.service.ServiceRegistry;
import standin.server.StandInServer;

/** The app starts the way Android starts it, and the SDK comes up with it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBafkAPI.class)
public class StartTest {
    private static StandInServer server;

    @BeforeClass
    public static void pointAtStandIn() {
        server = AppHost.server();
    }

    @Test
    public void startKeepsInstallationIdAndSendsIt() throws Exception {
        BibleJunior activity = AppHost.start();
        assertSame(activity, BibleJunior.gActivity);
        assertNotNull(activity.mFragment.getView());
        // red-framework initializes its modules, and only those.
        for (String name : Arrays.asList("core", "analytics", "analytics-dataman", "blue", "geoip", "installation", "login", "versification", "bafk")) {
            assertTrue(name, initialized(name));
        }
        // ModuleRegistry.get must still return a module for plans; if it returned null,
        // initialized would throw a NullPointerException.
        assertFalse(initialized("plans"));

        IInstallationService installations = (IInstallationService) ServiceRegistry.INSTANCE.getService(
                kotlin.jvm.JvmClassMappingKt.getKotlinClass(IInstallationService.class), null);
        // The id arrives asynchronously from the install request, so the test waits before reading
        // it.
        AppHost.await(() -> installations.getInstallationId() != null);
        String id = installations.getInstallationId();
        // The same count is checked again after the GeoIP request, to show that the id is reused
        // rather than fetched a second time.
        assertEquals(1, calls("/installations/.*/install").size());
        assertTrue(id, id.startsWith("inst-1-"));
        // Blue enrolls this installation in its features and keeps the states that come back.
        IBlueService blue = (IBlueService) ServiceRegistry.INSTANCE.getService(
                kotlin.jvm.JvmClassMappingKt.getKotlinClass(IBlueService.class), null);
        AppHost.await(() -> blue.getState("onboarding") != null);
        assertTrue(blue.isEnrolled("onboarding"));
        // getSecond is the HTTP status the server answered for the first enroll call.
        assertEquals(200, (int) calls("/blue/4.1/enroll/" + id).get(0).getSecond());

        // The game's next request carries the id that the server handed out.
        ShadowBafkAPI.Callback geoip = ShadowBafkAPI.await("onGetGeoIP", BafkAPI.getGeoIP());
        assertEquals("US", ((GeoIP) geoip.arg(0)).getCountryCode());
        // Only the first GeoIP call is checked, and only the first value of its header.
        assertEquals(id, header(calls("/geoip/.*").get(0), "x-yv-inst-id"));
        assertEquals(1, calls("/installations/.*/install").size());
    }

    private static boolean initialized(String module) throws Exception {
        // The flag is a private field named initialized that holds a
        // red.platform.threads.AtomicReference, so it is read by reflection and unwrapped with
        // getValue. Renaming the field or changing its type breaks this helper.
        java.lang.reflect.Field field = ModuleRegistry.INSTANCE.get(module).getClass().getDeclaredField("initialized");
        field.setAccessible(true);
        return (Boolean) ((AtomicReference<?>) field.get(ModuleRegistry.INSTANCE.get(module))).getValue();
    }

    private static List<Pair<StandInServer.Call, Integer>> calls(String path) {
        return server.getCalls().stream().filter(c -> c.getFirst().getPath().matches(path)).collect(java.util.stream.Collectors.toList());
    }

    private static String header(Pair<StandInServer.Call, Integer> call, String name) {
        List<String> values = call.getFirst().getHeaders().get(name);
        // Returns null when the header is absent; otherwise it returns only the header's first
        // value.
        return values == null ? null : values.get(0);
    }
}
