// Stand-in of the Bukkit API (not served here): only the members that are called.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;

public interface Player extends HumanEntity, OfflinePlayer {

    String getDisplayName();

    void setDisplayName(String name);

    String getPlayerListName();

    void setPlayerListName(String name);

    boolean getAllowFlight();

    void setAllowFlight(boolean flight);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void sendTitle(String title, String subtitle);

    Spigot spigot();

    class Spigot {

        public void sendMessage(BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
