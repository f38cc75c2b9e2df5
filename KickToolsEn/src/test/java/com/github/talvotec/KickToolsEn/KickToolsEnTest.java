/*
 * Runs the English KickTools plug-in through the stub server, where Admin is an operator and Steve
 * and Alex are not. After each command it compares the printed reply and the online list, and it
 * checks timed kicks one tick before and at their due tick.
 */
package com.github.talvotec.KickToolsEn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import stubs.server.PluginTestBase;

public class KickToolsEnTest extends PluginTestBase {
    private static final String USAGE_ERROR = "§cKT command [Use Error],please use /kt to see the help message\n";

    @Test
    public void logsWhenLoadedAndWhenStopped() {
        // This also holds the join and op lines from setup, hence the containment check.
        assertTrue(printed().contains("[INFO] KT initializationed successful"));
        // stop disables the plug-in and makes handle return false.
        assertFalse(server.handle("stop"));
        assertEquals("[INFO] KT plugin uninstalled successful\n", printed());
    }

    @Test
    public void ktAloneShowsTheHelp() {
        // The server drops the leading slash, and replies to a player carry that player's name in
        // brackets.
        assertTrue(type("as Admin /kt").startsWith("[Admin] §6\nKT help message:\n1.use /kt allkick"));
    }

    @Test
    public void allkickKicksEveryoneWithoutThePermission() {
        String text = type("as Admin kt allkick");
        assertTrue(text.contains("[Admin] §cKicked successful"));
        assertTrue(text.contains("Steve was kicked: Operator Admin kicked all players"));
        assertTrue(text.contains("Alex was kicked: Operator Admin kicked all players"));
        // Admin stays as an operator, and the list keeps the order in which players joined.
        assertEquals(List.of("Admin"), online());
    }

    @Test
    public void waitKicksEveryoneWithoutThePermissionAtTheTwentiethTickASecond() {
        assertTrue(type("kt wait 1").startsWith("§6The \"Wait To Kick\"used successful,，1 seconds after will kick all players\n"));
        // At 20 ticks a second, nothing has happened one tick short of the delay.
        server.tick(19);
        assertEquals(List.of("Admin", "Steve", "Alex"), online());
        server.tick(1);
        assertEquals(List.of("Admin"), online());
        // The reply has no name prefix because the console asked, and the kick reason names
        // CONSOLE.
        assertTrue(printed().startsWith("§cKicked all players\nSteve was kicked: Operator CONSOLE kicked all players\n"));
    }

    @Test
    public void kowaitKicksOnlyThatPlayerAfterTheDelay() {
        assertEquals("[Admin] §6The \"Wait To Kick\"used successful, 1seconds after will kick this player\n",
                type("as Admin kt kowait alex 1"));
        server.tick(19);
        assertEquals(List.of("Admin", "Steve", "Alex"), online());
        server.tick(1);
        assertEquals(List.of("Admin", "Steve"), online());
        // The kick line is printed before Admin's confirmation.
        assertEquals("Alex was kicked: Operator Admin Kicked you\n[Admin] §cKicked this player\n", printed());
    }

    @Test
    public void refusalsAndWrongArgumentsKickNobody() {
        assertEquals("[Steve] §cYou don't have the permission to use this command\n", type("as Steve kt allkick"));
        assertEquals("§cError!Unknow KT command\n", type("kt kickall"));
        assertEquals(USAGE_ERROR, type("kt wait"));
        assertEquals(USAGE_ERROR, type("kt kowait Steve"));
        assertEquals("§cThe player is unknow or not online\n", type("kt kowait Herobrine 1"));
        // No ticks pass here, so the test rules out only immediate kicks.
        assertEquals(List.of("Admin", "Steve", "Alex"), online());
    }
}
