package dev.brilemex.camp;

import dev.brilemex.camp.core.CushionLift;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A scripted demo run: clears an arena next to the player, checks the sleeping
 * bags, hammocks and a vanilla bed, takes the screenshots and stops the game.
 *
 * It is driven from the client tick, one step at a time. Each check runs on the
 * server thread and is recorded as passed or failed.
 */
public final class DemoRecorder {

    private DemoRecorder() {}

    /**
     * Reads a JVM system property, not an environment variable. The run is on only when
     * -Dbrilemex_camp.demo=true is set; the value is compared ignoring case.
     */
    public static boolean enabled() {
        return Boolean.getBoolean("brilemex_camp.demo");
    }

    // =====================================================================
    //  the runner
    // =====================================================================

    private interface Step {
        /** @return true when the step is complete and the next may start */
        boolean tick(Minecraft client);
    }

    /**
     * The steps run strictly in the order they were added, one at a time. Nothing else may add to
     * this deque while it is being ticked.
     */
    private static final Deque<Step> steps = new ArrayDeque<>();
    private static int waited;

    /**
     * Called once per client tick, and only the head step is ticked. The shared waited counter is
     * reset only here, when a step completes, so every wait or untilServer counts from the end of
     * the step before it.
     */
    public static void tick(Minecraft client) {
        Step step = steps.peek();
        if (step != null && step.tick(client)) {
            steps.poll();
            waited = 0;
        }
    }

    /**
     * Counted in client ticks from the end of the previous step; at 20 ticks a second, wait(160)
     * is about eight seconds.
     */
    private static Step wait(int ticks) {
        return client -> ++waited >= ticks;
    }

    private static Step once(Consumer<Minecraft> action) {
        return client -> {
            action.accept(client);
            return true;
        };
    }

    private static Step command(String command) {
        return once(client -> cmd(client, command));
    }

    /** Runs `action` on the server thread and waits for it to finish. */
    private static Step server(Consumer<MinecraftServer> action) {
        // This blocks the client thread until the server task has run. If the task throws, the
        // error is only logged and the step still completes, so the check after it is what reports
        // the failure.
        return client -> {
            MinecraftServer s = client.getSingleplayerServer();
            try {
                s.submit(() -> action.accept(s)).get();
            } catch (Exception e) {
                PitchCamp.LOG.error("[pitch-camp-demo] server step threw", e);
            }
            return true;
        };
    }

    /** Waits for a condition, with a ceiling so a story that will never finish cannot hang the run. */
    private static Step untilServer(Predicate<MinecraftServer> cond, int max) {
        // The condition is polled on every fifth tick only, to avoid blocking the client every
        // tick. For example, max 600 means at most 119 polls and about thirty seconds. On the
        // ceiling the step simply ends, and the following check records whatever state was
        // reached.
        return client -> {
            if (++waited >= max) return true;   // the ceiling, not the expectation
            if (waited % 5 != 0) return false;
            MinecraftServer s = client.getSingleplayerServer();
            try {
                return s.submit(() -> cond.test(s)).get();
            } catch (Exception e) {
                // A failed poll counts as not yet, so the step keeps waiting until the ceiling.
                return false;
            }
        };
    }

    private static int passed, failed;
    private static final List<String> results = new ArrayList<>();
    /** The check is submitted to the server thread and polled in later ticks. */
    private static CompletableFuture<Boolean> pending;

    /**
     * This runs in two phases so the client never blocks on a check. The first tick submits the
     * test and returns false; later ticks only poll the future. A single static pending is enough
     * because steps never overlap.
     */
    private static void check(String name, Predicate<MinecraftServer> test) {
        steps.add(client -> {
            if (pending == null) {
                MinecraftServer s = client.getSingleplayerServer();
                pending = s.submit(() -> {
                    try {
                        return test.test(s);
                    } catch (RuntimeException e) {
                        // the name is the handle: without it "a check threw" is useless
                        PitchCamp.LOG.error("[pitch-camp-demo] check '{}' threw", name, e);
                        // A throwing check is recorded as a failure, not lost.
                        return false;
                    }
                });
                return false;
            }
            if (!pending.isDone()) return false;
            boolean ok = pending.join();
            // This must be cleared before the step ends, or the next check would read this check's
            // result instead of submitting its own.
            pending = null;
            record(name, ok);
            return true;
        });
    }

