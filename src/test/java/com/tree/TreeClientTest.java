/*
 * Checks the client side of the mod against stub levels. Felled and chained trees must reach the
 * client with their base, yaw and blocks, and stray sync payloads must change nothing. The
 * renderer must blend tilt between ticks and place each block correctly, and a saved tree must
 * load as it was. The tree helper builds a FallingTreeEntity straight from a fixed two-block list,
 * with no felling, so the render and save tests need no world.
 */
package com.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tree.neoforge.FallingTreeEntityRendererNeoForge;
import com.tree.neoforge.NeoForgeNetworkHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/**
 * 客户端：同步、绘制，以及保存和加载。
 */
class TreeClientTest {
    private static final BlockPos BASE = new BlockPos(0, 1, 0);
    private final ServerLevel level = new ServerLevel();
    private final ServerPlayer player = new ServerPlayer(level);
    private final ClientLevel client = new ClientLevel();
    /**
     * The two blocks are of different woods, so a copy that lost per-block states would fail the
     * equality checks.
     */
    private final List<TreeScanner.TreeBlockInfo> blocks = List.of(
            new TreeScanner.TreeBlockInfo(new BlockPos(0, 2, 0), Blocks.OAK_LOG.defaultBlockState()),
            new TreeScanner.TreeBlockInfo(new BlockPos(0, 3, 0), Blocks.BIRCH_LOG.defaultBlockState()));

    /** A falling tree of those blocks at yaw 90, ticked the given number of times. */
    FallingTreeEntity tree(Level in, int ticks) {
        FallingTreeEntity tree = new FallingTreeEntity(TestMod.TYPE, in);
        // The yaw is 90, and the render test's expected translations along -x rely on it.
        tree.initialize(BASE, blocks, 90);
        for (int tick = 0; tick < ticks; tick++) tree.tick();
        return tree;
    }

    @Test
    void fellingAndChainFallsReachTheClientWithTheirBlocks() {
        Minecraft.getInstance().level = client;
        TestMod.plant(level, BASE, 4);
        // The trunk's log at (0, 3, 0) becomes birch. It is the second entry of the felled tree's
        // list, which the last assertion checks.
        level.setBlockAndUpdate(new BlockPos(0, 3, 0), Blocks.BIRCH_LOG.defaultBlockState());
        // A second oak stands three blocks along +z, in the path of a tree felled away from a
        // player at z = -4.5, so a chain fall makes the second entity.
        TestMod.plant(level, new BlockPos(0, 1, 3), 3);
        TestMod.breakBlock(player, BASE);
        while (TestMod.fallingTrees(level).size() < 2) level.tick();

        for (FallingTreeEntity tree : TestMod.fallingTrees(level)) {
            FallingTreeEntity copy = (FallingTreeEntity) client.getEntity(tree.getId());
            assertEquals(tree.getBasePos(), copy.getBasePos());
            assertEquals(tree.getFallYaw(), copy.getFallYaw());
            assertEquals(tree.getTreeBlocks(), copy.getTreeBlocks());
        }
        assertEquals(Blocks.BIRCH_LOG.defaultBlockState(), TestMod.fallingTrees(level).get(0).getTreeBlocks().get(1).state());
    }

    @Test
    void aPayloadForAnUnknownEntityOrWithNoClientLevelChangesNothing() {
        FallingTreeEntity copy = tree(client, 0);
        client.addFreshEntity(copy);
        Minecraft.getInstance().level = client;
        // The id is one past the tree's, so no client entity matches it, and the payload's
        // BASE.above() and empty block list must not land anywhere.
        NeoForgeNetworkHandler.sendToPlayer(player, new FallingTreeSyncPayload(copy.getId() + 1, BASE.above(), 0, List.of()));
        // The same payload, now with the right id but no client level, must also be ignored.
        Minecraft.getInstance().level = null;
        NeoForgeNetworkHandler.sendToPlayer(player, new FallingTreeSyncPayload(copy.getId(), BASE.above(), 0, List.of()));

        assertEquals(BASE, copy.getBasePos());
        assertEquals(blocks, copy.getTreeBlocks());
    }

    @Test
    void theRendererBlendsTheTiltAndDrawsEachBlockWhereTheRotationPutsIt() {
        var renderer = (FallingTreeEntityRendererNeoForge) TestMod.RENDERERS.providers.get(TestMod.TYPE)
                .create(new EntityRendererProvider.Context());
        var state = renderer.createRenderState();
        FallingTreeEntity tree = tree(client, 20);
        renderer.extractRenderState(tree, state, 0.25F);
        // The test takes the 20th tick's step as 0.5 + 20 * 0.04 = 1.3 degrees. At partial tick
        // 0.25 the blended tilt is therefore the current tilt minus 0.75 * 1.3 = 0.975.
        float previous = tree.getTiltAngle() - (0.5F + 20 * 0.04F);
        assertEquals(previous + 0.25F * (tree.getTiltAngle() - previous), state.tiltAngle, 1e-4);

        List<Vector3f> drawn = new ArrayList<>();
        PoseStack poseStack = new PoseStack();
        renderer.extractRenderState(tree(client, 56), state, 1.0F);
        renderer.submit(state, poseStack, (pose, block) -> drawn.add(pose.last().pose().getTranslation(new Vector3f())), new CameraRenderState());
        // A tree held in the server level draws nothing, so the list keeps only the client tree's
        // two blocks.
        renderer.extractRenderState(tree(level, 56), state, 1.0F);
        renderer.submit(state, poseStack, (pose, block) -> drawn.add(null), new CameraRenderState());

        assertEquals(2, drawn.size());
        for (int h = 1; h <= 2; h++) {
            // Block h levels above the base, laid down by the fall at yaw 90, is expected at x =
            // -h with -0.5 in y and z.
            assertTrue(drawn.get(h - 1).equals(new Vector3f(-h, -0.5F, -0.5F), 1e-4F), drawn.get(h - 1).toString());
        }
    }

    @Test
    void aSavedTreeLoadsAsItWasAndDoesNotStartAgain() {
        FallingTreeEntity saved = tree(level, 30);
        ValueOutput output = new ValueOutput();
        saved.saveWithoutId(output);
        // The fresh tree has the same base, blocks and yaw as the saved one, so its tilt is what
        // shows whether the load took effect.
        FallingTreeEntity loaded = tree(level, 0);
        loaded.load(new ValueInput(output));

        assertEquals(List.of(BASE, 90F, saved.getTiltAngle(), blocks),
                List.of(loaded.getBasePos(), loaded.getFallYaw(), loaded.getTiltAngle(), loaded.getTreeBlocks()));
        level.sounds.clear();
        // A fresh fall plays a sound on its first tick, so silence here shows that the loaded tree
        // goes on instead of starting again.
        loaded.tick();
        assertTrue(level.sounds.isEmpty());

        ValueOutput bare = new ValueOutput();
        // This block entry carries only Y, so its state falls back to the oak log's default.
        bare.childrenList("TreeBlocks").addChild().putInt("Y", 2);
        loaded.load(new ValueInput(bare));
        assertEquals(Blocks.OAK_LOG.defaultBlockState(), loaded.getTreeBlocks().get(0).state());
    }
}
