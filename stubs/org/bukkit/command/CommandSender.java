// Stand-in for the Bukkit API (not the real library): who runs a command and reads the answer.
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String message);
}
