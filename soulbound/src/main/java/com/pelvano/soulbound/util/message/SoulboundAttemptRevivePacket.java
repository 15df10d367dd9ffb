/*
 * Carries a request from a client to the server to revive an animal, as two UUIDs written and read
 * in a fixed order. The handler runs on the main thread. It passes the animal UUID to the
 * SoulboundDaisContainer that the sending player has open. Requests whose world fails the server
 * checks, or whose field_71070_bA holds another container type, are logged and dropped.
 */
package com.pelvano.soulbound.util.message;

import com.pelvano.soulbound.Soulbound;
import com.pelvano.soulbound.util.container.SoulboundDaisContainer;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;

public class SoulboundAttemptRevivePacket
{
    private final UUID animalID;
    private final UUID playerID;

    /**
     * Reads the animal UUID first and the player UUID second, the order encode writes them in, so
     * changing one side means changing the other.
     */
    public SoulboundAttemptRevivePacket(PacketBuffer buf)
    {
        this.animalID = buf.func_179253_g();
        this.playerID = buf.func_179253_g();
    }

    public SoulboundAttemptRevivePacket(UUID animalID, UUID playerID)
    {
        this.animalID = animalID;
        this.playerID = playerID;
    }

    public static void encode(SoulboundAttemptRevivePacket msg, PacketBuffer buf)
    {
        buf.func_179252_a(msg.animalID);
        buf.func_179252_a(msg.playerID);
    }

    public static SoulboundAttemptRevivePacket decode(PacketBuffer buf)
    {
        // Java evaluates arguments left to right, so the first UUID read still becomes animalID,
        // as in the buffer constructor.
        return new SoulboundAttemptRevivePacket(buf.func_179253_g(), buf.func_179253_g());
    }

    public static void handle(SoulboundAttemptRevivePacket msg, Supplier<NetworkEvent.Context> context)
    {
        // The work is queued to the main thread so the world and container are not touched from
        // the network thread; setPacketHandled below runs at once, before this lambda.
        context.get().enqueueWork(() -> {
            World world = context.get().getSender().field_70170_p;
            if (!world.field_72995_K && world instanceof ServerWorld)
            {
                PlayerEntity player = context.get().getSender();
                if (player != null)
                {
                    // If field_71070_bA is null the request is dropped silently; only a container
                    // of another type gets a warning.
                    if (player.field_71070_bA != null)
                    {
                        if (player.field_71070_bA instanceof SoulboundDaisContainer)
                        {
                            SoulboundDaisContainer container = (SoulboundDaisContainer) player.field_71070_bA;
                            container.tryRevive(msg.animalID);
                        }
                        else
                        {
                            Soulbound.getLogger().warn("Received AttemptRevivePacket but player is not using the dais GUI!  Skipping...");
                        }
                    }
                }
                else
                {
                    Soulbound.getLogger().warn("Received AttemptRevivePacket but player is null!  Skipping...");
                }
            }
            else
            {
                Soulbound.getLogger().warn("Received AttemptRevivePacket but world is remote!  Skipping...");
            }
        });
        context.get().setPacketHandled(true);
    }
}
