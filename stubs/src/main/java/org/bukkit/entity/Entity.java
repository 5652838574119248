// Stand-in of the Bukkit API (not served here): only the members that are called.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {

    Location getLocation();

    boolean isInvulnerable();

    void setInvulnerable(boolean flag);
}
