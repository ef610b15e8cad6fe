package io.github.mitanex;

import java.util.HashMap;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class. The listener extends it and is made with new pluginListener(), so what the
 * listener reads is static and holds the values of the enabled plug-in.
 */
public class KaleLab extends JavaPlugin {
    public static FileConfiguration myConfig;
    public static KaleLab plugins;
    public static Economy economy;
    // boss id -> its challenge sign; tower id -> the climber's name, the sign, the climber's start and the mob
    public static HashMap<String, Sign> bossFight;
    public static HashMap<String, String> towerPlayer;
    public static HashMap<String, Sign> towerSign;
    public static HashMap<String, Location> towerLocation;
    public static HashMap<String, Entity> towerEntity;
    // the heal potion and the weapon, defense and repair papers, told apart by their data value
    public static ItemStack redHeal;
    public static ItemStack paper;
    public static ItemStack defPaper;
    public static ItemStack repairPaper;
    // item type id -> level 1..9 -> the item of that level (data level+7, the level at index 1 of its name)
    public static HashMap<String, HashMap<Integer, ItemStack>> weapon;
    public static HashMap<String, HashMap<Integer, ItemStack>> armor;
    // player name -> the horse summoned with /horse, and the last one summoned
    public static HashMap<String, Horse> horsehm;
    public static Horse horse;

    @Override
    public void onEnable() {
        plugins = this;
        saveDefaultConfig();
        myConfig = getConfig();
        economy = getServer().getServicesManager().load(Economy.class);
        bossFight = new HashMap<String, Sign>();
        towerPlayer = new HashMap<String, String>();
        towerSign = new HashMap<String, Sign>();
        towerLocation = new HashMap<String, Location>();
        towerEntity = new HashMap<String, Entity>();
        horsehm = new HashMap<String, Horse>();
        // the water potion (data 0) heals; the papers are data 1, 2 and 3
        redHeal = item(Material.POTION.getId(), 0, "治療藥水");
        paper = item(Material.PAPER.getId(), 1, "武器強化卷軸");
        defPaper = item(Material.PAPER.getId(), 2, "防具強化卷軸");
        repairPaper = item(Material.PAPER.getId(), 3, "修復卷軸");
        weapon = levels("Weapons");
        armor = levels("Armors");
        recipes(weapon, paper);
        recipes(armor, defPaper);
        getServer().getPluginManager().registerEvents(new pluginListener(), this);
    }

    // /horse: a tamed horse of the player's own at the player, saddled if it was when they left; it
    // replaces the one summoned before, and the move and quit handlers look after it
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only a player can summon a horse.");
            return true;
        }
        Player p = (Player) sender;
        if (horsehm.get(p.getName()) != null) {
            horsehm.get(p.getName()).remove();
        }
        horse = p.getWorld().spawn(p.getLocation(), Horse.class);
        horse.setTamed(true);
        horse.setOwner(p);
        if (myConfig.getBoolean("players." + p.getName() + ".horse.ride")) {
            horse.getInventory().setSaddle(new ItemStack(Material.SADDLE));
        }
        horsehm.put(p.getName(), horse);
        myConfig.set("players." + p.getName() + ".horse.spawn", true);
        saveConfig();
        return true;
    }

    private static ItemStack item(int type, int data, String name) {
        ItemStack item = new ItemStack(type, 1, (short) data);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    // for each item type id of the section, levels 1 to 9, named like +3鑽石劍
    private static HashMap<String, HashMap<Integer, ItemStack>> levels(String section) {
        HashMap<String, HashMap<Integer, ItemStack>> items = new HashMap<String, HashMap<Integer, ItemStack>>();
        for (String id : myConfig.getConfigurationSection(section).getKeys(false)) {
            HashMap<Integer, ItemStack> byLevel = new HashMap<Integer, ItemStack>();
            for (int level = 1; level <= 9; level++) {
                byLevel.put(level, item(Integer.parseInt(id), level + 7, "+" + level + myConfig.getString(section + "." + id)));
            }
            items.put(id, byLevel);
        }
        return items;
    }

    // per id, level i from the level i-1 item (level 0 the plain item) at middle-left and the paper at the
    // centre; and the plain item from the item of any data and the repair paper
    private void recipes(HashMap<String, HashMap<Integer, ItemStack>> items, ItemStack scroll) {
        for (String id : items.keySet()) {
            ItemStack plain = new ItemStack(Integer.parseInt(id), 1);
            for (int level = 1; level <= 9; level++) {
                ItemStack previous = level == 1 ? plain : items.get(id).get(level - 1);
                getServer().addRecipe(new ShapedRecipe(items.get(id).get(level)).shape("   ", "ab ", "   ")
                        .setIngredient('a', previous.getData()).setIngredient('b', scroll.getData()));
            }
            getServer().addRecipe(new ShapedRecipe(plain).shape("   ", "ab ", "   ")
                    .setIngredient('a', plain.getType(), -1).setIngredient('b', repairPaper.getData()));
        }
    }
}
