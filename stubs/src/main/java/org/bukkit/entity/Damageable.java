// Stand-in of the Bukkit API (not served here): only the members that are called.
package org.bukkit.entity;

public interface Damageable extends Entity {

    double getHealth();

    void setHealth(double health);

    double getMaxHealth();
}
