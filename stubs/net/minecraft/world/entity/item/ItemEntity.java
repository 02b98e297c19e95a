// Stand-in for Minecraft's ItemEntity: an entity holding an item stack.
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ItemEntity extends Entity {
    private final ItemStack stack;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(EntityType.ITEM, level);
        setPos(x, y, z);
        this.stack = stack;
    }

    public ItemStack getItem() { return stack; }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    /**
     * Always false here, while Minecraft's item entity takes damage and is discarded once its
     * health runs out.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    protected void readAdditionalSaveData(ValueInput input) {}

    protected void addAdditionalSaveData(ValueOutput output) {}
}
