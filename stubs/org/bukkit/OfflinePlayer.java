// Stand-in for the Bukkit API (not the real library): a player known to the server, online or not.
package org.bukkit;

public interface OfflinePlayer {
    String getName();

    boolean isOnline();
}
