// Stand-in for Minecraft's CommandSourceStack: who runs a command, with which permission, and where its replies go.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public record CommandSourceStack(MinecraftServer getServer, ServerLevel getLevel, int permissions, Consumer<String> output) {
    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(getServer, getLevel, permissions, null);
    }

    /**
     * broadcastToAdmins is ignored; Minecraft also relays such messages to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        if (output != null) output.accept(message.get().getString());
    }

    public void sendFailure(Component message) {
        if (output != null) output.accept(message.getString());
    }
}
