package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.Before;

/**
 * Loads the plug-in from the test's own plugin.yml into a stand-in server, where Admin (an
 * operator), Steve and Alex are online, and types console lines into it.
 */
public abstract class PluginTestBase {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    protected final StubServer server = new StubServer(new PrintStream(printed, true, StandardCharsets.UTF_8));

    @Before
    public void start() throws Exception {
        server.load(getClass().getClassLoader());
        for (String line : new String[] {"join Admin", "op Admin", "join Steve", "join Alex"}) {
            server.handle(line);
        }
    }

    /** What the server has printed since the last line typed, or since the last call. */
    protected String printed() {
        String text = printed.toString(StandardCharsets.UTF_8);
        printed.reset();
        return text;
    }

    /** Types the console line and returns what the server printed for it. */
    protected String type(String line) {
        printed.reset();
        server.handle(line);
        return printed();
    }

    protected static List<String> online() {
        return Bukkit.getOnlinePlayers().stream().map(Player::getName).toList();
    }
}
