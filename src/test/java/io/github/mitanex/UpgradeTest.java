/*
 * Tests how the plug-in upgrades weapons and armour. It checks the shaped recipes for levels 1 to
 * 10, the random roll on crafting, enchantments carried through crafting, and the anvil result.
 * The helper methods build a workbench view of ten slots or an anvil view of three around player
 * Al, fire the event through the harness, and read back the slot the listener may have rewritten.
 * Input items are cloned before they are changed, so the canonical items the harness keeps are
 * reused unchanged from test to test.
 */
package io.github.mitanex;

import static io.github.mitanex.KaleLab.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.Test;

public class UpgradeTest extends KaleLabHarness {
    /**
     * Sharpness 3, used both to enchant the inputs and as the map that carried enchantments must
     * equal.
     */
    static final Map<Enchantment, Integer> ENCH = Collections.singletonMap(Enchantment.DAMAGE_ALL, 3);

    // per id, level i from level i-1 (0: plain) + its paper; the plain item from any data + repair paper
    @Test
    public void levelRecipes() {
        for (String section : new String[] {"Weapons", "Armors"}) {
            boolean weapons = section.equals("Weapons");
            for (String id : myConfig.getConfigurationSection(section).getKeys(false)) {
                for (int i = 1; i <= 10; i++) {
                    // Level 10 is the plain item of the id (durability 0), crafted back from any
                    // level with repair paper.
                    ItemStack made = i < 10 ? (weapons ? weapon : armor).get(id).get(i) : new ItemStack(Integer.parseInt(id), 1);
                    ShapedRecipe r = (ShapedRecipe) server.getRecipesFor(made).get(0);
                    assertTrue(r.getResult().isSimilar(made));
                    String grid = String.join("", r.getShape());
                    // Every non-blank cell becomes '?', so the nine-cell shape may hold
                    // ingredients only at index 3 (middle left) and index 4 (centre).
                    assertEquals("   ??    ", grid.replaceAll("\\S", "?"));
                    ItemStack left = r.getIngredientMap().get(grid.charAt(3)), centre = r.getIngredientMap().get(grid.charAt(4));
                    // The left ingredient is the previous level's item. Level 1 takes durability
                    // 0, and levels 2 to 9 take i+6: level 3 needs 9, which is level 2's
                    // durability. Level 10 expects -1.
                    assertEquals(id + ":" + (i > 9 ? -1 : i < 2 ? 0 : i + 6), left.getTypeId() + ":" + left.getDurability());
                    // The data holds type and durability together, so the paper kind must match
                    // exactly.
                    assertEquals((i > 9 ? repairPaper : weapons ? paper : defPaper).getData(), centre.getData());
                }
            }
        }
    }

    // level i fails on rolls up to i*10 (wheat), 6+ announce success; cancelled/unknown crafts not rolled
    @Test
    public void craftRollsTheLevel() {
        // The fixed rolls pin the level-3 boundary. Roll 29 turns the result into wheat (296),
        // while roll 30 keeps the level-3 sword (durability 10).
        listener.random = fixedRoll(29);
        assertEquals(296, craft(weapon.get("276").get(3), false).getTypeId());
        listener.random = fixedRoll(30);
        assertEquals(10, craft(weapon.get("276").get(3), false).getDurability());
        listener.random = fixedRoll(60);
        assertEquals(13, craft(armor.get("311").get(6), false).getDurability());
        // A cancelled craft keeps its result (level 9, durability 16), and so does an unconfigured
        // pickaxe (278). Neither adds a broadcast.
        listener.random = fixedRoll(0);
        assertEquals(16, craft(weapon.get("267").get(9), true).getDurability());
        assertEquals(10, craft(new ItemStack(278, 1, (short) 10), false).getDurability());
        // Colour codes are stripped. Exactly two messages remain: the failed level-3 sword craft
        // names +2, and the level-6 chestplate success names +5.
        assertEquals("[恭喜 Al +2 DIAMOND_SWORD發出閃耀的光芒消失了, 恭喜 Al +5 DIAMOND_CHESTPLATE發出閃耀的光芒]",
                server.getBroadcasts().toString().replaceAll("§.", ""));
    }

