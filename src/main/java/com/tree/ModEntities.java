/*
 * Holds the registry key tree:falling_tree and the entity type handed in through init, which must
 * run before any chain fall builds a FallingTreeEntity from FALLING_TREE_ENTITY_TYPE.
 */
package com.tree;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;

/**
 * 实体类型注册。
 */
public class ModEntities {
    public static final ResourceKey<EntityType<?>> FALLING_TREE_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE,
                    Identifier.fromNamespaceAndPath("tree", "falling_tree"));

    /**
     * Null until init is called.
     */
    public static EntityType<FallingTreeEntity> FALLING_TREE_ENTITY_TYPE;

    public static void init(EntityType<FallingTreeEntity> type) {
        FALLING_TREE_ENTITY_TYPE = type;
    }
}
