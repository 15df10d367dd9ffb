// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.client.gui.widget.list;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FocusableGui;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.settings.AbstractOption;

/** Rows of option widgets, one or two a row, laid out from the top down. */
public class OptionsRowList extends FocusableGui {
	private final Minecraft minecraft;
	private final int width;
	private final int top;
	private final int itemHeight;
	private final List<List<Widget>> rows = new ArrayList<>();

	public OptionsRowList(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight) {
		this.minecraft = minecraft;
		this.width = width;
		this.top = top;
		this.itemHeight = itemHeight;
	}

	public int func_214333_a(AbstractOption option) {
		List<Widget> row = new ArrayList<>();
		row.add(option.func_216586_a(minecraft.field_71474_y, width / 2 - 155, rowY(), 310));
		rows.add(row);
		return rows.size() - 1;
	}

	public void func_214334_a(AbstractOption left, AbstractOption right) {
		List<Widget> row = new ArrayList<>();
		row.add(left.func_216586_a(minecraft.field_71474_y, width / 2 - 155, rowY(), 150));
		if (right != null) row.add(right.func_216586_a(minecraft.field_71474_y, width / 2 - 155 + 160, rowY(), 150));
		rows.add(row);
	}

	private int rowY() { return top + 4 + rows.size() * itemHeight; }

	public List<List<Widget>> getRows() { return rows; }

	@Override
	public List<? extends IGuiEventListener> func_231039_at__() {
		List<Widget> all = new ArrayList<>();
		rows.forEach(all::addAll);
		return all;
	}

	public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
		for (List<Widget> row : rows) for (Widget widget : row) widget.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
	}
}
