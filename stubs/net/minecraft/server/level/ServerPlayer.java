// Stand-in for Minecraft's ServerPlayer: a player on the server, with chat, permission and the bed actions a client would cause.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;

public class ServerPlayer extends Player {
    public static final EntityType<ServerPlayer> TYPE = EntityType.Builder.<ServerPlayer>of((type, level) -> null, MobCategory.MISC)
            .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("player")));

    static {
        AttributeSupplier.DEFAULTS.put(TYPE, new AttributeSupplier.Builder().add("max_health", 20).build());
    }

    private int permissionLevel;

    public ServerPlayer(ServerLevel level, String name) {
        super(TYPE, level, name);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public void setPermissionLevel(int permissionLevel) { this.permissionLevel = permissionLevel; }

    public void sendSystemMessage(Component message) {
        // Only prints the message to standard output, where Minecraft's sendSystemMessage sends it
        // to the player's client as chat.
        System.out.println("[chat] " + getName().getString() + ": " + message.getString());
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(level().getServer(), level(), permissionLevel, text -> sendSystemMessage(Component.literal(text)));
    }

    public void startSleepInBed(BlockPos pos) {
        // Only posts the event, with a problem set when it is bright outside; Minecraft's method
        // also checks the bed, the distance and nearby monsters, and actually puts the player to
        // sleep.
        NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(this, pos, level().isBrightOutside() ? "not possible now" : null));
    }

    public void stopSleepInBed() {
        NeoForge.EVENT_BUS.post(new PlayerWakeUpEvent(this));
    }
}
