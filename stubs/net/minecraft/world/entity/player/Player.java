// Stand-in for Minecraft's Player: a plain entity with a position.
package net.minecraft.world.entity.player;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Player extends Entity {
    /**
     * The type is null here, unlike Minecraft, where a player's type is EntityType.PLAYER.
     */
    protected Player(Level level) { super(null, level); }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    protected void readAdditionalSaveData(ValueInput input) {}

    protected void addAdditionalSaveData(ValueOutput output) {}
}
