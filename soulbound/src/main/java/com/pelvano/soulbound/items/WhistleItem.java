/*
 * Handles a hand-held item whose use on the server, when the whistle is enabled in the config,
 * sends the player's whole soullink NBT to that player's client in a packet that opens the whistle
 * screen. The static summon methods run on the server and move a linked tameable to the player:
 * summonEntity works on an entity object already in hand, while summonUnloadedEntity starts from a
 * UUID, reads the stored link record, fetches the chunk at the recorded position and searches its
 * entities for that UUID before handing the match to summonEntity. Both read the player's soullink
 * capability, and each check that fails logs at debug level and returns without side effects. The
 * whistleFail methods give the player a translated status message and log the failure.
 */
package com.pelvano.soulbound.items;

import com.pelvano.soulbound.Soulbound;
import com.pelvano.soulbound.util.SoulboundConfigHandler;
import com.pelvano.soulbound.util.SoulboundRegister;
import com.pelvano.soulbound.util.capability.ISoullink;
import com.pelvano.soulbound.util.capability.SoullinkCapability;
import com.pelvano.soulbound.util.capability.SoullinkDataPackage;
import com.pelvano.soulbound.util.message.SoulboundOpenWhistleScreenPacket;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ClassInheritanceMultiMap;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.PacketDistributor;

public class WhistleItem extends Item {
	
	public WhistleItem(Properties properties) {
		super(properties);
	}
	
	/**
	 * Both branches pass 1 to func_200917_a. The item group is added only when enableWhistle is on.
	 */
	public static Properties getProperties(){
	    // The config is read on every call, so an item built from these Properties keeps whichever
	    // group choice held when they were created.
	    if (SoulboundConfigHandler.COMMON.enableWhistle.get()) return new Item.Properties().func_200916_a(SoulboundRegister.SOULBOUND_ITEMGROUP).func_200917_a(1);
	    else return new Item.Properties().func_200917_a(1);
	}
	
	@Override
	   public void func_77624_a(ItemStack stack, World world, List<ITextComponent> tooltip, ITooltipFlag advanced) {

		// The hint is added before the superclass call, so it comes ahead of any lines the
		// superclass adds.
		if (SoulboundConfigHandler.CLIENT.enableHintTooltips.get()) {
			tooltip.add(new TranslationTextComponent("tooltip.item.soulbound.pneumite_whistle").func_240699_a_(TextFormatting.ITALIC));
		}
		
	    super.func_77624_a(stack, world, tooltip, advanced);
	}
	
	@Override
    @SuppressWarnings("null")
    public ActionResult<ItemStack> func_77659_a(World worldIn, PlayerEntity playerIn, Hand handIn)
    {
	    // The stack in the hand that was used is returned unchanged on every path.
	    ItemStack pneumiteWhistle = playerIn.func_184586_b(handIn);
	    
        // The client returns at once without touching the capability; on the client the screen
        // opens only when the server's packet arrives.
        if (worldIn.field_72995_K)
        {
            return ActionResult.func_226250_c_(pneumiteWhistle);
        }
        
        if (SoulboundConfigHandler.COMMON.enableWhistle.get())
        {
            if (playerIn instanceof ServerPlayerEntity) {
                // A player without the capability gets null here, and the use then does nothing,
                // with no message and no log.
                ISoullink soullinkData = playerIn.getCapability(SoullinkCapability.INSTANCE).orElse(null);
        
                if (soullinkData != null) {
                    // The lambda names this player as the only recipient, so no other client
                    // receives their soullink data.
                    SoulboundRegister.simpleChannel.send(PacketDistributor.PLAYER.with(() -> (ServerPlayerEntity) playerIn), new SoulboundOpenWhistleScreenPacket(soullinkData.getSoullinksNBT()));
                }
            }
            else Soulbound.getLogger().debug("Player attempted to use the Pneumite Whistle but this is a client world!");
        }
        else WhistleItem.whistleFailDisabled(playerIn);
                
        // All server-side paths end here, whether the packet was sent, the whistle is disabled or
        // the capability is missing.
        return ActionResult.func_226249_b_(pneumiteWhistle);
    }
	
