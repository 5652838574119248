// Stand-in of the Bukkit API (not served here): only the members that are called.
package org.bukkit;

public enum Statistic {
    /**
     * Only four statistics, where Bukkit lists many more.
     */
    DEATHS, MOB_KILLS, PLAYER_KILLS, PLAY_ONE_MINUTE
}
