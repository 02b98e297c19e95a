/*
 * Simulates a tree toppling as one entity that holds a copy of the tree's blocks and rotates them
 * about its base over time. Each tick raises tiltAngle by a growing angular speed. On the server,
 * once the tilt passes 10 degrees, points along the leaning trunk are probed for logs of other
 * trees; those trees are removed and respawned as new falling entities that tilt the same way, and
 * a shared static callback is told of each one. At 90 degrees the tree lands, drops its items
 * along the fall line and removes itself, and its fall state is kept in save data.
 */
package com.tree;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 倒树实体，表示一棵正在倒下的树。
 */
public class FallingTreeEntity extends Entity {

    /** 连锁倒树回调接口 */
    @FunctionalInterface
    public interface ChainFallCallback {
        /**
         * @param level 世界
         * @param newTree 新生成的倒树实体
         */
        void onChainFall(ServerLevel level, FallingTreeEntity newTree);
    }

    /**
     * Shared by every falling tree, including chain-spawned ones; while it is null, chain falls
     * still happen but nothing is notified.
     */
    private static ChainFallCallback chainFallCallback;

    /** 设置连锁倒树回调 */
    public static void setChainFallCallback(ChainFallCallback callback) {
        chainFallCallback = callback;
    }

    /**
     * Snapshot of the tree's positions and states, used for height, drops and saving; initialize
     * copies the caller's list, so later changes to that list do not reach here.
     */
    private List<TreeScanner.TreeBlockInfo> treeBlocks = new ArrayList<>();
    /**
     * Trunk base; heights, collision probes and drop positions are all measured from it.
     */
    private BlockPos basePos = BlockPos.ZERO;
    /**
     * Horizontal fall direction in degrees: 0 leans toward +Z and 90 toward -X, from the sin/cos
     * used in checkTreeCollisions and calculateFallenBlockPos.
     */
    private float fallYaw = 0;
    private float tiltAngle = 0;
    private boolean landed = false;
    private int fallTicks = 0;
    /**
     * Degrees added to tiltAngle per tick; it grows by ANGULAR_ACCELERATION * 0.05 = 0.04 before
     * each use, so the first tick adds 0.54.
     */
    private float angularVelocity = 0.5F;
    private static final float ANGULAR_ACCELERATION = 0.8F;
    private static final float MAX_TILT = 90.0F;

    /**
     * Lowest-log positions of trees this one already knocked over, so a tree hit by several probes
     * across ticks is triggered once; kept only in memory and not written to save data.
     */
    private final java.util.Set<BlockPos> collidedTreeBases = new java.util.HashSet<>();

