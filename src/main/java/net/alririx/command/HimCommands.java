/*
 * Registers the mod's chat commands whenever commands are registered and turns each one into a
 * call on HimHauntManager or a change to the per-level HimState. Nine of the ten commands require
 * gamemaster permission, and /him_help is open to everyone. Spawn commands resolve a target
 * player, run the matching manager action in that player's own level and echo back any position it
 * returns. Toggle and frequency commands read and write HimState, and some of them also restart
 * its timer. Each handler returns the Brigadier result count: 1 for success, and 0 only when /call
 * finds no player.
 */
package net.alririx.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.function.Predicate;

import net.alririx.HimHauntManager;
import net.alririx.HimState;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Subscribes on the game event bus under mod id "him", so onRegisterCommands runs each time the
 * server registers its commands.
 */
@EventBusSubscriber(modid = "him")
public class HimCommands {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // All ten literals go onto this one dispatcher, and a source that fails opPermission
        // cannot run the restricted ones.
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // OP permission check (gamemasters)
        Predicate<CommandSourceStack> opPermission = src -> Commands.LEVEL_GAMEMASTERS.check(src.permissions());

        // /call [player]
        dispatcher.register(
                Commands.literal("call")
                        .requires(opPermission)
                        .executes(ctx -> callHim(ctx.getSource(), null))
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(ctx -> {
                                    // getPlayer throws a command error when the selector matches
                                    // no single player, so this branch never passes null; the bare
                                    // /call branch passes null on purpose to ask for a random
                                    // target.
                                    ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                                    return callHim(ctx.getSource(), target);
                                }))
        );

        // /haunt
        dispatcher.register(
                Commands.literal("haunt")
                        .requires(opPermission)
                        .executes(ctx -> toggleHaunt(ctx.getSource()))
        );

        // /hauntfrequency <minutes>
        dispatcher.register(
                Commands.literal("hauntfrequency")
                        .requires(opPermission)
                        .then(Commands.argument("minutes", IntegerArgumentType.integer(1, 60))
                                .executes(ctx -> {
                                    // The integer(1, 60) parser rejects anything outside 1..60
                                    // before this runs, so setHauntFrequency never sees zero or a
                                    // negative count.
                                    int minutes = IntegerArgumentType.getInteger(ctx, "minutes");
                                    return setHauntFrequency(ctx.getSource(), minutes);
                                }))
        );

        // /scare <player>
        dispatcher.register(
                Commands.literal("scare")
                        .requires(opPermission)
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(ctx -> {
                                    // As with /call, the player argument is resolved before the
                                    // handler runs, so these handlers always receive a non-null
                                    // target.
                                    ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                                    return scarePlayer(ctx.getSource(), target);
                                }))
        );

        // /jumpscare <player>
        dispatcher.register(
                Commands.literal("jumpscare")
                        .requires(opPermission)
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(ctx -> {
                                    ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                                    return jumpscarePlayer(ctx.getSource(), target);
                                }))
        );

        // /watch <player>
        dispatcher.register(
                Commands.literal("watch")
                        .requires(opPermission)
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(ctx -> {
                                    ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                                    return watchPlayer(ctx.getSource(), target);
                                }))
        );

        // /spike <player>
        dispatcher.register(
                Commands.literal("spike")
                        .requires(opPermission)
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(ctx -> {
                                    ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                                    return spikePlayer(ctx.getSource(), target);
                                }))
        );

        // /schizo
        dispatcher.register(
                Commands.literal("schizo")
                        .requires(opPermission)
                        .executes(ctx -> toggleSchizo(ctx.getSource()))
        );

        // /hauntstate
        dispatcher.register(
                Commands.literal("hauntstate")
                        .requires(opPermission)
                        .executes(ctx -> showHauntState(ctx.getSource()))
        );

        // /him_help (not OP-restricted)
        dispatcher.register(
                Commands.literal("him_help")
                        .executes(ctx -> showHelp(ctx.getSource()))
        );
    }

    /**
     * A null specified player means one is picked at random from the command source's level.
     */
    private static int callHim(CommandSourceStack source, ServerPlayer specified) {
        ServerLevel level = source.getLevel();
        ServerPlayer target = specified != null ? specified : HimHauntManager.chooseRandomPlayer(level);

        // This is the only failure path: chooseRandomPlayer found nobody, and an explicit player
        // never reaches this branch.
        if (target == null) {
            source.sendFailure(Component.literal("No players online."));
            return 0;
        }

        // The target's own level is used, not the source's, so /call run from another dimension
        // still acts beside the player; the position may be null, and coordsString turns that into
        // an empty suffix.
        BlockPos pos = HimHauntManager.triggerRandomApparition(target.level(), target);
        // The false flag keeps the feedback from being broadcast to other operators.
        source.sendSuccess(() -> Component.literal("Him - Summoning Him near " + target.getName().getString() + coordsString(pos)), false);
        return 1;
    }

    /**
     * Flips the haunt flag and restarts the cycle. The timer is reset whether haunting turns on or
     * off, but a new spawn target is rolled only when it turns on.
     */
    private static int toggleHaunt(CommandSourceStack source) {
        ServerLevel level = source.getLevel();
        HimState state = HimState.get(level);
        boolean nowEnabled = !state.isHauntEnabled();
        state.setHauntEnabled(nowEnabled);
        state.resetTimer();
        if (nowEnabled) state.rollNewSpawnTarget(level.getRandom());

        if (nowEnabled) {
            // Ticks become minutes at 1200 per minute (20 per second) with integer division, so
            // 36000 ticks show as 30 and 1800 would show as 1.
            int minutes = state.getHauntFrequencyTicks() / 1200;
            source.sendSuccess(() -> Component.literal("Him - Haunting enabled (every " + minutes + " min)"), false);
        } else {
            source.sendSuccess(() -> Component.literal("Him - Haunting disabled"), false);
        }
        return 1;
    }

    /**
     * Flips only the ambient-sound flag; unlike toggleHaunt it leaves the timer and spawn target
     * alone.
     */
    private static int toggleSchizo(CommandSourceStack source) {
        ServerLevel level = source.getLevel();
        HimState state = HimState.get(level);
        boolean nowEnabled = !state.isAmbientSoundsEnabled();
        state.setAmbientSoundsEnabled(nowEnabled);

        if (nowEnabled) {
            source.sendSuccess(() -> Component.literal("Him - Sound effects on"), false);
        } else {
            source.sendSuccess(() -> Component.literal("Him - Sound effects off"), false);
        }
        return 1;
    }

    private static int setHauntFrequency(CommandSourceStack source, int minutes) {
        ServerLevel level = source.getLevel();
        HimState state = HimState.get(level);
        state.setHauntFrequencyMinutes(minutes);
        // Resetting the timer and rolling a fresh target makes the new interval apply at once,
        // instead of after the target chosen under the old frequency.
        state.resetTimer();
        state.rollNewSpawnTarget(level.getRandom());
        source.sendSuccess(() -> Component.literal("Him - Haunt frequency set to " + minutes + " minutes"), false);
        return 1;
    }

    /**
     * The scare, jumpscare, watch and spike handlers share one shape: run the manager action in
     * the target's level, then echo the name and any position. They report success even when the
     * position is null.
     */
    private static int scarePlayer(CommandSourceStack source, ServerPlayer target) {
        BlockPos pos = HimHauntManager.performScare(target.level(), target);
        source.sendSuccess(() -> Component.literal("Him - Scaring " + target.getName().getString() + coordsString(pos)), false);
        return 1;
    }

    private static int jumpscarePlayer(CommandSourceStack source, ServerPlayer target) {
        BlockPos pos = HimHauntManager.performJumpscare(target.level(), target);
        source.sendSuccess(() -> Component.literal("Him - Jumpscaring " + target.getName().getString() + coordsString(pos)), false);
        return 1;
    }

    private static int watchPlayer(CommandSourceStack source, ServerPlayer target) {
        BlockPos pos = HimHauntManager.performWatch(target.level(), target);
        source.sendSuccess(() -> Component.literal("Him - Watching " + target.getName().getString() + coordsString(pos)), false);
        return 1;
    }

    private static int spikePlayer(CommandSourceStack source, ServerPlayer target) {
        BlockPos pos = HimHauntManager.performSpike(target.level(), target);
        source.sendSuccess(() -> Component.literal("Him - Spiking " + target.getName().getString() + coordsString(pos)), false);
        return 1;
    }

    /**
     * A null position yields an empty string, so the message simply ends after the player's name.
     */
    private static String coordsString(BlockPos pos) {
        if (pos == null) return "";
        return " at x: " + pos.getX() + " y: " + pos.getY() + " z: " + pos.getZ();
    }

    private static int showHauntState(CommandSourceStack source) {
        ServerLevel level = source.getLevel();
        HimState state = HimState.get(level);

        boolean enabled = state.isHauntEnabled();
        int ticksSince = state.getTicksSinceLastApparition();
        int chaseRemaining = state.getChaseRemaining();

        String status = enabled ? "\u00a7aActive" : "\u00a7cInactive";
        // Converts at 20 ticks per second with truncation, so 2410 ticks since the last apparition
        // show as 120s; the spawn target converts the same way.
        int secondsSince = ticksSince / 20;
        int targetSeconds = state.getCurrentSpawnTarget() / 20;
        int frequencyMinutes = state.getHauntFrequencyTicks() / 1200;

        // While chase spawns are pending, the remaining count is shown. Otherwise progress toward
        // the next chase is shown as counter/threshold, such as 3/8.
        String chaseInfo = chaseRemaining > 0
                ? "\n\u00a77Chase mode: \u00a7c" + chaseRemaining + " rapid spawns remaining"
                : "\n\u00a77Chase mode: \u00a77idle (" + state.getChaseApparitionCounter() + "/" + state.getNextChaseThreshold() + " until next)";

        source.sendSuccess(() -> Component.literal(
                        "\u00a76=== Haunt State ===\n" +
                                "\u00a77Status: " + status + "\n" +
                                "\u00a77Frequency: \u00a7e" + frequencyMinutes + " min\n" +
                                "\u00a77Timer: \u00a7e" + secondsSince + "s \u00a77/ \u00a7e" + targetSeconds + "s" +
                                chaseInfo),
                false);

        return 1;
    }

    /**
     * Sends a fixed message, reads no state and always returns 1.
     */
    private static int showHelp(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal(
                        "\u00a76=== Him ===\n" +
                                "\u00a7e/call [player] \u00a77- Spawn Him using a random method on a random or specified player\n" +
                                "\u00a7e/haunt \u00a77- Toggle the automatic haunting cycle on or off\n" +
                                "\u00a7e/hauntfrequency <min> \u00a77- Set minutes between automatic spawns (1-60)\n" +
                                "\u00a7e/scare <player> \u00a77- Spawn Him behind the player\n" +
                                "\u00a7e/jumpscare <player> \u00a77- Spawn Him in front of the player with darkness and sounds\n" +
                                "\u00a7e/watch <player> \u00a77- Spawn Him 15-25 blocks away, facing the player\n" +
                                "\u00a7e/spike <player> \u00a77- Watch spawn that teleports to the player after 5s with blindness\n" +
                                "\u00a7e/schizo \u00a77- Toggle random ambient footsteps, running and whisper sounds\n" +
                                "\u00a7e/hauntstate \u00a77- Show haunt cycle status, frequency, timer and chase mode\n" +
                                "\u00a7e/him_help \u00a77- Show this"
                ),
                false);
        return 1;
    }
}
