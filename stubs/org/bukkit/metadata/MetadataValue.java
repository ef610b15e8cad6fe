// Stand-in for the Bukkit API (not the real library): a metadata value owned by a plug-in.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    int asInt();

    String asString();

    Plugin getOwningPlugin();
}
