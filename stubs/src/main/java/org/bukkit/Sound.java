// Stand-in of the Bukkit API (not served here): only the members that are called.
package org.bukkit;

public enum Sound {
    /**
     * Only two sounds, where Bukkit names every sound of the game.
     */
    ENTITY_ITEM_PICKUP, ENTITY_PLAYER_LEVELUP
}
