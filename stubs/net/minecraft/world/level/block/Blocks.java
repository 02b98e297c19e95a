// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;

public class Blocks {
    public static final Block AIR = block("air");
    public static final Block DIRT = block("dirt");
    public static final Block OAK_LOG = block("oak_log", BlockTags.LOGS);
    public static final Block BIRCH_LOG = block("birch_log", BlockTags.LOGS);
    public static final Block OAK_LEAVES = block("oak_leaves", BlockTags.LEAVES);

    /**
     * Tags are fixed here; Minecraft loads block tags from data packs.
     */
    @SafeVarargs
    private static Block block(String path, TagKey<Block>... tags) {
        return new Block(Identifier.fromNamespaceAndPath("minecraft", path), tags);
    }
}
