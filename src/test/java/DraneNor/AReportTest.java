/*
 * Drives the plug-in end to end through the Server class: each test builds a new server over a
 * temporary folder, joins players with chosen permissions, then types commands, clicks menu slots
 * or ticks the clock, and checks the exact lines each sender received, in order. Server loads the
 * plug-in's package in a class loader of its own, so the plug-in's static state, such as running
 * cooldowns, starts over in every test. The reload helper edits the copied config.yml and has the
 * console run reload, so a test can change settings partway through.
 */
package DraneNor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the stand-in server, which loads the plug-in from plugin.yml, and acts as
 * players and the console do: by typed commands and menu clicks.
 */
class AReportTest {

    /**
     * The server prints this after every refusal below, because the executor then returns false;
     * it follows each denial, wait and unknown-target message.
     */
    static final String USAGE = "/areport <player> [reason] | help | reload";
    static final String DENIED = "§cYou do not have permission to do that.";
    static final String SENT = "§aYour report on §eAlex §awas sent to the staff.";
    /**
     * Start of the staff chat alert; each test appends the reason text it expects.
     */
    static final String ALERT = "§c[Report] §eSteve §7reported §eAlex §7for §f";

    /**
     * A new folder per test, so saveDefaultConfig copies a fresh config.yml and one test's edits
     * never reach the next.
     */
    @TempDir
    File folder;

    Server server;
    Player reporter, target, staff;

    @BeforeEach
    void start() throws Exception {

        server = new Server(folder);
        // Steve may ask for help and report but may neither reload nor receive alerts, Alex holds
        // no permission at all, and Mod only receives alerts.
        reporter = server.join("Steve", "alphareports.help", "alphareports.report");
        target = server.join("Alex");
        staff = server.join("Mod", "alphareports.receive.alerts");
    }

    @Test
    void helpShowsTheCommandList() {

        server.dispatchCommand(reporter, "areport help");

        assertEquals(List.of("§e/areport <player> §7opens the reason menu, §e/areport <player> <reason> §7reports in your own words, §e/areport reload §7reloads config.yml."), reporter.received);
    }

    @Test
    void reloadReadsTheChangedConfig() throws IOException {

        // Both the reload message and the cooldown length come from the edited file: the console
        // sees the new message, and the second report is refused for 5 seconds instead of 60.
        reload("config.yml reloaded.", "Reloaded!", "cooldown_seconds: 60", "cooldown_seconds: 5");
        server.dispatchCommand(reporter, "areport Alex fly");
        server.dispatchCommand(reporter, "areport Alex fly");

        assertEquals(List.of("§aReloaded!"), server.consoleReceived);
        assertEquals(List.of(SENT, "§cPlease wait 5 seconds before your next report.", USAGE), reporter.received);
    }

    @Test
    void reportWithoutReasonOpensTheMenu() {

        server.dispatchCommand(reporter, "areport Alex");
        InventoryView view = reporter.getOpenInventory();

        assertEquals("§8Report a player", view.getTitle());
        assertEquals("§7Reporter:§a Steve", view.getItem(3).getItemMeta().getDisplayName());
        assertEquals("§7Reported:§c Alex", view.getItem(5).getItemMeta().getDisplayName());
        // Fourteen reasons fill slots 19 to 25 and 28 to 34, two rows of seven.
        assertEquals(List.of("§cKill Aura", "§cFly", "§cSpeed", "§cX-Ray", "§cAuto Clicker", "§cReach", "§cAnti-Knockback", "§cSpam", "§cInsults", "§cAdvertising", "§cGriefing", "§cScamming", "§cBug Abuse", "§cOther"),
                IntStream.of(19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34).mapToObj(slot -> view.getItem(slot).getItemMeta().getDisplayName()).toList());
    }

    @Test
    void clickOnAReasonSendsTheReport() {

        server.dispatchCommand(reporter, "areport Alex");
        // Slot 20 holds the second reason, Fly.
        server.click(reporter, 20);

        // Index 3 because the sound, title and action bar reach staff before the chat alert.
        assertEquals("§c[Report] §eSteve §7reported §eAlex §7for §cFly§7: §7Flies without permission. ", staff.received.get(3));
        assertTrue(target.received.isEmpty());
        // Index 0 is the line for opening the menu, so the menu closes before the confirmation
        // arrives.
        assertEquals(List.of("menu closed", SENT), reporter.received.subList(1, 3));
        assertNull(reporter.getOpenInventory());
    }

    @Test
    void reportWithReasonAlertsStaff() {

        // The reason words after the name are joined with single spaces.
        server.dispatchCommand(reporter, "areport Alex fly hack");

        assertEquals(List.of("sound BLOCK_NOTE_BLOCK_PLING", "title §cNew report | §eAlex §7for fly hack", "ACTION_BAR §eSteve §7reported §eAlex §7for fly hack", ALERT + "fly hack"), staff.received);
        assertEquals(List.of(SENT), reporter.received);
    }

    @Test
    void noArgumentIsUnknown() {

        server.dispatchCommand(reporter, "areport");

        assertEquals(List.of("§cUnknown arguments. Type §e/areport help§c.", USAGE), reporter.received);
    }

