/*
 * Drives the Chinese KickTools plug-in through the stub server, where Admin is an operator and
 * Steve and Alex are not. It checks the printed replies and who stays online, and probes each
 * timed kick one tick before and at its due tick.
 */
package com.github.talvotec.KickTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import stubs.server.PluginTestBase;

public class KickToolsCnTest extends PluginTestBase {
    private static final String USAGE_ERROR = "§cKT指令使用有误，请输入 /kt 查看帮助\n";

    @Test
    public void logsWhenLoadedAndWhenStopped() {
        // The join and op lines from setup are printed as well, so the test only checks that the
        // log line is contained.
        assertTrue(printed().contains("[INFO] KT插件初始化调用成功"));
        assertFalse(server.handle("stop"));
        assertEquals("[INFO] 插件卸载完毕\n", printed());
    }

    @Test
    public void ktAloneShowsTheHelp() {
        assertTrue(type("as Admin /kt").startsWith("[Admin] §6\nKT插件帮助信息：\n1.使用 /kt allkick"));
    }

    @Test
    public void allkickKicksEveryoneWithoutThePermission() {
        String text = type("as Admin kt allkick");
        assertTrue(text.contains("[Admin] §c已踢出所有玩家"));
        assertTrue(text.contains("Steve was kicked: 管理员Admin踢出了所有玩家"));
        assertTrue(text.contains("Alex was kicked: 管理员Admin踢出了所有玩家"));
        assertEquals(List.of("Admin"), online());
    }

    @Test
    public void waitKicksEveryoneWithoutThePermissionAtTheTwentiethTickASecond() {
        assertTrue(type("kt wait 1").startsWith("§6定时踢出调用成功，1秒后踢出玩家\n"));
        // One second is 20 ticks, so after 19 ticks the task is not yet due.
        server.tick(19);
        assertEquals(List.of("Admin", "Steve", "Alex"), online());
        server.tick(1);
        assertEquals(List.of("Admin"), online());
        // The console ran the command, so the kick reason names CONSOLE as the operator.
        assertTrue(printed().startsWith("§c已踢出所有玩家\nSteve was kicked: 管理员CONSOLE踢出了所有玩家\n"));
    }

    @Test
    public void kowaitKicksOnlyThatPlayerAfterTheDelay() {
        // The lower-case name still picks Steve, and 2 seconds means the kick lands at tick 40.
        assertEquals("[Admin] §6定时踢出调用成功，2秒后踢出玩家\n", type("as Admin kt kowait steve 2"));
        server.tick(39);
        assertEquals(List.of("Admin", "Steve", "Alex"), online());
        server.tick(1);
        assertEquals(List.of("Admin", "Alex"), online());
        assertEquals("Steve was kicked: 管理员Admin踢出了你\n[Admin] §c已踢出这个玩家\n", printed());
    }

    @Test
    public void refusalsAndWrongArgumentsKickNobody() {
        // Steve is no operator, so the permission check fails.
        assertEquals("[Steve] §c你没有权限去使用这个指令\n", type("as Steve kt allkick"));
        assertEquals("§c错误！未知的KT指令\n", type("kt kickall"));
        for (String line : new String[] {"kt wait", "kt wait 10s", "kt wait -1",
                "kt kowait Steve", "kt kowait Steve 1.5", "kt kowait Steve -1"}) {
            // The typed line is the assertion message, so a failure names the case that broke.
            assertEquals(line, USAGE_ERROR, type(line));
        }
        assertEquals("§c玩家不存在或不在线\n", type("kt kowait Herobrine 1"));
        // Five seconds is past every delay typed above, which shows that none of these lines
        // scheduled a kick.
        server.tick(100);
        assertEquals(List.of("Admin", "Steve", "Alex"), online());
    }
}
