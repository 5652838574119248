// Stand-in of the Bukkit API (not served here): only the members that are called.
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {

    void sendMessage(String message);

    String getName();
}
