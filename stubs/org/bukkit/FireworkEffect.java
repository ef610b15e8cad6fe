// Stand-in for the Bukkit API (not the real library): a firework burst and its builder.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FireworkEffect {
    public enum Type {
        BALL
    }

    private final List<Color> colors;
    private final Type type;

    private FireworkEffect(List<Color> colors, Type type) {
        this.colors = colors;
        this.type = type;
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<Color> getColors() {
        return colors;
    }

    public Type getType() {
        return type;
    }

    public static final class Builder {
        private final List<Color> colors = new ArrayList<Color>();
        private Type type = Type.BALL;

        public Builder withColor(Color... added) {
            colors.addAll(Arrays.asList(added));
            return this;
        }

        public Builder with(Type chosen) {
            type = chosen;
            return this;
        }

        /**
         * With no colour added, this stub builds the effect anyway, unlike Bukkit, which throws an
         * IllegalStateException.
         */
        public FireworkEffect build() {
            return new FireworkEffect(new ArrayList<Color>(colors), type);
        }
    }
}
