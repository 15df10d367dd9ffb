/*
 * Builds the screen container for binding a tamed animal to a player with a charm: one catalyst
 * slot followed by the player's 27 main inventory slots and 9 hotbar slots. The packet constructor
 * reads the animal's entity id and the catalyst cost. attemptSoulbind sends a packet to the
 * server, and trySoulbind, which only acts on the server side, spends catalyst and records the
 * link. The soulbound flag can be set at construction or by a successful bind, and it makes the
 * validity check fail. The close handler then returns leftover catalyst and consumes the held
 * charm.
 */
package com.pelvano.soulbound.util.container;

import com.pelvano.soulbound.Soulbound;
import com.pelvano.soulbound.items.KinshipCharmItem;
import com.pelvano.soulbound.util.SoulboundRegister;
import com.pelvano.soulbound.util.capability.ISoullink;
import com.pelvano.soulbound.util.capability.SoullinkCapability;
import com.pelvano.soulbound.util.message.SoulboundAttemptSoulbindPacket;

import net.minecraft.entity.Entity;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class SoulboundCharmContainer extends Container
{
    /**
     * Null when the entity id does not resolve to a TameableEntity in the player's world.
     */
    private final TameableEntity animal;
    private final PlayerInventory playerInv;
    private final Inventory charmInventory = new Inventory(1); //the size is the number of slots
    private final Slot charmSlot;
    /**
     * Number of catalyst items a bind costs. The validity check only accepts 0 to 64, the same 64
     * given as the charm slot's limit, so a valid cost can be held in the slot.
     */
    private final int catalystCost;
    /**
     * Set once the player holds a link for this animal. While true the container is reported
     * invalid, and on close it leads to the charm being consumed.
     */
    private boolean soulbound = false;

    //the animal is passed by its entity id and looked up in the player's world
    public SoulboundCharmContainer(int containerId, PlayerInventory playerInv, int entityId, int catalystCost)
    {
        super(SoulboundRegister.CHARM_CONTAINER_TYPE, containerId);

        World world = playerInv.field_70458_d.field_70170_p;
        TameableEntity animal = null;

        // The lookup runs twice; an unknown id or a non-tameable entity leaves animal null.
        if (world.func_73045_a(entityId) != null)
        {
            Entity entity = world.func_73045_a(entityId);
            if (entity instanceof TameableEntity)
            {
                animal = (TameableEntity) entity;
            }
        }

        this.catalystCost = catalystCost;
        // Slot 0 is the catalyst slot, capped at 64 items; the shift-click code relies on it being
        // the first slot added.
        this.charmSlot = this.func_75146_a(new SoulboundCharmSlot(this, this.charmInventory, 0, 152, 54, 64));

        for(int row=0; row < 3; ++row)
        {
            for(int col = 0; col < 9; ++col)
            {
                // Container slots 1 to 27 map to player inventory indexes 9 to 35, with rows at y
                // 84, 102 and 120; e.g. row 1, col 2 gives index 2 + 9 + 9 = 20 at x 44, y 102.
                this.func_75146_a(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 102 + row * 18 - 18));
            }
        }

        for(int col = 0; col < 9; ++col)
        {
            // Container slots 28 to 36 are the hotbar, player indexes 0 to 8, in one row at y 142.
            this.func_75146_a(new Slot(playerInv, col, 8 + col * 18, 142));
        }
        this.playerInv = playerInv;
        this.animal = animal;

        // An animal already linked to this player marks the container soulbound at once, so it is
        // invalid from the start.
        ISoullink playerSoullinks = this.playerInv.field_70458_d.getCapability(SoullinkCapability.INSTANCE).orElse(null);
        if (playerSoullinks != null && this.animal != null)
        {
            if (playerSoullinks.getSoullink(this.animal.func_110124_au()) != null)
            {
                this.soulbound = true;
            }
        }
    }

    public SoulboundCharmContainer(int windowId, PlayerInventory playerInventory, PacketBuffer data)
    {
        // Reads the entity id first and the catalyst cost second, so the sender must write them in
        // that order.
        this(windowId, playerInventory, data.readInt(), data.readInt());
    }

    //This is for using the shift key to move items between the charm slot and the player inventory
    //if(index == 0), move it to slots 1-36, else move it to slot 0
    @Override
    public ItemStack func_82846_b(PlayerEntity playerEntity, int sourceSlotIndex)
    {
        Slot sourceSlot = this.field_75151_b.get(sourceSlotIndex);
        if(sourceSlot == null || !sourceSlot.func_75216_d())
        {
            return ItemStack.field_190927_a;
        }

        ItemStack sourceStack = sourceSlot.func_75211_c();
        ItemStack copyOfSourceStack = sourceStack.func_77946_l();

        // Any inventory slot from 1 to 36 is merged into the range 0 to 1, which holds only the
        // catalyst slot, and that slot only accepts pneumite catalyst.
        if(sourceSlotIndex > 0 && sourceSlotIndex < this.field_75151_b.size())
        {
            //if the source slot is past slot 0
            if (!this.func_75135_a(sourceStack, 0, 1, false))
            {
                return ItemStack.field_190927_a;
            }
        }
        else if (sourceSlotIndex == 0)
        {
            //if the source slot is the charm slot
            if (!this.func_75135_a(sourceStack, 1, this.field_75151_b.size(), false))
            {
                return ItemStack.field_190927_a;
            }
        }
        else
        {
            Soulbound.getLogger().warn("Invalid slotIndex for Charm Container:" + sourceSlotIndex);
            return ItemStack.field_190927_a;
        }

        // The merge shrinks sourceStack in place: a fully moved stack empties the slot, and a
        // partial move only marks it changed. E.g. shift-clicking 20 catalyst while the charm slot
        // holds 60 of 64 moves 4 and leaves 16 behind.
        if(sourceStack.func_190916_E() == 0)
        {
            sourceSlot.func_75215_d(ItemStack.field_190927_a);
        }
        else
        {
            sourceSlot.func_75218_e();
        }

        sourceSlot.func_190901_a(playerEntity, sourceStack);
        // Returns the stack as it was before the merge; whenever nothing could be moved, an empty
        // stack is returned instead.
        return copyOfSourceStack;
    }

    //Runs on the server when the client requests a soulbind
    public void trySoulbind()
    {
        // Each rejection path only logs a warning; nothing is consumed unless the link is actually
        // added.
        if (!this.playerInv.field_70458_d.field_70170_p.field_72995_K)
        {
            if (this.charmSlot.func_75216_d())
            {
                if (this.charmSlot.func_75211_c().func_190916_E() >= this.getCatalystCost())
                {
                    ISoullink playerSoullinks = this.playerInv.field_70458_d.getCapability(SoullinkCapability.INSTANCE).orElse(null);
                    boolean soulbound = false;

                    if (playerSoullinks != null)
                    {
                        // addEntityData reports whether the link was added; a missing capability
                        // leaves soulbound false.
                        soulbound = playerSoullinks.addEntityData(this.playerInv.field_70458_d, this.animal, false, true);
                    }

                    if (soulbound)
                    {
                        if (!this.playerInv.field_70458_d.func_184812_l_())
                        {
                            // The cost comes off the stack in the slot; e.g. cost 5 with 8
                            // catalyst leaves 3, which go back to the player when the screen
                            // closes.
                            this.charmSlot.func_75211_c().func_190918_g(this.getCatalystCost());
                        }

                        // Setting the flag makes the next validity check return false.
                        this.soulbound = true;
                    }
                }
                else
                {
                    Soulbound.getLogger().warn("trySoulbind was called but the stack in the charmslot on the server is not equal to the requested amount!  This could indicate a client/server discrepancy.  Skipping...");
                }
            }
            else
            {
                Soulbound.getLogger().warn("trySoulbind was called but there is no stack in the charmslot on server!  This could indicate a client/server discrepancy.  Skipping...");
            }
        }
        else
        {
            Soulbound.getLogger().warn("trySoulbind was called from the client!  Skipping...");
        }
    }

    @OnlyIn(Dist.CLIENT)
    public boolean hasCatalystStack()
    {
        // True when the catalyst slot holds any stack, whatever its size or the cost.
        return !this.charmSlot.func_75211_c().func_190926_b();
    }

    @Override
    public boolean func_75145_c(PlayerEntity playerIn)
    {
        // Stays valid only while the main hand holds a KinshipCharmItem, the animal passes its
        // check, it is closer than 16 blocks, no bind has happened and the cost lies between 0 and
        // 64.
        return playerIn.func_184614_ca().func_77973_b() instanceof KinshipCharmItem && this.animal.func_70089_S() && this.animal.func_70032_d(playerIn) < 16F && !this.soulbound && this.catalystCost > -1 && this.catalystCost <= 64;
    }

    public TameableEntity getAnimal()
    {
        return this.animal;
    }

    public int getCatalystCost()
    {
        return this.catalystCost;
    }

    @Override
    public void func_75134_a(PlayerEntity playerIn)
    {
        //when this is called, the invGUI is closing
        super.func_75134_a(playerIn);

        //when the GUI is closing, we need to make sure we don't let the player lose their items
        if (!playerIn.field_70170_p.field_72995_K)
        {
            // Leftover catalyst is handed back first, and only on the server side.
            if (!this.charmSlot.func_75211_c().func_190926_b())
            {
                this.func_193327_a(playerIn, playerIn.field_70170_p, this.charmInventory);
            }

            // The charm is consumed only if a bind happened and the player still holds a
            // KinshipCharmItem in the main hand.
            if (this.soulbound && playerIn.func_184614_ca().func_77973_b() instanceof KinshipCharmItem)
            {
                //we were able to soulbind the animal, so destroy the charm
                if (!playerIn.func_184812_l_())
                {
                    // Clearing the main hand is skipped under the same player check that skips
                    // catalyst consumption.
                    playerIn.func_184201_a(EquipmentSlotType.MAINHAND, ItemStack.field_190927_a);
                }
                KinshipCharmItem.charmSuccess(playerIn, this.animal);
            }
        }
    }

    //returns the slot's items to the player, or drops them if the player can't take them
    @Override
    protected void func_193327_a(PlayerEntity playerIn, World worldIn, IInventory inventoryIn)
    {
        // Only slot 0 is handled, matching the one-slot inventory, and its stack is removed in
        // either branch.
        if (playerIn.func_70089_S() && (!(playerIn instanceof ServerPlayerEntity) || !((ServerPlayerEntity)playerIn).func_193105_t()))
        {
            playerIn.field_71071_by.func_191975_a(worldIn, inventoryIn.func_70304_b(0));
        }
        else
        {
            playerIn.func_71019_a(inventoryIn.func_70304_b(0), false);
        }
    }

    public ItemStack getCharmInventory()
    {
        return this.charmInventory.func_70301_a(0);
    }

    public void attemptSoulbind()
    {
        // Client-side gate that needs a resolved animal and enough catalyst in the local slot;
        // trySoulbind checks the count again on the server.
        if (this.animal != null && this.charmInventory.func_70301_a(0).func_190916_E() >= this.getCatalystCost())
        {
            //if we have the pneumite amount in our charm inventory slot, allow the attempt to bind

            //triggers the attempt to soulbind on the server side
            //this just sends the required information to the server
            SoulboundRegister.simpleChannel.sendToServer(new SoulboundAttemptSoulbindPacket(this.animal.func_145782_y(), this.playerInv.field_70458_d.func_110124_au()));
        }
    }

    /**
     * Catalyst slot with a fixed item limit; as an inner class, each instance also holds a
     * reference to its enclosing container.
     */
    public class SoulboundCharmSlot extends Slot
    {
        private final int stackLimit;

        public SoulboundCharmSlot(SoulboundCharmContainer container, Inventory inventory, int index, int xPos, int yPos, int stackLimit)
        {
            super(inventory, index, xPos, yPos);
            this.stackLimit = stackLimit;
        }

        //this function determines if we can insert an item into the slot
        @Override
        public boolean func_75214_a(ItemStack stack)
        {
            // Only pneumite catalyst may be inserted, so shift-clicked items of any other kind
            // stay in the inventory.
            return stack.func_77973_b() == SoulboundRegister.PNEUMITE_CATALYST;
        }

        //the most items this slot can hold
        @Override
        public int func_178170_b(ItemStack stack)
        {
            return this.stackLimit;
        }
    }
}
