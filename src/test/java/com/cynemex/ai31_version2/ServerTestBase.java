package com.cynemex.ai31_version2;

import static org.junit.Assert.assertEquals;

import com.cynemex.ai31_version2.net.CacheUtils;
import com.cynemex.ai31_version2.net.HttpManager;
import com.cynemex.ai31_version2.net.NetManager;
import com.cynemex.ai31_version2.net.constants.FeatureEnum;
import com.cynemex.ai31_version2.net.event.AutoLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import server.StandInServer;

/** Test classes that run against the in-process stand-in server, each test with a fresh EventBus. */
public abstract class ServerTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void newEventBus() throws ReflectiveOperationException {
        TestSupport.newEventBus();
    }

    /** Registers and signs in through the app's net classes; paid: the test grants the AI_TOOL right first. */
    protected static void signIn(String name, boolean paid) {
        String[] code = {null};
        HttpManager.register(name, "pw123456", (c, msg) -> code[0] = c);
        TestSupport.waitFor(() -> code[0] != null);
        assertEquals("0", code[0]);
        if (paid) server.grantRight(name, "AI_TOOL");
        LoginEnd end = new LoginEnd();
        EventBus.getDefault().register(end);
        NetManager.logNet(name, "pw123456");
        // The login's own rights fetch must be over, or it could overwrite rights that a test grants later.
        TestSupport.waitFor(() -> end.ended && !CacheUtils.getConfig("AITOOL_PPT_APPID", "").isEmpty()
                && CacheUtils.canUse(FeatureEnum.AI_TOOL) == paid);
        EventBus.getDefault().unregister(end);
    }

    /** Notes the AutoLoginEvent that ends a login. */
    public static class LoginEnd {
        volatile boolean ended;

        @Subscribe
        public void onLoginEnd(AutoLoginEvent event) {
            ended = true;
        }
    }
}
