// Stand-in of the Bukkit API (not served here): only the members that are called.
package org.bukkit;

public interface OfflinePlayer {

    int getStatistic(Statistic statistic);
}
