// Stand-in of the Bukkit API (not served here): only the members that are called.
package org.bukkit;

public enum GameMode {
    CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR
}
