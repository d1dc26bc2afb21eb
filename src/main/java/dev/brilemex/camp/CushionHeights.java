package dev.brilemex.camp;

/**
 * Support for bed cushion heights, which this build does not have.
 */
public final class CushionHeights {

	/** Whether cushion heights are available; always false here. */
	public static final boolean AVAILABLE = false;

	private CushionHeights() {}
}
