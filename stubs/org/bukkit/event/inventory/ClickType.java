// Stand-in for the Bukkit API (not the real library): which button clicked a slot.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, RIGHT;

    public boolean isLeftClick() {
        return this == LEFT;
    }
}