    private static void record(String name, boolean ok) {
        if (ok) passed++; else failed++;
        // The prefixes are padded to the same width so the summary lines up.
        results.add((ok ? "ok    " : "FAIL  ") + name);
        PitchCamp.LOG.info("[pitch-camp-demo] {} {}", ok ? "ok  " : "FAIL", name);
    }

    // =====================================================================
    //  the story
    // =====================================================================

    private static int ox, oy, oz;
    private static Object respawnBefore;

    /**
     * All positions below are offsets from the player's block at the third step; at() must not be
     * used before that step has run.
     */
    public static void install() {
        // wait until the world has loaded and no overlay is shown
        steps.add(client -> client.player != null && client.gui.overlay() == null
                && client.getSingleplayerServer() != null);
        // This lets chunks and the spawn area settle before the origin is taken.
        steps.add(wait(160));
        steps.add(once(client -> {
            BlockPos b = client.player.blockPosition();
            ox = b.getX(); oy = b.getY(); oz = b.getZ();
        }));

        // the world: no weather changes, and no mobs of our own spawning
        for (String c : new String[] {
                "gamerule advance_time true",
                "gamerule advance_weather false",
                "gamerule spawn_mobs false",
                "gamerule immediate_respawn true",
                "gamerule players_sleeping_percentage 100",
                "gamerule show_death_messages false",
                "effect clear @s",
                "weather clear",
                "time set 1000",
                "difficulty easy",
                "kill @e[type=!player]",
                "clear @s",
                "gamemode survival @s",
        }) {
            steps.add(command(c));
        }

        // clear the arena and rebuild the grass
        for (int dx = -30; dx <= 30; dx += 6) {
            // The arena is cleared in strips six blocks wide. Each fill covers 6x17x61 = 6222
            // blocks, while the whole 61x17x61 area would be 63257, over the fill command's
            // default limit of 32768. The last strip reaches ox+35.
            final int x0 = dx;
            steps.add(once(client -> cmd(client, "fill " + (ox + x0) + " " + oy + " " + (oz - 30)
                    + " " + (ox + x0 + 5) + " " + (oy + 16) + " " + (oz + 30) + " minecraft:air")));
            steps.add(once(client -> cmd(client, "fill " + (ox + x0) + " " + (oy - 1) + " " + (oz - 30)
                    + " " + (ox + x0 + 5) + " " + (oy - 1) + " " + (oz + 30) + " minecraft:grass_block")));
        }

        // a spawn point away from the beds
        steps.add(once(client -> cmd(client, "spawnpoint @s " + (ox + 12) + " " + oy + " " + (oz + 12))));

        steps.add(wait(10));

        // --- everything registered -------------------------------------
        check("32 blocks (16 sleeping bags, 16 hammocks) registered with their items", s -> {
            int n = 0;
            for (var b : BuiltInRegistries.BLOCK)
                if (b instanceof CampBedBlock && b.asItem() != null
                        && BuiltInRegistries.ITEM.getKey(b.asItem())
                                .getNamespace().equals("brilemex_camp")) n++;
            return n == 32;
        });
        check("32 recipes loaded", s -> s.getRecipeManager().getRecipes().stream()
                .filter(r -> r.id().identifier().getNamespace().equals("brilemex_camp")).count() == 32);

        // --- place from the item -----------------------------------------
        // a pair ten blocks into the field
        steps.add(command("item replace entity @s weapon.mainhand with brilemex_camp:red_sleeping_bag"));
        // Yaw 180 faces north, toward negative z. The bag's head therefore lands at z+7, north of
        // the clicked foot at z+8.
        steps.add(once(client -> cmd(client, "tp @s " + (ox - 10 + 0.5) + " " + oy + " " + (oz + 9.5) + " 180 30")));
        steps.add(wait(5));
        // click the top of the grass where the foot goes
        steps.add(server(s -> placeOn(s, at(-10, -1, 8))));
        steps.add(wait(5));
        check("the bag placed from the item: foot where clicked, head one block ahead", s -> {
            BlockPos foot = at(-10, 0, 8), head = at(-10, 0, 7);
            var f = level(s).getBlockState(foot);
            var h = level(s).getBlockState(head);
            return f.getBlock() == bag("red")
                    && f.getValue(BedBlock.PART) == BedPart.FOOT
                    && h.getBlock() == bag("red")
                    && h.getValue(BedBlock.PART) == BedPart.HEAD
                    && player(s).getMainHandItem().isEmpty()    // used up
                    ;
        });

        // --- by day the bag does not sleep -------------------------------
        steps.add(command("time set 6000"));
        steps.add(wait(5));
        steps.add(server(s -> click(s, at(-10, 0, 7))));
        steps.add(wait(5));
        check("by day the bag says no (it is a bed for the night)", s -> !player(s).isSleeping());

        // --- with a monster near, no sleep at all (the game's own rule) -
        steps.add(command("time set 18000"));
        // The zombie stands about three blocks from the bag, inside the game's monster range. NoAI
        // keeps it in place, and the tag lets exactly this zombie be killed later.
        steps.add(once(client -> cmd(client,
                "summon zombie " + (ox - 7.5) + " " + oy + " " + (oz + 7.5)
                + " {NoAI:1b,PersistenceRequired:1b,Tags:[\"near\"]}")));
        steps.add(wait(5));
        steps.add(server(s -> click(s, at(-10, 0, 7))));
        steps.add(wait(5));
        check("with a monster near, no sleep (the game's own rule)", s -> !player(s).isSleeping());
        steps.add(command("kill @e[tag=near]"));
        // This leaves time for the killed zombie to disappear before the next click.
        steps.add(wait(40));

        // --- at night the player sleeps; the spawn point does not move --
        steps.add(command("kill @e[type=item]"));
        steps.add(server(s -> {
            // The value is held as Object and compared with Objects.equals, so it depends on the
            // equality of whatever getRespawnConfig returns.
            respawnBefore = player(s).getRespawnConfig();
            click(s, at(-10, 0, 7));
        }));
        steps.add(wait(10));
        check("at night the player sleeps in the bag", s -> player(s).isSleeping()
                && player(s).getSleepingPos().map(p -> p.equals(at(-10, 0, 7))).orElse(false));
        check("the spawn point did not move",
                s -> Objects.equals(respawnBefore, player(s).getRespawnConfig()));

        // --- morning: the player wakes, the bag comes home ---------------
        steps.add(untilServer(s -> !player(s).isSleeping(), 600));
        // show the HUD again, without toasts or chat, for the shot
        steps.add(wait(3));
        steps.add(hud(true));
        steps.add(once(client -> client.gui.toastManager().clear()));
        steps.add(once(client -> client.gui.hud.getChat().clearMessages(false)));
        steps.add(shot("03-de-volta-na-mochila"));
        check("morning: the night was skipped", s -> !level(s).isDarkOutside());
        // Placing used up the only bag, so exactly one in the inventory means it came back once
        // and was not duplicated.
        check("the bag rolled itself back into the inventory, once (no second bag)", s -> {
            boolean ok = level(s).getBlockState(at(-10, 0, 7)).isAir()
                    && level(s).getBlockState(at(-10, 0, 8)).isAir()
                    && count(player(s), bag("red").asItem()) == 1;
            if (!ok) PitchCamp.LOG.info("[pitch-camp-demo] bag after the night: head {}, foot {}, in inventory {}, clock {}",
                    level(s).getBlockState(at(-10, 0, 7)), level(s).getBlockState(at(-10, 0, 8)),
                    count(player(s), bag("red").asItem()), level(s).getOverworldClockTime());
            return ok;
        });
        check("and nothing was dropped on the ground", s -> items(s, at(-10, 0, 8), 4).isEmpty());
        check("the spawn point still did not move",
                s -> Objects.equals(respawnBefore, player(s).getRespawnConfig()));

        // --- the hammock: a nap, and nothing more ------------------------
        steps.add(command("clear @s"));
        // The head is at (10, 7) facing north, so the foot is at (10, 8). The player then stands
        // west of it, with yaw -90 facing east.
        setBed("yellow_hammock", 10, 7, "north");
        steps.add(command("time set 6000"));
        steps.add(once(client -> cmd(client, "tp @s " + (ox + 8.5) + " " + oy + " " + (oz + 7.5) + " -90 20")));
        steps.add(wait(10));
        steps.add(server(s -> click(s, at(10, 0, 7))));
        steps.add(wait(10));
        check("at noon the player naps in the hammock", s -> player(s).isSleeping());
        // the game wakes bed sleepers by day; two seconds in, still asleep is
        // the difference
        steps.add(wait(40));
        check("two seconds later still napping (the game wakes bed sleepers by day; the hammock keeps them)",
                s -> player(s).isSleeping());
        steps.add(untilServer(s -> !player(s).isSleeping(), 600));
        // frame the hammock for the shot
        steps.add(once(client -> cmd(client, "tp @s " + (ox + 6.5) + " " + (oy + 0.2) + " "
                + (oz + 10.5) + " facing " + (ox + 10.5) + " " + (oy + 0.6) + " " + (oz + 7.5))));
        steps.add(once(client -> client.gui.hud.getChat().clearMessages(false)));
        steps.add(wait(8));
        steps.add(hud(true));
        steps.add(shot("02-cochilo-ate-o-entardecer"));
        check("woke at dusk: the clock moved to the night marker", s -> {
            // The clock keeps counting across days, so it is reduced to the time of day; for
            // example, 36500 becomes 12500.
            long t = Math.floorMod(level(s).getOverworldClockTime(), 24000L);
            return t >= 12500 && t <= 14500 && level(s).isDarkOutside();
        });
        check("the hammock is still there, and the spawn point did not move", s ->
                level(s).getBlockState(at(10, 0, 7)).getBlock() == hammock("yellow")
                && Objects.equals(respawnBefore, player(s).getRespawnConfig()));

        // at night the hammock refuses
        steps.add(command("time set 18000"));
        steps.add(wait(5));
        steps.add(once(client -> cmd(client, "tp @s " + (ox + 8.5) + " " + oy + " " + (oz + 7.5) + " -90 20")));
        steps.add(wait(3));
        steps.add(server(s -> click(s, at(10, 0, 7))));
        steps.add(wait(5));
        check("at night the hammock says no (it is for naps)", s -> !player(s).isSleeping());

        // breaking the hammock drops exactly one item: its own
        steps.add(server(s -> player(s).gameMode.destroyBlock(at(10, 0, 8))));
        steps.add(wait(10));
        check("broken, the hammock goes away whole and drops itself once", s -> {
            boolean gone = level(s).getBlockState(at(10, 0, 7)).isAir()
                    && level(s).getBlockState(at(10, 0, 8)).isAir();
            // any item that is not the hammock counts as 99, so it fails the check
            var dropped = items(s, at(10, 0, 8), 4);
            // Foreign drops add 99 each, so any of them pushes n past 1. The count includes a
            // hammock that went straight into the inventory.
            int n = dropped.stream().mapToInt(e -> e.getItem().is(hammock("yellow").asItem())
                    ? e.getItem().getCount() : 99).sum()
                    + count(player(s), hammock("yellow").asItem());
            if (!gone || n != 1) PitchCamp.LOG.info(
                    "[pitch-camp-demo] hammock after breaking: head {}, foot {}, items {}",
                    level(s).getBlockState(at(10, 0, 7)), level(s).getBlockState(at(10, 0, 8)),
                    dropped.stream().map(e -> e.getItem().toString()).toList());
            return gone && n == 1;
        });
        steps.add(command("kill @e[type=item]"));

        // a vanilla bed still sleeps and DOES move the spawn
        steps.add(once(client -> cmd(client, "setblock " + (ox - 6) + " " + oy + " " + (oz + 8)
                + " minecraft:red_bed[facing=north,part=foot]")));
        steps.add(once(client -> cmd(client, "setblock " + (ox - 6) + " " + oy + " " + (oz + 7)
                + " minecraft:red_bed[facing=north,part=head]")));
        steps.add(once(client -> cmd(client, "tp @s " + (ox - 5.5) + " " + oy + " " + (oz + 9.5)
                + " 180 30")));
        steps.add(wait(5));
        steps.add(server(s -> click(s, at(-6, 0, 7))));
        steps.add(wait(10));
        // This is the opposite of the bag checks: the spawn must now differ from the value
        // captured before the first night.
        check("a vanilla bed still sleeps and sets the spawn", s ->
                player(s).isSleeping() && !Objects.equals(respawnBefore,
                        player(s).getRespawnConfig()));
        steps.add(untilServer(s -> !player(s).isSleeping(), 600));
        // remove the vanilla bed again
        steps.add(once(client -> cmd(client, "setblock " + (ox - 6) + " " + oy + " " + (oz + 7)
                + " minecraft:air")));
        steps.add(command("kill @e[type=item]"));

        // freeze the clock for the shots
        steps.add(command("gamerule advance_time false"));
        steps.add(command("clear @s"));
        // a campfire at the centre of the camp
        steps.add(once(client -> cmd(client, "setblock " + ox + " " + oy + " " + oz
                + " minecraft:campfire[lit=true]")));
        // the camp around the fire
        setBed("red_sleeping_bag", 0, -3, "north");
        setBed("blue_sleeping_bag", -3, 0, "west");
        setBed("green_sleeping_bag", 0, 3, "south");
        setBed("purple_sleeping_bag", -3, 2, "west");
        setBed("orange_hammock", 3, -1, "north");
        // a lantern and a barrel
        steps.add(once(client -> cmd(client, "setblock " + (ox + 4) + " " + oy + " " + (oz - 3)
                + " minecraft:lantern")));
        steps.add(once(client -> cmd(client, "setblock " + (ox - 4) + " " + oy + " " + (oz - 4)
                + " minecraft:barrel[facing=up]")));

        // the palette: sixteen of each, in the enum's own order
        String[] colors = {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink",
                "gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"};
        // Bag i stands at x offset -8+i, so the sixteen colours form one row from -8 to 7, with
        // the hammocks four blocks further north.
        for (int i = 0; i < colors.length; i++)
            setBed(colors[i] + "_sleeping_bag", -8 + i, -20, "north");
        for (int i = 0; i < colors.length; i++)
            setBed(colors[i] + "_hammock", -8 + i, -24, "north");

        steps.add(command("clear @s"));
        steps.add(command("kill @e[type=item]"));

        // dusk for the shots
        steps.add(command("time set 12300"));
        // the shots are of the world, not of this tool's chat
        steps.add(once(client -> client.gui.hud.getChat().clearMessages(false)));
        steps.add(once(client -> client.gui.toastManager().clear()));
        steps.add(hud(false));
        steps.add(wait(20));

        // --- the gif: an orbit around the camp --------------------------
        // 111 frames, 1.8 degrees apart
        for (int i = 0; i <= 110; i++) {
            final int step = i;
            double angle = Math.toRadians(150.0 + step * 1.8);
            double radius = 6.8 - step * 0.01;      // a slow push in
            steps.add(once(client -> {
                // Angle 0 puts the camera north of the fire (negative z), and 90 degrees puts it
                // east.
                double x = ox + 0.5 + Math.sin(angle) * radius;
                double z = oz + 0.5 - Math.cos(angle) * radius;
                // Locale.ROOT keeps the decimal point a dot; a comma would not parse as a
                // coordinate.
                cmd(client, String.format(Locale.ROOT,
                        "tp @s %.3f %.3f %.3f facing %.3f %.3f %.3f",
                        x, oy + 2.0, z, ox + 0.6, oy + 0.1, oz + 0.3));
            }));
            // This gives the client one tick to receive the teleport before the frame is taken.
            steps.add(wait(1));
            steps.add(shot(String.format(Locale.ROOT, "gif-%03d", step)));
        }

        // --- the stills ----------------------------------------------------
        steps.add(wait(10));
        steps.add(shot("01-acampamento"));

        // the sixteen colours, from above
        steps.add(once(client -> cmd(client, "tp @s " + (ox + 0.5) + " " + (oy + 3.6)
                + " " + (oz - 12.5) + " facing " + (ox + 0.5) + " " + (oy + 0.2) + " " + (oz - 21.5))));
        steps.add(wait(20));
        steps.add(shot("05-dezesseis-cores"));
        steps.add(hud(true));

        steps.add(once(client -> {
            // The run is reported as passed only when no check failed.
            String line = "[pitch-camp-demo] " + (failed == 0 ? "PASSED" : "FAILED")
                    + " " + passed + "/" + (passed + failed);
            PitchCamp.LOG.info(line);
            for (String result : results) PitchCamp.LOG.info("[pitch-camp-demo]   {}", result);
        }));
        steps.add(wait(20));
        steps.add(once(Minecraft::stop));
    }

