// Stand-in for the Bukkit API (not the real server): event dispatch to the @EventHandler methods of
// registered listeners, and what the server itself does after some events.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<Listener>();

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /**
     * Calls every handler whose parameter type the event is an instance of; a handler's exception is
     * logged, as on a server. Then a sign change that stands is written to the sign, and a dead player's
     * drops fall, the inventory and armour empty and the level goes unless kept.
     */
    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        Bukkit.getServer().getLogger().log(Level.SEVERE, "Could not pass event "
                                + event.getClass().getSimpleName() + " to " + method.getName(), e.getCause());
                    }
                }
            }
        }
        if (event instanceof SignChangeEvent && !((SignChangeEvent) event).isCancelled()) {
            SignChangeEvent change = (SignChangeEvent) event;
            Sign sign = (Sign) change.getBlock().getState();
            for (int i = 0; i < 4; i++) {
                sign.setLine(i, change.getLine(i));
            }
            sign.update();
        }
        if (event instanceof PlayerDeathEvent) {
            Player dead = ((PlayerDeathEvent) event).getEntity();
            for (ItemStack drop : ((PlayerDeathEvent) event).getDrops()) {
                dead.getWorld().dropItem(dead.getLocation(), drop);
            }
            dead.getInventory().clear();
            dead.getEquipment().setArmorContents(new ItemStack[4]);
            if (!((PlayerDeathEvent) event).getKeepLevel()) {
                dead.setLevel(0);
            }
        }
    }

    /** Host control: the registered listeners, in order. */
    public List<Listener> getListeners() {
        return listeners;
    }
}
