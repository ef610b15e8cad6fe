// Stand-in for the Bukkit API (not the real server): numbered slots of item stacks.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

/**
 * Unlike Bukkit, where Inventory is an interface, this is a concrete class, and its stack limit is
 * a fixed 64 rather than the material's own maximum stack size or the inventory's limit.
 */
public class Inventory {
    private final InventoryType type;
    private final ItemStack[] slots;

    public Inventory(InventoryType type, int size) {
        this.type = type;
        slots = new ItemStack[size];
    }

    public InventoryType getType() {
        return type;
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    /** A copy of the slots; empty ones are null. */
    public ItemStack[] getContents() {
        return slots.clone();
    }

    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /** Adds copies, filling similar stacks up to 64 first; what did not fit comes back by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
        for (int n = 0; n < items.length; n++) {
            int amount = items[n].getAmount();
            for (int i = 0; i < slots.length && amount > 0; i++) {
                // Here a similar unstackable item, such as a second sword, is merged into a stack
                // already in a slot, up to 64. Bukkit caps at the material's maximum, so it would
                // put that sword in a new slot instead.
                if (slots[i] != null && slots[i].isSimilar(items[n]) && slots[i].getAmount() < 64) {
                    int moved = Math.min(amount, 64 - slots[i].getAmount());
                    slots[i].setAmount(slots[i].getAmount() + moved);
                    amount -= moved;
                }
            }
            while (amount > 0 && firstEmpty() != -1) {
                ItemStack stack = items[n].clone();
                stack.setAmount(Math.min(amount, 64));
                amount -= stack.getAmount();
                slots[firstEmpty()] = stack;
            }
            if (amount > 0) {
                ItemStack rest = items[n].clone();
                rest.setAmount(amount);
                left.put(n, rest);
            }
        }
        return left;
    }

    /** Takes each stack's amount from similar stacks; what was not there comes back by argument index. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
        for (int n = 0; n < items.length; n++) {
            int amount = items[n].getAmount();
            for (int i = 0; i < slots.length && amount > 0; i++) {
                if (slots[i] != null && slots[i].isSimilar(items[n])) {
                    int taken = Math.min(amount, slots[i].getAmount());
                    amount -= taken;
                    slots[i].setAmount(slots[i].getAmount() - taken);
                    if (slots[i].getAmount() == 0) {
                        slots[i] = null;
                    }
                }
            }
            if (amount > 0) {
                ItemStack rest = items[n].clone();
                rest.setAmount(amount);
                left.put(n, rest);
            }
        }
        return left;
    }

    public void clear() {
        java.util.Arrays.fill(slots, null);
    }
}
