// Stand-in for Minecraft's Registries: the entity type registry's key.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;

public class Registries {
    public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE =
            new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", "root"), Identifier.fromNamespaceAndPath("minecraft", "entity_type"));
}
