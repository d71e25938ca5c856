/*
 * Holds an order id and a clone flag, and two orders are equal only when both match.
 */
package app.ui;

public final class UnclaimedOrder {
    public final int id;
    public final boolean isClone;

    public UnclaimedOrder(int id, boolean isClone) {
        this.id = id;
        this.isClone = isClone;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UnclaimedOrder)) {
            return false;
        }
        UnclaimedOrder unclaimedOrder = (UnclaimedOrder) other;
        return this.id == unclaimedOrder.id && this.isClone == unclaimedOrder.isClone;
    }

    public final int hashCode() {
        // The hash is id·31 plus 1 for a clone or 0 otherwise. Id 5 with isClone true gives 155 +
        // 1 = 156.
        int idHash = Integer.hashCode(this.id) * 31;
        boolean clone = this.isClone;
        int cloneHash = clone ? 1 : 0;
        if (cloneHash != 0) {
            cloneHash = 1;
        }
        return idHash + cloneHash;
    }

    public final String toString() {
        return "UnclaimedOrder(id=" + this.id + ", isClone=" + this.isClone + ")";
    }
}
