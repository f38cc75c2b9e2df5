// Stand-in for the Bukkit API, which no reachable registry serves: only what KickTools calls.
package org.bukkit;

import java.util.Collection;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Collection<? extends Player> getOnlinePlayers();

    BukkitScheduler getScheduler();
}
