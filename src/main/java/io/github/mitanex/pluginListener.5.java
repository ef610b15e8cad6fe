package io.github.mitanex;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.scheduler.BukkitTask;

public class pluginListener extends KaleLab implements Listener
{
	Random random = new Random(); 
	public BukkitTask task1 = null;
	private static HashMap<String,ItemStack[]> playerDeath = new HashMap<String,ItemStack[]>();	
	private static HashMap<String,ItemStack[]> playerDeathEquip = new HashMap<String,ItemStack[]>();
		
	@EventHandler
	public void onEntityDeathEvent(EntityDeathEvent e)
	{
		if(!(e.getEntity() instanceof Creature))
			return;
		
		if(e.getEntity() instanceof Horse)
		{
			e.getDrops().clear();
			return;
		}
		
		Creature c =(Creature) e.getEntity();
		c.hasMetadata("kalelab");
		
		if(c.hasMetadata("towerlayer")&&c.hasMetadata("towerid"))
		{
			inTowerMob(e.getEntity());
		}
		
		if(c.hasMetadata("kalelabboss"))
		{
			c.getWorld().dropItem(c.getLocation(), new ItemStack(15,1));
			c.getWorld().dropItem(c.getLocation(), paper);
			c.getWorld().dropItem(c.getLocation(), paper);
			c.getWorld().dropItem(c.getLocation(), paper);
			c.getWorld().dropItem(c.getLocation(), defPaper);
			c.getWorld().dropItem(c.getLocation(), defPaper);
			c.getWorld().dropItem(c.getLocation(), defPaper);
			c.getWorld().dropItem(c.getLocation(), redHeal);
			c.getWorld().dropItem(c.getLocation(), redHeal);
			c.getWorld().dropItem(c.getLocation(), redHeal);
			c.getWorld().dropItem(c.getLocation(), redHeal);
			c.getWorld().dropItem(c.getLocation(), redHeal);
			c.getWorld().dropItem(c.getLocation(), redHeal);
			c.getWorld().dropItem(c.getLocation(), redHeal);
			c.getWorld().dropItem(c.getLocation(), redHeal);
		}			
		if(c.hasMetadata("bossdrop"))
		{
			String bid = c.getMetadata("bossdrop").get(0).asString();
			String name =myConfig.getString("Boss."+bid+".mobtype");
			c.getServer().broadcastMessage(ChatColor.LIGHT_PURPLE+name+":你們給我記住，我會重生的!!");
			bossFight.get(bid).setLine(2, ChatColor.GOLD+"目前無人挑戰");
			bossFight.get(bid).update();
			bossFight.remove(bid);
			//玩家挑戰獎勵
			for(Entity entity :  e.getEntity().getNearbyEntities(50, 50, 50))
			{
				if(entity instanceof Player)
				{
					Player p =(Player)entity;
					if(p!= null)
					{
						if(myConfig.getInt("Boss."+bid+".gain."+p.getName()) == 0)
						{	
							p.sendMessage(ChatColor.GREEN+"[BOSS]恭喜你擊敗"+name+"!");
							if(p.getInventory().firstEmpty() != -1)
							{
								p.sendMessage(ChatColor.GREEN+"[BOSS]恭喜你獲得寶物與金錢2000元!");
								p.getInventory().addItem(new ItemStack(264,3));
								p.updateInventory();
								economy.depositPlayer(p.getName(), 2000);
							}
							else
							{
								p.sendMessage(ChatColor.RED+"[BOSS]恭喜你獲得寶物與金錢2000元!(可惜你背包滿了)");
								economy.depositPlayer(p.getName(), 2000);
							}
							myConfig.set("Boss."+bid+".gain."+p.getName(), System.currentTimeMillis());
							plugins.saveConfig();
						}
						else
						{
							if(System.currentTimeMillis()- myConfig.getLong("Boss."+bid+".gain."+p.getName())>86400000)
							{
								p.sendMessage(ChatColor.GREEN+"[BOSS]恭喜你擊敗"+name+"!");
								if(p.getInventory().firstEmpty() != -1)
								{
									p.sendMessage(ChatColor.GREEN+"[BOSS]恭喜你獲得寶物與金錢2000元!");
									p.getInventory().addItem(new ItemStack(264,3));
									p.updateInventory();
									economy.depositPlayer(p.getName(), 2000);
								}
								else
								{
									p.sendMessage(ChatColor.RED+"[BOSS]恭喜你獲得寶物與金錢2000元!(可惜你背包滿了)");
									economy.depositPlayer(p.getName(), 2000);
								}
								myConfig.set("Boss."+bid+".gain."+p.getName(), System.currentTimeMillis());
								plugins.saveConfig();
							}
							else
								p.sendMessage(ChatColor.BLUE+"你24小時內打過"+name+"!無法再獲取寶物...");
						}
					}
				}
			}
		}
		
		if(e.getEntity().getKiller() instanceof Player)
		{
			int ran=0;
			ran = random.nextInt(10000)+1;
			if(ran<=myConfig.getInt("WeaponPaper"))			
				c.getWorld().dropItem(c.getLocation(), paper);
			ran = random.nextInt(10000)+1;
			if(ran<=myConfig.getInt("DefensePaper"))			
				c.getWorld().dropItem(c.getLocation(), defPaper);
			ran = random.nextInt(10000)+1;
			if(ran<=myConfig.getInt("HealPaper"))			
				c.getWorld().dropItem(c.getLocation(), redHeal);
		}
	}
	
