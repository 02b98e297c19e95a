// Stand-in for Minecraft's ServerLevel: tracks each new entity to the one local client.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();

    @Override
    public boolean isClientSide() { return false; }

    public List<ServerPlayer> players() { return players; }

    /**
     * Copies the entity straight into the client level, whereas Minecraft spawns it there through
     * spawn packets.
     */
    @Override
    public boolean addFreshEntity(Entity entity) {
        Level client = Minecraft.getInstance().level;
        if (client != null) {
            Entity copy = entity.getType().create(client);
            copy.setId(entity.getId());
            copy.setPos(entity.getX(), entity.getY(), entity.getZ());
            client.addFreshEntity(copy);
        }
        return super.addFreshEntity(entity);
    }
}
