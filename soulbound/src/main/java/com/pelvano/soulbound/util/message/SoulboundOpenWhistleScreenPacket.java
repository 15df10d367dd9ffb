/*
 * Carries one CompoundNBT of soullink data. Once it is queued to the main thread, the handler
 * hands the data to Soulbound.PROXY.displayWhistleScreen to open the whistle screen. The handler
 * never calls getSender, and if the compound is null it logs a warning and skips it.
 */
package com.pelvano.soulbound.util.message;

import com.pelvano.soulbound.Soulbound;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class SoulboundOpenWhistleScreenPacket
{
    private final CompoundNBT playerSoullinks;

    public SoulboundOpenWhistleScreenPacket(PacketBuffer buf)
    {
        this.playerSoullinks = buf.func_150793_b();
    }

    public SoulboundOpenWhistleScreenPacket(CompoundNBT playerSoullinks)
    {
        this.playerSoullinks = playerSoullinks;
    }

    public static void encode(SoulboundOpenWhistleScreenPacket msg, PacketBuffer buf)
    {
        buf.func_150786_a(msg.playerSoullinks);
    }

    public static SoulboundOpenWhistleScreenPacket decode(PacketBuffer buf)
    {
        return new SoulboundOpenWhistleScreenPacket(buf.func_150793_b());
    }

    public static void handle(SoulboundOpenWhistleScreenPacket msg, Supplier<NetworkEvent.Context> context)
    {
        context.get().enqueueWork(() -> {
            // decode does not check the compound it reads, so this is the only guard before the
            // proxy receives the data.
            if (msg.playerSoullinks != null)
            {
                Soulbound.PROXY.displayWhistleScreen(msg.playerSoullinks);
            }
            else
            {
                Soulbound.getLogger().warn("Received OpenWhistleScreenPacket but provided soullink data is null!  Skipping...");

            }
        });
        context.get().setPacketHandled(true);
    }
}