    // =====================================================================
    //  the cushion, tested at rest
    // =====================================================================

    private static double cushionBaseY;
    private static int cushionId = -1;

    private static void cushionTests() {
        // stone under the grass at the cushion's spot
        steps.add(once(client -> cmd(client,
                "setblock " + (ox + 6) + " " + (oy - 2) + " " + (oz + 9) + " minecraft:stone")));
        steps.add(command("item replace entity @s weapon.mainhand with minecraft:red_cushion"));
        steps.add(once(client -> cmd(client,
                "tp @s " + (ox + 6.5) + " " + oy + " " + (oz + 11.5) + " 180 40")));
        steps.add(wait(5));
        steps.add(server(s -> placeOn(s, at(6, -1, 9))));
        steps.add(wait(5));

        check("a cushion placed from the item, on the ground", s -> {
            Entity c = cushionAt(s, at(6, 0, 9));
            if (c == null) return false;
            cushionBaseY = c.getY();
            cushionId = c.getId();
            // A freshly placed cushion must start at lift 0. Its Y is kept as the base for the
            // height checks.
            return CushionLift.read(c.entityTags()) == 0;
        });

        // five sneak-clicks
        steps.add(server(s -> { for (int i = 0; i < 5; i++) liftOnce(s, cushionAt(s, at(6, 0, 9))); }));
        steps.add(wait(5));

        check("five sneak-clicks: five pixels up", s -> {
            Entity c = cushionAt(s, at(6, 0, 9));
            return c != null
                    && CushionLift.read(c.entityTags()) == 5
                    && Math.abs(c.getY() - (cushionBaseY + 0.3125)) < 1.0e-6;
        });
        // the client must agree with the server about the height
        steps.add(once(client -> {
            // This is read from the client's own level, not the server's, and recorded directly,
            // not through check().
            Entity c = client.level.getEntity(cushionId);
            boolean ok = c != null && Math.abs(c.getY() - (cushionBaseY + 0.3125)) < 0.01;
            record("the client sees it at the same height (the cushion is never re-sent on its own)", ok);
        }));

        // wait past the game's support check
        steps.add(wait(120));
        check("it survives the game's support check (every 100 ticks) with nothing under the lifted spot",
                s -> cushionAt(s, at(6, 0, 9)) != null);

        // a plain right-click sits on it
        steps.add(server(s -> {
            Entity c = cushionAt(s, at(6, 0, 9));
            ServerPlayer p = player(s);
            p.setShiftKeyDown(false);
            p.interactOn(c, InteractionHand.MAIN_HAND, c.position());
        }));
        steps.add(wait(5));
        check("a plain right-click still sits on it",
                s -> player(s).getVehicle() != null && player(s).getVehicle().getId() == cushionId);
        steps.add(server(s -> player(s).stopRiding()));
        steps.add(wait(5));

        // the overflow: after 15 pixels the next click puts it down
        steps.add(server(s -> { for (int i = 0; i < 11; i++) liftOnce(s, cushionAt(s, at(6, 0, 9))); }));
        steps.add(wait(3));
        check("after 15 pixels the next click puts it back on the ground", s -> {
            Entity c = cushionAt(s, at(6, 0, 9));
            return c != null && CushionLift.read(c.entityTags()) == 0
                    && Math.abs(c.getY() - cushionBaseY) < 1.0e-6;
        });

        // lift it three pixels before taking the block away
        steps.add(server(s -> { for (int i = 0; i < 3; i++) liftOnce(s, cushionAt(s, at(6, 0, 9))); }));

        // the block under it is what holds it; without one the item comes back
        steps.add(once(client -> cmd(client, "tp @s " + (ox + 0.5) + " " + oy + " " + (oz + 20.5))));
        steps.add(wait(5));
        steps.add(once(client -> cmd(client,
                "setblock " + (ox + 6) + " " + (oy - 1) + " " + (oz + 9) + " minecraft:air")));
        // This again outlasts the 100-tick support check.
        steps.add(wait(120));
        check("take the block under its spot away and it drops, as in the game", s ->
                cushionAt(s, at(6, 0, 9)) == null
                        && !level(s).getEntitiesOfClass(ItemEntity.class,
                                new AABB(at(6, 0, 9)).inflate(3, 80, 3),
                                e -> BuiltInRegistries.ITEM
                                        .getKey(e.getItem().getItem()).getPath().equals("red_cushion"))
                        .isEmpty());
        steps.add(once(client -> cmd(client,
                "setblock " + (ox + 6) + " " + (oy - 1) + " " + (oz + 9) + " minecraft:grass_block")));
        steps.add(command("kill @e[type=item]"));
    }

