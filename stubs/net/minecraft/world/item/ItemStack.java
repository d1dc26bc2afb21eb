// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

public final class ItemStack {

	public static final ItemStack EMPTY = new ItemStack(null);

	private final Item item;
	private int count = 1;

	public ItemStack(Item item) { this.item = item; }

	/**
	 * Gives null for EMPTY, where the game gives air.
	 */
	public Item getItem() { return item; }
	public int getCount() { return isEmpty() ? 0 : count; }
	public boolean isEmpty() { return item == null || count <= 0; }
	public boolean is(Item other) { return !isEmpty() && item == other; }
	public void shrink(int n) { count -= n; }

	@Override
	public String toString() { return getCount() + " " + item; }
}
