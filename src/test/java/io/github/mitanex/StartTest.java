/*
 * Checks startup: loading sets the static plugin and economy fields, writes config.yml, registers
 * a single listener and builds the item tables, and joining then applies MaxHealthScaled.
 */
package io.github.mitanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class StartTest extends KaleLabHarness {
    @Test
    public void serverLoadsAndEnablesThePlugin() {
        assertSame(plugin, KaleLab.plugins);
        assertTrue(new File(plugin.getDataFolder(), "config.yml").isFile());
        assertEquals(1, server.getPluginManager().getListeners().size());
        assertSame(economy, KaleLab.economy);
        // Weapon lists are keyed by item id string and indexed by level, so get(3) is the +3
        // sword.
        ItemStack sword3 = KaleLab.weapon.get("276").get(3);
        assertEquals(276, sword3.getTypeId());
        assertEquals(10, sword3.getDurability());
        assertEquals("+3鑽石劍", sword3.getItemMeta().getDisplayName());
        assertEquals(2, KaleLab.defPaper.getDurability());
    }

    @Test
    public void joinSetsTheHealthScale() {
        KaleLab.myConfig.set("MaxHealthScaled", 30);
        assertEquals(30.0, join("Alex", 0, 64, 0).getHealthScale(), 0);
    }
}
