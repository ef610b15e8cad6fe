// Stand-in for the Bukkit API (not the real library): a firework's bursts and flight power.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.FireworkEffect;

/**
 * Equality comes from ItemMeta, which compares only the class and display name, so fireworks with
 * different effects or power count as similar here, unlike in Bukkit.
 */
public class FireworkMeta extends ItemMeta {
    private List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
    private int power;

    public void addEffects(FireworkEffect... added) {
        effects.addAll(Arrays.asList(added));
    }

    public List<FireworkEffect> getEffects() {
        return new ArrayList<FireworkEffect>(effects);
    }

    public void setPower(int power) {
        this.power = power;
    }

    @Override
    public FireworkMeta clone() {
        FireworkMeta copy = (FireworkMeta) super.clone();
        copy.effects = new ArrayList<FireworkEffect>(effects);
        return copy;
    }
}
