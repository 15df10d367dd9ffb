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

/** Rows of option widgets, one or two a row, laid out from the top down; clicks and scrolling only between top and bottom. */
public class OptionsRowList extends FocusableGui {
	private final Minecraft minecraft;
	private final int width;
	private final int top;
	private final int bottom;
	private final int itemHeight;
	private final List<List<Widget>> rows = new ArrayList<>();
	private double scrollAmount;

	public OptionsRowList(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight) {
		this.minecraft = minecraft;
		this.width = width;
		this.top = top;
		this.bottom = bottom;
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

	private int rowY() { return rowTop(rows.size()); }

	private int rowTop(int index) { return top + 4 - (int) scrollAmount + index * itemHeight; }

	public double func_230966_l_() { return scrollAmount; }

	/** Scrolls by moving the rows up, from 0 to as far as the rows reach below the bottom. */
	public void func_230932_a_(double amount) {
		scrollAmount = Math.max(0.0D, Math.min(Math.max(0, rows.size() * itemHeight - (bottom - top - 4)), amount));
		for (int i = 0; i < rows.size(); i++) for (Widget widget : rows.get(i)) widget.field_230691_m_ = rowTop(i);
	}

	private boolean isMouseOver(double mouseX, double mouseY) { return mouseY >= top && mouseY <= bottom && mouseX >= 0 && mouseX <= width; }

	@Override
	public boolean func_231044_a_(double mouseX, double mouseY, int button) {
		return isMouseOver(mouseX, mouseY) && super.func_231044_a_(mouseX, mouseY, button);
	}

	@Override
	public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
		if (!isMouseOver(mouseX, mouseY)) return false;
		func_230932_a_(scrollAmount - delta * itemHeight / 2.0D);
		return true;
	}

	public List<List<Widget>> getRows() { return rows; }

	@Override
	public List<? extends IGuiEventListener> func_231039_at__() {
		List<Widget> all = new ArrayList<>();
		rows.forEach(all::addAll);
		return all;
	}

	public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
		// Unlike Minecraft, this draws no background or scrollbar and neither skips nor clips rows
		// scrolled outside top and bottom.
		for (List<Widget> row : rows) for (Widget widget : row) widget.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
	}
}
