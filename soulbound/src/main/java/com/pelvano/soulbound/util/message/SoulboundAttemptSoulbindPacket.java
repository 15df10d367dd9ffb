/*
 * Carries a soulbind request from a client to the server, encoded as an int followed by a UUID.
 * The handler is queued to the main thread. It goes on only when the sender's world passes the
 * server checks, the main-hand item is a KinshipCharmItem and field_71070_bA is a
 * SoulboundCharmContainer. It then calls trySoulbind on that container, and neither the int nor
 * the UUID is passed to it.
 */
package com.pelvano.soulbound.util.message;

import com.pelvano.soulbound.Soulbound;
import com.pelvano.soulbound.items.KinshipCharmItem;
import com.pelvano.soulbound.util.container.SoulboundCharmContainer;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;

public class SoulboundAttemptSoulbindPacket
{
    private final int animalID;
    private final UUID playerID;

    /**
     * The int is read with readInt before the UUID is read, matching the order in encode, so the
     * two methods must change together.
     */
    public SoulboundAttemptSoulbindPacket(PacketBuffer buf)
    {
        this.animalID = buf.readInt();
        this.playerID = buf.func_179253_g();
    }

    public SoulboundAttemptSoulbindPacket(int animalID, UUID playerID)
    {
        this.animalID = animalID;
        this.playerID = playerID;
    }

    public static void encode(SoulboundAttemptSoulbindPacket msg, PacketBuffer buf)
    {
        buf.writeInt(msg.animalID);
        buf.func_179252_a(msg.playerID);
    }

    public static SoulboundAttemptSoulbindPacket decode(PacketBuffer buf)
    {
        // Left-to-right argument evaluation keeps the int read first, as in the buffer
        // constructor.
        return new SoulboundAttemptSoulbindPacket(buf.readInt(), buf.func_179253_g());
    }

    public static void handle(SoulboundAttemptSoulbindPacket msg, Supplier<NetworkEvent.Context> context)
    {
        context.get().enqueueWork(() -> {
            World world = context.get().getSender().field_70170_p;
            if (!world.field_72995_K && world instanceof ServerWorld)
            {
                PlayerEntity player = context.get().getSender();
                if (player != null)
                {
                    // The charm check comes before the container check, so a player with the right
                    // screen open but no charm in the main hand gets the charm warning.
                    if (player.func_184614_ca().func_77973_b() instanceof KinshipCharmItem)
                    {
                        // A null field_71070_bA falls through with no warning at all.
                        if (player.field_71070_bA != null)
                        {
                            if (player.field_71070_bA instanceof SoulboundCharmContainer)
                            {
                                SoulboundCharmContainer container = (SoulboundCharmContainer) player.field_71070_bA;
                                container.trySoulbind();
                            }
                            else
                            {
                                Soulbound.getLogger().warn("Received AttemptSoulbindPacket but player is not using the soulbind GUI!  Skipping...");
                            }
                        }
                    }
                    else
                    {
                        Soulbound.getLogger().warn("Received AttemptSoulbindPacket but player does not have a kinship charm!  Skipping...");
                    }
                }
                else
                {
                    Soulbound.getLogger().warn("Received AttemptSoulbindPacket but player is null!  Skipping...");
                }
            }
            else
            {
                Soulbound.getLogger().warn("Received AttemptSoulbindPacket but world is remote!  Skipping...");
            }
        });
        // The packet is marked handled right away, even though the queued soulbind work has not
        // run yet.
        context.get().setPacketHandled(true);
    }
}
