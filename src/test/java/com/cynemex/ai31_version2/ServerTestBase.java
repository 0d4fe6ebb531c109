package com.cynemex.ai31_version2;

import static org.junit.Assert.assertEquals;

import com.cynemex.ai31_version2.net.CacheUtils;
import com.cynemex.ai31_version2.net.HttpManager;
import com.cynemex.ai31_version2.net.NetManager;
import com.cynemex.ai31_version2.net.constants.FeatureEnum;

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
        HttpManager.regis2(name, "pw123456", (c, msg) -> code[0] = c);
        TestSupport.waitFor(() -> code[0] != null);
        assertEquals("0", code[0]);
        if (paid) server.grantRight(name, "AI_TOOL");
        NetManager.logNet(name, "pw123456");
        TestSupport.waitFor(() -> !CacheUtils.getConfig("AITOOL_PPT_APPID", "").isEmpty()
                && CacheUtils.canUse(FeatureEnum.AI_TOOL) == paid);
    }
}
