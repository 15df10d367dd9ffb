/*
 * Attaches holding stone data to objects as a Forge capability. Each provider owns one
 * HoldingStoneHandler, hands it out through a LazyOptional, and saves or loads it through the
 * registered capability's storage. That storage nests the handler's own NBT under a "HoldingStone"
 * key. Saving and loading only work once Forge has injected INSTANCE.
 */
package com.pelvano.soulbound.util.capability;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class HoldingStoneCapability
{
    /**
     * Forge fills this in when IHoldingStone is registered; otherwise it stays null, which is why
     * the provider checks it before each use.
     */
    @CapabilityInject(IHoldingStone.class)
    public static Capability<IHoldingStone> INSTANCE = null;

    public static class HoldingStoneStorage implements Capability.IStorage<IHoldingStone>
    {
        @Override
        public CompoundNBT writeNBT(Capability<IHoldingStone> capability, IHoldingStone instance, Direction side)
        {
            CompoundNBT saveData = new CompoundNBT();
            saveData.func_218657_a("HoldingStone", instance.getHoldingStoneNBT());
            return saveData;
        }

        @Override
        public void readNBT(Capability<IHoldingStone> capability, IHoldingStone instance, Direction side, INBT nbt)
        {
            // The tag must be a CompoundNBT or the cast throws. A missing "HoldingStone" entry
            // gives an empty compound, and setHoldingStone applies nothing because it has no
            // "EntityData".
            instance.setHoldingStone(((CompoundNBT)nbt).func_74775_l("HoldingStone"));
        }

    }

    public static class HoldingStoneProvider implements ICapabilitySerializable<CompoundNBT>
    {

        private final HoldingStoneHandler holdingStone = new HoldingStoneHandler();
        private final LazyOptional<IHoldingStone> holdingStoneOptional = LazyOptional.of(() -> holdingStone);

        public void invalidate()
        {
            // After this call, holders of the optional see the capability as absent.
            holdingStoneOptional.invalidate();
        }

        @Override
        public CompoundNBT serializeNBT()
        {
            if (INSTANCE == null) return new CompoundNBT();
            return (CompoundNBT) INSTANCE.writeNBT(holdingStone, null);
        }

        @Override
        public void deserializeNBT(CompoundNBT nbt)
        {
            if (INSTANCE != null) INSTANCE.readNBT(holdingStone, null, nbt);
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side)
        {
            // The side is ignored; any other capability gets an empty optional.
            return cap == INSTANCE ? holdingStoneOptional.cast() : LazyOptional.empty();
        }

    }

}
