package com.tree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 树木扫描，只读取世界。
 */
public class TreeScanner {

    /** One block of a tree: where it stood and what it was. */
    public record TreeBlockInfo(BlockPos pos, BlockState state) {}

    /** True for blocks tagged as logs, of any wood. */
    public static boolean isLog(BlockState state) {
        return state.is(BlockTags.LOGS);
    }

    /** True when the block below is not a log. */
    public static boolean isBottomLog(Level level, BlockPos pos) {
        return !isLog(level.getBlockState(pos.below()));
    }

    /**
     * The tree standing on start: start first, then every log joined to it through logs among the
     * 26 blocks around each log, never below start's height, and every leaf block among the 26
     * around one of those logs. Empty when start is not a log.
     */
    public static List<TreeBlockInfo> scanTree(Level level, BlockPos start) {
        List<TreeBlockInfo> blocks = new ArrayList<>();
        BlockState startState = level.getBlockState(start);
        if (!isLog(startState)) return blocks;
        blocks.add(new TreeBlockInfo(start, startState));
        Set<BlockPos> seen = new HashSet<>(Set.of(start));
        // The list doubles as the queue: each log taken adds its unseen neighbours behind it.
        for (int i = 0; i < blocks.size(); i++) {
            BlockPos pos = blocks.get(i).pos();
            if (!isLog(blocks.get(i).state())) continue;
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        BlockPos next = new BlockPos(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                        BlockState state = level.getBlockState(next);
                        boolean taken = isLog(state) ? next.getY() >= start.getY() : state.is(BlockTags.LEAVES);
                        if (taken && seen.add(next)) {
                            blocks.add(new TreeBlockInfo(next, state));
                        }
                    }
                }
            }
        }
        return blocks;
    }
}
