// Stand-in for the Bukkit API, which no reachable registry serves: only what KickTools calls.
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String message);

    boolean hasPermission(String name);
}
