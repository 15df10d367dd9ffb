/*
 * Asks the server to summon a bound animal to the sending player, carried as two UUIDs in a fixed
 * order. On the main thread the handler looks the animal up by UUID in the sender's ServerWorld. A
 * loaded TameableEntity goes to WhistleItem.summonEntity. When nothing is found, the bare UUID
 * goes to WhistleItem.summonUnloadedEntity instead, so both loaded and unloaded animals can be
 * summoned.
 */
package com.pelvano.soulbound.util.message;

import com.pelvano.soulbound.Soulbound;
import com.pelvano.soulbound.items.WhistleItem;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.entity.Entity;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;

public class SoulboundSummonBoundEntityPacket
{
    private final UUID animalUUID;
    private final UUID playerUUID;

    /**
     * Reads the animal UUID before the player UUID, the same order encode writes them in.
     */
    public SoulboundSummonBoundEntityPacket(PacketBuffer buf)
    {
        this.animalUUID = buf.func_179253_g();
        this.playerUUID = buf.func_179253_g();
    }

    public SoulboundSummonBoundEntityPacket(UUID animalUUID, UUID playerUUID)
    {
        this.animalUUID = animalUUID;
        this.playerUUID = playerUUID;
    }

    public static void encode(SoulboundSummonBoundEntityPacket msg, PacketBuffer buf)
    {
        buf.func_179252_a(msg.animalUUID);
        buf.func_179252_a(msg.playerUUID);
    }

    public static SoulboundSummonBoundEntityPacket decode(PacketBuffer buf)
    {
        return new SoulboundSummonBoundEntityPacket(buf.func_179253_g(), buf.func_179253_g());
    }

    public static void handle(SoulboundSummonBoundEntityPacket msg, Supplier<NetworkEvent.Context> context)
    {
        // Queued to the main thread because the handler reads entities from the world.
        context.get().enqueueWork( () -> {
            World world = context.get().getSender().field_70170_p;
            if (!world.field_72995_K && world instanceof ServerWorld)
            {
                ServerWorld serverWorld = (ServerWorld) world;
                PlayerEntity player = context.get().getSender();
                // The lookup runs on the sender's own ServerWorld. A null result here, not a
                // failed type check, is what sends the request down the unloaded path.
                Entity entity = serverWorld.func_217461_a(msg.animalUUID);

                if (player != null)
                {
                    if (entity != null)
                    {
                        // A found entity that is not a TameableEntity is ignored with no warning
                        // and is not passed to the unloaded path either.
                        if (entity instanceof TameableEntity)
                        {
                            WhistleItem.summonEntity(player, (TameableEntity) entity);
                        }
                    }
                    else
                    {
                        // Entity is not loaded in this world, summon it from saved data
                        WhistleItem.summonUnloadedEntity(player, msg.animalUUID);
                    }
                }
                else
                {
                    Soulbound.getLogger().warn("Received SummonBoundEntityPacket but player is null!  Skipping...");
                }
            }
            else
            {
                Soulbound.getLogger().warn("Received SummonBoundEntityPacket but world is not server world!  Skipping...");
            }
        });
        context.get().setPacketHandled(true);
    }
}
