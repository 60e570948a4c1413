package resto.chain.corporation;

import org.jetbrains.annotations.NotNull;

import resto.db.Guid;

/**
 * The corporation the server works for: one in every database.
 */
public class Corporation extends CorporatedEntity {

    /** Decimal places of money. */
    private int moneyPrecision = 2;

    protected Corporation() {
    }

    public Corporation(@NotNull Guid id, String name) {
        super(id, name);
    }

    public int getMoneyPrecision() {
        return moneyPrecision;
    }
}