    // =====================================================================
    //  the cushion gif: up one pixel at a time
    // =====================================================================

    /**
     * Two cushions side by side at the east end of the arena; the light blue
     * one is lifted a pixel between groups of frames.
     */
    private static void cushionGif() {
        steps.add(command("item replace entity @s weapon.mainhand with minecraft:white_cushion"));
        steps.add(once(client -> cmd(client, "tp @s " + (ox + 13.5) + " " + oy + " " + (oz + 2.5) + " 180 40")));
        steps.add(wait(2));
        steps.add(server(s -> placeOn(s, at(13, -1, 0))));
        steps.add(command("item replace entity @s weapon.mainhand with minecraft:light_blue_cushion"));
        steps.add(once(client -> cmd(client, "tp @s " + (ox + 12.5) + " " + oy + " " + (oz + 2.5) + " 180 40")));
        steps.add(wait(2));
        steps.add(server(s -> placeOn(s, at(12, -1, 0))));
        steps.add(command("clear @s"));
        steps.add(wait(5));

        // four frames per click: fifteen lifts, each visible before the next
        int frame = 0;
        // The loop takes (MAX+1)*4 frames, with the camera drifting 0.008 blocks each frame.
        for (int step = 0; step <= CushionLift.MAX; step++) {
            for (int t = 0; t < 4; t++) {
                final int f = frame++;
                steps.add(once(client -> cmd(client, String.format(Locale.ROOT,
                        "tp @s %.3f %.3f %.3f facing %.3f %.3f %.3f",
                        ox + 12.6 + f * 0.008, oy + 0.9, oz + 4.2, ox + 13.0, oy + 0.4, oz + 0.5))));
                steps.add(wait(1));
                steps.add(shot(String.format(Locale.ROOT, "cgif-%03d", f)));
            }
            if (step < CushionLift.MAX) // not after the last frame: the next click would put it back down
                steps.add(server(s -> liftOnce(s, cushionAt(s, at(12, 0, 0)))));
        }
    }