    public FallingTreeEntity(EntityType<?> type, Level level) {
        super(type, level);
        // The entity is placed only by initialize and is never moved by physics or gravity; the
        // fall is purely the tilt angle.
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    /**
     * Call before adding the entity to the level; it sits at the horizontal centre of the base
     * block, on its bottom face.
     */
    public void initialize(BlockPos basePos, List<TreeScanner.TreeBlockInfo> blocks, float fallYaw) {
        this.basePos = basePos;
        this.treeBlocks = new ArrayList<>(blocks);
        this.fallYaw = fallYaw;
        this.setPos(basePos.getX() + 0.5, basePos.getY(), basePos.getZ() + 0.5);
    }

    /**
     * No tracked data is registered; the fall state lives in plain fields.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /**
     * Worked timing: after n ticks the tilt is 0.5n + 0.02n(n+1), so it is 10.14 at tick 13, when
     * probing starts, 89.1 at tick 55 and 91.84 at tick 56, which is clamped to 90 and lands the
     * tree.
     */
    @Override
    public void tick() {
        super.tick();
        fallTicks++;

        // After landing the tilt stays frozen; on the server the entity was already discarded by
        // onTreeLanded, while a client copy just stops animating.
        if (this.landed) return;

        angularVelocity += ANGULAR_ACCELERATION * 0.05F;
        tiltAngle += angularVelocity;

        if (tiltAngle >= MAX_TILT) {
            tiltAngle = MAX_TILT;
            landed = true;
            // Drops and removal happen only on the server; the client only sets landed.
            if (!this.level().isClientSide()) {
                onTreeLanded();
            }
        }

        // 树倾斜后一定高度，检测碰撞
        if (!this.level().isClientSide() && tiltAngle >= 10.0F && !landed) {
            // Runs every tick from 10 degrees until landing; the landing tick itself is excluded
            // because landed is already true by then.
            checkTreeCollisions();
        }

        if (fallTicks == 1 && !this.level().isClientSide()) {
            this.level().playSound(null,
                    this.getX(), this.getY(), this.getZ(),
                    SoundEvents.WOOD_BREAK, SoundSource.BLOCKS,
                    1.5F, 0.6F);
        }

        // Only reached on the landing tick, since later ticks return early above; it plays after
        // onTreeLanded has discarded the entity, at its last position.
        if (landed && !this.level().isClientSide()) {
            this.level().playSound(null,
                    this.getX(), this.getY(), this.getZ(),
                    SoundEvents.WOOD_BREAK, SoundSource.BLOCKS,
                    2.0F, 0.4F);
        }
    }

    /**
     * 检测倒树与其他树的碰撞，逐高度层检测实际倒出的树枝位置。
     */
    private void checkTreeCollisions() {
        if (!(this.level() instanceof ServerLevel serverLevel)) return;

        float tiltRad = (float) Math.toRadians(tiltAngle);
        float yawRad = (float) Math.toRadians(this.fallYaw);
        // Unit fall direction on the horizontal plane: yaw 0 gives (0, 1) along +Z, and yaw 90
        // gives (-1, 0).
        float fallDirX = -(float) Math.sin(yawRad);
        float fallDirZ = (float) Math.cos(yawRad);

        // Zero when there are no blocks or none above the base, which skips probing.
        int treeHeight = getTreeHeight();
        if (treeHeight <= 0) return;

        // 逐高度层检测：每层计算倒树影响的精确位置
        // 跳过 h<=1 的底部两层
        for (int h = 2; h <= treeHeight; h++) {
            // Point h blocks up the rotated trunk. Example: tilt 30 degrees, h 4 and yaw 0 give
            // horizontal 2 and vertical 3.46, so the 3x3 probe centres on base + (0, 3, 2).
            float horizontalOffset = h * (float) Math.sin(tiltRad);
            float verticalOffset = h * (float) Math.cos(tiltRad);

            int checkX = basePos.getX() + Math.round(horizontalOffset * fallDirX);
            int checkY = basePos.getY() + Math.round(verticalOffset);
            int checkZ = basePos.getZ() + Math.round(horizontalOffset * fallDirZ);

            // 检测该位置及水平周围 1 格（同一高度的 3x3 区域）
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos checkPos = new BlockPos(checkX + dx, checkY, checkZ + dz);
                    net.minecraft.world.level.block.state.BlockState state =
                            serverLevel.getBlockState(checkPos);

                    // Only logs start a chain fall; leaves and other blocks in the probe area are
                    // ignored.
                    if (TreeScanner.isLog(state)) {
                        BlockPos bottomLog = findBottomLog(serverLevel, checkPos);
                        // Skips trees already triggered and any log whose column leads down to
                        // this tree's own base.
                        if (!collidedTreeBases.contains(bottomLog) &&
                                !bottomLog.equals(basePos)) {
                            // Recorded before triggering, so a tree whose scan finds nothing is
                            // not retried either.
                            collidedTreeBases.add(bottomLog);
                            triggerChainFall(serverLevel, bottomLog);
                        }
                    }
                }
            }
        }
    }

    /** 获取树的高度（最高方块相对底部的高度差） */
    private int getTreeHeight() {
        // Largest Y offset above basePos among treeBlocks; blocks below the base never raise it,
        // and an empty list gives 0.
        int maxHeight = 0;
        for (TreeScanner.TreeBlockInfo block : treeBlocks) {
            int height = block.pos().getY() - basePos.getY();
            if (height > maxHeight) {
                maxHeight = height;
            }
        }
        return maxHeight;
    }

    /** 向下找到树的底部 */
    private BlockPos findBottomLog(Level level, BlockPos logPos) {
        BlockPos current = logPos;
        // Walks straight down through consecutive logs and stops at the first non-log below, or
        // once it is more than 40 below the start, so from y 100 the lowest result is y 59.
        while (TreeScanner.isLog(level.getBlockState(current.below()))) {
            current = current.below();
            if (logPos.getY() - current.getY() > 40) break;
        }
        return current;
    }

    /**
     * 触发连锁倒树：先收集并移除方块，再生成新的倒树实体并通知回调。
     */
    private void triggerChainFall(ServerLevel level, BlockPos bottomLogPos) {
        // Whatever the scan returns becomes the new entity's block list; an empty result means
        // nothing is removed or spawned.
        List<TreeScanner.TreeBlockInfo> chainBlocks = TreeScanner.scanTree(level, bottomLogPos);
        if (chainBlocks.isEmpty()) return;

        // 先移除方块
        for (TreeScanner.TreeBlockInfo blockInfo : chainBlocks) {
            // The world blocks go away at once so later probes do not find them; their items come
            // later from onTreeLanded, which computes drops from the stored states.
            level.removeBlock(blockInfo.pos(), false);
        }

        // 创建新实体
        FallingTreeEntity chainTree = new FallingTreeEntity(ModEntities.FALLING_TREE_ENTITY_TYPE, level);
        // 使用当前树的 fallYaw 作为连锁倒树方向
        chainTree.initialize(bottomLogPos, chainBlocks, this.fallYaw);
        // The new tree uses ModEntities' type, which is set only by init, and this tree's fallYaw,
        // so a chain topples in one direction; once added, it starts ticking from upright.
        level.addFreshEntity(chainTree);

        if (chainFallCallback != null) {
            chainFallCallback.onChainFall(level, chainTree);
        }

        TreeConstants.LOGGER.info("Chain reaction! Tree at {} triggered, {} blocks", bottomLogPos, chainBlocks.size());
    }

    /**
     * Runs once, on the landing tick, on the server.
     */
    private void onTreeLanded() {
        if (!(this.level() instanceof ServerLevel serverLevel)) return;

        // Each stored block yields its normal drops, with no block entity passed, computed from
        // the state stored in treeBlocks rather than from the world.
        for (TreeScanner.TreeBlockInfo blockInfo : treeBlocks) {
            net.minecraft.world.level.block.state.BlockState state = blockInfo.state();
            List<net.minecraft.world.item.ItemStack> drops =
                    net.minecraft.world.level.block.Block.getDrops(state, serverLevel, blockInfo.pos(), null);

            for (net.minecraft.world.item.ItemStack stack : drops) {
                // Every stack from one block lands at the same spot along the fall line.
                Vec3 dropPos = calculateFallenBlockPos(blockInfo.pos());
                net.minecraft.world.level.block.Block.popResource(serverLevel,
                        BlockPos.containing(dropPos), stack);
            }
        }

        if (!treeBlocks.isEmpty()) {
            serverLevel.playSound(null,
                    this.getX(), this.getY(), this.getZ(),
                    SoundEvents.WOOD_BREAK, SoundSource.BLOCKS,
                    1.0F, 0.8F);
        }

        // The entity is removed right after its drops are spawned; tick still plays its landing
        // sound afterwards in the same call.
        this.discard();
    }

    /**
     * Lays the block flat: a block relY above the base lands relY blocks along the fall direction,
     * at base height. Example: 5 above the base with yaw 0 gives (base.x + 0.5, base.y + 0.5,
     * base.z + 5.5).
     */
    private Vec3 calculateFallenBlockPos(BlockPos originalPos) {
        double relY = originalPos.getY() - basePos.getY();
        double fallDirX = -Math.sin(Math.toRadians(this.fallYaw));
        double fallDirZ = Math.cos(Math.toRadians(this.fallYaw));
        return new Vec3(
                basePos.getX() + 0.5 + fallDirX * relY,
                basePos.getY() + 0.5,
                basePos.getZ() + 0.5 + fallDirZ * relY
        );
    }

    // --- Getters ---
    public List<TreeScanner.TreeBlockInfo> getTreeBlocks() { return treeBlocks; }
    public BlockPos getBasePos() { return basePos; }
    public float getFallYaw() { return fallYaw; }
    /**
     * getPrevTiltAngle below rebuilds the previous tick's tilt by subtracting the latest
     * increment, clamped at 0, so callers can interpolate between the two.
     */
    public float getTiltAngle() { return tiltAngle; }
    /** 上一 tick 的倒树角度 */
    public float getPrevTiltAngle() { return Math.max(0, tiltAngle - angularVelocity); }
    public boolean hasLanded() { return landed; }

    /**
     * Ignores all damage and reports none taken.
     */
    @Override
    public boolean hurtServer(ServerLevel level, net.minecraft.world.damagesource.DamageSource source, float amount) {
        return false;
    }

    @Override
    protected void readAdditionalSaveData(net.minecraft.world.level.storage.ValueInput view) {
        // Every key has a default, so missing data restores an upright tree at the origin with the
        // starting speed 0.5.
        int bx = view.getIntOr("BaseX", 0);
        int by = view.getIntOr("BaseY", 0);
        int bz = view.getIntOr("BaseZ", 0);
        this.basePos = new BlockPos(bx, by, bz);
        this.fallYaw = view.getFloatOr("FallYaw", 0);
        this.tiltAngle = view.getFloatOr("TiltAngle", 0);
        this.angularVelocity = view.getFloatOr("AngularVelocity", 0.5F);
        this.landed = view.getBooleanOr("Landed", false);
        this.fallTicks = view.getIntOr("FallTicks", 0);
        // The block list is rebuilt from scratch; an absent TreeBlocks list yields an empty tree.
        this.treeBlocks = new ArrayList<>();
        net.minecraft.world.level.storage.ValueInput.ValueInputList blockListView = view.childrenListOrEmpty("TreeBlocks");
        for (net.minecraft.world.level.storage.ValueInput blockView : blockListView) {
            int x = blockView.getIntOr("X", 0);
            int y = blockView.getIntOr("Y", 0);
            int z = blockView.getIntOr("Z", 0);
            BlockPos pos = new BlockPos(x, y, z);
            // A state that is missing or fails to decode falls back to a plain oak log, keeping
            // the block's position.
            net.minecraft.world.level.block.state.BlockState state = blockView.read("State",
                    net.minecraft.world.level.block.state.BlockState.CODEC)
                    .orElse(net.minecraft.world.level.block.Blocks.OAK_LOG.defaultBlockState());
            this.treeBlocks.add(new TreeScanner.TreeBlockInfo(pos, state));
        }
    }

    @Override
    protected void addAdditionalSaveData(net.minecraft.world.level.storage.ValueOutput view) {
        // Keys must match readAdditionalSaveData; collidedTreeBases is not stored.
        view.putInt("BaseX", basePos.getX());
        view.putInt("BaseY", basePos.getY());
        view.putInt("BaseZ", basePos.getZ());
        view.putFloat("FallYaw", fallYaw);
        view.putFloat("TiltAngle", tiltAngle);
        view.putFloat("AngularVelocity", angularVelocity);
        view.putBoolean("Landed", landed);
        view.putInt("FallTicks", fallTicks);
        net.minecraft.world.level.storage.ValueOutput.ValueOutputList blockListView = view.childrenList("TreeBlocks");
        for (TreeScanner.TreeBlockInfo blockInfo : treeBlocks) {
            net.minecraft.world.level.storage.ValueOutput blockView = blockListView.addChild();
            blockView.putInt("X", blockInfo.pos().getX());
            blockView.putInt("Y", blockInfo.pos().getY());
            blockView.putInt("Z", blockInfo.pos().getZ());
            // The full block state is stored with its codec, unlike the network payload, which
            // sends numeric state ids.
            blockView.store("State",
                    net.minecraft.world.level.block.state.BlockState.CODEC,
                    blockInfo.state());
        }
    }
}
