// Stand-in of the Bukkit API (not served here): only the members that are called.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerPickupItemEvent extends PlayerEvent {

    /**
     * Takes no item or remaining count, both of which Bukkit's constructor requires.
     */
    public PlayerPickupItemEvent(Player player) {
        super(player);
    }
}
