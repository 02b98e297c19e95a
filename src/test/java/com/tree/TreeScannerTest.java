/*
 * Checks TreeScanner on a ServerLevel stub: which blocks scanTree takes around a start log, and
 * the isBottomLog and isLog rules.
 */
package com.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/**
 * TreeScanner 的规则。
 */
class TreeScannerTest {
    private final ServerLevel level = new ServerLevel();

    private void set(int x, int y, int z, net.minecraft.world.level.block.Block block) {
        level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }

    @Test
    void scanTakesTheJoinedTreeAndLeavesTheRest() {
        set(0, 0, 0, Blocks.OAK_LOG);     // below start
        set(0, 1, 0, Blocks.OAK_LOG);     // start
        set(0, 2, 0, Blocks.OAK_LOG);
        set(1, 3, 1, Blocks.BIRCH_LOG);   // diagonal branch, meets the trunk at a corner
        set(2, 4, 1, Blocks.OAK_LEAVES);  // touches the branch
        set(1, 1, 0, Blocks.OAK_LEAVES);  // touches the trunk
        set(5, 1, 0, Blocks.OAK_LOG);     // another tree, not joined
        set(0, 6, 0, Blocks.OAK_LEAVES);  // touches no log

        // Scanning from (0, 1, 0), the log at y 0 is below start and the log at x 5 touches
        // nothing taken. The leaf at y 6 is more than one block from any log.
        List<TreeScanner.TreeBlockInfo> tree = TreeScanner.scanTree(level, new BlockPos(0, 1, 0));

        // Start comes first, whatever the order of the rest.
        assertEquals(new BlockPos(0, 1, 0), tree.get(0).pos());
        Set<BlockPos> taken = tree.stream().map(TreeScanner.TreeBlockInfo::pos).collect(Collectors.toSet());
        assertEquals(Set.of(new BlockPos(0, 1, 0), new BlockPos(0, 2, 0), new BlockPos(1, 3, 1),
                new BlockPos(2, 4, 1), new BlockPos(1, 1, 0)), taken);
        // Equal sizes mean no position was listed twice.
        assertEquals(tree.size(), taken.size());
        assertEquals(Blocks.BIRCH_LOG.defaultBlockState(),
                tree.stream().filter(b -> b.pos().equals(new BlockPos(1, 3, 1))).findFirst().get().state());
        // A leaf is not a log, so a scan starting on one is empty.
        assertTrue(TreeScanner.scanTree(level, new BlockPos(0, 6, 0)).isEmpty());
    }

    @Test
    void bottomLogAndLogRules() {
        set(0, 0, 0, Blocks.DIRT);
        set(0, 1, 0, Blocks.OAK_LOG);
        set(0, 2, 0, Blocks.OAK_LOG);

        // (0, 1, 0) stands on dirt, while (0, 2, 0) stands on a log.
        assertTrue(TreeScanner.isBottomLog(level, new BlockPos(0, 1, 0)));
        assertFalse(TreeScanner.isBottomLog(level, new BlockPos(0, 2, 0)));
        assertTrue(TreeScanner.isLog(Blocks.BIRCH_LOG.defaultBlockState()));
        assertFalse(TreeScanner.isLog(Blocks.DIRT.defaultBlockState()));
    }
}
