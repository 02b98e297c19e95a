// Stand-in for Minecraft's EntityType: makes entities of one kind.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> ITEM =
            Builder.<ItemEntity>of((type, level) -> new ItemEntity(level, 0, 0, 0, null), MobCategory.MISC).build(null);
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory) { this.factory = factory; }

    public T create(Level level) { return factory.apply(this, level); }

    public static class Builder<T extends Entity> {
        private final BiFunction<EntityType<T>, Level, T> factory;

        private Builder(BiFunction<EntityType<T>, Level, T> factory) { this.factory = factory; }

        public static <T extends Entity> Builder<T> of(BiFunction<EntityType<T>, Level, T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        /**
         * Size, tracking range, update interval and the no-save flag are all ignored here, while
         * Minecraft's builder keeps them on the type.
         */
        public Builder<T> sized(float width, float height) { return this; }

        public Builder<T> clientTrackingRange(int range) { return this; }

        public Builder<T> updateInterval(int interval) { return this; }

        public Builder<T> noSave() { return this; }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) { return new EntityType<>(factory); }
    }
}