    private static final int[] STAIRS = {0, 2, 4, 6, 8, 10, 12, 15};
    private static final String[] STAIR_COLORS = {"red", "orange", "yellow", "lime", "cyan", "light_blue", "purple",
            "pink"};

    // =====================================================================
    //  helpers
    // =====================================================================

    /** @param facing the head's side of the foot, as a direction name */
    private static void setBed(String name, int dx, int dz, String facing) {
        // Facing names the side of the foot where the head is. For example, facing north with the
        // head at dz -3 puts the foot at dz -2.
        Direction f = Direction.byName(facing);
        // the foot goes in first, then the head
        steps.add(once(client -> {
            BlockPos head = at(dx, 0, dz);
            BlockPos foot = head.relative(f.getOpposite());
            cmd(client, "setblock " + foot.getX() + " " + foot.getY() + " " + foot.getZ()
                    + " brilemex_camp:" + name + "[facing=" + facing + ",part=foot]");
        }));
        steps.add(once(client -> {
            BlockPos head = at(dx, 0, dz);
            cmd(client, "setblock " + head.getX() + " " + head.getY() + " " + head.getZ()
                    + " brilemex_camp:" + name + "[facing=" + facing + ",part=head]");
        }));
    }

    /**
     * An unknown colour throws, so a misspelt name fails loudly inside the check instead of
     * comparing against null.
     */
    private static CampBedBlock bag(String color) {
        for (var e : PitchCamp.SLEEPING_BAGS.entrySet())
            if (e.getKey().getName().equals(color)) return e.getValue();
        throw new IllegalArgumentException(color);
    }

