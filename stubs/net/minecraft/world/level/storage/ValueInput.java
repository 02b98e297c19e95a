// Stand-in for Minecraft's ValueInput: reads a filled ValueOutput.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;

public class ValueInput {
    private final Map<String, Object> values;

    public ValueInput(ValueOutput output) { this.values = output.values; }

    /**
     * A number stored as another type gives the fallback here; Minecraft's tag-backed input
     * converts numeric tags.
     */
    public int getIntOr(String key, int fallback) { return values.get(key) instanceof Integer value ? value : fallback; }

    public float getFloatOr(String key, float fallback) { return values.get(key) instanceof Float value ? value : fallback; }

    public boolean getBooleanOr(String key, boolean fallback) { return values.get(key) instanceof Boolean value ? value : fallback; }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        return values.get(key) instanceof String encoded ? codec.decode(encoded) : Optional.empty();
    }

    public ValueInputList childrenListOrEmpty(String key) {
        List<ValueInput> children = new ArrayList<>();
        if (values.get(key) instanceof List<?> list) {
            list.forEach(child -> children.add(new ValueInput((ValueOutput) child)));
        }
        return children::iterator;
    }

    public interface ValueInputList extends Iterable<ValueInput> {}
}