	@SuppressWarnings("resource")
    public static void summonEntity(final PlayerEntity player, final TameableEntity tameable) {
	    if (player == null || tameable == null) {
	        Soulbound.getLogger().debug("Unable to summon entity to player : Player and/or entity cannot be null!");
	        return;
	    }
	    if (player.field_70170_p.field_72995_K) { 
	        Soulbound.getLogger().debug("Unable to summon entity to player " + player.func_195047_I_() + ": This is not a server world!");
	        return;
	    }
	    if (!(player.field_70170_p instanceof ServerWorld)){
	        Soulbound.getLogger().debug("Unable to summon entity to player " + player.func_195047_I_() + ": This is not a server world!");
	        return;
        }
	    
	    ISoullink soullinks = player.getCapability(SoullinkCapability.INSTANCE).orElse(null);
	    
	    if (soullinks == null) {
	        Soulbound.getLogger().debug("Unable to summon entity to player " + player.func_195047_I_() + ": Player does not have soullink data!");
            return;
	    }
	    
	    SoullinkDataPackage entityData = soullinks.getSoullink(tameable.func_110124_au());
        
        // A stored record alone is not enough: the player must also equal the entity's current
        // owner, so a linked entity that has changed owner is refused.
        if (entityData == null || !player.equals(tameable.func_70902_q())) {
            Soulbound.getLogger().debug("Unable to summon entity to player " + player.func_195047_I_() + ": This player and entity are not linked!");
            return;
		}
        
        if (tameable.func_70089_S()) {
            // The entity is placed at the player's exact coordinates, so it stands where the
            // player stands.
            tameable.func_70634_a(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_());
            // Runs after the move, so the record it writes is taken from the entity in its new
            // place.
            soullinks.addEntityData(player, tameable, true, true);
            player.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(), SoundEvents.field_187534_aX, SoundCategory.NEUTRAL, 1.0F, 1.0F);
        }
        else Soulbound.getLogger().debug("Unable to summon entity to player " + player.func_195047_I_() + ": Entity is not alive!");
	}
	
    /**
     * Works only from the stored record: it refuses records that hold dead-entity data or have no
     * block position, and it finds the live entity by scanning the chunk at that position.
     */
    public static void summonUnloadedEntity(final PlayerEntity player, final UUID entityUUID) {
        if (player == null || entityUUID == null) {
            Soulbound.getLogger().debug("Unable to summon entity to player : Player or entity id cannot be null!");
            return;
        }
        if (player.field_70170_p.field_72995_K) { 
            Soulbound.getLogger().debug("Unable to summon entity to player " + player.func_195047_I_() + ": This is not a server world!");
            return;
        }
        if (!(player.field_70170_p instanceof ServerWorld)){
            Soulbound.getLogger().debug("Unable to summon entity to player " + player.func_195047_I_() + ": This is not a server world!");
            return;
        }
	    
        ISoullink soullinks = player.getCapability(SoullinkCapability.INSTANCE).orElse(null);
        
        if (soullinks == null) {
            Soulbound.getLogger().debug("Unable to summon entity to player " + player.func_195047_I_() + ": Player does not have soullink data!");
            return;
        }
        
        SoullinkDataPackage entityData = soullinks.getSoullink(entityUUID);
        
        if (entityData == null) {
            Soulbound.getLogger().debug("Unable to summon entity to player " + player.func_195047_I_() + ": This player and entity are not linked!");
            return;
        }
        
        if (entityData.getDeadEntityData() != null) {
            Soulbound.getLogger().debug("Unable to summon entity to player " + player.func_195047_I_() + ": This entity is dead!");
            return;
        }
        
        if (entityData.getBlockPos() != null){
            ServerWorld world = (ServerWorld) player.field_70170_p;
            if (world != null) {
                // Chunk coordinates are the block coordinates shifted right by 4; for example,
                // block x=37, z=-5 gives chunk x=2, z=-1.
                ChunkPos chunkPos = new ChunkPos(entityData.getBlockPos());
                world.func_217458_b(chunkPos.field_77276_a, chunkPos.field_77275_b, false);
                if (world.func_217349_x(entityData.getBlockPos()) instanceof Chunk) {
                    Chunk chunk = (Chunk) world.func_217349_x(entityData.getBlockPos());
                    TameableEntity tameable = null;
                    
                    // Walks every entity list of the chunk; if more than one entity matches the
                    // UUID and is tameable, the last one found is kept.
                    for (ClassInheritanceMultiMap<Entity> entityList : chunk.func_177429_s()) {
                        for (Entity entity : entityList) {
                            if (entity.func_110124_au().equals(entityUUID) && entity instanceof TameableEntity) {
                                tameable = (TameableEntity) entity;
                            }
                        }
                    }
                    
                    // Delegating means the owner, link and alive checks run again on the live
                    // entity before it is moved.
                    if (tameable != null) summonEntity(player, tameable);
                    else whistleFailNotFound(player, entityUUID);
                }
                else Soulbound.getLogger().debug("Unable to summon entity to player " + player.func_195047_I_() + ": Chunk is not instance of Chunk!");
            }
            else Soulbound.getLogger().debug("Cannot search null world!");
        }
        else Soulbound.getLogger().debug("Unable to summon entity to player " + player.func_195047_I_() + ": This entity has no position data!");
	}
	
	public static void whistleFailDisabled(PlayerEntity playerIn) {
        if (playerIn != null){
            // Null players are ignored; otherwise the player gets a translated message and the
            // failure is logged with their name and UUID.
            playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.generic.fail.disabled"), true);
            Soulbound.getLogger().debug("Player " + playerIn.func_195047_I_() + " (" + playerIn.func_110124_au() + ") used a Pneumite Whistle but Pneumite Whistle is disabled in the config!");
        }
    }
	
	public static void whistleFailNotFound(PlayerEntity playerIn, UUID entityID) {
        if (playerIn != null) {
            playerIn.func_146105_b(new TranslationTextComponent("message.soulbound.whistle.fail.notfound"), true);
            Soulbound.getLogger().debug("Player " + playerIn.func_195047_I_() + " (" + playerIn.func_110124_au() + ") tried to summon entity with a whistle " + entityID + " but it failed!  No such entity could be found!");
        }
	}
}
