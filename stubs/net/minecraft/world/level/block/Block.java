// Stand-in for Minecraft's Block: a named block with tags, one state and numbered states.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private static final List<BlockState> STATES = new ArrayList<>();
    public final Identifier name;
    public final Set<TagKey<Block>> tags;
    private final BlockState defaultState;

    @SafeVarargs
    public Block(Identifier name, TagKey<Block>... tags) {
        this.name = name;
        this.tags = Set.of(tags);
        this.defaultState = new BlockState(this);
        STATES.add(defaultState);
    }

    public BlockState defaultBlockState() { return defaultState; }

    public static int getId(BlockState state) { return STATES.indexOf(state); }

    public static BlockState stateById(int id) { return STATES.get(id); }

    public static List<BlockState> states() { return STATES; }

    /**
     * Gives one item of the block, or none for air, instead of the loot-table drops Minecraft
     * uses.
     */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, Object blockEntity) {
        return state.getBlock() == Blocks.AIR ? List.of() : List.of(new ItemStack(state.getBlock(), 1));
    }

    /**
     * Spawns at the exact centre, without Minecraft's random offset.
     */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }

    @Override
    public String toString() { return name.toString(); }
}
