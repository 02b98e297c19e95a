// Stand-in for Minecraft's Entity: an id, a level, a type and a position.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;
    private int id = nextId++;
    private final EntityType<?> type;
    private final Level level;
    public boolean noPhysics;
    private boolean noGravity;
    private boolean removed;
    private double x;
    private double y;
    private double z;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        defineSynchedData(new SynchedEntityData.Builder());
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public Level level() { return level; }

    public EntityType<?> getType() { return type; }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public BlockPos blockPosition() { return BlockPos.containing(new Vec3(x, y, z)); }

    /**
     * Does nothing here, whereas Minecraft's Entity updates the entity on each tick.
     */
    public void tick() {}

    public void discard() { removed = true; }

    public boolean isRemoved() { return removed; }

    /**
     * Only the subclass hook runs, so position is not saved, unlike Minecraft, which also saves
     * position and motion.
     */
    public void saveWithoutId(ValueOutput output) { addAdditionalSaveData(output); }

    public void load(ValueInput input) { readAdditionalSaveData(input); }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);

    protected abstract void readAdditionalSaveData(ValueInput input);

    protected abstract void addAdditionalSaveData(ValueOutput output);
}
