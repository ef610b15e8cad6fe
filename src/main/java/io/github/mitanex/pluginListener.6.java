package io.github.mitanex;
import java.util.Random;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;

// Crafting handler: compares the crafted item with the configured weapons and armors and,
// depending on a random roll, announces the result and may replace it.
public class pluginListener extends KaleLab implements Listener{
	
	/**
	 * One generator serves every craft this listener handles.
	 */
	Random random = new Random();
	
	@EventHandler
	public void onCraftItemEvent(CraftItemEvent e){ //合成事件
		// Crafts already cancelled by another listener get no roll and no message.
		if(e.isCancelled()){
			return;
		}
		//获取config中所有武器并遍历
		for(String s : myConfig.getConfigurationSection("Weapons").getKeys(false)){
			// Only i from 1 to 9 is checked, so results with data values outside 8 to 16 never
			// trigger a roll.
			for(int i = 1; i < 10; i++){//对每个武器升级的情况进行遍历
				//创建的物品与取出的物品对比data值（包括方块的类型和数据值）
				ItemStack is = new ItemStack(Integer.parseInt(s), 1, (short) (i+7));
				// Slot 0 of the view is matched on type and data value only, so the stack amount
				// plays no part in the match.
				if(e.getView().getItem(0).getData().equals(is.getData())){ //看视图的第0格
					// Rolls 1 to 100 inclusive. Case i replaces the result when the roll is at
					// most i*10, so level i fails with an i*10 percent chance. For example, i = 3
					// makes the item vanish on rolls 1 to 30, a 30% chance.
					int randomNumber = random.nextInt(100) + 1;
					switch(i){
					case 1:
						if(randomNumber <= 10){
							// The broadcast reads getCurrentItem() before setCurrentItem runs, so
							// the message names the crafted item type rather than wheat. Keep this
							// order.
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							// The crafted result becomes a single wheat, so the player receives
							// wheat instead of the item.
							e.setCurrentItem(new ItemStack(Material.WHEAT));
						}
						break;
					case 2:
						if(randomNumber <= 20){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));			
						}
						break;
					case 3:
						if(randomNumber <= 30){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));	
						}
						break;
					case 4:
						if(randomNumber <= 40){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));		
						}
						break;
					case 5:
						if(randomNumber <= 50){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));	
						}
						break;
					case 6:
						if(randomNumber <= 60){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));											
						}
						else{
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒");
						}
						break;
					case 7:
						if(randomNumber <= 70){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));			
						}
						else{
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒");
						}
						break;
					case 8:
						if(randomNumber <= 80){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));			
						}
						else{
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒");
						}
						break;
					case 9:
						if(randomNumber <= 90){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));		
						}
						else{
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒");		
						}
						break;
					}
				}
			}
		}
		//获取config中所有防具并遍历
		for(String s : myConfig.getConfigurationSection("Armors").getKeys(false)){
			for(int i = 1; i < 10; i++){//对每个防具升级的情况进行遍历
				//创建的物品与取出的物品对比data值（包括方块的类型和数据值）
				ItemStack is = new ItemStack(Integer.parseInt(s), 1, (short) (i+7));
				if(e.getView().getItem(0).getData().equals(is.getData())){ //看视图的第0格
					int randomNumber = random.nextInt(100) + 1;
					switch(i){
					case 1:
						if(randomNumber <= 10){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));
						}
						break;
					case 2:
						if(randomNumber <= 20){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));			
						}
						break;
					case 3:
						if(randomNumber <= 30){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));	
						}
						break;
					case 4:
						if(randomNumber <= 40){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));		
						}
						break;
					case 5:
						if(randomNumber <= 50){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));	
						}
						break;
					case 6:
						if(randomNumber <= 60){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));											
						}
						else{
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒");
						}
						break;
					case 7:
						if(randomNumber <= 70){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));			
						}
						else{
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒");
						}
						break;
					case 8:
						if(randomNumber <= 80){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));			
						}
						else{
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒");
						}
						break;
					case 9:
						if(randomNumber <= 90){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));			
						}
						else{
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒");		
						}
						break;
					}
				}
			}
		}
	}
}
