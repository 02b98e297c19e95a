// Stand-in for Minecraft's BlockTags.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> LOGS = new TagKey<>(Identifier.fromNamespaceAndPath("minecraft", "logs"));
    public static final TagKey<Block> LEAVES = new TagKey<>(Identifier.fromNamespaceAndPath("minecraft", "leaves"));
}
