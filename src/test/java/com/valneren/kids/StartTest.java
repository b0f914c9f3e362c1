package com.valneren.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Pair;
import landatro.red.installation.IInstallationService;
import red.service.ServiceRegistry;
import standin.server.StandInServer;

/** J1: the app starts the way Android starts it, and the SDK comes up with it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static StandInServer server;

    @BeforeClass
    public static void pointAtStandIn() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server = AppHost.server();
    }

    @Test
    public void startKeepsInstallationIdAndSendsIt() throws Exception {
        BibleJunior activity = AppHost.start();
        assertSame(activity, BibleJunior.gActivity);
        assertNotNull(activity.mFragment.getView());

        IInstallationService installations = (IInstallationService) ServiceRegistry.INSTANCE.getService(
                kotlin.jvm.JvmClassMappingKt.getKotlinClass(IInstallationService.class), null);
        AppHost.await(() -> installations.getInstallationId() != null);
        String id = installations.getInstallationId();
        // The id is the one that the server handed out, and later requests carry it.
        AppHost.await(() -> server.getCalls().stream().anyMatch(c -> id.equals(header(c, "x-yv-inst-id"))));
        assertEquals(1, server.getCalls().stream().filter(c -> c.getFirst().getPath().endsWith("/install")).count());
    }

    private static String header(Pair<StandInServer.Call, Integer> call, String name) {
        java.util.List<String> values = call.getFirst().getHeaders().get(name);
        return values == null ? null : values.get(0);
    }
}
