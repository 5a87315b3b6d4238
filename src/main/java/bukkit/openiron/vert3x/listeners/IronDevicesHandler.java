/*
 * Lets players open and close iron doors and iron trapdoors by right-clicking them. Each
 * interaction is checked, in order, against the configured custom item, the device's permission
 * and the sneaking settings. The handler then flips the block's Openable data, writes it back,
 * plays a sound and may swing the player's arm. With a positive timing the device opens and a
 * scheduled task closes it again, and a shared list blocks a second open in the meantime. A player
 * who fails the permission check gets that permission's message and sound instead.
 */
package bukkit.openiron.vert3x.listeners;

import bukkit.openiron.vert3x.Hand;
import bukkit.openiron.vert3x.Main;
import bukkit.openiron.vert3x.MessageSender;
import bukkit.openiron.vert3x.NetMinecraftServer;
import bukkit.openiron.vert3x.OpenIronUtils;
import bukkit.openiron.vert3x.PermissionHandler;
import bukkit.openiron.vert3x.TextDisplay;
import bukkit.openiron.vert3x.Version;
import bukkit.openiron.vert3x.settings.Setting;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Door;
import org.bukkit.material.MaterialData;
import org.bukkit.material.Openable;
import org.bukkit.material.TrapDoor;

import static bukkit.openiron.vert3x.Version.Operator.GREATER_OR_EQUAL;
import static bukkit.openiron.vert3x.Version.Operator.LESS;
import static bukkit.openiron.vert3x.Version.Operator.LESS_OR_EQUAL;

public class IronDevicesHandler implements Listener
{
    /**
     * The plugin instance and its utilities are read once when the listener is built, so Main must
     * already be initialised by then.
     */
    private Main main = Main.getInstance();
    private OpenIronUtils utils = main.getUtils();
    /**
     * Holds blocks whose timed open is still pending. It is static, so every handler instance
     * shares it. An entry is added when a timed open starts and removed by the scheduled close
     * task, and a click on a listed block does nothing.
     */
    private static List<Block> executingDevices = new ArrayList<>();
    /**
     * Version checks are evaluated once. They choose between the category sound API (1.11 and
     * later), the reflective path (below 1.9.2) and the plain world sound call for versions in
     * between.
     */
    private boolean vLess192 = Main.getInstance().getVersion().compare(LESS, new Version("1.9.2")),
        vGreaterOrEqual111 = Main.getInstance().getVersion().compare(GREATER_OR_EQUAL, new Version("1.11"));