	@EventHandler
	public void onPlayerRespawnEvent(PlayerRespawnEvent e)
	{
		Player p = e.getPlayer();
		if(p.hasMetadata("towerplay"))
		{
        	String tid = p.getMetadata("towerplay").get(0).asString();        	
        	towerLocation.remove(tid);
			towerPlayer.remove(tid);
			towerEntity.get(tid).remove();
			
			for(ItemStack is :playerDeath.get(p.getName()))
			{
				if(is != null)
				{
					p.getInventory().addItem(is);
				}
			}
			p.getEquipment().setArmorContents(playerDeathEquip.get(p.getName()));
			p.removeMetadata("towerplay", plugins);
		}
		
		if(p.hasMetadata("play"))
		{
			for(ItemStack is :playerDeath.get(p.getName()))
			{
				if(is != null)
				{
					p.getInventory().addItem(is);
				}				
			}
			p.getEquipment().setArmorContents(playerDeathEquip.get(p.getName()));
			p.removeMetadata("play", plugins);
			return;
		}
		
		return;
	}
	
	@EventHandler
	public void onPlayerDeathEvent(PlayerDeathEvent e)
	{
		Player p = e.getEntity();
		e.setKeepLevel(true);
		if(p.hasMetadata("towerplay"))
		{
			playerDeathEquip.put(p.getName(), p.getEquipment().getArmorContents());
			playerDeath.put(p.getName(), p.getInventory().getContents());
			e.getDrops().clear();
		}
		if(p.hasMetadata("play"))
		{
			playerDeathEquip.put(p.getName(), p.getEquipment().getArmorContents());
			playerDeath.put(p.getName(), p.getInventory().getContents());
			e.getDrops().clear();
		}
	}
	
