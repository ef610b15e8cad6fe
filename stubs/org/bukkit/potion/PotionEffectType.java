// Stand-in for the Bukkit API (not the real library): the potion effect types the plug-in gives.
package org.bukkit.potion;

public final class PotionEffectType {
    public static final PotionEffectType SLOW = new PotionEffectType("SLOW");
    public static final PotionEffectType BLINDNESS = new PotionEffectType("BLINDNESS");
    public static final PotionEffectType ABSORPTION = new PotionEffectType("ABSORPTION");
    public static final PotionEffectType HEALTH_BOOST = new PotionEffectType("HEALTH_BOOST");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
