// Stand-in for the Bukkit API, which no reachable registry serves: only what KickTools calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs the task on the server thread after the given number of ticks, 20 a second. */
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
}