    private static CampBedBlock hammock(String color) {
        for (var e : PitchCamp.HAMMOCKS.entrySet())
            if (e.getKey().getName().equals(color)) return e.getValue();
        throw new IllegalArgumentException(color);
    }

    private static ServerPlayer player(MinecraftServer s) {
        // This assumes the single player of the integrated server.
        return s.getPlayerList().getPlayers().get(0);
    }

    private static ServerLevel level(MinecraftServer s) {
        return s.overworld();
    }

    /** A right-click on a block with the main hand. */
    private static void click(MinecraftServer s, BlockPos pos) {
        ServerPlayer p = player(s);
        p.gameMode.useItemOn(p, p.level(), p.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** Right-click on the top of a block, so the item lands on top of it. */
    private static void placeOn(MinecraftServer s, BlockPos ground) {
        // The hit vector is on the top face (centre plus 0.5), so the placed block goes on top of
        // the ground block.
        ServerPlayer p = player(s);
        p.gameMode.useItemOn(p, p.level(), p.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(ground).add(0, 0.5, 0), Direction.UP, ground, false));
    }

    /**
     * Shift is held only for this one interaction and is released straight away. A missing cushion
     * is skipped, so the check after it fails instead of throwing here.
     */
    private static void liftOnce(MinecraftServer s, Entity cushion) {
        if (cushion == null) return;
        ServerPlayer p = player(s);
        p.setShiftKeyDown(true);
        p.interactOn(cushion, InteractionHand.MAIN_HAND, cushion.position());
        p.setShiftKeyDown(false);
    }

    /** Finds a cushion standing exactly on a spot, on the server. */
    private static Entity cushionAt(MinecraftServer s, BlockPos pos) {
        // The box is 1.2 tall, enough to reach a cushion lifted up to 15/16 of a block. The floor
        // test on x and z excludes a neighbour one block over, which the 0.2 widening could
        // otherwise catch.
        var found = level(s).getEntities((Entity) null, new AABB(pos).inflate(0.2, 1.2, 0.2),
                e -> BuiltInRegistries.ENTITY_TYPE.getKey(e.getType())
                        .getPath().equals("cushion") && !e.isRemoved()
                        && Math.floor(e.getX()) == pos.getX() && Math.floor(e.getZ()) == pos.getZ());
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<ItemEntity> items(MinecraftServer s, BlockPos around, double r) {
        return level(s).getEntitiesOfClass(ItemEntity.class, new AABB(around).inflate(r));
    }

    private static int count(ServerPlayer p, Item item) {
        int n = 0;
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            var st = p.getInventory().getItem(i);
            if (st.is(item)) n += st.getCount();
        }
        return n;
    }

    /** A block at an offset from the starting position. */
    private static BlockPos at(int dx, int dy, int dz) {
        return new BlockPos(ox + dx, oy + dy, oz + dz);
    }

    /**
     * The command goes through the player's connection without the leading slash and runs with the
     * player's permissions.
     */
    private static void cmd(Minecraft client, String command) {
        client.player.connection.sendCommand(command); // no slash
    }

    private static Step hud(boolean visible) {
        // This toggles only when the current state is the wrong one; calling it twice with the
        // same value leaves the HUD unchanged.
        return once(client -> { if (client.gui.hud.isHidden() == visible) client.gui.hud.toggle(); });
    }

    private static Step shot(String name) {
        // The message callback is empty, so taking a screenshot adds nothing to chat for the next
        // shot.
        return once(client -> Screenshot.grab(
                client.gameDirectory, "demo-" + name + ".png",
                client.gameRenderer.mainRenderTarget(), 1, message -> { }));
    }
}
