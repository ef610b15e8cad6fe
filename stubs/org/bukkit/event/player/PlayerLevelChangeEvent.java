// Stand-in for the Bukkit API (not the real library): a player's experience level changed.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLevelChangeEvent extends PlayerEvent {
    public PlayerLevelChangeEvent(Player player) {
        super(player);
    }
}
