// Stand-in of the Bukkit API (not served here): only the members that are called.
package org.bukkit.entity;

import org.bukkit.GameMode;

public interface HumanEntity extends Damageable {

    GameMode getGameMode();

    void setGameMode(GameMode mode);

    int getFoodLevel();

    void setFoodLevel(int value);
}
