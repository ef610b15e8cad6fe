// Stand-in for the Bukkit API (not the real library): the item and block types the plug-in uses, with
// their type ids.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), IRON_ORE(15), WEB(30), OBSIDIAN(49), TORCH(50), SIGN_POST(63), WALL_SIGN(68),
    GOLD_PLATE(147), STAINED_CLAY(159), IRON_AXE(258), BOW(261), ARROW(262), DIAMOND(264), IRON_SWORD(267),
    DIAMOND_SWORD(276), DIAMOND_PICKAXE(278), DIAMOND_AXE(279), WHEAT(296), DIAMOND_HELMET(310),
    DIAMOND_CHESTPLATE(311), DIAMOND_LEGGINGS(312), DIAMOND_BOOTS(313), SADDLE(329), PAPER(339), POTION(373);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
