// Stand-in for Minecraft's Commands: the dispatcher, the vanilla commands this mod and the console use, and running a line.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class Commands {
    public static final PermissionCheck LEVEL_GAMEMASTERS = new PermissionCheck(2);
    public static final PermissionCheck LEVEL_ADMINS = new PermissionCheck(3);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        LiteralArgumentBuilder<CommandSourceStack> weather = literal("weather").requires(s -> LEVEL_GAMEMASTERS.check(s.permissions()));
        for (String kind : new String[] {"clear", "rain", "thunder"}) {
            // The duration here is a required plain integer; Minecraft's weather duration is
            // optional and takes time units.
            weather.then(literal(kind).then(argument("duration", IntegerArgumentType.integer(1, 1000000)).executes(ctx -> {
                ctx.getSource().getLevel().setWeather(kind, IntegerArgumentType.getInteger(ctx, "duration"));
                ctx.getSource().sendSuccess(() -> Component.literal("Set the weather to " + kind), true);
                return 1;
            })));
        }
        dispatcher.register(weather);
        dispatcher.register(literal("tick").requires(s -> LEVEL_ADMINS.check(s.permissions()))
                .then(literal("step").then(argument("time", IntegerArgumentType.integer(1, 1000000)).executes(ctx -> {
                    int ticks = IntegerArgumentType.getInteger(ctx, "time");
                    // All ticks run at once inside the command; Minecraft's tick step works only
                    // while frozen and spreads steps over later ticks.
                    for (int i = 0; i < ticks; i++) ctx.getSource().getServer().tickServer();
                    ctx.getSource().sendSuccess(() -> Component.literal("Stepped " + ticks + " ticks"), true);
                    return 1;
                }))));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    public record PermissionCheck(int level) {
        public boolean check(int permissions) {
            return permissions >= level;
        }
    }
}