    /**
     * Plays the sound at the block's location with volume 16 and pitch 1, choosing the call that
     * suits the server version.
     */
    private void playBlockSound(Location l, Sound s)
    {
        World w = l.getWorld();

        if (vGreaterOrEqual111)
            w.playSound(l, s, SoundCategory.BLOCKS, 16, 1);
        else
        {
            // Older servers have no API for sound categories, so the world handle is called directly
            if (vLess192)
                try {
                    // The world handle and its sound method are reached by name through
                    // reflection. Any failure is printed and the sound is skipped, so the door
                    // still toggles.
                    Object handle = w.getClass().getMethod("getHandle").invoke(w);
                    Class<?> craftSound = NetMinecraftServer.getCBClass("CraftSound"),
                             soundCategory = NetMinecraftServer.getNMSClass("SoundCategory");

                    Method m = handle.getClass().getMethod("a",
                            NetMinecraftServer.getNMSClass("EntityHuman"),
                            double.class,
                            double.class,
                            double.class,
                            NetMinecraftServer.getNMSClass("SoundEffect"),
                            soundCategory,
                            float.class,
                            float.class
                    );

                    // No human is passed. The Bukkit sound is converted to a string with
                    // convertSound and looked up through getSoundEffect.
                    m.invoke(handle,
                            null,
                            l.getX(),
                            l.getY(),
                            l.getZ(),
                            craftSound.getMethod("getSoundEffect", String.class).invoke(null, Main.getInstance().getUtils().convertSound(s)),
                            soundCategory.getField("BLOCKS").get(null),
                            16F,
                            1f
                    );
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            else
                w.playSound(l, s, 16, 1);
        }
    }

    /**
     * A null handler means the permission is switched off in the config, so everyone may use the
     * device. A handler without a name also lets everyone through. Otherwise the named Bukkit
     * permission node decides.
     */
    private boolean hasPermission(Player p, PermissionHandler ph)
    {
        if (ph == null)
            return true;

        String s = ph.getName();
        return s == null || p.hasPermission(s);
    }

    /**
     * MONITOR priority runs after other handlers, so an event they have already cancelled is left
     * alone.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerInteract(PlayerInteractEvent e)
    {
        if (!e.isCancelled())
        {
            Player p = e.getPlayer();
            Setting s = Main.getInstance().getSetting();
            // When the event carries no item, the main-hand stack is compared instead.
            ItemStack i = e.getItem() == null ? p.getInventory().getItemInMainHand() : e.getItem();

            // Any interaction made with the custom item is cancelled, whatever was clicked, so the
            // key never performs its own action. The third argument is true only for item types
            // that have durability.
            if (utils.compareItemStacksIgnoreAmount(i, s.getItem(), s.getItem().getType().getMaxDurability() > 0))
                e.setCancelled(true);

            // Up to 1.9 there is no hand to filter on. Later versions fire the event once per
            // hand, so only the main-hand event is handled, which stops a single click from
            // toggling the device twice.
            if ((Main.getInstance().getVersion().compare(LESS_OR_EQUAL, new Version("1.9")) || e.getHand() == EquipmentSlot.HAND) && (e.getAction() == Action.RIGHT_CLICK_BLOCK))
            {
                Block clicked = e.getClickedBlock();
                Material cm = clicked.getType();

                if ((cm == Material.IRON_DOOR_BLOCK) || (cm == Material.IRON_TRAPDOOR))
                {
                    PermissionHandler
                        idph = s.getIronDoorSettings().getPermission(),
                        itdph = s.getIronTrapDoorSettings().getPermission();

                    // Only the clicked device's own permission is checked. If that check fails,
                    // the else branch below sends the denial feedback.
                    if ((cm == Material.IRON_DOOR_BLOCK && hasPermission(p, idph)) || (cm == Material.IRON_TRAPDOOR && hasPermission(p, itdph)))
                    {
                        // A held custom item is required only when the setting asks for one. The
                        // sneaking settings are then combined with the player's sneak state.
                        if ((!s.getRequireCustomItem() || utils.compareItemStacksIgnoreAmount(i, s.getItem(), s.getItem().getType().getMaxDurability() > 0)) && (((cm == Material.IRON_DOOR_BLOCK && !s.getIronDoorSettings().getCancelIfSneaking()) || (!p.isSneaking())) || ((cm == Material.IRON_TRAPDOOR && !s.getIronTrapDoorSettings().getCancelIfSneaking()) || (!p.isSneaking()))))
                        {
                            // Cancelling keeps the normal interaction from running on top of this
                            // toggle.
                            e.setCancelled(true);

                            Location cl = clicked.getLocation();
                            BlockState bs = clicked.getState();
                            MaterialData md = bs.getData();
                            Sound open = cm == Material.IRON_DOOR_BLOCK ? Sound.BLOCK_IRON_DOOR_OPEN : Sound.BLOCK_IRON_TRAPDOOR_OPEN;
                            Sound close = cm == Material.IRON_DOOR_BLOCK ? Sound.BLOCK_IRON_DOOR_CLOSE : Sound.BLOCK_IRON_TRAPDOOR_CLOSE;
                            // Door and TrapDoor both implement Openable, so the cast picks the
                            // legacy data class that matches the block.
                            Openable op = cm == Material.IRON_DOOR_BLOCK ? (Door) md : (TrapDoor) md;

                            // For a door's top half, the state and data are taken from the block
                            // below, because the open flag is kept in the bottom half. The sound
                            // still plays at the location that was clicked.
                            if ((md instanceof Door) && ((Door) md).isTopHalf())
                            {
                                clicked = clicked.getRelative(BlockFace.DOWN);
                                bs = clicked.getState();
                                md = bs.getData();
                                op = (Door) md;
                            }

                            Setting.IronDevice id = cm == Material.IRON_DOOR_BLOCK ? s.getIronDoorSettings() : s.getIronTrapDoorSettings();

                            // This hand is passed to swingArm. Servers up to 1.9 always use the
                            // main hand.
                            Hand h = Main.getInstance().getVersion().compare(LESS_OR_EQUAL, new Version("1.9")) ? Hand.MAIN : Hand.fromEquipmentSlot(e.getHand());
                            boolean playSounds = id.getPlaySound();
                            // The arm swings only on 1.11 and later, and only when the device's
                            // swing-arm setting is on.
                            boolean animation = Main.getInstance().getVersion().compare(GREATER_OR_EQUAL, new Version("1.11")) && id.getSwingArm();
                            long timing = id.getTiming();

                            // Timing is a scheduler delay in ticks. A positive value opens the
                            // device now and closes it later: for example, 40 closes it 40 ticks
                            // on, about two seconds at 20 ticks per second. Zero or less simply
                            // toggles.
                            if (timing > 0)
                            {
                                // A click while the block is still listed is ignored, so one open
                                // never gets two close tasks.
                                if (!executingDevices.contains(clicked))
                                {
                                    executingDevices.add(clicked);

                                    op.setOpen(true);

                                    if (playSounds)
                                        playBlockSound(cl, open);

                                    if (animation)
                                        utils.swingArm(p, h);

                                    // The changed data is written into the state and applied with
                                    // update(false). Because the update is not forced, it only
                                    // takes effect if the block has not changed type.
                                    bs.setData(md);
                                    bs.update(false);

                                    // The lambda needs effectively final locals, and clicked, bs,
                                    // md and op may have been reassigned to the lower door half.
                                    final Openable finalOpenable = op;

                                    final BlockState finalState = bs;
                                    final MaterialData finalData = md;
                                    final Block finalBlock = clicked;

                                    // Runs on the main thread after the timing delay. It closes
                                    // the captured state, writes it back and frees the block for
                                    // the next timed open.
                                    Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), () -> {
                                        finalOpenable.setOpen(false);

                                        if (playSounds)
                                            playBlockSound(cl, close);

                                        finalState.setData(finalData);
                                        finalState.update(false);
                                        executingDevices.remove(finalBlock);
                                    }, timing);
                                }
                            }
                            else
                            {
                                // Flips the current state. The sound follows the new state, so
                                // opening plays the open sound.
                                op.setOpen(!op.isOpen());

                                if (playSounds)
                                    playBlockSound(cl, op.isOpen() ? open : close);

                                if (animation)
                                    utils.swingArm(p, h);

                                bs.setData(md);
                                bs.update(false);
                            }
                        }
                    }
                    else
                    {
                        // Picks the handler whose check failed so that its denial settings can be
                        // used.
                        PermissionHandler ph = cm == Material.IRON_DOOR_BLOCK ? idph : (cm == Material.IRON_TRAPDOOR ? itdph : null);

                        if (ph != null)
                        {
                            String m = ph.getMessage();

                            // Without a message, neither text nor sound is sent.
                            if (m != null)
                            {
                                MessageSender msg = new MessageSender(p);
                                TextDisplay d = ph.getDisplay();

                                // Any other display type sends no text, but the sound below still
                                // plays.
                                if (d == TextDisplay.CHAT)
                                    msg.sendMessage(m);
                                else if (d == TextDisplay.ACTION_BAR)
                                    msg.sendActionBar(m);
                                else if (d == TextDisplay.TITLE)
                                    msg.sendTitle(m, ph.getFadeIn(), ph.getStay(), ph.getFadeOut());
                                else if (d == TextDisplay.SUB_TITLE)
                                    msg.sendSubTitle(m, ph.getFadeIn(), ph.getStay(), ph.getFadeOut());

                                Sound sd = ph.getSound();

                                if (sd != null)
                                {
                                    // The denial sound is played only to this player, at their own
                                    // location, with volume 1 and the configured pitch. The
                                    // version split mirrors the one in playBlockSound.
                                    if (vGreaterOrEqual111)
                                        p.playSound(p.getLocation(), sd, SoundCategory.AMBIENT, 1, ph.getPitch());
                                    else
                                    {
                                        if (vLess192)
                                            p.playSound(p.getLocation(), Main.getInstance().getUtils().convertSound(sd), 1, ph.getPitch());
                                        else
                                            p.playSound(p.getLocation(), sd, 1, ph.getPitch());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
