// Stand-in for Minecraft's RegistryFriendlyByteBuf over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.BlockPos;

public class RegistryFriendlyByteBuf {
    private final ByteBuf buf;

    public RegistryFriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

    public void writeInt(int value) { buf.writeInt(value); }

    public int readInt() { return buf.readInt(); }

    public void writeFloat(float value) { buf.writeFloat(value); }

    public float readFloat() { return buf.readFloat(); }

    /**
     * Writes three ints, whereas Minecraft packs a BlockPos into one long.
     */
    public void writeBlockPos(BlockPos pos) {
        writeInt(pos.getX());
        writeInt(pos.getY());
        writeInt(pos.getZ());
    }

    public BlockPos readBlockPos() { return new BlockPos(readInt(), readInt(), readInt()); }
}
