package mygame.list

/**
 * Each adapter owns a block of 100 global view types, so every adapter sharing a list needs a
 * distinct baseViewType. Local types must stay in 0..99; local 100 with base 0 gives 200, which
 * falls in base 1's block.
 */
interface ItemTypeRange {

    /**
     * Converts a local view type to a global view type using the range's [baseViewType].
     *
     * Example:
     * - baseViewType = 0, local=1 -> global=101
     * - baseViewType = 1, local=1 -> global=201
     */
    fun globalViewItemType(localViewType: Int = 0): Int =
        (baseViewType() + 1) * 100 + localViewType

    fun baseViewType(): Int

    /**
     * Checks whether the given [viewType] belongs to this adapter's reserved range.
     *
     * Example:
     * - baseViewType = 0: global=100..199 -> true, others false.
     * - baseViewType = 1: global=200..299 -> true, others false.
     */
    fun ownsViewType(viewType: Int): Boolean =
        viewType >= (baseViewType() + 1) * 100 && viewType < (baseViewType() + 2) * 100

    /**
     * Converts a global view type back to the local type.
     *
     * Example:
     * - baseViewType = 0, global=101 -> local=1
     * - baseViewType = 1, global=201 -> local=1
     */
    fun toLocalViewType(viewType: Int): Int =
        viewType - (baseViewType() + 1) * 100
}