	@EventHandler
	public void onSignChangeEvent(SignChangeEvent e)
	{
		if(e.getLine(0).equalsIgnoreCase("無限之塔"))
		{
			if(myConfig.getConfigurationSection("Tower."+e.getLine(1))==null)
				e.setCancelled(true);
			
			e.setLine(0, ChatColor.GREEN+"無限之塔");
			e.setLine(2, ChatColor.GOLD+"目前無人挑戰");
			if(myConfig.getConfigurationSection("Tower."+e.getLine(1)+".MaxLayer")==null)
				e.setLine(3, ChatColor.DARK_RED+"最高記錄N/A");
			else
				e.setLine(3, ChatColor.DARK_RED+"最高記錄"+myConfig.getInt("Tower."+e.getLine(1)+".MaxLayer")+"層");
			
			e.getBlock().setMetadata("intower", new FixedMetadataValue(plugins,String.valueOf(e.getLine(1))));
		}
		
		if(e.getLine(0).equalsIgnoreCase("挑戰王"))
		{
			if(myConfig.getConfigurationSection("Boss."+e.getLine(1))==null)
				e.setCancelled(true);
			
			e.setLine(0, ChatColor.DARK_RED+"挑戰王");
			e.setLine(2, ChatColor.GOLD+"目前無人挑戰");
			if(myConfig.getString("Boss."+e.getLine(1)+".mobtype")==null)
				e.setLine(3, "骷髏王");
			else
				e.setLine(3, ChatColor.LIGHT_PURPLE+myConfig.getString("Boss."+e.getLine(1)+".mobtype"));
				
		}
	}
	
	@EventHandler
	public void onBlockPlaceEvent(BlockPlaceEvent e)
	{
		if(e.getBlock().getType().equals(Material.OBSIDIAN)&&(e.getBlock().getRelative(0, -1, 0).getType().equals(Material.STAINED_CLAY)))
		{
			e.getBlock().getRelative(0, -1, 0).setMetadata("cannonPlayer", new FixedMetadataValue(plugins,String.valueOf(e.getPlayer().getName())));
			task1 = plugins.getServer().getScheduler().runTaskTimer(plugins, new Runnable()
			{

        		public void run() 
        		{
        			double radius = myConfig.getInt("DefenseTowerDamageRange");
        			Location location = e.getBlock().getLocation();
        			List<Entity> near = location.getWorld().getEntities();
        			for( Entity et : near)
        			{
        				if(et instanceof Damageable)
        				{
        					if(et instanceof Player)
        					{
        						Player p =(Player)et;
        						if (et.getLocation().distance(location) <= radius && !p.getName().equalsIgnoreCase(e.getBlock().getRelative(0, -1, 0).getMetadata("cannonPlayer").get(0).asString()))
        							((Damageable) p).damage(5);
        					}

        					
        					if(et instanceof Monster)
        					{
        						Monster m = (Monster)et;
        						if (et.getLocation().distance(location) <= radius )
        							((Damageable) m).damage(myConfig.getInt("DefenseTowerDamage"));
        					}
        				}
        			}
        			
        		}        		
        		
        	},20,20);
			
			e.getBlock().getRelative(0, -1, 0).setMetadata("cannon", new FixedMetadataValue(plugins,task1.getTaskId()));
		}
	}
	
	 public ArrayList<Location> multipleLocation(Location loc,Integer ilength)
	 {		 
	     ArrayList<Location> result = new ArrayList<Location>();
	     for(int i = 0; i < ilength; i++)
	     {
	     }
	    return result;
	  }
	
	@EventHandler
	public void onBlockBreakEvent(BlockBreakEvent e)
	{
		if(e.getBlock().hasMetadata("cannon"))
		{
			plugins.getServer().getScheduler().cancelTask(e.getBlock().getMetadata("cannon").get(0).asInt());
		}
		if(e.getBlock().getRelative(0, -1, 0).hasMetadata("cannon"))
		{
			plugins.getServer().getScheduler().cancelTask(e.getBlock().getRelative(0, -1, 0).getMetadata("cannon").get(0).asInt());
		}
	}