    @Test
    void onlyPlayersWithPermissionMayUseEachCommand() {

        for (String line : List.of("areport help", "areport reload", "areport Steve", "areport Steve fly")) {

            server.dispatchCommand(target, line);
        }
        // The console holds every permission, yet cannot file a report, with or without a reason.
        server.dispatchCommand(server.console, "areport Alex");
        server.dispatchCommand(server.console, "areport Alex fly");

        assertEquals(List.of(DENIED, USAGE, DENIED, USAGE, DENIED, USAGE, DENIED, USAGE), target.received);
        assertEquals(List.of("AlphaReport+: Command in-game only.", USAGE, "AlphaReport+: Command in-game only.", USAGE), server.consoleReceived);
    }

    @Test
    void targetMustBeAnotherOnlinePlayerWithoutBypass() {

        server.join("Admin", "alphareports.bypass.reports.fromother");

        for (String reason : List.of("", " fly")) {

            server.dispatchCommand(reporter, "areport Nobody" + reason);
            server.dispatchCommand(reporter, "areport Admin" + reason);
            // Names match without regard to case, so sTEVE is the reporter himself.
            server.dispatchCommand(reporter, "areport sTEVE" + reason);
        }

        List<String> refusals = List.of("§cThat player is not online.", USAGE, "§eAdmin §ccannot be reported.", USAGE, "§cYou cannot report yourself.", USAGE);
        assertEquals(List.of(refusals, refusals), List.of(reporter.received.subList(0, 6), reporter.received.subList(6, 12)));
        // Twelve lines mean every attempt was refused; had one started a cooldown, the second
        // round would show wait messages instead.
        assertEquals(12, reporter.received.size());
        assertTrue(staff.received.isEmpty());
    }

    @Test
    void cooldownRefusesReportsUntilItRunsOut() throws IOException {

        Player bypassing = server.join("Fast", "alphareports.report", "alphareports.bypass.cooldown");
        server.dispatchCommand(bypassing, "areport Alex fly");
        server.dispatchCommand(bypassing, "areport Alex fly");

        server.dispatchCommand(reporter, "areport Alex fly");
        // A menu request is refused by the cooldown as well, before any menu opens.
        server.dispatchCommand(reporter, "areport Alex");
        // 60 seconds are 1200 ticks at 20 a second; one tick short the wait still reads 1 second,
        // and the 1200th tick lets the next report through.
        tick(20 * 60 - 1);
        server.dispatchCommand(reporter, "areport Alex fly");
        tick(1);
        server.dispatchCommand(reporter, "areport Alex fly");
        // Turning the cooldown off lets a report through at once, although the previous report has
        // just started a new wait.
        reload("enable_cooldown: true", "enable_cooldown: false");
        server.dispatchCommand(reporter, "areport Alex fly");

        assertEquals(List.of(SENT, SENT), bypassing.received);
        assertEquals(List.of(SENT, "§cPlease wait 60 seconds before your next report.", USAGE, "§cPlease wait 1 seconds before your next report.", USAGE, SENT, SENT), reporter.received);
    }

    @Test
    void typedReasonLosesColourCodesOnly() {

        // The Java text holds a single backslash; only the & goes, while $1 and the backslash,
        // both special in regex replacement text, arrive unchanged.
        server.dispatchCommand(reporter, "areport Alex &cfake $1 a\\b");

        assertEquals(ALERT + "cfake $1 a\\b", staff.received.get(3));
    }

    @Test
    void clickOffTheReasonButtonsIsCancelledAndSendsNothing() {

        server.dispatchCommand(reporter, "areport Alex");
        // A copy of the Fly button now lies in the player's own inventory, to show that a click is
        // judged by its raw slot, not by the item under it.
        reporter.getInventory().setItem(20, reporter.getOpenInventory().getItem(20));

        assertTrue(server.click(reporter, 26).isCancelled());
        // The menu has 45 slots, so raw slot 65 is slot 20 of the player's own inventory, where
        // the copied Fly button lies.
        assertTrue(server.click(reporter, 45 + 20).isCancelled());
        // The one line is the menu being opened.
        assertEquals(1, reporter.received.size());
        assertTrue(staff.received.isEmpty());
    }

    @Test
    void reasonPickedAfterTheTargetLeftIsRefused() {

        server.dispatchCommand(reporter, "areport Alex");
        server.quit(target);
        server.click(reporter, 20);

        assertEquals(List.of("menu closed", "§cThat player is not online."), reporter.received.subList(1, 3));
        assertTrue(staff.received.isEmpty());
    }

    @Test
    void disabledEffectsAreNotSent() throws IOException {

        // String.replace changes every key ending in that suffix, so all effects are switched off
        // and only the chat alert remains.
        reload("_on_received_report: true", "_on_received_report: false");
        server.dispatchCommand(reporter, "areport Alex fly");

        assertEquals(List.of(ALERT + "fly"), staff.received);
    }

    private void reload(String... replacements) throws IOException {

        Path config = folder.toPath().resolve("plugins/AlphaReports/config.yml");
        String text = Files.readString(config);

        // Replacements come in old-then-new pairs, each applied to every occurrence; an odd count
        // fails on the missing partner.
        for (int i = 0; i < replacements.length; i += 2) {

            text = text.replace(replacements[i], replacements[i + 1]);
        }

        Files.writeString(config, text);
        // The console runs reload because it holds every permission.
        server.dispatchCommand(server.console, "areport reload");
    }

    private void tick(int ticks) {

        for (int i = 0; i < ticks; i++) {

            server.tick();
        }
    }
}
