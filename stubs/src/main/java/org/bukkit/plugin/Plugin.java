// Stand-in of the Bukkit API (not served here): only the members that are called.
package org.bukkit.plugin;

public interface Plugin {

    String getName();
}