	@EventHandler
	public void onPlayerJoinEvent(PlayerJoinEvent event)
	{
		Player p =event.getPlayer();
		p.setHealthScale(myConfig.getInt("MaxHealthScaled"));	
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event)
	{

		Player p =event.getPlayer();
		if(myConfig.getConfigurationSection("players."+p.getName())== null)
			return;
		try
		{	
			myConfig.set("players."+p.getName()+".horse.spawn", false);	
			if(horse.getInventory().getSaddle() != null)
			{
				myConfig.set("players."+p.getName()+".horse.ride", true);
			}
			else
			{
				myConfig.set("players."+p.getName()+".horse.ride", false);
			}	
			if(horsehm.get(p.getName()) != null)
				horsehm.get(p.getName()).remove();
			plugins.saveConfig();
		}
		catch(Exception e)
		{
			
		}
		
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e)
	{
		if(e.getInventory().getType() == InventoryType.ANVIL && e.getView().getItem(0) != null)
		{
			if(weapon.containsKey(Integer.toString(e.getView().getItem(0).getTypeId())))
			{
				if(e.getView().getItem(0).getItemMeta().getDisplayName() != null)
				{
					if(e.getRawSlot() == e.getSlot())
					{
						if(e.getClick().isLeftClick()&&e.getRawSlot()==2 && displayLevel(e.getView().getItem(0)) >= 0 && weapon.get(Integer.toString(e.getView().getItem(0).getTypeId())).containsKey(displayLevel(e.getView().getItem(0))))
						{
							Map<Enchantment, Integer> ench = e.getView().getItem(0).getEnchantments();
							int mid = e.getView().getItem(0).getTypeId();							
							int level = displayLevel(e.getView().getItem(0));
							ItemStack is=weapon.get(Integer.toString(mid)).get(level);
							is.addEnchantments(ench);
							e.setCurrentItem(is);
						}
					}
				}
			}
			
			if(armor.containsKey(Integer.toString(e.getView().getItem(0).getTypeId())))
			{
				if(e.getView().getItem(0).getItemMeta().getDisplayName() != null)
				{
					if(e.getRawSlot() == e.getSlot())
					{
						if(e.getClick().isLeftClick()&&e.getRawSlot()==2 && displayLevel(e.getView().getItem(0)) >= 0 && armor.get(Integer.toString(e.getView().getItem(0).getTypeId())).containsKey(displayLevel(e.getView().getItem(0))))
						{
							Map<Enchantment, Integer> ench = e.getView().getItem(0).getEnchantments();
							int mid = e.getView().getItem(0).getTypeId();							
							int level = displayLevel(e.getView().getItem(0));
							ItemStack is=armor.get(Integer.toString(mid)).get(level);
							is.addEnchantments(ench);
							e.setCurrentItem(is);
						}
					}
				}
			}
		}	
	}
	
		
	
	private int displayLevel(ItemStack item)
	{
		if(item == null || !item.hasItemMeta())
			return -1;
		String name = item.getItemMeta().getDisplayName();
		if(name == null || name.length() < 2)
			return -1;
		return Character.digit(name.charAt(1), 10);
	}
	
	@EventHandler
	public void onPrepareItemCraftEvent(PrepareItemCraftEvent e)
	{
		// empty grid slots and an empty result slot are null
		if(e.getView().getItem(0) == null || e.getView().getItem(4) == null || e.getView().getItem(5) == null)
			return;
		
		if(e.getView().getItem(5).getData().equals(repairPaper.getData()))
		{
			ItemStack is = e.getView().getItem(0);
			Map<Enchantment, Integer> enmap4 = e.getView().getItem(4).getEnchantments();
			is.addEnchantments(enmap4);
			is.setDurability(is.getDurability());
		}
		
		if(((e.getView().getItem(4).getData().getItemType()).equals(Material.DIAMOND_SWORD))&&(e.getView().getItem(5).getData().getItemType().equals(Material.PAPER)))
		{
			ItemStack is = e.getView().getItem(0);
			Map<Enchantment, Integer> enmap4 = e.getView().getItem(4).getEnchantments();
			is.addEnchantments(enmap4);
		}
	}
		
}
