// Stand-in for the Bukkit API (not the real server): a player with a name, the messages sent to them,
// an inventory, a level, online state and health scale.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender, OfflinePlayer {
    private final List<String> messages = new ArrayList<String>();
    private final PlayerInventory inventory = new PlayerInventory();
    private String name;
    private boolean online;
    private int level;
    private double healthScale = 20;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    public void updateInventory() {
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** Nobody flies on this stand-in server. */
    public boolean isFlying() {
        return false;
    }

    public double getHealthScale() {
        return healthScale;
    }

    public void setHealthScale(double scale) {
        healthScale = scale;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public Player getPlayer() {
        return online ? this : null;
    }

    /** An offline player is not in the world. */
    @Override
    public boolean isValid() {
        return online && super.isValid();
    }

    // ---- host controls ----

    /** The messages this player has received, oldest first. */
    public List<String> getMessages() {
        return messages;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
