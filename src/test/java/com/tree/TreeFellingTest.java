/*
 * Drives the mod through block break events on a ServerLevel stub and checks each stage. Loading
 * must bind the type and renderer, and breaking a bottom log must turn the tree above it into one
 * falling tree, while other breaks do nothing. The fall must last 56 ticks, with three sounds and
 * four drops, and a tree in its path must fall as well. Each test starts from a 4-log oak at BASE.
 */
package com.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.tree.neoforge.TreeNeoForge;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * 倒树：加载、砍倒、倒下和连锁倒树，经由 TestMod 加载的模组。
 */
class TreeFellingTest {
    private static final BlockPos BASE = new BlockPos(0, 1, 0);
    private final ServerLevel level = new ServerLevel();
    private final ServerPlayer player = new ServerPlayer(level);

    @BeforeEach
    void plant() {
        // The Minecraft instance is static and another test class sets a client level, so it is
        // cleared before each test to stop entities being mirrored.
        Minecraft.getInstance().level = null;
        TestMod.plant(level, BASE, 4);
    }

    List<String> sounds() {
        // Each sound becomes a volume/pitch string, kept in the order it was played.
        return level.sounds.stream().map(sound -> sound.volume() + "/" + sound.pitch()).toList();
    }

    @Test
    void loadingBindsTheTypeAndItsRenderer() {
        assertNotNull(TestMod.RENDERERS.providers.get(ModEntities.FALLING_TREE_ENTITY_TYPE));
        assertSame(TreeNeoForge.FALLING_TREE.get(), ModEntities.FALLING_TREE_ENTITY_TYPE);
    }

    @Test
    void breakingTheBottomLogFellsTheTreeAwayFromThePlayer() {
        TestMod.breakBlock(player, BASE);

        assertEquals(1, TestMod.fallingTrees(level).size());
        FallingTreeEntity tree = TestMod.fallingTrees(level).get(0);
        assertEquals(BASE, tree.getBasePos());
        // Yaw 0 is the +z direction, away from the player, whom breakBlock places at z = -4.5.
        assertEquals(0, tree.getFallYaw(), 1e-4);
        // The list leaves out the base: it holds the logs at y 2 to 4 and the leaf at y 5.
        assertEquals(List.of(new BlockPos(0, 2, 0), new BlockPos(0, 3, 0), new BlockPos(0, 4, 0), new BlockPos(0, 5, 0)),
                tree.getTreeBlocks().stream().map(TreeScanner.TreeBlockInfo::pos).toList());
        tree.getTreeBlocks().forEach(block -> assertEquals(Blocks.AIR.defaultBlockState(), level.getBlockState(block.pos())));
        // The base log stays in place because the game, not the mod, removes the broken block.
        assertEquals(Blocks.OAK_LOG.defaultBlockState(), level.getBlockState(BASE));
    }

    @Test
    void noFellingAboveTheBottomLogOnALoneLogOrOnANonLog() {
        BlockPos lone = new BlockPos(5, 1, 0);
        level.setBlockAndUpdate(lone, Blocks.OAK_LOG.defaultBlockState());

        // (0, 2, 0) has a log below it, the lone log has no tree above it, and dirt is not a log.
        TestMod.breakBlock(player, new BlockPos(0, 2, 0));
        TestMod.breakBlock(player, lone);
        TestMod.breakBlock(player, BASE.below());

        assertTrue(level.entities.isEmpty());
        assertEquals(Blocks.OAK_LOG.defaultBlockState(), level.getBlockState(new BlockPos(0, 3, 0)));
        assertEquals(Blocks.OAK_LOG.defaultBlockState(), level.getBlockState(lone));
    }

    @Test
    void theTreeLandsOnTick56AndDropsAlongTheFall() {
        TestMod.breakBlock(player, BASE);

        level.tick();
        assertEquals(List.of("1.5/0.6"), sounds());
        // During ticks 2 to 55 the tree is still falling, and it is gone after tick 56.
        for (int tick = 2; tick < 56; tick++) level.tick();
        assertEquals(1, TestMod.fallingTrees(level).size());
        level.tick();

        assertTrue(TestMod.fallingTrees(level).isEmpty());
        assertEquals(List.of("1.5/0.6", "1.0/0.8", "2.0/0.4"), sounds());
        // Casting every entity checks that only item drops are left.
        List<ItemEntity> drops = level.entities.stream().map(ItemEntity.class::cast).toList();
        // The block h levels above the base lands at z = 0.5 + h, so h = 1 to 4 gives the four
        // values.
        assertEquals(List.of(1.5, 2.5, 3.5, 4.5), drops.stream().map(Entity::getZ).toList());
        drops.forEach(drop -> assertEquals(List.of(0.5, 1.5), List.of(drop.getX(), drop.getY())));
    }

    @Test
    void aTreeInThePathFallsOnceInTheSameDirection() {
        BlockPos second = new BlockPos(0, 1, 3);
        TestMod.plant(level, second, 3);
        TestMod.breakBlock(player, BASE);

        Set<FallingTreeEntity> fallen = new HashSet<>();
        while (!TestMod.fallingTrees(level).isEmpty()) {
            fallen.addAll(TestMod.fallingTrees(level));
            level.tick();
        }

        assertEquals(2, fallen.size());
        FallingTreeEntity chained = fallen.stream().filter(tree -> tree.getBasePos().equals(second)).findFirst().orElseThrow();
        assertEquals(0, chained.getFallYaw(), 1e-4);
        assertEquals(4, chained.getTreeBlocks().size());
        assertEquals(Blocks.AIR.defaultBlockState(), level.getBlockState(second));
        // Each tree gives four drops; the second gives all of its own four blocks, including its
        // base, which is removed too.
        assertEquals(4 + 4, level.entities.size());
    }
}
