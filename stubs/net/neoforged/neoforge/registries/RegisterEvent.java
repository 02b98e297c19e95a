// Stand-in for NeoForge's RegisterEvent: posted by the host when registries fill.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {}
