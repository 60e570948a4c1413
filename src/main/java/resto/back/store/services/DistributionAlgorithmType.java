package resto.back.store.services;

/**
 * How the additional expenses of an incoming invoice are spread over its goods: by their sums or their amounts.
 */
public enum DistributionAlgorithmType {
    DISTRIBUTION_BY_SUM,
    DISTRIBUTION_BY_AMOUNT,
    DISTRIBUTION_NOT_SPECIFIED
}
