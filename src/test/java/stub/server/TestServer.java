package stub.server;

/**
 * One stand-in server for each Robolectric sandbox. The app reads its server setting once, when
 * AppConfig loads, so a test class starts this before the app does (in @BeforeClass).
 */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() throws Exception {
        if (server == null) {
            server = new StubServer().start(0);
            System.setProperty("openpos.server", "http://127.0.0.1:" + server.port());
            System.setProperty("openpos.push.port", String.valueOf(server.push.port()));
        }
        return server;
    }
}
