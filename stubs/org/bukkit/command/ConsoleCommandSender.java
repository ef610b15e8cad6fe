// Stand-in for the Bukkit API (not the real server): the server console, keeping what it was told.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class ConsoleCommandSender implements CommandSender {
    private final List<String> messages = new ArrayList<String>();

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    /** Host control: the messages the console received. */
    public List<String> getMessages() {
        return messages;
    }
}
