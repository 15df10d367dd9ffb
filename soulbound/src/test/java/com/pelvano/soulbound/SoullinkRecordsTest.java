/*
 * Checks that the player and world soullink handlers rebuild their records from NBT and write them
 * back unchanged. Both tests load a tag built by links(). It holds a living pet record with owner,
 * type, position and name, a dead one with saved entity data and no position, and a copy of the
 * living record under a key that is not a UUID. Each test loads it with setSoullinks and checks
 * through the getters what was kept. It then feeds the handler's own getSoullinksNBT output into a
 * fresh handler and compares the two outputs.
 */
package com.pelvano.soulbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pelvano.soulbound.util.capability.SoullinkDataPackage;
import com.pelvano.soulbound.util.capability.SoullinkHandler;
import com.pelvano.soulbound.util.capability.SoullinkHandlerWorld;

import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundNBT;

/** The soullink stores read their NBT back as written, skipping keys that are not UUIDs. */
public class SoullinkRecordsTest {
	/**
	 * OWNER owns both pet records, and PET and DEAD_PET are also the keys the records are written
	 * under, so getSoullink and getPlayerSoullinks can find them by these values.
	 */
	private static final UUID OWNER = UUID.fromString("00000000-0000-0000-0000-00000000000a");
	private static final UUID PET = UUID.fromString("00000000-0000-0000-0000-00000000000b");
	private static final UUID DEAD_PET = UUID.fromString("00000000-0000-0000-0000-00000000000c");

	@BeforeAll
	static void start() throws Exception {
		TestGame.start(SoullinkRecordsTest.class);
	}

	/**
	 * A new tag is built on every call, so each test, and each of the two owner keys in the world
	 * test, gets its own copy rather than one shared tag.
	 */
	private static CompoundNBT links() {
		CompoundNBT links = new CompoundNBT();
		CompoundNBT alive = new CompoundNBT();
		alive.func_186854_a("OwnerID", OWNER);
		alive.func_74778_a("EntityType", "minecraft:wolf");
		alive.func_74768_a("EntityPosX", 3);
		alive.func_74768_a("EntityPosY", 64);
		alive.func_74768_a("EntityPosZ", -7);
		alive.func_74778_a("EntityName", "Rex");
		links.func_218657_a(PET.toString(), alive);
		// The dead record gets no EntityPos keys, which is why its getBlockPos is expected to be
		// null while its DeadEntityData is still kept.
		CompoundNBT dead = new CompoundNBT();
		dead.func_186854_a("OwnerID", OWNER);
		dead.func_74778_a("EntityType", "minecraft:cat");
		CompoundNBT deadData = new CompoundNBT();
		deadData.func_74778_a("id", "minecraft:cat");
		dead.func_218657_a("DeadEntityData", deadData);
		links.func_218657_a(DEAD_PET.toString(), dead);
		// Same content as the living record, so only the key makes it invalid; of these three
		// entries the handlers are expected to keep two.
		links.func_218657_a("not-a-uuid", alive.func_74737_b());
		return links;
	}

	@Test
	void playerSoullinksRoundTrip() {
		CompoundNBT nbt = new CompoundNBT();
		nbt.func_218657_a("PlayerSoullinks", links());
		SoullinkHandler handler = new SoullinkHandler();
		handler.setSoullinks(nbt);

		assertEquals(2, handler.getSoullinksMap().size());
		SoullinkDataPackage pet = handler.getSoullink(PET);
		assertEquals("Rex", pet.getDisplayName());
		// The position read back matches the EntityPos values written, here the -7 given for
		// EntityPosZ.
		assertEquals(-7, pet.getBlockPos().func_177952_p());
		assertNotNull(handler.getSoullink(DEAD_PET).getDeadEntityData());
		assertNull(handler.getSoullink(DEAD_PET).getBlockPos());

		// Reloading the handler's own output must give the same output again, so every key
		// setSoullinks reads has to be written back by getSoullinksNBT.
		SoullinkHandler copy = new SoullinkHandler();
		copy.setSoullinks(handler.getSoullinksNBT());
		assertEquals(handler.getSoullinksNBT(), copy.getSoullinksNBT());
	}

	@Test
	void worldSoullinksRoundTrip() {
		CompoundNBT world = new CompoundNBT();
		world.func_218657_a(OWNER.toString(), links());
		// An owner key that is not a UUID; the whole entry is dropped, leaving one owner in the
		// map.
		world.func_218657_a("not-a-player", links());
		CompoundNBT nbt = new CompoundNBT();
		nbt.func_218657_a("WorldSoullinks", world);
		SoullinkHandlerWorld handler = new SoullinkHandlerWorld();
		handler.setSoullinks(nbt);
		// Added after loading; the last assertion expects it in the copy's output under
		// OfflineOwnerTransfer, then the owner's UUID, then the pet name Rex, with Alex as
		// OldOwnerName, so it must survive the round trip.
		handler.addOfflineOwnerTransfer(OWNER, "Alex", "Rex");

		assertEquals(1, handler.getSoullinksMap().size());
		// The non-UUID pet key is dropped inside the owner's records as well, leaving two.
		assertEquals(2, handler.getPlayerSoullinks(OWNER).length);

		SoullinkHandlerWorld copy = new SoullinkHandlerWorld();
		copy.setSoullinks(handler.getSoullinksNBT());
		assertEquals(handler.getSoullinksNBT(), copy.getSoullinksNBT());
		assertEquals("Alex", copy.getSoullinksNBT().func_74775_l("OfflineOwnerTransfer").func_74775_l(OWNER.toString()).func_74775_l("Rex").func_74779_i("OldOwnerName"));
	}
}
