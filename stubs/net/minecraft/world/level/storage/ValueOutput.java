// Stand-in for Minecraft's ValueOutput: a map-backed tree, as an NBT compound would be.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;

public class ValueOutput {
    /**
     * Holds plain Java values, not NBT tags as Minecraft's tag-backed output writes.
     */
    final Map<String, Object> values = new HashMap<>();

    public void putInt(String key, int value) { values.put(key, value); }

    public void putFloat(String key, float value) { values.put(key, value); }

    public void putBoolean(String key, boolean value) { values.put(key, value); }

    public <T> void store(String key, Codec<T> codec, T value) { values.put(key, codec.encode(value)); }

    public ValueOutputList childrenList(String key) {
        List<ValueOutput> children = new ArrayList<>();
        values.put(key, children);
        return () -> {
            ValueOutput child = new ValueOutput();
            children.add(child);
            return child;
        };
    }

    public interface ValueOutputList {
        ValueOutput addChild();
    }
}
