// Stand-in for the Bukkit API (not the real library): something that happened, handed to listeners.
package org.bukkit.event;

public abstract class Event {
}