    // the result takes slot 4's enchantments with repair paper, or a diamond sword's with any paper
    @Test
    public void prepareCarriesEnchantments() {
        // The enchanted input sits in slot 4 and the scroll in slot 5, which are grid indexes 3
        // and 4 of the recipe.
        assertEquals(ENCH, prepare(armor.get("310").get(5), repairPaper));
        assertEquals(ENCH, prepare(weapon.get("276").get(2), paper));
        // An iron sword with plain paper, or a diamond sword with no scroll, keeps the plain
        // result unenchanted.
        assertTrue(prepare(weapon.get("267").get(2), paper).isEmpty());
        assertTrue(prepare(weapon.get("276").get(2), null).isEmpty());
    }

    // a left click on the anvil result gives the canonical item of the input's level, enchanted alike;
    // a clean item after an enchanted one comes out clean
    @Test
    public void anvilGivesLevelItem() {
        // The input has durability 3, so a result of 12 proves the listener put back the level-5
        // item.
        ItemStack out = anvil(enchanted(weapon.get("276").get(5)), 2);
        assertEquals("+5鑽石劍12" + ENCH, out.getItemMeta().getDisplayName() + out.getDurability() + out.getEnchantments());
        // A clean item right after an enchanted one must not inherit the earlier enchantments.
        assertTrue(anvil(weapon.get("276").get(5).clone(), 2).getEnchantments().isEmpty());
        assertEquals(9, anvil(enchanted(armor.get("312").get(2)), 2).getDurability());
        assertTrue(anvil(armor.get("312").get(2).clone(), 2).getEnchantments().isEmpty());
        // A click on slot 0 leaves the plain item in slot 2 untouched.
        assertEquals(0, anvil(enchanted(weapon.get("276").get(5)), 0).getDurability());
        ItemStack named = new ItemStack(276, 1);
        // An item that has a display name but durability 0 matches no level and stays plain.
        named.setItemMeta(paper.getItemMeta());
        assertEquals(0, anvil(named, 2).getDurability());
    }

    /**
     * Size 3 means an anvil and any other size a workbench. The slots fill from index 0, so slot 0
     * is the result.
     */
    private InventoryView view(int size, ItemStack... slots) {
        Inventory top = new Inventory(size == 3 ? InventoryType.ANVIL : InventoryType.WORKBENCH, size);
        for (int i = 0; i < slots.length; i++) {
            top.setItem(i, slots[i]);
        }
        return new InventoryView(join("Al", 0, 64, 0), top);
    }

    /**
     * The given result goes into slot 0. The item returned is whatever the listener left there
     * after the roll.
     */
    private ItemStack craft(ItemStack result, boolean cancelled) {
        CraftItemEvent craft = new CraftItemEvent(view(10, result));
        craft.setCancelled(cancelled);
        fire(craft);
        return craft.getCurrentItem();
    }

    /**
     * Durability 3 matches no level item shown (levels 2 to 9 use 9 to 16), so any restored
     * durability is the listener's work.
     */
    private static ItemStack enchanted(ItemStack item) {
        item = item.clone();
        item.setDurability((short) 3);
        item.addEnchantments(ENCH);
        return item;
    }

    private Map<Enchantment, Integer> prepare(ItemStack left, ItemStack scroll) {
        InventoryView v = view(10, new ItemStack(left.getTypeId(), 1), null, null, null, enchanted(left), scroll);
        fire(new PrepareItemCraftEvent(v));
        return v.getItem(0).getEnchantments();
    }

    /**
     * The input goes in slot 0 and a plain item of the same type in result slot 2. The left click
     * lands on the given slot.
     */
    private ItemStack anvil(ItemStack input, int slot) {
        InventoryView v = view(3, input, null, new ItemStack(input.getTypeId(), 1));
        fire(new InventoryClickEvent(v, slot, ClickType.LEFT));
        return v.getItem(2);
    }
}
