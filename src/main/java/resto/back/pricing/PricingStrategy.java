package resto.back.pricing;

/**
 * How a category of clients gets its price from the base price.
 */
public abstract class PricingStrategy {
}
