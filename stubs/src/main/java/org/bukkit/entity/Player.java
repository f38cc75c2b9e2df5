// Stand-in for the Bukkit API, which no reachable registry serves: only what KickTools calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    void kickPlayer(String message);
}
