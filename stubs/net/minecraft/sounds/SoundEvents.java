// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public class SoundEvents {
    public static final SoundEvent WOOD_BREAK = new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "block.wood.break"));
}
