// Stand-in for the Bukkit API, which no reachable registry serves: only what KickTools calls.
package org.bukkit.scheduler;

public interface BukkitTask {
}
