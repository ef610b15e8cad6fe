// Stand-in for the Bukkit API (not the real library): what can carry plug-in metadata (entities, blocks).
package org.bukkit.metadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public interface Metadatable {
    /** The values kept for this holder, by key. */
    Map<String, List<MetadataValue>> metadataMap();

    /** Sets the value for the key; a plug-in's earlier value under that key is replaced. */
    default void setMetadata(String key, MetadataValue value) {
        List<MetadataValue> values = metadataMap().get(key);
        if (values == null) {
            values = new ArrayList<MetadataValue>();
            metadataMap().put(key, values);
        }
        removeOwned(values, value.getOwningPlugin());
        values.add(value);
    }

    default List<MetadataValue> getMetadata(String key) {
        List<MetadataValue> values = metadataMap().get(key);
        return values == null ? Collections.<MetadataValue>emptyList() : new ArrayList<MetadataValue>(values);
    }

    default boolean hasMetadata(String key) {
        List<MetadataValue> values = metadataMap().get(key);
        return values != null && !values.isEmpty();
    }

    default void removeMetadata(String key, Plugin owner) {
        List<MetadataValue> values = metadataMap().get(key);
        if (values != null) {
            removeOwned(values, owner);
        }
    }

    static void removeOwned(List<MetadataValue> values, Plugin owner) {
        for (Iterator<MetadataValue> it = values.iterator(); it.hasNext();) {
            if (it.next().getOwningPlugin() == owner) {
                it.remove();
            }
        }
    }
}
