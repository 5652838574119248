// Stand-in of the Bukkit API (not served here): only the members that are called.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {

    PluginManager getPluginManager();

    Collection<? extends Player> getOnlinePlayers();

    /** Sends the message to every online player and to the console. */
    int broadcastMessage(String message);
}
